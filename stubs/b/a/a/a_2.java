// Stand-in for Kotlin's DefaultConstructorMarker (obfuscated b.a.a.a_2).
package b.a.a;

/** Marks Kotlin's synthetic constructors; never made. */
public final class a_2 {

    private a_2() {
    }
}
