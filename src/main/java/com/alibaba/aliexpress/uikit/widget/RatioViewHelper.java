/*
 * Holds one aspect ratio for a view and computes the size that satisfies it. The ratio comes from
 * a styled attribute parsed by parseRatio, or from setRatio and applyRatio. The host's onMeasure
 * calls updateMeasuredSize after a first pass and re-measures with getAdjustedWidth and
 * getAdjustedHeight when it returns true. Orientation 0 derives height from width and stores width
 * over height; orientation 1 derives width from height and stores height over width.
 */
package com.alibaba.aliexpress.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.StyleRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.resources.ResourceIds2;

public class RatioViewHelper {

    // 0: ratio applies to the width, 1: ratio applies to the height
    @Retention(RetentionPolicy.SOURCE)
    public @interface Side {}

    public final View view;

    /**
     * Zero or below disables the adjustment.
     */
    public float ratio = 0f;
    public int orientation = 0;

    /**
     * Written only when updateMeasuredSize returns true, then read by the host's second measure.
     */
    public int adjustedWidth;
    public int adjustedHeight;

    public RatioViewHelper(View view) {
        this.view = view;
    }

    public void init(Context context, AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, ResourceIds2.RatioView, defStyleAttr, defStyleRes);
        if (ta.hasValue(ResourceIds2.RatioView_ratio)) {
            String ratioValue = ta.getString(ResourceIds2.RatioView_ratio);
            parseRatio(ratioValue);
        }

        ta.recycle();
    }

    /**
     * Example: orientation 0, ratio 16:9 and measured width 320 gives height (int)(320 / 1.777...)
     * = 180; if the view is already 180 high, false is returned. Orientation 1 with ratio 2 and
     * height 200 gives width 100. The cast truncates.
     */
    public boolean updateMeasuredSize() {

        if (ratio > 0) {
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            if (orientation == 1) {
                int scaleW = (int)(h / ratio);
                if (scaleW != w) {
                    adjustedWidth = scaleW;
                    adjustedHeight = h;
                    return true;
                }
            } else {
                int scaleH = (int)(w / ratio);
                if (scaleH != h) {
                    adjustedWidth = w;
                    adjustedHeight = scaleH;
                    return true;
                }
            }
        }

        return false;
    }

    // @Side-ratio, like H,1:2
    public final void parseRatio(String ratioValue) {
        // Examples: "H,1:2" gives orientation 1 and ratio 2/1 = 2; "16:9" gives orientation 0 and
        // 16/9; "1.5" gives 1.5. A bare number after "H," is stored as it is, so it is read as
        // height over width. Unparsable or non-positive input keeps the previous ratio and
        // orientation, while null or empty sets the ratio to 0.
        if (ratioValue == null || ratioValue.length() == 0) {
            ratio = 0;
            return;
        }

        int start = 0;
        int len = ratioValue.length();
        int separator = ratioValue.indexOf(',');
        @Side int orientation = 0;
        // A comma at the first or last index is not treated as a side prefix, and any side text
        // other than H selects orientation 0.
        if (separator > 0 && separator < len - 1) {
            // with orientation
            String side = ratioValue.substring(0, separator);
            orientation = side.equalsIgnoreCase("H") ? 1 : 0;
            start = separator + 1;
        }

        float ratio = 0;
        separator = ratioValue.indexOf(':');
        if (separator >= 0 && separator < len - 1) {
            // ratio like 1:2
            String w = ratioValue.substring(start, separator);
            String h = ratioValue.substring(separator + 1);
            if (w.length() > 0 && h.length() > 0) {
                try {
                    float width = Float.parseFloat(w);
                    float height = Float.parseFloat(h);
                    if (width > 0 && height > 0) {
                        if (orientation == 1) {
                            ratio = Math.abs(height / width);
                        } else {
                            ratio = Math.abs(width / height);
                        }
                    }
                } catch (NumberFormatException ex) {
                    // ignore
                    ex.printStackTrace();
                }
            }
        } else {
            // ratio like 1.5
            String r = ratioValue.substring(start);
            if (r.length() > 0) {
                try {
                    ratio = Float.parseFloat(r);
                } catch (NumberFormatException ex) {
                    // ignore
                    ex.printStackTrace();
                }
            }
        }

        if (ratio > 0) {
            this.ratio = ratio;
            this.orientation = orientation;
        }
    }

    /**
     * Orientation 1 turns the given width-over-height value into the stored height-over-width
     * form, so 0.5 becomes 2.
     */
    public void applyRatio(float ratio, @Side int orientation) {
        if (orientation == 1) {
            ratio = 1 / ratio;
        }

        if (ratio != this.ratio || orientation != this.orientation) {
            this.ratio = ratio;
            this.orientation = orientation;
            view.requestLayout();
        }
    }

    public int getAdjustedHeight() {
        return adjustedHeight;
    }

    public int getAdjustedWidth() {
        return adjustedWidth;
    }

    public void setRatio(float ratio) {
        applyRatio(ratio, 0);
    }
}
