/*
 * Shrinks and re-encodes an image to fit size limits and writes it to an output path. A Builder
 * collects the source, limits, quality and output path. compress reads the image bounds, asks
 * calculateSampleSize for a decode step, decodes a sampled bitmap and turns it upright from its
 * EXIF orientation. It then writes the bitmap as PNG when it has alpha and as JPEG otherwise. When
 * no limit is set, or when neither sampling nor a quality other than 100 is needed, no full decode
 * happens and no file is written.
 */
package imageprocessor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;

import image.ImageSource;
import image.ProcessResult;
import app.util7.AppLogger;

public class ImageProcessor {
    /**
     * Every method of this class checks this handler first. When InstrumentAPI.support accepts it
     * for the method's id, the method returns the answer of surgeon$dispatch and skips its body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Returns the factor that makes each side fit its limit: each side gets a factor, and the
     * larger of the two is used.
     */
    public static int calculateSampleSize(int width, int height, Builder builder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "850697086")) {
            return (Integer) surgeon.surgeon$dispatch("850697086", new Object[]{width, height, builder});
        }
        int expectedWidth;
        // A null limit leaves that side unlimited; if both are null the result is always 1.
        if (builder.expectedWidth == null) {
            expectedWidth = Integer.MAX_VALUE;
        } else {
            expectedWidth = builder.expectedWidth;
        }
        int expectedHeight = Integer.MAX_VALUE;
        if (builder.expectedHeight != null) {
            expectedHeight = builder.expectedHeight;
        }
        // compare the shorter side with the smaller limit and the longer side with the larger limit
        if (width > height) {
            int temp = height;
            height = width;
            width = temp;
        }
        // For example, a 3000x1500 image with expectedWidth 1000 and expectedHeight 2000 is
        // compared as 1500 against 1000 and 3000 against 2000. Both give ceil(1.5) = 2, so a
        // portrait limit still constrains a landscape image.
        if (expectedWidth > expectedHeight) {
            int temp = expectedHeight;
            expectedHeight = expectedWidth;
            expectedWidth = temp;
        }
        if (width <= expectedWidth && height <= expectedHeight) {
            return 1;
        }
        // The division is done in float and then rounded up. For 4000x3000 with only expectedWidth
        // 1080, the short side gives ceil(3000/1080) = 3 and the long side gives 1, so the result
        // is 3. A limit of 0 makes the quotient infinite, and the int cast turns that into
        // Integer.MAX_VALUE.
        int widthSample = width > expectedWidth ? (int) Math.ceil(width * 1.0F / expectedWidth) : 1;
        // The factor is not rounded to a power of two here. BitmapFactory rounds inSampleSize down
        // to one, so a factor of 3 decodes at half size.
        return Math.max(height > expectedHeight ? (int) Math.ceil(height * 1.0F / expectedHeight) : 1, widthSample);
    }

    @NonNull
    public static ProcessResult compress(@NonNull Builder builder) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1631241449")) {
            return (ProcessResult) surgeon.surgeon$dispatch("-1631241449", new Object[]{builder});
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass: no pixels are kept, and only outWidth and outHeight are read
        // afterwards.
        options.inJustDecodeBounds = true;
        builder.imageSource.decode(options);
        // This runs after the bounds pass, so the early result can still carry the original size.
        if (!builder.hasExpectedSize()) {
            AppLogger.warn("ImageProcessor",
                    "outWidth, outHeight must be set at least one, or autoCalculateCompressedParams and expectedWidth, expectedHeight must be set at least one");
            return new ProcessResult(false, options.outWidth, options.outHeight);
        }
        int sampleSize = calculateSampleSize(options.outWidth, options.outHeight, builder);
        // With no sampling and full quality there is nothing to change, so no output file is
        // written and success is false.
        if (sampleSize == 1 && builder.quality == 100) {
            return new ProcessResult(false, options.outWidth, options.outHeight);
        }
        // The same options are reused, so after this decode outWidth and outHeight hold the
        // sampled size. The success result reports the written (sampled, rotated) size, while the
        // early returns report the original one.
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try {
            bitmap = builder.imageSource.decode(options);
        } catch (Throwable e) {
            throw new IllegalArgumentException("Bitmap could not be decoded from the Uri: [" + builder.imageSource + "]", e);
        }
        if (bitmap == null) {
            throw new IllegalArgumentException("Bitmap could not be decoded from the Uri: [" + builder.imageSource + "]");
        }
        ExifInterface exif = builder.imageSource.getExif();
        if (exif != null) {
            // A missing tag reads as 1, the normal orientation. Only the three plain rotations are
            // handled, so mirrored orientations stay as decoded.
            int orientation = exif.getAttributeInt("Orientation", 1);
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                // A 90 or 270 degree turn swaps width and height, and the result reports the
                // swapped size. createBitmap may return the same bitmap, so the source is recycled
                // only when a new one was made.
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (rotated != bitmap) {
                    bitmap.recycle();
                    bitmap = rotated;
                }
            }
        }
        // The format follows alpha; for PNG output the quality value has no effect.
        Bitmap.CompressFormat format = bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        OutputStream outputStream = null;
        ByteArrayOutputStream byteStream = null;
        try {
            // The output file is opened, and so created or emptied, before compression. If
            // compression or writing fails, the exception propagates after cleanup.
            outputStream = new FileOutputStream(builder.outputPath);
            // The encoded bytes are built in memory first and then written in one call.
            byteStream = new ByteArrayOutputStream();
            bitmap.compress(format, builder.quality, byteStream);
            outputStream.write(byteStream.toByteArray());
            outputStream.flush();
            // The width and height are read before the finally block recycles the bitmap.
            return new ProcessResult(true, bitmap.getWidth(), bitmap.getHeight());
        } finally {
            try {
                // Cleanup errors are ignored, so they cannot replace the result or the first
                // exception.
                bitmap.recycle();
            } catch (Throwable ignored) {}
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable ignored) {}
            }
            if (byteStream != null) {
                try {
                    byteStream.close();
                } catch (Throwable ignored) {}
            }
        }
    }

    @NotNull
    public static Builder newBuilder(@NotNull Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2039225055")) {
            return (Builder) surgeon.surgeon$dispatch("2039225055", new Object[]{context});
        }
        return new Builder(context);
    }

    /**
     * Mutable settings for compress, with setters that return this for chaining. imageSource must
     * be set before compress or process, because the bounds pass always decodes it. outputPath is
     * needed whenever a file is going to be written.
     */
    public static class Builder {
        private static transient ISurgeon $surgeonFlag;
        @Nullable
        public Integer expectedWidth;
        public String outputPath;
        public ImageSource imageSource;
        @Nullable
        public Integer expectedHeight;
        /**
         * A quality of 100 together with a sample size of 1 means no output is produced.
         */
        public int quality = 100;
        public final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSourcePath(String path) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "72982327")) {
                return (Builder) surgeon.surgeon$dispatch("72982327", new Object[]{this, path});
            }
            // Replaces any earlier source. The path is wrapped in an ImageSource, which does the
            // decoding and the EXIF reading.
            imageSource = new ImageSource(path);
            return this;
        }

        public Builder setExpectedHeight(int height) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "413835919")) {
                return (Builder) surgeon.surgeon$dispatch("413835919", new Object[]{this, height});
            }
            expectedHeight = height;
            return this;
        }

        public Builder setExpectedWidth(int width) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "-267406648")) {
                return (Builder) surgeon.surgeon$dispatch("-267406648", new Object[]{this, width});
            }
            expectedWidth = width;
            return this;
        }

        public Builder setOutputPath(String outputPath) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "-1500724694")) {
                return (Builder) surgeon.surgeon$dispatch("-1500724694", new Object[]{this, outputPath});
            }
            this.outputPath = outputPath;
            return this;
        }

        /**
         * Returns only whether a file was written; process returns the full result with sizes.
         * Both propagate decode and write exceptions.
         */
        public boolean compress() throws Exception {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "399912629")) {
                return (Boolean) surgeon.surgeon$dispatch("399912629", new Object[]{this});
            }
            return ImageProcessor.compress(this).success;
        }

        public ProcessResult process() throws Exception {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "-1392533759")) {
                return (ProcessResult) surgeon.surgeon$dispatch("-1392533759", new Object[]{this});
            }
            return ImageProcessor.compress(this);
        }

        /**
         * The value goes to Bitmap.compress unchanged, with no range check here.
         */
        public Builder setQuality(@IntRange int quality) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "16773305")) {
                return (Builder) surgeon.surgeon$dispatch("16773305", new Object[]{this, quality});
            }
            this.quality = quality;
            return this;
        }

        /**
         * At least one limit is needed; otherwise compress returns an unwritten result.
         */
        public boolean hasExpectedSize() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "-265559367")) {
                return (Boolean) surgeon.surgeon$dispatch("-265559367", new Object[]{this});
            }
            return expectedWidth != null || expectedHeight != null;
        }
    }
}
