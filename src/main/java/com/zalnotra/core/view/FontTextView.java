/*
 * Text view whose font comes from XML attributes. Each constructor reads the family and style into
 * the public fields, then sets the FontLoader typeface for them. Only the two-argument constructor
 * skips the lookup in layout preview.
 */
package com.zalnotra.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import bx.FontLoader;

import cx.FontAttrs;

/**
 * Wrapped TextView with customized font family.
 */
public class FontTextView extends AppCompatTextView {

    /**
     * Defaults to Typeface.NORMAL.
     */
    public int fontStyle;
    /**
     * Null when the attribute is absent.
     */
    public String fontFamily;

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        // In the layout editor the lookup is skipped, and the default font is kept.
        if (!isInEditMode()) {
            Typeface typeface = FontLoader.getTypeface(getContext(), fontStyle, fontFamily);
            setTypeface(typeface);
        }
    }

    /**
     * Read and initialize custom attributes.
     */
    public final void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, FontAttrs.FontView);
        // On early return the fields stay 0 and null.
        if (typedArray == null) {
            return;
        }

        fontFamily = typedArray.getString(FontAttrs.FontView_fontFamily);
        fontStyle = typedArray.getInt(FontAttrs.FontView_fontStyle, Typeface.NORMAL);

        typedArray.recycle();
    }


    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);

        // The three-argument path has no edit-mode check.
        Typeface typeface = FontLoader.getTypeface(getContext(), fontStyle, fontFamily);
        setTypeface(typeface);
    }

}
