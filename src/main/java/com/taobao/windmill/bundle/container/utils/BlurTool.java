/*
 * Blurs a bitmap by copying its pixels into an int array, box-blurring the rows into a second
 * array, then box-blurring the columns back into the first, and building a new ARGB_8888 bitmap
 * from the result. asyncBlur does that work on AsyncTask's shared pool and then posts the bitmap
 * to the listener on the main thread.
 */
package com.taobao.windmill.bundle.container.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

/** Blurs a picture off the main thread: a box blur of the given radius, across then down. */
public class BlurTool {

    public interface OnBlurCompleteListener {
        void onBlurComplete(@NonNull Bitmap bitmap);
    }

    public static void asyncBlur(final Bitmap bitmap, final int radius, final OnBlurCompleteListener listener) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap blurred = blur(bitmap, radius);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBlurComplete(blurred);
                    }
                });
            }
        });
    }

    /** A blurred copy of the bitmap; the bitmap itself is left as it is. */
    public static Bitmap blur(Bitmap bitmap, int radius) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] across = new int[pixels.length];
        boxBlur(pixels, across, width, height, radius, 1, width);
        // The second pass swaps length and lines and their steps, so each column becomes one line
        // of height pixels that lie width apart, starting at its own x.
        boxBlur(across, pixels, height, width, radius, width, 1);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** Averages each pixel of each line with up to radius neighbours on both sides, per channel. */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                // Windows are clipped at the edges instead of padded, so with radius 2 the first
                // pixel averages 3 values and an inner pixel averages 5.
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                int[] sum = new int[4];
                for (int j = from; j <= to; j++) {
                    int pixel = in[start + j * step];
                    for (int channel = 0; channel < 4; channel++) {
                        // Channel 0 is the lowest byte, and >>> shifts in zeros, so the alpha in
                        // the top byte reads as 0 to 255.
                        sum[channel] += (pixel >>> (channel * 8)) & 0xff;
                    }
                }
                int count = to - from + 1;
                int value = 0;
                for (int channel = 0; channel < 4; channel++) {
                    // Integer division rounds each average down, so a sum of 10 over 3 pixels
                    // gives 3.
                    value |= (sum[channel] / count) << (channel * 8);
                }
                out[start + i * step] = value;
            }
        }
    }
}
