/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification that opens
 * LudoMainActivity. onMessageReceived chooses between two builders. When the data payload has a
 * "url" key, the link is passed to the activity as an extra; otherwise the activity opens without
 * one. Both builders use notification ID 0 and request code 0, so a new message replaces the one
 * still shown rather than stacking.
 */
package com.tr.melsatec.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melsatec.ludostar.R;
import com.tr.melsatec.LudoMainActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * messageText is null when the message has no notification part, which leaves the body line
     * empty.
     */
    private void showUrlNotification(String url,String messageText) {
        Intent intent = new Intent(this, LudoMainActivity.class);
        intent.putExtra("url", url);
        // If LudoMainActivity is already in the task, the activities above it are closed so that
        // it comes to the top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 is shared with showNotification. FLAG_ONE_SHOT makes the intent usable
        // only once; FLAG_CANCEL_CURRENT replaces an unopened one, so a tap opens this message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);
        // Uses the device's default notification tone.
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.app_icon)
                .setTicker(getResources().getString(R.string.app_name))
                .setContentTitle(getResources().getString(R.string.app_name))
                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.app_icon))
                .setContentText(messageText)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // ID 0 replaces any notification still shown by either method. getNotification is the
        // older name for building the Notification.
        notificationManager.notify(0, notificationBuilder.getNotification());
    }

    /**
     * Builds the same notification as showUrlNotification, except that the intent carries no "url"
     * extra.
     */
    private void showNotification(String title,String messageText) {
        Intent intent = new Intent(this, LudoMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // This uses the same request code and flags as the link path, so an unopened link intent
        // is cancelled and replaced by one with no extra.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.app_icon)
                .setTicker(getResources().getString(R.string.app_name))
                .setContentTitle(getResources().getString(R.string.app_name))
                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.app_icon))
                .setContentText(messageText)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, notificationBuilder.getNotification());
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages whose data contains the key "url" take the link path. All others get the plain
        // notification. Both paths use the same message text, none for a data-only message.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // The body is read once and passed to both paths, with null when there is no notification
        // part.
        String messageText = notification == null ? null : notification.getBody();
        if(remoteMessage.getData().containsKey("url")){
            showUrlNotification(remoteMessage.getData().get("url"), messageText);
        }else {
            // The title falls back to null when there is no notification part, as the body does.
            showNotification(notification == null ? null : notification.getTitle(), messageText);
        }
    }
}
