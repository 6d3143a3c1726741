/*
 * Supplies place suggestions to an autocomplete field by querying the Places GeoDataApi with the
 * typed text, plus the bounds and filter given to the constructor. The Filter's performFiltering
 * calls getPredictions on the filter's worker thread. getPredictions blocks for up to 60 seconds,
 * copies each prediction's place id and full text into a PlaceAutocomplete and releases the
 * buffer. publishResults then swaps in mResultList and refreshes the view. getCount and getItem
 * read mResultList, so the adapter always shows what the last finished query returned.
 */
package com.valletia.rasta.adapters;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * Autocomplete suggestions from the Places API for an AutoCompleteTextView. Nothing is suggested
 * until a connected GoogleApiClient is set.
 */
public class PlaceArrayAdapter extends ArrayAdapter<PlaceArrayAdapter.PlaceAutocomplete> implements Filterable {
    private static final String TAG = "PlaceArrayAdapter";
    private GoogleApiClient mGoogleApiClient;
    private AutocompleteFilter mPlaceFilter;
    /**
     * Biases predictions to this area and is passed unchanged to every query.
     */
    private LatLngBounds mBounds;
    /**
     * Replaced on every publish. It is null before the first query and after a query that failed
     * or had no text.
     */
    private ArrayList<PlaceAutocomplete> mResultList;

    public PlaceArrayAdapter(Context context, int resource, LatLngBounds bounds,
            AutocompleteFilter filter) {
        super(context, resource);
        mBounds = bounds;
        mPlaceFilter = filter;
    }

    /**
     * Null (connection suspended) stops the queries until a client is set again.
     */
    public void setGoogleApiClient(GoogleApiClient googleApiClient) {
        mGoogleApiClient = googleApiClient;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so nothing is offered before the first result.
        return mResultList == null ? 0 : mResultList.size();
    }

    @Override
    public PlaceAutocomplete getItem(int position) {
        // Positions come from getCount, which is 0 while mResultList is null.
        return mResultList.get(position);
    }

    /**
     * Blocks for the predictions, so it runs only on the filter's worker thread. Returns null when
     * there is no connected client or the query failed.
     */
    private ArrayList<PlaceAutocomplete> getPredictions(CharSequence constraint) {
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            Log.e(TAG, "Google API client is not connected.");
            return null;
        }
        PendingResult<AutocompletePredictionBuffer> results = Places.GeoDataApi
                .getAutocompletePredictions(mGoogleApiClient, constraint.toString(), mBounds, mPlaceFilter);
        // If the 60 seconds run out, the returned buffer carries a failing status, and the method
        // returns null below.
        AutocompletePredictionBuffer autocompletePredictions = results.await(60, TimeUnit.SECONDS);
        Status status = autocompletePredictions.getStatus();
        if (!status.isSuccess()) {
            Log.e(TAG, "Error getting place predictions: " + status.toString());
            // The buffer is released on both the failure and the success path, as the Places API
            // requires for prediction buffers.
            autocompletePredictions.release();
            return null;
        }
        Iterator<AutocompletePrediction> iterator = autocompletePredictions.iterator();
        // Sized to the prediction count so that the list does not grow while it is filled.
        ArrayList<PlaceAutocomplete> resultList = new ArrayList<PlaceAutocomplete>(autocompletePredictions.getCount());
        while (iterator.hasNext()) {
            AutocompletePrediction prediction = iterator.next();
            // getFullText(null) returns the text without any style spans.
            resultList.add(new PlaceAutocomplete(prediction.getPlaceId(), prediction.getFullText(null)));
        }
        autocompletePredictions.release();
        return resultList;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint, such as a cleared field, leaves values null and count 0.
                if (constraint != null) {
                    ArrayList<PlaceAutocomplete> resultList = getPredictions(constraint);
                    if (resultList != null) {
                        results.values = resultList;
                        results.count = resultList.size();
                    }
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Assigned even when values is null, which clears the suggestions. A count of 0
                // calls notifyDataSetInvalidated instead of notifyDataSetChanged.
                mResultList = (ArrayList<PlaceAutocomplete>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * Pairs a place id with its display text. toString returns the text, which the ArrayAdapter
     * shows in each row and the autocomplete field takes as the chosen value.
     */
    public static class PlaceAutocomplete {

        public CharSequence placeId;
        public CharSequence description;

        PlaceAutocomplete(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        @Override
        public String toString() {
            // Assumes description is not null, which holds when it is built from a prediction's
            // full text.
            return description.toString();
        }
    }
}
