/*
 * Stand-in for the pull-to-refresh library (outside code that cannot be had here), under the
 * names the app calls, obfuscated ones included: pulling the content down past the header height
 * refreshes, m() finishes, n() tells whether it is refreshing.
 */
package com.scwang.smartrefresh.layout.a;

/** The refresh layout as headers and listeners see it. */
public interface h {
    /** Finishes the refresh. */
    void m();

    /** Whether it is refreshing. */
    boolean n();
}
