// Stand-in for the Google Play services GeoDataApi (an interface there): answers from PlaceList instead of Google's servers.
package com.google.android.gms.location.places;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class GeoDataApi {

    private static final Status SUCCESS = new Status(0);

    GeoDataApi() {
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        List<Place> found = new ArrayList<>();
        for (String id : placeIds) {
            for (PlaceList.Entry place : PlaceList.PLACES) {
                if (place.id.equals(id))
                    found.add(place);
            }
        }
        // The status is always success, even when no id matches; the real service can return
        // failure statuses, for example on network errors.
        return new PendingResult<>(new PlaceBuffer(SUCCESS, found));
    }

    /**
     * Places whose "name, address" contains the query, ignoring case. The bounds only bias the
     * real service's ranking, so they drop nothing here.
     */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
            LatLngBounds bounds, AutocompleteFilter filter) {
        // The filter is ignored; the real service uses it to limit the kinds of place predicted.
        String q = query.toLowerCase(Locale.ROOT);
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (PlaceList.Entry place : PlaceList.PLACES) {
            String fullText = place.name + ", " + place.address;
            int start = fullText.toLowerCase(Locale.ROOT).indexOf(q);
            if (start >= 0)
                predictions.add(new Prediction(place.id, fullText, start, start + q.length()));
        }
        return new PendingResult<>(new AutocompletePredictionBuffer(SUCCESS, predictions));
    }

    private static final class Prediction implements AutocompletePrediction {

        private final String placeId;
        private final String fullText;
        private final int matchStart;
        private final int matchEnd;

        Prediction(String placeId, String fullText, int matchStart, int matchEnd) {
            this.placeId = placeId;
            this.fullText = fullText;
            this.matchStart = matchStart;
            this.matchEnd = matchEnd;
        }

        @Override
        public String getPlaceId() {
            return placeId;
        }

        @Override
        public CharSequence getFullText(CharacterStyle matchStyle) {
            if (matchStyle == null)
                return fullText;
            SpannableString text = new SpannableString(fullText);
            text.setSpan(CharacterStyle.wrap(matchStyle), matchStart, matchEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return text;
        }
    }
}
