/*
 * Strategy for the fit-start scale type whose createTransformation always returns null, so it
 * never supplies a bitmap transformation.
 */
package app.image.scale;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public class FitStartScaleStrategy extends ScaleStrategy {

  public static final ScaleStrategy INSTANCE = new FitStartScaleStrategy();

  @Override
  public Transformation<Bitmap> createTransformation(Context context) {
    return null;
  }
}
