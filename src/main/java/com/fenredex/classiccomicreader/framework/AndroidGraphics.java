/*
 * Implements the reader's drawing calls on an Android Canvas bound to the comic's frame buffer,
 * and loads asset images into pixmaps. Every draw goes into that one bitmap, which the render view
 * later stretches to the screen. When the comic replaces its frame buffer, useNewCanvas must run
 * before any more drawing, or draws land on the old bitmap. The paint and the two rectangles are
 * reused between calls rather than allocated for each draw.
 */
package com.fenredex.classiccomicreader.framework;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fenredex.classiccomicreader.interfaces.Graphics;
import com.fenredex.classiccomicreader.interfaces.Pixmap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws into the comic's frame buffer, which AndroidFastRenderView copies to the screen.
 */
public class AndroidGraphics implements Graphics 
{
	AndroidComic comic;
	Bitmap frameBuffer;
	Canvas canvas;
	Paint paint = new Paint();
	Rect srcRect = new Rect();
	Rect dstRect = new Rect();

	public AndroidGraphics(AndroidComic comic) 
	{
		this.comic = comic;
		useNewCanvas();
	}

	/**
	 * Takes a canvas on the comic's current frame buffer, which is rebuilt on rotation.
	 */
	@Override
	public void useNewCanvas() 
	{
		frameBuffer = comic.getFrameBuffer();
		canvas = new Canvas(frameBuffer);
	}

	@Override
	public Pixmap newPixmap(String fileName, PixmapFormat format) 
	{
		// ARGB8888, or any format not matched below, keeps ARGB_8888.
		Config config = Config.ARGB_8888;
		if (format == PixmapFormat.RGB565)
			config = Config.RGB_565;
		else if (format == PixmapFormat.ARGB4444)
			config = Config.ARGB_4444;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;

		Bitmap bitmap;
		// try-with-resources closes the asset stream whether decoding succeeds or throws.
		try (InputStream in = comic.getDataManager().readAsset(fileName)) {
			bitmap = BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'", e);
		}
		// decodeStream returns null rather than throwing when it can't decode the data, so both
		// failures end in the same message naming the asset.
		if (bitmap == null)
			throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'");

		// The decoder may give another config than the one asked for.
		if (bitmap.getConfig() == Config.RGB_565)
			format = PixmapFormat.RGB565;
		else if (bitmap.getConfig() == Config.ARGB_4444)
			format = PixmapFormat.ARGB4444;
		else
			format = PixmapFormat.ARGB8888;
		return new AndroidPixmap(bitmap, format);
	}

	@Override
	public void clear(int color) 
	{
		// Only the RGB bytes are used and alpha is dropped, so 0x80FF0000 clears the buffer to
		// opaque red.
		canvas.drawRGB((color & 0xff0000) >> 16, (color & 0xff00) >> 8, (color & 0xff));
	}

	@Override
	public void drawLine(int x, int y, int x2, int y2, int color) 
	{
		paint.setColor(color);
		canvas.drawLine(x, y, x2, y2, paint);
	}

	@Override
	public void drawRect(int x, int y, int width, int height, int color) 
	{
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		// Canvas takes right and bottom edges rather than sizes, so x = 10 with width 5 fills
		// columns 10 to 14.
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	@Override
	public void drawPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY,
			int srcWidth, int srcHeight) 
	{
		srcRect.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
		// The destination keeps the source's size, so this overload never scales.
		dstRect.set(x, y, x + srcWidth, y + srcHeight);
		canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, srcRect, dstRect, null);
	}

	@Override
	public void drawPixmap(Pixmap pixmap, int x, int y) 
	{
		canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, x, y, null);
	}

	/**
	 * Draws the band of the page from row startScrollY that has the frame buffer's shape, scaled
	 * to fill the frame buffer. Pages clamp their scroll by the same visible height.
	 */
	@Override
	public void drawComic(Pixmap pixmap, int startScrollY) 
	{
		float heightToWidth = (float) frameBuffer.getHeight() / frameBuffer.getWidth();
		// A 320 x 470 buffer gives 1.46875, so a 100-wide page shows 146 of its rows from
		// startScrollY.
		int srcHeight = (int) (pixmap.getWidth() * heightToWidth);
		srcRect.set(0, startScrollY, pixmap.getWidth(), startScrollY + srcHeight);
		dstRect.set(0, 0, frameBuffer.getWidth(), frameBuffer.getHeight());
		canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, srcRect, dstRect, null);
	}

	@Override
	public int getWidth() 
	{
		return frameBuffer.getWidth();
	}

	@Override
	public int getHeight() 
	{
		return frameBuffer.getHeight();
	}
}
