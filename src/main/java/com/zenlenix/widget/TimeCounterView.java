/*
 * Displays the remaining time of a TimeCounter as text that updates on each tick. The view
 * registers itself as the counter's listener and forwards each tick and the time-up event to
 * optional caller listeners. update then splits the remaining time into hour, minute, second and
 * centisecond digits in a fixed character buffer. bundleText picks which slice of that buffer is
 * shown for the current format and level. The counter runs only while start has been called and
 * the view is visible, and it is stopped when the view is detached.
 */
package com.zenlenix.widget;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zenlenix.utils.TimeCounter;

@Keep
public class TimeCounterView extends TextView {

    /**
     * The first format shows minutes, seconds and centiseconds below an hour. The second shows
     * only minutes and seconds. Both show hours, minutes and seconds from one hour up.
     */
    public static final int FORMAT_msS_Hms = 0;
    public static final int FORMAT_ms_Hms = 1;

    private static final int LEVEL_SECONDS = 0;
    private static final int LEVEL_MINUTES = 1;
    private static final int LEVEL_HOURS = 2;

    private TimeCounter counter = new TimeCounter();
    private final TimeCounter.OnTimeUpListener mOnTimeUpListener = new TimeCounter.OnTimeUpListener() {

        @Override
        public void onTimeUp(TimeCounter counter) {
            if (onTimeUpListener != null) {
                onTimeUpListener.onTimeUp(TimeCounterView.this.counter);
            }
        }

    };
    private final TimeCounter.OnTimeUpdateListener mOnTimeUpdateListener = new TimeCounter.OnTimeUpdateListener() {

        @Override
        public void onTimeUpdate(TimeCounter counter) {
            if (onTimeUpdateListener != null) {
                onTimeUpdateListener.onTimeUpdate(TimeCounterView.this.counter);
            }
            update();
            invalidate();
        }

    };

    private TimeCounter.OnTimeUpListener onTimeUpListener;
    private TimeCounter.OnTimeUpdateListener onTimeUpdateListener;
    private int showing = View.VISIBLE;
    /**
     * A fixed "HH:MM:SS:CC" layout. update writes digits at indexes 0-1, 3-4, 6-7 and 9-10, and
     * the colons never change.
     */
    protected char[] value = {'0', '0', ':', '0', '0', ':', '0', '0', ':', '0', '0'};

    // 闹铃时间
    private long alertTimeMillis = 30 * 1000;
    // 时间格式
    private int format = FORMAT_msS_Hms;
    // 档次(0秒钟档／1分钟档／2小时档)
    private int levelState = 0;
    // 闹铃状态 (true:加粗 / false:普通)
    private boolean alertState = false;
    // 是否正在计时状态
    private boolean runningState = false;


    public TimeCounterView(Context context) {
        super(context);
        init();
    }

    public TimeCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Offset 3 with length 5 gives "MM:SS", offset 3 with length 8 gives "MM:SS:CC", and offset 0
     * with length 8 gives "HH:MM:SS".
     */
    private void bundleText() {
        if (format == FORMAT_ms_Hms) {
            if (levelState == LEVEL_MINUTES
                    || levelState == LEVEL_SECONDS) {
                setText(value, 3, 5);
            } else if (levelState == LEVEL_HOURS) {
                setText(value, 0, 8);
            }

        } else if (format == FORMAT_msS_Hms) {
            if (levelState == LEVEL_MINUTES
                    || levelState == LEVEL_SECONDS) {
                setText(value, 3, 8);
            } else if (levelState == LEVEL_HOURS) {
                setText(value, 0, 8);
            }
        }
    }

    private void init() {
        counter.setTag(this)
                .setOnTimeUpListener(mOnTimeUpListener)
                .setOnTimeUpdateListener(mOnTimeUpdateListener);
    }

    private void initLevelState() {
        // -1 matches no level, so the next update always calls bundleText, even if the level has
        // not changed.
        levelState = -1;
    }

    public final long getAlertTimeMillis() {
        return alertTimeMillis;
    }

    public final int getFormat() {
        return format;
    }

    public final int getInterval() {
        return counter.getInterval();
    }

