/*
 * Decodes an image stream into a Bitmap, choosing between the platform BitmapFactory and
 * WebpLoader for WebP input. setDecodeMode stores a flag value and re-runs updateDecoderChoice,
 * which flips the shared static useSystemDecoder. decodeStream reads that flag on each call and
 * closes the stream it is given.
 */
package com.alibaba.aliexpress.painter.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bralelix.service.utils.Logger2;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片解码
 *
 */
public class ImageDecoder {
    //默认值
    public static int decodeMode = -1;

    /**
     * Starts true, so until a positive mode is set, all input, WebP included, goes through
     * BitmapFactory.
     */
    public static boolean useSystemDecoder = true;
    
    //根据解码模式的标志位选择解码器
    public static void updateDecoderChoice() {
        // Non-positive modes leave the choice as it is. Otherwise the result depends on the
        // current flag: from true, mode 1 gives false and mode 2 gives true (switched off, then
        // back on); from false, mode 4 gives true and mode 5 stays false.
        if (decodeMode > 0) {
            if (useSystemDecoder) {
                boolean useSystem = (decodeMode & 4) == 4;
                if (!useSystem) {
                    useSystemDecoder = false;
                }
            }

            if (!useSystemDecoder) {
                boolean useSystem = (decodeMode & 1) == 1;
                if (!useSystem) {
                    useSystemDecoder = true;
                }
            }
        }
    }

    public static Bitmap decodeStream(InputStream inputStream, boolean isWebp) throws IOException {
        Bitmap resStream = null;
        try {
            if (isWebp && !useSystemDecoder) {
                resStream = WebpLoader.decodeStream(inputStream);
            } else {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                resStream = BitmapFactory.decodeStream(inputStream, null, opts);
            }
        }  catch (IOException e) {
            // Read failures propagate to the caller; any other exception is printed and null is
            // returned.
            e.printStackTrace();
            // throw for the caller to handle
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 用完之后关闭流
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (resStream != null && DeviceUtil.isDebuggable()) {
            String size = resStream.getWidth() + "#" + resStream.getHeight();
            Logger2.error("ImageUtil", size);
        }
        return resStream;
    }

    public static void setDecodeMode(int mode) {
        decodeMode = mode;
        updateDecoderChoice();
    }
}
