/*
 * Draws a row of text parts, three "00" at first, separated by colons, optionally each on a
 * rounded background with an optional border. The constructor turns styled attributes into three
 * Paints: digits, colons and backgrounds. getContentWidth measures the parts and sets
 * separatorWidth, which draw then uses for spacing, so a measure pass must come before a correct
 * draw. The countDownTimer field is cancelled only in finalize.
 */
package com.alibaba.felin.core.countdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;

import com.alibaba.icbu.app.aliexpress.seller.R;

import java.util.ArrayList;
import java.util.List;

public class FelinCountDownView extends View {
    public PlaceholderCountDownTimer countDownTimer;

    /**
     * Has zero duration and interval and empty callbacks. The protected constructor limits
     * creation to subclasses and the same package.
     */
    public static class PlaceholderCountDownTimer extends CountDownTimer {

        protected PlaceholderCountDownTimer() {
            super(0, 0);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Reused by draw for each part's background rectangle. Top and bottom always span the full
     * measured height.
     */
    public Rect bounds = new Rect();
    public Paint backgroundPaint;
    public Paint textPaint;
    public Paint splitPaint;
    public List<String> timeParts = new ArrayList<>();

    /**
     * Pixel padding on each side of every part, also added above and below the text height.
     */
    public int textGap = 0;
    public float separatorWidth = 0.0F;
    public int cornerSize;
    public int textColor;
    public int splitTextColor;
    public int textBackgroundColor;
    public int textSize;
    public boolean showTextBackground;

    public FelinCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public FelinCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.bold, R.attr.cdv_cornerSize, R.attr.fontFamily, R.attr.showTextBackground, R.attr.splitTextColor, R.attr.textBackground, R.attr.textColor, R.attr.textGap, R.attr.textSize});

        // The colors are ARGB ints. The background default is parsed from the hex string.
        textBackgroundColor = typedArray.getColor(5, Color.parseColor("#e62e04"));
        showTextBackground = typedArray.getBoolean(3, false);
        boolean isBold = typedArray.getBoolean(0, false);
        textColor = typedArray.getColor(6, getResources().getColor(android.R.color.white));
        splitTextColor = typedArray.getColor(4, textColor);
        String fontFamily = typedArray.getString(2);
        // Size, corner and gap are read as pixels.
        textSize = typedArray.getDimensionPixelSize(8, getResources().getDimensionPixelOffset(R.dimen.countdown_textSize));

        cornerSize = typedArray.getDimensionPixelSize(1, getResources().getDimensionPixelOffset(R.dimen.countdown_view_corner));
        // Defaults to 2dp in pixels, for example 4 at density 2.
        textGap = typedArray.getDimensionPixelSize(7, (int) dpToPx(context, 2));

        typedArray.recycle();

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(textBackgroundColor);
        backgroundPaint.setTextSize((float) textSize);
        backgroundPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize((float) textSize);
        textPaint.setAntiAlias(true);
        if (isBold) {
            textPaint.setFakeBoldText(true);
        }

        if (fontFamily != null) {
            textPaint.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
        }

        splitPaint = new Paint();
        splitPaint.setColor(splitTextColor);
        splitPaint.setTextSize((float) textSize);
        splitPaint.setAntiAlias(true);
        if (isBold) {
            splitPaint.setFakeBoldText(true);
        }

        if (fontFamily != null) {
            splitPaint.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
        }

        // Three placeholders give the first measure and draw a non-zero width.
        for (int i = 0; i < 3; ++i) {
            timeParts.add("00");
        }

    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public final int getTextHeight() {
        // Uses the ascent size plus one gap above and one below; descent is not counted. For
        // example, ascent -30 and gap 4 give 38.
        return (int) Math.abs(textPaint.getFontMetrics().ascent) + 2 * textGap;
    }

    public final int getContentWidth() {
        int partsSize = timeParts.size();
        if (partsSize == 0) {
            return 0;
        }

        int textWidthSum = 0;

        for (int i = 0; i < timeParts.size(); ++i) {
            String content = timeParts.get(i);
            int width = (int) textPaint.measureText(content);
            textWidthSum += width;
        }

        // The larger of the colon width and a quarter of ("22" plus two gaps). For example, "22"
        // at 40, gap 4 and colon 10 give max(10, 12) = 12.
        separatorWidth = Math.max(textPaint.measureText(":"), (textPaint.measureText("22") + 2 * textGap) / 4);
        // separatorWidth is cast before multiplying. For example, three parts of 40 each with
        // separator 12 and gap 4 give 120 + 24 + 24 + 8 = 176.
        return textWidthSum + (int) separatorWidth * (partsSize - 1) + partsSize * 2 * textGap + 8;
    }




    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int contentWidth = getContentWidth();
        // Under EXACTLY or UNSPECIFIED the width is at least the spec size. Under AT_MOST the
        // content width is used even if it exceeds the limit.
        if (widthSpecMode != MeasureSpec.AT_MOST) {
            contentWidth = Math.max(contentWidth, widthSpecSize);
        }

