/*
 * Stand-in for GPUImage's base filter (jp.co.cyberagent.android.gpuimage), a shader not rebuilt: each
 * filter of the stand-in is the colour matrix that GPUImage.getBitmapWithFilterApplied draws with.
 * The plain filter keeps the colours.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageFilter {
    public ColorMatrix getColorMatrix() {
        return new ColorMatrix();
    }
}
