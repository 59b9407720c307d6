/*
 * Holds horizontal insets given either as absolute left and right values or as relative start and
 * end values. setRtl resolves them into left and right, but it recomputes only when the direction
 * actually flips.
 */
package app.ui.widget;

public class InsetsState {

    public int left = 0;
    public int right = 0;

    // Integer.MIN_VALUE marks a relative inset that has not been set
    public int start = Integer.MIN_VALUE;
    public int end = Integer.MIN_VALUE;

    public int defaultStart = 0;
    public int defaultEnd = 0;

    public boolean isRtl = false;
    public boolean isRelative = false;

    public void setRtl(boolean rtl) {
        if (rtl == isRtl) {
            return;
        }

        isRtl = rtl;
        if (isRelative) {
            if (isRtl) {
                // In RTL, left takes end and right takes start, and unset values fall back to the
                // defaults; for example, start=8 with end unset gives left=defaultStart and
                // right=8.
                left = end == Integer.MIN_VALUE ? defaultStart : end;
                right = start == Integer.MIN_VALUE ? defaultEnd : start;
            } else {
                left = start == Integer.MIN_VALUE ? defaultStart : start;
                right = end == Integer.MIN_VALUE ? defaultEnd : end;
            }
        } else {
            left = defaultStart;
            right = defaultEnd;
        }
    }

    public int getLeft() {
        return isRtl ? left : right;
    }

    public int getLeftOrigin() {
        return left;
    }

    public int getRightOrigin() {
        return right;
    }

    public int getRight() {
        return isRtl ? right : left;
    }
}
