/*
 * Decodes WebP data through a native library that is loaded once when the class initializes, with
 * the outcome recorded in webpLoaded and loadFailed. decodeStream copies the whole stream into
 * memory using pooled buffers, closes it, and hands the bytes to decodeBytes. decodeBytes tries
 * WebpDecoder first and falls back to ImageDecoder with isWebp false. That fallback always uses
 * BitmapFactory, so it never re-enters this class.
 */
package com.alibaba.aliexpress.painter.util;

import android.graphics.Bitmap;

import com.bralelix.service.utils.Logger2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import pool.BufferPool;

/**
 * webp格式的解码
 *
 */
public class WebpLoader {
    public static boolean webpLoaded;
    public static boolean loadFailed;

    static {
        // Failure is caught as Exception or Error, UnsatisfiedLinkError included, so class
        // initialization still completes with webpLoaded false and loadFailed true.
        try {
            System.loadLibrary("webp");
            webpLoaded = true;
        } catch (Exception e) {
            webpLoaded = false;
            loadFailed = true;
        } catch (UnsatisfiedLinkError e) {
            webpLoaded = false;
            loadFailed = true;
        } catch (Error e) {
            webpLoaded = false;
            loadFailed = true;
        }
    }

    public static final Bitmap decodeStream(InputStream is) throws IOException {
        ByteArrayOutputStream outstream = null;
        byte[] data;
        try {
            outstream = BufferPool.getInstance().obtainStream();

            // An IOException from read propagates to the caller once the finally block has closed
            // both streams.
            byte[] buffer = BufferPool.getInstance().obtainBuffer(4096);
            int len = 0;
            while (-1 != (len = is.read(buffer))) {
                outstream.write(buffer, 0, len);
            }
            BufferPool.getInstance().recycleBuffer(buffer);

            data = outstream.toByteArray();
        } finally {
            if (outstream != null) {
                try {
                    outstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return decodeBytes(data);
    }

    public static final Bitmap decodeBytes(byte[] data) throws LibWebpDecodeException, IOException {
        // 总是先按webp解码
        Bitmap bmp = null;
        try {
            bmp = WebpDecoder.decode(data);
        } catch (LibWebpDecodeException e) {
            // Any other exception from the native decoder propagates; only this one triggers the
            // fallback, which returns null if BitmapFactory also cannot decode the bytes.
            ByteArrayInputStream is = new ByteArrayInputStream(data);
            try {
                // 不是webp, 按普通图片解码
                bmp = ImageDecoder.decodeStream(is, false);
                Logger2.info("WebpFactory", "not webp");
            } finally {
                try {
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return bmp;
    }
}
