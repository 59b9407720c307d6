/*
 * Composites a source bitmap onto a new ARGB_8888 bitmap of the same size, adding an optional logo
 * in the bottom left, optional white watermark text beside it and an optional QR bitmap in the top
 * right. drawWaterBitmap returns its input with no drawing. The padding and size constants set
 * positions in pixels.
 */
package com.zalnotra.android.share.qrcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.zalnotra.android.share.utils.StringUtil;

public class BitmapWaterUtils {

    public static final int RENDER_TEXT_PADDING = 12;
    public static final float QR_CODE_SCALE = 0.18f;
    public static final float RENDER_LOGO_SCALE = 0.18f;
    public static final int QR_CODE_DIMEN = 90;
    public static final float RENDER_TEXT_SIZE = 18.0f;

    public static Bitmap drawWaterBitmap(Bitmap imgBitmap, String imageUrl, String waterMark, Bitmap logoMark) {
        return imgBitmap;
    }

    /**
     * 将logo和二维码合并在同一张Bitmap中
     */
    public static Bitmap mergeBitmap(Bitmap imgBitmap, Bitmap logoMark, Bitmap qrBitmap, String waterMark) {

        Bitmap b = null;
        try {
            // Sized from imgBitmap, so a null imgBitmap throws here and the method returns null.
            b = Bitmap.createBitmap(imgBitmap.getWidth(), imgBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);
            canvas.drawBitmap(imgBitmap, 0, 0, null);
            if (null != logoMark) {
                // The logo's bottom edge sits on the image's bottom edge at x 0, and the logo is
                // not scaled.
                canvas.drawBitmap(logoMark, 0, imgBitmap.getHeight() - logoMark.getHeight(), null);


                // The watermark text is drawn only when a logo is present.
                if (!StringUtil.isNull(waterMark)) {
                    Resources.getSystem().getDisplayMetrics();
                    Paint textPaint = new Paint();
                    textPaint.setColor(Color.WHITE);//设置白色
                    textPaint.setTextAlign(Paint.Align.LEFT);//左对齐
                    textPaint.setTextSize(RENDER_TEXT_SIZE);//设置字体大小
                    textPaint.setAntiAlias(true);//设置抗锯齿;线条更顺畅
                    textPaint.setShadowLayer(3, 0.0f, 0.0f, Color.DKGRAY);
                    // The baseline is height - 21, because 12 / 4 * 3 is 9 in integer math. A 1000
                    // px tall image puts it at 979, with x set 12 px right of the logo.
                    canvas.drawText(waterMark, logoMark.getWidth() + RENDER_TEXT_PADDING,
                            imgBitmap.getHeight() - RENDER_TEXT_PADDING / 4 * 3 - RENDER_TEXT_PADDING, textPaint);
                }
            }
            if (qrBitmap != null) {
                Matrix matrix = new Matrix();
                // The QR is capped at 18 percent of the image width. For width 1000 the cap is
                // 180, so a 300 px QR is scaled by 0.6 and drawn at x 808, y 12, while a 90 px QR
                // stays unscaled at x 898.
                float renderDimen = imgBitmap.getWidth() * QR_CODE_SCALE;
                if (renderDimen < qrBitmap.getWidth()) {
                    // Both axes use the same width ratio, so the QR keeps its aspect ratio.
                    matrix.postScale(renderDimen / qrBitmap.getWidth(), renderDimen / qrBitmap.getWidth());
                    matrix.postTranslate(imgBitmap.getWidth() - renderDimen - RENDER_TEXT_PADDING, RENDER_TEXT_PADDING);
                } else {
                    matrix.postTranslate(imgBitmap.getWidth() - qrBitmap.getWidth() - RENDER_TEXT_PADDING, RENDER_TEXT_PADDING);
                }
                canvas.drawBitmap(qrBitmap, matrix, null);
            }
        } catch (Exception e) {
            // On an exception or OutOfMemoryError the partly drawn bitmap is still returned, or
            // null if creation failed.
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        return b;
    }
}
