/*
 * Performs reverse geocoding: getResponseJson sends a point's coordinates to the Google Geocoding
 * web service and returns the raw JSON text. parseAddressResults turns that text into PlaceInfo
 * entries, using parsePlaces to read each entry's formatted address. Every failure is swallowed,
 * so callers see only "" from the request or null from the parsers.
 */
package com.valletia.rasta.utils;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.valletia.rasta.model.PlaceInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class GMapV2DirectionJson {
	public final static String MODE_DRIVING = "driving";
	public final static String MODE_WALKING = "walking";
	public static String TAG = "GMapV2DirectionJson";

	public static String getResponseJson(LatLng destinationPosition) {

		String response = "";
		
		// Coordinates use Java's default double formatting; for example 31.5, 74.3 gives
		// "latlng=31.5,74.3".
		String url = "https://maps.googleapis.com/maps/api/geocode/json?" 
				+ "latlng="
				+ (destinationPosition.latitude) + ","
				+ (destinationPosition.longitude);

		Log.e(TAG, "url" + url);
		
		Log.d("url", url);

		InputStream jsonResponse = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			HttpResponse httpResponse = httpClient.execute(httpPost);

			HttpEntity httpEntity = httpResponse.getEntity();
			jsonResponse = httpEntity.getContent();
		} catch (Exception e) {
		}

		// If the request failed, jsonResponse is null, so building the reader throws; that
		// exception and the one from close in finally are both caught, and "" is returned.
		try {
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(jsonResponse, "utf-8"), 8);
			StringBuilder builder = new StringBuilder();
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				// Lines are joined with no separators, which JSON parsing does not need.
				builder.append(line);
			}
			response = builder.toString();
			Log.e(TAG, "" + response);

		} catch (Exception e) {
		} finally {
			try {
				jsonResponse.close();
			} catch (Exception e) {
			}
		}

		return response;
	}

	public static ArrayList<PlaceInfo> parseAddressResults(String response) {

		ArrayList<PlaceInfo> places = null;
		try {
			// Returns null for null or empty text, a missing "results" key or an empty array.
			if (response != null && !response.equalsIgnoreCase("")) {

				JSONObject jsonObject = new JSONObject(response);
				JSONArray jsonArray = null;
				jsonArray = jsonObject.getJSONArray("results");

				if (jsonArray != null && jsonArray.length() > 0) {
					places = new ArrayList<PlaceInfo>();

					// An element that is not a JSON object ends the loop early; the entries added
					// before it are kept.
					try {
						for (int i = 0; i < jsonArray.length(); i++) {
							places.add(parsePlaces(jsonArray.getJSONObject(i)));
						}
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
		}
		return places;
	}

	/**
	 * Returns null for a null object; a missing "formatted_address" still yields a PlaceInfo whose
	 * name was never set.
	 */
	public static PlaceInfo parsePlaces(JSONObject jsonObject) {
		PlaceInfo place = null;
		try {
			if (jsonObject != null) {
				place = new PlaceInfo();
				try {
					place.setName(jsonObject.getString("formatted_address"));
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
		}
		return place;
	}

}
