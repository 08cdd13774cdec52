// Stand-in for com.google.a.a.a.a.a.a_2 (desugar runtime, not served): shrunken name of ThrowableExtension; a(e) prints the stack trace.
package com.google.a.a.a.a.a;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class a_2 {

    private a_2() {
    }

    public static void a(Throwable throwable) {
        ThrowableExtension.printStackTrace(throwable);
    }
}
