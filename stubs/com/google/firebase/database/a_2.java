// Stand-in for Firebase Realtime Database's DataSnapshot (obfuscated a_2).
package com.google.firebase.database;

public final class a_2 {
    private final Object value;

    a_2(Object value) {
        this.value = value;
    }

    /** The node's value: a Map of children for an object node, a List, String, Number, Boolean or null. */
    public Object a() {
        return value;
    }
}
