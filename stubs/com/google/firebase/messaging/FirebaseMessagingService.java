// Stand-in for the push service's receiving end, which can't be had here: an Android Service
// whose onMessageReceived the app overrides. Nothing delivers push messages to it here.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
