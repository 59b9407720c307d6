/*
 * Holds the width, height, config and weight of one bitmap size for pre-filling. It is compared by
 * value, so it can key the queue's counts and the runner's requested set.
 */
package app.bitmap.prefill;

import android.graphics.Bitmap;

import androidx.annotation.VisibleForTesting;

public final class PreFillSize {
    public int width;
    public int height;
    public Bitmap.Config config;

    public int weight;

    @VisibleForTesting
    public static final Bitmap.Config defaultConfig = Bitmap.Config.RGB_565;

    @Override
    public boolean equals(Object o) {
        if (o instanceof PreFillSize) {
            PreFillSize other = (PreFillSize) o;
            // Weight is part of equality, so two sizes that differ only in weight count as
            // separate keys.
            return height == other.height
                    && width == other.width
                    && weight == other.weight
                    && config == other.config;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = width;
        result = 31 * result + height;
        // A non-null config is required, since its hashCode is called directly.
        result = 31 * result + config.hashCode();
        result = 31 * result + weight;
        return result;
    }

    public Bitmap.Config getConfig() {
        return config;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public String toString() {
        return "PreFillSize{"
                + "width="
                + width
                + ", height="
                + height
                + ", config="
                + config
                + ", weight="
                + weight
                + '}';
    }

    /** Requests a size to pre-fill; it holds no attributes. */
    public static class PreFillSizeBuilder {

    }

}
