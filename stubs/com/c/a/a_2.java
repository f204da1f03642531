// Stand-in for Crashlytics (obfuscated com.c.a.a_2), the crash-report kit: it reports nothing.
package com.c.a;

import a.a.a.a.i;

public class a_2 extends i {
}
