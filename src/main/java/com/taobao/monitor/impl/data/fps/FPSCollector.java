/*
 * Measures an activity's frame timing while the user is scrolling and reports per-second frame
 * rate and jank figures. The constructor looks up the FPS and window event dispatchers, registers
 * for touch events, and posts registration of a draw listener on the decor view. onTouch records
 * the time of each move event. onDraw counts frames only within 2 seconds of the last move and
 * sorts each gap between draws as slow, janky or frozen. After just over one second of counted
 * time, it sends the counts to the FPS dispatcher and resets them. removeObserver undoes both
 * registrations.
 */
package com.taobao.monitor.impl.data.fps;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.taobao.monitor.impl.data.GlobalStats;
import com.taobao.monitor.impl.data.windowevent.CopyMotionEvent;
import com.taobao.monitor.impl.trace.DispatcherManager;
import com.taobao.monitor.impl.trace.FPSDispatcher;
import com.taobao.monitor.impl.trace.IDispatcher;
import com.taobao.monitor.impl.trace.WindowEventDispatcher;
import com.taobao.monitor.impl.util.TimeUtils;

import java.lang.ref.WeakReference;

/**
 * 收集帧数据
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FPSCollector implements ViewTreeObserver.OnDrawListener, WindowEventDispatcher.OnEventListener {
    private static final String TAG = "DrawTimeCollector";

    /**
     * 持有 activity 的弱引用
     */
    private final WeakReference<Activity> activityWeakRef;

    /**
     * 最近一次绘制时间
     */
    private long lastDrawTime = TimeUtils.currentTimeMillis();

    /**
     * 最近一次滑动时间
     */
    private long moveTime;

    /**
     * 冻帧计数
     */
    public int frozenFrameCount = 0;

    /**
     * 慢帧计数
     */
    public int slowFrameCount = 0;

    /**
     * 一段时间内的累计耗时
     */
    private long totalTime = 0;

    /**
     * 一段时间内的卡顿计数
     */
    private int jankCount = 0;

    /**
     * 一段时间内的 fps
     */
    private int fps = 0;

    /**
     * Null unless the dispatcher registered under ACTIVITY_FPS_DISPATCHER is an FPSDispatcher.
     */
    private FPSDispatcher fpsDispatcher;

    private WindowEventDispatcher windowEventDispatcher;

    public FPSCollector(Activity activity) {
        this.activityWeakRef = new WeakReference<>(activity);

        initDispatcher();

        addObserver(activity);
    }

    /**
     * 添加页面根视图的监听
     */
    private void addObserver(Activity activity) {
        Window window = activity.getWindow();
        if (null == window) {
            return;
        }
        final View view = window.getDecorView();
        if (null == view) {
            return;
        }
        // Registration is posted to the main looper and is skipped if the observer is no longer
        // alive when the post runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                ViewTreeObserver observer = view.getViewTreeObserver();
                if (observer.isAlive()) {
                    observer.addOnDrawListener(FPSCollector.this);
                }
            }

        });
    }

    private void initDispatcher() {
        IDispatcher dispatcher = DispatcherManager.getDispatcher("ACTIVITY_FPS_DISPATCHER");
        if (dispatcher instanceof FPSDispatcher) {
            fpsDispatcher = (FPSDispatcher) dispatcher;
        }

        IDispatcher eventDispatcher = DispatcherManager.getDispatcher("WINDOW_EVENT_DISPATCHER");
        if (eventDispatcher instanceof WindowEventDispatcher) {
            windowEventDispatcher = (WindowEventDispatcher) eventDispatcher;
            windowEventDispatcher.addListener(this);
        }
    }

    @Override
    public void onDraw() {
        long now = TimeUtils.currentTimeMillis();
        // Gap since the previous draw, or since the move that started the current scroll, because
        // onTouch resets lastDrawTime at the start of a scroll.
        long offset = now - lastDrawTime;

        // Draws more than 2 seconds after the last move are ignored and leave lastDrawTime
        // unchanged, so onTouch resets it when the next scroll begins.
        if (now - moveTime > 2000) {
            return;
        }

        // 记录慢帧、冻帧的数量
        if (offset > 16) {
            // Example: a 50 ms gap counts as slow, and a 750 ms gap counts as both slow and
            // frozen.
            slowFrameCount++;
            if (offset > 700) {
                frozenFrameCount++;
            }
        }

        // 每个周期1秒，上报 fps 和 卡顿数量
        if (offset < 200) {
            // 累计耗时
            totalTime += offset;
            // 每个周期内绘制总数
            fps++;
            // 卡顿数量
            if (offset > 32) {
                // A gap above 32 ms counts as jank. Only gaps under 200 ms reach this block, so
                // longer gaps add to the slow and frozen counters but not to the window time, fps
                // or jank.
                jankCount++;
            }
            // 累计的毫秒数大于一秒钟时
            if (totalTime > 1000) {
                // 单位周期内的帧超过60帧的，取60
                if (fps > 60) {
                    // fps is the number of draws in the window. Example: with draws 15 ms apart,
                    // totalTime passes 1000 at the 67th draw (1005 ms), so 67 is capped to 60.
                    fps = 60;
                }

                // Nothing is sent without a dispatcher, but the counters below are reset either
                // way.
                if (!DispatcherManager.isEmpty(fpsDispatcher)) {
                    fpsDispatcher.frameDataPerSecond(fps, jankCount, frozenFrameCount, slowFrameCount, null);
                }

                // 重置数据
                totalTime = 0;
                fps = 0;
                jankCount = 0;
                // Slow and frozen counts reset with the window, so each report covers only its own
                // window.
                frozenFrameCount = 0;
                slowFrameCount = 0;
            }
        }

        // Updated for every draw inside an active scroll, including long gaps that were left out
        // of the window.
        lastDrawTime = now;
    }

    @Override
    public void onTouch(Activity activity, CopyMotionEvent event, long time) {
        // Every touch updates the global last-touch time; only move events extend the scroll
        // window.
        GlobalStats.lastTouchTime = TimeUtils.currentTimeMillis();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            long now = TimeUtils.currentTimeMillis();
            // If the previous move is over 2 seconds old, a new scroll starts, and resetting
            // lastDrawTime keeps the idle time before it from counting as one long frame.
            if (now - moveTime > 2000) {
                lastDrawTime = now;
            }
            moveTime = now;
        }
    }

    @Override
    public void onKey(Activity activity, KeyEvent event, long time) {

    }

    /**
     * 移除页面根视图的监听
     */
    public void removeObserver() {
        // The event listener is removed first, so this still happens when the activity is already
        // gone.
        if (!DispatcherManager.isEmpty(windowEventDispatcher)) {
            windowEventDispatcher.removeListener(this);
        }

        Activity activity = activityWeakRef.get();
        if (null == activity) {
            return;
        }
        Window window = activity.getWindow();
        if (null == window) {
            return;
        }

        View view = window.getDecorView();
        if (null == view) {
            return;
        }

        ViewTreeObserver observer = view.getViewTreeObserver();

        observer.removeOnDrawListener(this);

    }


}
