package com.zenlenix.inject;

import android.support.annotation.Keep;

/**
 * 日志接口
 */
@Keep
public interface ILogger {

    /**
     * Logger prints a message only when getLevel() is at least that message's level. -1 falls
     * below ERROR_LEVEL, so it turns off all output.
     */
    int NOLOG_LEVEL = -1;
    int ERROR_LEVEL = 0;
    int WARN_LEVEL = 1;
    int INFO_LEVEL = 2;
    int DEBUG_LEVEL = 3;
    int VERBOSE_LEVEL = 4;

    /**
     * 获得日志级别
     *
     * @return 日志打印级别
     */
    int getLevel();

    /**
     * 详细日志
     *
     * @param tag 日志标签
     * @param msg 日志内容
     */
    void verbose(String tag, String msg);

    /**
     * 调试日志
     *
     * @param tag 日志标签
     * @param msg 日志内容
     */
    void debug(String tag, String msg);

    /**
     * 信息日志
     *
     * @param tag 日志标签
     * @param msg 日志内容
     */
    void info(String tag, String msg);

    /**
     * 警告日志
     *
     * @param tag 日志标签
     * @param msg 日志内容
     */
    void warn(String tag, String msg);

    /**
     * 错误日志
     *
     * @param tag 日志标签
     * @param msg 日志内容
     */
    void error(String tag, String msg);
}
