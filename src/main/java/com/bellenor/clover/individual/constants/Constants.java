/*
 * Server result codes for content that failed moderation checks.
 */
package com.bellenor.clover.individual.constants;

public class Constants {
    //图片没有通过验证
    public static final int IMAGE_CHECK_FAIL = -408;
    //文本检测没有通过
    public static final int TEXT_CHECK_FAIL = -409;
}
