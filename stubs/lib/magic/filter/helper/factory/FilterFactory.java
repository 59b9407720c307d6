/*
 * Stand-in for the magic filters' factory (MagicFilter's shaders on GPUImage), a renderer not rebuilt:
 * each style is a colour matrix of the GPUImage stand-in.
 */
package lib.magic.filter.helper.factory;

import android.graphics.ColorMatrix;

import com.seu.magicfilter.filter.helper.MagicFilterType;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;

public class FilterFactory {
    public static GPUImageFilter create(MagicFilterType type) {
        switch (type) {
            case WARM:
                return new StyleFilter(new float[]{1.1f, 0, 0, 0, 10, 0, 1, 0, 0, 0, 0, 0, 0.85f, 0, 0, 0, 0, 0, 1, 0});
            case COOL:
                return new StyleFilter(new float[]{0.85f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1.1f, 0, 10, 0, 0, 0, 1, 0});
            case ANTIQUE:
                return new StyleFilter(new float[]{0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0});
            case INKWELL:
                return new GPUImageSaturationFilter(0f);
            default:
                // Types without a case get a plain GPUImageFilter here, which leaves colours as
                // they are, where MagicFilter's factory returns null for them.
                return new GPUImageFilter();
        }
    }

    private static class StyleFilter extends GPUImageFilter {
        private final float[] matrix;

        StyleFilter(float[] matrix) {
            this.matrix = matrix;
        }

        @Override
        public ColorMatrix getColorMatrix() {
            return new ColorMatrix(matrix);
        }
    }
}
