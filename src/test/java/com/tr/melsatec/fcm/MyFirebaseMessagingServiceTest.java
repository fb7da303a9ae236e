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

    private static Intent notify(Map<String, String> data, String title, String body) {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(data, title, body));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals(body, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(service.getString(com.melsatec.ludostar.R.string.app_name),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LudoMainActivity.class.getName(), opens.getComponent().getClassName());
        return opens;
    }

    @Test
    public void aMessageWithAUrlOpensTheMenuWithThatLink() {
        Intent opens = notify(Collections.singletonMap("url", "https://example.com/offer"), "Offer", "New board!");
        assertEquals("https://example.com/offer", opens.getStringExtra("url"));
    }

    @Test
    public void aMessageWithoutAUrlOpensTheMenuPlainly() {
        Intent opens = notify(Collections.<String, String>emptyMap(), "Hello", "Come and play");
        assertFalse(opens.hasExtra("url"));
    }
}
