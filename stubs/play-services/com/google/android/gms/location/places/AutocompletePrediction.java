// Stand-in for the Google Play services interface AutocompletePrediction.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public interface AutocompletePrediction {
    String getPlaceId();

    /** The place's name and address, with the matched part in the given style (if not null). */
    CharSequence getFullText(CharacterStyle matchStyle);
}
