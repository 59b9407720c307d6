/*
 * Reads pointer coordinates straight from the MotionEvent by index, so pointer indexes above zero
 * work, unlike in the base wrapper.
 */
package app.motion;

import android.view.MotionEvent;

public class ModernMotionEventWrapper extends MotionEventWrapper {
    public ModernMotionEventWrapper(MotionEvent event) {
        super(event);
    }

    @Override
    public float getXByIndex(int pointerIndex) {
        return this.event.getX(pointerIndex);
    }

    @Override
    public float getYByIndex(int pointerIndex) {
        return this.event.getY(pointerIndex);
    }
}
