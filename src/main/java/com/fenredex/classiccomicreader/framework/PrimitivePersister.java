/*
 * Implements PrimitiveStorage on one SharedPreferences file whose name is the storageId given to
 * the constructor. Each save puts one key through a new editor, commits it synchronously and
 * returns the commit result. Each load returns the caller's default when the key is absent. No
 * method uses the storageName parameter, so every tag lands in the same file, and tags of
 * different types share one key space.
 */
package com.fenredex.classiccomicreader.framework;

import android.app.Activity;
import android.content.SharedPreferences;

import com.fenredex.generic.interfaces.PrimitiveStorage;

public class PrimitivePersister implements PrimitiveStorage {


	SharedPreferences prefs = null;
	Activity mainActivity = null;

	public PrimitivePersister(Activity activity, String storageId) {
		this.mainActivity = activity;
		// MODE_PRIVATE limits the file to this app.
		this.prefs = this.mainActivity.getSharedPreferences(storageId,
				Activity.MODE_PRIVATE);
	}

	/**
	 * A new Editor on each call, so each save is a separate commit.
	 */
	private SharedPreferences.Editor editor() {
		return this.prefs.edit();
	}
	

	@Override
	public boolean saveDataWithTag(String storageName, String dataTag,
			boolean data) {
		SharedPreferences.Editor editor = editor();
		editor.putBoolean(dataTag, data);

		// commit blocks until the write is done and returns false if the write fails.
		return editor.commit();

	}

	@Override
	public boolean saveDataWithTag(String storageName, String dataTag,
			int data) {

		SharedPreferences.Editor editor = editor();
		editor.putInt(dataTag, data);

		return editor.commit();
	}

	@Override
	public boolean saveDataWithTag(String storageName, String dataTag,
			long data) {
		SharedPreferences.Editor editor = editor();
		editor.putLong(dataTag, data);

		return editor.commit();
	}

	@Override
	public boolean saveDataWithTag(String storageName, String dataTag,
			float data) {

		SharedPreferences.Editor editor = editor();
		editor.putFloat(dataTag, data);

		return editor.commit();
	}

	@Override
	public boolean saveDataWithTag(String storageName, String dataTag,
			String data) {
		SharedPreferences.Editor editor = editor();
		editor.putString(dataTag, data);

		return editor.commit();
	}

	@Override
	public boolean loadBooleanByTag(String storageName, String dataTag,
			boolean defaultTo) {
		// SharedPreferences getters throw ClassCastException when the tag holds a value of another
		// type.
		return this.prefs.getBoolean(dataTag, defaultTo);
	}

	@Override
	public int loadIntByTag(String storageName, String dataTag, int defaultTo) {
		return this.prefs.getInt(dataTag, defaultTo);
	}

	@Override
	public long loadLongByTag(String storageName, String dataTag, long defaultTo) {
		return this.prefs.getLong(dataTag, defaultTo);
	}

	@Override
	public float loadFloatByTag(String storageName, String dataTag,
			float defaultTo) {
		return this.prefs.getFloat(dataTag, defaultTo);
	}

	@Override
	public String loadStringByTag(String storageName, String dataTag,
			String defaultTo) {
		return this.prefs.getString(dataTag, defaultTo);
	}

	@Override
	public boolean doesIdExist(String id) {
		
		// Looks for the key in the same file whatever its value type, so an id saved as an int and
		// one saved as a String match alike.
		return this.prefs.contains(id);
	}


}
