/*
 * Every public call builds a body and content type, then goes through request. request opens an
 * HttpURLConnection, sets the user agent and the optional hashkey and apiKey headers, sends any
 * body as a POST and reads the whole answer as UTF-8. encodeForm and append build URL-encoded form
 * bodies, and toJson builds JSON bodies. Nothing is shared between calls except constants.
 */
package com.valletia.rasta.utils;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Synchronous HTTP calls made from the background of the async tasks. Every call returns the body
 * of the answer, or "" when the call fails, never null.
 */
public class ServerCalls {

	private static final String TAG = "ServerCalls";
	private static final String USER_AGENT = "Rasta-Android";
	private static final String FORM = "application/x-www-form-urlencoded; charset=UTF-8";
	private static final String JSON = "application/json; charset=UTF-8";

	public static String GET(String url, String hashkey) {
		// A null body leaves the connection at its default method, GET, with no Content-Type.
		return request(url, null, null, hashkey, null);
	}

	/**
	 * Form POST of the map. A value that is a list is sent as repeated "key[]" fields.
	 */
	public static String POST(String url, Map<String, String> params, String hashkey) {
		return request(url, FORM, encodeForm(params), hashkey, null);
	}

	public static String POSTJSON(String url, Map<String, String> params, String hashkey) {
		return request(url, JSON, toJson(params), hashkey, null);
	}

	public static String POSTSMS(String url, Map<String, String> params, String hashkey) {
		// Sends exactly the same form POST as POST.
		return request(url, FORM, encodeForm(params), hashkey, null);
	}

	/**
	 * Form POST of the pairs to the e-license service, with its key as methodName.
	 */
	public static String requestWebService(String url, String methodName, List<NameValuePair> pairs,
			String hashkey) {
		// Pairs are encoded in list order. An empty or null list still sends a POST, with an empty
		// body, because the body is "" rather than null.
		StringBuilder body = new StringBuilder();
		if (pairs != null)
			for (NameValuePair pair : pairs)
				append(body, pair.getName(), pair.getValue());
		// methodName goes out as the apiKey header.
		return request(url, FORM, body.toString(), hashkey, methodName);
	}

	/**
	 * POST of the map as a raw JSON body.
	 */
	public static String requestWebServiceRaw(String url, Map<String, String> params, String hashkey) {
		// Builds the same JSON body as POSTJSON.
		return request(url, JSON, toJson(params), hashkey, null);
	}

	public static void setUserAgent(HttpClient httpClient) {
		// Lets code that uses the Apache HttpClient send the same user agent that request sets.
		httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, USER_AGENT);
	}

	public static void setUserAgent(URLConnection connection) {
		connection.setRequestProperty("User-Agent", USER_AGENT);
	}

	private static String request(String url, String contentType, String body, String hashkey,
			String apiKey) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Allows 30 s to connect and 60 s per read; a timeout lands in the catch and returns
			// "".
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(60000);
			setUserAgent(connection);
			if (hashkey != null)
				connection.setRequestProperty("hashkey", hashkey);
			if (apiKey != null)
				connection.setRequestProperty("apiKey", apiKey);
			// Only a non-null body switches to POST. setDoOutput must come before getOutputStream,
			// which sends the request.
			if (body != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType);
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Status 400 and above read the error stream, so an error page or JSON error comes
			// back as the body instead of an exception; a null error stream gives "".
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
					: connection.getErrorStream();
			if (in == null)
				return "";
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			// Reads to the end in 4 KB chunks, then decodes all the bytes at once, so a multi-byte
			// character split across two chunks stays intact.
			while ((count = in.read(buffer)) != -1)
				bytes.write(buffer, 0, count);
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			// Logged with the URL in every build, unlike the DebugHelper calls.
			Log.e(TAG, "request " + url, e);
			return "";
		} finally {
			// disconnect runs on every path, including the early return of "".
			if (connection != null)
				connection.disconnect();
		}
	}

	/**
	 * Map iteration order sets the field order, and entries with null values are left out.
	 */
	private static String encodeForm(Map<String, ?> params) {
		StringBuilder body = new StringBuilder();
		if (params != null)
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				Object value = entry.getValue();
				if (value instanceof Collection) {
					// Example: key "ids" with [3, 5] gives "ids%5B%5D=3&ids%5B%5D=5", because the
					// brackets are URL-encoded too.
					for (Object item : (Collection<?>) value)
						append(body, entry.getKey() + "[]", String.valueOf(item));
				} else if (value != null) {
					append(body, entry.getKey(), String.valueOf(value));
				}
			}
		return body.toString();
	}

	private static void append(StringBuilder body, String key, String value) {
		try {
			// An ampersand goes before every pair except the first. URLEncoder turns spaces into
			// +, so name "a b" gives "name=a+b", and a null value gives "name=".
			if (body.length() > 0)
				body.append('&');
			body.append(URLEncoder.encode(key, "UTF-8")).append('=')
					.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		} catch (Exception e) {
			DebugHelper.trackException(TAG, e);
		}
	}

	private static String toJson(Map<String, ?> params) {
		JSONObject json = new JSONObject();
		if (params != null)
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				try {
					Object value = entry.getValue();
					// Collections become JSON arrays and other values are put as they are, so key
					// "ids" with [1, 2] gives {"ids":[1,2]}.
					json.put(entry.getKey(), value instanceof Collection
							? new JSONArray((Collection<?>) value) : value);
				} catch (Exception e) {
					DebugHelper.trackException(TAG, e);
				}
			}
		return json.toString();
	}
}
