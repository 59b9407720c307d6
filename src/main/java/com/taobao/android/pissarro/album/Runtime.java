package com.taobao.android.pissarro.album;

import android.graphics.Bitmap;

/**
 * Pictures handed between the picker's pages in memory rather than in an intent (RUNTIME_BITMAP):
 * the one taken by the camera and the one cropped for the edit page.
 */
public class Runtime {

    private static Bitmap sCaptureBitmap;
    private static Bitmap sClipBitmap;

    public static Bitmap getCaptureBitmap() {
        return sCaptureBitmap;
    }

    public static void setCaptureBitmap(Bitmap bitmap) {
        sCaptureBitmap = bitmap;
    }

    public static Bitmap getClipBitmap() {
        return sClipBitmap;
    }

    public static void setClipBitmap(Bitmap bitmap) {
        sClipBitmap = bitmap;
    }

    public static void recycleCaptrue() {
        sCaptureBitmap = null;
    }

    public static void recycleClip() {
        sClipBitmap = null;
    }
}
