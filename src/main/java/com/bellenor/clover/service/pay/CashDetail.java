/*
 * Wallet balance of gold and diamonds, read by Jackson into two longs that stay 0 when the JSON
 * lacks them. Unknown keys are ignored.
 */
package com.bellenor.clover.service.pay;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 钱包余额：金币与钻石
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CashDetail {
    private long gold;
    private long diamond;

    public long getGold() {
        return gold;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public long getDiamond() {
        return diamond;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }
}
