package com.zenlenix.utils;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.zenlenix.inject.ILogger;
import com.zenlenix.inject.NoOpLogger;

/**
 * 日志打印工具(默认为空实现，可通过injectLogger注入日志实现)
 */
@Keep
public class Logger {
    /**
     * Holds the active logger. Until injectLogger is called, the level is -1 and nothing is
     * printed.
     */
    private static ILogger logger = new NoOpLogger();

    /**
     * 仅打印详细log
     *
     * @param tag  log标签
     * @param text log内容
     */
    public static void v(String tag, String text) {
        // Each level check happens here, so an injected logger receives only messages its
        // getLevel() allows. For example, level 2 (INFO) passes i, w and e but drops d and v.
        if (logger.getLevel() >= ILogger.VERBOSE_LEVEL)
            logger.verbose(tag, text);
    }

    /**
     * 仅打印调试log
     *
     * @param tag  log标签
     * @param text log内容
     */
    public static void d(String tag, String text) {
        if (logger.getLevel() >= ILogger.DEBUG_LEVEL)
            logger.debug(tag, text);
    }

    /**
     * 仅打印信息log
     *
     * @param tag  log标签
     * @param text log内容
     */
    public static void i(String tag, String text) {
        if (logger.getLevel() >= ILogger.INFO_LEVEL)
            logger.info(tag, text);
    }

    /**
     * 仅打印错误log
     *
     * @param tag  log标签
     * @param text log内容
     */
    public static void e(String tag, String text) {
        // ERROR_LEVEL is 0, so error output is skipped only when the level is below 0.
        if (logger.getLevel() >= ILogger.ERROR_LEVEL)
            logger.error(tag, text);
    }

    /**
     * 仅打印警告log
     *
     * @param tag  log标签
     * @param text log内容
     */
    public static void w(String tag, String text) {
        if (logger.getLevel() >= ILogger.WARN_LEVEL)
            logger.warn(tag, text);
    }

    /**
     * Replaces the logger for every caller. It is a plain static write, with no synchronization.
     */
    public static void injectLogger(@NonNull ILogger logger) {
        Logger.logger = logger;
    }
}
