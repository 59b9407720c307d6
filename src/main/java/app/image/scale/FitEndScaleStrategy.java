/*
 * Strategy for the fit-end scale type whose createTransformation always returns null, so it never
 * supplies a bitmap transformation.
 */
package app.image.scale;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public class FitEndScaleStrategy extends ScaleStrategy {

  public static final ScaleStrategy INSTANCE = new FitEndScaleStrategy();

  @Override
  public Transformation<Bitmap> createTransformation(Context context) {
    return null;
  }
}
