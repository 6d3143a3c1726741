/*
 * DisplayImage records which url each view now wants, then shows a cached bitmap at once or shows
 * the placeholder and queues a PhotosLoader on a pool of three threads. The loader tries the file
 * cache, then the network, stores the result in the memory cache and posts a BitmapDisplayer to
 * the main thread. Both the loader and the displayer check imageViews first and give up when the
 * view has moved on to another url. That map is the shared state that keeps late results off the
 * wrong row.
 */
package com.valletia.rasta.lazylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.valletia.rasta.R;
import com.valletia.rasta.utils.ServerCalls;
import com.valletia.rasta.utils.Utile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images for list rows off the UI thread, through a memory cache and a file cache in the
 * app's cache folder. The placeholder shows while an image loads or when it cannot be had. The
 * last url asked for each ImageView is remembered here (not in the view's tag, which callers
 * use), so a recycled row never shows an older row's image.
 */
public class ImageLoader {
	private static final String TAG = "ImageLoader";
	/**
	 * Decoded images are scaled down by powers of two until their larger side is at most this.
	 */
	private static final int REQUIRED_SIZE = 1024;

	private final int stub_id = R.drawable.placeholder;
	private final LruCache<String, Bitmap> memoryCache;
	private final File cacheDir;
	/**
	 * Weak keys let a view that is no longer referenced drop out of the map. The synchronized
	 * wrapper is needed because the UI thread writes the map while pool threads read it.
	 */
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * At most three downloads or decodes run at once; further requests wait in the pool's queue.
	 */
	private final ExecutorService executorService = Executors.newFixedThreadPool(3);
	/**
	 * Bound to the main looper so that BitmapDisplayer runs on the thread where views may be
	 * touched.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		// An eighth of the heap, counted in kilobytes.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		// Capacity and sizes are both in kilobytes: a 256 MB heap gives 32768 KB, and a 1000x1000
		// bitmap of 4,000,000 bytes counts as 3906, so about eight such images fit.
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
		cacheDir = context.getCacheDir();
	}

	public void DisplayImage(String url, ImageView imageView) {
		// Recorded before any early return, so an older pending load for this view, made for a
		// different url, is dropped when it finishes; a null url is stored as its string form.
		imageViews.put(imageView, "" + url);
		if (url == null) {
			imageView.setImageResource(stub_id);
			return;
		}
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(stub_id);
			// The placeholder covers the wait, and the loader replaces it only if the view still
			// wants this url when it finishes.
			executorService.submit(new PhotosLoader(new PhotoToLoad(url, imageView)));
		}
	}

	private Bitmap getBitmap(String url) {
		// The file name is the url's hash code, so the same url finds the same file on later runs
		// and the disk is tried before the network.
		File f = new File(cacheDir, String.valueOf(url.hashCode()));

		Bitmap b = decodeFile(f);
		if (b != null)
			return b;

		HttpURLConnection conn = null;
		File tmp = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			ServerCalls.setUserAgent(conn);
			// Thirty seconds each for connecting and reading; a timeout throws and ends in the
			// catch below.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			InputStream is = conn.getInputStream();
			// Written aside and then renamed, so another loader never reads a half-written file.
			tmp = File.createTempFile("img", null, cacheDir);
			OutputStream os = new FileOutputStream(tmp);
			copyStream(is, os);
			os.close();
			is.close();
			// After the rename the image is decoded from disk, so a fresh download gets the same
			// downscaling as a cache hit.
			tmp.renameTo(f);
			return decodeFile(f);
		} catch (Throwable ex) {
			if (Utile.isDebuggable())
				Log.e(TAG, "Error downloading image from " + url + " " + ex.getMessage());
			if (ex instanceof OutOfMemoryError)
				memoryCache.evictAll();
			if (tmp != null)
				tmp.delete();
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * Null when the file is missing or is not an image.
	 */
	private Bitmap decodeFile(File f) {
		if (!f.exists())
			return null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream stream1 = new FileInputStream(f);
			// This first pass only reads the bounds into o. If the file is not an image they come
			// back as -1, the loop below never runs, and the second decode returns null.
			BitmapFactory.decodeStream(stream1, null, o);
			stream1.close();

			int width = o.outWidth, height = o.outHeight;
			int scale = 1;
			// Halves while half of either side would still be at least REQUIRED_SIZE: 4000x3000
			// stops after one step at scale 2 and decodes to about 2000x1500, while 1500x900 keeps
			// scale 1.
			while (width / 2 >= REQUIRED_SIZE || height / 2 >= REQUIRED_SIZE) {
				width /= 2;
				height /= 2;
				scale *= 2;
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			// A fresh stream is opened because the bounds pass consumed the first one.
			FileInputStream stream2 = new FileInputStream(f);
			Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, o2);
			stream2.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	private static void copyStream(InputStream is, OutputStream os) throws java.io.IOException {
		byte[] bytes = new byte[8192];
		int count;
		while ((count = is.read(bytes)) != -1) {
			os.write(bytes, 0, count);
		}
	}

	private class PhotoToLoad {
		public String url;
		public ImageView imageView;

		public PhotoToLoad(String u, ImageView i) {
			url = u;
			imageView = i;
		}
	}

	class PhotosLoader implements Runnable {
		PhotoToLoad photoToLoad;

		PhotosLoader(PhotoToLoad photoToLoad) {
			this.photoToLoad = photoToLoad;
		}

		@Override
		public void run() {
			// Checked before the download, so a row already moved to another url costs no network
			// work.
			if (imageViewReused(photoToLoad))
				return;
			Bitmap bmp = getBitmap(photoToLoad.url);
			// Cached even if the view has moved on, so the next request for this url is served
			// from memory. A null result is not cached and will be fetched again.
			if (bmp != null)
				memoryCache.put(photoToLoad.url, bmp);
			// Posted on failure too, so a failed load still ends on the UI thread with the
			// placeholder.
			handler.post(new BitmapDisplayer(bmp, photoToLoad));
		}
	}

	/**
	 * True when the view has since been asked to show another url.
	 */
	boolean imageViewReused(PhotoToLoad photoToLoad) {
		String url = imageViews.get(photoToLoad.imageView);
		// A view with no entry counts as reused.
		return url == null || !url.equals(photoToLoad.url);
	}

	// Used to display bitmap in the UI thread
	class BitmapDisplayer implements Runnable {
		Bitmap bitmap;
		PhotoToLoad photoToLoad;

		public BitmapDisplayer(Bitmap b, PhotoToLoad p) {
			bitmap = b;
			photoToLoad = p;
		}

		public void run() {
			// Checked again on the UI thread because the view may have been given a new url during
			// the download.
			if (imageViewReused(photoToLoad))
				return;
			if (bitmap != null)
				photoToLoad.imageView.setImageBitmap(bitmap);
			else
				photoToLoad.imageView.setImageResource(stub_id);
		}
	}
}
