/*
 * Stand-in for GPUImage's contrast filter (jp.co.cyberagent.android.gpuimage): stretches each colour
 * channel away from the middle grey by the contrast (1 keeps the image).
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public ColorMatrix getColorMatrix() {
        float offset = 127.5f * (1 - contrast);
        return new ColorMatrix(new float[]{
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0});
    }
}
