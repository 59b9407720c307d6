/*
 * Turns a PainterScaleType into a bitmap transformation in two steps: forScaleType picks one of
 * nine shared strategy singletons, and createTransformation on that strategy yields a Glide
 * Transformation<Bitmap> or null. A null or unmatched type falls back to defaultStrategy, whose
 * transformation is null, so callers must handle null.
 */
package app.image.scale;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

import com.alibaba.aliexpress.painter.image.scale.PainterScaleType;

public abstract class ScaleStrategy {

  /**
   * These slots are public and non-final, so assigning another strategy to one changes what
   * forScaleType returns for that type everywhere.
   */
  public static ScaleStrategy defaultStrategy = DefaultScaleStrategy.INSTANCE;
  public static ScaleStrategy fitXyStrategy = FitXyScaleStrategy.INSTANCE;
  public static ScaleStrategy fitStartStrategy = FitStartScaleStrategy.INSTANCE;
  public static ScaleStrategy fitCenterStrategy = FitCenterScaleStrategy.INSTANCE;
  public static ScaleStrategy fitEndStrategy = FitEndScaleStrategy.INSTANCE;
  public static ScaleStrategy centerStrategy = CenterScaleStrategy.INSTANCE;
  public static ScaleStrategy centerCropStrategy = CenterCropScaleStrategy.INSTANCE;
  public static ScaleStrategy centerInsideStrategy = CenterInsideScaleStrategy.INSTANCE;
  public static ScaleStrategy topCropStrategy = TopCropScaleStrategy.INSTANCE;

  public static ScaleStrategy forScaleType(PainterScaleType type) {
    ScaleStrategy out = defaultStrategy;
    // Switching on a null enum throws NullPointerException, so a null type skips the switch and
    // keeps defaultStrategy, as does any constant that reaches the empty default.
    if (type != null) {
      switch (type) {
        case FIT_XY:
          out = fitXyStrategy;
          break;
        case FIT_START:
          out = fitStartStrategy;
          break;
        case FIT_CENTER:
          out = fitCenterStrategy;
          break;
        case FIT_END:
          out = fitEndStrategy;
          break;
        case CENTER:
          out = centerStrategy;
          break;
        case CENTER_CROP:
          out = centerCropStrategy;
          break;
        case CENTER_INSIDE:
          out = centerInsideStrategy;
          break;
        case TOP_CROP:
          out = topCropStrategy;
          break;
        default:
      }
    }
    return out;
  }

  /**
   * @return may null
   */
  public abstract Transformation<Bitmap> createTransformation(Context context);
}
