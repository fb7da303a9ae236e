/*
 * Checks the sounds of one dice roll in the one-player game and how the sound pool is replaced.
 * Robolectric's SoundPool shadow records each playback with its resource, volumes, loop count and
 * rate. That lets the test count dice frames against the roll's length and compare the volume with
 * the music stream's.
 */
package com.tr.melsatec;

import static com.tr.melsatec.GameTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.media.SoundPool;

import com.melsatec.ludostar.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

    @Test
    public void aRollPlaysItsSoundsAtTheMusicVolume() {
        GameActivity game = start(GameActivity.class);
        SolitaireView view = board(game);
        AudioManager audio = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 3, 0);
        // Computed the same way SoundPlayer.play derives its volume, from the current and the
        // maximum music volume.
        float volume = (float) audio.getStreamVolume(AudioManager.STREAM_MUSIC)
                / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        tapDice(view, view.cellWidth, view.cellHeight);
        idleUntil(() -> view.canInput);

        ShadowSoundPool pool = shadowOf(SoundManager.soundPlayer.soundPool);
        List<ShadowSoundPool.Playback> frames = pool.getResourcePlaybacks(R.raw.tic_1);
        // There is one tic_1 playback per dice face, so the count equals rollLimit.
        assertEquals((int) view.rollLimit, frames.size());
        assertEquals(1, pool.getResourcePlaybacks(R.raw.toc_1).size());
        assertTrue(pool.wasResourcePlayed(R.raw.drop_1));
        ShadowSoundPool.Playback frame = frames.get(0);
        assertEquals(volume, frame.leftVolume, 0.0001f);
        assertEquals(volume, frame.rightVolume, 0.0001f);
        // A loop count of 0 means the sample plays once.
        assertEquals(0, frame.loop);
        assertEquals(1f, frame.rate, 0f);
    }

    @Test
    public void reopeningAGameReleasesTheEarlierSoundPool() {
        start(GameActivity.class);
        // The pool created by the first screen, read before a second start replaces it.
        SoundPool first = SoundManager.soundPlayer.soundPool;
        start(GameActivity.class);
        // SoundPool keeps its player state in a field of the pool, read here by reflection.
        assertEquals(AudioPlaybackConfiguration.PLAYER_STATE_RELEASED,
                (int) ReflectionHelpers.getField(first, "mState"));
    }
}
