/*
 * Terminal download event that carries the failure cause to the listener's error callback.
 */
package com.netease.ldversionupdate.downloader;

/**
 * 出错事件
 */
public class ErrorEvent extends BaseEvent {
    private final Throwable error;

    public ErrorEvent(final int downloadId, final Throwable error) {
        super(downloadId);
        status = ERROR;
        this.error = error;
    }

    public Throwable getError() {
        return error;
    }
}
