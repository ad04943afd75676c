/*
 * Declares an image's size, its pixel format, and a dispose method.
 */
package com.fenredex.classiccomicreader.interfaces;

public interface Pixmap 
{
    public int getWidth();
    
    public int getHeight();
    
    public Graphics.PixmapFormat getPixmapFormat();
    
    public void dispose();
}