    public final long getLeftTimeMillis() {
        return counter.getLeftTimeMillis();
    }

    public final long getTimeUp() {
        return counter.getTimeUp();
    }

    public final boolean isRunning() {
        // This reports whether start was called last, not whether the counter is ticking. A hidden
        // view can be running while its counter is stopped.
        return runningState;
    }

    public final boolean isShowing() {
        return showing == View.VISIBLE;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The caller listeners are dropped here, so they must be set again if the view is attached
        // and started once more.
        if (counter != null) {
            counter.stop();
        }

        onTimeUpListener = null;
        onTimeUpdateListener = null;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibability) {
        super.onVisibilityChanged(changedView, visibability);

        // Holds the visibility value passed in for the changed view, which may be an ancestor of
        // this view. The counter is then resumed or paused to match.
        showing = visibability;

        if (counter != null) {
            if (isShowing() && isRunning()) {
                counter.start();
            } else {
                counter.stop();
            }

        }

    }

    public final void setAlertTimeMillis(long ms) {
        this.alertTimeMillis = ms;
    }

    public final TimeCounterView setFormat(@IntRange(from = FORMAT_msS_Hms, to = FORMAT_ms_Hms) int format) {
        this.format = format;
        // The next update rebuilds the text slice in the new format.
        initLevelState();
        return this;
    }

    public final TimeCounterView setInterval(int interval) {
        counter.setInterval(interval);
        return this;
    }

    public final TimeCounterView setLeftTimeMillis(long leftTimeMillis) {
        counter.setLeftTimeMillis(leftTimeMillis);
        initLevelState();
        return this;
    }

    public final TimeCounterView setOnTimeUpListener(
            TimeCounter.OnTimeUpListener onTimeUpListener) {
        this.onTimeUpListener = onTimeUpListener;
        return this;
    }

    public final TimeCounterView setOnTimeUpdateListener(
            TimeCounter.OnTimeUpdateListener onTimeUpdateListener) {
        this.onTimeUpdateListener = onTimeUpdateListener;
        return this;
    }

    public final TimeCounterView setTimeUp(long timeUpMillis) {
        counter.setTimeUp(timeUpMillis);
        initLevelState();
        return this;
    }

    public final TimeCounterView start() {
        runningState = true;
        // If the view is hidden, the counter starts later, when onVisibilityChanged reports that
        // it is visible.
        if (isShowing()) {
            counter.start();
        }
        return this;
    }

    public final TimeCounterView stop() {
        runningState = false;
        counter.stop();
        return this;
    }

    // 矫正时间显示
    // 格式 : 00:00:00
    protected void update() {
        long remain = getLeftTimeMillis();
        // Caps the display at 99:59:59.99. For example, 3,725,430 ms gives h = 1, m = 62 % 60 = 2,
        // s = 3725 % 60 = 5 and centiseconds 43, so the buffer reads "01:02:05:43". The hours
        // level then shows "01:02:05".
        if (remain >= 360000000) {
            remain = 359999999;
        }

        // Hours, minutes, seconds and centiseconds are written into the fixed slots of value.
        long h = remain / 60000 / 60;
        long m = remain / 60000 % 60;
        long s = remain / 1000 % 60;
        long ms = remain / 10 % 100;

        value[0] = (char) (h / 10 + '0');
        value[1] = (char) (h % 10 + '0');
        value[3] = (char) (m / 10 + '0');
        value[4] = (char) (m % 10 + '0');
        value[6] = (char) (s / 10 + '0');
        value[7] = (char) (s % 10 + '0');
        value[9] = (char) (ms / 10 + '0');
        value[10] = (char) (ms % 10 + '0');

        // 闹铃 (加粗 / 正常)
        if (alertState != remain < alertTimeMillis) {
            alertState = !alertState;
            getPaint().setFakeBoldText(alertState);
        }

        // 显示档次的判断用于调整显示格式
        int state = h > 0 ? LEVEL_HOURS : m > 0 ? LEVEL_MINUTES : LEVEL_SECONDS;

        // The slice is chosen again only when the level or format changes. Between those changes,
        // update only rewrites the digits in value.
        if (levelState != state) {
            levelState = state;
            bundleText();
        }
    }

}
