/*
 * Finds the launcher activity through the package manager rather than naming a class, and builds
 * it through setup. It gives the render thread half a second, then saves the frame buffer as a
 * lossless PNG and prints the page shown.
 */
package com.fenredex.classiccomicreader.sciencecomics.one;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.fenredex.classiccomicreader.framework.AndroidComic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, which stands in for the phone: launches the manifest's
 * launcher activity, lets its render thread draw, writes the frame buffer to target/screen.png
 * and prints the page shown. Run it with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
		// The cast assumes the launcher activity extends AndroidComic.
		AndroidComic comic = (AndroidComic) controller.get();
		// The 500 ms wait is fixed, so the saved image shows whatever the render thread has drawn
		// by then.
		Thread.sleep(500);
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			comic.getFrameBuffer().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Showing page " + comic.getCurrentPage().currentPageNumber + " of "
				+ comic.getMaxPages() + "; frame buffer written to target/screen.png");
		// Pausing joins the render thread so it doesn't outlive the test.
		controller.pause();
	}
}
