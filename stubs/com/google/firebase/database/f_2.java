// Stand-in for Firebase Realtime Database's FirebaseDatabase (obfuscated f_2): the one database instance.
package com.google.firebase.database;

public final class f_2 {
    private static final f_2 INSTANCE = new f_2();

    private f_2() {
    }

    public static f_2 a() {
        return INSTANCE;
    }

    /** A reference to the node at the given path. */
    public d_2 a(String path) {
        return new d_2(path);
    }
}
