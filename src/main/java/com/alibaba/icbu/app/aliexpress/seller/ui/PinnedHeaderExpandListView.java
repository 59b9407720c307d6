/*
 * Extends an expandable list so the group row for the current scroll position stays pinned at the
 * top as a floating copy. On each scroll and layout, the first visible item is turned into a group
 * and child position. getHeaderState then picks hidden, shown or pushed, and updateHeader lets the
 * adapter fill the floating view and positions it, sliding it up and fading it as the group's last
 * child leaves. The floating view is measured in onMeasure and drawn over the rows in
 * dispatchDraw, and a tap on it collapses that group and calls an optional listener.
 */
package com.alibaba.icbu.app.aliexpress.seller.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.alibaba.icbu.app.aliexpress.seller.util.Logger;

public class PinnedHeaderExpandListView extends LoadMoreExpandListView {

    // ---- 初始化变量
    private PinnedHeaderExpandAdapter adapter;
    /**
     * Whether dispatchDraw draws the floating view this frame; updateHeader sets it, and scrolling
     * to the top or forceHideHeader clears it.
     */
    private boolean  headerVisible       = false;
    private boolean  forceHideHeader     = false;
    private View     headerView;
    /**
     * Last state seen by onLayout, -1 before the first; a change resets the floating view to the
     * top.
     */
    private int     headerState          = -1;
    private int     headerWidth;
    private int     headerHeight;
    private OnClickListener headerClickListener; // 点击收缩展开事件
    // ---- 点击收缩展开
    private final static int MAX_X = 20; // 点击事件的最大漂移距离
    private final static int MAX_Y = 20; // 同上
    private float            downX;       // 用于控制点击事件的标志: 按下时的x
    private float            downY;       // 同上，y

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Do nothing
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With no items there is no position to map, so nothing changes.
        if (firstVisibleItem == 0 && visibleItemCount == 0 && totalItemCount == 0) {
            return;
        }
        // 基于当前可见的Item的位置更新DumyGroupItem
        long pos = getExpandableListPosition(firstVisibleItem);
        int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
        int childPosition = ExpandableListView.getPackedPositionChild(pos);
        updateHeader(groupPosition, childPosition);

        // At the top of the list the floating copy is hidden after updateHeader runs, whatever
        // state it chose.
        if (firstVisibleItem == 0) {
            headerVisible = false;
        }
    }

    public void updateHeader(int groupPosition, int childPosition) {
        if (headerView == null || adapter == null || groupPosition < 0) {
            return;
        }

        final int state = getHeaderState(groupPosition, childPosition);

        switch (state) {
            case 0: // GONE
                headerVisible = false;
                break;

            case 1: // VISIBLE
                adapter.configureDumyGroupView(headerView, groupPosition, childPosition, 255);
                headerView.layout(0, 0, headerWidth, headerHeight);
                headerView.requestLayout();
                headerView.invalidate();
                headerVisible = true;
                break;

            case 2: // GOTO heaer
                View firstChild = getChildAt(0);
                if (firstChild != null) {
                    int bottom = firstChild.getBottom();
                    int currentHeight = headerView.getHeight();
                    int y;
                    int alpha;
                    // When the first row's bottom rises above the floating view's height, the view
                    // slides up by the gap and fades in step, e.g. bottom 30 and height 60 give y
                    // -30 and alpha 255*30/60 = 127.
                    if (bottom < currentHeight && currentHeight > 0) {
                        y = bottom - currentHeight;
                        alpha = 255 * (currentHeight + y) / currentHeight;
                    } else {
                        alpha = 255;
                        y = 0;
                    }
                    adapter.configureDumyGroupView(headerView, groupPosition, childPosition, alpha);

                    if (headerView.getTop() != y) {
                        // 更新DumyGroupItem的位置
                        headerView.layout(0, y, headerWidth, headerHeight + y);
                    }

                    headerVisible = true;
                }
                break;
        }

        // The force-hide flag wins over any state chosen above.
        if (forceHideHeader) {
            headerVisible = false;
        }
    }

    public PinnedHeaderExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setDumyGroupView(View view) {
        headerView = view;
        if (headerView != null) {
            headerView.setVisibility(View.GONE);
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    public void setOnDumyGroupViewClickLisenter(OnClickListener clickListener) {
        headerClickListener = clickListener;
    }

    /**
     * 0 代表GONE, 1代表VISIBLE, 2代表GOTO
     */
    public int getHeaderState(int groupPosition, int childPosition) {
        if (adapter == null) {
            return 0;
        }
        // A group with children returns 2 on its last child, 0 on its own row while collapsed, and
        // 1 otherwise; a childless group always returns 0.
        final int childCount = adapter.getChildrenCount(groupPosition);
        if (childCount > 0) {
            if (childPosition == childCount - 1) {
                return 2;
            } else if (childPosition == -1 && !isGroupExpanded(groupPosition)) {
                return 0;
            } else {
                return 1;
            }
        }
        return 0;
    }

    public void setForceHideDumyGroupItem(boolean hide) {
        forceHideHeader = hide;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The floating view is drawn here on top of the rows rather than laid out as a list row;
        // when not visible it is set to GONE.
        if (headerVisible) {
            drawChild(canvas, headerView, getDrawingTime());
        } else if (headerView != null) {
            headerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        long pos = getExpandableListPosition(getFirstVisiblePosition());
        int group = ExpandableListView.getPackedPositionGroup(pos);
        int child = ExpandableListView.getPackedPositionChild(pos);
        // Positions before the first group, or no adapter, leave the floating view as it is.
        if (group < 0 || adapter == null)
            return;
        int state = getHeaderState(group, child);
        if (headerView != null && adapter != null && state != headerState) {
            headerState = state;
            headerView.layout(0, 0, headerWidth, headerHeight);
        }
        updateHeader(group, child);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast requires a PinnedHeaderExpandAdapter; any other adapter throws
        // ClassCastException here, after the base list has already taken it.
        this.adapter = (PinnedHeaderExpandAdapter) adapter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (headerVisible) {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();

                    // A down outside the floating view's box goes on to the list; a down inside it
                    // is never seen by the list.
                    if (downX > headerWidth || downY > headerHeight) {
                        // not on the entire dumyGroup. Let's thru the event.
                        break;
                    }

                    return true;

                case MotionEvent.ACTION_UP:
                    final float x = event.getX();
                    final float y = event.getY();

                    final float offsetX = Math.abs(x - downX);
                    final float offsetY = Math.abs(y - downY);
                    // A tap must lift inside the box within 20 pixels of the down point on each
                    // axis, or the up falls through to the list.
                    if (x > headerWidth || y > headerHeight || offsetX > MAX_X || offsetY > MAX_Y) {
                        // 不符合同一位置按下抬起事件的标准，放弃处理
                        break;
                    }

                    // The group at the first visible position, which the floating view shows, is
                    // collapsed and selected so the list moves to its row.
                    int pos = ExpandableListView.getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
                    collapseGroup(pos);
                    setSelectedGroup(pos);

                    if (headerClickListener != null) {
                        headerClickListener.onClick(headerView);
                    }
                    return true;
                default:

            }
        }

        if (event.getPointerCount() < 1) {
            return false;
        }

        boolean res = true;
        // An ArrayIndexOutOfBoundsException from the base handler is logged and the event is
        // reported as consumed.
        try {
            res = super.onTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            Logger.e("setting", "ArrayIndexOutOfBoundsException");
        }
        return res;
    }

}
