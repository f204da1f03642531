// Stand-in for Firebase Realtime Database's DataSnapshot.
package com.google.firebase.database;

public final class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The node's value: a Map of children for an object node, a List, String, Number, Boolean or null. */
    public Object getValue() {
        return value;
    }
}
