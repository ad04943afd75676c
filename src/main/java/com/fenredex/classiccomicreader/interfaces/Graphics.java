/*
 * Declares the drawing surface the reader uses. It loads images as Pixmaps in one of three pixel
 * formats and clears the surface. It draws whole or partial images, lines and rectangles, and a
 * comic page offset by a vertical scroll position.
 */
package com.fenredex.classiccomicreader.interfaces;

public interface Graphics 
{

    public enum PixmapFormat 
    {
        ARGB8888, ARGB4444, RGB565
    }
    
    public Pixmap newPixmap(String fileName, PixmapFormat format);
    
    public void clear(int color);
    
    public void drawPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY,
            int srcWidth, int srcHeight);
    
    public void drawPixmap(Pixmap pixmap, int x, int y);
    
    public void drawComic(Pixmap pixmap, int startScrollY);
    
    public void drawLine(int x, int y, int x2, int y2, int color);
    
    public void drawRect(int x, int y, int width, int height, int color);

    public int getWidth();

    public int getHeight();    
    
    public void useNewCanvas();
}
