/*
 * Renders the launcher screen under Robolectric. It starts CatalogueServer and resolves which
 * activity in this package answers MAIN/LAUNCHER. It builds and sets up that activity, then drains
 * the main looper so posted work runs. Finally it draws the window's decor view into a bitmap
 * written as a PNG. The server is stopped in finally, so it never outlives the run, even if
 * launching fails.
 */
package com.lanbetor.doorskinworld;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import catalogue.CatalogueServer;

/**
 * The start, not a test: runs the catalogue server stand-in, launches the activity that answers
 * the app's MAIN/LAUNCHER intent and saves its screen as target/screen.png.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		CatalogueServer server = new CatalogueServer();
		try {
			Context context = RuntimeEnvironment.getApplication();
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(context.getPackageName());
			// Resolved rather than named, so the run follows whatever the manifest declares.
			ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
			intent.setClassName(context, info.activityInfo.name);
			Class<Activity> launcher = (Class<Activity>) Class.forName(info.activityInfo.name);
			// setup() takes the activity through create, start and resume and makes it visible.
			Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
			// Runs work posted during startup, such as picture results, before drawing.
			shadowOf(getMainLooper()).idle();
			View screen = activity.getWindow().getDecorView();
			// setup has laid out the decor view, so its size is the screen's.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream("target/screen.png");
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Saved " + activity.getLocalClassName() + " as target/screen.png");
		} finally {
			server.stop();
		}
	}
}
