package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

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
}
