/*
 * Launches the menu as Android would, from the manifest's launch intent, and checks two things:
 * each menu button starts its game screen, and a "url" extra opens the link. Started intents are
 * read back in order from the Robolectric shadow of the menu.
 */
package com.tr.melsatec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.melsatec.ludostar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LudoMainActivityTest {

    @Test
    public void theLauncherMenuStartsEachGameScreen() {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        // Fails if the manifest names a different launcher activity.
        assertEquals(LudoMainActivity.class.getName(), launch.getComponent().getClassName());
        LudoMainActivity menu = Robolectric.buildActivity(LudoMainActivity.class, launch).setup().get();

        int[] buttons = {R.id.one_player, R.id.vs_computer, R.id.two_players, R.id.four_players};
        Class<?>[] screens = {GameActivity.class, VsCompGameActivity.class,
                TwoPlayerGameActivity.class, MultiPlayerGameActivity.class};
        // Buttons and screens are matched by position in the two arrays.
        for (int i = 0; i < buttons.length; i++) {
            assertTrue(menu.findViewById(buttons[i]).performClick());
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // Null here shows that the clicks started exactly four screens and that the plain launch
        // opened no link.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void aUrlExtraOpensTheLink() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LudoMainActivity.class)
                .putExtra("url", "https://example.com/news");
        LudoMainActivity menu = Robolectric.buildActivity(LudoMainActivity.class, intent).setup().get();

        // The link is the first activity started, because onCreate opens it right after wiring the
        // menu.
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.com/news"), opened.getData());
    }
}
