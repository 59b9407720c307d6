package app.msgcenter.screen;

import android.media.ExifInterface;

import java.io.IOException;

/** Reads how far a photo file must be turned to stand upright, from its EXIF orientation. */
public final class ExifHelper {

    private ExifHelper() {
    }

    /** 0, 90, 180 or 270 degrees; 0 when the file has no orientation or cannot be read. */
    public static int readRotation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
