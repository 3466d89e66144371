/*
 * Counts down to a deadline on the Handler's thread. It calls onTick about once per interval with
 * the milliseconds left, then calls onFinish. start fixes the deadline on the elapsedRealtime
 * clock, so changes to the wall clock do not move it, and then posts the first message. Each
 * handled message schedules the next one until the deadline passes or cancel removes the pending
 * messages. The setters change the duration for the next start and the interval for the next
 * message.
 */
package com.quatalio.gamebox.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountDownTimerUtil {
    /**
     * This is the length of one run. Only start reads it.
     */
    private long mMillisInFuture;
    private long mCountdownInterval;
    /**
     * This is the absolute deadline on the elapsedRealtime clock. start sets it and every message
     * compares against it.
     */
    private long mStopTimeInFuture;

    private static final int MSG = 1;
    /**
     * cancel sets this so that a tick already running does not post its follow-up. start clears
     * it.
     */
    private boolean mCancelled = false;

    public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }


    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final void setCountdownInterval(long countdownInterval) {
        mCountdownInterval = countdownInterval;
    }

    public final void setMillisInFuture(long millisInFuture) {
        mMillisInFuture = millisInFuture;
    }

    /**
     * Cancel the countdown.
     */
    public final void cancel() {
        mHandler.removeMessages(MSG);
        mCancelled = true;
    }

    /**
     * Start the countdown.
     */
    public synchronized final CountDownTimerUtil start() {
        // A duration of zero or less calls onFinish at once, on the calling thread, and posts no
        // message.
        if (mMillisInFuture <= 0) {
            onFinish();
        } else {
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
            mCancelled = false;
        }
        return this;
    }


    // handles counting down
    private Handler mHandler = new Handler() {

        // Because the Handler is built with the no-argument constructor, it is tied to the looper
        // of the thread that creates this timer, and onTick and onFinish run there.
        @Override
        public void handleMessage(Message msg) {

            synchronized (CountDownTimerUtil.this) {
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < mCountdownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    // Example: the interval is 1000 and onTick starts at 5000 and takes 300 ms, so
                    // the delay is 700. If onTick took 2500 ms instead, the delay of -1500 is
                    // raised by whole intervals to 500, and the missed ticks are skipped.
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += mCountdownInterval;
                    // This is checked after onTick because onTick itself may call cancel. Without
                    // the check, the timer would schedule itself again.
                    if (!mCancelled) {
                        sendMessageDelayed(obtainMessage(MSG), delay);
                    }
                }
            }
        }
    };
}
