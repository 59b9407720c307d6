/*
 * Samples frame intervals for one page and reports a frame count about once per second of
 * accumulated frame time. start must be called first, because onFrame only samples during the 2000
 * ms after windowStart. Each report caps the count at 60 and counts frames longer than 32 ms as
 * slow. reportFps adds a report to the running average only while the page is visible.
 */
package app.trace;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.taobao.monitor.impl.util.TimeUtils;

public class FpsTracker {
    //页面引用
    public FragmentActivity activity;
    public Fragment fragment;
    public String pageName;
    //上次记录的帧时间
    public long lastFrameTime = TimeUtils.currentTimeMillis();
    //累计帧间隔时间
    public long accumulatedTime = 0;
    //低帧率数量
    public int slowFrames = 0;
    public int frameCount = 0;
    //所有fps
    public long totalFps = 0;
    //采样次数
    public long sampleCount = 0;
    //窗口起始时间
    public long windowStart;

    public FpsTracker(FragmentActivity activity, Fragment fragment, String pageName) {
        this.activity = activity;
        this.fragment = fragment;
        this.pageName = pageName;
    }

    /**
     * 页面是否是在前台可见状态
     */
    public final boolean isVisible() {
        // A fragment takes precedence. The activity lifecycle is checked only when no fragment was
        // given.
        if (fragment != null) {
            return !fragment.isHidden();
        } else if (activity != null && activity.getLifecycle() != null) {
            return activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        } else {
            return false;
        }
    }

    public void onFrame() {
        long currentFrameTime = TimeUtils.currentTimeMillis();
        //如果回调超过超过2s，则不采样
        long frameDuration = currentFrameTime - lastFrameTime;
        // Before start runs, windowStart is 0, so every call returns here. Ignored calls also
        // leave lastFrameTime unchanged.
        if (currentFrameTime - windowStart > 2000) {
            return;
        }
        //帧间隔达到200ms时跳过本帧
        if (frameDuration >= 200) {
            // The long gap is dropped, but the timestamp still advances so the next interval is
            // measured from this frame.
            lastFrameTime = currentFrameTime;
            return;
        }
        accumulatedTime += frameDuration;
        frameCount++;
        // A 16 ms interval is not counted as slow, while a 40 ms one is.
        if (frameDuration > 32) {
            slowFrames++;
        }
        // With 17 ms frames, the total passes 1000 on the 59th frame (1003 ms), so 59 is reported
        // and all counters restart.
        if (accumulatedTime > 1000) {
            // For example, 101 frames at 10 ms reach 1010 ms and are reported as 60.
            if (frameCount > 60) {
                frameCount = 60;
            }
            reportFps(frameCount, slowFrames);
            accumulatedTime = 0;
            frameCount = 0;
            slowFrames = 0;
        }
        lastFrameTime = currentFrameTime;
    }

    public final void reportFps(int fps, int slowFrames) {
        // Reports made while the page is hidden are dropped entirely, so they do not affect the
        // average.
        if (!isVisible()) {
            return;
        }
        totalFps += fps;
        sampleCount++;
        // Integer division: reports of 60 and then 50 give an average of 110 / 2 = 55.
        long avg = totalFps / sampleCount;
        new StringBuilder().append(pageName).append(" fps: ").append(fps).append(", avg: ").append(avg);
    }

    public void start() {
        this.windowStart = TimeUtils.currentTimeMillis();
    }
}
