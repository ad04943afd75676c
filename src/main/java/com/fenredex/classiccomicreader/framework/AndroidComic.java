/*
 * Hosts the reader as a fullscreen Android activity and wires its parts together. onCreate sizes
 * an RGB_565 frame buffer to the display, builds the render view, graphics, data manager and
 * input, and loads two overlay pixmaps. It then opens a ComicPage at the last read page. During
 * reading, pages replace each other through setPage, and touch events go to the input's gesture
 * scanner. The lifecycle methods keep the wake lock, the render view and the current page in step:
 * resume page then view, pause view then page, and dispose the page only when the activity is
 * finishing.
 */
package com.fenredex.classiccomicreader.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.fenredex.classiccomicreader.interfaces.Comic;
import com.fenredex.classiccomicreader.interfaces.DataManager;
import com.fenredex.classiccomicreader.interfaces.Graphics;
import com.fenredex.classiccomicreader.interfaces.Page;
import com.fenredex.classiccomicreader.interfaces.Pixmap;

import java.util.ArrayList;
import java.util.List;

public class AndroidComic extends Activity implements
		Comic, OnClickListener {
	AndroidFastRenderView renderView;
	Graphics graphics;
	AndroidInput input;
	DataManager dataManager;
	WakeLock wakeLock;
	Page page;
	/**
	 * Rebuilt from the display size in onCreate and in every onConfigurationChanged;
	 * getFrameBuffer returns whichever buffer is current.
	 */
	Bitmap frameBuffer;
	
	/**
	 * Static, so ExtraPage can draw these overlays through AndroidComic.readNow and
	 * AndroidComic.moreComics without holding a reference; they are loaded in onCreate.
	 */
	public static Pixmap readNow = null;
	public static Pixmap moreComics = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView is called below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Sized from the display in its orientation at creation; onConfigurationChanged replaces
		// it after a rotation.
		frameBuffer = Bitmap.createBitmap(
				getWidth(),
				getHeight(),
				Config.RGB_565);
		
		renderView = new AndroidFastRenderView(this);
		graphics = new AndroidGraphics(this);
		dataManager = new AndroidDataManager(this);
		input = new AndroidInput(this, renderView);
		
		readNow = graphics.newPixmap("readnow.png", Graphics.PixmapFormat.ARGB4444);
		moreComics = graphics.newPixmap("morecomics.png",Graphics.PixmapFormat.ARGB4444);

		// Starts at the stored last read page (1 when nothing is stored), with getMaxPages() pages
		// in total.
		page = new ComicPage(this, getMaxPages(), getStartPage());

		setContentView(renderView);
		
		PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// Screen-bright wake lock; it is acquired in onResume and released in onPause, so each
		// acquire is paired with a release.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "ClassicComicReader");
		
		// The help dialog appears on every launch until the user presses "Don't Show Again", which
		// clears the flag in onClick.
		if (dataManager.getShowInstructions()){
			showHowToUseInfo();
			
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		wakeLock.acquire();
		// The page is resumed before the render view, so a page turn replayed from ActivityBridge
		// runs before frames resume.
		page.resume();
		renderView.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		wakeLock.release();
		// Pausing happens in the reverse order of onResume: render view first, then page.
		renderView.pause();
		page.pause();

		// Only a finishing activity releases the page's bitmap; a plain pause keeps the page for
		// the next onResume.
		if (isFinishing())
			page.dispose();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		// In portrait the scroll offset goes back to the top. The limit that clamps y depends on
		// the height-to-width ratio, so an offset left over from landscape could exceed the
		// portrait limit.
		if (this.getHeight() > this.getWidth()){
			this.getCurrentPage().y = 0;
		}
		// Width and height are read again after the rotation, so the new buffer has swapped
		// dimensions; rendering is paused while graphics switches to a canvas on that buffer.
		frameBuffer = Bitmap.createBitmap(
				getWidth(),
				getHeight(),
				Config.RGB_565);
		renderView.pause();
		graphics.useNewCanvas();
		renderView.resume();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returning false tells Android not to show an options menu.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to TouchHandler's gesture detector, and its result decides whether the
		// event counts as consumed.
		return input.touchHandler.gestureScanner.onTouchEvent(event);
	}

	@Override
	public AndroidInput getInput() {
		return input;
	}

	@Override
	public DataManager getDataManager() {
		return dataManager;
	}

	@Override
	public Graphics getGraphics() {
		return graphics;
	}

	/**
	 * Synchronized with the render thread's frame, so that a page set from the UI thread (the
	 * menu's First Page) is never disposed while the render thread draws it.
	 */
	@Override
	public synchronized void setPage(Page page) {
		if (page == null)
			throw new IllegalArgumentException("Page must not be null");

		this.page.pause();
		this.page.dispose();
		page.resume();
		page.update(0);
		// The field changes only after the new page's resume and update(0), so getCurrentPage
		// still returns the old, disposed page while those calls run.
		this.page = page;

	}

	@Override
	public Page getCurrentPage() {
		return page;
	}

	@Override
	public int getStartPage() {
		return dataManager.getLastReadPage();
	}
	
	@Override
	public int getMaxPages(){
		// With 1 here, there is one comic page, page 1 is also the last page, and
		// ComicPage.turnPage's monetize loop never runs.
		return 1;
	}
	
	public int getMaxExtraPages(){
		return 1;
	}
	
	public List<String> getExtraHyperlinks(){
		// A new list on each call; ExtraPage's constructor reads the entry at index currentPage-1
		// as its link.
		return new ArrayList<String>();
	}

	@Override
	public Bitmap getFrameBuffer() {
		return frameBuffer;
	}
	
	public void openLink(String link){
		// An ACTION_VIEW intent on the parsed URI lets the system choose the app that opens the
		// link.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(link));
    	startActivity(browserIntent);
	}
	
	public void showHowToUseInfo(){
		AlertDialog alertDialog;

		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("How To Use");
		String messageBody = "This comic book reader can be viewed in portrait or landscape mode, " +
				"switch to landscape mode to increase the size of the page and scroll up and down " +
				"to read the page." +
				"\n\n" +
				"To switch between the two, select rotate in the menu." +
				"\n\n" +
				"To turn the page, swipe left or right on screen, or you can press the translucent buttons " +
				"in the bottom left and right corners."+
				"\n\n" +
				"This is a " +
				"classic comic currently out of copyright and print.";
		alertDialog.setMessage(messageBody);

		// Setting the "OK"-button 
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"Ok", this);
	    
	    //Setting the "Don't Show Again"-button
	    alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Don't Show Again", this);
	    
		alertDialog.show();
	}
	
   
    @SuppressWarnings("deprecation")
	@Override
	public int  getWidth(){
		// Default display size in its current orientation, through deprecated getters, which is
		// why the warnings are suppressed; the frame buffer and the page scroll limits use these
		// values.
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		return display.getWidth();
	}
    
	@SuppressWarnings("deprecation")
	@Override
	public int getHeight(){
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		return display.getHeight();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	    // The neutral button stores the flag as false so that onCreate skips the dialog from then
	    // on; the positive button only dismisses the dialog.
	    if(which == DialogInterface.BUTTON_NEUTRAL){
	        getDataManager().setShowInstructions(false);
	    }
	}
	
	public void startMonetizeActivity(){
		// ComicPage.turnPage calls this and stores the pending direction in ActivityBridge before
		// the call.
		Intent myIntent = new Intent(this, MonetizeActivity.class);
	    this.startActivity(myIntent);
	}
}
