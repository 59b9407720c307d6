/*
 * Turns scroll callbacks into binding events. Scroll start and scroll end are passed to E. Each
 * onScroll computes integer deltas against the stored offsets a and b and tracks where the
 * direction last reversed on each axis. It reports a turn through E when a reversal happens, then
 * passes position, delta and distance since the last turn to F. Listeners are added and removed
 * through the scroll factory from a_12.
 */
package binding;

import android.content.Context;

import androidx.annotation.NonNull;

import bindingcore.BindingPlatform;

public class ScrollBindingHandler extends com.alibaba.android.bindingx.core.internal.a_2 implements BindingPlatform.ScrollListener {

    public int lastTurnX = 0;
    public int lastTurnY = 0;
    public int previousDx = 0;
    public int previousDy = 0;

    public ScrollBindingHandler(Context context, BindingPlatform expressionPair, Object... anchorTargets) {
        super(context, expressionPair, anchorTargets);
    }

    @Override
    public void onScrollStart() {
        super.E("scrollStart", 0, 0, 0, 0, 0, 0);
    }

    @Override
    public boolean addListener(@NonNull String sourceKey, @NonNull String eventType) {

        // Without a scroll factory no listener is added and false is returned.
        BindingPlatform.ScrollFactory scrollPuller = a_12.getScrollFactory();
        if (scrollPuller == null) {
            return false;
        }

        scrollPuller.addScrollListenerWith(sourceKey, this);
        return true;
    }

    @Override
    public boolean d(@NonNull String sourceKey, @NonNull String eventType) {
        BindingPlatform.ScrollFactory scrollPuller = a_12.getScrollFactory();
        if (scrollPuller == null) {
            return false;
        }
        scrollPuller.removeScrollListenerWith(sourceKey, this);
        return super.d(sourceKey, eventType);
    }

    @Override
    public void onScroll(float contentOffsetX, float contentOffsetY) {

        // offset
        int dx = (int) (contentOffsetX - a);
        // Deltas are taken before the stored offsets are overwritten with the new truncated ones.
        // A call with no movement still updates them, then returns without any event.
        int dy = (int) (contentOffsetY - this.b);

        a = (int) contentOffsetX;
        this.b = (int) contentOffsetY;

        if (dx == 0 && dy == 0) {
            return;
        }

        boolean changeDirection = false;

        // vertical
        if (!isSameDirection(dy, previousDy)) {
            lastTurnY = this.b;
            changeDirection = true;
        }

        // horizontal
        if (!isSameDirection(dx, previousDx)) {
            lastTurnX = a;
            changeDirection = true;
        }

        int turnX = a - lastTurnX;
        int turnY = this.b - lastTurnY;

        previousDx = dx;
        this.previousDy = dy;


        if (changeDirection) {
            super.E("turn", a, this.b, dx, dy, turnX, turnY);
        }

        super.F(a, this.b, dx, dy, turnX, turnY);
    }

    @Override
    public void onScrollEnd(float velocityX, float velocityY) {
        super.E("scrollEnd", velocityX, velocityY, 0, 0, 0, 0);
    }

    @Override
    public void onRelease(@NonNull String sourceKey, @NonNull String eventType) {
    }

    public final boolean isSameDirection(int v1, int v2) {
        if (v1 == v2) {
            return true;
        }

        // zero : positive or negative
        return (v1 > 0 && v2 > 0) || (v1 < 0 && v2 < 0);
    }
}
