package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import expression2.ExpressionData;

import appcontext.AppContextHolder;

/**
 * The older IM's smileys: the app's built-in emoji (expression2.ExpressionData), their codes as a
 * message's text carries them and their pictures, in the same order.
 */
public class EmotionManager {
    private static EmotionManager instance;

    private Bitmap[] smileyBitmaps;

    public static synchronized EmotionManager getInstance() {
        if (instance == null) {
            instance = new EmotionManager();
        }
        return instance;
    }

    public String[] getSmileyCodes() {
        return ExpressionData.keys;
    }

    /** The smileys' pictures, decoded on the first call. */
    public synchronized Bitmap[] getSmileyBitmaps() {
        if (smileyBitmaps == null) {
            Resources resources = AppContextHolder.getContext().getResources();
            int[] ids = ExpressionData.drawableIds;
            Bitmap[] bitmaps = new Bitmap[ids.length];
            for (int i = 0; i < ids.length; i++) {
                bitmaps[i] = BitmapFactory.decodeResource(resources, ids[i]);
            }
            smileyBitmaps = bitmaps;
        }
        return smileyBitmaps;
    }

    /** The text with each smiley's code in it shown as the smiley's picture. */
    public CharSequence getSmiledText(String text) {
        SpannableString smiled = new SpannableString(text);
        String[] codes = getSmileyCodes();
        Bitmap[] bitmaps = getSmileyBitmaps();
        Resources resources = AppContextHolder.getContext().getResources();
        for (int i = 0; i < codes.length; i++) {
            for (int at = text.indexOf(codes[i]); at >= 0; at = text.indexOf(codes[i], at + codes[i].length())) {
                BitmapDrawable picture = new BitmapDrawable(resources, bitmaps[i]);
                picture.setBounds(0, 0, picture.getIntrinsicWidth(), picture.getIntrinsicHeight());
                smiled.setSpan(new ImageSpan(picture, ImageSpan.ALIGN_BOTTOM), at, at + codes[i].length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return smiled;
    }
}
