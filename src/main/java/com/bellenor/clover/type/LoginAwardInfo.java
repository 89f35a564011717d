/*
 * Jackson bean for the login-reward data. Unknown fields are skipped, and all values are kept
 * exactly as parsed, with no checks between the three lists.
 */
package com.bellenor.clover.type;

import java.io.Serializable;
import java.util.ArrayList;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 每日登录奖励：已领、今日、未领的奖励与今日是否已领
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginAwardInfo implements Serializable {
    private String title;
    /**
     * Each list stays null when its field is absent from the JSON, so check before iterating.
     */
    private ArrayList<Integer> received;
    private ArrayList<Integer> current;
    private ArrayList<Integer> unclaimed;
    /**
     * Defaults to false when the field is missing.
     */
    private boolean done;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<Integer> getReceived() {
        return received;
    }

    public void setReceived(ArrayList<Integer> received) {
        this.received = received;
    }

    public ArrayList<Integer> getCurrent() {
        return current;
    }

    public void setCurrent(ArrayList<Integer> current) {
        this.current = current;
    }

    public ArrayList<Integer> getUnclaimed() {
        return unclaimed;
    }

    public void setUnclaimed(ArrayList<Integer> unclaimed) {
        this.unclaimed = unclaimed;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
