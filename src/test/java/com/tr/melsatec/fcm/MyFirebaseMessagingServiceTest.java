/*
 * Robolectric tests that check how the service turns a push message into a notification. The
 * notify helper hands a message to the service, then reads back the notification with id 0. It
 * checks that the notification's text is the message body, its title is the app name, and it
 * auto-cancels. It also checks that tapping it opens LudoMainActivity. Each test then checks the
 * url extra on that tap intent.
 */
package com.tr.melsatec.fcm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.tr.melsatec.LudoMainActivity;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    /**
     * JUnit builds a new test instance per test, so each test gets a fresh service. Within one
     * test, later messages go to the same service.
     */
    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

    /** Hands the message to the service; returns what tapping the notification it shows opens. */
    private Intent notify(RemoteMessage message, String body) {
        service.onMessageReceived(message);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reading id 0 after every call means each post must reuse that id, so the latest message
        // replaces the one before.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals(body, notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(service.getString(com.melsatec.ludostar.R.string.app_name),
                notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // getSavedIntent returns the Intent wrapped by the notification's PendingIntent.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LudoMainActivity.class.getName(), opens.getComponent().getClassName());
        return opens;
    }

    private static Map<String, String> url(String link) {
        return Collections.singletonMap("url", link);
    }

    @Test
    public void aMessageWithAUrlOpensTheMenuWithThatLink() {
        Intent opens = notify(new RemoteMessage(url("https://example.com/offer"), "Offer", "New board!"), "New board!");
        assertEquals("https://example.com/offer", opens.getStringExtra("url"));
    }

    @Test
    public void aMessageWithoutAUrlOpensTheMenuPlainly() {
        Intent opens = notify(new RemoteMessage(Collections.<String, String>emptyMap(), "Hello", "Come and play"), "Come and play");
        assertFalse(opens.hasExtra("url"));
    }

    @Test
    public void eachMessageReplacesTheLinkOfTheOneBefore() {
        notify(new RemoteMessage(url("https://example.com/old"), "Offer", "Old"), "Old");
        assertEquals("https://example.com/new",
                notify(new RemoteMessage(url("https://example.com/new"), "Offer", "New"), "New").getStringExtra("url"));
        // A plain message after one with a link must leave no url extra, so no link is carried
        // over.
        assertFalse(notify(new RemoteMessage(Collections.<String, String>emptyMap(), "Hello", "Plain"), "Plain").hasExtra("url"));
    }

    @Test
    public void aDataOnlyMessageIsShownWithItsLink() {
        // A data-only message has no body, so the expected text is null, yet the link still comes
        // through.
        Intent opens = notify(new RemoteMessage(url("https://example.com/offer")), null);
        assertEquals("https://example.com/offer", opens.getStringExtra("url"));
    }
}
