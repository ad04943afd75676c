/*
 * Wraps a decoded Bitmap together with the format it was actually decoded in, as AndroidGraphics
 * reports it. Drawing code reads the bitmap field directly, so after dispose recycles it the
 * pixmap can't be drawn.
 */
package com.fenredex.classiccomicreader.framework;

import android.graphics.Bitmap;

import com.fenredex.classiccomicreader.interfaces.Graphics.PixmapFormat;
import com.fenredex.classiccomicreader.interfaces.Pixmap;

public class AndroidPixmap implements Pixmap 
{
	Bitmap bitmap;
	PixmapFormat format;

	public AndroidPixmap(Bitmap bitmap, PixmapFormat format) 
	{
		this.bitmap = bitmap;
		this.format = format;
	}

	@Override
	public int getWidth() 
	{
		return bitmap.getWidth();
	}

	@Override
	public int getHeight() 
	{
		return bitmap.getHeight();
	}

	@Override
	public PixmapFormat getPixmapFormat() 
	{
		return format;
	}

	@Override
	public void dispose() 
	{
		bitmap.recycle();
	}
}
