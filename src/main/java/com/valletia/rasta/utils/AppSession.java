/*
 * Typed get and put wrappers over AppPreference for session keys. Callers pass the key before the
 * value, while AppPreference takes the value and then the key. Ints are stored as longs.
 */
package com.valletia.rasta.utils;

import android.content.Context;

/**
 * The session values of the signed-in user, kept in AppPreference's file. A missing value reads as
 * "blank_string_key".
 */
public class AppSession {

	public static final String BLANK = "blank_string_key";

	public static String get(Context context, String key) {
		String value = AppPreference.getValue(context, key);
		// A missing key comes back as BLANK, never null, so callers compare against BLANK rather
		// than checking for null.
		return value == null ? BLANK : value;
	}

	public static void put(Context context, String key, String value) {
		AppPreference.saveValue(context, value, key);
	}

	public static void put(Context context, String key, boolean value) {
		AppPreference.saveBoolean(context, value, key);
	}

	public static void put(Context context, String key, int value) {
		// The int is widened to a long here, and getInt casts it back.
		AppPreference.saveLong(context, value, key);
	}

	public static boolean getBoolean(Context context, String key) {
		return AppPreference.getBoolean(context, key);
	}

	public static boolean getBooleanDefaultTrue(Context context, String key) {
		// Reads the preference file directly so that an unset key answers true, where getBoolean
		// uses AppPreference's own default.
		return context.getSharedPreferences(AppPreference.SESSION_NAME, Context.MODE_PRIVATE)
				.getBoolean(key, true);
	}

	public static int getInt(Context context, String key) {
		return (int) AppPreference.getLong(context, key);
	}
}
