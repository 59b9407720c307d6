/*
 * Shrinks an image file in two passes and writes the result as a JPEG. BitmapFactory first reads
 * only the bounds to pick a power-of-two sample size, then decodes the sampled bitmap, scales it
 * down to fit maxWidth by maxHeight and writes it to outputFilePath. Build it with of() and the
 * setters, and set both paths before calling compress() or compressWithInfo(). The limits default
 * to no bound and the quality to 100.
 */
package app.imagecompress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.media2.ImageInfo;

/**
 * Scales a picture down to fit the largest width and height (keeping its shape) and writes it as
 * a JPEG of the given quality.
 */
public class ImageCompressor {
    private String originFilePath;
    private String outputFilePath;
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    private int quality = 100;

    /**
     * The context is not used; each call returns a fresh compressor with the default limits.
     */
    public static ImageCompressor of(Context context) {
        return new ImageCompressor();
    }

    public ImageCompressor originFilePath(String path) {
        originFilePath = path;
        return this;
    }

    public ImageCompressor outputFilePath(String path) {
        outputFilePath = path;
        return this;
    }

    public ImageCompressor maxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public ImageCompressor maxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public ImageCompressor quality(int quality) {
        this.quality = quality;
        return this;
    }

    public boolean compress() throws IOException {
        return compressWithInfo().compressed;
    }

    /** The written picture's size; the output is always written. */
    public ImageInfo compressWithInfo() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(originFilePath, options);
        // When the bounds read fails, the width and height are left non-positive, so the file is
        // treated as unreadable.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("cannot decode " + originFilePath);
        }
        int sample = 1;
        // The sample doubles only while one more halving would still stay at or above a limit, so
        // sampling alone never drops below a limit. For 4000x3000 with 1000x1000 limits, 4000/2
        // and 4000/4 reach 1000, but 4000/8 does not, so the sample is 4 and the decoded size is
        // 1000x750.
        while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(originFilePath, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + originFilePath);
        }
        // The scale is capped at 1, so a picture is never enlarged. For example, 1000x750 with
        // maxWidth 800 gives 0.8 and an 800x600 output, and Math.max keeps each side at least 1
        // pixel.
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        // Try-with-resources closes the stream even when compress fails and the IOException is
        // thrown.
        try (OutputStream out = new FileOutputStream(outputFilePath)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("cannot write " + outputFilePath);
            }
        }
        // The size is read from the bitmap that was written, before it is recycled; the flag is
        // always true on this path.
        ImageInfo info = new ImageInfo(true, bitmap.getWidth(), bitmap.getHeight());
        bitmap.recycle();
        return info;
    }
}
