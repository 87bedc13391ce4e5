// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (not served in a form that runs
// here): a plain Service; a push is delivered by calling onMessageReceived with a RemoteMessage.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    /**
     * Runs on the caller's thread, not on Firebase's worker thread.
     */
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
