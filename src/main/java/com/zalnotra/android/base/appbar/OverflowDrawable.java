/*
 * Wraps another drawable and draws a notification badge over it: the wrapped drawable is drawn
 * first, then, when the count is positive, either a small dot or a larger circle holding the
 * count, placed at pixel offsets from the bounds' center (right and up for positive values). Size,
 * opacity, padding, alpha, bounds, state and color filters are passed on to the wrapped drawable
 * so it lays out and draws in the same rectangle. The two paints are built lazily on first use and
 * read the color and text size fields only at that moment.
 */
package com.zalnotra.android.base.appbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

public class OverflowDrawable extends Drawable {

	/**
	 * Badge styles chosen by the type argument of setShowNotification; any other value draws no
	 * badge at all.
	 */
	private static final int VIEW_DOT = 0;
	private static final int VIEW_NUM = 1;

	private Drawable baseDrawable;

	private int countValue = 0;
	private Paint bgPaint;
	private Paint textPaint;

	private int viewType = VIEW_DOT;
	private int bubbleColor = 0xfff57224;
	private int textColor = 0xffffffff;

	private int dotRadius = 6;
	private int dotOffsetX = 24;
	private int dotOffsetY = 36;

	private int numRadius = 21;
	private int numOffsetX = 21;
	private int numOffsetY = 27;
	private int numTextSize = 24;

	private int innerOffsetText = 0;

	public OverflowDrawable(Drawable drawable) {
		if (drawable != null) {
			// Mutating the wrapped copy keeps tint changes from setBaseDrawableColor on this
			// instance instead of spreading them to other drawables loaded from the same resource.
			baseDrawable = DrawableCompat.wrap(drawable).mutate();
		} else {
			baseDrawable = null;
		}
	}

	private Paint getBubbleBgPaint() {
		if (bgPaint == null) {
			bgPaint = new Paint();
			bgPaint.setColor(bubbleColor);
			bgPaint.setAntiAlias(true);
		}
		return bgPaint;
	}

	private Paint getBubbleTextPaint() {
		if (textPaint == null) {
			textPaint = new Paint();
			textPaint.setColor(textColor);
			textPaint.setAntiAlias(true);
			textPaint.setTextSize(numTextSize);
			textPaint.setTextAlign(Paint.Align.CENTER);

			Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
			// Font top is negative and bottom positive, so this is the shift from baseline to
			// glyph middle; with top -22 and bottom 6 it is -8, and drawing at cY + 8 centers the
			// text on the circle.
			innerOffsetText = (int) ((fontMetrics.top + fontMetrics.bottom) / 2);
		}
		return textPaint;
	}

	public void setShowNotification(int num, int type) {
		countValue = num;
		viewType = type;
	}

	public void setBubbleColor(int color) {
		bubbleColor = color;
	}

	public void setNumRadius(int radius) {
		this.numRadius = radius;
	}

	public void setNumOffset(int xOffset, int yOffset) {
		this.numOffsetX = xOffset;
		this.numOffsetY = yOffset;
	}

	public void setDotRadius(int radius) {
		this.dotRadius = radius;
	}

	public void setDotOffset(int xOffset, int yOffset) {
		this.dotOffsetX = xOffset;
		this.dotOffsetY = yOffset;
	}

	public void setNumTextSize(int textSize) {
		this.numTextSize = textSize;
	}

	public void setBaseDrawableColor(int color) {
		Drawable wrappedDrawable = baseDrawable;
		if (wrappedDrawable != null) {
			DrawableCompat.setTint(wrappedDrawable, color);
			invalidateSelf();
		}
	}

	@Override
	public void draw(@NonNull Canvas canvas) {
		baseDrawable.draw(canvas);

		// With default offsets and bounds 0,0,96,96 the dot lands at (72, 12); a count of zero or
		// less draws nothing beyond the base drawable.
		if (countValue > 0 && viewType == VIEW_DOT) {
			Rect bounds = getBounds();
			int centerX = bounds.centerX();
			int centerY = bounds.centerY();

			int cX = centerX + dotOffsetX;
			int cY = centerY - dotOffsetY;
			canvas.save();
			canvas.drawCircle(cX, cY, dotRadius, getBubbleBgPaint());
			canvas.restore();
		} else if (countValue > 0 && viewType == VIEW_NUM) {
			Rect bounds = getBounds();
			int centerX = bounds.centerX();
			int centerY = bounds.centerY();
			int cX = centerX + numOffsetX;
			int cY = centerY - numOffsetY;
			canvas.save();
			canvas.drawCircle(cX, cY, numRadius, getBubbleBgPaint());

			// Counts above 99 are shown as "99+" to keep the label short inside the fixed circle
			// radius.
			String showNum = countValue > 99 ? "99+" : String.valueOf(countValue);
			// Must be fetched before drawText, because creating the paint is what sets
			// innerOffsetText.
			Paint bubbleTextPaint = getBubbleTextPaint();
			canvas.drawText(showNum, cX, cY - innerOffsetText, bubbleTextPaint);
			canvas.restore();
		}
	}

	@Override
	public int getIntrinsicHeight() {
		return baseDrawable.getIntrinsicHeight();
	}

	@Override
	public int getIntrinsicWidth() {
		return baseDrawable.getIntrinsicWidth();
	}

	@Override
	public int getOpacity() {
		return baseDrawable.getOpacity();
	}

	@Override
	public boolean getPadding(@NonNull Rect padding) {
		return baseDrawable.getPadding(padding);
	}

	@Override
	public void setAlpha(int alpha) {
		baseDrawable.setAlpha(alpha);
	}

	@Override
	public void setBounds(int left, int top, int right, int bottom) {
		super.setBounds(left, top, right, bottom);
		// Keeping both bounds equal makes the badge offsets, taken from this drawable's bounds,
		// line up with the base drawing.
		baseDrawable.setBounds(left, top, right, bottom);
	}

	@Override
	public void setBounds(@NonNull Rect bounds) {
		super.setBounds(bounds);
		baseDrawable.setBounds(bounds);
	}

	@Override
	public void setChangingConfigurations(int configs) {
		super.setChangingConfigurations(configs);
		baseDrawable.setChangingConfigurations(configs);
	}

	@Override
	public void setColorFilter(int color, @NonNull PorterDuff.Mode mode) {
		super.setColorFilter(color, mode);
		baseDrawable.setColorFilter(color, mode);
	}

	@Override
	public void setColorFilter(@Nullable ColorFilter colorFilter) {
		Drawable wrappedDrawable = baseDrawable;
		if (wrappedDrawable != null) {
			wrappedDrawable.setColorFilter(colorFilter);
		}
	}

	@Override
	public boolean setState(@NonNull int[] stateSet) {
		baseDrawable.setState(stateSet);
		// Returns this wrapper's own state-change result, not the wrapped drawable's.
		return super.setState(stateSet);
	}
}
