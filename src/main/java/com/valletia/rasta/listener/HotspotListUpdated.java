/*
 * One call takes the whole new hotspot list; the other takes one hotspot and a message to focus
 * on.
 */
package com.valletia.rasta.listener;

import com.valletia.rasta.model.HotSpot;

import java.util.List;

/**
 * Implemented by the hotspot list and map fragments; the hotspot screen hands each new list to both.
 */
public interface HotspotListUpdated {

    void listUpdated(List<HotSpot> mHotSpotList);

    void zoomMapTo(HotSpot mHotSpot, String message);
}
