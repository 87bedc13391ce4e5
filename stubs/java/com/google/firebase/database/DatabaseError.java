// Stand-in for Firebase Realtime Database (not served here). The in-memory tree has no access
// rules and no network, so no listener is ever cancelled with one.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
