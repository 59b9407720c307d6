/*
 * Wraps a MotionEvent for coordinate reads. create tries the multi-pointer subclass first and
 * falls back to this base class if that class fails verification. The base class accepts only
 * index zero or below and always answers with the primary pointer's coordinates.
 */
package app.motion;

import android.view.MotionEvent;

public class MotionEventWrapper {
    public MotionEvent event;

    public static MotionEventWrapper create(MotionEvent event) {
        try {
            return new ModernMotionEventWrapper(event);
        } catch (VerifyError e1) {
            return new MotionEventWrapper(event);
        }
    }

    public MotionEventWrapper(MotionEvent event) {
        this.event = event;
    }

    public float getXByIndex(int pointerIndex) {
        checkPointerIndex(pointerIndex);
        return getX();
    }

    public float getYByIndex(int pointerIndex) {
        checkPointerIndex(pointerIndex);
        return getY();
    }

    public int getAction() {
        return this.event.getAction();
    }

    public float getX() {
        return this.event.getX();
    }

    public float getY() {
        return this.event.getY();
    }

    /**
     * Negative indexes pass this check and, like zero, read the primary pointer.
     */
    public final void checkPointerIndex(int pointerIndex) {
        if (pointerIndex > 0) {
            throw new IllegalArgumentException("Invalid pointer index for Donut/Cupcake");
        }
    }
}
