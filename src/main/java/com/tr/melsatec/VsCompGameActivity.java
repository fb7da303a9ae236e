/*
 * Hosts the player-versus-computer game screen. On creation it reloads the shared sounds, shows a
 * title-less layout, starts loading an interstitial ad and fills the banner ad. The back key is
 * intercepted to show a confirmation dialog. Yes clears the static active flag, finishes the
 * activity and shows the interstitial only if it has loaded; No just lets the dialog close.
 */
package com.tr.melsatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.melsatec.ludostar.R;

public class VsCompGameActivity extends Activity {
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    /**
     * Static, so it is shared by all instances: null until the first onCreate, then true until the
     * exit dialog's Yes sets it false.
     */
    protected static Boolean active ;

    protected void showExitDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("Do you want to exit game?")
                .setPositiveButton("Yes", new ExitClickListener())
                .setNegativeButton("No", new CancelClickListener()).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SoundManager.initSounds(getApplicationContext());
        // requestWindowFeature has to run before setContentView, because Android throws once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_game_vs_comp);

        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ads_unit));

        com.google.android.gms.ads.AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous, so the exit path checks isLoaded rather than assuming the ad is
        // ready.
        interstitialAd.loadAd(adRequest);
        active=true;
        AdView mAdView = (AdView) findViewById(R.id.adView);
        com.google.android.gms.ads.AdRequest adReq = new AdRequest.Builder().build();
        mAdView.loadAd(adReq);
    }

    class ExitClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            active = false;
            VsCompGameActivity.this.finish();
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    /**
     * The body is empty because the dialog dismisses itself when a button is pressed.
     */
    class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            // Returning true consumes the key, so the default back handling does not finish the
            // activity; only the dialog's Yes does.
            case KeyEvent.KEYCODE_BACK:
                showExitDialog();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
