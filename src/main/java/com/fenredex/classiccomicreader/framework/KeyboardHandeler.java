/*
 * Turns the view's key events into pooled KeyEvent objects. The UI thread appends them to a buffer
 * in onKey, and the reader's thread takes them with getKeyEvents, which swaps the buffer into the
 * list it returns. Both sides lock the handler. The returned list stays valid only until the next
 * getKeyEvents call, when its objects go back to the pool for reuse.
 */
package com.fenredex.classiccomicreader.framework;

import android.view.View;
import android.view.View.OnKeyListener;

import com.fenredex.classiccomicreader.interfaces.Input.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the view's key downs and key ups into a buffer and hands them to the reader one batch
 * at a time, as TouchHandler does with gestures.
 */
public class KeyboardHandeler implements OnKeyListener 
{
	Pool<KeyEvent> keyEventPool;
	List<KeyEvent> keyEvents = new ArrayList<KeyEvent>();
	List<KeyEvent> keyEventsBuffer = new ArrayList<KeyEvent>();

	public KeyboardHandeler(View view) 
	{
		Pool.PoolObjectFactory<KeyEvent> keyEventFactory = new Pool.PoolObjectFactory<KeyEvent>() 
			{
				@Override
				public KeyEvent createObject() 
				{
					return new KeyEvent();
				}
			};
		keyEventPool = new Pool<KeyEvent>(keyEventFactory, 100);
		view.setOnKeyListener(this);
		// The view takes the focus, in touch mode too, so that keys reach it.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	/**
	 * Returns false, so every key still reaches the activity (the menu key among them).
	 */
	@Override
	public boolean onKey(View v, int keyCode, android.view.KeyEvent event) 
	{
		// ACTION_MULTIPLE carries repeated keys or a character string in one event, and it isn't
		// recorded.
		if (event.getAction() == android.view.KeyEvent.ACTION_MULTIPLE)
			return false;

		synchronized (this) 
		{
			KeyEvent keyEvent = keyEventPool.newObject();
			keyEvent.keyCode = keyCode;
			keyEvent.keyChar = event.getUnicodeChar();
			// Any action other than down counts as up.
			if (event.getAction() == android.view.KeyEvent.ACTION_DOWN)
				keyEvent.type = KeyEvent.KEY_DOWN;
			else
				keyEvent.type = KeyEvent.KEY_UP;
			keyEventsBuffer.add(keyEvent);
		}
		return false;
	}

	/**
	 * Returns the events buffered since the last call and returns the previous batch to the pool.
	 */
	public List<KeyEvent> getKeyEvents() 
	{
		synchronized (this) 
		{
			int len = keyEvents.size();
			for (int i = 0; i < len; i++) 
			{
				// Freeing the last batch before the buffer is copied in lets the pool hand those
				// same objects to the next key events.
				keyEventPool.free(keyEvents.get(i));
			}
			keyEvents.clear();
			keyEvents.addAll(keyEventsBuffer);
			keyEventsBuffer.clear();

			return keyEvents;
		}
	}
}
