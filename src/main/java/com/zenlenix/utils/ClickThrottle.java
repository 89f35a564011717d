/*
 * Drops a repeated click on the same view ID within an interval, using one static record of the
 * last allowed click shared by all callers. With the default 1000 ms: ID X at 0 ms passes, X at
 * 400 ms is dropped without moving the record, and X at 1200 ms passes; a different ID always
 * passes and replaces the record.
 */
package com.zenlenix.utils;

import android.support.annotation.IdRes;

/**
 * 防快速点击工具类 <br/>
 *
 *     一般用法 <br/>
 *
 * btn.setOnClickListener(new View.OnClickListener() {
 *        @Override
 *        public void onClick(View v) {
 *  if(!ClickThrottle.isClickAllowed(R.id.btn_login)) return;//只在代码块开始部分，这一句。去掉return执行，1秒内多次点击会全部执行。放开return，只执行一次，其他多次执行丢弃。
 *        }
 *    });
 *
 * 时间间隔判断 <br/>
 * ClickThrottle.isClickAllowedWithin(viewId,1000)
 *
 */

public class ClickThrottle {

    private static int lastViewId = 0;
    private static long lastClickTime = 0L;
    private static long minIntervalMillis = 1000L;//默认间隔1秒，同一控件在间隔内的重复点击不执行
    public static boolean isClickAllowed(@IdRes int viewId) {
        return isClickAllowedWithin(viewId, minIntervalMillis);
    }
    public static boolean isClickAllowedWithin(@IdRes int viewId, long intervalMillis) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < intervalMillis && lastViewId == viewId) {
            return false;
        }
        lastClickTime = now;
        lastViewId = viewId;
        return true;
    }


}
