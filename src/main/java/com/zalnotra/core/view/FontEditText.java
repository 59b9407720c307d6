/*
 * Renders editable text in a font chosen in XML. Each constructor loads the family and style
 * attributes into the public fields, then applies the FontLoader typeface built from them.
 * Subclasses use this class as their base and inherit the same setup.
 */
package com.zalnotra.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import bx.FontLoader;

import cx.FontAttrs;

/**
 * Wrapped EditText with customized font family.
 */
public class FontEditText extends AppCompatEditText {

    /**
     * Defaults to Typeface.NORMAL when the attribute is missing from the tag.
     */
    public int fontStyle;
    /**
     * Null when no family is given.
     */
    public String fontFamily;

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(attrs);
        applyTypeface();
    }

    /**
     * Read and initialize custom attributes.
     */
    public final void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, FontAttrs.FontView);
        // On early return the fields keep their defaults, 0 and null.
        if (typedArray == null) {
            return;
        }

        fontFamily = typedArray.getString(FontAttrs.FontView_fontFamily);
        fontStyle = typedArray.getInt(FontAttrs.FontView_fontStyle, Typeface.NORMAL);

        typedArray.recycle();
    }

    public FontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(attrs);
        applyTypeface();
    }

    /**
     * Applies typeface to the view to render text in the custom font.
     */
    public void applyTypeface() {
        // This method has no edit-mode check, so the FontLoader call also runs in layout preview.
        Typeface typeface = FontLoader.getTypeface(getContext(), fontStyle, fontFamily);
        setTypeface(typeface);
    }

}
