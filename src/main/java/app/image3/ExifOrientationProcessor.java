/*
 * Corrects a decoded bitmap according to the EXIF orientation tag of its source image. process
 * reads the tag from one of three places: the local file when the URL parses as a local URI, the
 * Phenix disk cache when an entry with a stream exists, or else a value left in
 * OrientationCache.orientations for that URL. Each path maps the tag to a rotation or mirror
 * matrix, redraws the bitmap through it and recycles the input. Normal, undefined or unknown tags
 * and any caught exception return the bitmap as given.
 */
package app.image3;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;
import androidx.exifinterface.media.ExifInterface;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.request.SchemeInfo;

import java.io.IOException;

public class ExifOrientationProcessor implements BitmapProcessor {

	@Override
	public String getId() {
		// Constant id, the same for every instance of this processor.
		return "exifUnique";
	}

	@Override
	public Bitmap process(@NonNull String url, @NonNull BitmapSupplier supplier, @NonNull Bitmap bitmap) {
		try {
			SchemeInfo schemeInfo = SchemeInfo.parse(url);
			if (schemeInfo.isLocalUri()) {
				Matrix matrix = new Matrix();
				// For local URIs the EXIF data is read straight from the file named by baseName; a
				// missing or unreadable file throws IOException, which the outer catch turns into
				// returning the bitmap unchanged.
				ExifInterface exifInterface = new ExifInterface(schemeInfo.baseName);
				switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						matrix.setRotate(90);
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						matrix.setRotate(180);
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						// Minus 90 is the same turn as 270 degrees clockwise; a 400x300 bitmap
						// comes out 300x400 either way.
						matrix.setRotate(-90);
						break;
					case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
						matrix.setScale(-1, 1);
						break;
					case ExifInterface.ORIENTATION_FLIP_VERTICAL:
						// Rotating 180 negates both x and y, and the following horizontal mirror
						// negates x again, so only the vertical flip remains.
						matrix.setRotate(180);
						matrix.postScale(-1, 1);
						break;
					case ExifInterface.ORIENTATION_TRANSPOSE:
						// Transpose is a 90 degree turn followed by a horizontal mirror; postScale
						// applies the mirror after the rotation, and putting it first would give
						// the transverse result instead.
						matrix.setRotate(90);
						matrix.postScale(-1, 1);
						break;
					case ExifInterface.ORIENTATION_TRANSVERSE:
						matrix.setRotate(-90);
						matrix.postScale(-1, 1);
						break;
					case ExifInterface.ORIENTATION_NORMAL:
					case ExifInterface.ORIENTATION_UNDEFINED:
					// Returning here skips createBitmap and recycle, so the caller gets back the
					// same instance.
					default:
						return bitmap;
				}
				// A null bitmap falls through to the final return, so null comes back unchanged.
				if (bitmap != null) {
					try {
						// With filter set to true the copy is smoothed; the output takes the
						// bounds of the transformed rectangle, which is why the 90 degree cases
						// swap width and height.
						Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
						// The input is recycled only after the copy succeeded, so callers must not
						// draw the passed-in bitmap once a new one is returned.
						bitmap.recycle();
						return rotateBitmap;
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						// Running out of memory while copying yields null and leaves the input
						// bitmap unrecycled.
						return null;
					}
				}
			} else {
				// For non-local URLs the raw bytes are looked up in the Phenix disk cache so EXIF
				// can be read from them.
				ResponseData data = Phenix.instance().fetchDiskCache(null, url, 0, false);
				if (data == null || data.inputStream == null) {
					Matrix matrix = new Matrix();
					// With no cached stream, fall back to an orientation stored earlier for this
					// URL. The entry is removed as it is read, so a second call for the same URL
					// finds nothing and returns the bitmap unchanged.
					Integer result = OrientationCache.orientations.get(url);
					OrientationCache.orientations.remove(url);
					if (result != null) {
						switch (result) {
							case ExifInterface.ORIENTATION_ROTATE_90:
								matrix.setRotate(90);
								break;
							case ExifInterface.ORIENTATION_ROTATE_180:
								matrix.setRotate(180);
								break;
							case ExifInterface.ORIENTATION_ROTATE_270:
								matrix.setRotate(-90);
								break;
							case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
								matrix.setScale(-1, 1);
								break;
							case ExifInterface.ORIENTATION_FLIP_VERTICAL:
								matrix.setRotate(180);
								matrix.postScale(-1, 1);
								break;
							case ExifInterface.ORIENTATION_TRANSPOSE:
								matrix.setRotate(90);
								matrix.postScale(-1, 1);
								break;
							case ExifInterface.ORIENTATION_TRANSVERSE:
								matrix.setRotate(-90);
								matrix.postScale(-1, 1);
								break;
							case ExifInterface.ORIENTATION_NORMAL:
							case ExifInterface.ORIENTATION_UNDEFINED:
							default:
								return bitmap;
						}
						if (bitmap != null) {
							try {
								Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
								bitmap.recycle();
								return rotateBitmap;
							} catch (OutOfMemoryError e) {
								e.printStackTrace();
								return null;
							}
						}
					}
				} else {
					Matrix matrix = new Matrix();
					try {
						// The finally block closes the stream on every exit, including the early
						// return for normal orientation, before any copy is made.
						ExifInterface exifInterface = new ExifInterface(data.inputStream);
						switch (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
							case ExifInterface.ORIENTATION_ROTATE_90:
								matrix.setRotate(90);
								break;
							case ExifInterface.ORIENTATION_ROTATE_180:
								matrix.setRotate(180);
								break;
							case ExifInterface.ORIENTATION_ROTATE_270:
								matrix.setRotate(-90);
								break;
							case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
								matrix.setScale(-1, 1);
								break;
							case ExifInterface.ORIENTATION_FLIP_VERTICAL:
								matrix.setRotate(180);
								matrix.postScale(-1, 1);
								break;
							case ExifInterface.ORIENTATION_TRANSPOSE:
								matrix.setRotate(90);
								matrix.postScale(-1, 1);
								break;
							case ExifInterface.ORIENTATION_TRANSVERSE:
								matrix.setRotate(-90);
								matrix.postScale(-1, 1);
								break;
							case ExifInterface.ORIENTATION_NORMAL:
							case ExifInterface.ORIENTATION_UNDEFINED:
							default:
								return bitmap;
						}
					} finally {
						data.inputStream.close();
					}
					if (bitmap != null) {
						try {
							Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
							bitmap.recycle();
							return rotateBitmap;
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
							return null;
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after a caught exception, when the bitmap was null on a transform path, or when
		// no orientation was stored for a non-local URL.
		return bitmap;
	}
}
