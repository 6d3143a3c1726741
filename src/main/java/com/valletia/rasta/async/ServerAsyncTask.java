/*
 * Runs one GET request off the UI thread behind a non-cancelable dialog. It hands the raw
 * response, together with the caller's requestId, to the listener on the UI thread. The requestId
 * lets a single listener tell several requests apart.
 */
package com.valletia.rasta.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.valletia.rasta.listener.AsyncListener;
import com.valletia.rasta.utils.Common;
import com.valletia.rasta.utils.ServerCalls;
import com.valletia.rasta.utils.Utile;

public class ServerAsyncTask extends AsyncTask<String, String, String> {

	private static final String TAG = "ServerAsyncTask";

	Context context;
	AsyncListener listener;
	ProgressDialog progressDialog;
	int requestId;
	String message;

	public ServerAsyncTask(Context context, AsyncListener listener,
						   int requestId, String message) {
		this.context = context;
		this.listener = listener;
		this.message = message;
		this.requestId = requestId;
		Log.e(TAG, "ServerAsyncTask()");
	}

	@Override
	protected String doInBackground(String... params) {
		String url = params[0].toString();
		// Only spaces are encoded, so "a b" becomes "a%20b"; every other character reaches
		// ServerCalls.GET unchanged.
		url = url.replace(" ", "%20");

		// The hash key is computed for each request from the context and passed with the URL.
		String hashkey = Common.generateHashkey(context);

		if (Utile.isDebuggable())
			Log.e(TAG, "doInBackground url =" + url);

		String response = ServerCalls.GET(url, hashkey);

		if (Utile.isDebuggable())
			Log.e(TAG, "doInBackground response =" + response);
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (Utile.isDebuggable())
			Log.e(TAG, "onPostExecute result =" + result);

		progressDialog.dismiss();
		listener.onDone(result, requestId);
	}

	@Override
	protected void onPreExecute() {

		// Exceptions from creating or showing the dialog are ignored, so the request still
		// proceeds to doInBackground.
		try {
			progressDialog = new ProgressDialog(context);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(message);
			progressDialog.show();
		} catch (Exception e) {
		}

		Log.e(TAG, "ServerAsyncTask()");
	}

}
