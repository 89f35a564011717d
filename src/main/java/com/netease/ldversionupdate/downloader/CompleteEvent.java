/*
 * Event marking a download task, by id, as complete via the inherited status.
 */
package com.netease.ldversionupdate.downloader;

/**
 * 完成事件
 */
public class CompleteEvent extends BaseEvent {

    public CompleteEvent(final int downloadId) {
        super(downloadId);
        status = COMPLETE;
    }
}
