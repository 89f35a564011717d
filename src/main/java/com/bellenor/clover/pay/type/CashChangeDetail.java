/*
 * Holds one account change entry mapped from the JSON fields operateDesc, operateTime and
 * operateAmount, with a copy helper that tolerates null.
 */
package com.bellenor.clover.pay.type;

import android.support.annotation.Nullable;

import org.codehaus.jackson.annotate.JsonProperty;

public class CashChangeDetail {
    @JsonProperty("operateDesc")
    private String changeDesc;
    @JsonProperty("operateTime")
    private String changeDate;
    @JsonProperty("operateAmount")
    private long changeValue;

    public String getChangeDesc() {
        return changeDesc;
    }

    public void setChangeDesc(String changeDesc) {
        this.changeDesc = changeDesc;
    }

    public String getChangeDate() {
        return changeDate;
    }

    public void setChangeDate(String changeDate) {
        this.changeDate = changeDate;
    }

    public long getChangeValue() {
        return changeValue;
    }

    public void setChangeValue(long changeValue) {
        this.changeValue = changeValue;
    }

    @Nullable
    public static CashChangeDetail deepCopy(CashChangeDetail src) {
        CashChangeDetail detail = src == null ? null : new CashChangeDetail();
        if (detail != null) {
            detail.setChangeValue(src.getChangeValue());
            detail.setChangeDesc(src.getChangeDesc());
            detail.setChangeDate(src.getChangeDate());
        }
        return detail;
    }
}
