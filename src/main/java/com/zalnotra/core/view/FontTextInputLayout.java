/*
 * Extends TextInputLayout so its text, error messages and underline follow custom styling.
 * Construction reads the FontView family and style, then applies the resulting typeface. When the
 * EditText child is added, a focus listener is attached that tints the EditText background. The
 * tint uses the error color whenever an error is set, and otherwise a focused or normal color.
 * Error text is wrapped in a span so it renders in the same typeface.
 */
package com.zalnotra.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import bx.FontLoader;

import com.google.android.material.textfield.TextInputLayout;
import com.zalnotra.android.adapter.AdapterManager;

import cx.Colors;
import cx.FontAttrs;

/**
 * Wrapped text input layout with customized font family.
 */
public class FontTextInputLayout extends TextInputLayout {
    /**
     * Style from XML, with Typeface.NORMAL as the default; it is also used to style error
     * messages.
     */
    public int fontStyle;
    /**
     * Null when no family is given.
     */
    public String fontFamily;

    public FontTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        applyTypeface();
    }

    /**
     * Read custom attributes and initializes member variables.
     */
    public final void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, FontAttrs.FontView);
        // Returning early leaves the defaults 0 and null for every later typeface lookup.
        if (typedArray == null) {
            return;
        }

        fontFamily = typedArray.getString(FontAttrs.FontView_fontFamily);
        fontStyle = typedArray.getInt(FontAttrs.FontView_fontStyle, Typeface.NORMAL);

        typedArray.recycle();
    }

    /**
     * Attach focus change listener to the underlying EditText to update
     * its underline color.
     */
    public final void attachFocusListener() {
        // Null before an EditText child has been added; in that case no listener is attached.
        final EditText editText = getEditText();
        if (editText == null) {
            return;
        }

        // This replaces any focus listener already set on the EditText, since a view keeps only
        // one.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                dispatchFocusChange(FontTextInputLayout.this, editText, hasFocus);
            }
        });
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        // TextInputLayout registers an EditText child during super.addView, so getEditText returns
        // it by this point.
        if (child instanceof EditText) {
            attachFocusListener();
        }
    }

    /**
     * A static bridge from the anonymous listener to the instance method that updates the
     * underline color.
     */
    public static void dispatchFocusChange(FontTextInputLayout inputLayout, EditText editText,
                                           boolean focused) {
        inputLayout.updateUnderlineColor(editText, focused);
    }

    /**
     * Update color for underline separate (EditText background's color)
     */
    public final void updateUnderlineColor(EditText editText, boolean hasFocus) {
        // Update underline colors to indicate error (and focus state)
        Drawable editTextBackground = editText.getBackground();
        if (editTextBackground == null) {
            return;
        }

        int editLineColorResId;
        // Colors are resolved through the application context held by the AdapterManager
        // singleton, not this view's context.
        Context context = AdapterManager.getInstance().getApplicationContext();
        // An error takes priority over focus: with an error set, the error color is used whether
        // or not the field is focused.
        if (getError() == null) {
            if (hasFocus) {
                editLineColorResId = Colors.inputLineFocused;
            } else {
                editLineColorResId = Colors.inputLineNormal;
            }
        } else {
            editLineColorResId = Colors.inputLineError;
        }
        int color = ContextCompat.getColor(context, editLineColorResId);
        // SRC_IN replaces the color of the background's drawn pixels with the chosen color and
        // keeps their alpha.
        editTextBackground.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void setError(@Nullable CharSequence errorText) {
        // Null or empty text goes to super unchanged, so clearing an error still works.
        if (!TextUtils.isEmpty(errorText)) {
            SpannableString spannableString = new SpannableString(errorText);
            // The span covers the whole string, from 0 to its length, so every character of the
            // error is drawn in this layout's typeface.
            spannableString.setSpan(new TypefaceSpan(FontLoader.getTypeface(getContext(), fontStyle, fontFamily)), 0,
                    spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            super.setError(spannableString);
        } else {
            super.setError(errorText);
        }
    }

    public FontTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
        applyTypeface();
    }

    /**
     * This runs without an edit-mode check.
     */
    public void applyTypeface() {
        Typeface typeface = FontLoader.getTypeface(getContext(), fontStyle, fontFamily);
        setTypeface(typeface);
    }

    /**
     * Sets one typeface on both the draw paint and the measure paint, so text width is measured
     * with the same glyphs that are drawn.
     */
    public static final class TypefaceSpan extends MetricAffectingSpan {

        public final Typeface typeface;

        public TypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setTypeface(this.typeface);
        }

        @Override
        public void updateMeasureState(TextPaint measureTextPaint) {
            // Setting the typeface during measurement too keeps line breaks and width consistent
            // with the drawn error text.
            measureTextPaint.setTypeface(this.typeface);
        }
    }

}
