/*
 * A CoordinatorLayout behavior that slides one child up and down by shifting its content with
 * scrollBy. The shift is tracked as an offset that starts at the constructor's value and never
 * goes below zero. Nested scroll callbacks from a scrolling descendant move the view while that
 * descendant sits at its top. When a drag or fling ends, the offset snaps to one of three places:
 * back to the initial offset, toward the y value of the screen display point, or to zero. All
 * animation runs through one shared Scroller, driven frame by frame by ScrollAction, which chains
 * follow-up animations through pending flags.
 */
package com.taobao.android.pissarro.album.behavior;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.Scroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.taobao.android.pissarro.util.Utils;

public class TargetBehavior extends CoordinatorLayout.Behavior<View> {

    private final static String TAG = "TargetBehavior";

    /**
     * Called from moveTargetViewTo on every offset change, and when an animation toward the
     * initial offset or the end position starts rather than when it completes.
     */
    public interface OnScrollListener {
        void onScrollToInit();
        void onScroll(int offset);
        void onScrollToEnd();
    }

    /**
     * Drives the shared mScroller once per frame: while an animation runs it applies the
     * scroller's y as the new offset and reposts itself. Once the scroller is done it consumes at
     * most one pending flag, checked in the order init, end, top, and starts the matching
     * follow-up animation.
     */
    public class ScrollAction implements Runnable {

        private View mView;

        public ScrollAction(View view) {
            mView = view;
        }

        @Override
        public void run() {
            try {
                if (mScroller.computeScrollOffset()) {
                    int curY = mScroller.getCurrY();
                    moveTargetViewTo(mView, curY);
                    ViewCompat.postOnAnimation(mView, this);
                } else {
                    if (mNeedScrollToInitPos) {
                        mNeedScrollToInitPos = false;
                        // Already at rest, so nothing is animated and the listener is not told.
                        if (mTargetCurrentOffset == mTargetInitOffset) {
                            return;
                        }
                        // Example: offset 520 with init 300 gives dy -220, so the view glides back
                        // up 220 px.
                        mScroller.startScroll(0, mTargetCurrentOffset, 0, mTargetInitOffset - mTargetCurrentOffset);
                        ViewCompat.postOnAnimation(mView, this);
                        if (mOnScrollListener != null) {
                            mOnScrollListener.onScrollToInit();
                        }
                    } else if (mNeedScrollToEndPos) {
                        mNeedScrollToEndPos = false;
                        // Skips the animation when the offset already equals the y value of
                        // mScreenDisplay.
                        if (mTargetCurrentOffset == com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(mScreenDisplay)) {
                            return;
                        }
                        mScroller.startScroll(0, mTargetCurrentOffset, 0,
                                com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(mScreenDisplay),
                                com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(mScreenDisplay) - mTargetCurrentOffset);
                        ViewCompat.postOnAnimation(mView, this);
                        if (mOnScrollListener != null) {
                            mOnScrollListener.onScrollToEnd();
                        }
                    } else if (mNeedScrollToTop) {
                        mNeedScrollToTop = false;
                        // The dy is the negated offset, so this animation always ends at offset
                        // zero.
                        mScroller.startScroll(0, mTargetCurrentOffset, 0, -mTargetCurrentOffset);
                        ViewCompat.postOnAnimation(mView, this);
                    }
                }
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }
    }

    /**
     * Shared by every ScrollAction and by show and dismiss; starting a new scroll replaces
     * whatever animation it held.
     */
    private Scroller mScroller;
    /**
     * Captured in onMeasureChild; show and dismiss post to it, so they need a measure pass first.
     */
    private View mChild;
    /**
     * Resting offset; twice this value is the threshold at which a release or fling heads to the
     * end position instead.
     */
    private int mTargetInitOffset;
    /**
     * How far the child's content is currently shifted down; moveTargetViewTo keeps it at zero or
     * above.
     */
    private int mTargetCurrentOffset;
    /**
     * Set by onNestedPreFling so that onStopNestedScroll only clears it and leaves the snap to the
     * fling's own flags.
     */
    private boolean mIsFling = false;
    /**
     * Pending follow-up animations, read and cleared by ScrollAction after the running scroller
     * animation ends.
     */
    private boolean mNeedScrollToInitPos = false;
    private boolean mNeedScrollToEndPos = false;
    private boolean mNeedScrollToTop = false;
    private OnScrollListener mOnScrollListener;
    private Point mScreenDisplay;

    public TargetBehavior(Context context, int offset) {
        mTargetInitOffset = offset;
        mTargetCurrentOffset = offset;
        mScroller = new Scroller(context);
        // This is far above the platform's default scroll friction, so flings slow down after a
        // short distance.
        mScroller.setFriction(0.98f);
        mScreenDisplay = Utils.getScreenDisplay(context);
    }

    private boolean canViewScrollUp(View target) {
        return target.canScrollVertically(-1);
    }

    private void moveTargetView(View child, int dy) {
        moveTargetViewTo(child, mTargetCurrentOffset + dy);
    }

    /**
     * Clamps at zero and scrolls by the negated change, since a negative scrollBy shifts content
     * down. Example: going from 200 to 250 calls scrollBy(0, -50); a request for -30 from 20
     * becomes 0 and calls scrollBy(0, 20).
     */
    private void moveTargetViewTo(View child, int currentOffsetNew) {
        currentOffsetNew = Math.max(currentOffsetNew, 0);
        child.scrollBy(0, -(currentOffsetNew - mTargetCurrentOffset));
        mTargetCurrentOffset = currentOffsetNew;
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(currentOffsetNew);
        }
    }

