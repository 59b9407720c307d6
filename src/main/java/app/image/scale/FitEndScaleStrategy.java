package app.image.scale;

import android.content.Context;
import android.graphics.Bitmap;

import app.image.load.ResourceTransformation;

public class FitEndScaleStrategy extends ScaleStrategy {

  public static final ScaleStrategy INSTANCE = new FitEndScaleStrategy();

  @Override
  public ResourceTransformation<Bitmap> createTransformation(Context context) {
    // Gives no transformation for FIT_END; the result is always null.
    return null;
  }
}
