package com.zenlenix.utils;

/**
 * 当前登录用户的本地存储
 */
public final class UserStore {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final UserStore instance = new UserStore();

    private UserStore() {
    }

    public static UserStore getInstance() {
        return instance;
    }

    /**
     * The account id that the login keeps in the preference "login_accountId".
     */
    public String getUserId() {
        // Gives an empty string, not null, when no account id has been saved.
        return PreferenceAgent.getInstance().get("login_accountId", "");
    }
}
