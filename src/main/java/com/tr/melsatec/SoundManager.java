/*
 * Builds a SoundPool of five raw-resource samples and publishes it through two static fields.
 * soundPlayer wraps the pool, a key-to-sample map and the AudioManager. soundsLoaded turns true
 * only after the load listener has counted five successful loads, so callers can check it before
 * playing.
 */
package com.tr.melsatec;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.melsatec.ludostar.R;

import java.util.HashMap;

public class SoundManager {
    public static boolean soundsLoaded = false;
    public static SoundPlayer soundPlayer;

    public static void initSounds(Context context) {
        // The pool of an earlier call is released before a new one replaces it.
        if (soundPlayer != null) {
            soundPlayer.soundPool.release();
        }
        // Reset before loading starts, so a true left over from the previous pool is never seen
        // while the new one loads.
        soundsLoaded = false;
        // At most two samples play at once, on the music stream.
        SoundPool soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
        HashMap<Integer, Integer> sounds = new HashMap<Integer, Integer>();
        AudioManager am = (AudioManager) context
                .getSystemService(context.AUDIO_SERVICE);

        soundPool
                .setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    // The counter lives in the listener instance, so it starts at zero for each
                    // new pool. A failed load never counts, which leaves soundsLoaded false for
                    // that pool.
                    int loaded = 0;

                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId,
                                               int status) {
                        // Fires once per sample; true once all five have loaded without error.
                        if (status == 0 && ++loaded == 5) {
                            soundsLoaded = true;
                        }
                    }
                });

        if (soundPool != null) {
            // Keys 1 to 5 map to the sample IDs that load returns. The listener is set before any
            // load, so no completion is missed.
            sounds.put(1, soundPool.load(context, R.raw.tic_1, 1));
            sounds.put(2, soundPool.load(context, R.raw.toc_1, 1));
            sounds.put(3, soundPool.load(context, R.raw.drop_1, 1));
            sounds.put(4, soundPool.load(context, R.raw.ladup, 1));
            sounds.put(5, soundPool.load(context, R.raw.success_1, 1));

        }

        soundPlayer = new SoundPlayer(soundPool, sounds, am);

    }
}
