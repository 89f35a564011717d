/*
 * Carries the bytes received so far and the total size for one download. Values are stored as
 * given, with no check that sofar stays within total.
 */
package com.netease.ldversionupdate.downloader;

/**
 * 进度事件
 */
public class ProgressEvent extends BaseEvent {
    private final long sofar;
    private final long total;

    public ProgressEvent(final int downloadId, final long sofar, final long total) {
        super(downloadId);
        status = PROGRESS;
        this.sofar = sofar;
        this.total = total;
    }

    public long getSofar() {
        return sofar;
    }

    public long getTotal() {
        return total;
    }
}
