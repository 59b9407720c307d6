/*
 * Serves ScaleStrategy's FIT_XY case by returning a new Glide CenterCrop on each call, the same
 * transformation the center-crop strategy builds.
 */
package app.image.scale;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class FitXyScaleStrategy extends ScaleStrategy {

  public static final ScaleStrategy INSTANCE = new FitXyScaleStrategy();

  @Override
  public Transformation<Bitmap> createTransformation(Context context) {
    return new CenterCrop();
  }
}
