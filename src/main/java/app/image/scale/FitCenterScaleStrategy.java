package app.image.scale;

import android.content.Context;
import android.graphics.Bitmap;

import app.image.load.ResourceTransformation;

import com.bumptech.glide.load.resource.bitmap.w_2;

public class FitCenterScaleStrategy extends ScaleStrategy {

  public static final ScaleStrategy INSTANCE = new FitCenterScaleStrategy();

  @Override
  public ResourceTransformation<Bitmap> createTransformation(Context context) {
    // Creates a fresh transformation on each call; the shared INSTANCE keeps no state.
    return new w_2();
  }
}
