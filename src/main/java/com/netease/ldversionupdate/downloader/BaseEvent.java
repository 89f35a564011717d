/*
 * Base for download events, carrying a task id and a status code. Each subclass sets status to one
 * of these constants in its constructor, and EventDispatcher switches on it.
 */
package com.netease.ldversionupdate.downloader;

/**
 * 下载事件：1 等待，2 进度，3 完成，-1 出错，-2 取消
 */
public abstract class BaseEvent {

    public static final int PENDING = 1;
    public static final int PROGRESS = 2;
    public static final int COMPLETE = 3;
    public static final int ERROR = -1;
    public static final int CANCEL = -2;

    /**
     * Protected and non-final so subclass constructors can assign it; it stays 0 if a subclass
     * never sets it.
     */
    protected int status;
    private final int downloadId;

    public BaseEvent(final int downloadId) {
        this.downloadId = downloadId;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public int getStatus() {
        return status;
    }
}
