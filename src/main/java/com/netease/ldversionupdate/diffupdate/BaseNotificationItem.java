/*
 * Base for a download notification. update stores the latest byte counts before it calls show, so
 * subclasses can read getSofar and getTotal inside show. Subclasses also supply broadcast
 * registration and removal.
 */
package com.netease.ldversionupdate.diffupdate;

/**
 * 下载通知：保存进度并按状态显示
 */
public abstract class BaseNotificationItem {

    protected int id;
    private long sofar;
    private long total;

    public BaseNotificationItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public long getSofar() {
        return sofar;
    }

    public long getTotal() {
        return total;
    }

    public void update(int status, long sofar, long total) {
        // Both values are stored before show runs, so the subclass renders the new progress rather
        // than the previous one.
        this.sofar = sofar;
        this.total = total;
        show(status);
    }

    public abstract void show(int status);

    public abstract void registerBroadcast();

    public abstract void unregisterBroadcast();
}
