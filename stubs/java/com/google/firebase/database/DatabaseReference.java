// Stand-in for Firebase Realtime Database (not served here): a path into the in-memory tree of
// FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase db;
    private final String path;
    private final List<ValueEventListener> listeners = new ArrayList<>();

    DatabaseReference(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path.replaceAll("^/+|/+$", "");
    }

    private String[] keys() {
        return path.isEmpty() ? new String[0] : path.split("/+");
    }

    public Task<DataSnapshot> get() {
        return Tasks.forResult(new DataSnapshot(db.read(keys())));
    }

    public Task<Void> setValue(Object value) {
        db.write(keys(), value);
        List<DatabaseReference> refs;
        synchronized (db) {
            refs = new ArrayList<>(db.listened);
        }
        for (DatabaseReference ref : refs) {
            String a = ref.path + "/", b = path + "/";
            if (a.startsWith(b) || b.startsWith(a) || ref.path.isEmpty() || path.isEmpty()) {
                ref.notifyListeners();
            }
        }
        return Tasks.forResult(null);
    }

    /** The listener gets the current value at once (posted to the main thread), then every change. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (db) {
            listeners.add(listener);
            if (!db.listened.contains(this)) {
                db.listened.add(this);
            }
        }
        db.main.post(() -> listener.onDataChange(new DataSnapshot(db.read(keys()))));
        return listener;
    }

    private void notifyListeners() {
        List<ValueEventListener> copy;
        synchronized (db) {
            copy = new ArrayList<>(listeners);
        }
        DataSnapshot snapshot = new DataSnapshot(db.read(keys()));
        for (ValueEventListener listener : copy) {
            db.main.post(() -> listener.onDataChange(snapshot));
        }
    }

    @Override
    public String toString() {
        return db.url + path;
    }
}
