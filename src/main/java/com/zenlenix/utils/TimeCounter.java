/*
 * Countdown that fires onTimeUpdate about every interval milliseconds and onTimeUp once when the
 * deadline passes. The deadline is kept as the absolute wall-clock time timeUp, set through
 * setLeftTimeMillis or setTimeUp before start. Each tick recomputes leftTimeMillis from timeUp, so
 * late ticks do not add up to drift. Every counter posts the same tick Runnable to one shared
 * main-thread Handler, and the running flag decides whether a tick does anything.
 */
package com.zenlenix.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 倒计时：每隔 interval 毫秒更新剩余时间，到达 timeUp 时回调并停止
 */
public class TimeCounter {

    public interface OnTimeUpListener {
        void onTimeUp(TimeCounter counter);
    }

    public interface OnTimeUpdateListener {
        void onTimeUpdate(TimeCounter counter);
    }

    /**
     * Shared by all counters, so every callback runs on the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private Object tag;
    private OnTimeUpListener onTimeUpListener;
    private OnTimeUpdateListener onTimeUpdateListener;
    private int interval = 1000;
    private long leftTimeMillis;
    private long timeUp;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // If a listener calls stop during a tick, that tick can still post itself once more;
            // this check ends the chain.
            if (!running) {
                return;
            }
            leftTimeMillis = Math.max(0, timeUp - System.currentTimeMillis());
            if (onTimeUpdateListener != null) {
                onTimeUpdateListener.onTimeUpdate(TimeCounter.this);
            }
            if (leftTimeMillis <= 0) {
                running = false;
                if (onTimeUpListener != null) {
                    onTimeUpListener.onTimeUp(TimeCounter.this);
                }
            } else {
                // The last wait is shortened so the time-up falls on the deadline: with 2500 ms
                // left and an interval of 1000, the waits are 1000, 1000 and then 500.
                handler.postDelayed(this, Math.min(interval, leftTimeMillis));
            }
        }
    };

    public TimeCounter setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public TimeCounter setOnTimeUpListener(OnTimeUpListener listener) {
        onTimeUpListener = listener;
        return this;
    }

    public TimeCounter setOnTimeUpdateListener(OnTimeUpdateListener listener) {
        onTimeUpdateListener = listener;
        return this;
    }

    public TimeCounter setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public TimeCounter setLeftTimeMillis(long leftTimeMillis) {
        this.leftTimeMillis = leftTimeMillis;
        // Fixes the deadline relative to now; it is not moved again when start is called later.
        this.timeUp = System.currentTimeMillis() + leftTimeMillis;
        return this;
    }

    public TimeCounter setTimeUp(long timeUp) {
        this.timeUp = timeUp;
        // Never negative: a deadline in the past gives 0 left, and start then reports time-up on
        // its first tick.
        this.leftTimeMillis = Math.max(0, timeUp - System.currentTimeMillis());
        return this;
    }

    public int getInterval() {
        return interval;
    }

    public long getLeftTimeMillis() {
        return leftTimeMillis;
    }

    public long getTimeUp() {
        return timeUp;
    }

    public void start() {
        // Stopping first removes any pending tick, so calling start twice does not leave two tick
        // chains running.
        stop();
        running = true;
        handler.post(tick);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
