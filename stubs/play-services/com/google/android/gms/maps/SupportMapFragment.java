// Stand-in for the Google Play services class SupportMapFragment: a blank view and a GoogleMap that records what it would draw.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }

    /** Hands this fragment's map to the callback later on the main thread, as the real one does. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // The real one throws IllegalStateException off the main thread; this checks no thread.
        if (map == null)
            map = new GoogleMap();
        final GoogleMap readyMap = map;
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(readyMap));
    }
}
