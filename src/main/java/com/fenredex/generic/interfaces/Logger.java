/*
 * Static debug logging to Log.d under a shared tag. Messages are dropped unless debugOn is set to
 * true.
 */
package com.fenredex.generic.interfaces;

import android.util.Log;

public class Logger 
{
	public static String tag = "TestApp";
	public static boolean debugOn = false;
	
	public static void log(String message) 
	{
		if(debugOn) Log.d(tag, message);
	}

	public static void log(String message, Throwable throwable) 
	{
		if(debugOn) Log.d(tag, message, throwable);
	}
}
