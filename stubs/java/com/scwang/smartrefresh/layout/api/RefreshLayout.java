/*
 * Stand-in for the pull-to-refresh library (outside code that cannot be had here), under the
 * names the app calls, obfuscated ones included: pulling the content down past the header height
 * refreshes, m() finishes, n() tells whether it is refreshing.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.a.h;

public interface RefreshLayout extends h {
}
