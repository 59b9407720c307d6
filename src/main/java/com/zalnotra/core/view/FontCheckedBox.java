/*
 * Gives a checkbox label a custom font. Each constructor reads the FontView family and style
 * attributes from the layout into public fields, then asks FontLoader for a matching Typeface and
 * sets it. The read has to come first, because the typeface lookup depends on the fields it fills.
 */
package com.zalnotra.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import bx.FontLoader;

import cx.FontAttrs;

/**
 * Wrapped CheckBox with customized font family.
 */
public class FontCheckedBox extends AppCompatCheckBox {

    /**
     * Holds the style attribute, or Typeface.NORMAL when that attribute is absent.
     */
    public int fontStyle;
    /**
     * Null when the layout gives no family.
     */
    public String fontFamily;

    public FontCheckedBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        applyTypeface();
    }

    /**
     * Read custom attributes and initializes member variables.
     */
    public final void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, FontAttrs.FontView);
        if (typedArray == null) {
            return;
        }

        fontFamily = typedArray.getString(FontAttrs.FontView_fontFamily);
        fontStyle = typedArray.getInt(FontAttrs.FontView_fontStyle, Typeface.NORMAL);

        // The TypedArray goes back to the pool here, so every read from it must come before this
        // call.
        typedArray.recycle();
    }

    /**
     * Applies typeface to the view to render text in the custom font.
     */
    public final void applyTypeface() {
        // In layout preview the typeface lookup is skipped, and the default font is shown.
        if (isInEditMode()) return;

        Typeface typeface = FontLoader.getTypeface(getContext(), fontStyle, fontFamily);
        setTypeface(typeface);
    }

    public FontCheckedBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
        applyTypeface();
    }

}
