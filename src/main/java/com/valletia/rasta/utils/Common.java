/*
 * Two helpers. The first is a SHA-256 hex key built from the package name and version code. The
 * second reverse-geocodes the coordinates held in Constants.UPDATEDLAT and UPDATEDLNG into a
 * CurrentLocation. Both log their exceptions through DebugHelper and return a fallback, so callers
 * never see an exception.
 */
package com.valletia.rasta.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;

/**
 * The per-app key sent with every server call, and the place of the last known location.
 */
public class Common {

	private static final String TAG = "Common";

	/**
	 * SHA-256 of the package name and version, as hex.
	 */
	public static String generateHashkey(Context context) {
		try {
			// Package name, a colon and the version code are hashed together, so the key changes
			// with every new version code.
			String source = context.getPackageName() + ":" + com.valletia.rasta.BuildConfig.VERSION_CODE;
			StringBuilder hex = new StringBuilder();
			// The 32 digest bytes each become two lowercase hex digits, 64 characters in all; %02x
			// keeps leading zeros, so byte 10 gives "0a" and byte -1 gives "ff".
			for (byte b : MessageDigest.getInstance("SHA-256").digest(source.getBytes("UTF-8")))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			DebugHelper.trackException(TAG, e);
			return "";
		}
	}

	/**
	 * City and country of the last location the app was given, empty when none is known.
	 */
	public static CurrentLocation getCurrentLocations(Context context) {
		CurrentLocation location = new CurrentLocation();
		try {
			// Asks for at most one address. Geocoder can block on the network, so this should run
			// off the main thread.
			List<Address> addresses = new Geocoder(context, Locale.getDefault())
					.getFromLocation(Constants.UPDATEDLAT, Constants.UPDATEDLNG, 1);
			if (addresses != null && !addresses.isEmpty()) {
				// getLocality can return null, so city may be null rather than empty when the
				// address has no locality.
				location.city = addresses.get(0).getLocality();
				location.countryCode = addresses.get(0).getCountryCode();
			}
		} catch (Exception e) {
			DebugHelper.trackException(TAG, e);
		}
		return location;
	}

	public static class CurrentLocation {
		/**
		 * Package-private and preset to empty strings, so a failed lookup still returns empty
		 * values.
		 */
		String city = "", countryCode = "";

		public String getCity() {
			return city;
		}

		public String getCountryCode() {
			return countryCode;
		}
	}
}
