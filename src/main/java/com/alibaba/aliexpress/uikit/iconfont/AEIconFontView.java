/*
 * Text view that draws icon glyphs from one icon font, cached in a static field shared by all
 * instances. On attach it loads the font if needed, applies it with centered gravity and removes
 * font padding. On detach it clears the shared font when this view's own attach counter returns to
 * zero.
 */
package com.alibaba.aliexpress.uikit.iconfont;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import app.resources.IconFontAssets;

public class AEIconFontView extends androidx.appcompat.widget.AppCompatTextView {

    public static Typeface iconTypeface;
    public int attachCount = 0;

    public AEIconFontView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The font loads lazily on the first attach; a failure is swallowed and leaves the field
        // null, so the default typeface stays.
        if (iconTypeface == null) {
            try {
                iconTypeface = ResourcesCompat.getFont(getContext(), IconFontAssets.fontPath);
            } catch (Exception ignore) {
            }
        }
        if (iconTypeface != null) {
            setTypeface(iconTypeface);
            setGravity(Gravity.CENTER);
        }
        attachCount++;
        setIncludeFontPadding(false);
    }

    @Override
    public void onDetachedFromWindow() {
        // The counter is a field of this instance and only counts this view's attaches.
        attachCount--;
        if (attachCount == 0) {
            iconTypeface = null;
        }
        super.onDetachedFromWindow();
    }

    public AEIconFontView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
