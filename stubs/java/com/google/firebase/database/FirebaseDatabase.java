// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database is not served here).
// One in-memory database per URL, holding node values by path; reads and value listeners get them
// on the main thread, and a test may set them.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> instances = new HashMap<>();

    final Map<String, Object> values = new HashMap<>();
    final Map<String, List<ValueEventListener>> listeners = new HashMap<>();
    final Handler main = new Handler(Looper.getMainLooper());

    private FirebaseDatabase() {
        // The one node a live database always holds: when its status was last written (now).
        values.put("config/timeStampServerStatusGMT", System.currentTimeMillis());
    }

    public static synchronized FirebaseDatabase getInstance(String url) {
        return instances.computeIfAbsent(url, u -> new FirebaseDatabase());
    }

    public DatabaseReference getReference(String path) {
        // Uses the path as given, without Firebase's normalising and character checks, so "/a" and
        // "a" are different nodes.
        return new DatabaseReference(this, path);
    }
}
