/*
 * Strategy for the center-inside scale type whose createTransformation always returns null, so it
 * never supplies a bitmap transformation.
 */
package app.image.scale;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public class CenterInsideScaleStrategy extends ScaleStrategy {

  public static final ScaleStrategy INSTANCE = new CenterInsideScaleStrategy();

  @Override
  public Transformation<Bitmap> createTransformation(Context context) {
    return null;
  }
}
