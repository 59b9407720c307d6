/*
 * Fallback strategy used by ScaleStrategy.forScaleType; its createTransformation always returns
 * null, so no bitmap transformation results.
 */
package app.image.scale;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public class DefaultScaleStrategy extends ScaleStrategy {

  public static final ScaleStrategy INSTANCE = new DefaultScaleStrategy();

  @Override
  public Transformation<Bitmap> createTransformation(Context context) {
    return null;
  }
}
