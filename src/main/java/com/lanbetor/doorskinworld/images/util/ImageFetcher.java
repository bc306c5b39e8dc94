/*
 * Supplies the two steps that ImageWorker leaves open: fetching a URL's bytes over HTTP, which the
 * background tasks then cache on disk, and decoding those bytes into a bitmap sampled down to the
 * size given at construction.
 */
package com.lanbetor.doorskinworld.images.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An ImageWorker that downloads pictures over HTTP and decodes them no larger than its size.
 */
public class ImageFetcher extends ImageWorker {
	private static final String TAG = "ImageFetcher";
	private final int mImageSize;

	/**
	 * @param imageSize the longest side, in pixels, that a decoded picture may have
	 */
	public ImageFetcher(Context context, int imageSize) {
		super(context);
		mImageSize = imageSize;
	}

	@Override
	protected byte[] download(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Anything but 200, a redirect included, is logged and gives null, so nothing is
			// cached for it.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w(TAG, connection.getResponseCode() + " for " + url);
				return null;
			}
			return ImageCache.readFully(connection.getInputStream());
		} catch (IOException e) {
			Log.e(TAG, "download " + url, e);
			return null;
		} finally {
			if (connection != null) {
				// Disconnects on every path, after readFully has closed the stream.
				connection.disconnect();
			}
		}
	}

	/**
	 * Decodes every second, fourth, ... pixel, as few as keep the longest side within the size.
	 */
	@Override
	protected Bitmap decode(byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sampleSize = 1;
		// With a size of 200, a 1000 x 600 picture tries 1000, 500, 250 and then 125, so
		// sampleSize is 8 and the bitmap is 125 x 75.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > mImageSize) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		// Returns null when the data can't be decoded; the task then shows nothing.
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
