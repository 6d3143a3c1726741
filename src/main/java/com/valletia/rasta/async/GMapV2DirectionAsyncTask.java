/*
 * Runs one directions request per task: doInBackground builds the query from the start and end
 * points and the mode fixed at construction, then reads and parses the reply on a worker thread.
 * onPostExecute then passes the result to the handler on the UI thread. No state is shared between
 * tasks, and an AsyncTask runs only once, so each route needs a new instance.
 */
package com.valletia.rasta.async;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.valletia.rasta.utils.ServerCalls;
import com.valletia.rasta.utils.Utile;

import org.w3c.dom.Document;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Fetches the Google Directions XML route between two points and hands the parsed Document to
 * the handler as msg.obj (null when the request or the parse failed).
 */
public class GMapV2DirectionAsyncTask extends AsyncTask<String, Void, Document> {

	private static final String TAG = "GMapV2DirectionAsyncTask";

	private final Handler handler;
	private final LatLng start, end;
	private final String mode;

	public GMapV2DirectionAsyncTask(Handler handler, LatLng start, LatLng end, String mode) {
		this.handler = handler;
		this.start = start;
		this.end = end;
		this.mode = mode;
	}

	@Override
	protected Document doInBackground(String... params) {
		// Coordinates are appended as plain double text, e.g. 31.5 and 74.3 give origin=31.5,74.3.
		// The mode goes in unescaped, so it must already be a valid query value.
		String url = "https://maps.googleapis.com/maps/api/directions/xml?"
				+ "origin=" + start.latitude + "," + start.longitude
				+ "&destination=" + end.latitude + "," + end.longitude
				+ "&sensor=false&units=metric&mode=" + mode;
		if (Utile.isDebuggable())
			Log.e(TAG, "url = " + url);
		HttpURLConnection urlConnection = null;
		// Any failure while connecting, reading or parsing lands in the catch, and the method
		// falls through to return null; the finally block disconnects on both paths.
		try {
			urlConnection = (HttpURLConnection) new URL(url).openConnection();
			ServerCalls.setUserAgent(urlConnection);
			InputStream in = urlConnection.getInputStream();
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document doc = builder.parse(in);
			in.close();
			return doc;
		} catch (Exception e) {
			Log.e(TAG, "directions failed: " + e.getMessage());
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Document result) {
		// obtainMessage ties the message to this handler, and a null obj is how the receiver
		// learns that no route was had.
		Message msg = handler.obtainMessage();
		msg.obj = result;
		handler.sendMessage(msg);
	}
}
