/*
 * Logger that discards every message and reports NOLOG_LEVEL (-1), which is below ERROR_LEVEL (0),
 * so the level checks in Logger never forward anything to it.
 */
package com.zenlenix.inject;

/**
 * 空日志
 */
public class NoOpLogger implements ILogger {

    @Override
    public int getLevel() {
        return NOLOG_LEVEL;
    }

    @Override
    public void verbose(String tag, String msg) {
        //do nothing
    }

    @Override
    public void debug(String tag, String msg) {
        //do nothing
    }

    @Override
    public void info(String tag, String msg) {
        //do nothing
    }

    @Override
    public void warn(String tag, String msg) {
        //do nothing
    }

    @Override
    public void error(String tag, String msg) {
        //do nothing
    }
}
