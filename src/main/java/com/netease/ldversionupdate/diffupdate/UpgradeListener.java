/*
 * Callbacks for an upgrade: success is abstract, while pending, progress, error and cancel do
 * nothing by default. isAppDiff tells whether the patch path was in use.
 */
package com.netease.ldversionupdate.diffupdate;

/**
 * 升级监听接口
 */

public abstract class UpgradeListener {

    public void pending(boolean isAppDiff) {
    }

    public void progress(long downloadSize, long totalSize, boolean isAppDiff) {
    }

    public abstract void success(UpgradeClient.Response response, int taskId, boolean isAppDiff);

    public void error(UpgradeClient.Response response, boolean isAppDiff) {
    }

    public void cancel(boolean isAppDiff, int taskId) {
    }


}
