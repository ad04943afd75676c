/*
 * Turns Android gesture callbacks into pooled GestureEvent objects that a consumer reads in
 * batches. Each callback takes an event from the pool, fills it and appends it to
 * gestureEventsBuffer while holding the handler's lock. getGestureEvents swaps that buffer in
 * under the same lock, so callbacks and polling can run on different threads. Tap and long-press
 * positions, and scroll distances, are stored as whole percentages of the comic's width and
 * height.
 */
package com.fenredex.classiccomicreader.framework;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.fenredex.classiccomicreader.interfaces.Input.GestureEvent;

import java.util.ArrayList;
import java.util.List;

public class TouchHandler implements GestureDetector.OnGestureListener 
{	
	boolean isTouched;
	int touchX, touchY;
	public GestureDetector gestureScanner;	
	AndroidComic comic;
	Pool<GestureEvent> gestureEventPool;
	/**
	 * The batch last returned by getGestureEvents. Its events go back to the pool on the next
	 * call, so a caller must be done with the list by then.
	 */
	List<GestureEvent> gestureEvents = new ArrayList<GestureEvent>();
	List<GestureEvent> gestureEventsBuffer = new ArrayList<GestureEvent>();	

	public TouchHandler(AndroidComic comic, View view) 
	{
		Pool.PoolObjectFactory<GestureEvent> gestureEventFactory = new Pool.PoolObjectFactory<GestureEvent>() 
			{
				@Override
				public GestureEvent createObject() 
				{
					return new GestureEvent();
				}
			};
		this.comic = comic;
		gestureEventPool = new Pool<GestureEvent>(gestureEventFactory, 200);
		// GestureDetector reports gestures only for MotionEvents passed to
		// gestureScanner.onTouchEvent.
		gestureScanner = new GestureDetector(comic, this);
	}
	
	public List<GestureEvent> getGestureEvents() 
	{
		synchronized (this) 
		{
			int len = gestureEvents.size();
			for (int i = 0; i < len; i++) 
			{
				gestureEventPool.free(gestureEvents.get(i));
			}
			gestureEvents.clear();
			// Buffered events are copied in before the buffer is cleared, so each event added
			// between polls is returned exactly once.
			gestureEvents.addAll(gestureEventsBuffer);						
			gestureEventsBuffer.clear();
			
			return gestureEvents;
		}
	}	

	@Override
	public boolean onDown(MotionEvent e) 
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	{
		synchronized (this) 
		{
			GestureEvent gestureEvent = gestureEventPool.newObject();
			// Only flings that are mostly horizontal become events. Velocity is in pixels per
			// second, so below 1800 either way no event is queued. A positive velocityX, meaning
			// the finger moves right, maps to SWIPE_TO_LEFT.
			if(Math.abs(velocityX)>Math.abs(velocityY))
			{
				if(velocityX>1800) gestureEvent.type = GestureEvent.SWIPE_TO_LEFT;
				else if(velocityX<-1800) gestureEvent.type = GestureEvent.SWIPE_TO_RIGHT;
				else return true;
				gestureEventsBuffer.add(gestureEvent);
			}			
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) 
	{
		synchronized (this) 
		{
			GestureEvent gestureEvent = gestureEventPool.newObject();
			gestureEvent.type = GestureEvent.LONG_PRESS;
			// For example, a press at x = 240 on a comic 480 wide gives 50. The float division
			// keeps the fraction, and the cast then truncates it.
			gestureEvent.x = (int)((e.getX()/comic.getWidth())*100);
			gestureEvent.y = (int)((e.getY()/comic.getHeight())*100);
			gestureEventsBuffer.add(gestureEvent);									
		}
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
	{
		synchronized (this) 
		{
			GestureEvent gestureEvent = gestureEventPool.newObject();
			gestureEvent.type = GestureEvent.SCROLL;
			// distanceX is the movement since the previous onScroll call, not since the first
			// touch. For example, 48 pixels on a width of 480 gives 10, and any move under 1% of
			// the width truncates to 0.
			gestureEvent.x = (int)(distanceX/comic.getWidth()*100);
			gestureEvent.y = (int)(distanceY/comic.getHeight()*100);
			gestureEventsBuffer.add(gestureEvent);						
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) 
	{	
	}

	
	@Override
	public boolean onSingleTapUp(MotionEvent e) 
	{				
		synchronized (this) 
		{
			GestureEvent gestureEvent = gestureEventPool.newObject();
			gestureEvent.type = GestureEvent.TAP;
			gestureEvent.x = (int)((e.getX()/comic.getWidth())*100);
			gestureEvent.y = (int)((e.getY()/comic.getHeight())*100);
			gestureEventsBuffer.add(gestureEvent);	
		}
		return false;	
	}
}
