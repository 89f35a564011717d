/*
 * Process-wide holder of the unread friend-request count, with a single listener. Each set clamps
 * negative values to 0 and notifies the listener, even when the value has not changed.
 */
package com.bellenor.clover.social.badge;

/**
 * 未读好友请求数：好友请求页关闭时清零，变化时通知监听者
 */
public final class BadgeManager {

    public interface OnBadgeChangedListener {
        void onBadgeChanged(int count);
    }

    private static final BadgeManager instance = new BadgeManager();

    private int unreadCount;
    private OnBadgeChangedListener listener;

    private BadgeManager() {
    }

    public static BadgeManager getInstance() {
        return instance;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int count) {
        // For example, -3 is stored as 0.
        unreadCount = Math.max(0, count);
        if (listener != null) {
            listener.onBadgeChanged(unreadCount);
        }
    }

    /**
     * Only one listener is kept: a new one replaces the old, and null removes it.
     */
    public void setOnBadgeChangedListener(OnBadgeChangedListener listener) {
        this.listener = listener;
    }
}
