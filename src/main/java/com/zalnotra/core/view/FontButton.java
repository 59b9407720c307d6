/*
 * Styles a button's text from XML: the FontView attributes are read into the two public fields,
 * then FontLoader turns those fields into a Typeface that is set on the view. Both constructors
 * run the read first and the lookup second, because the lookup uses whatever values the read left
 * in the fields.
 */
package com.zalnotra.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import bx.FontLoader;

import cx.FontAttrs;

/**
 * Wrapped button with customized font family.
 */
public class FontButton extends AppCompatButton {

    /**
     * Filled from the fontStyle attribute, with Typeface.NORMAL as the default when the tag omits
     * it.
     */
    public int fontStyle;
    /**
     * Null when the XML tag has no fontFamily; that null is passed to FontLoader unchanged.
     */
    public String fontFamily;

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        applyTypeface();
    }

    /**
     * Read custom attributes and initializes member variables.
     */
    public final void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, FontAttrs.FontView);
        // An early return leaves the fields at 0 and null; 0 equals Typeface.NORMAL, so the style
        // still ends up normal.
        if (typedArray == null) {
            return;
        }

        fontFamily = typedArray.getString(FontAttrs.FontView_fontFamily);
        fontStyle = typedArray.getInt(FontAttrs.FontView_fontStyle, Typeface.NORMAL);

        typedArray.recycle();
    }

    /**
     * Applies typeface to the view to render text in the custom font.
     */
    public final void applyTypeface() {
        // In the layout editor the FontLoader lookup is skipped, and the superclass typeface is
        // kept.
        if (isInEditMode()) {
            return;
        }

        Typeface typeface = FontLoader.getTypeface(getContext(), fontStyle, fontFamily);
        setTypeface(typeface);
    }

    public FontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
        applyTypeface();
    }

}
