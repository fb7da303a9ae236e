/*
 * Shows the game menu and wires each of its four buttons to start one game screen through a shared
 * listener class. When the launching intent carries a "url" extra, the activity also opens that
 * link with a view intent once the menu is set up.
 */
package com.tr.melsatec;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.melsatec.ludostar.R;

/**
 * The launcher: a menu with one button per game. Started from a push notification with a "url"
 * extra, it opens that link.
 */
public class LudoMainActivity extends Activity {

	class StartGameListener implements View.OnClickListener {
		/**
		 * The activity class that a click starts, fixed when the listener is made.
		 */
		private Class<? extends Activity> game;

		StartGameListener(Class<? extends Activity> game) {
			this.game = game;
		}

		@Override
		public void onClick(View v) {
			startActivity(new Intent(LudoMainActivity.this, game));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.one_player).setOnClickListener(new StartGameListener(GameActivity.class));
		findViewById(R.id.vs_computer).setOnClickListener(new StartGameListener(VsCompGameActivity.class));
		findViewById(R.id.two_players).setOnClickListener(new StartGameListener(TwoPlayerGameActivity.class));
		findViewById(R.id.four_players).setOnClickListener(new StartGameListener(MultiPlayerGameActivity.class));
		// An absent extra gives null, so a plain launch shows just the menu.
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}
}
