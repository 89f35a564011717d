/*
 * Holds withdraw settings: whether withdrawing is allowed (JSON field can), the minimum and
 * maximum amounts, and an exchange rate that arrives as a string and is parsed into a BigDecimal
 * when it is set.
 */
package com.bellenor.clover.pay.type;

import java.math.BigDecimal;

import org.codehaus.jackson.annotate.JsonProperty;

public class WithdrawConfig {
    @JsonProperty("can")
    private boolean canWithdraw;

    private int maxLimitAmount;
    private int minLimitAmount;
    /**
     * Parsed form of exchangeRate. It stays null until a valid rate is set and keeps its previous
     * value when a later rate is rejected.
     */
    private BigDecimal rateDecimal;

    private String exchangeRate;

    public BigDecimal getExchangeRate() {
        return rateDecimal;
    }

    /**
     * Keeps the raw string, then accepts only values strictly between 0 and 1000000, truncated to
     * two decimals: "6.789" becomes 6.78, while "0", "1000000" or "abc" leave the parsed rate
     * unchanged.
     */
    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
        if (exchangeRate == null || exchangeRate.isEmpty()) {
            return;
        }
        try {
            BigDecimal value = new BigDecimal(exchangeRate);
            if (value.compareTo(BigDecimal.ZERO) > 0 && value.compareTo(BigDecimal.valueOf(1000000)) < 0) {
                rateDecimal = value.setScale(2, BigDecimal.ROUND_DOWN);
            }
        } catch (Exception e) {}
    }

    public int getMaxLimitAmount() {
        return maxLimitAmount;
    }

    public void setMaxLimitAmount(int maxLimitAmount) {
        this.maxLimitAmount = maxLimitAmount;
    }

    public int getMinLimitAmount() {
        return minLimitAmount;
    }

    public void setMinLimitAmount(int minLimitAmount) {
        this.minLimitAmount = minLimitAmount;
    }

    public boolean isCanWithdraw() {
        return canWithdraw;
    }

    public void setCanWithdraw(boolean canWithdraw) {
        this.canWithdraw = canWithdraw;
    }
}
