/*
 * An empty activity; all of its behaviour comes from WeiXinCallBackActivity.
 */
package com.bellenor.clover.wxapi;

import com.torletor.callback.WeiXinCallBackActivity;

public class WXEntryActivity extends WeiXinCallBackActivity {}
