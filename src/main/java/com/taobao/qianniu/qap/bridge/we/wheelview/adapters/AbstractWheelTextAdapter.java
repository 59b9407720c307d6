/*
 * Subclasses supply the item count and each item's text. getItem builds or reuses the row for an
 * index and styles its text, and WheelView calls it once per visible slot. Each text view it fills
 * is kept in textViews, which getTextViews hands out as the live list.
 */
package com.taobao.qianniu.qap.bridge.we.wheelview.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A wheel's rows: each row is the item layout with its text view showing the item's text, in the
 * larger size for the item first selected and the smaller one for the others.
 */
public abstract class AbstractWheelTextAdapter {
    private final Context context;
    private final int itemResource;
    /**
     * 0 means the inflated row itself is the TextView; otherwise it is the id of a TextView inside
     * the row.
     */
    private int itemTextResource;
    /**
     * Fixed at construction, so the larger size stays on this index even after the wheel's current
     * item changes.
     */
    private final int currentItem;
    /**
     * Passed to TextView.setTextSize(float), so these sizes are in scaled pixels.
     */
    private final int maxsize;
    private final int minsize;
    /**
     * Grows by one for each distinct text view and is never cleared here, so views that left the
     * wheel stay listed.
     */
    private final ArrayList<View> textViews = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentItem,
                                       int maxsize, int minsize) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentItem = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public ArrayList<View> getTextViews() {
        return textViews;
    }

    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Indexes outside the items give null; WheelView shows an empty placeholder there, e.g.
        // for indexes -2 and -1 above item 0.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // Inflated without attaching, because the wheel adds the row itself.
        View view = cachedView != null ? cachedView : LayoutInflater.from(context).inflate(itemResource, parent, false);
        // The row, or its child with that id, must be a TextView, or the cast throws.
        TextView text = (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
        // Views use identity equality, so a reused cached row is not listed twice.
        if (!textViews.contains(text)) {
            textViews.add(text);
        }
        text.setText(getItemText(index));
        // Example: currentItem 2, maxsize 18, minsize 14: index 2 gets 18 and every other index
        // gets 14.
        text.setTextSize(index == currentItem ? maxsize : minsize);
        return view;
    }
}
