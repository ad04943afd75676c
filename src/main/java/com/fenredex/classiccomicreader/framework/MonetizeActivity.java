/*
 * Shows a screen with two buttons. One opens the item link from the string resources in whatever
 * viewer the system picks. The other sets the static ActivityBridge flag and closes the screen.
 */
package com.fenredex.classiccomicreader.framework;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.fenredex.classiccomicreader.sciencecomics.one.R;

/**
 * Shown before some page turns. Continue Reading lets the comic complete the pending turn that
 * ComicPage stored in ActivityBridge.
 */
public class MonetizeActivity extends Activity implements OnClickListener 
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monetizelayout);
		findViewById(R.id.itemButton).setOnClickListener(this);
		findViewById(R.id.contReading).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) 
	{
		if (view.getId() == R.id.itemButton) {
			// This screen stays open, so coming back from the link shows it again.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.itemURI))));
		} else {
			// The comic's onResume, through its page's resume, completes the turn.
			ActivityBridge.turnPage = true;
			finish();
		}
	}
}
