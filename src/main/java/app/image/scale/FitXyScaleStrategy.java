package app.image.scale;

import android.content.Context;
import android.graphics.Bitmap;

import app.image.load.ResourceTransformation;

import com.bumptech.glide.load.resource.bitmap.l_2;

public class FitXyScaleStrategy extends ScaleStrategy {

  public static final ScaleStrategy INSTANCE = new FitXyScaleStrategy();

  @Override
  public ResourceTransformation<Bitmap> createTransformation(Context context) {
    // A new transformation is created on each call, and the Context is not used.
    return new l_2();
  }
}
