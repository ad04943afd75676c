/*
 * Shows one comic page image and handles its input. The constructor loads pages/page<N>.jpg and
 * saves N as the last read page. On each frame, update drains queued key and gesture events, which
 * scroll the offset y or turn the page, and present draws the image at y. A turn builds the
 * neighbouring page and hands it to comic.setPage. Past the last page the turn moves to the first
 * ExtraPage, and before page 1 it moves to the last ExtraPage. On pages 3, 10, 17 and so on, a
 * turn first opens MonetizeActivity and leaves the direction in ActivityBridge so that resume can
 * replay it.
 */
package com.fenredex.classiccomicreader.framework;

import android.view.KeyEvent;

import com.fenredex.classiccomicreader.interfaces.Graphics;
import com.fenredex.classiccomicreader.interfaces.Input;
import com.fenredex.classiccomicreader.interfaces.Page;
import com.fenredex.classiccomicreader.interfaces.Pixmap;

import java.util.List;

public class ComicPage extends Page {

	public static final int UP_KEY = KeyEvent.KEYCODE_DPAD_UP;
	public static final int DOWN_KEY = KeyEvent.KEYCODE_DPAD_DOWN;
	public static final int LEFT_KEY = KeyEvent.KEYCODE_DPAD_LEFT;
	public static final int RIGHT_KEY = KeyEvent.KEYCODE_DPAD_RIGHT;
	AndroidComic aComic;
	Pixmap thisPage;

	public ComicPage(AndroidComic comic, int maxPages, int currentPage) {
		super(comic, maxPages, currentPage);
		aComic = comic;
		thisPage = comic.getGraphics().newPixmap(
				"pages/page" + currentPage + ".jpg", Graphics.PixmapFormat.RGB565);
		y = 0;
		
		// Saving happens on construction, so every page that is shown becomes the resume point for
		// the next launch.
		comic.getDataManager().saveLastReadPage(currentPageNumber);
	}

	@Override
	public void update(float deltaTime) {
		Input input = comic.getInput();
		List<Input.KeyEvent> keyEvents = input.getKeyEvents();
		List<Input.GestureEvent> gestureEvents = input.getGestureEvents();

		processKeyEvents(keyEvents);
		processGestureEvents(gestureEvents);

	}

	@Override
	public void present(float deltaTime) {

		Graphics g = comic.getGraphics();

		

		g.drawComic(thisPage, y);

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

		// Replays a turn that was stored in ActivityBridge; turnPage skips the monetize check
		// while the flag is set, so the replayed turn goes through.
		if (ActivityBridge.turnPage){
			turnPage(ActivityBridge.sectionDirection);
		}
	}

	@Override
	public void dispose() {
		thisPage.dispose();

	}

	private void processGestureEvents(List<Input.GestureEvent> gestureEvents) {
		int len = gestureEvents.size();

		for (int i = 0; i < len; i++) {
			Input.GestureEvent event = null;
			try {
				// Any exception from get ends event handling for this frame, and null entries are
				// skipped.
				event = gestureEvents.get(i);
			} catch (Exception e) {
				return;
			}
			if (event == null)
				continue;

			switch (event.type) {

			case Input.GestureEvent.TAP:
				//bottom corners are turn page buttons
				if (event.y > 80){
					if (event.x < 20){
						this.turnPage(-1);
						break;
					}
					else if (event.x > 80){
						this.turnPage(1);
					}
				}
				
				
					break;
			case Input.GestureEvent.SCROLL:
				// scroll by a percentage of the visible page height
				float heightToWidth = (float) aComic.getHeight() / aComic.getWidth();
				float srcHeight = thisPage.getWidth() * heightToWidth;
				int yDiff = (int) ((event.y * srcHeight)/100);
				y += yDiff;
				int maxYDown = (int) (thisPage.getHeight() - srcHeight);

				
				if (y > maxYDown) {
					y = maxYDown;
				}
				// This check runs after the maxYDown clamp, so when the image is shorter than the
				// visible area and maxYDown is negative, y still ends at 0.
				if (y < 0) {
					y = 0;
				}
				break;
			case Input.GestureEvent.SWIPE_TO_RIGHT:
				turnPage(1);
				break;
			case Input.GestureEvent.SWIPE_TO_LEFT:
				turnPage(-1);
				break;
			}

		}

	}

	private void processKeyEvents(List<Input.KeyEvent> keyEvents) {
		int len = keyEvents.size();

		for (int i = 0; i < len; i++) {
			Input.KeyEvent event = null;
			try {
				event = keyEvents.get(i);
			} catch (Exception e) {
				return;
			}
			if (event == null)
				continue;

			switch (event.type) {

			// D-pad up and down scroll 12 units per key press; left and right act on key release
			// and turn the page instead.
			case Input.KeyEvent.KEY_DOWN:
				if (event.keyCode == UP_KEY) {
					y -= 12;

					if (y < 0) {
						y = 0;
					}

				} else if (event.keyCode == DOWN_KEY) {
					float heightToWidth = (float) aComic.getHeight() / aComic.getWidth();
					float srcHeight = thisPage.getWidth() * heightToWidth;
					// The scroll limit is the same as in the SCROLL gesture case, so key scrolling
					// stays within the same range.
					int maxYDown = (int) (thisPage.getHeight() - srcHeight);
					
					y += 12;

					if (y > maxYDown) {
						y = maxYDown;
					}
					if (y < 0) {
						y = 0;
					}

				}
				break;

			case Input.KeyEvent.KEY_UP:
				if (event.keyCode == LEFT_KEY) {
					//left
					turnPage(-1);
				}
				else if (event.keyCode == RIGHT_KEY) {
					//right
					turnPage(1);
				}
				
				break;
			}

		}

	}
	
	
	public void turnPage(int direction) {
		if (direction == 1 || direction == -1) {
			boolean showMonetize = false;
			if (!ActivityBridge.turnPage){
				// Marks pages 3, 10, 17, ... that are below maxPages, so the last page is never a
				// monetize stop; with maxPages 1 the loop body never runs.
				for (int i = 3; i < maxPages; i+=7){
					if (this.currentPageNumber == i){
						showMonetize = true;
						break;
					}
				}
			}
			if (showMonetize){
				// ActivityBridge.turnPage is not set here; resume replays the stored direction
				// only once that flag is true.
				ActivityBridge.sectionDirection = direction;
				aComic.startMonetizeActivity();
				
			}
			else{
				// The flag is cleared before setPage, so the new page's resume does not replay the
				// same turn again.
				ActivityBridge.turnPage = false;
				if (direction == 1) {
	
					//right
					if (currentPageNumber == maxPages){
						// Comic pages and extra pages form a ring: forward from the last comic
						// page opens extra 1, and back from page 1 opens the last extra.
						comic.setPage(new ExtraPage(aComic, aComic.getMaxExtraPages(), 1));
					}
					else{
						comic.setPage(new ComicPage(aComic, maxPages, currentPageNumber+1));
					}
				} else if (direction == -1) {
					//left
					if (currentPageNumber > 1) {
						comic.setPage(new ComicPage(aComic,maxPages, currentPageNumber - 1));
					}
					else if (currentPageNumber == 1) {
						comic.setPage(new ExtraPage(aComic,aComic.getMaxExtraPages(), aComic.getMaxExtraPages()));
					}
				}
			}
		}
		
	}
}
