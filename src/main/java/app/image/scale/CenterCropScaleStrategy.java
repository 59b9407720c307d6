package app.image.scale;

import android.content.Context;
import android.graphics.Bitmap;

import app.image.load.ResourceTransformation;

import com.bumptech.glide.load.resource.bitmap.l_2;

public class CenterCropScaleStrategy extends ScaleStrategy {

  public static final ScaleStrategy INSTANCE = new CenterCropScaleStrategy();

  @Override
  public ResourceTransformation<Bitmap> createTransformation(Context context) {
    // Builds a new transformation on every call; the shared INSTANCE holds no state.
    return new l_2();
  }
}
