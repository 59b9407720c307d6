/*
 * Tracks item exposure and stay time for a RecyclerView. The constructor builds an expose adapter
 * from the builder. attach() starts the adapter and, only when a stay callback exists, registers a
 * child-attach listener and a scroll listener that forwards to it. detach() undoes this in
 * reverse. The stay methods do nothing unless attached, while the cache methods reach the adapter
 * in any state.
 */
package com.taobao.android.dinamicx.widget.recycler.expose;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.widget.recycler.expose.listener.IExposeStayCallback;
import com.taobao.android.dinamicx.widget.recycler.expose.listener.IExposeViewVisibleCallback;

/**
 * 实现列表曝光（含停留）
 * 依赖于Adapter
 * 需单独初始化
 */
public class ExposeHelper {

    private final RecyclerView mRv;
    private final DXRecyclerExposeAdapter mExposeAdapter;
    private final IExposeStayCallback mStayListener;
    private final IExposeViewVisibleCallback mVisibleCallback;
    /**
     * Stay delay, passed unchanged to each child-attach listener that attach() creates.
     */
    private final long delay;//停留delay

    /**
     * Stays null when the builder gives no stay callback, so the stay methods below then do
     * nothing.
     */
    private ExposeChildAttachListener mChildAttachStatusListener;
    private ExposeScrollerListener mScrollerListener;

    /**
     * Makes repeated attach() or detach() calls return early, so listeners are never registered or
     * removed twice.
     */
    private boolean attached;

    private JSONArray sourceData;

    public ExposeHelper(@NonNull RecyclerView recyclerView,
                        @NonNull ExposeHelperBuilder builder) {
        this.mRv = recyclerView;
        this.mStayListener = builder.getStayCallback();
        this.mVisibleCallback = builder.getVisibleCallback();
        this.delay = builder.getDelay();
        mExposeAdapter = new DXRecyclerExposeAdapter(recyclerView, builder);
    }

    public void addVisibleStayTag() {
        if (!attached) {
            return;
        }
        if (mChildAttachStatusListener != null) {
            mChildAttachStatusListener.addExposeStayTag();
        }
    }

    public void attach() {
        if (attached) {
            return;
        }
        attached = true;

        if (mExposeAdapter != null) {
            mExposeAdapter.start();
        }

        if (mStayListener != null) {
            mChildAttachStatusListener = new ExposeChildAttachListener(mRv, mStayListener, mVisibleCallback, delay);
            // The scroll listener wraps the same attach listener, so scroll events and child
            // attach events feed one shared stay state.
            mScrollerListener = new ExposeScrollerListener(mChildAttachStatusListener);
            mRv.addOnScrollListener(mScrollerListener);
            mRv.addOnChildAttachStateChangeListener(mChildAttachStatusListener);
        }

    }

    public void detach() {
        if (!attached) {
            return;
        }
        attached = false;
        // The old listener objects stay in the fields after detach; a later attach() replaces them
        // with fresh ones.
        if (mChildAttachStatusListener != null) {
            mChildAttachStatusListener.clearCache();
            mRv.removeOnChildAttachStateChangeListener(mChildAttachStatusListener);
        }
        if (mScrollerListener != null) {
            mRv.removeOnScrollListener(mScrollerListener);
        }

        // Source data is dropped on detach and must be set again after re-attaching.
        if (sourceData != null) {
            sourceData = null;
        }

        if (mExposeAdapter != null) {
            mExposeAdapter.stop();
        }
    }

    public void forceExposeStay() {
        if (!attached) {
            return;
        }
        if (mChildAttachStatusListener != null) {
            mChildAttachStatusListener.forceExposeStay();
        }
    }

    public void resumeExposeStay() {
        if (!attached) {
            return;
        }
        if (mChildAttachStatusListener != null) {
            mChildAttachStatusListener.resumeExposeStay();
        }
    }

    /**
     * Not gated on the attached flag, unlike the stay methods.
     */
    public void exposeCache() {
        if (mExposeAdapter != null) {
            mExposeAdapter.triggerExpose();
        }
    }

    public JSONArray getSourceData() {
        return sourceData;
    }

    public void refreshCache() {
        if (mExposeAdapter != null) {
            mExposeAdapter.clearDistinctCache();
        }
    }

    public void setSourceData(JSONArray data) {
        this.sourceData = data;
    }
}
