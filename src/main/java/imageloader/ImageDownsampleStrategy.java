package imageloader;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * How the engine downsamples a decoded image to the target's size: it keeps the image at least as
 * large as the target on both sides, so that a crop still fills it.
 */
public class ImageDownsampleStrategy extends DownsampleStrategy {

    @Override
    public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
        return DownsampleStrategy.CENTER_OUTSIDE.getScaleFactor(sourceWidth, sourceHeight, requestedWidth, requestedHeight);
    }

    @Override
    public SampleSizeRounding getSampleSizeRounding(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
        return SampleSizeRounding.QUALITY;
    }
}
