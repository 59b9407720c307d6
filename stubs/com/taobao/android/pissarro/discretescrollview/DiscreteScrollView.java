/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.pissarro.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of items that settles with one item in the middle: the listeners hear which one, and the
 * transformer scales the others down by their distance from it.
 */
public class DiscreteScrollView extends RecyclerView {

    private final List<OnItemChangedListener> mListeners = new ArrayList<>();
    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    private ScaleTransformer mTransformer;
    private int mCurrent = NO_POSITION;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mSnapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                transformItems();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    notifyCurrent();
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        post(new Runnable() {
            @Override
            public void run() {
                transformItems();
                notifyCurrent();
            }
        });
    }

    private void notifyCurrent() {
        View center = mSnapHelper.findSnapView(getLayoutManager());
        int position = center == null ? (getAdapter() != null && getAdapter().getItemCount() > 0 ? 0 : NO_POSITION)
                : getChildAdapterPosition(center);
        if (position == NO_POSITION || position == mCurrent) {
            return;
        }
        mCurrent = position;
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        for (OnItemChangedListener listener : new ArrayList<>(mListeners)) {
            listener.onCurrentItemChanged(holder, position);
        }
    }

    private void transformItems() {
        if (mTransformer == null) {
            return;
        }
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            float position = child.getWidth() == 0 ? 0 : (childCenter - center) / child.getWidth();
            mTransformer.transformItem(child, position);
        }
    }

    public void addOnItemChangedListener(OnItemChangedListener listener) {
        mListeners.add(listener);
    }

    public void removeItemChangedListener(OnItemChangedListener listener) {
        mListeners.remove(listener);
    }

    /** Flings move on by one item at most, here as everywhere. */
    public void setSlideOnFling(boolean slideOnFling) {
    }

    /** Items settle with the list's own animation here. */
    public void setItemTransitionTimeMillis(int millis) {
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        mTransformer = transformer;
    }

    public interface OnItemChangedListener {
        void onCurrentItemChanged(ViewHolder viewHolder, int adapterPosition);
    }
}
