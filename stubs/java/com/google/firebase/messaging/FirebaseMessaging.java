// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (only 22.0.0 of firebase-messaging is
// served, and its token needs Google's servers): the registration token is made on the device,
// kept in memory until deleteToken, and handed out as a completed Task.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private String token;

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public synchronized Task<String> getToken() {
        if (token == null) {
            // A new token brings no onNewToken call, which Firebase makes for each new token.
            token = UUID.randomUUID().toString();
        }
        return Tasks.forResult(token);
    }

    public synchronized Task<Void> deleteToken() {
        token = null;
        return Tasks.forResult(null);
    }
}
