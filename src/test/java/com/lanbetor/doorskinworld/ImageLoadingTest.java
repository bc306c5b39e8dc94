/*
 * Tests loading over HTTP against the local CatalogueServer: fetching a brand's catalogue in
 * online mode, and ImageFetcher's path from download to memory cache to disk cache. Online mode is
 * a static flag, so it is turned off after every test. Native graphics mode lets real PNG bytes
 * decode into bitmaps whose pixels and sizes can be compared. Network work runs on background
 * threads, so the tests poll or sleep and then idle the main looper before asserting.
 */
package com.lanbetor.doorskinworld;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lanbetor.doorskinworld.images.util.ImageCache;
import com.lanbetor.doorskinworld.images.util.ImageFetcher;
import com.lanbetor.doorskinworld.images.util.ImageWorker;
import com.lanbetor.doorskinworld.pojo.DoorSkin;
import com.lanbetor.doorskinworld.ui.BrandActivity;
import com.lanbetor.doorskinworld.util.CommonUtil;
import com.lanbetor.doorskinworld.util.Constants;
import com.lanbetor.doorskinworld.util.HttpHelper;
import com.lanbetor.doorskinworld.util.Key;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadingTest extends Screens {
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void offlineAgain() {
		Constants.API_ONLINE_OFFLINE_MODE = 0;
	}

	/**
	 * Opens a brand's first category and returns the DoorSkin sent to the category screen, or null
	 * when the brand screen starts nothing.
	 */
	private DoorSkin openFirstCategory(int brand) throws Exception {
		BrandActivity activity = openBrand(brand);
		activity.getListView().performItemClick(null, 0, 0);
		// The brand screen must stay open even when the catalogue fails to load.
		assertFalse(activity.isFinishing());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : (DoorSkin) intent.getParcelableExtra("doorskin");
	}

	@Test
	public void onlineModeGetsTheBundledCatalogueFromTheServer() throws Exception {
		// Setting the flag to 1 makes the brand screen fetch its catalogue over HTTP instead of
		// reading the bundled resource.
		Constants.API_ONLINE_OFFLINE_MODE = 1;
		DoorSkin online = openFirstCategory(Key.INT_TEXAS);
		DoorSkin bundled = new HttpHelper().doExecuteLocal(context,
				CommonUtil.getAPIRawResourceForBrand(context, Key.INT_TEXAS));
		// The two DoorSkins are compared as JSON, so every field of both object trees has to
		// match.
		assertEquals(new Gson().toJson(bundled), new Gson().toJson(online));

		// With the server stopped, the request returns null, no category screen starts, and the
		// user gets a toast instead.
		server.stop();
		assertNull(new HttpHelper().doExecuteReq(CommonUtil.getAPIUrlForBrand(Key.INT_TEXAS)));
		assertNull(openFirstCategory(Key.INT_TEXAS));
		assertEquals("Catalogue not loaded.", ShadowToast.getTextOfLatestToast());
	}

	private ImageFetcher fetcher() {
		ImageFetcher fetcher = new ImageFetcher(context, 100);
		// The disk cache lives in the "test" folder under the app's cache directory, which the
		// file count below checks.
		fetcher.addImageCache(null, new ImageCache.ImageCacheParams(context, "test"));
		// Without the fade-in the view holds a plain BitmapDrawable, which the cast below needs.
		fetcher.setImageFadeIn(false);
		return fetcher;
	}

	private static void waitForPicture(final ImageView view) throws Exception {
		Screens.waitUntil(() -> view.getDrawable() != null);
	}

	@Test
	public void aPictureIsDownloadedOnceThenServedFromTheCaches() throws Exception {
		String url = Constants.SERVER + "texas/TX101.png";
		ImageFetcher fetcher = fetcher();
		ImageView view = new ImageView(context);
		fetcher.loadImage(url, view, false);
		waitForPicture(view);
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		byte[] file = Files.readAllBytes(Paths.get("stubs/images/texas/TX101.png"));
		Bitmap served = BitmapFactory.decodeByteArray(file, 0, file.length);
		// Only the corner pixel is compared because the shown bitmap may be scaled down from the
		// file.
		assertEquals(served.getPixel(0, 0), shown.getPixel(0, 0));
		assertTrue(shown.getHeight() <= 100);
		// The request count after the first download is the baseline: neither later load may add
		// to it.
		int requests = server.getRequestCount();

		ImageView again = new ImageView(context);
		fetcher.loadImage(url, again, false);
		// No wait here: a hit in the memory cache sets the drawable during loadImage itself.
		assertNotNull(again.getDrawable());
		fetcher.flushCache();
		fetcher.closeCache();
		// Flushing and closing writes the picture to disk, leaving exactly one file in the cache
		// folder.
		assertEquals(1, new File(context.getCacheDir(), "test").listFiles().length);

		ImageView fromDisk = new ImageView(context);
		// A new fetcher starts with an empty memory cache, so this load must come from the disk
		// cache; the unchanged request count proves no download happened.
		fetcher().loadImage(url, fromDisk, false);
		waitForPicture(fromDisk);
		assertEquals(requests, server.getRequestCount());
	}

	/**
	 * The 200 ms sleep gives background loads time to finish; idling then delivers any result they
	 * posted to the main thread.
	 */
	private static void settle() throws Exception {
		Thread.sleep(200);
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void cancelledAndPausedLoadsShowNothing() throws Exception {
		String url = Constants.SERVER + "texas/TX102.png";
		ImageFetcher fetcher = fetcher();
		ImageView cancelled = new ImageView(context);
		fetcher.loadImage(url, cancelled, false);
		// The first view's work is cancelled; a second load of the same URL shows that the picture
		// itself loads fine, and after settling the cancelled view must still be empty.
		ImageWorker.cancelWork(cancelled);
		ImageView loaded = new ImageView(context);
		fetcher.loadImage(url, loaded, false);
		waitForPicture(loaded);
		settle();
		assertNull(cancelled.getDrawable());

		int requests = server.getRequestCount();
		// With exit-tasks-early set, a new load shows nothing and sends no request.
		fetcher.setExitTasksEarly(true);
		ImageView paused = new ImageView(context);
		fetcher.loadImage(Constants.SERVER + "texas/TX103.png", paused, false);
		settle();
		assertNull(paused.getDrawable());
		assertEquals(requests, server.getRequestCount());
	}
}
