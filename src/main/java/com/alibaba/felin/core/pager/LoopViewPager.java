/*
 * Makes a ViewPager scroll endlessly by wrapping the given adapter in a LoopPagerAdapter and
 * translating between its inner positions and the real positions callers see. setAdapter installs
 * the wrapper and moves to real page 0. From then on getAdapter, getCurrentItem and both
 * setCurrentItem forms work in real positions. One internal listener is registered with the base
 * class; a listener passed to setOnPageChangeListener is stored and fed real positions by it. When
 * the pager rests on the first or last inner page, it jumps without animation to the same real
 * page, which keeps the loop going.
 */
package com.alibaba.felin.core.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import common.widget.core.util.loop.LoopPagerAdapter;

public class LoopViewPager extends ViewPagerFixed {

    /**
     * 开启或关闭边界缓存
     */
    public boolean boundaryCaching = false;

    /**
     * 循环适配器，包装外部传入的PagerAdapter
     */
    public LoopPagerAdapter loopAdapter;

    /**
     * 对外的ChangeListener
     */
    public OnPageChangeListener externalPageListener;

    /**
     * 页面变化监听器
     */
    public OnPageChangeListener pageListener = new OnPageChangeListener() {
        // Lets onPageSelected report each real page only once, so a silent jump that lands on the
        // same real page is not reported again.
        private float lastSelectedPage = -1;
        // Starts at -1, so the very first scroll callback cannot trigger a boundary jump.
        private float lastPositionOffset = -1;

        @Override
        public void onPageScrollStateChanged(int state) {
            if (loopAdapter != null) {
                final int position = superGetCurrentItem();
                final int realPosition = loopAdapter.toRealPosition(position);
                // Once scrolling stops on the first or last inner page, and there is more than one
                // inner page, move silently to the same real page through its inner index.
                if (loopAdapter.getCount() > 1 && state == ViewPager.SCROLL_STATE_IDLE && (position == 0 || position == loopAdapter.getCount() - 1)) {
                    setCurrentItem(realPosition, false);
                }
            }
            // 传递事件
            if (externalPageListener != null) {
                externalPageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (loopAdapter != null) {
                int realPosition = loopAdapter.toRealPosition(position);
                // Also jumps when two consecutive callbacks report zero offset on a boundary inner
                // page, meaning the pager sits exactly on it.
                if (loopAdapter.getCount() > 1
                        && positionOffset == 0
                        && lastPositionOffset == 0
                        && (position == 0 || position == loopAdapter.getCount() - 1)) {
                    setCurrentItem(realPosition, false);
                }
                position = realPosition;
            }
            lastPositionOffset = positionOffset;
            if (externalPageListener != null) {
                // Offsets are not forwarded on the last real page: past halfway the listener sees
                // page 0 at rest, otherwise the last page at rest; with 4 real pages, position 3
                // at offset 0.7 is reported as (0, 0, 0).
                if (position != loopAdapter.getRealCount() - 1) {
                    externalPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                } else {
                    if (positionOffset > .5) {
                        externalPageListener.onPageScrolled(0, 0, 0);
                    } else {
                        externalPageListener.onPageScrolled(position, 0, 0);
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Translation errors are printed and the callback is skipped rather than thrown.
            try {
                int realPosition = loopAdapter.toRealPosition(position);
                if (lastSelectedPage != realPosition) {
                    lastSelectedPage = realPosition;
                    if (externalPageListener != null) {
                        externalPageListener.onPageSelected(realPosition);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        // The base class's listener slot holds pageListener; the override below only stores the
        // external listener, so this wiring must go through super.
        super.setOnPageChangeListener(pageListener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Exceptions from the base pager are turned into "not intercepted".
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        } catch (IndexOutOfBoundsException e) {
            return false;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Any exception during touch handling is swallowed and the event is treated as not
            // consumed.
            return super.onTouchEvent(ev);
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public PagerAdapter getAdapter() {
        // Callers get back the adapter they passed in, not the wrapper; before setAdapter this is
        // null.
        return loopAdapter != null ? loopAdapter.getRealAdapter() : loopAdapter;
    }

    @Override
    public int getCurrentItem() {
        // The inner position mapped back to a real one; 0 before any adapter is set.
        return loopAdapter != null ? loopAdapter.toRealPosition(super.getCurrentItem()) : 0;
    }

    /**
     * 重写了PagerAdapter 让滑动能够循环
     *
     * @param adapter PagerAdapter
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        loopAdapter = new LoopPagerAdapter(getContext(), adapter);
        // Boundary caching chosen earlier through setBoundaryCaching is applied to each new
        // wrapper.
        loopAdapter.setBoundaryCaching(boundaryCaching);
        super.setAdapter(loopAdapter);
        // 初始化位置，循环的第一步
        setCurrentItem(0, false);
    }

    /**
     * 设置ChangeListener
     *
     * @param listener OnPageChangeListener
     */
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Stored instead of being passed to the base class, so pageListener stays registered and
        // forwards to this one.
        externalPageListener = listener;
    }

    /**
     * 设置当前的位置
     *
     * @param item int
     */
    @Override
    public void setCurrentItem(int item) {
        // Compared in real positions; requesting the current page does nothing, and any other page
        // is scrolled to smoothly.
        if( getCurrentItem() != item ) {
            setCurrentItem(item, true);
        }
    }

    /**
     * 设置当前的位置
     *
     * @param item          int
     * @param smoothScroll boolean
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Real index converted to the wrapper's inner index; an adapter must already be set, since
        // loopAdapter is used directly.
        item = loopAdapter.toInnerPosition(item);
        super.setCurrentItem(item, smoothScroll);
    }

    /**
     * @return ViewPager.getCurrentItem()
     */
    private int superGetCurrentItem() {
        return super.getCurrentItem();
    }

    /**
     * 获取慢一个位置
     *
     * @param item int
     */
    public static int getPreviousPosition(int item, int realCount) {
        // Steps one back, wrapping within 0..realCount-1: item 0 with 5 pages gives -1 + 5 = 4 and
        // item 3 gives 2; with realCount 0 the result is simply item - 1.
        int previous = item - 1;
        if (previous < 0) {
            previous = previous + realCount;
        } else if (realCount != 0) {
            previous = previous % realCount;
        }
        return previous;
    }

    /******************************* Setters **********************************************/
    public void setBoundaryCaching(boolean isOpen) {
        // Kept in the field so a later setAdapter applies it, and also pushed to the current
        // wrapper if one exists.
        boundaryCaching = isOpen;
        if (loopAdapter != null) {
            loopAdapter.setBoundaryCaching(isOpen);
        }
    }

}
