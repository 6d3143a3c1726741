/*
 * Sends caught exceptions to the Android log with a tag, or to standard error, only when
 * BuildConfig.DEBUG is set.
 */
package com.valletia.rasta.utils;

import android.util.Log;

import com.valletia.rasta.BuildConfig;

/**
 * Logs caught exceptions while the build is debuggable; never throws.
 */
public class DebugHelper {

	public static void trackException(String tag, Exception e) {
		if (BuildConfig.DEBUG)
			Log.e(tag, "exception", e);
	}

	public static void printException(Exception e) {
		// Writes to standard error rather than to the tagged Android log.
		if (BuildConfig.DEBUG)
			e.printStackTrace();
	}
}
