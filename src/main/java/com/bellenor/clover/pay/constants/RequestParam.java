/*
 * Collects the path segments and parameter names the pay module's requests use, grouped into
 * wallet detail, recharge, withdrawal and diamond record list. Several groups use the same key
 * "type" under different constant names, so each constant belongs with the paths of its own group.
 */
package com.bellenor.clover.pay.constants;

/**
 * 请求的请求参数列表
 */
public class RequestParam {

    public static final String PATH_CASH_DETAIL = "wallet/detail";

    /*充值相关*/
    //参数
    public static final String PARAM_RECHARGE_TYPE = "type";
    public static final String PARAM_RECHARGE_AMOUNT = "amount";
    public static final String PARAM_RECHARGE_GOLD_AMOUNT = "goldAmount";
    public static final String PARAM_RECHARGE_GOLD_GIFT_AMOUNT = "goldGiftAmount";
    public static final String PATH_RECHARGE_CONFIG = "wallet/recharge/config";
    public static final String PATH_RECHARGE = "wallet/recharge";

    /*提现相关*/
    public static final String PATH_WITHDRAW_CONFIG = "withdraw/config";
    /**
     * Listed with the withdrawal paths; it has the same key as PARAM_RECHARGE_TYPE and
     * PARAM_RECORD_TYPE.
     */
    public static final String PARAM_RATE_TYPE = "type";
    public static final String PATH_WITHDRAW_WAYS = "withdraw/config/ways";
    public static final String PATH_WITHDRAW_WEIXIN = "withdraw/weixin";
    public static final String PARAM_WITHDRAW_AMOUNT = "withdrawAmount";
    public static final String PARAM_WEIXIN_OPENID = "openId";
    public static final String PARAM_WITHDRAW_COST_AMOUNT = "costAmount";

    /***********************************钻石相关**************************************/
    public static final String PATH_RECORD_LIST = "wallet/account/detail";

    public static final String PARAM_RECORD_TYPE = "type";
    /**
     * Page number and page size are listed with PATH_RECORD_LIST and the record type.
     */
    public static final String PARAM_PAGE = "page";
    public static final String PARAM_PERPAGE = "perpage";
}
