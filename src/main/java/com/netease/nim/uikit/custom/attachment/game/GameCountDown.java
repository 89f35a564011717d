/*
 * Text view that counts down from at most one minute, showing whole seconds such as "15S", then
 * switches to a disabled look with a cancel or finish label. startWithValue schedules a task on a
 * one-thread executor every second. The task only posts a message; the handler updates the text,
 * lowers the remaining time and, at zero, calls the listener and cancels. setCancel and setFinish
 * both stop the timer and drop the listener.
 */
package com.netease.nim.uikit.custom.attachment.game;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.netease.nim.uikit.R;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GameCountDown extends AppCompatTextView {
    public static final long MAX_VALUE = 60000;
    public static final long MIN_VALUE = 0;
    public static final long ONE_SECOND = 1000;
    public static final long ONE_MINUTE = 60000;
    private static final int CHAR_TEXT_SIZE = 10;
    private static final int NUMBER_TEXT_SIZE = 14;
    private ScheduledExecutorService scheduledService;
    private TimerTask timerTask;
    private long defaultLength = MAX_VALUE;
    private long length = defaultLength;
    private GameCountDownListener mListener;
    private boolean isRunning;

    public GameCountDown(Context context) {
        super(context);
        initTimer();
    }

    public GameCountDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTimer();
    }

    public GameCountDown(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTimer();
    }

    /**
     * Shuts the executor down, so initTimer must build a new one before the next schedule.
     */
    private void clearTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (scheduledService != null) {
            scheduledService.shutdown();
            scheduledService = null;
        }
    }

    private void initTimer() {
        scheduledService = new ScheduledThreadPoolExecutor(1);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
    }

    /**
     * The displayed number is rounded up from the length field: 1500 ms shows "2S" and 60000 shows
     * "60S". Values outside (0, 60000] leave the text unchanged.
     */
    private void setText(long time) {
        if (time > MIN_VALUE && time <= MAX_VALUE) {
            int second = (int) Math.ceil(length / (double) ONE_SECOND);
            setText(String.valueOf(second).concat("S"));
        }
    }

    public void setCancel() {
        isRunning = false;
        mListener = null;
        setTextSize(CHAR_TEXT_SIZE);
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.nim_game_item_countdown_disable_bg));
        setText(getContext().getString(R.string.game_cancel));
        clearTimer();
    }

    public void setFinish() {
        isRunning = false;
        mListener = null;
        setTextSize(CHAR_TEXT_SIZE);
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.nim_game_item_countdown_disable_bg));
        setText(getContext().getString(R.string.game_finish));
        clearTimer();
    }

    public void setListener(GameCountDownListener listener) {
        mListener = listener;
    }

    /**
     * A call while running only resets length and the text, keeping the existing tick schedule.
     * Out-of-range values cancel instead.
     */
    public void startWithValue(long value) {
        if (value <= MIN_VALUE || value > MAX_VALUE) {
            setCancel();
            return;
        }
        length = value;
        setText(length);

        if (!isRunning) {
            setTextSize(NUMBER_TEXT_SIZE);
            setBackground(ContextCompat.getDrawable(getContext(), R.drawable.nim_game_item_countdown_bg));

            // Replaces the executor made in the constructor, since a shut-down executor accepts no
            // new tasks.
            clearTimer();
            initTimer();
            scheduledService.scheduleAtFixedRate(timerTask, 0, ONE_SECOND, TimeUnit.MILLISECONDS);
            isRunning = true;
        }
    }

    /**
     * Runs the view changes on the handler's thread, not the executor's. Trace for 2500 ms: ticks
     * show 3S, 3S, 2S, 1S while length drops to 1500, 500 and then -500, which fires onStop.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks still queued after a cancel or finish are ignored.
            if (isRunning) {
                setText(length);
                length -= ONE_SECOND;
                if (length <= MIN_VALUE) {
                    // onStop must run before setCancel, because setCancel clears mListener.
                    if (mListener != null) {
                        mListener.onStop();
                    }
                    setCancel();
                }
            }
        }
    };

    public interface GameCountDownListener {
        void onStop();
    }
}
