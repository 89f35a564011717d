/*
 * Works out a person's age in whole years from a birthday given as a Calendar or as text. The text
 * overload parses the text with DateFormats.DATE_FORMAT and passes the result to the Calendar
 * overload. Both overloads return -1 for the same bad input, and the text overload also returns -1
 * for empty or unparsable text.
 */
package com.bellenor.clover.bizlib.config;

import android.support.annotation.Nullable;

import com.zenlenix.utils.DateFormats;
import com.zenlenix.utils.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class AgeUtils {

    /**
     * 由birthday进行年龄计算
     *
     * @param birthday
     * @return -1时表示传入的参数错误
     */
    public static int getAge(@Nullable Calendar birthday) {
        int age = -1;

        // A null birthday, or one in the year 1900, is taken as no birthday at all.
        if (birthday == null || birthday.get(Calendar.YEAR) == 1900) {
            return age;
        }

        Calendar now = Calendar.getInstance();
        // Compares instants in milliseconds, so a birthday later than now, even by a moment on the
        // same day, gives -1.
        if (now.getTime().getTime() < birthday.getTime().getTime()) {
            return age;
        }

        int yearNow = now.get(Calendar.YEAR);
        int monthNow = now.get(Calendar.MONTH);
        int dayOfMonthNow = now.get(Calendar.DAY_OF_MONTH);

        int yearBirth = birthday.get(Calendar.YEAR);
        int monthBirth = birthday.get(Calendar.MONTH);
        int dayOfMonthBirth = birthday.get(Calendar.DAY_OF_MONTH);

        age = yearNow - yearBirth;
        // Takes one year off while this year's birthday is still ahead. Born 15 March 2000 and
        // checked on 10 March 2024: 24 minus 1 gives 23. On 15 March it stays 24.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            }
            else {
                age--;
            }
        }

        return age;
    }

    /**
     * 由传入的出生日期字符串计算年龄
     *
     * @param birthdayText 出生日期的字符串
     * @return -1时表示传入的参数错误
     */
    public static int getAge(@Nullable String birthdayText) {
        int age = -1;
        if (!Tools.isEmpty(birthdayText)) {
            SimpleDateFormat sdf = DateFormats.DATE_FORMAT;
            Date date = null;
            try {
                date = sdf.parse(birthdayText);
            } catch (ParseException e) {
                return age;
            }

            Calendar birthday = Calendar.getInstance();
            birthday.setTime(date);

            // 计算年龄
            age = getAge(birthday);
        }

        return age;
    }
}
