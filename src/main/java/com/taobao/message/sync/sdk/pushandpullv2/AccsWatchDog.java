/*
 * One-shot timeout that fires a listener if a gap in the pushed sequence is not closed in time. It
 * moves between INIT, RUNNING and PAUSED. startWatch arms it, pauseWatch cancels the pending
 * callback but keeps the start time, a later startWatch waits only the remaining time, and
 * stopWatch returns it to INIT. The callback runs on its own handler thread. The state methods are
 * synchronized, so a late callback that finds the watchdog paused or stopped does nothing.
 */
package com.taobao.message.sync.sdk.pushandpullv2;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

/**
 * 消息直接推送保底控制
 */
public class AccsWatchDog {

    private final String TAG = "AccsWatchDog";

    /**
     * 状态
     */
    public enum Status {
        INIT,
        RUNNING,
        PAUSED
    }

    @Nullable
    private OnWatchDogListener mOnWatchDogListener;
    @NonNull
    private Status mStatus;
    @NonNull
    private long mTimeoutThreshold;
    private Handler mHandler;
    private long mStartTimeMs;


    /**
     * A zero or negative threshold falls back to 500 ms, since the value is passed to postDelayed
     * as milliseconds.
     */
    public AccsWatchDog(long timeoutThreshold) {
        if (timeoutThreshold <= 0) {
            timeoutThreshold = 500;
        }
        mTimeoutThreshold = timeoutThreshold;
        mStatus = Status.INIT;
        // Each instance starts its own looper thread, and scheduled timeouts fire there.
        HandlerThread handlerThread = new HandlerThread("im_accs_push_direct_watch_dog");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
    }

    private Runnable mWatchDogRunnable = new Runnable() {
        @Override
        public void run() {
            handleTimeOut();
        }
    };

    private synchronized void handleTimeOut() {
        if (mStatus != Status.RUNNING) {
            return;
        }
        // Status is reset before the listener runs, so a listener that calls startWatch begins a
        // new RUNNING cycle.
        resetStatus();
        if (mOnWatchDogListener != null) {
            mOnWatchDogListener.onTimeOut();
        }
    }

    private void resetStatus() {
        mStatus = Status.INIT;
        mStartTimeMs = 0;
    }

    private void startWatchImpl(long delayMs) {
        MessageLog.d(TAG, "startWatchImpl delay:" + delayMs);
        // Removing any pending callback first means at most one stays scheduled.
        mHandler.removeCallbacks(mWatchDogRunnable);
        mHandler.postDelayed(mWatchDogRunnable, delayMs);
    }

    /**
     * 暂停看门狗
     */
    public synchronized void pauseWatch() {
        debugLog("pause watch");
        if (mStatus == Status.RUNNING) {
            mStatus = Status.PAUSED;
            debugLog("pause watch paused");
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 开启新的救火计划，如果计划存在则继续原计划
     */
    public synchronized void startWatch() {
        debugLog("startWatch");
        if (mStatus == Status.RUNNING) {
            debugLog("startWatch running, ignore");
            return;
        }
        if (mStatus == Status.INIT) {
            debugLog("startWatch  init --> running");
            mStatus = Status.RUNNING;
            mStartTimeMs = System.currentTimeMillis();
            startWatchImpl(mTimeoutThreshold);
            return;
        }
        if (mStatus == Status.PAUSED) {
            debugLog("startWatch paused --> running");
            // Status is set to RUNNING before the checks so that handleTimeOut below accepts the
            // call. In that case the listener runs on the caller's thread, not the watchdog
            // thread.
            mStatus = Status.RUNNING;
            long current = System.currentTimeMillis();
            if (current < mStartTimeMs) {
                //系统时间回拨，直接按超时处理
                handleTimeOut();
                return;
            }
            if (current - mStartTimeMs >= mTimeoutThreshold) {
                handleTimeOut();
                return;
            }
            //从startTime开始一共等待threshold，只等剩余时间
            startWatchImpl(mTimeoutThreshold - (current - mStartTimeMs));
            return;
        }
    }

    /**
     * 直接关闭救火计划，回到最初状态
     */
    public synchronized void stopWatch() {
        debugLog("stopWatch");
        resetStatus();
        mHandler.removeCallbacks(mWatchDogRunnable);
    }

    public void setOnWatchDogListener(@Nullable OnWatchDogListener onWatchDogListener) {
        this.mOnWatchDogListener = onWatchDogListener;
    }

    private void debugLog(String str) {
        if (Env.isDebug()) {
            MessageLog.d(TAG, str);
        }
    }

    public interface OnWatchDogListener {
        void onTimeOut();
    }
}
