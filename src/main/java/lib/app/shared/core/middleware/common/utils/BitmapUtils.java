package lib.app.shared.core.middleware.common.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * Writes the bitmap to path (the suffix added when the path lacks it), as PNG for ".png" and
     * JPEG otherwise, at the given quality; a maxSide above 0 scales a larger bitmap down to it.
     * Returns the file's path, or null when nothing could be written.
     */
    public static String save(Bitmap bitmap, String path, String suffix, int maxSide, int quality) {
        if (bitmap == null || path == null) {
            return null;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSide > 0 && longest > maxSide) {
            float scale = maxSide / (float) longest;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        File file = new File(path.endsWith(suffix) ? path : path + suffix);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        Bitmap.CompressFormat format = ".png".equalsIgnoreCase(suffix)
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out) ? file.getPath() : null;
        } catch (IOException e) {
            Log.w("BitmapUtils", "cannot write " + file, e);
            return null;
        }
    }
}
