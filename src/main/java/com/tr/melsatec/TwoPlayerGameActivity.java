/*
 * Runs the two-player game screen: on creation it loads sounds, hides the title bar, inflates the
 * layout, sets gameRunning and requests a banner ad. The back key opens a yes/no dialog, and only
 * "Yes" clears gameRunning and finishes the activity.
 */
package com.tr.melsatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melsatec.ludostar.R;

public class TwoPlayerGameActivity extends Activity {
	/**
	 * Static, so one value is shared by every instance of this activity.
	 */
	protected static Boolean gameRunning;
	protected void confirmExit() {
		new AlertDialog.Builder(TwoPlayerGameActivity.this).
				setMessage("Do you want to exit game?").
				setPositiveButton("Yes", new ExitClickListener()).
				setNegativeButton("No", new CancelClickListener()).show();
	}
	class ExitClickListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			gameRunning = false;
			finish();
		}
		
	}
	class CancelClickListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SoundManager.initSounds(getApplicationContext());	
		// Must come before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_game_two_player);
		gameRunning = true;
		  AdView mAdView = (AdView) findViewById(R.id.adView);
		  AdRequest adRequest = new AdRequest.Builder().build();
		  mAdView.loadAd(adRequest);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean success = false;
        switch (keyCode) {
        // Returning true consumes Back, so leaving happens only through the dialog; other keys
        // keep their default handling.
        case KeyEvent.KEYCODE_BACK:
        	confirmExit();
			success=true;
			break;
        default:
            success = super.onKeyDown(keyCode, event);
            break;
        }
        return success;
	}
}
