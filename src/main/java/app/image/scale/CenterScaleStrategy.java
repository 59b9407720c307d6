package app.image.scale;

import android.content.Context;
import android.graphics.Bitmap;

import app.image.load.ResourceTransformation;

public class CenterScaleStrategy extends ScaleStrategy {

  public static final ScaleStrategy INSTANCE = new CenterScaleStrategy();

  @Override
  public ResourceTransformation<Bitmap> createTransformation(Context context) {
    // Gives no transformation, so callers must handle the null result declared on the base method.
    return null;
  }
}
