/*
 * A TextView that takes its face from IconFontHelper: on attach it loads and applies the icon
 * typeface and turns off font padding, and on detach it clears the typeface and releases it
 * through the helper. getTypeface also asks the helper instead of returning the view's own face.
 */
package com.bralelix.android.seller.message.msg.view.viewwraper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import font.icon.IconFontHelper;

public class IconFontTextView extends TextView {


    public IconFontTextView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public Typeface getTypeface() {
        return IconFontHelper.loadIconTypeface(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loaded on every attach and paired with the release on detach, so repeated attach and
        // detach cycles stay balanced.
        Typeface typeface = IconFontHelper.loadIconTypeface(this);
        setTypeface(typeface);
        setIncludeFontPadding(false);

    }


    @Override
    public void onDetachedFromWindow() {
        setTypeface(null);
        IconFontHelper.releaseIconTypeface(this);
        super.onDetachedFromWindow();
    }
}
