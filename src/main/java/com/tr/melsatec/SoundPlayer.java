package com.tr.melsatec;

import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Plays the sounds that SoundManager loaded: key 1 a dice frame, 2 the end of a roll, 3 a step,
 * 4 a snake or ladder, 5 success.
 */
public class SoundPlayer {
    SoundPool soundPool;
    HashMap<Integer, Integer> sounds;
    AudioManager audioManager;

    public SoundPlayer(SoundPool soundPool, HashMap<Integer, Integer> sounds, AudioManager audioManager) {
        this.soundPool = soundPool;
        this.sounds = sounds;
        this.audioManager = audioManager;
    }

    /**
     * Plays the sample loaded under key id once, at the music stream's current volume in both
     * ears, at the given rate (1 is normal speed).
     */
    public void play(int id, float rate) {
        // The float cast keeps integer division from giving 0. A stream volume of 5 out of 15
        // gives 0.33 in each ear.
        float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // id must be a loaded key, since a missing one unboxes null and throws. Loop 0 plays once.
        soundPool.play(sounds.get(id), volume, volume, 1, 0, rate);
    }
}
