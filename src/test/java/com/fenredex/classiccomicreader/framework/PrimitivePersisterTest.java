/*
 * Checks that PrimitivePersister saves strings, ints, longs, floats and booleans under tags. It
 * checks that a new instance on the same name reads them back and that a missing tag returns the
 * caller's default. It also checks that doesIdExist sees only tags in its own store.
 */
package com.fenredex.classiccomicreader.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fenredex.generic.interfaces.PrimitiveStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrimitivePersisterTest {
	@Test
	public void typedValuesLoadBackByTagAndMissingTagsGiveTheDefault() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		PrimitiveStorage storage = new PrimitivePersister(activity, "store");
		assertTrue(storage.saveDataWithTag("store", "s", "text"));
		assertTrue(storage.saveDataWithTag("store", "i", 7));
		// 1L << 40 is beyond int range, so the long round trip uses bits that an int would lose.
		assertTrue(storage.saveDataWithTag("store", "l", 1L << 40));
		assertTrue(storage.saveDataWithTag("store", "f", 2.5f));
		assertTrue(storage.saveDataWithTag("store", "b", true));

		// A second persister on the same file reads what the first one wrote.
		storage = new PrimitivePersister(activity, "store");
		assertEquals("text", storage.loadStringByTag("store", "s", "none"));
		assertEquals(7, storage.loadIntByTag("store", "i", 0));
		assertEquals(1L << 40, storage.loadLongByTag("store", "l", 0));
		// The zero delta demands an exact match, which 2.5f allows because it is exactly
		// representable.
		assertEquals(2.5f, storage.loadFloatByTag("store", "f", 0), 0);
		assertTrue(storage.loadBooleanByTag("store", "b", false));

		assertEquals("none", storage.loadStringByTag("store", "missing", "none"));
		assertEquals(-1, storage.loadIntByTag("store", "missing", -1));
		assertFalse(storage.loadBooleanByTag("store", "missing", false));

		assertTrue(storage.doesIdExist("i"));
		assertFalse(storage.doesIdExist("missing"));
		// A persister under another name sees none of the first store's tags.
		assertFalse(new PrimitivePersister(activity, "other").doesIdExist("i"));
	}
}
