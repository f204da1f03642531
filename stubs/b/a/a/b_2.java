// Stand-in for Kotlin's Intrinsics (obfuscated b.a.a.b_2), over kotlin-stdlib's kotlin.jvm.internal.Intrinsics.
package b.a.a;

import kotlin.jvm.internal.Intrinsics;

public final class b_2 {

    private b_2() {
    }

    /** Throws when the parameter {@code name} is null. */
    public static void b(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** Throws a NullPointerException. */
    public static void a() {
        Intrinsics.throwNpe();
    }
}
