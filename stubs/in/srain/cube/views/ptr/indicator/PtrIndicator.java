// Stand-in for the pull-to-refresh library's position indicator (no registry serves the variant
// that the code calls): where the pulled header or footer stands, kept as the kit's own scroll
// state, whose horizontal flag here tells a header pull (true) from a footer pull (false).
package in.srain.cube.views.ptr.indicator;

import ui.scroll.PageScrollState;

public class PtrIndicator extends PageScrollState {

    private boolean underTouch;
    private float pressY;

    public void onPressDown(float x, float y) {
        underTouch = true;
        pressY = y;
        startDrag(x, y);
    }

    public void onRelease() {
        underTouch = false;
        endDrag();
    }

    public boolean isUnderTouch() {
        return underTouch;
    }

    /** The distance of the last touch from where it went down. */
    public float getOffsetY(float y) {
        return y - pressY;
    }

    public int getLastPosY() {
        return getPosition();
    }

    public int getCurrentPosY() {
        return getPosition();
    }

    public boolean hasLeftStartPosition() {
        return getPosition() > 0;
    }
}
