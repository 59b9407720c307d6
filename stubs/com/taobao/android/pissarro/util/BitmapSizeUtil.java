/*
 * Stand-in for the picture picker library (com.taobao.android.pissarro), a package of which no
 * file is in the project: written from the calls of its pages, which are.
 */
package com.taobao.android.pissarro.util;

import android.content.Context;
import android.graphics.Point;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.external.BitmapSize;

/**
 * The size that the picker loads and hands back pictures in: the config's, else the screen's.
 */
public class BitmapSizeUtil {

    public static BitmapSize getLoadedBitmapSize(Context context) {
        BitmapSize size = Pissarro.instance().getConfig().getBitmapSize();
        if (size != null) {
            return size;
        }
        Point screen = Utils.getScreenDisplay(context);
        return new BitmapSize(screen.x, screen.y);
    }
}
