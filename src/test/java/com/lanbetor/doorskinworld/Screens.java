/*
 * Base class for screen tests: each test gets its own CatalogueServer, started before the test and
 * stopped after it, and subclasses can read its request count. The static helpers open a brand
 * screen, follow the last started activity after a Parcel round trip, compare a shown picture with
 * a served file, and poll the main looper. waitUntil is the shared loop: it idles the looper,
 * checks a condition, sleeps 10 ms and gives up after 500 tries.
 */
package com.lanbetor.doorskinworld;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Parcel;
import android.widget.ImageView;

import com.lanbetor.doorskinworld.ui.BrandActivity;
import com.lanbetor.doorskinworld.util.Key;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import catalogue.CatalogueServer;

/**
 * Test helper: moves from screen to screen as the system would, and waits for background work.
 * Tests that extend it have the catalogue server stand-in running.
 */
public abstract class Screens {
	protected CatalogueServer server;

	@Before
	public void startServer() throws Exception {
		server = new CatalogueServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Building the brand screen starts its catalogue load as an AsyncTask; the method returns only
	 * after that task and its result have run.
	 */
	public static BrandActivity openBrand(int brand) throws Exception {
		BrandActivity activity = Robolectric.buildActivity(BrandActivity.class,
				new Intent().putExtra(Key.BRAND, brand)).setup().get();
		waitForTasks();
		return activity;
	}

	/**
	 * Starts the activity that from started last, with its intent parcelled as on a device.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws Exception {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", started);
		// The intent is written to a Parcel and read back, so every extra, such as a DoorSkin,
		// must survive parcelling just as between activities on a device.
		Parcel parcel = Parcel.obtain();
		started.writeToParcel(parcel, 0);
		// The parcel is rewound to its start before reading, since writing leaves the position at
		// the end.
		parcel.setDataPosition(0);
		Intent intent = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		// The test class loader is set so that the app's Parcelable extras can be found when they
		// are read.
		intent.setExtrasClassLoader(Screens.class.getClassLoader());
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static void waitUntil(Callable<Boolean> done) throws Exception {
		// 500 rounds of a 10 ms sleep give about five seconds, plus the looper's work, before the
		// test fails.
		for (int i = 0; i < 500; i++) {
			// The main looper is idled before each check so that results posted by background
			// threads can arrive.
			shadowOf(getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}

	/**
	 * Whether the view shows the picture that the catalogue server stand-in serves as stubs/images/FILE,
	 * faded in or straight from the memory cache.
	 */
	public static boolean showsServed(ImageView view, String file) {
		Drawable drawable = view.getDrawable();
		if (drawable instanceof TransitionDrawable) {
			// With the fade-in on, the view holds a transition whose layer 1 is the new picture.
			drawable = ((TransitionDrawable) drawable).getDrawable(1);
		}
		BitmapFactory.Options served = new BitmapFactory.Options();
		// Only the file's bounds are decoded; a missing file leaves a width that is not above 0,
		// so the method returns false.
		served.inJustDecodeBounds = true;
		BitmapFactory.decodeFile("stubs/images/" + file, served);
		// Only the width and height are compared, not the pixels.
		return drawable instanceof BitmapDrawable && served.outWidth > 0
				&& ((BitmapDrawable) drawable).getBitmap().getWidth() == served.outWidth
				&& ((BitmapDrawable) drawable).getBitmap().getHeight() == served.outHeight;
	}

	/**
	 * Waits for the AsyncTasks, such as a brand screen's catalogue load, and their results.
	 */
	public static void waitForTasks() throws Exception {
		// The cast relies on AsyncTask's shared pool being a ThreadPoolExecutor.
		final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// The pool counts as done only when no task is running and none is queued.
		waitUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		// One more idle runs any onPostExecute that the last task posted after the pool went
		// quiet.
		shadowOf(getMainLooper()).idle();
	}
}
