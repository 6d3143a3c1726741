/*
 * Reports upload progress for a multipart HTTP body. writeTo wraps the destination stream in a
 * CountingOutputStream, so every byte the parent entity writes passes through the counter, which
 * calls the ProgressListener with the running total after each write. Each writeTo call builds a
 * new counter, so totals start again from zero on every send.
 */
package com.valletia.rasta.utils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class AndroidMultiPartEntity extends MultipartEntity {
	private final ProgressListener listener;

	public AndroidMultiPartEntity(final ProgressListener listener) {
		super();
		this.listener = listener;
	}

	public AndroidMultiPartEntity(final HttpMultipartMode mode, final ProgressListener listener) {
		super(mode);
		this.listener = listener;
	}

	public AndroidMultiPartEntity(HttpMultipartMode mode, final String boundary, final Charset charset, final ProgressListener listener) {
		super(mode, boundary, charset);
		this.listener = listener;
	}

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		// The parent writes all parts into the wrapper; the caller's stream receives the same
		// bytes.
		super.writeTo(new CountingOutputStream(outstream, this.listener));
	}

	public static class CountingOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		/**
		 * Running byte total for this stream only; a long so bodies over 2 GB do not overflow.
		 */
		private long transferred;

		public CountingOutputStream(final OutputStream out, final ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.transferred = 0;
		}

		/**
		 * Overridden so a block goes to the inner stream in one call; FilterOutputStream's own
		 * version writes byte by byte, which would call the listener once per byte.
		 */
		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			this.transferred += len;
			// The listener gets the cumulative count, not the chunk size: writes of 4096 then 1000
			// bytes report 4096 and then 5096.
			this.listener.transferred(this.transferred);
		}

		public void write(int b) throws IOException {
			out.write(b);
			this.transferred++;
			this.listener.transferred(this.transferred);
		}
	}

	public static interface ProgressListener {
		/**
		 * Called on whatever thread runs writeTo.
		 */
		void transferred(long num);
	}
}
