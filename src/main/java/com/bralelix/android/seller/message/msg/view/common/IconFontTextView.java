/*
 * A TextView whose two-argument constructor reads an asset path from a styled attribute and loads
 * a Typeface from that asset. The loaded face is applied each time the view is attached, and on
 * detach the typeface is cleared and handed to IconFontHelper for release. getTypeface does not
 * return the stored field; it asks IconFontHelper. The three-argument constructor reads no
 * attribute, so typeface stays null on that path.
 */
package com.bralelix.android.seller.message.msg.view.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taobao.message.kit.util.MessageLog;

import font.icon.IconFontHelper;

import app.res.ResStyleable;

@SuppressLint("AppCompatCustomView")
public class IconFontTextView extends TextView {

    public Typeface typeface = null;

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = getContext().obtainStyledAttributes(attrs, ResStyleable.iconFontTextViewAttrs);
        String assets = array.getString(ResStyleable.iconFontTextViewAssetPath);
        // The path string is read out before recycle, because a TypedArray must not be used once
        // recycled.
        array.recycle();
        if (!TextUtils.isEmpty(assets)) {
            try {
                typeface = Typeface.createFromAsset(getContext().getResources().getAssets(), assets);
            } catch (RuntimeException e) {
                MessageLog.e("IconFontTextView", assets + " not found");
            }
        }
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
        if (typeface != null) {
            setTypeface(typeface);
        }
        setIncludeFontPadding(false);
    }


    @Override
    public void onDetachedFromWindow() {
        // The text view's typeface is cleared before the helper releases this view's icon face.
        setTypeface(null);
        IconFontHelper.releaseIconTypeface(this);
        super.onDetachedFromWindow();
    }
}
