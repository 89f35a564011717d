/*
 * Describes one withdraw method with a display name and a description; the int type is compared
 * against WXPAY_TYPE (0) and ALIPAY_TYPE (1) by the two checks.
 */
package com.bellenor.clover.pay.type;

public class WithdrawType {
    public static final int WXPAY_TYPE = 0;
    public static final int ALIPAY_TYPE = 1;

    /**
     * Defaults to 0, so isWXPay returns true until setType gives it another value.
     */
    private int type;
    private String wayName;

    private String wayDesc;

    public String getWayName() {
        return wayName;
    }

    public void setWayName(String wayName) {
        this.wayName = wayName;
    }

    public String getWayDesc() {
        return wayDesc;
    }

    public void setWayDesc(String wayDesc) {
        this.wayDesc = wayDesc;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Any type other than 0 and 1 makes both this and isAliPay return false.
     */
    public boolean isWXPay() {
        return type == WXPAY_TYPE;
    }

    public boolean isAliPay() {
        return type == ALIPAY_TYPE;
    }
}
