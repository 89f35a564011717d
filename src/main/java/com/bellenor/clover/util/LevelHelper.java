/*
 * Static helpers for a one-week date check and level badge icons.
 */
package com.bellenor.clover.util;

import android.support.annotation.NonNull;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.R;

public class LevelHelper {

    /**
     * 判断开始时间和结束时间是否在一个星期中，从start 到 end 的时间没超过7天
     * @param start 起始时间
     * @param end 结束时间
     */
    public static boolean isWithinWeek(@NonNull String start, @NonNull String end){
        long millis = Tools.parseDateTime(end) - Tools.parseDateTime(start);
        // Milliseconds must be strictly between zero and 604,800,000, so equal times, an end
        // before the start, or exactly seven days all give false.
        return  millis < 1000L * 60 * 60 * 24 * 7 && millis > 0L;
    }

    public static int getLevelIcon(int level){
       // Upper bounds are inclusive: 1500 to 2499 gives icon_level2, 4000 and above icon_level4,
       // and negative levels icon_level1.
       if(level <= 1499)
           return R.drawable.icon_level1;
       else if (level <= 2499)
           return R.drawable.icon_level2;
       else if(level <= 3999)
           return R.drawable.icon_level3;
       else
           return R.drawable.icon_level4;
    }
}
