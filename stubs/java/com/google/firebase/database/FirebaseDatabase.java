// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database is not served here).
// One in-memory tree per database URL; values set through DatabaseReference.setValue
// reach get() and the value listeners of that node, its parents and its children on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final Map<String, FirebaseDatabase> instances = new HashMap<>();

    final String url;
    final Map<String, Object> root = new HashMap<>();
    final List<DatabaseReference> listened = new ArrayList<>();
    final Handler main = new Handler(Looper.getMainLooper());

    private FirebaseDatabase(String url) {
        this.url = url.endsWith("/") ? url : url + "/";
        // The one node a live database always holds: when its status was last written (now).
        write(new String[]{"config", "timeStampServerStatusGMT"}, System.currentTimeMillis());
    }

    public static synchronized FirebaseDatabase getInstance(String url) {
        FirebaseDatabase db = instances.get(url);
        if (db == null) {
            instances.put(url, db = new FirebaseDatabase(url));
        }
        return db;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    synchronized Object read(String[] keys) {
        Object node = root;
        for (String key : keys) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    synchronized void write(String[] keys, Object value) {
        Map<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object child = node.get(keys[i]);
            if (!(child instanceof Map)) {
                node.put(keys[i], child = new HashMap<String, Object>());
            }
            node = (Map<String, Object>) child;
        }
        if (value == null) {
            node.remove(keys[keys.length - 1]);
        } else {
            node.put(keys[keys.length - 1], copy(value));
        }
    }

    /** Stores maps as own nodes and whole numbers as Long, as the server hands them back. */
    private static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> node = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                node.put(String.valueOf(e.getKey()), copy(e.getValue()));
            }
            return node;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        return value;
    }
}
