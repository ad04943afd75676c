/*
 * Declares what the hosting activity offers to pages: every service a page uses is reached through
 * it. setPage swaps which page the render loop updates and draws.
 */
package com.fenredex.classiccomicreader.interfaces;

import android.graphics.Bitmap;

/**
 * What a page sees of the reader: input, graphics, stored data, and the page being shown.
 */
public interface Comic 
{
	public Input getInput();

	public DataManager getDataManager();

	public Graphics getGraphics();

	public void setPage(Page page);

	public Page getCurrentPage();

	public int getStartPage();

	public int getMaxPages();

	/**
	 * The bitmap that pages draw into; the render view copies it to the screen.
	 */
	public Bitmap getFrameBuffer();

	public int getWidth();

	public int getHeight();
}
