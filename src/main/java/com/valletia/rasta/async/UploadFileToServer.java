/*
 * Uploads one local file as a multipart POST to the base address from KeysHidden plus uploadPath.
 * It shows a horizontal 0 to 100 progress dialog and reports the server's reply, together with the
 * file type, to the listener. The file type arrives as the first execute parameter and is sent as
 * the "type" part. It is also stored in fileType so onPostExecute can pass it back. The multipart
 * entity reports bytes written, and the callback turns them into a percentage of totalLength
 * through publishProgress.
 */
package com.valletia.rasta.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.valletia.rasta.KeysHidden;
import com.valletia.rasta.R;
import com.valletia.rasta.listener.UploadFileListener;
import com.valletia.rasta.utils.AndroidMultiPartEntity;
import com.valletia.rasta.utils.ServerCalls;
import com.valletia.rasta.utils.Utile;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class UploadFileToServer extends AsyncTask<String, Integer, String> {

	private static final String TAG = UploadFileToServer.class.getSimpleName();
	Context context;
	UploadFileListener listener;
	String fileType;
	String filePath;
	String uploadPath;
	private ProgressDialog progressDialog;
	/**
	 * Byte size of the whole multipart body. It is read from the entity once all parts are added
	 * and serves as the denominator for progress.
	 */
	long totalLength = 0;

	public UploadFileToServer(Context context, UploadFileListener listener,
			String filePath, String uploadPath) {
		this.context = context;
		this.listener = listener;
		this.filePath = filePath;
		this.uploadPath = uploadPath;

		Log.e("File path", "" + filePath);
		totalLength = 0;
	}

	/**
	 * Builds the same kind of request as doInBackground, but against the relative path
	 * "api/upload_file", with no user agent and two extra fixed string parts. It returns the body
	 * on status 200, an error text for any other status, or the exception text on failure.
	 */
	private String uploadFile(String fileType) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("api/upload_file");

		try {
			AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
					new AndroidMultiPartEntity.ProgressListener() {

						@Override
						public void transferred(long num) {
							publishProgress((int) ((num / (float) totalLength) * 100));
						}
					});

			File sourceFile = new File(filePath);

			// Adding file data to http body
			entity.addPart("file", new FileBody(sourceFile));

			// Extra parameters
			entity.addPart("type", new StringBody(fileType));
			entity.addPart("website", new StringBody("www.sample.example"));
			entity.addPart("email", new StringBody("user@mail.example"));

			totalLength = entity.getContentLength();
			httppost.setEntity(entity);

			// Making server call
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity r_entity = response.getEntity();

			int statusCode = response.getStatusLine().getStatusCode();
			String responseString;
			if (statusCode == 200) {
				// Server response
				responseString = EntityUtils.toString(r_entity);
			} else {
				responseString = "Error occurred! Http Status Code: "
						+ statusCode;
			}
			return responseString;
		} catch (ClientProtocolException e) {
			return e.toString();
		} catch (IOException e) {
			return e.toString();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		this.fileType = params[0].toString();

		HttpClient httpclient = new DefaultHttpClient();
		ServerCalls.setUserAgent(httpclient);

		String url = KeysHidden.readUrl() + uploadPath;
		HttpPost httppost = new HttpPost(url);
		if (Utile.isDebuggable())
			Log.e("FILE_UPLOAD_URL", "" + url);

		try {
			AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
					new AndroidMultiPartEntity.ProgressListener() {

						@Override
						public void transferred(long num) {
							// The float cast keeps the division from truncating to zero; for
							// example, 512 of 2048 bytes gives 0.25, and 25 is published.
							publishProgress((int) ((num / (float) totalLength) * 100));
						}
					});

			File sourceFile = new File(filePath);

			// Adding file data to http body
			entity.addPart("file", new FileBody(sourceFile));

			// Extra parameters
			entity.addPart("type", new StringBody(this.fileType));

			// Read only after every part has been added, so the value covers both the file part
			// and the type part that progress is measured against.
			totalLength = entity.getContentLength();
			httppost.setEntity(entity);

			if (Utile.isDebuggable()) {
				Log.e("httppost", "httppost before");
				Log.e("httppost", "httppost " + httppost);

			}

			// Making server call
			HttpResponse response = httpclient.execute(httppost);
			if (Utile.isDebuggable())
				Log.e("httppost", "httppost after");

			HttpEntity r_entity = response.getEntity();

			int statusCode = response.getStatusLine().getStatusCode();
			String responseString;
			// Only status 200 returns the body. Any other status becomes a text such as "Error
			// occurred! Http Status Code: 404", so the listener always receives a string and must
			// tell errors apart by its content.
			if (statusCode == 200) {
				// Server response
				responseString = EntityUtils.toString(r_entity);
			} else {
				responseString = "Error occurred! Http Status Code: "
						+ statusCode;
			}

			return responseString;

		} catch (ClientProtocolException e) {
			return e.toString();
		} catch (IOException e) {
			return e.toString();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (Utile.isDebuggable())
			Log.e(TAG, "Response from server: " + result);

		progressDialog.dismiss();
		listener.onUploadFileFinish(result, fileType);
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		Log.e("UploadFileToServer", "progress[0]" + progress[0]);
		// The value is already a percentage, which matches setMax(100) in showProgressDialog.
		progressDialog.setProgress(progress[0]);
	}

	void showProgressDialog() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("File Upload");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgressDrawable(context.getResources().getDrawable(
				R.drawable.progess_drawable_blue));
		progressDialog.setMax(100);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setProgress(0);
		progressDialog.show();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog must exist before doInBackground publishes progress or onPostExecute
		// dismisses it.
		showProgressDialog();
	}
}
