// Stand-in for Firebase Realtime Database (not served here): a path into FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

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

    /** The listener gets the current value (posted to the main thread); nothing here changes it later. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(db.values.get(path));
        db.main.post(() -> listener.onDataChange(snapshot));
        return listener;
    }
}
