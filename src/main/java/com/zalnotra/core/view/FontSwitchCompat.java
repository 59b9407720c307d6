/*
 * Applies a font chosen in XML to a switch. Construction reads the FontView attributes into the
 * fields, then sets the FontLoader typeface built from them. The typeface is applied only once, so
 * later changes to the fields have no effect until applyTypeface is called again.
 */
package com.zalnotra.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import bx.FontLoader;

import cx.FontAttrs;

public class FontSwitchCompat extends SwitchCompat {

    /**
     * Defaults to Typeface.NORMAL.
     */
    public int fontStyle;
    /**
     * Null when the layout omits the family.
     */
    public String fontFamily;

    public FontSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        applyTypeface();
    }

    /**
     * Read custom attributes and initializes member variables.
     */
    public final void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, FontAttrs.FontView);
        // Returning here leaves the defaults 0 and null for the lookup.
        if (typedArray == null) {
            return;
        }

        fontFamily = typedArray.getString(FontAttrs.FontView_fontFamily);
        fontStyle = typedArray.getInt(FontAttrs.FontView_fontStyle, Typeface.NORMAL);

        typedArray.recycle();
    }

    public FontSwitchCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
        applyTypeface();
    }

    /**
     * Applies typeface to the view to render text in the custom font.
     */
    public void applyTypeface() {
        // This has no edit-mode guard.
        Typeface typeface = FontLoader.getTypeface(getContext(), fontStyle, fontFamily);
        setTypeface(typeface);
    }
}
