/*
 * Declares polled input: key events and the gesture events produced by the touch handler, each
 * type told apart by its int code.
 */
package com.fenredex.classiccomicreader.interfaces;

import java.util.List;

public interface Input 
{
    	public static class KeyEvent 
    	{
            public static final int KEY_DOWN = 0;
            public static final int KEY_UP = 1;
            
            public int type;
            public int keyCode;
            public int keyChar;
    	}
    	
    	public static class GestureEvent
        {
    		public static final int TAP = 0;
            public static final int SCROLL = 1;
            public static final int SWIPE_TO_RIGHT = 2;
            public static final int SWIPE_TO_LEFT = 3;
            public static final int LONG_PRESS = 4;
            
            public int type;
            /**
             * For TAP and LONG_PRESS these hold the position as a percentage of the comic's size.
             * For SCROLL they hold the distance moved, and for swipes they stay unset.
             */
            public int x, y;
        }
        
	    public List<KeyEvent> getKeyEvents();	
	    
	    public List<GestureEvent> getGestureEvents(); 
	    
}
