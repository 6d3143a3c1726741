/*
 * Lists hotspots in a vertical RecyclerView and, when the host activity knows its location, orders
 * them by distance from that point. onAttach captures the host HotSpotActivity, which supplies
 * latLon and handles row taps through openGoogleMap. Each listUpdated call rebuilds the adapter
 * from the new list. zoomMapTo does nothing here.
 */
package com.valletia.rasta.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valletia.rasta.R;
import com.valletia.rasta.activities.HotSpotActivity;
import com.valletia.rasta.adapters.ListAdapterHotspot;
import com.valletia.rasta.listener.HotspotListUpdated;
import com.valletia.rasta.model.HotSpot;
import com.valletia.rasta.utils.MapUtile;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HotspotListFragment extends Fragment implements HotspotListUpdated {

    private View parentView;
    private RecyclerView mRecyclerView;
    private ListAdapterHotspot mAdapter;
    private HotSpotActivity hotSpotActivity;


    /**
     * Passes the hotspot's latitude and longitude strings and its site name to the activity
     * unchanged.
     */
    private void openSpotOnMap(HotSpot mHotSpot) {
        hotSpotActivity.openGoogleMap(mHotSpot.getLatitude(), mHotSpot.getLongitude(), mHotSpot.getSiteName());
    }


    private void initViews(View view) {
        mRecyclerView = view.findViewById(R.id.rv_restaurants_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

    }

    public static HotspotListFragment newInstance() {
        HotspotListFragment fragment = new HotspotListFragment();

        return fragment;
    }

    /**
     * Sorts the given list in place and returns the same list, writing a distance into each item
     * that has both coordinates. Items with an empty coordinate keep their earlier distance, but
     * the comparator parses every item's distance, so each one must already hold a numeric string.
     * The order is ascending: distances 2.5 and 0.8 end up as 0.8 then 2.5.
     */
    private List<HotSpot> sortListOnDistance(List<HotSpot> tempList) {
        for (int i = 0; i < tempList.size(); i++) {
            if (!tempList.get(i).getLongitude().equals("") && !tempList.get(i).getLatitude().equals("")) {
                tempList.get(i).setDistance(String.valueOf(MapUtile.getDistanceInMiles(hotSpotActivity.latLon[0], hotSpotActivity.latLon[1], Double.parseDouble(tempList.get(i).getLatitude()), Double.parseDouble(tempList.get(i).getLongitude()))));
            }
        }
        Collections.sort(tempList, new Comparator() {
            public int compare(Object o1, Object o2) {
                HotSpot p1 = (HotSpot) o1;
                HotSpot p2 = (HotSpot) o2;
                return Double.compare(Double.parseDouble(p1.getDistance()), Double.parseDouble(p2.getDistance()));
            }
        });
        return tempList;
    }

    @Override
    public void listUpdated(List<HotSpot> mHotSpotList) {
        List<HotSpot> listToSet = mHotSpotList;
        // Without a known location the list is shown in the order it arrived.
        if (hotSpotActivity.latLon != null) {
            listToSet = sortListOnDistance(mHotSpotList);
        }
        // A new adapter replaces the old one on every update; each row tap goes to openSpotOnMap.
        mAdapter = new ListAdapterHotspot(getActivity(), listToSet, mHotSpot -> openSpotOnMap(mHotSpot));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void zoomMapTo(HotSpot mHotSpot, String message) {
        // not useful in list
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the fragment is attached to HotSpotActivity.
        this.hotSpotActivity = (HotSpotActivity) context;
    }

    // Inflate the layout for this fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // The inflated view is cached, so later onCreateView calls reuse it and initViews runs
            // only once.
            if (parentView == null) {
                parentView = inflater.inflate(R.layout.fragment_list, container, false);
                initViews(parentView);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return parentView;
    }


}
