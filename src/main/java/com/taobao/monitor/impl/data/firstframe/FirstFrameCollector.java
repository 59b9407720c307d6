/*
 * Records when a page's root view first draws and stores that time on the page. trace registers
 * this object as a draw listener on the root view's tree observer. The first onDraw after that
 * takes the current time, stops collection and passes the time to the page. untrace sets a stop
 * flag at once and posts removal of the listener and clearing of the page reference to the main
 * thread.
 */
package com.taobao.monitor.impl.data.firstframe;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.RequiresApi;

import com.taobao.monitor.impl.processor.custom.Page;
import com.taobao.monitor.impl.util.TimeUtils;

import java.lang.ref.WeakReference;

/**
 * 收集首帧数据
 */
@RequiresApi
public class FirstFrameCollector implements ViewTreeObserver.OnDrawListener {
    private WeakReference<Page> mPageRef;
    /**
     * Set by untrace before the listener is actually removed, so draws that arrive in between are
     * ignored; trace clears it again.
     */
    private boolean isStopped = false;

    public FirstFrameCollector(Page page) {
        mPageRef = new WeakReference<>(page);
    }

    /**
     * 获取页面根视图的监听
     */
    private ViewTreeObserver getViewTreeObserver() {
        if (null == mPageRef) {
            return null;
        }
        Page page = mPageRef.get();
        if (null == page) {
            return null;
        }

        View pageRootView = page.getPageRootView();
        if (null == pageRootView) {
            return null;
        }

        return pageRootView.getViewTreeObserver();
    }

    @Override
    public void onDraw() {
        if (isStopped) {
            return;
        }
        long now = TimeUtils.currentTimeMillis();
        // Stopping first means only one draw per trace records a time; mPageRef is still set here
        // because clearing it is only posted.
        untrace();
        Page page = mPageRef.get();
        if (null == page) {
            return;
        } else {
            page.setFirstFrameTime(now);
        }

    }

    /**
     * 开始收集
     */
    public void trace() {
        ViewTreeObserver observer = getViewTreeObserver();
        // With no page or root view, nothing is registered and the stop flag keeps its current
        // value.
        if (null != observer) {
            isStopped = false;
            observer.addOnDrawListener(this);
        }
    }

    /**
     * 停止收集
     */
    public void untrace() {
        isStopped = true;
        // Removal is deferred because this runs from inside onDraw, and Android does not allow
        // removing an OnDrawListener while onDraw is being dispatched.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ViewTreeObserver observer = getViewTreeObserver();
                if (null != observer) {
                    observer.removeOnDrawListener(FirstFrameCollector.this);
                }
                mPageRef = null;
            }
        });
    }

}
