/*
 * Returns a new ColorDrawable in one of twelve fixed opaque colors, picked uniformly at random on
 * each call.
 */
package com.alibaba.aliexpress.painter.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.Random;

public class RandomPlaceholder {
    public static int[] colors = new int[]{0xFFD1C8C4, 0xFFDFDBD7, 0xFFE3E3DF, 0xFFE2D9D5, 0xFFEDE0D7, 0xFFDDDCDE, 0xFFD5CECA, 0xFFCCC6C7, 0xFFD9D3D1, 0xFFF4F0E9, 0xFFE7E4E2, 0xFFDFD5DC};

    public static Drawable randomColorDrawable(){
        // The array is public and mutable; an empty one would make nextInt throw.
        return new ColorDrawable(colors[new Random().nextInt(colors.length)]);
    }
}
