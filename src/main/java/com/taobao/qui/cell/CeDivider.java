package com.taobao.qui.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.taobao.qui.R;

public class CeDivider extends View {

  private Paint mPaint;
  private int mStart;
  private int mEnd;
  private int mDividerColor;
  private int mMarginColor;

  public CeDivider(Context context) {
    this(context, null);
  }

  public CeDivider(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CeDivider(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mPaint = new Paint();
    TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CeDivider);
    mStart = t.getDimensionPixelSize(R.styleable.CeDivider_margin_start, 0);
    mEnd = t.getDimensionPixelSize(R.styleable.CeDivider_margin_end, 0);
    mDividerColor = t.getColor(R.styleable.CeDivider_qui_divider_color, Color.parseColor("#dcdde3"));
    mMarginColor = t.getColor(R.styleable.CeDivider_margin_color, Color.WHITE);
    t.recycle();
  }

  private void drawLine(Canvas canvas, @ColorInt int color, int startX, int startY, int stopX, int stopY) {
    mPaint.setColor(color);
    canvas.drawLine(startX, startY, stopX, stopY, mPaint);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // A view that is wider than tall, or square, draws horizontally, and the stroke width is twice
    // the view's thickness, since the stroke is centred on the view's edge.
    if (getWidth() >= getHeight()) {
      mPaint.setStrokeWidth(getHeight() * 2);
      // The divider is drawn first, then both margin segments are painted over its ends in the
      // margin color.
      drawLine(canvas, mDividerColor, mStart, 0, getWidth() - mEnd, 0);
      drawLine(canvas, mMarginColor, 0, 0, mStart, 0);//left
      drawLine(canvas, mMarginColor, getWidth() - mEnd, 0, getWidth(), 0);//right
    } else {
      mPaint.setStrokeWidth(getWidth() * 2);
      drawLine(canvas, mDividerColor, 0, mStart, 0, getHeight() - mEnd);
      drawLine(canvas, mMarginColor, 0, 0, 0, mStart);
      drawLine(canvas, mMarginColor, 0, getHeight() - mEnd, 0, getHeight());
    }
  }

  @Override
  public void setBackgroundColor(int color) {
    this.mDividerColor = color;
    invalidate();
  }

  /**
   * Both values are pixel lengths measured inward from each end.
   */
  public void setMargin(int start, int end) {
    this.mStart = start;
    this.mEnd = end;
    invalidate();
  }

}
