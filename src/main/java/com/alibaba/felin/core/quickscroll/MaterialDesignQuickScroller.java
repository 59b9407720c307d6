/*
 * Turns touches on a thin view into fast scrolling of a ListView. Each touch y is mapped to a
 * share of the view's height, then to an adapter position; that position moves the pin and scroll
 * bar, sets the pin text from the indexer and selects the list row. pinMode picks how the pin
 * follows the finger, and pinView, pinText, scrollBar, listView, indexer and the fade animations
 * must be assigned from outside before touches arrive, because neither constructor sets them.
 */
package com.alibaba.felin.core.quickscroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Adapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;

import shared.felin.core.widget.quickscroll.QuickScrollIndexer;
import shared.felin.core.widget.quickscroll.QuickScrollUtils;

public class MaterialDesignQuickScroller extends View {

    public View pinView;
    public TextView pinText;
    public ScrollLine scrollLine;
    public ScrollBar scrollBar;
    public ListView listView;
    public QuickScrollIndexer indexer;
    public int itemCount;
    public int lastGroup;

    //style
    public int pinMode;

    //animation
    public AlphaAnimation fadeInAnimation;
    public AlphaAnimation fadeOutAnimation;

    public MaterialDesignQuickScroller(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The getInt, getColor and getDimensionPixelSize calls below read by index into this
        // array, so index 13 is scrollerStyle and index 14 is totalWidth; reordering it changes
        // what each read returns.
        int[] attributes = new int[]{
                R.attr.materialPinColor,
                R.attr.materialPinTextColor,
                R.attr.materialPinTextSize,
                R.attr.materialPinWidth,
                R.attr.scrollBarColor,
                R.attr.scrollBarFocusColor,
                R.attr.scrollBarFocusTransColor,
                R.attr.scrollBarHeight,
                R.attr.scrollBarWidth,
                R.attr.scrollLineColor,
                R.attr.scrollLineWidth,
                R.attr.scrollerBarVisible,
                R.attr.scrollerLineVisible,
                R.attr.scrollerStyle,
                R.attr.totalWidth
        };
        TypedArray typedArray = context.obtainStyledAttributes(attrs, attributes);

        //pin
        pinMode = typedArray.getInt(13, 2);
        int materialPinColor = typedArray.getColor(0, Color.rgb(244, 67, 54));
        int materialPinTextColor = typedArray.getColor(1, Color.WHITE);
        int materialPinTextSize = typedArray.getDimensionPixelSize(2, QuickScrollUtils.dpToPx(context, 45.0f));
        int materialPinWidth = typedArray.getDimensionPixelSize(3, QuickScrollUtils.dpToPx(context, 88.0f));

        //scroll bar
        int scrollBarHeight = typedArray.getDimensionPixelSize(7, QuickScrollUtils.dpToPx(context, 36.0f));
        int scrollBarWidth = typedArray.getDimensionPixelSize(8, QuickScrollUtils.dpToPx(context, 8.0f));
        int scrollerBarColor;
        int focusColor;
        int focusTransColor;
        if (pinMode == 2) {
            scrollerBarColor = typedArray.getColor(4, Color.rgb(58, 62, 74));
            focusColor = typedArray.getColor(5, Color.rgb(58, 62, 74));
            focusTransColor = typedArray.getColor(6, Color.argb(0x80, 58, 62, 74));
        } else {
            scrollerBarColor = typedArray.getColor(4, Color.rgb(51, 181, 229));
            focusColor = typedArray.getColor(5, Color.rgb(51, 181, 229));
            focusTransColor = typedArray.getColor(6, Color.argb(0x80, 51, 181, 229));
        }

        //scroll line
        int scrollLineColor = typedArray.getColor(9, Color.argb(100, 64, 64, 64));
        int scrollLineWidth = typedArray.getDimensionPixelSize(10, 2);

        //visible
        int scrollBarVisible = typedArray.getInt(11, 0);
        int scrollLineVisible = typedArray.getInt(12, 0);
        int totalWidth = typedArray.getDimensionPixelSize(14, QuickScrollUtils.dpToPx(context, 30.0f));

        // The array goes back for reuse and must not be read after this.
        typedArray.recycle();
    }

