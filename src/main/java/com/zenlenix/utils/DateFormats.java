/*
 * Holds the one shared yyyy-MM-dd formatter, with the China locale, that date code such as
 * DateSelector reuses.
 */
package com.zenlenix.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期格式
 */
public final class DateFormats {

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private DateFormats() {
    }
}
