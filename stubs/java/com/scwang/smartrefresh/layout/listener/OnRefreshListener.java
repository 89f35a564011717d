/*
 * Stand-in for the pull-to-refresh library (outside code that cannot be had here), under the
 * names the app calls: pulling the content down past the header height refreshes,
 * finishRefresh() finishes, isRefreshing() tells whether it is refreshing.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
