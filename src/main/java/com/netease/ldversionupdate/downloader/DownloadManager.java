/*
 * Process-wide registry of download tasks and holder of the app Context. Tasks add themselves when
 * constructed; execute passes only a task's id to DownloadService, which looks the task up here
 * and runs it. init stores the Context and clears every task and dispatcher listener, so it must
 * run before tasks are created and before execute or any helper that calls getContext.
 */
package com.netease.ldversionupdate.downloader;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

/**
 * 下载任务管理
 */
public class DownloadManager {

    /**
     * 任务执行
     */
    public static final String TASK_EXECUTE = "0";

    /**
     * Null until init; execute and the helpers that read getContext fail without it.
     */
    private Context mContext;

    private static DownloadManager instance = new DownloadManager();

    /**
     * <int downloadId, DownloadTask task>
     */
    private static SparseArray<DownloadTask> taskMap = new SparseArray<>();

    private DownloadManager() {
    }

    /**
     * @return 获取单例
     */
    public static DownloadManager getInstance() {
        return instance;
    }

    /**
     * 初始化
     */
    public void init(final Context context) {
        mContext = context;
        clear();
    }

    /**
     * 获取上下文
     * @return 上下文
     */
    public Context getContext(){
        return mContext;
    }

    /**
     * 执行下载
     */
    public void execute(final DownloadTask task) {
        Intent intent = new Intent(mContext, DownloadService.class);
        // The task must still be registered when the service handles the intent, or the service
        // skips it.
        intent.putExtra(TASK_EXECUTE, task.getId());
        mContext.startService(intent);
    }

    /**
     * 添加task
     *
     * @param task 下载任务
     */
    public void addTask(final DownloadTask task) {
        // put replaces any task already stored under the same id.
        taskMap.put(task.getId(), task);
    }

    /**
     * 删除任务
     * @param downloadId 任务id
     */
    public void removeTask(final int downloadId) {
        if (taskMap.get(downloadId) != null) {
            taskMap.remove(downloadId);
        }
    }

    /**
     * 根据id获取任务
     * @param downloadId 任务id
     * @return 任务
     */
    public DownloadTask getTaskById(final int downloadId) {
        return taskMap.get(downloadId);
    }

    /**
     * 取消任务
     * @param downloadId 任务id
     */
    public void cancelTask(final int downloadId) {
        DownloadTask task = taskMap.get(downloadId);
        if (task != null) {
            // Only raises the flag; a running download stops after its current chunk.
            task.cancel();
        }
    }

    /**
     * 取消全部任务
     */
    public void cancelAllTask() {
        for (int i = 0; i < taskMap.size(); i++) {
            DownloadTask task = taskMap.valueAt(i);
            task.cancel();
        }
    }


    /**
     * 删除全部任务
     */
    public void clear() {
        taskMap.clear();
        EventDispatcher.getInstance().clear();
    }
}
