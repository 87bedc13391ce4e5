// Stand-in for Firebase Realtime Database (not served here): a path into FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public class DatabaseReference {
    private final FirebaseDatabase db;
    private final String path;

    DatabaseReference(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    public Task<DataSnapshot> get() {
        return Tasks.forResult(new DataSnapshot(db.values.get(path)));
    }

    /** The listener gets the current value and each later one (posted to the main thread). */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listeners.computeIfAbsent(path, p -> new ArrayList<>()).add(listener);
        DataSnapshot snapshot = new DataSnapshot(db.values.get(path));
        db.main.post(() -> listener.onDataChange(snapshot));
        return listener;
    }

    /** Writes the node's value, as the server's side does (a test's own call here). */
    public Task<Void> setValue(Object value) {
        // Paths are matched as whole strings, so writing "a" does not reach listeners on "a/b" or
        // the reverse, unlike Firebase's tree.
        db.values.put(path, value);
        DataSnapshot snapshot = new DataSnapshot(value);
        for (ValueEventListener listener : db.listeners.getOrDefault(path, new ArrayList<>())) {
            db.main.post(() -> listener.onDataChange(snapshot));
        }
        return Tasks.forResult(null);
    }
}