    /**
     * Reads only the pin mode, letting defStyle supply a default style; pinMode falls back to 2.
     */
    public MaterialDesignQuickScroller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.scrollerStyle}, defStyle, 0);
        pinMode = typedArray.getInt(0, 2);
        typedArray.recycle();
    }

    public void positionScrollBar(float pos) {
        // Keeps a 10 px margin at both ends: in a 500 px view with a 36 px bar, pos is limited to
        // 10..454.
        if (pos < 10) pos = 10;
        else if (pos > this.getHeight() - scrollBar.getHeight() - 10)
            pos = this.getHeight() - scrollBar.getHeight() - 10;

        QuickScrollUtils.setTranslationY(scrollBar, pos);
    }

    public void updatePosition(float y) {
        // Mode 2 puts the pin's bottom half a bar above y: y 200, pin 88, bar 36 gives 94. Near
        // the bottom the pin stays just above the lowest bar position. Mode 1 centres the pin on
        // y, and other modes leave it where it is.
        if (pinMode == 2) {
            float pinPos = y - pinView.getHeight() - scrollBar.getHeight() / 2;
            if (pinPos < 0) pinPos = 0;
            else if (y > this.getHeight() - scrollBar.getHeight() / 2) {
                pinPos = this.getHeight() - scrollBar.getHeight() - pinView.getHeight();
            }
            QuickScrollUtils.setTranslationY(pinView, pinPos);
        } else if (pinMode == 1) {
            float pinPos = y - pinView.getHeight() / 2;
            if (pinPos < 0) pinPos = 0;
            else if (pinPos > this.getHeight() - pinView.getHeight()) {
                pinPos = this.getHeight() - pinView.getHeight();
            }
            QuickScrollUtils.setTranslationY(pinView, pinPos);
        }

        // The bar is centred on the finger and then clamped by positionScrollBar.
        if (scrollBar.getVisibility() == VISIBLE) {
            scrollBar.setSelected(true);
            positionScrollBar(y - scrollBar.getHeight() / 2);
        }

        //computes the position in adapter
        int currentPosition = (int) (y / this.getHeight() * itemCount);
        // Before this, y 250 in a 500 px view over 40 items maps to position 20. The group lookup
        // runs before clamping, so it can get a position below 0 or at itemCount; a -1 group
        // leaves lastGroup as it was.
        if (listView instanceof ExpandableListView) {
            int groupPosition = ExpandableListView.getPackedPositionGroup(((ExpandableListView) listView).getExpandableListPosition(currentPosition));
            if (groupPosition != -1) {
                lastGroup = groupPosition;
            }
        }

        // y equal to the view height would give itemCount, so the top index is itemCount - 1.
        if (currentPosition < 0) currentPosition = 0;
        else if (currentPosition >= itemCount) currentPosition = itemCount - 1;

        // The indexer turns the flat position and last known group into both the pin label and the
        // row to scroll to.
        pinText.setText(indexer.getIndicatorText(currentPosition, lastGroup));
        listView.setSelection(indexer.getScrollPosition(currentPosition, lastGroup));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Adapter adapter = listView.getAdapter();

        // With no adapter the touch is not consumed.
        if (adapter == null) return false;

        Adapter adapterWrapper;
        // Counting the wrapped adapter leaves header and footer views out of itemCount, which
        // updatePosition uses for its mapping.
        if (adapter instanceof HeaderViewListAdapter) {
            adapterWrapper = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        } else {
            adapterWrapper = adapter;
        }

        itemCount = adapterWrapper.getCount();

        // An empty list consumes no touch, so updatePosition never runs with itemCount 0.
        if (itemCount == 0) return false;

        switch (event.getActionMasked()) {
            // Returning true on DOWN is what lets this view receive the MOVE and UP that follow.
            // In modes 1 and 2 the pin's content area also shrinks from the right by this view's
            // width.
            case MotionEvent.ACTION_DOWN:
                if (pinMode == 1 || pinMode == 2) {
                    pinView.startAnimation(fadeInAnimation);
                    pinView.setPadding(0, 0, this.getWidth(), 0);
                } else {
                    pinView.startAnimation(fadeInAnimation);
                }
                updatePosition(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                updatePosition(event.getY());
                return true;
            // A cancelled gesture ends just like a lift: the bar is deselected and the pin fades
            // out.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (scrollBar.getVisibility() == VISIBLE) {
                    scrollBar.setSelected(false);
                }
                pinView.startAnimation(fadeOutAnimation);
                return true;
            default:
                break;
        }

        return false;
    }

    public void setFadeDuration(long duration) {
        // Both fades share one duration, and both must already be assigned.
        fadeInAnimation.setDuration(duration);
        fadeOutAnimation.setDuration(duration);
    }

    public void setFixedSize(int length) {
        // Fixes the pin text's width to the given number of ems.
        pinText.setEms(length);
    }

    public void setScrollBarVisible(int visible) {
        // Takes a View visibility constant such as VISIBLE or GONE.
        scrollBar.setVisibility(visible);
    }

    public void setScrollLineVisible(int visible) {
        scrollLine.setVisibility(visible);
    }
}
