/*
 * Keeps one NotificationItem per download task id in a SparseArray and wraps the system
 * NotificationManager, which it fetches lazily from DownloadManager's context. createNotification
 * reuses the item for an id or builds a new one, then registers its cancel receiver.
 * destroyNotification unregisters that receiver, cancels the posted notification and forgets the
 * item.
 */
package com.netease.ldversionupdate.diffupdate;

import android.app.NotificationManager;
import android.content.Context;
import android.util.SparseArray;

import com.netease.ldversionupdate.downloader.DownloadManager;
import com.netease.ldversionupdate.downloader.DownloadTask;

/**
 * 通知条的管理
 * 该类对{@link android.app.NotificationManager}做了一次封装
 */
public class NotificationHelper {

    private static NotificationHelper helper = new NotificationHelper();

    public static NotificationHelper getInstance() {
        return helper;
    }

    private SparseArray<BaseNotificationItem> notificationItems = new SparseArray<>();

    private NotificationManager manager;

    private NotificationHelper() {
    }

    public NotificationItem createNotification(DownloadTask downloadTask, UpgradeClient.Options options) {
        NotificationItem notificationItem = (NotificationItem) notificationItems.get(downloadTask.getId());
        if (notificationItem == null) {
            notificationItem = new NotificationItem(downloadTask, options);
        }
        // Called even for a reused item. registerBroadcast returns early when the receiver is
        // already registered, so repeated calls do not register it twice.
        notificationItem.registerBroadcast();
        notificationItems.put(downloadTask.getId(), notificationItem);
        return notificationItem;
    }

    public NotificationManager getManager() {
        // DownloadManager's context must be set before the first call.
        if (manager == null) {
            manager = (NotificationManager) DownloadManager.getInstance().getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    public void destroyNotification(int id) {
        NotificationItem notificationItem = (NotificationItem) notificationItems.get(id);
        if (notificationItem != null) {
            notificationItem.unregisterBroadcast();
        }

        getManager().cancel(id);

        notificationItems.remove(id);
    }

}
