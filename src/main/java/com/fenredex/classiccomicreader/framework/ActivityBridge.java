/*
 * Static fields that pages share: a pending-turn flag and its direction.
 */
package com.fenredex.classiccomicreader.framework;

public class ActivityBridge {
	
	public static boolean turnPage = false;
	public static int sectionDirection = 0;
	

}
