/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the legend,
 * a colour square and the label of each named data set, in a row or a column, at the chart's edge
 * that its alignments name, inside the chart's content or beside it.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendHorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    public enum LegendVerticalAlignment {
        TOP, CENTER, BOTTOM
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    public enum LegendDirection {
        LEFT_TO_RIGHT, RIGHT_TO_LEFT
    }

    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
    private LegendDirection mDirection = LegendDirection.LEFT_TO_RIGHT;
    private boolean mDrawInside;

    /** The horizontal alignment (obfuscated name). */
    public void A(LegendHorizontalAlignment alignment) {
        mHorizontalAlignment = alignment;
    }

    /** The orientation (obfuscated name). */
    public void B(LegendOrientation orientation) {
        mOrientation = orientation;
    }

    /** The vertical alignment (obfuscated name). */
    public void C(LegendVerticalAlignment alignment) {
        mVerticalAlignment = alignment;
    }

    /** The order of the entries (obfuscated name). */
    public void x(LegendDirection direction) {
        mDirection = direction;
    }

    /** Whether the legend is drawn over the content rather than beside it (obfuscated name). */
    public void y(boolean inside) {
        mDrawInside = inside;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return mHorizontalAlignment;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return mVerticalAlignment;
    }

    public LegendOrientation getOrientation() {
        return mOrientation;
    }

    public LegendDirection getDirection() {
        return mDirection;
    }

    public boolean isDrawInsideEnabled() {
        return mDrawInside;
    }
}
