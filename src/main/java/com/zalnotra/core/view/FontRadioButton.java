/*
 * Sets a radio button's font from layout attributes. The family and style values are read once
 * into public fields during construction, and applyTypeface then resolves them through FontLoader.
 * Both constructors follow the same read-then-apply order, because the lookup consumes the fields.
 */
package com.zalnotra.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import bx.FontLoader;

import cx.FontAttrs;

/**
 * Wrapped RadioButton with customized font family.
 */
public class FontRadioButton extends AppCompatRadioButton {

    /**
     * Taken from the fontStyle attribute, with a fallback to Typeface.NORMAL.
     */
    public int fontStyle;
    /**
     * Remains null if the attribute is absent.
     */
    public String fontFamily;

    public FontRadioButton(Context context, AttributeSet attrs) {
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

        // Recycling frees the TypedArray for reuse, so no reads may come after this line.
        typedArray.recycle();
    }

    public FontRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
        applyTypeface();
    }

    /**
     * Applies typeface to the view to render text in the custom font.
     */
    public void applyTypeface() {
        // This runs without an edit-mode check, using whatever the fields hold when it is called.
        Typeface typeface = FontLoader.getTypeface(getContext(), fontStyle, fontFamily);
        setTypeface(typeface);
    }

}
