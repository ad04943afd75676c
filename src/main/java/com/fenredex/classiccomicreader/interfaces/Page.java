/*
 * Abstract base for a displayed comic page, with abstract update, present, pause, resume and
 * dispose methods. It holds the comic, the current page number, the page count and a vertical
 * offset y.
 */
package com.fenredex.classiccomicreader.interfaces;

public abstract class Page 
{
	public abstract void update(float deltaTime);

    public abstract void present(float deltaTime);

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();
    
    protected final Comic comic;
    public int currentPageNumber = 1;
    public int maxPages = 1;
    public int y;
    
    public Page(Comic comic, int maxPages, int currentPage)
    {
    	this.comic = comic;
    	currentPageNumber = currentPage;
    	this.maxPages = maxPages;
    }
	
   
}
