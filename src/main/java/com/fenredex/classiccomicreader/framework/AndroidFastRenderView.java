/*
 * Runs a render loop on its own thread. Each pass times the frame and lets the comic's current
 * page update and draw into the shared frame buffer, holding the comic's lock while it does. It
 * then copies that buffer onto the surface, stretched to the canvas clip bounds. resume starts the
 * thread and pause stops it and joins it, so the two calls must alternate. The volatile running
 * flag is the only signal between the UI thread and the loop.
 */
package com.fenredex.classiccomicreader.framework;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The content view. Its render thread updates and presents the current page into the frame
 * buffer each frame, then copies the frame buffer to the screen, scaled to the whole view.
 */
public class AndroidFastRenderView extends SurfaceView implements Runnable 
{
	AndroidComic comic;
	SurfaceHolder holder;
	Thread renderThread = null;
	volatile boolean running = false;

	public AndroidFastRenderView(AndroidComic comic) 
	{
		super(comic);
		this.comic = comic;
		this.holder = getHolder();
	}

	public void resume() 
	{
		running = true;
		renderThread = new Thread(this);
		renderThread.start();
	}

	@Override
	public void run() 
	{
		Rect dstRect = new Rect();
		long startTime = System.nanoTime();
		while (running) 
		{
			// Seconds since the previous pass: 16,000,000 ns gives 0.016. The first pass measures
			// from just before the loop.
			float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
			startTime = System.nanoTime();

			// update may turn the page, so the page is fetched again to present it. The frame
			// holds the comic's lock, as setPage does.
			synchronized (comic) 
			{
				comic.getCurrentPage().update(deltaTime);
				comic.getCurrentPage().present(deltaTime);
			}

			// No canvas while the surface isn't there yet.
			Canvas canvas = holder.lockCanvas();
			if (canvas == null)
				continue;
			canvas.getClipBounds(dstRect);
			canvas.drawBitmap(comic.getFrameBuffer(), null, dstRect, null);
			holder.unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * Stops the render thread and waits for it to end.
	 */
	public void pause() 
	{
		running = false;
		while (true) 
		{
			try {
				renderThread.join();
				return;
			} catch (InterruptedException e) {
				// retry
			}
		}
	}
}
