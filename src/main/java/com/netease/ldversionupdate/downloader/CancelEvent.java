/*
 * Event marking a download task, by id, as cancelled via the inherited status.
 */
package com.netease.ldversionupdate.downloader;

/**
 * 取消事件
 */
public class CancelEvent extends BaseEvent {

    public CancelEvent(final int downloadId) {
        super(downloadId);
        status = CANCEL;
    }
}
