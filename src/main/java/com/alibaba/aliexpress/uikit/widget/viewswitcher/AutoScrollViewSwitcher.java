/*
 * Shows one child at a time like a ViewSwitcher, replaces the platform's fading edges with a
 * FadingEdgeHelper, and wires auto-scroll control to a scheduler and an activity lifecycle.
 * Drawing and every fading-edge query or override-based setter are routed to the helper, which
 * init builds right after the superclass constructor returns. One ScrollCallback instance is
 * shared by the scheduler and the lifecycle observer, so both reach back into startAutoScroll,
 * stopAutoScroll, tick and unregisterLifecycle. Attaching to a window tries to register the
 * lifecycle observer and then calls startAutoScroll; detaching removes the observer and stops;
 * visibility changes also start or stop.
 */
package com.alibaba.aliexpress.uikit.widget.viewswitcher;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.aliexpress.uikit.widget.FadingEdgeHelper;

import app.ui.widget.FadingEdgeStub;

import app.resources.ResourceIds2;

import autoscroll.AutoScrollCallback;
import autoscroll.AutoScrollScheduler;
import autoscroll.ViewLifecycleObserver;

public class AutoScrollViewSwitcher extends ViewSwitcher implements
        FadingEdgeHelper.FadingEdgeHost {
    public final ViewHolder holder = new ViewHolder();
    /**
     * Single callback handed to both the scheduler and the lifecycle observer, so both act on this
     * view's flags and methods.
     */
    public final AutoScrollCallback scrollCallback = new ScrollCallback();
    public AutoScrollScheduler scheduler;
    /**
     * Together with running, this guards stopAutoScroll: the scheduler is stopped only when both
     * flags are true.
     */
    public boolean started;
    /**
     * Exposed to the scheduler and observer through ScrollCallback.isRunning and cleared by
     * stopAutoScroll.
     */
    public boolean running;
    @Nullable
    public ViewLifecycleObserver lifecycleObserver;
    /**
     * Assigned in init, after the superclass constructor returns; until then it is null, which is
     * why the fading-edge overrides check it.
     */
    public FadingEdgeHelper fadingEdgeHelper;

    public int currentItem;

    public AutoScrollViewSwitcher(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    @Override
    public boolean drawChild(
            @NonNull Canvas canvas,
            View child,
            long drawingTime)
    {
        // Falls back to plain child drawing while the helper is not yet built, for example during
        // the superclass constructor.
        if( fadingEdgeHelper == null ){
            return super.drawChild(canvas, child, drawingTime);
        }
        return fadingEdgeHelper.draw(canvas, child, drawingTime);
    }

    /**
     * Plain ViewSwitcher child drawing that skips fadingEdgeHelper, unlike drawChild above.
     */
    @Override
    public boolean drawChild2(
            @NonNull Canvas canvas,
            @Nullable View child,
            long drawingTime)
    {
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Part of the FadingEdgeHost contract; hands the whole-view draw of this view and canvas
        // to FadingEdgeStub.
        FadingEdgeStub.dispatchSuperDraw(this, canvas);
    }

    @Override
    public int getHorizontalFadingEdgeLength() {
        // Length comes from the helper, not from the platform setting that init zeroes; before
        // init it reports 0.
        if( fadingEdgeHelper != null ) {
            return fadingEdgeHelper.getHorizontalFadingLength();
        }else {
            return 0;
        }
    }

    @Override
    public int getVerticalFadingEdgeLength() {
        if( fadingEdgeHelper != null ) {
            return fadingEdgeHelper.getVerticalFadingLength();
        }else {
            return 0;
        }
    }

    public final void registerLifecycle() {
        // Without a LifecycleOwner in the context chain nothing is registered and the observer
        // stays null.
        final var lifeOwner = findLifecycleOwner(getContext());
        if (lifeOwner != null) {
            final var lifecycle = lifeOwner.getLifecycle();
            if( lifecycleObserver == null ){
                // The observer is seeded with the lifecycle state at its first creation only;
                // later registrations reuse it with that original seed.
                lifecycleObserver = new ViewLifecycleObserver(scrollCallback, lifecycle.getCurrentState());
            }
            lifecycle.addObserver(lifecycleObserver);
        }
    }

    @Override
    public boolean isHorizontalFadingEdgeEnabled() {
        if( fadingEdgeHelper != null ) {
            return fadingEdgeHelper.isHorizontalFading();
        }else {
            return false;
        }
    }

    @Override
    public boolean isVerticalFadingEdgeEnabled() {
        if( fadingEdgeHelper != null ) {
            return fadingEdgeHelper.isVerticalFading();
        }else {
            return false;
        }
    }

    public final LifecycleOwner findLifecycleOwner(Context context) {
        // Walks the ContextWrapper chain until it meets a LifecycleOwner; an Application, or a
        // context that is not a wrapper, ends the search with null. For example, a theme wrapper
        // around a ComponentActivity yields the activity after one step.
        if (!(context instanceof Application)) {
            if (context instanceof LifecycleOwner) {
                return (LifecycleOwner) context;
            }
            if (context instanceof ContextWrapper) {
                final var contextWrapper = (ContextWrapper) context;
                final var base = contextWrapper.getBaseContext();
                // Recursion continues only while the base context can give an application context.
                if (base.getApplicationContext() != null) {
                    return findLifecycleOwner(contextWrapper.getBaseContext());
                }
            }
        }
        return null;
    }

    public final void init(Context context, AttributeSet attributeSet) {
        // The scheduler must exist before setInterval below, and the helper before any fading
        // setter, so these two are built first.
        scheduler = new AutoScrollScheduler(scrollCallback);
        fadingEdgeHelper = new FadingEdgeHelper(this);
        // The helper reads its own fading attributes from the same AttributeSet, with no default
        // style attribute or resource.
        fadingEdgeHelper.initAttributes(
                 context
                ,attributeSet
                ,0
                ,0 );
        // These go to super because this class's overrides forward to the helper; this switches
        // off the platform's own fading edges so only the helper's drawing applies.
        super.setFadingEdgeLength(0);
        super.setVerticalFadingEdgeEnabled(false );
        super.setHorizontalFadingEdgeEnabled(false);
        final TypedArray a = context.obtainStyledAttributes(
                attributeSet
                ,ResourceIds2.autoScrollViewSwitcherAttrs
                ,0
                ,0);
        // The interval is set only when the attribute is present; otherwise the scheduler keeps
        // whatever interval it was created with.
        if (a.hasValue(ResourceIds2.autoScrollViewSwitcherInterval)) {
            setInterval(a.getInt(ResourceIds2.autoScrollViewSwitcherInterval, 5000));
        }
        a.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Order mirrors onDetachedFromWindow, which unregisters first and then stops.
        registerLifecycle();
        startAutoScroll();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterLifecycle();
        stopAutoScroll();
    }

    @Override
    public void onVisibilityChanged(
            @NonNull View changedView,
            int visibility)
    {
        super.onVisibilityChanged(
                 changedView
                ,visibility);
        // changedView may be this view or an ancestor; only the visibility passed in decides, and
        // any non-VISIBLE value such as INVISIBLE or GONE stops auto-scroll.
        if (visibility == VISIBLE) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    public final void tick() {}

    public final void startAutoScroll() {
        if (!running && getVisibility() == View.VISIBLE && isAttachedToWindow()) {}
    }

    public final void stopAutoScroll() {
        // Nothing happens unless both flags are set; then scheduler.stop runs and running is
        // cleared, so repeated calls do nothing more.
        if (running && started) {
            scheduler.stop();
            running = false;
        }
    }

    public final void unregisterLifecycle() {
        // The owner is looked up again from the context rather than stored; if none is found now,
        // the observer is not removed.
        if (lifecycleObserver != null) {
            LifecycleOwner lifecycleOwner = findLifecycleOwner(getContext());
            if (lifecycleOwner != null) {
                Lifecycle lifecycle = lifecycleOwner.getLifecycle();
                lifecycle.removeObserver(lifecycleObserver);
            }
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setAdapter(Adapter adapter) {
    }

    public void setInterval(long ms) {
        scheduler.setInterval(ms);
    }

    public Adapter getAdapter() {
        return null;
    }

    @Override
    public void setFactory(final ViewFactory factory) {
        // Every call throws, so a ViewSwitcher factory can never be installed on this view.
        throw new IllegalStateException("dont use this please use setAdapter(adapter)");
    }

    @Override
    public void setFadingEdgeLength( int length) {
        if( fadingEdgeHelper != null )fadingEdgeHelper.setFadingEdgeLength( length );
    }

    @Override
    public void setHorizontalFadingEdgeEnabled(boolean enabled) {
        // Enabling maps to the helper's fill flag; the platform flag stays off as set in init.
        if( fadingEdgeHelper != null )fadingEdgeHelper.setFillHorizontal( enabled );
    }

    @Override
    public void setVerticalFadingEdgeEnabled(boolean enabled) {
        if( fadingEdgeHelper != null )fadingEdgeHelper.setFillVertical( enabled );
    }

    /**
     * Unlike the overrides above, these setters and getters have no null check and rely on init
     * having run.
     */
    public void setFadingEdgeGravity(int fadingEdgeGravity) {
        fadingEdgeHelper.setGravity(fadingEdgeGravity);
    }

    public void setFadingEndAlpha(@IntRange int fadingEndAlpha) {
        fadingEdgeHelper.setEndAlpha(fadingEndAlpha);
    }

    public void setFadingStartAlpha(@IntRange int fadingStartAlpha) {
        fadingEdgeHelper.setStartAlpha(fadingStartAlpha);
    }

    public void setAlwaysFading(boolean alwaysFading) {
        fadingEdgeHelper.setForceFullStrength(alwaysFading);
    }

    public void setFadingPaddingHorizontal(int padding) {
        fadingEdgeHelper.setHorizontalPadding(padding);
    }

    public void setFadingPaddingVertical(int padding) {
        fadingEdgeHelper.setVerticalPadding(padding);
    }

    public void setFadingPaddingTop(int padding) {
        fadingEdgeHelper.setTopPadding(padding);
    }

    public void setFadingPaddingStart(int padding) {
        fadingEdgeHelper.setLeftPadding(padding);
    }

    public void setFadingPaddingEnd(int padding) {
        fadingEdgeHelper.setRightPadding(padding);
    }

    public void setFadingPaddingBottom(int padding) {
        fadingEdgeHelper.setBottomPadding(padding);
    }

    public int getFadingPaddingTop() {
        return fadingEdgeHelper.getTopPadding();
    }

    public int getFadingPaddingStart() {
        return fadingEdgeHelper.getLeftPadding();
    }

    public int getFadingPaddingEnd() {
        return fadingEdgeHelper.getRightPadding();
    }

    public int getFadingPaddingBottom() {
        return fadingEdgeHelper.getBottomPadding();
    }

    @Override
    public int getTopPaddingOffset() {
        // Top and left offsets are negative padding and bottom and right positive, so the region
        // the framework uses for fading edges widens out to the view's bounds.
        return -getPaddingTop();
    }

    @Override
    public int getLeftPaddingOffset() {
        return -getPaddingLeft();
    }

    @Override
    public int getBottomPaddingOffset() {
        return getPaddingBottom();
    }

    @Override
    public int getRightPaddingOffset() {
        return getPaddingRight();
    }

    @Override
    public boolean isPaddingOffsetRequired() {
        // The framework applies the four padding offsets only when this returns true, here
        // whenever children are not clipped to padding.
        return !getClipToPadding();
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the width and wrap their height.
        return new LayoutParams(
                LayoutParams.MATCH_PARENT
                ,LayoutParams.WRAP_CONTENT );
    }

    @Override
    public float getTopFadingEdgeStrength() {
        return super.getTopFadingEdgeStrength();
    }

    @Override
    public float getBottomFadingEdgeStrength() {
        return super.getBottomFadingEdgeStrength();
    }

    @Override
    public float getLeftFadingEdgeStrength() {
        return super.getLeftFadingEdgeStrength();
    }

    @Override
    public float getRightFadingEdgeStrength() {
        return super.getRightFadingEdgeStrength();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new LayoutParams(getContext(), attributeSet);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Only this class's LayoutParams pass; ViewGroup converts any other kind through
        // generateLayoutParams below.
        return (layoutParams instanceof LayoutParams);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Checks run from most to least specific because each type extends the next, so
        // FrameLayout gravity and margins are kept when present.
        if (layoutParams instanceof LayoutParams) {
            return new LayoutParams((LayoutParams) layoutParams);
        } else if (layoutParams instanceof FrameLayout.LayoutParams) {
            return new LayoutParams((FrameLayout.LayoutParams) layoutParams);
        } else if (layoutParams instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) layoutParams);
        } else {
            return new LayoutParams(layoutParams);
        }
    }

    /**
     * Forwards scheduler and lifecycle observer events to the enclosing view, so they act on it
     * only through these five methods.
     */
    public class ScrollCallback implements AutoScrollCallback {
        @Override
        public void tick() {
            AutoScrollViewSwitcher.this.tick();
        }

        @Override
        public boolean isRunning() {
            return running;
        }

        @Override
        public void stop() {
            stopAutoScroll();
        }

        @Override
        public void start() {
            startAutoScroll();
        }

        @Override
        public void unregister() {
            unregisterLifecycle();
        }
    }

    /**
     * FrameLayout params so children keep gravity and margins; the copy constructors let
     * generateLayoutParams convert from any parent type.
     */
    public static final class LayoutParams extends FrameLayout.LayoutParams {
        public LayoutParams(@NonNull Context context, @Nullable AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(@NonNull LayoutParams source) {
            super(source);
        }

        public LayoutParams(@NonNull FrameLayout.LayoutParams source) {
            super(source);
        }

        public LayoutParams(@NonNull ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(@NonNull ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public abstract static class Adapter<VH> {
    }

    public abstract static class ViewHolderBase {
    }

    public class ViewHolder extends ViewHolderBase {
    }
}
