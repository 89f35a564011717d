/*
 * Wraps one download of either a patch or a full APK. start builds a DownloadTask for the URL and
 * target path, attaches one of two listeners chosen by Options, hands the task to DownloadManager
 * and returns its id. Both listeners report back to UpgradeClient by sending messages to its
 * main-thread handler. The notification listener shows download state in a notification and runs
 * the post-download checks itself. The plain listener forwards pending and progress to the
 * UpgradeListener and leaves the checks to UpgradeClient.
 */
package com.netease.ldversionupdate.diffupdate;

import android.os.Handler;

import com.netease.ldversionupdate.downloader.BaseDownloadListener;
import com.netease.ldversionupdate.downloader.BaseEvent;
import com.netease.ldversionupdate.downloader.DownloadManager;
import com.netease.ldversionupdate.downloader.DownloadTask;
import com.netease.ldversionupdate.downloader.DownloadTool;

public class UpgradeRequest {

    private String url;
    private String path;
    private UpgradeClient.Options opts;
    private boolean isPatchTask;
    private UpgradeListener upgradeListener;
    private Handler mainHandler;

    public UpgradeRequest (String url, String path, UpgradeClient.Options opts, boolean isPatchTask,
                           UpgradeListener upgradeListener) {
        this.url = url;
        this.path = path;
        this.opts = opts;
        this.isPatchTask = isPatchTask;
        this.upgradeListener = upgradeListener;
        // Taken from the singleton, so every request sends its messages to the same handler that
        // UpgradeClient switches on.
        this.mainHandler = UpgradeClient.getDefault().getHandler();
    }

    public int start() {

        DownloadTask task = new DownloadTask.Builder(url, path).build();

        // The choice decides who checks the file after the download: the notification listener
        // does it itself, while the plain one sends DOWNLOAD_COMPLETE_EVENT_MSG.
        if (opts.isNeedDefaultNotification) {
            task.setListener(new NotificationDownloadListener());
        } else {
            task.setListener(new DownloadListener());
        }
        DownloadManager.getInstance().execute(task);
        // The returned id becomes UpgradeClient's taskId, which is used for cancelling.
        return task.getId();
    }


    /**
     * With this listener the UpgradeListener gets no pending or progress calls; only the final
     * results reach it through UpgradeClient.
     */
    private class NotificationDownloadListener extends BaseDownloadListener {

        private NotificationItem notificationItem;

        @Override
        protected void pending(DownloadTask downloadTask) {
            notificationItem = NotificationHelper.getInstance().createNotification(downloadTask, opts);
        }


        @Override
        protected void progress(DownloadTask downloadTask, long progress, long total) {
            // Relies on pending having run first for this task, since that is where
            // notificationItem is created.
            notificationItem.update(BaseEvent.PROGRESS, progress, total);
        }

        @Override
        protected void completed(DownloadTask downloadTask) {
            final int taskId = downloadTask.getId();
            //下载完成后文件处理放到线程内
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // On the new thread, a failed check removes the notification and sends the
                    // fallback or verify-failed message. On success, the notification update and
                    // the success message are posted to the main thread.
                    if (isPatchTask) {
                        if (!UpgradeClient.getDefault().makeInstallPathByPatch()) {
                            mainHandler.sendEmptyMessage(UpgradeClient.START_DOWNLOAD_FULLAPK_MSG);
                            NotificationHelper.getInstance().destroyNotification(taskId);
                            return;
                        }
                    } else {
                        if (!UpgradeClient.getDefault().makeInstallPathByFull()) {
                            mainHandler.sendEmptyMessage(UpgradeClient.FULLAPK_VERIFY_FAILED_MSG);
                            NotificationHelper.getInstance().destroyNotification(taskId);
                            return;
                        }
                    }

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notificationItem.completeShow();
                            if (isPatchTask) {
                                mainHandler.sendEmptyMessage(UpgradeClient.SUCCESS_BY_PATTH_MSG);
                            } else {
                                mainHandler.sendEmptyMessage(UpgradeClient.SUCCESS_BY_FULL_MSG);
                            }
                        }
                    });
                }
            }).start();
        }


        @Override
        protected void cancel(DownloadTask downloadTask) {
            NotificationHelper.getInstance().destroyNotification(downloadTask.getId());
            mainHandler.sendMessage(mainHandler.obtainMessage(UpgradeClient.DOWNLOAD_CANCEL_EVENT_MSG,
                    isPatchTask));
            // The partially downloaded file is removed; UpgradeClient then reports the cancel to
            // the listener.
            DownloadTool.deleteFile(downloadTask.getPath());
        }

        @Override
        protected void error(DownloadTask downloadTask, Throwable e) {
            NotificationHelper.getInstance().destroyNotification(downloadTask.getId());

            // A patch error makes UpgradeClient report it and then start the full download; a
            // full-download error ends the task.
            if (isPatchTask) {
                mainHandler.sendMessage(mainHandler.obtainMessage(UpgradeClient
                        .DOWNLOAD_ERROR_PATCH_EVENT_MSG,
                        e));
            } else {
                mainHandler.sendMessage(mainHandler.obtainMessage(UpgradeClient
                        .DOWNLOAD_ERROR_FULL_EVENT_MSG,
                        e));
            }
        }
    }


    private class DownloadListener extends BaseDownloadListener {

        @Override
        protected void pending(DownloadTask task) {
            // Called straight from the download callback rather than through mainHandler, unlike
            // the final results.
            if (upgradeListener != null) {
                upgradeListener.pending(isPatchTask);
            }
        }


        @Override
        protected void progress(DownloadTask task, long downloadSize, long totalSize) {
            if (upgradeListener != null) {
                upgradeListener.progress(downloadSize, totalSize, isPatchTask);
            }
        }

        @Override
        protected void completed(DownloadTask task) {

            // Only the boxed isPatchTask flag is sent; UpgradeClient then does the verification or
            // merge on its own worker thread.
            mainHandler.sendMessage(mainHandler.obtainMessage(UpgradeClient.DOWNLOAD_COMPLETE_EVENT_MSG,
                    isPatchTask));
        }

        @Override
        protected void cancel(DownloadTask task) {
            // Deletes the partial file before telling UpgradeClient, which then reports CANCEL.
            DownloadTool.deleteFile(task.getPath());
            mainHandler.sendMessage(mainHandler.obtainMessage(UpgradeClient.DOWNLOAD_CANCEL_EVENT_MSG,
                    isPatchTask));
        }

        @Override
        protected void error(DownloadTask task, Throwable e) {
            if (isPatchTask) {
                mainHandler.sendMessage(mainHandler.obtainMessage(UpgradeClient
                        .DOWNLOAD_ERROR_PATCH_EVENT_MSG,
                        e));
            } else {
                mainHandler.sendMessage(mainHandler.obtainMessage(UpgradeClient
                        .DOWNLOAD_ERROR_FULL_EVENT_MSG,
                        e));
            }
        }
    }
}
