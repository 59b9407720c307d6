/*
 * Strategy for the center scale type whose createTransformation always returns null, so it never
 * supplies a bitmap transformation.
 */
package app.image.scale;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public class CenterScaleStrategy extends ScaleStrategy {

  public static final ScaleStrategy INSTANCE = new CenterScaleStrategy();

  @Override
  public Transformation<Bitmap> createTransformation(Context context) {
    return null;
  }
}
