/*
 * Default number of progress callbacks per download, and a cache directory name.
 */
package com.netease.ldversionupdate.downloader;

/**
 * 常量
 */
public class Constants {

    public static final int DEFAULT_CALLBACK_PROGRESS_TIMES = 50;
    public static final String CACHE_PATH = "rrzcp";
}
