/*
 * Plain Jackson bean for one game user. Unknown JSON fields are skipped, and Serializable lets
 * instances be put into an Intent or Bundle.
 */
package com.bellenor.clover.type;

import java.io.Serializable;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 游戏用户：排行、匹配与随机用户列表的元素；sex "2" 为女
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GameUserInfo implements Serializable {
    private String accountId;
    private String avatarUrl;
    private String nickname;
    /**
     * A missing score leaves the int default of 0, so a real 0 cannot be told apart from an absent
     * value.
     */
    private int score;
    /**
     * Held as a String code, not a number, so compare it with equals.
     */
    private String sex;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
