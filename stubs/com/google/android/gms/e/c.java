// Stand-in for Play services' OnCompleteListener (obfuscated com.google.android.gms.e.c).
package com.google.android.gms.e;

public interface c<T> {
    void a(h<T> task);
}
