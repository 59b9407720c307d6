/*
 * Serves the TOP_CROP case by wrapping the given Context in a new CropTopTransformation on each
 * call, so it always yields a non-null transformation.
 */
package app.image.scale;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import app.image.transform.CropTopTransformation;

public class TopCropScaleStrategy extends ScaleStrategy {

  public static final ScaleStrategy INSTANCE = new TopCropScaleStrategy();

  @Override
  public Transformation<Bitmap> createTransformation(Context context) {
    return new CropTopTransformation(context);
  }
}
