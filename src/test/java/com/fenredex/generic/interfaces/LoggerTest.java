/*
 * Checks that Logger writes nothing while debugOn is false. Once it is on, each message must go
 * out at debug level under Logger.tag, with any throwable passed through unchanged.
 */
package com.fenredex.generic.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
	@After
	public void debugOff() {
		// Static fields keep their values from one test to the next.
		Logger.debugOn = false;
	}

	@Test
	public void logsUnderItsTagOnlyWhileDebugIsOn() {
		Logger.log("hidden");
		Logger.log("hidden", new RuntimeException());
		// ShadowLog records every log call, so an empty list proves both calls were dropped.
		assertTrue(ShadowLog.getLogsForTag(Logger.tag).isEmpty());

		Logger.debugOn = true;
		Throwable throwable = new RuntimeException();
		Logger.log("shown");
		Logger.log("shown too", throwable);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(Logger.tag);
		assertEquals(2, logs.size());
		assertEquals(Log.DEBUG, logs.get(0).type);
		assertEquals("shown", logs.get(0).msg);
		assertEquals("shown too", logs.get(1).msg);
		// assertSame checks that the very throwable passed in reached the log.
		assertSame(throwable, logs.get(1).throwable);
	}
}
