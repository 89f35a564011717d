/*
 * Stand-in for the pull-to-refresh library (outside code that cannot be had here), under the
 * names the app calls: pulling the content down past the header height refreshes,
 * finishRefresh() finishes, isRefreshing() tells whether it is refreshing.
 */
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

/** Density helpers. */
public final class DensityUtil {
    /** dp to px. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