    public void dismiss() {
        try {
            // Animates downward by the y value of mScreenDisplay, with a duration in ms of half
            // the gap between that value and the current offset; onScrollToEnd fires when it
            // starts.
            mScroller.startScroll(0,
                    mTargetCurrentOffset,
                    0,
                    com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(mScreenDisplay),
                    Math.abs(com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(mScreenDisplay) - mTargetCurrentOffset) / 2);
            ViewCompat.postOnAnimation(mChild, new ScrollAction(mChild));
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollToEnd();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public int getTargetCurrentOffset() {
        return mTargetCurrentOffset;
    }

    public int getTargetInitOffset() {
        return mTargetInitOffset;
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        mChild = child;
        int parentHeightSize = View.MeasureSpec.getSize(parentHeightMeasureSpec);
        int parentHeightMode = View.MeasureSpec.getMode(parentHeightMeasureSpec);
        // Height grows by the initial offset so the child still reaches the parent's bottom while
        // shifted down by it. Example: a 1000 px parent with offset 300 gives 1300 px, in the
        // parent's mode.
        child.measure(parentWidthMeasureSpec, View.MeasureSpec.makeMeasureSpec(parentHeightSize + mTargetInitOffset, parentHeightMode));
        return true;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        String msg = "onNestedPreFling: mTargetCurrentOffset = " + mTargetCurrentOffset + " ; velocityX = " + velocityX + " ; velocityY = " + velocityY;
        mIsFling = true;
        // Negated because a downward fling reports a negative velocity, while the offset must grow
        // as the view moves down.
        int velocityY_int = (int) -velocityY;
        if (velocityY < 0) {
            // The inner view is not at its top, so it handles the fling itself.
            if (canViewScrollUp(target)) {
                return false;
            }

            int startY = mTargetCurrentOffset;
            // Picks the snap that follows the fling; with init 300, an offset above 600 heads to
            // the end position, otherwise it returns to 300.
            if (startY > mTargetInitOffset * 2) {
                mNeedScrollToEndPos = true;
            } else {
                mNeedScrollToInitPos = true;
            }
            // The offset may range from 0 upward with no cap; returning true consumes the fling.
            mScroller.fling(0, startY, 0, velocityY_int, 0, 0, 0, Integer.MAX_VALUE);
            ViewCompat.postOnAnimation(child, new ScrollAction(child));
            return true;
        } else {
            // Already fully up, so the behavior has nothing to move and the target flings alone.
            if (mTargetCurrentOffset <= 0) {
                return false;
            }
            mNeedScrollToTop = true;
            mScroller.fling(0, mTargetCurrentOffset, 0, velocityY_int, 0, 0, 0, Integer.MAX_VALUE);
            ViewCompat.postOnAnimation(child, new ScrollAction(child));
            // Returning false lets the target fling its own content while the view animates to
            // zero.
            return false;
        }
    }

    /**
     * A positive dy pushes content up; while the target is at its top, the view moves up first and
     * reports what it used. Example: offset 40 and dy 100 consume 40, pin the view at 0 and leave
     * 60 for the target; offset 150 and dy 100 consume all 100.
     */
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        String msg = "onNestedPreScroll: dy = " + dy;
        if (!canViewScrollUp(target)) {
            if (dy > 0 && dy > 0 && mTargetCurrentOffset > 0) {
                if (dy > mTargetCurrentOffset) {
                    consumed[1] = mTargetCurrentOffset;
                    moveTargetViewTo(child, 0);
                } else {
                    consumed[1] = dy;
                    moveTargetView(child, -dy);
                }
            }
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        String msg = "onNestedScroll: dyUnconsumed = " + dyUnconsumed + "   " + mTargetCurrentOffset;
        if (dyUnconsumed < 0 && !canViewScrollUp(target)) { // target is at its top: move the view down by the leftover scroll
            moveTargetView(child, -dyUnconsumed);
        }
    }

    /**
     * After a drag without a fling, snaps by position. With init 300, an offset of 650 heads to
     * the end, 450 returns to 300, and 250 sets no flag, so the posted ScrollAction starts no
     * follow-up.
     */
    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
        if (mIsFling) {
            mIsFling = false;
        } else {
            if (mTargetCurrentOffset >= mTargetInitOffset * 2) {
                mNeedScrollToEndPos = true;
            } else if (mTargetCurrentOffset > mTargetInitOffset) {
                mNeedScrollToInitPos = true;
            }
            ViewCompat.postOnAnimation(child, new ScrollAction(child));
        }
    }

    /**
     * Accepts only vertical nested scrolls, so horizontal ones never reach the handlers above.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /**
     * Animates from the current offset back to the initial one over 450 ms; onScrollToInit fires
     * as it starts.
     */
    public void show() {
        mScroller.startScroll(0, mTargetCurrentOffset, 0, mTargetInitOffset - mTargetCurrentOffset, 450);
        ViewCompat.postOnAnimation(mChild, new ScrollAction(mChild));
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollToInit();
        }
    }

    // Rethrows the given throwable unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

}
