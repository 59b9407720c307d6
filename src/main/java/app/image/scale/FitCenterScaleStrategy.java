/*
 * Maps the fit-center scale type to a new Glide FitCenter transformation, built fresh on each
 * call, while ScaleStrategy shares the single INSTANCE.
 */
package app.image.scale;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.resource.bitmap.FitCenter;

public class FitCenterScaleStrategy extends ScaleStrategy {

  public static final ScaleStrategy INSTANCE = new FitCenterScaleStrategy();

  @Override
  public Transformation<Bitmap> createTransformation(Context context) {
    return new FitCenter();
  }
}
