// Stand-in data for the Google Places service: the only places that GeoDataApi can find.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.List;

final class PlaceList {

    static final class Entry implements Place {

        final String id;
        final String name;
        final String address;
        private final LatLng latLng;

        Entry(String id, String name, String address, double lat, double lng) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.latLng = new LatLng(lat, lng);
        }

        @Override
        public LatLng getLatLng() {
            return latLng;
        }
    }

    static final List<Entry> PLACES = Arrays.asList(
            new Entry("lahore-badshahi-mosque", "Badshahi Mosque", "Walled City, Lahore, Pakistan", 31.5882, 74.3101),
            new Entry("lahore-minar-e-pakistan", "Minar-e-Pakistan", "Greater Iqbal Park, Lahore, Pakistan", 31.5925, 74.3095),
            new Entry("lahore-gaddafi-stadium", "Gaddafi Stadium", "Ferozepur Road, Lahore, Pakistan", 31.5134, 74.3336),
            new Entry("lahore-liberty-market", "Liberty Market", "Gulberg III, Lahore, Pakistan", 31.5102, 74.3441),
            new Entry("lahore-airport", "Allama Iqbal International Airport", "Airport Road, Lahore, Pakistan", 31.5216, 74.4036),
            new Entry("multan-shah-rukn-e-alam", "Tomb of Shah Rukn-e-Alam", "Multan Fort, Multan, Pakistan", 30.1997, 71.4727),
            new Entry("multan-ghanta-ghar", "Ghanta Ghar", "Ghanta Ghar Chowk, Multan, Pakistan", 30.1976, 71.4689),
            new Entry("multan-cricket-stadium", "Multan Cricket Stadium", "Vehari Road, Multan, Pakistan", 30.1690, 71.5220),
            new Entry("faisalabad-clock-tower", "Clock Tower (Ghanta Ghar)", "Clock Tower Chowk, Faisalabad, Pakistan", 31.4187, 73.0791),
            new Entry("faisalabad-agriculture-university", "University of Agriculture", "Faisalabad, Pakistan", 31.4303, 73.0703));

    private PlaceList() {
    }
}
