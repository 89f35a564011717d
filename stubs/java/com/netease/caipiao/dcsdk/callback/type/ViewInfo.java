/*
 * Stand-in for the analytics SDK core (outside code that cannot be had here); the app's own
 * trackers in src/main run on it. It keeps the configuration and the events in memory and sends
 * nothing of its own.
 */
package com.netease.caipiao.dcsdk.callback.type;

/** The page names bound to a view. */
public class ViewInfo {
    private final String activityName;
    private final String activityAlias;
    private final String fragmentName;
    private final String fragmentAlias;
    private final String fragmentRoot;

    public ViewInfo(String activityName, String activityAlias, String fragmentName, String fragmentAlias, String fragmentRoot) {
        this.activityName = activityName;
        this.activityAlias = activityAlias;
        this.fragmentName = fragmentName;
        this.fragmentAlias = fragmentAlias;
        this.fragmentRoot = fragmentRoot;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityAlias() {
        return activityAlias;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public String getFragmentAlias() {
        return fragmentAlias;
    }

    public String getFragmentRoot() {
        return fragmentRoot;
    }

    public static class Builder {
        private String fragmentRoot;

        public Builder fragmentRoot(String fragmentRoot) {
            this.fragmentRoot = fragmentRoot;
            return this;
        }

        public ViewInfo build() {
            return new ViewInfo(null, null, null, null, fragmentRoot);
        }
    }
}
