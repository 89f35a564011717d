/*
 * Event marking a download as queued; EventDispatcher passes it to the listener's pending
 * callback.
 */
package com.netease.ldversionupdate.downloader;

/**
 * 等待事件
 */
public class PendingEvent extends BaseEvent {
    public PendingEvent(final int downloadId) {
        super(downloadId);
        status = PENDING;
    }
}
