// Stand-in for the native libwebp binding (no native library here): reads a WebP file's size and
// alpha from its header and decodes it with the platform's own WebP decoder into the caller's
// buffer, in the pixel layout of an RGB_565 or ARGB_8888 bitmap.
package com.google.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;

public class libwebpJNI {

    private static boolean isWebp(byte[] data, long size) {
        return data != null && size >= 30 && data[0] == 'R' && data[1] == 'I' && data[2] == 'F' && data[3] == 'F'
                && data[8] == 'W' && data[9] == 'E' && data[10] == 'B' && data[11] == 'P';
    }

    /** 1 with the width, height and alpha flag filled in, or 0 when the data is no WebP. */
    public static int WebPGetFeatures(byte[] data, long size, int[] width, int[] height, int[] hasAlpha) {
        width[0] = 0;
        height[0] = 0;
        hasAlpha[0] = 0;
        if (!isWebp(data, size)) {
            return 0;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, (int) size, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return 0;
        }
        width[0] = options.outWidth;
        height[0] = options.outHeight;
        boolean lossless = data[12] == 'V' && data[13] == 'P' && data[14] == '8' && data[15] == 'L';
        boolean extendedWithAlpha = data[12] == 'V' && data[13] == 'P' && data[14] == '8' && data[15] == 'X'
                && (data[20] & 0x10) != 0;
        hasAlpha[0] = lossless || extendedWithAlpha ? 1 : 0;
        return 1;
    }

    public static void WebPDecodeRGB565Fast(byte[] data, long size, int[] width, int[] height, byte[] out) {
        decodeInto(data, size, Bitmap.Config.RGB_565, out);
    }

    public static void WebPDecodeARGBFast(byte[] data, long size, int[] width, int[] height, byte[] out) {
        decodeInto(data, size, Bitmap.Config.ARGB_8888, out);
    }

    private static void decodeInto(byte[] data, long size, Bitmap.Config config, byte[] out) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, (int) size, options);
        if (decoded == null) {
            return;
        }
        Bitmap pixels = decoded.getConfig() == config ? decoded : decoded.copy(config, false);
        pixels.copyPixelsToBuffer(ByteBuffer.wrap(out));
    }
}
