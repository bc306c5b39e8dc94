/*
 * Caches pictures by URL at two levels: decoded bitmaps in an LRU memory cache bounded in
 * kilobytes, and raw downloaded bytes as files named by the MD5 of the URL. Both levels are read
 * on the caller's thread, while disk writes go to a single writer thread. flush waits for that
 * queue, and close drains it, stops it and empties memory; writes after that are dropped with a
 * warning.
 */
package com.lanbetor.doorskinworld.images.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Pictures by URL: decoded bitmaps in memory, and the downloaded files in a folder of the app's
 * cache directory. Files are written by one background thread, in the order they come.
 */
public class ImageCache {
	private static final String TAG = "ImageCache";

	/**
	 * Names the cache's folder, under the app's cache directory.
	 */
	public static class ImageCacheParams {
		final File diskCacheDir;

		public ImageCacheParams(Context context, String dirName) {
			diskCacheDir = new File(context.getCacheDir(), dirName);
		}
	}

	private final LruCache<String, Bitmap> mMemoryCache;
	private final File mDiskCacheDir;
	/**
	 * A single thread, so files are written one at a time in the order queued, and flush can wait
	 * on a task queued behind them.
	 */
	private final ExecutorService mDiskWriter = Executors.newSingleThreadExecutor();

	public ImageCache(ImageCacheParams params) {
		mDiskCacheDir = params.diskCacheDir;
		mDiskCacheDir.mkdirs();
		// An eighth of the memory this app may use, counted in kilobytes.
		mMemoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Size in kilobytes, plus one so even a tiny bitmap counts; a 200 x 200 bitmap at
				// 4 bytes per pixel is 800 * 200 / 1024 + 1 = 157.
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024 + 1;
			}
		};
	}

	public Bitmap getBitmapFromMemCache(String url) {
		return mMemoryCache.get(url);
	}

	public void addBitmapToMemCache(String url, Bitmap bitmap) {
		mMemoryCache.put(url, bitmap);
	}

	/**
	 * The file kept for url, or null when there is none.
	 */
	public byte[] getFromDiskCache(String url) {
		File file = getDiskCacheFile(url);
		// A missing file, or a folder by that name, is a miss.
		if (!file.isFile()) {
			return null;
		}
		try {
			// readFully closes the stream; a failed read is logged and treated as a miss.
			return readFully(new FileInputStream(file));
		} catch (IOException e) {
			Log.e(TAG, "read " + file, e);
			return null;
		}
	}

	/**
	 * Queues the writing of url's file; after close nothing more is written.
	 */
	public void addToDiskCache(String url, final byte[] data) {
		// The file name is worked out now, on the caller's thread.
		final File file = getDiskCacheFile(url);
		try {
			mDiskWriter.execute(new Runnable() {
				@Override
				public void run() {
					// Written aside and renamed, so a reader never sees half a file.
					File part = new File(file.getPath() + ".part");
					try {
						FileOutputStream out = new FileOutputStream(part);
						out.write(data);
						out.close();
						part.renameTo(file);
					} catch (IOException e) {
						Log.e(TAG, "write " + file, e);
					}
				}
			});
		} catch (RejectedExecutionException e) {
			// The executor refuses work once close has shut it down; the file is then simply not
			// written.
			Log.w(TAG, "closed, not kept: " + url);
		}
	}

	/**
	 * Returns once every file queued so far is written.
	 */
	public void flush() {
		try {
			// An empty task queued behind all earlier writes, so waiting for it waits for them.
			// Any failure, such as the executor being shut down, is only logged.
			mDiskWriter.submit(new Runnable() {
				@Override
				public void run() {
				}
			}).get();
		} catch (Exception e) {
			Log.w(TAG, "flush", e);
		}
	}

	/**
	 * Writes the queued files, then takes no more, and empties the memory cache.
	 */
	public void close() {
		mDiskWriter.shutdown();
		try {
			// Waits up to 10 seconds for queued writes; any write still running after that is left
			// to finish on its own.
			mDiskWriter.awaitTermination(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the caller can still see it.
			Thread.currentThread().interrupt();
		}
		mMemoryCache.evictAll();
	}

	private File getDiskCacheFile(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			// The digest as a positive number in hex. Leading zero digits are dropped, so a name
			// may be shorter than 32 characters, but each digest still gets its own name.
			return new File(mDiskCacheDir, new BigInteger(1, digest).toString(16));
		} catch (Exception e) {
			// Java platforms must provide MD5 and UTF-8, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Reads to the end of the stream in 8 KB chunks and closes it even on failure.
	 */
	static byte[] readFully(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
