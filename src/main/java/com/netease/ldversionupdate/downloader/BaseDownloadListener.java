/*
 * Callbacks a caller implements to follow one download task: pending, progress with bytes so far
 * and total, error with its cause, completion and cancellation.
 */
package com.netease.ldversionupdate.downloader;

/**
 * 下载监听器
 */
public abstract class BaseDownloadListener {

    protected abstract void pending(final DownloadTask task);

    protected abstract void progress(final DownloadTask task, final long sofar, final long total);

    protected abstract void error(final DownloadTask task, final Throwable e);

    protected abstract void completed(final DownloadTask task);

    protected abstract void cancel(final DownloadTask task);

}