        int contentHeightSpec = heightMeasureSpec;
        // Unless the parent fixes the height, it becomes getTextHeight().
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            contentHeightSpec = MeasureSpec.makeMeasureSpec(getTextHeight(), MeasureSpec.EXACTLY);
        }

        int contentWidthSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
        super.onMeasure(contentWidthSpec, contentHeightSpec);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (timeParts.size() == 0) {
            return;
        }
        int height = getMeasuredHeight();
        canvas.save();
        bounds.top = 0;
        bounds.bottom = height;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // baseline offset that centers the text vertically
        float half = ((float) height - fm.bottom + fm.top) / 2.0F - fm.top;
        canvas.translate(0.0F, half);
        // Starting at textGap puts the first background's left edge at 0.
        float drawX = textGap;
        for (int i = 0; i < timeParts.size(); i++) {
            String content = timeParts.get(i);
            float textWidth = textPaint.measureText(content);
            float splitWidth = textPaint.measureText(":");
            // separatorWidth for ":"
            float startX = (separatorWidth - splitWidth) / 2;
            if (showTextBackground) {
                backgroundPaint.setStrokeWidth(1);
                backgroundPaint.setStyle(Paint.Style.STROKE);
                // The stroke pass uses borderColor, and a value of 0 skips the border.
                backgroundPaint.setColor(this.borderColor);
                bounds.left = (int) drawX - textGap;
                bounds.right = bounds.left + (int) textWidth + 2 * textGap;
                RectF rectF = new RectF(bounds);
                // Moves back to view coordinates so the rectangles use bounds (0 to height), then
                // returns to the baseline afterwards.
                canvas.translate(0.0F, -half);
                if (borderColor != 0) {
                    canvas.drawRoundRect(rectF, (float) cornerSize, (float) cornerSize, backgroundPaint);
                }
                backgroundPaint.setStyle(Paint.Style.FILL);
                backgroundPaint.setStrokeWidth(0);
                backgroundPaint.setColor(textBackgroundColor);
                // The fill is inset 1 px so it sits inside the border stroke.
                canvas.drawRoundRect(new RectF((float) bounds.left + 1, (float) bounds.top + 1, (float) bounds.right - 1, (float) bounds.bottom - 1), (float) cornerSize, (float) cornerSize, backgroundPaint);
                canvas.translate(0.0F, half);
            }
            canvas.drawText(content, drawX, 0.0F, textPaint);
            if (i != timeParts.size() - 1) {
                if (showTextBackground) {
                    backgroundPaint.setStyle(Paint.Style.FILL);
                    backgroundPaint.setStrokeWidth(0);
                    backgroundPaint.setColor(borderColor);
                    // The colon starts after the part's right gap and is raised above the baseline
                    // by half / 12.
                    canvas.drawText(":", drawX + textWidth + textGap + startX,
                            -half / 12,
                            splitPaint);
                } else {
                    canvas.drawText(":", drawX + textWidth + textGap + startX,
                            -half / 12,
                            splitPaint);
                }
            }
            // Each step is text, gap, separator and gap. This matches the terms summed in
            // getContentWidth, so the row fits the measured width.
            drawX += textWidth + textGap + separatorWidth + textGap;
        }
        canvas.restore();
        canvas.save();
        canvas.translate((float) height, half);
    }



    public void setTextSize(float size) {
        if (size < 0) {
            return;
        }
        // Treats size as dp, for example 12 at density 2 gives 24 px. A non-positive density falls
        // back to 160.
        float mDensity = getResources().getDisplayMetrics().density;
        if (!(mDensity > 0)) {
            mDensity = 160;
        }
        int dpValue = (int) (size * mDensity + 0.5f);
        // Nothing changes unless the rounded pixel size differs.
        if (this.textSize != dpValue) {
            this.textSize = dpValue;
            textPaint.setTextSize(dpValue);
            splitPaint.setTextSize(this.textSize);
            if (showTextBackground) {
                backgroundPaint.setTextSize(this.textSize);
            }
            // The size sets the view's width, height and separatorWidth, so it is measured again.
            requestLayout();
            postInvalidate();
        }

    }

    public void setTextColor(@ColorInt int textColor) {
        if (this.textColor != textColor) {
            this.textColor = textColor;
            textPaint.setColor(textColor);
            postInvalidate();
        }

    }

    public void setSplitTextColor(@ColorInt int splitTextColor) {
        if (this.splitTextColor != splitTextColor) {
            this.splitTextColor = splitTextColor;
            splitPaint.setColor(splitTextColor);
            postInvalidate();
        }

    }

    public void setTextBackgroundColor(@ColorInt int textBackgroundColor) {
        // Turns backgrounds on even when the color is unchanged, though that alone posts no
        // redraw.
        showTextBackground = true;
        if (this.textBackgroundColor != textBackgroundColor) {
            this.textBackgroundColor = textBackgroundColor;
            backgroundPaint.setColor(textBackgroundColor);
            postInvalidate();
        }

    }

    @Override
    public void finalize() throws Throwable {
        // The timer is cancelled only when the view is finalized. Exceptions from cancel or
        // super.finalize are printed and swallowed.
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            super.finalize();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Defaults to 0, which draw treats as no border.
     */
    public int borderColor;

    public int getmBorderColor() {
        return borderColor;
    }

    /**
     * Posts no redraw, so the new color shows on the next draw.
     */
    public void setmBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }
}
