/*
 * Draws one grey stroked arc inset inside the view, starting at startAngle and covering sweepAngle
 * degrees; while spinning is set, each draw turns the start by ten degrees and asks for another
 * draw, so the arc rotates frame after frame.
 */
package com.zalnotra.android.uikit.view.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LazLoadingProgressBar extends View {
  public Paint paint;
  public RectF arcBounds;
  public final float maxAngle = 340f;
  public final float minAngle = -80f;
  public final float sweepLimit = 260f;
  public boolean spinning = false;
  /**
   * Starts at 260 degrees, taken from sweepLimit; with sweepAngle at 0 the arc covers no angle
   * until sweepAngle is set.
   */
  public float startAngle = sweepLimit;

  public float sweepAngle = 0;
  public boolean started = false;
  public float progress = 0;

  public int pullDownDistance;

  public LazLoadingProgressBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LazLoadingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaint();
  }

  public final void initPaint() {
    paint = new Paint();
    paint.setColor(0xFF999999);
    paint.setAntiAlias(true);
    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.STROKE);
    // This width matches the 3.0 inset in onDraw, so change both together.
    paint.setStrokeWidth(3.0f);
    arcBounds = new RectF();
  }

  public void setPaintColor(int color) {
    if (paint != null) {
      paint.setColor(color);
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    float width = getWidth();
    float height = getHeight();
    // inset by the stroke width so the arc is not clipped
    arcBounds.set(3.0f, 3.0f, width - 3.0f, height - 3.0f);
    canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
    if (spinning) {
      // Invalidating from inside onDraw keeps the rotation going with no timer; clearing spinning
      // stops it after the current frame.
      startAngle += 10;
      invalidate();
    }
  }

  public void setPullDownDistance(int pullDownDistance) {
    this.pullDownDistance = pullDownDistance;
  }
}
