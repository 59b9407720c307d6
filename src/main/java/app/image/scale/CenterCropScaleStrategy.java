/*
 * Maps the center-crop scale type to a new Glide CenterCrop transformation, built fresh on each
 * call, while ScaleStrategy shares the single INSTANCE.
 */
package app.image.scale;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class CenterCropScaleStrategy extends ScaleStrategy {

  public static final ScaleStrategy INSTANCE = new CenterCropScaleStrategy();

  @Override
  public Transformation<Bitmap> createTransformation(Context context) {
    return new CenterCrop();
  }
}
