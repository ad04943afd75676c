/*
 * Declares reading bundled asset files and persisting reader state: the last page read and whether
 * instructions show.
 */
package com.fenredex.classiccomicreader.interfaces;

import java.io.IOException;
import java.io.InputStream;

public interface DataManager 
{
	    InputStream readAsset(String fileName) throws IOException;	    
	    int getLastReadPage();
	    void saveLastReadPage(int pageNumber);
	    boolean getShowInstructions();
	    void setShowInstructions(boolean show);	   
}
