package com.google.firebase.database;

/** Stand-in for Firebase's OnDisconnect: a write that FirebaseDatabase.goOffline applies. */
public class OnDisconnect {
    final FirebaseDatabase database;
    final String path;

    OnDisconnect(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public void setValue(Object value) {
        // Returns nothing, where Firebase returns a Task.
        database.onDisconnect.put(path, value);
    }
}
