/*
 * Connects an AutoCompleteTextView to Google Places autocomplete and hands the coordinates of a
 * picked suggestion to a LatLngListener. The constructor builds an auto-managed GoogleApiClient
 * for the Places geo data API, attaches a PlaceArrayAdapter limited to fixed bounds, and installs
 * the click listener. The adapter only receives the client once onConnected runs, and loses it
 * again in onConnectionSuspended. A click looks up the chosen item's place ID. The details
 * callback then stores the first place's LatLng in selectedLatLng and passes it, with
 * autoManageId, to the listener.
 */
package com.valletia.rasta.utils;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.valletia.rasta.adapters.PlaceArrayAdapter;
import com.valletia.rasta.listener.LatLngListener;

public class GoogleApiResponse implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    private static final String LOG_TAG = "MainActivity";
    private GoogleApiClient mGoogleApiClient;
    /**
     * Southwest corner 27.70, 69.30 and northeast corner 34.05, 75.40; these bounds are passed to
     * the adapter for every query it makes.
     */
    private static final LatLngBounds BOUNDS_PUNJAB = new LatLngBounds(
            new LatLng(27.70, 69.30), new LatLng(34.05, 75.40));

    private PlaceArrayAdapter mPlaceArrayAdapter;
    LatLng selectedLatLng;
    LatLngListener latLngListener;
    /**
     * Used as the auto-manage client ID and also passed back in onSelect, so a listener shared by
     * several instances can tell which field produced the coordinates.
     */
    int autoManageId;
    /**
     * Leaves the client, adapter and listener unset; only the four-argument constructor wires
     * anything up.
     */
    public GoogleApiResponse() {

    }

    public GoogleApiResponse(FragmentActivity context, LatLngListener listener, AutoCompleteTextView autoCompleteTextView, int autoManageId) {
        latLngListener = listener;
        this.autoManageId = autoManageId;
        // With enableAutoManage the client connects and disconnects with the activity's lifecycle,
        // and each auto-managed client in one activity needs its own ID.
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Places.GEO_DATA_API)
                .enableAutoManage(context, this.autoManageId, this)
                .addConnectionCallbacks(this)
                .build();
        // Suggestions are requested only after three characters have been typed.
        autoCompleteTextView.setThreshold(3);
        // Field initializers run before the constructor body, so this listener already exists at
        // this point.
        autoCompleteTextView.setOnItemClickListener(mAutocompleteClickListener);
        // The adapter starts with no client; it gets one in onConnected.
        mPlaceArrayAdapter = new PlaceArrayAdapter(context, android.R.layout.simple_list_item_1,
                BOUNDS_PUNJAB, null);
        autoCompleteTextView.setAdapter(mPlaceArrayAdapter);
    }

    private AdapterView.OnItemClickListener mAutocompleteClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final PlaceArrayAdapter.PlaceAutocomplete item = mPlaceArrayAdapter.getItem(position);
            final String placeId = String.valueOf(item.placeId);
            Log.i(LOG_TAG, "Selected: " + item.description);
            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                    .getPlaceById(mGoogleApiClient, placeId);
            // Details arrive asynchronously in mUpdatePlaceDetailsCallback, not within this click.
            placeResult.setResultCallback(mUpdatePlaceDetailsCallback);
            Log.i(LOG_TAG, "Fetching details for ID: " + item.placeId);
        }
    };

    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback
            = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            // On failure the buffer is released and the listener is not called, so selectedLatLng
            // keeps its previous value.
            if (!places.getStatus().isSuccess()) {
                Log.e(LOG_TAG, "Place query did not complete. Error: " +
                        places.getStatus().toString());
                places.release();
                return;
            }
            // Only the first place in the buffer is used.
            final Place place = places.get(0);
            selectedLatLng = place.getLatLng();
            if (latLngListener != null)
                latLngListener.onSelect(selectedLatLng, autoManageId);
            CharSequence attributions = places.getAttributions();
            // The buffer is released after the LatLng has been copied out of it.
            places.release();
        }
    };

    @Override
    public void onConnected(Bundle bundle) {
        // From here on the adapter can query Places for suggestions.
        mPlaceArrayAdapter.setGoogleApiClient(mGoogleApiClient);
        Log.i(LOG_TAG, "Google Places API connected.");
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Clearing the client keeps the adapter from querying while the connection is suspended.
        mPlaceArrayAdapter.setGoogleApiClient(null);
        Log.e(LOG_TAG, "Google Places API connection suspended.");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e(LOG_TAG, "Google Places API connection failed with error code: "
                + connectionResult.getErrorCode());

    }
}
