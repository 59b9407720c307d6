package app.image.scale;

import android.content.Context;
import android.graphics.Bitmap;

import app.image.load.ResourceTransformation;

public class FitStartScaleStrategy extends ScaleStrategy {

  public static final ScaleStrategy INSTANCE = new FitStartScaleStrategy();

  @Override
  public ResourceTransformation<Bitmap> createTransformation(Context context) {
    // Always null, so FIT_START gets no transformation from this strategy.
    return null;
  }
}
