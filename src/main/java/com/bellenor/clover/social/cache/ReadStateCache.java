/*
 * Process-wide set of account ids whose friend requests are still unseen. Every method
 * synchronizes on the single instance, so callers on any thread see one consistent set.
 */
package com.bellenor.clover.social.cache;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 尚未查看的好友请求所来自的帐号，用于好友列表中的“新”标记
 */
public final class ReadStateCache {

    private static final ReadStateCache instance = new ReadStateCache();

    /**
     * Adding a duplicate has no effect, and iteration keeps the order of first addition.
     */
    private final Set<String> unreadAccounts = new LinkedHashSet<>();

    private ReadStateCache() {
    }

    public static ReadStateCache getInstance() {
        return instance;
    }

    public synchronized void add(String account) {
        unreadAccounts.add(account);
    }

    public synchronized void remove(String account) {
        unreadAccounts.remove(account);
    }

    public synchronized void markAllRead() {
        unreadAccounts.clear();
    }

    public synchronized boolean isUnread(String account) {
        return unreadAccounts.contains(account);
    }
}
