/*
 * Measures the frame rate and jank of one Activity while its views scroll. The monitor is a
 * Choreographer frame callback that posts itself again on every frame while monitoring is on. A
 * scroll listener on the decor view's tree sets a flag, so only the frame right after a scroll
 * event is measured. Measured frame gaps go through recordFrame, which builds one-second FPS
 * samples and feeds JankStats to count slow frames. A main-looper handler copies the running stats
 * into lastPageStats a set delay after schedulePageCheck. Nothing is counted until start is
 * called, and stop also clears every counter.
 */
package com.bralelix.component.monitor.fps;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FpsMonitor implements Choreographer.FrameCallback {

    public int frameCount;
    public final long sampleWindowMs = 1000;
    /**
     * Milliseconds of measured frames in the current sample window. It goes back to zero once it
     * reaches sampleWindowMs.
     */
    public long windowTime;
    public List<Integer> fpsSamples;
    /**
     * -1 means no one-second window has finished yet.
     */
    public int minFps;
    public final WeakReference<Activity> activityRef;
    public long lastFrameTime;
    public boolean monitoring;
    public long totalTimeMs;

    // 卡顿监控
    public JankStats currentStats;
    public JankStats lastPageStats;
    public long pageCreateDelayMs = 3000;
    public Handler handler;
    public int warmupFrames; // 预热不需要计算的帧数
    public boolean scrollPending = false;

    public FpsMonitor(Activity activity) {
        this.minFps = -1;
        this.fpsSamples = new ArrayList<>();
        this.activityRef = new WeakReference<>(activity);
        this.currentStats = new JankStats(activity.getClass().getSimpleName());
        // The handler runs on the activity's main looper, so lastPageStats is written on that
        // thread.
        this.handler = new PageCreateHandler(activity.getMainLooper());
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!monitoring) {
            return;
        }
        // A Choreographer callback fires only once, so it must be posted again each frame. stop
        // works by making the next call return before this line.
        Choreographer.getInstance().postFrameCallback(this);

        // Frames with no scroll before them only move lastFrameTime forward. This way a measured
        // delta covers one frame interval, not the time since the last scroll.
        if (!scrollPending) {
            lastFrameTime = frameTimeNanos;
            return;
        }
        scrollPending = false;

        long deltaNanos = frameTimeNanos - lastFrameTime;
        lastFrameTime = frameTimeNanos;

        float deltaMs = (deltaNanos) / 1000000f;

        // A non-positive gap is dropped before the warmup count, so it never uses up a warmup
        // slot.
        if (deltaNanos <= 0) {
            return;
        }
        if (PerformanceMonitorManager.debugEnabled) {
            String msg = "doFrame: " + (deltaMs);
        }

        // 跳过预热帧
        if (warmupFrames < 3) {
            // warmupFrames only returns to zero in reset, so the first three measured frames after
            // each start or reset are discarded.
            warmupFrames++;
            return;
        }

        recordFrame(deltaMs);
    }

    public int getAverageFps() {
        if (fpsSamples.size() == 0) {
            return -1;
        }
        int sum = 0;
        for (int i = 0; i < fpsSamples.size(); i++) {
            sum += fpsSamples.get(i);
        }
        return sum / fpsSamples.size();
    }

    public JankStats getCurrentStats() {
        if (currentStats != null) {
            currentStats.computePercentages();
        }
        return currentStats;
    }

    public int getMinFps() {
        return this.minFps;
    }

    public JankStats getLastPageStats() {
        if (lastPageStats != null) {
            lastPageStats.computePercentages();
        }
        return lastPageStats;
    }

    public long getTotalTime() {
        return totalTimeMs;
    }

    /**
     * The reported FPS is the number of measured frames it takes to fill about 1000 ms of delta,
     * capped at 60.
     */
    public final void recordFrame(float deltaMs) {
        // Compound assignment of a float to a long drops each frame's fraction. A 16.67 ms frame
        // adds 16, so 63 such frames are needed to reach 1008 ms, giving 63, which is capped to
        // 60.
        totalTimeMs += deltaMs;
        windowTime += deltaMs;
        frameCount++;

        // 卡顿统计
        currentStats.onFrame(deltaMs, totalTimeMs);

        if (windowTime >= sampleWindowMs) {
            int fps = frameCount;
            if (fps > 60) {
                fps = 60;
            }
            // The -1 sentinel lets the first finished window set the minimum.
            if (fps < minFps || minFps == -1) {
                minFps = fps;
            }
            fpsSamples.add(fps);
            if (PerformanceMonitorManager.debugEnabled) {
                String msg = "doFrame mFrameCount:" + (fps) + " mMinFps:" + (minFps) + " avgFrameRate:"
                        + (getAverageFps());
            }
            windowTime = 0;
            frameCount = 0;
        }
    }

    /**
     * monitoring, scrollPending and lastFrameTime are left unchanged, so frame callbacks keep
     * running if this is called while monitoring.
     */
    public void reset() {
        windowTime = 0;
        frameCount = 0;
        warmupFrames = 0;
        totalTimeMs = 0;
        minFps = -1;
        fpsSamples.clear();
        currentStats.resetStats();
    }

    public void setPageCreateDelay(long delayMs) {
        this.pageCreateDelayMs = delayMs;
    }

    /**
     * lastFrameTime is seeded from System.nanoTime, the same time base Choreographer uses for
     * frameTimeNanos. This keeps the first delta meaningful.
     */
    public void start() {
        if (monitoring) {
            return;
        }
        monitoring = true;
        lastFrameTime = System.nanoTime();

        addScrollListener();

        Choreographer.getInstance().postFrameCallback(this);
    }

    /**
     * Message 1 is removed first, so at most one check is pending and a repeat call restarts the
     * delay.
     */
    public void schedulePageCheck() {
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, pageCreateDelayMs);
    }

    public void stop() {
        monitoring = false;
        removeScrollListener();
        reset();
    }

    public void cancelPageCheck() {
        handler.removeMessages(1);
    }

    /**
     * It only raises a flag. The measuring happens on the next Choreographer frame.
     */
    public ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            scrollPending = true;
        }
    };

    /**
     * This does nothing if the activity has been collected, if the window or decor view is
     * missing, or if the observer is no longer alive.
     */
    public final void addScrollListener() {
        if (activityRef == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        ViewTreeObserver observer = decorView.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnScrollChangedListener(scrollListener);
        }
    }

    public void removeScrollListener() {
        if (activityRef == null) {
            return;
        }

        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        ViewTreeObserver observer = decorView.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnScrollChangedListener(scrollListener);
        }
    }

    /**
     * Counts slow frames and their total time for one page name. It works out percentages of the
     * total measured time on demand.
     */
    public static class JankStats {
        public String pageName;
        public long jankTimeMs; // 卡顿时间
        public long jankCount; // 卡顿次数
        public float stutterPercent; // 卡顿占比
        public long bigJankTimeMs; // 大卡顿时长
        public long bigJankCount; // 大卡顿次数
        public float bigStutterPercent; // 大卡顿占比
        public long totalFrameTime; // 总帧时间

        // 峰值检测：记录最近3帧，每个位置可以是无效值（-1）
        public float[] recentFrameTimes = new float[]{-1, -1, -1};

        public JankStats(String pageName) {
            this.pageName = pageName;
        }

        /**
         * For example, 120 ms of jank over 2000 ms of total frame time gives stutterPercent 6.
         */
        public void computePercentages() {
            if (totalFrameTime == 0) {
                stutterPercent = 0;
                bigStutterPercent = 0;
            } else {
                stutterPercent = ((jankTimeMs * 1.0f) / totalFrameTime) * 100;
                bigStutterPercent = ((bigJankTimeMs * 1.0f) / totalFrameTime) * 100;
            }
        }

        /**
         * Any -1 entry returns false, so no spike can be detected until three frames have been
         * recorded since creation or resetStats.
         */
        public boolean isSpike(float[] history, float deltaMs) {
            float avg = 0;
            for (int i = 0; i < history.length; i++) {
                if (history[i] == -1) {
                    return false;
                }
                avg += history[i];
            }
            avg = avg / history.length;

            return deltaMs > avg * 2;
        }

        /**
         * Counters and percentages are carried over, but the copy starts with a fresh
         * recentFrameTimes of -1 entries.
         */
        public JankStats copy() {
            JankStats stats = new JankStats(pageName);
            stats.jankTimeMs = this.jankTimeMs;
            stats.jankCount = this.jankCount;
            stats.stutterPercent = this.stutterPercent;
            stats.bigJankTimeMs = this.bigJankTimeMs;
            stats.bigJankCount = this.bigJankCount;
            stats.bigStutterPercent = this.bigStutterPercent;
            stats.totalFrameTime = this.totalFrameTime;
            return stats;
        }

        public void logStats(String prefix) {
            if (!PerformanceMonitorManager.debugEnabled) {
                return;
            }
            android.util.Log.e("PerformanceMonitor", prefix
                    + " stutter:" + String.format("%.2f", stutterPercent)
                    + "% bigStutter:" + String.format("%.2f", bigStutterPercent)
                    + "% JankTime:" + jankTimeMs
                    + " JankCount:" + jankCount
                    + " BigJankTime:" + bigJankTimeMs
                    + " BigJankCount:" + bigJankCount);
        }

        /**
         * totalMs is the caller's running total and replaces totalFrameTime rather than adding to
         * it.
         */
        public void onFrame(float deltaMs, long totalMs) {
            // 保存总帧时间用于计算占比
            this.totalFrameTime = totalMs;

            // 帧时间最低按16.67ms计
            float frameTime;

            // Raising short frames to one 60 Hz interval keeps very fast frames from lowering the
            // average that isSpike compares against.
            if (deltaMs < 16.666666f) {
                frameTime = 16.666666f;
            } else {
                frameTime = deltaMs;
            }

            // 更新最近3帧记录（滑动窗口）
            recentFrameTimes[0] = recentFrameTimes[1];
            recentFrameTimes[1] = recentFrameTimes[2];
            recentFrameTimes[2] = frameTime;

            // Frames of 20 ms or less are still stored in the history above, but they are never
            // counted as jank.
            if (deltaMs <= 20) {
                return;
            }

            // 卡顿：帧时间超过41.67ms，或超过最近3帧均值的两倍
            boolean isJank = false;
            // The history already includes this frame, so a spike needs deltaMs greater than twice
            // the sum of the two previous entries. For example, 16.67 and 16.67 require more than
            // 66.67 ms.
            if (deltaMs > 41.666668f || isSpike(recentFrameTimes, deltaMs)) {
                jankCount++;
                jankTimeMs += deltaMs;
                isJank = true;
            }

            // 大卡顿：帧时间超过83.33ms
            boolean isBigJank = false;
            // Every big jank is above 41.67 ms, so it is also counted in jankCount and jankTimeMs.
            if (deltaMs > 83.333336f) {
                bigJankCount++;
                bigJankTimeMs += deltaMs;
                isBigJank = true;
            }

            // 如果发现卡顿且在debug模式，打印当前状态
            if (PerformanceMonitorManager.debugEnabled && (isJank)) {
                computePercentages();
                String jankType = isJank ? (isBigJank ? "-BigJankTime!!!" : "-JankTime") : "";
                logStats(pageName + jankType + " frameTime: " + deltaMs
                        + " scrollDurationTime:" + totalMs);
            }
        }

        /**
         * totalFrameTime is kept here. The next onFrame overwrites it with the owner's reset
         * total.
         */
        public void resetStats() {
            jankTimeMs = 0;
            jankCount = 0;
            stutterPercent = 0;
            bigJankTimeMs = 0;
            bigJankCount = 0;
            bigStutterPercent = 0;
            recentFrameTimes = new float[]{-1, -1, -1}; // 重置历史记录
        }
    }

    /**
     * This is an inner class, so it reads and writes the enclosing monitor's activityRef,
     * currentStats and lastPageStats.
     */
    public class PageCreateHandler extends Handler {

        public PageCreateHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                // 页面创建一段时间后，记录前几秒的卡顿情况
                Activity activity = activityRef.get();
                String pageName = activity != null ? activity.getClass().getSimpleName() : " NULL ";
                // The snapshot is separate from currentStats, so later frames and resets leave it
                // unchanged until the next check runs.
                lastPageStats = currentStats.copy();

                if (PerformanceMonitorManager.debugEnabled) {
                    String msgLog = "mPageCreateTimer 页面创建" + pageCreateDelayMs + "毫秒后，记录前几秒卡顿情况 "
                            + "PageName:" + pageName;

                }
            }
        }
    }
}
