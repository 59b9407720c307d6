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

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        mHorizontalAlignment = alignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        mOrientation = orientation;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        mVerticalAlignment = alignment;
    }

    /** The order of the entries. */
    public void setDirection(LegendDirection direction) {
        mDirection = direction;
    }

    /** Whether the legend is drawn over the content rather than beside it. */
    public void setDrawInside(boolean inside) {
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
