/*
 * The comic activity, built on AndroidComic, supplies 31 pages, one extra page and one extra link.
 * It also adds an options menu inflated from main_menu. Menu choices show a how-to dialog, toggle
 * the screen orientation, share the app through a chooser, restart at page one or open a store
 * link. Any item this code does not handle is passed to the superclass, and that result is
 * returned.
 */
package com.fenredex.classiccomicreader.sciencecomics.one;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.fenredex.classiccomicreader.framework.AndroidComic;
import com.fenredex.classiccomicreader.framework.ComicPage;

import java.util.ArrayList;
import java.util.List;

public class Comic extends AndroidComic
{ 
	@Override
    public int getMaxPages()
	{
		return 31;
	}
	
	@Override
    public int getMaxExtraPages()
	{
		return 1;
	}
	
	 @Override
	 public List<String> getExtraHyperlinks()
	 {
		List<String> links = new ArrayList<String>();		
		links.add("http://market.android.com/search?q=Classic%20Comics%20Northwind%20Studio");		
		return links;
	 }
	 
	 public void shareThis() 
	 {
		    Intent shareIntent = new Intent(Intent.ACTION_SEND);
		    shareIntent.setType("text/plain");
		    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out this Comic");
		    // The shared text is the app name, a dash, then a store URL ending in this package's
		    // name.
		    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)+" - https://market.android.com/details?id="+ getPackageName());
		    startActivity(Intent.createChooser(shareIntent, "Share this Comic"));	    
	}
		
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		    MenuInflater inflater = getMenuInflater();
		    inflater.inflate(R.menu.main_menu, menu);
		    return true;
	}
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
			 boolean result = true;
			 switch (item.getItemId()) 
			 {
				 case R.id.howtouse:
					 	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
					 	alertDialog.setTitle("How To Use");
					 	alertDialog.setMessage("This comic book reader can be viewed in portrait or landscape mode, switch to landscape mode to increase the size of the page and scroll up and down to read the page.\n\nTo switch between the two select rotate in the menu.\n\nTo turn the page, swipe left or right on screen, or you can press the translucent buttons in the bottom left and right corners.\n\nThis is a classic comic currently out of copyright and print.");
					 	// Passing this as the button listener means this activity must implement
					 	// DialogInterface.OnClickListener, directly or through AndroidComic.
					 	alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", this);
					 	alertDialog.show();
					 	break;			
			   
				 case R.id.rotatescreen:
					  // Any orientation other than landscape, including the unspecified default,
					  // switches to landscape. So the first press from the default always goes to
					  // landscape.
					  if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					  else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					   break;
				 case R.id.share:
					 shareThis();
					 break;
			   
				 case R.id.firstpage:
					 // Jumping to the first page replaces the current page with a fresh ComicPage
					 // sized by getMaxPages.
					 setPage(new ComicPage(this, getMaxPages(), 1));
					 break;
				 
				 case R.id.moreapps:
					 openLink("http://market.android.com/developer?pub=Northwind+Studio");
					 break;
			   
				 default:
					   result = super.onOptionsItemSelected(item);
			 }
			 return result;
	}
	 
	 
}
