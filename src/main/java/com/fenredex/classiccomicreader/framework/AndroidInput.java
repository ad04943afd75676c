/*
 * Implements Input by handing key events to KeyboardHandeler and gesture events to TouchHandler,
 * both attached to the given view.
 */
package com.fenredex.classiccomicreader.framework;

import android.view.View;

import com.fenredex.classiccomicreader.interfaces.Input;

import java.util.List;

public class AndroidInput implements Input {

	TouchHandler touchHandler;
	KeyboardHandeler keyHandler;
	AndroidComic comic;

	public AndroidInput(AndroidComic comic, View view) {

		keyHandler = new KeyboardHandeler(view);
		// AndroidComic.onTouchEvent reaches this handler's gestureScanner through the touchHandler
		// field.
		touchHandler = new TouchHandler(comic, view);
	}

	@Override
	public List<KeyEvent> getKeyEvents() {
		return keyHandler.getKeyEvents();
	}

	@Override
	public List<GestureEvent> getGestureEvents() {
		return touchHandler.getGestureEvents();
	}
}
