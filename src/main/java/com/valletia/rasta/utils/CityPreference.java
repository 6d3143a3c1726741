/*
 * Reads a city label from the activity's private preferences, falling back to the current
 * location's city and country code.
 */
package com.valletia.rasta.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class CityPreference {

    SharedPreferences prefences;


    Context mcontext;

    public CityPreference(Activity activity,Context context) {
        prefences=activity.getPreferences(Context.MODE_PRIVATE);
        this.mcontext = context;
    }
    public String getCity() {
        // The fallback is built on every call, even when "city" is stored, because Java evaluates
        // arguments first.
        return prefences.getString("city", Common.getCurrentLocations(mcontext).getCity() + ", " + Common.getCurrentLocations(mcontext).getCountryCode());
    }
}
