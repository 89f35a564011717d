/*
 * Runs downloads on IntentService's single worker thread: each intent carries a task id from
 * DownloadManager.execute, and the matching task runs to its end before the next intent is
 * handled, so tasks queue one after another.
 */
package com.netease.ldversionupdate.downloader;

import android.app.IntentService;
import android.content.Intent;

/**
 * 下载服务
 */
public class DownloadService extends IntentService {


    public DownloadService() {
        super("diffUpdate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DownloadLog.i("service->onStartCommand()");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DownloadLog.i("service->onHandleIntent()");
        // -1 when absent; an id with no registered task is ignored.
        int id = intent.getIntExtra(DownloadManager.TASK_EXECUTE, -1);
        DownloadTask task = DownloadManager.getInstance().getTaskById(id);
        if (task != null) {
            task.start();
        }
    }

    @Override
    public void onDestroy() {
        DownloadLog.i("service->onDestroy()");
        super.onDestroy();
    }
}
