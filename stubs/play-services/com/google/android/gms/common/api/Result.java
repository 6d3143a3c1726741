// Stand-in for the Google Play services interface Result.
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
