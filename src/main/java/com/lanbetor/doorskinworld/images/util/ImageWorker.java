/*
 * Shows pictures in ImageViews. loadImage serves the memory cache at once, or queues a LoadTask on
 * a two-thread pool shared by all workers. The task tries the disk cache, then a download, caches
 * what it gets and decodes it with the subclass's decode. The result is posted back to the main
 * thread and shown only if the view's tag is still that task, so a recycled view never gets a
 * stale picture. addImageCache must be called before loading, flushing or closing.
 */
package com.lanbetor.doorskinworld.images.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Loads pictures by URL into ImageViews off the main thread, through an ImageCache. A view's
 * pending load is kept as its tag until the picture is shown or the load is cancelled.
 */
public abstract class ImageWorker {
	private static final int FADE_IN_TIME = 200;
	/**
	 * Static, so all workers share these two threads.
	 */
	private static final ExecutorService sExecutor = Executors.newFixedThreadPool(2);

	private final Resources mResources;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private ImageCache mImageCache;
	private boolean mFadeIn = true;
	/**
	 * Volatile because LoadTask reads it on pool threads while the main thread sets it.
	 */
	private volatile boolean mExitTasksEarly;

	protected ImageWorker(Context context) {
		mResources = context.getResources();
	}

	/**
	 * Gives this worker its own cache in the folder that params names. The fragment manager is not
	 * needed for that.
	 */
	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams params) {
		mImageCache = new ImageCache(params);
	}

	public void setImageFadeIn(boolean fadeIn) {
		mFadeIn = fadeIn;
	}

	/**
	 * While set, no picture is read or downloaded; those in the memory cache still show.
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
	}

	/**
	 * Shows the picture at url in imageView: at once from the memory cache, else once a background
	 * task has read it from the disk cache or downloaded it. refresh true passes over both caches
	 * and downloads the picture again.
	 */
	public void loadImage(String url, ImageView imageView, boolean refresh) {
		// Clears any earlier load first, so at most one task is tagged on a view.
		cancelWork(imageView);
		Bitmap bitmap = refresh ? null : mImageCache.getBitmapFromMemCache(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else if (!mExitTasksEarly) {
			// Blank while the new picture loads, instead of the view's previous picture.
			imageView.setImageDrawable(null);
			LoadTask task = new LoadTask(url, imageView, refresh);
			// Tagged before submitting, so the task is already the tag when its result is posted
			// back.
			imageView.setTag(task);
			task.mFuture = sExecutor.submit(task);
		}
	}

	/**
	 * Cancels the view's pending load, if it has one; its picture will not be shown.
	 */
	public static void cancelWork(ImageView imageView) {
		Object tag = imageView.getTag();
		if (tag instanceof LoadTask) {
			// Clearing the tag is what keeps the result off the view. cancel(true) only
			// interrupts, and a task already past its start still runs and fills the caches.
			imageView.setTag(null);
			((LoadTask) tag).mFuture.cancel(true);
		}
	}

	/**
	 * Blocks until the disk cache has written all it was given.
	 */
	public void flushCache() {
		mImageCache.flush();
	}

	public void closeCache() {
		mImageCache.close();
	}

	/**
	 * The picture's file as it is served, or null when it can't be had.
	 */
	protected abstract byte[] download(String url);

	protected abstract Bitmap decode(byte[] data);

	private void showBitmap(ImageView imageView, Bitmap bitmap) {
		// Fades from transparent to the picture over FADE_IN_TIME, 200 ms.
		if (mFadeIn) {
			TransitionDrawable drawable = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(Color.TRANSPARENT), new BitmapDrawable(mResources, bitmap) });
			imageView.setImageDrawable(drawable);
			drawable.startTransition(FADE_IN_TIME);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	private class LoadTask implements Runnable {
		final String mUrl;
		final ImageView mImageView;
		final boolean mRefresh;
		Future<?> mFuture;

		LoadTask(String url, ImageView imageView, boolean refresh) {
			mUrl = url;
			mImageView = imageView;
			mRefresh = refresh;
		}

		@Override
		public void run() {
			// Checked only at the start: a task cancelled or paused after this point still reads,
			// downloads and caches.
			if (mExitTasksEarly || Thread.currentThread().isInterrupted()) {
				return;
			}
			// A refresh skips the disk copy and overwrites it with a fresh download.
			byte[] data = mRefresh ? null : mImageCache.getFromDiskCache(mUrl);
			if (data == null) {
				data = download(mUrl);
				if (data != null) {
					mImageCache.addToDiskCache(mUrl, data);
				}
			}
			final Bitmap bitmap = data == null ? null : decode(data);
			if (bitmap == null) {
				// A failed download or undecodable data ends the task with nothing posted, so the
				// view stays blank.
				return;
			}
			mImageCache.addBitmapToMemCache(mUrl, bitmap);
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					// Only the view's latest load may show; a later loadImage or cancelWork has
					// changed the tag.
					if (mImageView.getTag() == LoadTask.this) {
						mImageView.setTag(null);
						showBitmap(mImageView, bitmap);
					}
				}
			});
		}
	}
}
