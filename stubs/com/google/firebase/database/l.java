// Stand-in for Firebase Realtime Database's ValueEventListener (obfuscated l).
package com.google.firebase.database;

public interface l {
    /** The node's data arrived. */
    void a(a_2 snapshot);

    /** The read failed. */
    void a(b_2 error);
}
