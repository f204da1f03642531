// Stand-in for Firebase Realtime Database's FirebaseDatabase: the one database instance.
package com.google.firebase.database;

public final class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** A reference to the node at the given path. */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
