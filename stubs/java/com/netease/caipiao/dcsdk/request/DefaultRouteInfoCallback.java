/*
 * Stand-in for the analytics SDK core (outside code that cannot be had here); the app's own
 * trackers in src/main run on it. It keeps the configuration and the events in memory and sends
 * nothing of its own.
 */
package com.netease.caipiao.dcsdk.request;

public class DefaultRouteInfoCallback implements RouteInfoRequest.RouteInfoCallback {
    @Override
    public void onResult(boolean success) {
        // the rules are already in CustomDataDispatcher
    }
}
