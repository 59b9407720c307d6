// Stand-in for the image library's source of a picture (outside code): a file by its path,
// decoded with the caller's options, with the file's EXIF data.
package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.IOException;

public class ImageSource {
    public final String path;

    public ImageSource(String path) {
        this.path = path;
    }

    /** With inJustDecodeBounds set, only the options' size fields are filled and null comes back. */
    public Bitmap decode(BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(path, options);
    }

    /** Null when the file's EXIF data cannot be read. */
    public ExifInterface getExif() {
        try {
            return new ExifInterface(path);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return path;
    }
}
