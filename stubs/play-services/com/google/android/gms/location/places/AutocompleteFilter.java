// Stand-in for the Google Play services class AutocompleteFilter (callers only pass null).
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
}
