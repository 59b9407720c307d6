/*
 * Stand-in for the chart library MPAndroidChart (no registry reached here serves it): a text drawn
 * in the chart's lower right corner.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String mText = "";

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
