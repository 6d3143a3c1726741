/*
 * Fetches one image over HTTP on a background thread and places it in an ImageView, falling back
 * to the placeholder drawable when no bitmap is available. doInBackground passes the first
 * parameter to downloadBitmap. onPostExecute applies the result only if the view still exists,
 * because the task holds the view through a weak reference.
 */
package com.valletia.rasta.async;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.valletia.rasta.R;
import com.valletia.rasta.utils.ServerCalls;
import com.valletia.rasta.utils.Utile;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {

	/**
	 * Weak so the task does not keep the view, and its context, alive while the download runs;
	 * get() returns null once the view has been collected.
	 */
	private final WeakReference<ImageView> imageViewReference;

	public ImageDownloaderTask(ImageView imageView) {
		imageViewReference = new WeakReference<ImageView>(imageView);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		return downloadBitmap(params[0]);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A cancelled task shows the placeholder, even if a bitmap arrived.
		if (isCancelled()) {
			bitmap = null;
		}

		if (imageViewReference != null) {
			ImageView imageView = imageViewReference.get();
			if (imageView != null) {
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else {
					imageView.setImageDrawable(imageView.getContext().getResources()
							.getDrawable(R.drawable.placeholder));
				}
			}
		}
	}

	/**
	 * Returns null on a non-200 status, on any exception or on a null stream, and BitmapFactory
	 * also returns null when the bytes cannot be decoded. The finally block disconnects on every
	 * path.
	 */
	private Bitmap downloadBitmap(String url) {
		if (Utile.isDebuggable())
			Log.e("ImageDownloaderTask", "downloadBitmap url = " + url);
		HttpURLConnection urlConnection = null;
		try {
			URL uri = new URL(url);
			urlConnection = (HttpURLConnection) uri.openConnection();
			ServerCalls.setUserAgent(urlConnection);
			int statusCode = urlConnection.getResponseCode();
			if (statusCode != HttpURLConnection.HTTP_OK) {
				return null;
			}

			InputStream inputStream = urlConnection.getInputStream();
			if (inputStream != null) {
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				return bitmap;
			}
		} catch (Exception e) {
			if (urlConnection != null)
				urlConnection.disconnect();
			if (Utile.isDebuggable())
				Log.w("ImageDownloader", "Error downloading image from " + url);
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return null;
	}
}
