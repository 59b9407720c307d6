/*
 * Mirrors ImageView.ScaleType and adds NONE and TOP_CROP, giving each constant an int code. Two
 * switch methods convert between this enum and ImageView.ScaleType in each direction. Neither
 * direction covers every value, so a round trip can change the result. For example, MATRIX becomes
 * NONE, which comes back as MATRIX, and TOP_CROP becomes MATRIX.
 */
package com.alibaba.aliexpress.painter.image.scale;

import android.widget.ImageView;

public enum PainterScaleType {

    /**
     * No transformation is applied
     */
    NONE(-1),

    /**
     * @see ImageView.ScaleType#MATRIX
     */
    MATRIX(0),

    /**
     * @see ImageView.ScaleType#FIT_XY
     */
    FIT_XY(1),

    /**
     * @see ImageView.ScaleType#FIT_START
     */
    FIT_START(2),

    /**
     * @see ImageView.ScaleType#FIT_CENTER
     */
    FIT_CENTER(3),

    /**
     * @see ImageView.ScaleType#FIT_END
     */
    FIT_END(4),

    /**
     * @see ImageView.ScaleType#CENTER
     */
    CENTER(5),

    /**
     * @see ImageView.ScaleType#CENTER_CROP
     */
    CENTER_CROP(6),

    /**
     * @see ImageView.ScaleType#CENTER_INSIDE
     */
    CENTER_INSIDE(7),

    /**
     * Has no ImageView counterpart, so covertScaleType maps it to MATRIX.
     */
    TOP_CROP(8);


    /**
     * Package-private code that follows ImageView's order from 0, with NONE at -1.
     */
    final int nativeInt;

    PainterScaleType(int ni) {
        this.nativeInt = ni;
    }


    /**
     * ImageView MATRIX, and any value without a case, leaves the NONE default rather than mapping
     * to MATRIX. A null argument throws NullPointerException at the switch.
     */
    public static PainterScaleType covert(ImageView.ScaleType scaleType) {
        PainterScaleType scale = PainterScaleType.NONE;
        switch (scaleType) {

            case FIT_XY:
                scale = PainterScaleType.FIT_XY;
                break;
            case FIT_START:
                scale = PainterScaleType.FIT_START;
                break;
            case FIT_CENTER:
                scale = PainterScaleType.FIT_CENTER;
                break;
            case FIT_END:
                scale = PainterScaleType.FIT_END;
                break;
            case CENTER:
                scale = PainterScaleType.CENTER;
                break;
            case CENTER_CROP:
                scale = PainterScaleType.CENTER_CROP;
                break;
            case CENTER_INSIDE:
                scale = PainterScaleType.CENTER_INSIDE;
                break;
        }

        return scale;
    }

    /**
     * NONE and TOP_CROP have no case and keep the MATRIX default. A null argument throws
     * NullPointerException at the switch.
     */
    public static ImageView.ScaleType covertScaleType(PainterScaleType scaleType) {

        ImageView.ScaleType scale = ImageView.ScaleType.MATRIX;

        switch (scaleType) {
            case MATRIX:
                scale = ImageView.ScaleType.MATRIX;
                break;
            case FIT_XY:
                scale = ImageView.ScaleType.FIT_XY;
                break;
            case FIT_START:
                scale = ImageView.ScaleType.FIT_START;
                break;
            case FIT_CENTER:
                scale = ImageView.ScaleType.FIT_CENTER;
                break;
            case FIT_END:
                scale = ImageView.ScaleType.FIT_END;
                break;
            case CENTER:
                scale = ImageView.ScaleType.CENTER;
                break;
            case CENTER_CROP:
                scale = ImageView.ScaleType.CENTER_CROP;
                break;
            case CENTER_INSIDE:
                scale = ImageView.ScaleType.CENTER_INSIDE;
                break;
        }
        return scale;
    }
}
