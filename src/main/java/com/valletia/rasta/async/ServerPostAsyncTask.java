/*
 * Sends one POST-style request off the UI thread and delivers the response string, with the
 * caller's requestId, to the listener. The constructor used decides which fields are filled:
 * presetResponse for the first, mapParams for the map variants, and nameValuePairs with methodName
 * for the last. doInBackground picks the ServerCalls method from presetResponse and type. The
 * optional dialog is created in onPreExecute and dismissed in onPostExecute under the same
 * empty-message test.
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

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class ServerPostAsyncTask extends AsyncTask<String, String, String> {

	private static final String TAG = "ServerPostAsyncTask";

	Map<String, String> mapParams;
	Context context;
	AsyncListener listener;
	ProgressDialog progressDialog;
	int requestId;
	String message, presetResponse;
	List<NameValuePair> nameValuePairs;
	String methodName;
	/**
	 * Stays 0 in the two constructors that do not take it, which routes those tasks to
	 * ServerCalls.POST.
	 */
	private int type;

	public ServerPostAsyncTask(Context context, AsyncListener listener,
			int requestId, String message, String presetResponse) {
		this.context = context;
		this.listener = listener;
		this.message = message;
		this.requestId = requestId;
		this.presetResponse = presetResponse;
		Log.e(TAG, "ServerPostAsyncTask()");
	}

	public ServerPostAsyncTask(Context context, AsyncListener listener,
			int requestId, String message, Map<String, String> mapParams) {
		this.context = context;
		this.listener = listener;
		this.message = message;
		this.requestId = requestId;
		this.mapParams = mapParams;
		Log.e(TAG, "ServerPostAsyncTask()");
	}

	public ServerPostAsyncTask(Context context, AsyncListener listener,
			int requestId, int type, String message,
			Map mapParams) {
		this.context = context;
		this.listener = listener;
		this.message = message;
		this.requestId = requestId;
		this.mapParams = mapParams;
		this.type = type;
		Log.e(TAG, "ServerPostAsyncTask()");
	}
	
	public ServerPostAsyncTask(Context context, AsyncListener listener,
			int requestId, int type, String methodName, String message,
			List<NameValuePair> nameValuePairs) {
		this.context = context;
		this.listener = listener;
		this.message = message;
		this.requestId = requestId;
		this.nameValuePairs = nameValuePairs;
		this.methodName = methodName;
		this.type = type;
		Log.e(TAG, "ServerPostAsyncTask()");
	}

	@Override
	protected String doInBackground(String... params) {
		String url = params[0].toString();
		if (Utile.isDebuggable())
			Log.e(TAG, "doInBackground url =" + url);

		String hashkey = Common.generateHashkey(context);
		String response = "";

		// A non-null presetResponse skips the network call and yields an empty string, not the
		// preset text. Otherwise type selects the call: 1 uses POSTJSON, 2 uses POSTSMS, 3 uses
		// requestWebService with methodName and nameValuePairs, 4 uses requestWebServiceRaw, and
		// any other value, such as 0, uses POST with mapParams.
		if (presetResponse != null)
			response = "";
		else if (type == 1)
			response = ServerCalls.POSTJSON(url, mapParams, hashkey);
		else if (type == 2)
			response = ServerCalls.POSTSMS(url, mapParams, hashkey);
		else if (type == 3)
			response = ServerCalls.requestWebService(url, methodName, nameValuePairs, hashkey);
		else if (type == 4)
			response = ServerCalls.requestWebServiceRaw(url, mapParams, hashkey);
		else
			response = ServerCalls.POST(url, mapParams, hashkey);

		if (Utile.isDebuggable())
			Log.e(TAG, "doInBackground response =" + response);
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		if (Utile.isDebuggable())
			Log.e(TAG, "onPostExecute result =" + result);

		// Mirrors onPreExecute: the dialog exists only when message is non-empty, so the same test
		// guards the dismiss.
		if (!message.equalsIgnoreCase(""))
			progressDialog.dismiss();
Log.e("res",result);
		listener.onDone(result, requestId);
	}

	@Override
	protected void onPreExecute() {
		// An empty message runs the request with no dialog at all.
		if (!message.equalsIgnoreCase("")) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage(message);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		Log.e(TAG, "onPreExecute()");
	}

}
