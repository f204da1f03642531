// Stand-in for Firebase Realtime Database's DatabaseError (obfuscated b_2).
package com.google.firebase.database;

public final class b_2 {
    private final String message;

    b_2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
