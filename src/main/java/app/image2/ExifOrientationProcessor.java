/*
 * Turns a decoded bitmap upright according to the EXIF Orientation tag of its source image, acting
 * as a Phenix BitmapProcessor. process parses the request string with SchemeInfo. A local URI
 * reads the tag from the file named by baseName, and anything else reads it from the stream of a
 * Phenix disk-cache hit. Orientations 2 to 8 build a Matrix, and a new bitmap is drawn through it
 * while the input is recycled. Otherwise the body returns the input bitmap unchanged, even after
 * an exception; only an OutOfMemoryError while copying yields null.
 */
package app.image2;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.request.SchemeInfo;

import java.io.IOException;

public class ExifOrientationProcessor implements BitmapProcessor {
    /**
     * Checked at the top of each method: when InstrumentAPI.support reports a handler for that
     * method's key, surgeon$dispatch gets the receiver and arguments, and its result replaces the
     * method body.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public Bitmap process(@NonNull String str, @NonNull BitmapProcessor.BitmapSupplier bitmapSupplier, @NonNull Bitmap bitmap) {
        if (InstrumentAPI.support($surgeonFlag, "-1545782638")) {
            return (Bitmap)$surgeonFlag.surgeon$dispatch("-1545782638", new Object[]{this, str, bitmapSupplier, bitmap});
        }
        try {
            // Anything thrown from here on, a NullPointerException included, is caught at the end
            // and the input bitmap is returned.
            SchemeInfo schemeInfo = SchemeInfo.parse(str);
            if (schemeInfo.isLocalUri()) {
                // The cases follow the EXIF Orientation values: 2 mirrors, 3 turns 180 degrees, 6
                // and 8 turn 90 degrees in opposite directions, and 4, 5 and 7 rotate and then
                // mirror, because postScale appends after the rotation.
                Matrix matrix = new Matrix();
                // A missing Orientation tag reads as 1, so such images are left as they are.
                // Orientation 1 and values outside 2 to 8 leave the bitmap as it is.
                switch (new ExifInterface(schemeInfo.baseName).getAttributeInt("Orientation", 1)) {
                    case 2: {
                        matrix.setScale(-1.0f, 1.0f);
                        break;
                    }
                    case 3: {
                        matrix.setRotate(180.0f);
                        break;
                    }
                    case 4: {
                        matrix.setRotate(180.0f);
                        matrix.postScale(-1.0f, 1.0f);
                        break;
                    }
                    case 5: {
                        matrix.setRotate(90.0f);
                        matrix.postScale(-1.0f, 1.0f);
                        break;
                    }
                    case 6: {
                        matrix.setRotate(90.0f);
                        break;
                    }
                    case 7: {
                        matrix.setRotate(-90.0f);
                        matrix.postScale(-1.0f, 1.0f);
                        break;
                    }
                    case 8: {
                        matrix.setRotate(-90.0f);
                        break;
                    }
                    default: {
                        return bitmap;
                    }
                }
                // Reached only for orientations 2 to 8. A null bitmap skips the copy and falls
                // through to the final return, which yields null.
                if (bitmap != null) {
                    try {
                        // The copy takes the transformed bounds, so for orientation 6 a 400 by 300
                        // bitmap comes back 300 by 400. The source is recycled only after the copy
                        // succeeds, so callers must stop using the bitmap they passed in.
                        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        bitmap.recycle();
                        return rotated;
                    }
                    catch (OutOfMemoryError outOfMemoryError) {
                        // On this path the source is not recycled, yet null is returned in its
                        // place.
                        outOfMemoryError.printStackTrace();
                        return null;
                    }
                }
            } else {
                // Non-local images read the tag from the disk-cache entry for the same request
                // string; on a miss or a missing stream nothing is rotated.
                ResponseData object = Phenix.instance().fetchDiskCache(null, str, 0, false);
                if (object != null && object.inputStream != null) {
                    Matrix matrix = new Matrix();
                    // The finally block closes the cache stream on every exit from the switch,
                    // including the early returns for orientation 1 and for unknown values.
                    try {
                        // Same mapping as the local branch, including the default of 1 for a
                        // missing tag.
                        switch (new ExifInterface(object.inputStream).getAttributeInt("Orientation", 1)) {
                            case 1: {
                                return bitmap;
                            }
                            case 2: {
                                matrix.setScale(-1.0f, 1.0f);
                                break;
                            }
                            case 3: {
                                matrix.setRotate(180.0f);
                                break;
                            }
                            case 4: {
                                matrix.setRotate(180.0f);
                                matrix.postScale(-1.0f, 1.0f);
                                break;
                            }
                            case 5: {
                                matrix.setRotate(90.0f);
                                matrix.postScale(-1.0f, 1.0f);
                                break;
                            }
                            case 6: {
                                matrix.setRotate(90.0f);
                                break;
                            }
                            case 7: {
                                matrix.setRotate(-90.0f);
                                matrix.postScale(-1.0f, 1.0f);
                                break;
                            }
                            case 8: {
                                matrix.setRotate(-90.0f);
                                break;
                            }
                            default: {
                                return bitmap;
                            }
                        }
                    }
                    finally {
                        object.inputStream.close();
                    }
                    if (bitmap != null) {
                        try {
                            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            bitmap.recycle();
                            return rotated;
                        }
                        catch (OutOfMemoryError outOfMemoryError) {
                            outOfMemoryError.printStackTrace();
                            return null;
                        }
                    }
                    // Reached only when the bitmap is null, so null is returned.
                    return bitmap;
                }
            }
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public String getId() {
        if (InstrumentAPI.support($surgeonFlag, "-801287147")) {
            return (String)$surgeonFlag.surgeon$dispatch("-801287147", new Object[]{this});
        }
        // A fixed id, the same for every instance of this processor.
        return "exifUnique";
    }
}
