// The stand-in for Android's geocoder, whose service is Google's and can't be had here: a Robolectric
// shadow of Geocoder (registered in src/test/resources/robolectric.properties, so the start and the
// tests run with it) that names the district of the stand-in backend whose radius holds the point.
package com.valletia.rasta.stubs;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class GeocoderStandIn {

    /** One address whose locality is the backend's district holding the point, or none where no district does. */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // maxResults is ignored and at most one address comes back; Android's Geocoder throws
        // IllegalArgumentException for latitude outside -90 to 90, which is unchecked here.
        List<Address> addresses = new ArrayList<>();
        synchronized (Store.class) {
            if (Store.db == null) Store.load();
            for (JsonElement e : Store.list("districts")) {
                JsonObject district = e.getAsJsonObject();
                if (Store.km(latitude, longitude, district) * 1000 <= Store.parse(Store.str(district, "radius"), 0)) {
                    Address address = new Address(Locale.getDefault());
                    address.setLocality(Store.str(district, "districtName"));
                    address.setCountryCode("PK");
                    addresses.add(address);
                    break;
                }
            }
        }
        return addresses;
    }
}
