/*
 * Static helpers for reading and writing long, string and boolean values in one private
 * preferences file named by SESSION_NAME. The file handle is held in a static field and opened
 * lazily by whichever call runs first, using the context it is given; later calls reuse it. Reads
 * fall back to 0, null or false, writes commit at once, and exceptions are passed to DebugHelper
 * rather than thrown.
 */
package com.valletia.rasta.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreference {
	public static final String TAG = "AppPreference";
	/**
	 * Shared by every method; after the first successful open, later Context arguments are not
	 * used to reopen it.
	 */
	private static SharedPreferences userPreference;
	public static final String SESSION_NAME = "Sample";

 
	/**
	 * get Long data from shared preference
	 */
	public static long getLong(Context context, String key) {
		long value = 0;
		try {
			if (userPreference == null)
				initPrefrence(context);

			if (userPreference != null) {
				// A missing key yields 0, so a stored 0 cannot be told apart from an absent value.
				value = userPreference.getLong(key, 0);
			}
		} catch (Exception e) {
			DebugHelper.trackException(TAG, e);
		}
		return value;
	}

	/**
	 * get string data from shared preference
	 */
	public static String getValue(Context context, String key) {
		try {
			if (userPreference == null)
				initPrefrence(context);
			// Without the null check the other getters use; if the file could not be opened the
			// resulting exception is caught and null is returned.
			return userPreference.getString(key, null);
		} catch (Exception e) {
			DebugHelper.trackException(TAG, e);
			return null;
		}
	}

	/**
	 * Returns false for a missing key, for a failed open and on any exception.
	 */
	public static boolean getBoolean(Context context, String key) {
		boolean value = false;
		try {
			if (userPreference == null)
				initPrefrence(context);

			if (userPreference != null) {
				value = userPreference.getBoolean(key, false);

			}

		} catch (Exception e) {
			DebugHelper.trackException(TAG, e);
		}
		return value;
	}

	/**
	 * save long data to shared preference
	 */
	public static void saveLong(Context context, long value, String key) {
		try {
			if (userPreference == null)
				initPrefrence(context);

			if (userPreference != null) {
				SharedPreferences.Editor editor = userPreference.edit();
				try {
					// The put below replaces the value in the same editor anyway; the removal only
					// matters if the put fails.
					editor.remove(key);
				} catch (Exception e) {
					DebugHelper.trackException(TAG, e);
				}

				editor.putLong(key, value);
				// commit writes synchronously on the calling thread before returning.
				editor.commit();

			}
		} catch (Exception e) {
			DebugHelper.trackException(TAG, e);
		}

	}

	/**
	 * save string data to shared preference
	 */
	public static void saveValue(Context context, String value, String key) {
		try {
			if (userPreference == null)
				initPrefrence(context);

			if (userPreference != null) {
				SharedPreferences.Editor editor = userPreference.edit();
				try {
					editor.remove(key);
				} catch (Exception e) {
					DebugHelper.trackException(TAG, e);
				}

				editor.putString(key, value);
				editor.commit();

			}
		} catch (Exception e) {
			DebugHelper.trackException(TAG, e);
		}

	}

	public static void saveBoolean(Context context, boolean value, String key) {
		try {
			if (userPreference == null)
				initPrefrence(context);

			if (userPreference != null) {
				SharedPreferences.Editor editor = userPreference.edit();
				try {
					editor.remove(key);
				} catch (Exception e) {
					DebugHelper.trackException(TAG, e);
				}

				editor.putBoolean(key, value);
				// Same remove-put-commit sequence as the other savers, so a failed remove is
				// logged and the write still goes ahead.
				editor.commit();

			}

		} catch (Exception e) {
			DebugHelper.trackException(TAG, e);
		}

	}

	/**
	 * initiate shared preference
	 */
	private static void initPrefrence(Context context) {
		try {
			// MODE_PRIVATE limits the file to this app; the same SESSION_NAME always maps to the
			// same file.
			userPreference = context.getSharedPreferences(SESSION_NAME,
					Context.MODE_PRIVATE);
		} catch (Exception e) {
			DebugHelper.trackException(TAG, e);
		}

	}

	/**
	 * delete all saved data
	 */
	public static boolean DeleteSavedData(Context context) {
		try {
			// Loads the file first if no getter or setter has loaded it yet.
			if (userPreference == null)
				initPrefrence(context);

			if (userPreference != null) {
				userPreference.edit().clear().commit();
			}
			// Returns true even when the file could not be opened; false only if an exception
			// reaches this catch.
			return true;
		} catch (Exception e) {
			return false;
		}
	}


    /**
     * An instance method, unlike the rest, so it needs an AppPreference object but clears the same
     * static file as DeleteSavedData.
     */
    public void clearMemory(Context context) {
        if (userPreference == null)
            initPrefrence(context);
        try {
            if (userPreference != null) {
                SharedPreferences.Editor editor = userPreference.edit();
                editor.clear();
                editor.commit();
            }
        } catch (Exception ex) {
            DebugHelper.printException(ex);
        }
    }
}
