/*
 * Holds a download's url, destination path, listener and cancel flag. Either constructor derives
 * the id from DownloadTool.generateId(url, path), registers the listener with EventDispatcher
 * under it and adds the task to DownloadManager, so tasks must be created after
 * DownloadManager.init, which clears both. start runs the download synchronously, and a cancel
 * from another thread is seen between chunks.
 */
package com.netease.ldversionupdate.downloader;

/**
 * 下载任务类
 */
public class DownloadTask {

    private int id;
    private String url;
    private String path;
    private BaseDownloadListener listener;

    /**
     * Volatile so that a cancel from another thread is seen by the download loop.
     */
    private volatile boolean isCancel = false;

    private DownloadTask(final Builder builder) {
        url = builder.url;
        path = builder.path;
        listener = builder.listener;
        id = DownloadTool.generateId(url, path);
        EventDispatcher.getInstance().addListener(id, listener);
        DownloadManager.getInstance().addTask(this);
    }

    /**
     * 下载任务
     *
     * @param path     path
     * @param url      url
     * @param listener 下载回调
     */
    public DownloadTask(final String path, final String url, final BaseDownloadListener listener) {
        this.path = path;
        this.url = url;
        this.listener = listener;
        this.id = DownloadTool.generateId(url, path);
        EventDispatcher.getInstance().addListener(id, listener);
        DownloadManager.getInstance().addTask(this);
    }

    public void setListener(BaseDownloadListener listener) {
        this.listener = listener;
        EventDispatcher.getInstance().addListener(id, listener);
    }

    public int getId() {
        return id;
    }


    public String getUrl() {
        return url;
    }

    /**
     * The id is not recomputed, and a new url or path only applies to a runnable created after the
     * change, since DownloadRunnable copies both in its constructor.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }


    /**
     * 开始执行下载任务
     */
    public void start() {
        // Blocks until the download ends, so call it off the main thread; the runnable's
        // constructor has already dispatched the pending event.
        DownloadRunnable downloadRunnable = new DownloadRunnable(this);
        downloadRunnable.run();
    }

    /**
     * 取消任务
     */
    public void cancel() {
        // Never reset, so a cancelled task stays cancelled and a later start stops after its first
        // chunk.
        isCancel = true;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public static class Builder {
        private int callbackProgressTimes = Constants.DEFAULT_CALLBACK_PROGRESS_TIMES;
        private String url;
        private String path;
        private BaseDownloadListener listener;

        /**
         * 创建下载构造器
         *
         * @param url  url
         * @param path 文件存储路径
         */
        public Builder(final String url, final String path) {
            this.url = url;
            this.path = path;
        }

        /**
         * 设置下载进度
         *
         * @param callbackProgressTimes times
         * @return builder
         */
        public Builder setCallbackProgressTimes(int callbackProgressTimes) {
            this.callbackProgressTimes = callbackProgressTimes;
            return this;
        }

        /**
         * 设置下载监听器
         *
         * @param listener listener
         * @return Builder
         */
        public Builder setListener(BaseDownloadListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 获取下载任务对象
         *
         * @return DownloadTask
         */
        public DownloadTask build() {
            // Builds and registers the task in one step, as the public constructor does.
            return new DownloadTask(this);
        }
    }

}
