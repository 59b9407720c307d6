/*
 * Text view that can prefix its text with a single asterisk in its own color. It keeps the
 * caller's raw text and buffer type, and rebuilds the shown text from them whenever the text, star
 * flag or star color changes, so the star is never doubled. Text set while the superclass
 * constructor runs is shown unchanged until initAttributes reads the attributes and reapplies it.
 */
package com.alibaba.aliexpress.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textview.MaterialTextView;

import app.resources.ResourceIds2;
import app.resources.StyleRes2;

public class AEStarTextView extends MaterialTextView {

    public boolean showStar = false;
    public int starColor;
    public boolean initialized = false;
    /**
     * These two have no initializer, so text stored by setText during the superclass constructor
     * survives the field initializers that run after super returns.
     */
    public TextView.BufferType bufferType;
    public CharSequence text;

    public AEStarTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public AEStarTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    public final void initAttributes(Context context,  AttributeSet attrs,int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds2.AEStarTextView, defStyleAttr,
                StyleRes2.AEStarTextView_Default);
        showStar = a.getBoolean(ResourceIds2.AEStarTextView_showStar, false);
        starColor = a.getColor(ResourceIds2.AEStarTextView_starColor, 0);
        a.recycle();
        initialized = true;
        applyText(text,bufferType);
    }

    public final void applyText(CharSequence text, TextView.BufferType type) {
        if(showStar) {
            SpannableStringBuilder spannable = SpannableStringBuilder.valueOf("*");
            // Exclusive on both ends, so the text appended next does not take the star color.
            spannable.setSpan(new ForegroundColorSpan(starColor), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.append(text);
            text = spannable;
        }
        super.setText(text, type);
    }

    public void setShowStar(boolean visible) {
        if (showStar == visible) return;
        showStar = visible;
        // Before the attributes are read, only the flag is stored; initAttributes applies it
        // later.
        if (!initialized) return;
        applyText(text, bufferType);
    }

    @Override
    public void setText(CharSequence str, TextView.BufferType type) {
        if(str == null){
            // Null is stored as an empty string, so the kept text is never null.
            str = "";
        }
        bufferType = type;
        text = str;
        if (!initialized) {
            super.setText(text, type);
            return;
        }
        applyText(text, type);
    }

    public void setStarColor(@ColorInt int color) {
        if (starColor == color) return;
        starColor = color;
        if (!initialized) return;
        applyText(text, bufferType);
    }
}
