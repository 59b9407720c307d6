/*
 * Each change of adapter, visible count or current item calls rebuild, which removes all children
 * and adds equal-height rows centred on the current item. A drag is turned into whole-row steps
 * that go through setCurrentItem, which clamps, rebuilds and tells the change listeners. Scroll
 * listeners hear of the first move of a drag and of the up or cancel that ends it.
 */
package com.taobao.qianniu.qap.bridge.we.wheelview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.qianniu.qap.bridge.we.wheelview.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: it shows the visible rows around the current item, the current one in
 * the middle; dragging it by a row's height moves the current item by one.
 */
public class WheelView extends LinearLayout {
    private AbstractWheelTextAdapter viewAdapter;
    /**
     * rebuild shows visibleItems / 2 rows on each side, so an even count shows one more row than
     * asked: 4 gives 5.
     */
    private int visibleItems = 5;
    /**
     * Starts at 0 and is not clamped when the adapter changes; only setCurrentItem clamps it.
     */
    private int currentItem;
    private float lastY;
    private boolean scrolling;
    /**
     * The last layout's row for each slot; a slot keeps a placeholder (tagged TRUE) only until a
     * real row takes it.
     */
    private final List<View> rows = new ArrayList<>();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        viewAdapter = adapter;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // With no adapter or no items the call is ignored and currentItem stays.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Example: with 10 items, 12 becomes 9 and -3 becomes 0.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        // The same index still rebuilds the rows but tells no listener.
        if (index == currentItem) {
            rebuild();
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuild();
        // Iterates a copy, so a listener may add listeners during its callback without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** Lays out the visible rows again, reusing the rows of the last layout. */
    private void rebuild() {
        // Runs before the adapter check, so a null adapter leaves the wheel empty.
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int half = visibleItems / 2;
        // Example: visibleItems 5 and currentItem 0 give half 2 and indexes -2 to 2; the first two
        // come back null and become placeholders.
        for (int slot = 0; slot <= 2 * half; slot++) {
            // Only real rows are handed back for reuse; they were detached by removeAllViews
            // above, so adding them again is allowed.
            View cached = slot < rows.size() && rows.get(slot).getTag() == null ? rows.get(slot) : null;
            View row = viewAdapter.getItem(currentItem - half + slot, cached, this);
            if (row == null) {
                // Keeps the slot's share of the height, so the current item stays in the middle
                // near the ends.
                row = new View(getContext());
                row.setTag(Boolean.TRUE);
            }
            if (slot < rows.size()) {
                // A real row replaces any row, and a placeholder replaces only a placeholder, so a
                // real row is kept for reuse.
                if (row.getTag() == null || rows.get(slot).getTag() != null) {
                    rows.set(slot, row);
                }
            } else {
                rows.add(row);
            }
            // Height 0 with weight 1 gives every row an equal share of the wheel's height.
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both max calls guard the divisions: before layout the height is 0, which gives a row
        // height of 1.
        int rowHeight = Math.max(1, getHeight() / Math.max(1, visibleItems));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Consuming the down is what brings the following move and up events to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The start is reported once per drag, on its first move; a tap with no move
                // reports neither start nor finish.
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                // Example: row height 40, a drag up from y 200 to 115 gives 85 / 40, cut to 2 rows
                // forward; a drag down gives a negative count.
                int rows = (int) ((lastY - event.getY()) / rowHeight);
                if (rows != 0) {
                    // Removes only the distance used, so lastY becomes 120 in the example and the
                    // 5 pixels left over count toward the next step.
                    lastY -= rows * rowHeight;
                    setCurrentItem(currentItem + rows);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
