/*
 * Hosts the one-player game: onCreate loads the sounds, hides the title bar, inflates the game
 * layout and sets the static running flag. The back key opens a Yes/No dialog instead of closing
 * the screen; Yes clears the flag and finishes the activity, while No leaves the game as it was.
 */
package com.tr.melsatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.melsatec.ludostar.R;

/**
 * The one-player game, hosting SolitaireView.
 */
public class GameActivity extends Activity {
	/**
	 * Static, so every instance shares one value; set true in onCreate and false by the Yes
	 * button.
	 */
	protected static Boolean gameRunning;
	protected void confirmExit() {
		new AlertDialog.Builder(GameActivity.this).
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
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_game);
		gameRunning = true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean success = false;
		switch (keyCode) {
		// The back key only asks for confirmation; the activity closes through the Yes button.
		case KeyEvent.KEYCODE_BACK:
			confirmExit();
			success = true;
			break;
		default:
			success = super.onKeyDown(keyCode, event);
			break;
		}
		return success;
	}
}
