/*
 * Stand-in for the pull-to-refresh library (outside code that cannot be had here), under the
 * names the app calls, obfuscated ones included: pulling the content down past the header height
 * refreshes, m() finishes, n() tells whether it is refreshing.
 */
package com.scwang.smartrefresh.layout.d;

import android.content.res.Resources;

/** Density helpers. */
public final class c {
    /** dp to px. */
    public static int a(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
