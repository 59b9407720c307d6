/*
 * Text input field whose font comes from XML. Each constructor reads the family and style
 * attributes into the public fields, then sets the Typeface that FontLoader resolves from them.
 * Unlike the other font views, it applies the typeface inline instead of through a method.
 */
package com.zalnotra.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import bx.FontLoader;

import com.google.android.material.textfield.TextInputEditText;

import cx.FontAttrs;

/**
 * Wrapped text input EditText with customized font family.
 */
public class FontTextInputEditText extends TextInputEditText {

    /**
     * Defaults to Typeface.NORMAL if the attribute is missing.
     */
    public int fontStyle;
    /**
     * Null when no family is given.
     */
    public String fontFamily;

    public FontTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);

        // This lookup runs without an edit-mode check, including in layout preview.
        Typeface typeface = FontLoader.getTypeface(getContext(), fontStyle, fontFamily);
        setTypeface(typeface);
    }

    /**
     * Read and initialize custom attributes.
     */
    public final void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, FontAttrs.FontView);
        // An early return passes the defaults 0 and null to FontLoader.
        if (typedArray == null) {
            return;
        }

        fontFamily = typedArray.getString(FontAttrs.FontView_fontFamily);
        fontStyle = typedArray.getInt(FontAttrs.FontView_fontStyle, Typeface.NORMAL);

        typedArray.recycle();
    }

    public FontTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);

        Typeface typeface = FontLoader.getTypeface(getContext(), fontStyle, fontFamily);
        setTypeface(typeface);
    }

}
