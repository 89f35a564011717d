/*
 * Process-wide singleton that maps download ids to listeners and replays events on the main
 * thread. dispatchMessage may be called from any thread, and deliver runs on the main looper. For
 * complete, error and cancel events, it drops the listener and removes the task from
 * DownloadManager before making the callback.
 */
package com.netease.ldversionupdate.downloader;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

/**
 * 把下载事件在主线程交给任务的监听器；完成、出错或取消后不再保留该监听器
 */
public class EventDispatcher {

    private static final EventDispatcher instance = new EventDispatcher();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by download id with one listener per id; a later addListener for the same id replaces
     * the earlier one.
     */
    private final SparseArray<BaseDownloadListener> listeners = new SparseArray<>();

    public static EventDispatcher getInstance() {
        return instance;
    }

    public synchronized void addListener(final int downloadId, final BaseDownloadListener listener) {
        listeners.put(downloadId, listener);
    }

    public synchronized void clear() {
        listeners.clear();
    }

    public void dispatchMessage(final BaseEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver(event);
            }
        });
    }

    private void deliver(final BaseEvent event) {
        final int id = event.getDownloadId();
        final BaseDownloadListener listener;
        // A terminal event ends the id's registration here, so later events for that id find no
        // listener and are ignored.
        final boolean terminal = event.status == BaseEvent.COMPLETE || event.status == BaseEvent.ERROR
                || event.status == BaseEvent.CANCEL;
        synchronized (this) {
            listener = listeners.get(id);
            if (terminal) {
                listeners.remove(id);
            }
        }
        // The task is looked up before removeTask, so terminal callbacks still receive it.
        final DownloadTask task = DownloadManager.getInstance().getTaskById(id);
        if (terminal) {
            DownloadManager.getInstance().removeTask(id);
        }
        if (listener == null) {
            return;
        }
        switch (event.status) {
            case BaseEvent.PENDING:
                listener.pending(task);
                break;
            case BaseEvent.PROGRESS:
                // These casts rely on PROGRESS events being ProgressEvent and ERROR events being
                // ErrorEvent, since those constructors set exactly these statuses.
                listener.progress(task, ((ProgressEvent) event).getSofar(), ((ProgressEvent) event).getTotal());
                break;
            case BaseEvent.COMPLETE:
                listener.completed(task);
                break;
            case BaseEvent.ERROR:
                listener.error(task, ((ErrorEvent) event).getError());
                break;
            // Besides CANCEL, any status not listed above, such as an unset 0, is also reported as
            // cancel.
            default:
                listener.cancel(task);
                break;
        }
    }
}
