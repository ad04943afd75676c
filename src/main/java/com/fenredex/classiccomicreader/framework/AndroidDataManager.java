/*
 * Implements DataManager on top of the activity. It opens bundled assets through the activity's
 * AssetManager, and it keeps the last read page and the help-dialog flag in the activity's private
 * preferences under the keys "lastReadPage" and "showHelp".
 */
package com.fenredex.classiccomicreader.framework;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import com.fenredex.classiccomicreader.interfaces.DataManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AndroidDataManager implements DataManager {
	public static final String slash = File.separator;
	
	AndroidComic comic;
	AssetManager assets;

	public AndroidDataManager(AndroidComic comic){
		this.comic = comic;
		this.assets = this.comic.getAssets();
	}
	
	@Override
	public InputStream readAsset(String fileName) throws IOException {
		// The file name is relative to the assets root, and the caller must close the returned
		// stream.
		return assets.open(fileName);
	}


	@Override
	public int getLastReadPage() {
		
		// getPreferences uses one preferences file per activity, so the values belong to
		// AndroidComic.
		SharedPreferences settings = comic.getPreferences(Activity.MODE_PRIVATE);

		//Retrieve from memory or set default
		return settings.getInt("lastReadPage", 1);
		
	}

	@Override
	public void saveLastReadPage(int pageNumber) {
		
		// Numbers outside 1..getMaxPages() are dropped silently; with getMaxPages() returning 1,
		// only page 1 is ever stored.
		if (pageNumber >= 1 && pageNumber <= comic.getMaxPages()){
			// We need an Editor object to make preference changes.
			SharedPreferences settings = comic.getPreferences(Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("lastReadPage", pageNumber);
	
			// Commit the edits!
			editor.commit();
		}
	}
	
	@Override
	public boolean getShowInstructions() {
		
		SharedPreferences settings = comic.getPreferences(Activity.MODE_PRIVATE);

		//Retrieve from memory or set default
		return settings.getBoolean("showHelp", true);
		
	}

	@Override
	public void setShowInstructions(boolean showOrNot) {
		
			// We need an Editor object to make preference changes.
			SharedPreferences settings = comic.getPreferences(Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("showHelp", showOrNot);
	
			// commit writes the change synchronously before it returns.
			editor.commit();
		
	}



}
