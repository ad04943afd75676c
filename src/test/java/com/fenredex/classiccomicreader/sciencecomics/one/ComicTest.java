/*
 * Drives the whole reader through Robolectric. Each test launches the Comic activity and sends
 * keys, touches and menu picks the way the framework delivers them. Because the render thread
 * applies input on its own time, the tests poll the page, the scroll offset or frame-buffer
 * pixels. Gesture helpers stamp events with real times, so the pages see real speeds, and waitFor
 * bounds every poll at five seconds. The @Before and @After hooks reset static bridge state and
 * stop the render thread, so nothing from one test reaches the next.
 */
package com.fenredex.classiccomicreader.sciencecomics.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.fenredex.classiccomicreader.framework.ActivityBridge;
import com.fenredex.classiccomicreader.framework.AndroidPixmap;
import com.fenredex.classiccomicreader.framework.ExtraPage;
import com.fenredex.classiccomicreader.framework.MonetizeActivity;
import com.fenredex.classiccomicreader.interfaces.Graphics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The reader's jobs, through the launched Comic with events sent as a phone sends them and its
 * render thread acting on them.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicTest {
	ActivityController<Comic> controller;
	Comic comic;

	@Before
	public void resetBridge() {
		// Static fields keep their values from one test to the next.
		ActivityBridge.turnPage = false;
		ActivityBridge.sectionDirection = 0;
	}

	@After
	public void stopRenderThread() {
		// pause joins the render thread, so it is skipped when a test never launched or already
		// paused.
		if (comic != null && comic.isResumed())
			controller.pause();
	}

	void launch() {
		controller = Robolectric.buildActivity(Comic.class).setup();
		comic = controller.get();
	}

	/** Saves the page through the app's data manager, then launches, which shows it. */
	void launchAt(int page) {
		// A throwaway activity supplies the data manager, so the saved page is in storage before
		// the real launch reads it.
		Robolectric.buildActivity(Comic.class).create().get().getDataManager().saveLastReadPage(page);
		launch();
	}

	static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		// Sleeping between polls yields to the render thread. 5 ms steps allow about 1000 polls
		// before failing.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			SystemClock.sleep(5);
		}
	}

	void waitForPage(int page) {
		// The ExtraPage check keeps a page-number match from counting while an extra page is
		// shown.
		waitFor("page " + page, () -> comic.getCurrentPage().currentPageNumber == page
				&& !(comic.getCurrentPage() instanceof ExtraPage));
	}

	/** A key press, delivered to the window's views as a phone delivers it. */
	void key(int keyCode) {
		// Dispatching to the decor view rather than the activity lets the focused view's key
		// listener see the key first, as it would on a phone.
		comic.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		comic.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	void touch(long downTime, long time, int action, float x, float y) {
		// The gap between downTime and time is what gives a gesture its speed.
		comic.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, x, y, 0));
	}

	void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		touch(t, t, MotionEvent.ACTION_DOWN, x, y);
		// A 50 ms press with no movement in between.
		touch(t, t + 50, MotionEvent.ACTION_UP, x, y);
	}

	/** A move from (x, y) to (x2, y2) in steps of 20 ms: fast and short, or slow and long. */
	void drag(float x, float y, float x2, float y2, int steps) {
		long t = SystemClock.uptimeMillis();
		touch(t, t, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= steps; i++)
			touch(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + (x2 - x) * i / steps, y + (y2 - y) * i / steps);
		touch(t, t + 20 * steps, MotionEvent.ACTION_UP, x2, y2);
	}

	/** The activity that the comic starts next, from the render thread or the menu. */
	Intent nextStarted() {
		// The start can come from the render thread a moment after the input, so this polls before
		// taking it.
		waitFor("an activity to start", () -> shadowOf(comic).peekNextStartedActivity() != null);
		return shadowOf(comic).getNextStartedActivity();
	}

	/** Equal but for the frame buffer's RGB 565 and the JPEG's rounding. */
	static boolean near(int expected, int actual) {
		// Each channel may differ by up to 12 out of 255, and alpha isn't compared.
		return Math.abs(Color.red(expected) - Color.red(actual)) <= 12
				&& Math.abs(Color.green(expected) - Color.green(actual)) <= 12
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) <= 12;
	}

	int assetColour(String fileName) throws Exception {
		// Tests compare frame-buffer pixels at other positions with this single sample, so they
		// pass only where the asset's colour matches it there.
		return BitmapFactory.decodeStream(comic.getAssets().open(fileName)).getPixel(20, 20);
	}

	void waitForColour(String what, int expected, int x, int y) {
		waitFor(what, () -> near(expected, comic.getFrameBuffer().getPixel(x, y)));
	}

	@Test
	public void launchesFullScreenAtTheLastReadPageAndKeepsTheScreenOn() {
		launch();
		// Page 1 here comes from a fresh store, since this test hasn't saved any last-read page
		// yet.
		assertEquals(1, comic.getCurrentPage().currentPageNumber);
		assertTrue((comic.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// A held wake lock is how the test sees the screen kept on.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		waitForPage(2);
		// Pausing releases the lock. Stop and destroy then end the first activity before the
		// second launch reads the saved page 2.
		controller.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.stop().destroy();

		launch();
		assertEquals(2, comic.getCurrentPage().currentPageNumber);
	}

	@Test
	public void howToUseShowsOnLaunchUntilDontShowAgain() {
		launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the dismissal that the click queued.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		controller.pause();

		launch();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue("Ok leaves it on for the next launch", dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		controller.pause();

		launch();
		// The latest dialog is still the one from the second launch, so the third launch showed
		// none.
		assertSame("Don't Show Again keeps it away", dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void swipesTapsAndDpadTurnPagesAndSaveTheLastReadPage() {
		launchAt(5);
		drag(250, 200, 50, 200, 2); // finger to the left
		waitForPage(6);
		drag(50, 200, 250, 200, 2); // finger to the right
		waitForPage(5);
		// x = 310 and x = 10 lie near the right and left edges of the 320-wide screen.
		tap(310, 460);
		waitForPage(6);
		tap(10, 460);
		waitForPage(5);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		waitForPage(6);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		waitForPage(5);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		waitForPage(6);
		// Every turn saves the page, so the last one, 6, is what is stored.
		assertEquals(6, comic.getDataManager().getLastReadPage());
	}

	@Test
	public void dragsAndDpadScrollThePageWithinItsTopAndBottom() {
		launch();
		// The page is 320 x 496 and the screen shows 470 of its rows at 320 x 470.
		int bottom = 496 - 470;
		drag(160, 400, 160, 380, 1); // finger up: 4% of the visible rows
		// The page turns the 20-pixel drag into an 18-row move.
		waitFor("a scroll down", () -> comic.getCurrentPage().y == 18);
		drag(160, 400, 160, 100, 10);
		// A 300-pixel drag goes past the 26-row range, so the offset stops at the bottom.
		waitFor("the bottom", () -> comic.getCurrentPage().y == bottom);
		drag(160, 100, 160, 400, 10);
		waitFor("the top", () -> comic.getCurrentPage().y == 0);

		key(KeyEvent.KEYCODE_DPAD_DOWN);
		waitFor("12 rows down", () -> comic.getCurrentPage().y == 12);
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		// Each DPAD_DOWN moves 12 rows, so three presses ask for 36 and stop at 26.
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		waitFor("the bottom", () -> comic.getCurrentPage().y == bottom);
		key(KeyEvent.KEYCODE_DPAD_UP);
		waitFor("12 rows up", () -> comic.getCurrentPage().y == bottom - 12);
		key(KeyEvent.KEYCODE_DPAD_UP);
		key(KeyEvent.KEYCODE_DPAD_UP);
		waitFor("the top", () -> comic.getCurrentPage().y == 0);
	}

	/** Continue Reading on the monetize screen that the comic started, then the comic resumed. */
	void continueReading(Intent intent) {
		assertEquals(MonetizeActivity.class.getName(), intent.getComponent().getClassName());
		// Pausing the comic first matches it going to the background while the monetize screen is
		// in front.
		controller.pause();
		MonetizeActivity monetize = Robolectric.buildActivity(MonetizeActivity.class, intent).setup().get();
		monetize.findViewById(R.id.contReading).performClick();
		assertTrue(monetize.isFinishing());
		// The turn completes during resume, so callers check the page number right after this,
		// without waiting.
		controller.resume();
	}

	@Test
	public void turnsFromMonetizePagesOpenTheMonetizeScreenFirst() {
		launchAt(3);
		drag(250, 200, 50, 200, 2);
		Intent intent = nextStarted();
		// The swipe from page 3 only opened the monetize screen; the page hasn't turned yet.
		assertEquals(3, comic.getCurrentPage().currentPageNumber);
		continueReading(intent);
		assertEquals(4, comic.getCurrentPage().currentPageNumber);
		controller.pause();

		launchAt(10);
		// Going back from page 10 also passes through the monetize screen.
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		continueReading(nextStarted());
		assertEquals(9, comic.getCurrentPage().currentPageNumber);
	}

	@Test
	public void monetizeItemButtonOpensTheItemsLink() {
		// Launched on its own, with no comic, since the item button needs none.
		MonetizeActivity monetize = Robolectric.buildActivity(MonetizeActivity.class).setup().get();
		monetize.findViewById(R.id.itemButton).performClick();
		Intent intent = shadowOf(monetize).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(monetize.getString(R.string.itemURI), intent.getDataString());
		assertFalse(monetize.isFinishing());
	}

	@Test
	public void extraPageFollowsTheLastPageAndOpensItsLink() throws Exception {
		launchAt(31);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		waitFor("the extra page", () -> comic.getCurrentPage() instanceof ExtraPage);
		// The centre shows the extra image and the top-left corner shows the overlay.
		waitForColour("the extra page", assetColour("extras/extra1.jpg"), 160, 300);
		waitForColour("its moreComics overlay", assetColour("morecomics.png"), 10, 10);

		String link = comic.getExtraHyperlinks().get(0);
		// A tap in the middle of the extra page opens its first hyperlink.
		tap(160, 200);
		assertEquals(link, nextStarted().getDataString());
		// DPAD_CENTER opens the same link from the keyboard.
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(link, intent.getDataString());

		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		// Right from the extra page wraps around to page 1.
		waitForPage(1);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		waitFor("the extra page", () -> comic.getCurrentPage() instanceof ExtraPage);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		// Left from the extra page goes back to the last page, 31.
		waitForPage(31);
		assertFalse(comic.getCurrentPage() instanceof ExtraPage);

		// A slow swipe turns no page and opens no link.
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		waitFor("the extra page", () -> comic.getCurrentPage() instanceof ExtraPage);
		controller.pause(); // no batch is taken, and no event freed, while the finger moves
		drag(250, 200, 150, 200, 10); // 500 pixels a second
		controller.resume();
		// The tap at the right edge then shows that the extra page still takes input and turns to
		// page 1.
		tap(310, 460);
		waitForPage(1);
		assertNull(shadowOf(comic).peekNextStartedActivity());
	}

	/** Opens the options menu with the menu key, which the page leaves to the activity, and picks the item. */
	void menu(int itemId) {
		key(KeyEvent.KEYCODE_MENU);
		// Picking through the window runs the activity's menu-item handling, as a tap on the item
		// would.
		assertTrue(comic.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, itemId, 0));
	}

	@Test
	public void optionsMenuItemsDoWhatTheySay() {
		launchAt(7);
		AlertDialog launchDialog = ShadowAlertDialog.getLatestAlertDialog();

		// The same item toggles between landscape and portrait.
		menu(R.id.rotatescreen);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, comic.getRequestedOrientation());
		menu(R.id.rotatescreen);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, comic.getRequestedOrientation());

		menu(R.id.firstpage);
		assertEquals(1, comic.getCurrentPage().currentPageNumber);
		// Jumping to the first page also saves it as the last read page.
		assertEquals(1, comic.getDataManager().getLastReadPage());

		menu(R.id.howtouse);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A new dialog, not the one from launch, shows the item opened its own.
		assertTrue(dialog != launchDialog && dialog.isShowing());

		menu(R.id.moreapps);
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://market.android.com/developer?pub=Northwind+Studio", intent.getDataString());

		menu(R.id.share);
		intent = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
		// The chooser wraps the actual SEND intent as its EXTRA_INTENT.
		Intent share = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text must name the app and carry its package id.
		assertTrue(text, text.contains(comic.getString(R.string.app_name))
				&& text.contains("id=com.fenredex.classiccomicreader.sciencecomics.one"));

		// Back, another key that the pages don't use, reaches the activity too.
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(comic.isFinishing());
	}

	@Test
	public void firstPageFromTheMenuNeverPullsThePageFromUnderTheRenderThread() throws Exception {
		launch();
		int page1 = assetColour("pages/page1.jpg");
		// Twenty rounds of turning forward and jumping back give any clash between the menu and
		// the render thread room to show.
		for (int i = 0; i < 20; i++) {
			key(KeyEvent.KEYCODE_DPAD_RIGHT);
			waitForPage(2);
			menu(R.id.firstpage);
			// (160, 235) is the frame buffer's centre, and it must show page 1 every time.
			waitForColour("page 1 drawn, time " + i, page1, 160, 235);
		}
	}

	@Test
	public void currentPageIsDrawnAcrossTheFrameBuffer() throws Exception {
		launch();
		int colour = assetColour("pages/page1.jpg");
		// The corners (0, 0) and (319, 469) show that the page is stretched across the whole 320 x
		// 470 buffer.
		waitForColour("page 1", colour, 0, 0);
		waitForColour("page 1 to the corner", colour, 319, 469);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		waitForColour("page 2", assetColour("pages/page2.jpg"), 160, 235);
	}

	@Test
	public void rotationRebuildsTheFrameBufferAndPortraitGoesBackToTheTop() throws Exception {
		launch();
		// +land switches the qualifiers to landscape, and configurationChange delivers the new
		// configuration to the same activity.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		// The buffer's sides swap: 470 wide and 320 high.
		assertEquals(470, comic.getFrameBuffer().getWidth());
		assertEquals(320, comic.getFrameBuffer().getHeight());
		int colour = assetColour("pages/page1.jpg");
		waitForColour("page 1 in landscape", colour, 469, 319);

		key(KeyEvent.KEYCODE_DPAD_DOWN);
		// One DPAD_DOWN moves 12 rows, as in portrait.
		waitFor("a scroll down", () -> comic.getCurrentPage().y == 12);
		// The display caches its size for a moment: let time pass, as on a phone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		// Going back to portrait resets the scroll offset to the top.
		assertEquals(0, comic.getCurrentPage().y);
		assertEquals(320, comic.getFrameBuffer().getWidth());
		waitForColour("page 1 in portrait", colour, 319, 469);
	}

	@Test
	public void graphicsDrawsTheVisibleBandAtTheScrollOffsetAndNamesAMissingAsset() {
		launch();
		// Pausing stops the render thread so it can't draw over the band drawn below.
		controller.pause();
		Bitmap bitmap = Bitmap.createBitmap(100, 400, Bitmap.Config.RGB_565);
		bitmap.eraseColor(Color.BLUE);
		Paint red = new Paint();
		red.setColor(Color.RED);
		new Canvas(bitmap).drawRect(0, 0, 100, 200, red);
		Graphics graphics = comic.getGraphics();

		// 100 x 146 rows have the frame buffer's 320 x 470 shape: rows 127 to 273 straddle the
		// change of colour at row 200, which is at row 235 of the frame buffer.
		graphics.drawComic(new AndroidPixmap(bitmap, Graphics.PixmapFormat.RGB565), 127);
		// Frame row 225 maps to page row 127 + 225 x 146 / 470, about 197, which is still red. Row
		// 245 maps to about 203, which is blue.
		assertTrue(near(Color.RED, comic.getFrameBuffer().getPixel(160, 225)));
		assertTrue(near(Color.BLUE, comic.getFrameBuffer().getPixel(160, 245)));

		try {
			// No asset exists under this name, so newPixmap throws with the file name in its
			// message.
			graphics.newPixmap("pages/page32.jpg", Graphics.PixmapFormat.RGB565);
			fail("no page 32");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("pages/page32.jpg"));
		}
	}
}
