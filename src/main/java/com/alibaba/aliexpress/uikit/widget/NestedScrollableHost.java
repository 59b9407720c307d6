/*
 * Lets a scrollable child nested inside a ViewPager2 keep the gestures it can still scroll along
 * the pager's axis. When nested scrolling is enabled, every intercepted touch runs
 * handleTouchIntercept. That method finds the nearest ViewPager2 ancestor, asks
 * canScrollInDirection about the first child, and toggles requestDisallowInterceptTouchEvent on
 * the parent. It disallows interception on ACTION_DOWN, and on a move past touch slop it decides
 * by the gesture's main axis and the child's remaining scroll. The host itself returns whatever
 * FrameLayout decides.
 */
package com.alibaba.aliexpress.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import org.jetbrains.annotations.NotNull;

public class NestedScrollableHost extends FrameLayout {
    /**
     * Set when a ViewPager2 is added as a direct child through this addView overload; only
     * getViewPager2 reads it back.
     */
    public ViewPager2 viewPager;
    /**
     * Nearest ViewPager2 ancestor, filled lazily by getParentViewPager2 and kept once found.
     */
    public ViewPager2 parentViewPager;
    public final int touchSlop;

    /**
     * Touch position at ACTION_DOWN, used as the origin for move deltas.
     */
    public float startX;
    public float startY;

    public boolean nestedScrollEnabled = true;// set to false to disable nested scroll handling

    public NestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public NestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Nullable
    private View getChild() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /**
     * Negates the finger movement's sign to get a View scroll direction. A finger moving right
     * (proxyDelta 30) asks canScrollHorizontally(-1), whether content can move toward its start.
     * Returns false with no child; throws for any value other than the two ViewPager2
     * orientations.
     */
    public final boolean canScrollInDirection(int orientation, float proxyDelta) {
        // proxyDelta < 0 scroll to left or top direction
        // proxyDelta > 0 scroll to right or bottom direction
        int delta = -((int) Math.signum(proxyDelta));
        boolean canScroll;
        switch (orientation) {
            case ViewPager2.ORIENTATION_HORIZONTAL:
                canScroll = getChild() != null && getChild().canScrollHorizontally(delta);
                break;
            case ViewPager2.ORIENTATION_VERTICAL:
                canScroll = getChild() != null && getChild().canScrollVertically(delta);
                break;
            default:
                throw new IllegalArgumentException();
        }
        return canScroll;
    }

    @Override
    public void addView(@NonNull View child, int index, @NonNull ViewGroup.LayoutParams params) {
        if (child instanceof ViewPager2) {
            viewPager = (ViewPager2) child ;
        }

        super.addView(child, index, params);
    }

    /**
     * Walks up the parent chain and returns the nearest ViewPager2 ancestor, or null.
     */
    public final ViewPager2 findParentViewPager2(){
        ViewParent viewParent = this.getParent();
        // Stops at the view root, whose parent is not a View.
        while (viewParent instanceof View){
            if (viewParent instanceof ViewPager2){
                return (ViewPager2) viewParent;
            }
            viewParent = viewParent.getParent();
        }
        return null;
    }

    public final void handleTouchIntercept(MotionEvent event){
        ViewPager2 viewPager2 = getParentViewPager2();
        if (viewPager2 != null){

            int orientation = viewPager2.getOrientation();

            // only handle the event when the child can still scroll in at least one direction
            boolean isScrollBothDirection = canScrollInDirection(orientation, -1f) || canScrollInDirection(orientation, 1f);
            if(isScrollBothDirection) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startX = event.getX();
                    startY = event.getY();
                    // requestDisallowInterceptTouchEvent travels up from the direct parent, so it
                    // also reaches the pager further up.
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float dx = event.getX() - startX;
                    float dy = event.getY() - startY;
                    boolean isVpHorizontal = (orientation == ViewPager2.ORIENTATION_HORIZONTAL);
                    // Movement along the pager's axis is halved. With a horizontal pager and
                    // touchSlop 8: dx 40, dy 5 gives 20 and 5, so the gesture is mainly horizontal
                    // and the child keeps it only if it can scroll toward dx. dx 20, dy 15 gives
                    // 10 and 15, mainly vertical, so ancestors may intercept again.
                    float scaledDx = Math.abs(dx) * (isVpHorizontal ? .5f : 1f);
                    float scaledDy = Math.abs(dy) * (isVpHorizontal ? 1f : .5f);
                    if (scaledDx > touchSlop || scaledDy > touchSlop) {
                        if (isVpHorizontal == (scaledDy > scaledDx)) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            float proxyDelta = isVpHorizontal ? dx : dy;
                            if (canScrollInDirection(orientation, proxyDelta)) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                            } else {
                                getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null result is not cached, so the ancestor search repeats on every touch until a pager is
     * found.
     */
    public ViewPager2 getParentViewPager2() {
        if(parentViewPager == null){
            parentViewPager = findParentViewPager2();
        }
        return parentViewPager;
    }

    @Override
    public boolean onInterceptTouchEvent(@NotNull MotionEvent event) {
        if(nestedScrollEnabled) {
            handleTouchIntercept(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    public ViewPager2 getViewPager2() {
        return viewPager;
    }

    public void setNestedScrollEnable(boolean enable){
        nestedScrollEnabled = enable;
    }
}
