/*
 * Shows an extra page image with a link and handles its input. The AndroidComic constructor loads
 * extras/extra<N>.jpg and takes its link from entry N-1 of getExtraHyperlinks. present draws the
 * image at offset y with the moreComics overlay on the last extra and readNow on every other
 * extra. Taps outside the bottom strip, and the D-pad center key, open the link in a browser.
 * Scrolling and key handling match ComicPage. Turns move between extras and wrap back to the comic
 * pages, with no monetize check.
 */
package com.fenredex.classiccomicreader.framework;

import android.util.Log;
import android.view.KeyEvent;

import com.fenredex.classiccomicreader.interfaces.Comic;
import com.fenredex.classiccomicreader.interfaces.Graphics;
import com.fenredex.classiccomicreader.interfaces.Input;
import com.fenredex.classiccomicreader.interfaces.Page;
import com.fenredex.classiccomicreader.interfaces.Pixmap;

import java.util.List;

public class ExtraPage extends Page {

	public static final int UP_KEY = KeyEvent.KEYCODE_DPAD_UP;
	public static final int DOWN_KEY = KeyEvent.KEYCODE_DPAD_DOWN;
	public static final int LEFT_KEY = KeyEvent.KEYCODE_DPAD_LEFT;
	public static final int RIGHT_KEY = KeyEvent.KEYCODE_DPAD_RIGHT;
	public static final int CENTER_KEY = KeyEvent.KEYCODE_DPAD_CENTER;
	AndroidComic aComic;
	Pixmap thisPage;
	String hyperlink;

	/**
	 * Runs only the Page constructor; the AndroidComic overload below is the one that loads the
	 * image and the link.
	 */
	public ExtraPage(Comic comic, int maxPages, int currentPage) {
		super(comic, maxPages, currentPage);
		
	}

	public ExtraPage(AndroidComic comic, int maxPages, int currentPage) {
		super(comic, maxPages, currentPage);
		aComic = comic;
		Log.d("Comic", currentPage + "");
		// The list index is one below the page number: extra 1 reads entry 0.
		hyperlink = aComic.getExtraHyperlinks().get(currentPage-1);
		Log.d("Comic", hyperlink);
		// Extra 1 loads "extras/extra1.jpg".
		thisPage = comic.getGraphics().newPixmap(
				"extras/extra" + currentPage + ".jpg", Graphics.PixmapFormat.RGB565);
		y = 0;
		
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
		
		// The overlay is drawn at the top-left corner over the page image: moreComics on the last
		// extra and readNow on all others.
		if (currentPageNumber == maxPages){
			g.drawPixmap(AndroidComic.moreComics, 0, 0);
		}
		else {
			g.drawPixmap(AndroidComic.readNow, 0, 0);
			
			
		}

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

		// Replays a turn stored in ActivityBridge, as ComicPage does; this class's turnPage leaves
		// the flag as it is.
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
				// Any exception from get ends this frame's gesture handling, and null entries are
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
				else{
					aComic.openLink(hyperlink);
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

			case Input.KeyEvent.KEY_DOWN:
				if (event.keyCode == UP_KEY) {
					y -= 12;

					if (y < 0) {
						y = 0;
					}

				} else if (event.keyCode == DOWN_KEY) {
					float heightToWidth = (float) aComic.getHeight() / aComic.getWidth();
					float srcHeight = thisPage.getWidth() * heightToWidth;
					// The limit matches the SCROLL gesture case, so a D-pad scroll cannot move
					// past the gesture range.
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
					turnPage(-1);
				}
				else if (event.keyCode == RIGHT_KEY) {
					turnPage(1);
				}
				else if (event.keyCode == CENTER_KEY) {
					// The DPAD center key opens the link, just as a tap does.
					aComic.openLink(hyperlink);
				}
				break;
			}

		}

	}

	/**
	 * Unlike ComicPage.turnPage, this is private and never opens MonetizeActivity.
	 */
	private void turnPage(int direction) {
		if (direction == 1 || direction == -1) {
			if (direction == 1) {
				
				//right
				if (currentPageNumber == maxPages){
					// Forward from the last extra returns to comic page 1, and back from extra 1
					// goes to the last comic page, which closes the ring with ComicPage.
					comic.setPage(new ComicPage(aComic, aComic.getMaxPages(), 1));
				}
				else{
					comic.setPage(new ExtraPage(aComic, maxPages, currentPageNumber+1));
				}
			} else if (direction == -1) {
				//left
				if (currentPageNumber == 1) {
					comic.setPage(new ComicPage(aComic,aComic.getMaxPages(), aComic.getMaxPages()));
				}
				else {
					comic.setPage(new ExtraPage(aComic,maxPages, currentPageNumber - 1));
				}
			}
		}
		
	}
}
