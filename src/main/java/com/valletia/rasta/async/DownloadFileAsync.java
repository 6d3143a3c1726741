/*
 * Downloads a file from the URL given to the constructor and saves it to external storage under
 * fileName plus ".doc", while a non-cancelable indeterminate dialog shows the message text.
 * onPreExecute creates the dialog on the UI thread. doInBackground copies the stream off the UI
 * thread and returns whether the copy completed. onPostExecute dismisses that same dialog and
 * shows a success or failure toast. The progressDialog field is shared by the first and last
 * steps, so the task must be started through execute for onPreExecute to run first.
 */
package com.valletia.rasta.async;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valletia.rasta.utils.ServerCalls;
import com.valletia.rasta.utils.Utile;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the constructor URL to "<external storage>/<fileName>.doc" behind a non-cancelable dialog. The
 * result is true only when the whole stream was copied and both streams closed without an
 * exception.
 */
public class DownloadFileAsync extends AsyncTask<String, String, Boolean> {
	AppCompatActivity activity;
	ProgressDialog progressDialog;
	String fileName;
	String url, message;

	public DownloadFileAsync() {
	}

	public DownloadFileAsync(AppCompatActivity activity, String fileName,
			String url, String message) {
		this.activity = activity;
		this.fileName = fileName;
		this.url = url;
		this.message = message;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected Boolean doInBackground(String... aurl) {
		boolean isSaved = false;
		InputStream input = null;
		OutputStream output = null;
		try {
			URL url = new URL(this.url);
			URLConnection connection = url.openConnection();
			ServerCalls.setUserAgent(connection);
			connection.connect();
			// The content length is only logged and the copy below does not use it. The loop reads
			// until end of stream, so a server that reports -1 for an unknown length is still
			// copied in full.
			int fileLength = connection.getContentLength();
			if (Utile.isDebuggable())
				Log.d("ANDRO_ASYNC", "Lenght of file: " + fileLength);
			// download the file
			input = new BufferedInputStream(url.openStream());
			 output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + fileName +
			 ".doc");
			// Copies in 1 KB chunks. read returns how many bytes it filled, so write uses count
			// rather than the buffer length; for example, a 2500-byte file is written as 1024,
			// 1024 and 452 bytes.
			byte data[] = new byte[1024];
			int count;
			while ((count = input.read(data)) != -1) {
	             output.write(data, 0, count);
			}
			output.flush();
			output.close();
			input.close();
			isSaved = true;
		} catch (Exception e) {
			if (Utile.isDebuggable()) {
				Log.d("ANDRO_ASYNC", "Exception occur");
			}
		} finally {
			// Closes what a failure left open; closing a stream again does nothing.
			try { if (output != null) output.close(); } catch (Exception e) { }
			try { if (input != null) input.close(); } catch (Exception e) { }
		}
		return isSaved;
	}

	@Override
	protected void onProgressUpdate(String... values) {
		if (Utile.isDebuggable())
			Log.d("ANDRO_ASYNC", values[0]);
	}

	@Override
	protected void onPostExecute(Boolean isSaved) {
		progressDialog.dismiss();
		// Exceptions thrown while building or showing either toast are caught and ignored.
		boolean saved = isSaved.booleanValue();
		try {
			if (saved) {
				Toast.makeText(activity, "Form Download Successfully.",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "Error occur while downloaing.",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
		}
		
	}

}
