/*
 * Decodes WebP bytes into an Android Bitmap through libwebp's JNI bindings. decode reads the size
 * and alpha flag first, then allocates an RGB_565 bitmap for opaque images or an ARGB_8888 one for
 * images with alpha. The native decoder writes pixels straight into the bitmap's backing array
 * when reflection on mBuffer worked; otherwise it writes into a pooled scratch buffer that is
 * copied into the bitmap and returned to the pool.
 */
package com.alibaba.aliexpress.painter.util;

import android.graphics.Bitmap;
import android.util.Log;

import pool.BufferPool;

import com.google.webp.libwebpJNI;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

public class WebpDecoder {

    public static Field bufferField;

    static {

        // If the field lookup fails, bufferField stays null and every decode takes the
        // scratch-buffer path.
        try {
            bufferField = Bitmap.class.getDeclaredField("mBuffer");
            bufferField.setAccessible(true);

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap decode(byte[] data) throws LibWebpDecodeException {

        if (data == null) {
            return null;
        }
        Bitmap bitmap;

        int[] w = new int[1];
        int[] h = new int[1];
        int[] alpha = new int[1];

        getWebpFeatures(data, data.length, w, h, alpha);

        // Bad input is rejected by the reported width and height rather than by the native return
        // value.
        if (w[0] <= 0 || h[0] <= 0) {
            throw new LibWebpDecodeException();
        }

        if (alpha[0] == 0) {

            bitmap = Bitmap.createBitmap(w[0], h[0], Bitmap.Config.RGB_565);

            byte[] buffer = getBitmapBuffer(bitmap);
            if (buffer == null) {
                // Two bytes per pixel for RGB_565, so 100x50 needs 10000 bytes; the ARGB path uses
                // four.
                buffer = BufferPool.getInstance().obtainBuffer(w[0] * h[0] * 2);
                libwebpJNI.WebPDecodeRGB565Fast(data, data.length, w, h, buffer);
                bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(buffer));
                BufferPool.getInstance().recycleBuffer(buffer);
            } else {
                libwebpJNI.WebPDecodeRGB565Fast(data, data.length, w, h, buffer);
            }

        } else {

            bitmap = Bitmap.createBitmap(w[0], h[0], Bitmap.Config.ARGB_8888);

            byte[] buffer = getBitmapBuffer(bitmap);

            if (buffer == null) {
                buffer = BufferPool.getInstance().obtainBuffer(w[0] * h[0] * 4);
                libwebpJNI.WebPDecodeARGBFast(data, data.length, w, h, buffer);
                bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(buffer));
                BufferPool.getInstance().recycleBuffer(buffer);
            } else {
                libwebpJNI.WebPDecodeARGBFast(data, data.length, w, h, buffer);
            }

        }

        return bitmap;
    }

    /**
     * Returns null when the field could not be found, or when reading it fails, in which case the
     * error is logged.
     */
    public static byte[] getBitmapBuffer(Bitmap bitmap) {
        try {
            return (bufferField != null ? (byte[]) bufferField.get(bitmap) : null);
        } catch (Exception e) {
            Log.e("WebpBitmap", e.getMessage());
        }
        return null;
    }

    /**
     * Each int array must have at least one element; the native call fills index 0.
     */
    public static int getWebpFeatures(byte[] rawWebP, long rawWebPSize, int[] width_return, int[] height_return,
            int[] has_alpha_return) {
        return libwebpJNI.WebPGetFeatures(rawWebP, rawWebPSize, width_return, height_return, has_alpha_return);
    }
}
