/*
 * A round check marker that can show a tick or a number while checked. Colors, border, radius,
 * type and text style come from XML attributes, and sizes default to dp values scaled by screen
 * density. onMeasure forces a square size. onDraw draws either the checked background with a tick
 * or number, or a filled and stroked circle with a tick when unchecked. The setters change the
 * checked state, the number or the type and redraw, and several of them can play a short scale-up
 * bubble animation.
 */
package com.taobao.android.pissarro.album.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.alibaba.icbu.app.aliexpress.seller.R;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class CheckableView extends View implements Checkable {
    /**
     * These sizes are in dp and are multiplied by mDensity before use; e.g. at density 2 the view
     * defaults to 60 px.
     */
    private static final int    DEFAULT_VIEW_SIZE          = 30;
    private static final int    CONTENT_SIZE               = 16;
    private static final float  DEFAULT_STROKE_WIDTH       = 1.5f;
    public static final int     DEFAULT_RADIUS             = 10;
    public static final int     DEFAULT_TEXT_SIZE          = 14;
    private float               mDensity;
    private Paint               mStrokePaint;
    private Paint               mDefaultBgPaint;
    private Paint               mCheckBgPaint;
    private TextPaint           mTextPaint;
    private Drawable            mCheckDrawable;
    private Drawable            mCheckedBgDrawable;
    private boolean             mChecked;
    private boolean             mEnabled                   = true;
    private Rect                mCheckRect;
    private float               mBorderWidth;
    private int                 mBorderColor               = Color.WHITE;
    private int                 mCheckBackgroundColor      = Color.parseColor("#ff5000");
    private int                 mUnCheckbgColor            = Color.parseColor("#66000000");

    /**
     * 元素类型，0：对号（默认）；1：数字；
     */
    private int                 mType;
    public static final int     TYPE_NORMAL                = 0;
    public static final int     TYPE_NUMBER                = 1;

    // 类型为1时的属性
    private int                 mTextColor;
    private int                 mTextSize;
    private int                 mRadius;
    /**
     * -1 means there is no number to draw; unchecking resets the number to this value.
     */
    private int                 mNumber                    = -1;

    public CheckableView(Context context) {
        this(context, null);
    }

    public CheckableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = context.getResources().getDisplayMetrics().density;

        // The indices used below follow the order of this array, so index 5 is the text color and
        // index 6 the text size, not the reverse.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[] { R.attr.checkedbgColor,
                                                                             R.attr.piso_borderColor,
                                                                             R.attr.piso_borderWidth,
                                                                             R.attr.piso_radius,
                                                                             R.attr.piso_type,
                                                                             R.attr.textColor,
                                                                             R.attr.textSize,
                                                                             R.attr.unCheckbgColor });
        mBorderColor = array.getColor(1, mBorderColor);
        // At density 2 the default border is (int)(2 * 1.5) = 3 px, and the default radius below
        // is 20 px.
        mBorderWidth = array.getDimensionPixelOffset(2, (int) (mDensity * DEFAULT_STROKE_WIDTH));
        mRadius = array.getDimensionPixelOffset(3, (int) (mDensity * DEFAULT_RADIUS));
        mType = array.getInt(4, TYPE_NORMAL);
        mTextSize = array.getDimensionPixelSize(6, (int) (mDensity * DEFAULT_TEXT_SIZE));
        mTextColor = array.getColor(5, Color.WHITE);

        mCheckBackgroundColor = array.getColor(0, mCheckBackgroundColor);
        mUnCheckbgColor = array.getColor(7, mUnCheckbgColor);

        array.recycle();

        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setDither(true);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        mStrokePaint.setStrokeWidth(mBorderWidth);
        mStrokePaint.setColor(mBorderColor);

        mDefaultBgPaint = new Paint();
        mDefaultBgPaint.setAntiAlias(true);
        mDefaultBgPaint.setDither(true);
        mDefaultBgPaint.setStyle(Paint.Style.FILL);
        mDefaultBgPaint.setColor(mUnCheckbgColor);

        mCheckBgPaint = new Paint();
        mCheckBgPaint.setAntiAlias(true);
        mCheckBgPaint.setStyle(Paint.Style.FILL);
        mCheckBgPaint.setColor(mCheckBackgroundColor);
        mCheckBgPaint.setDither(true);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);

        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(),
                R.drawable.pissarro_check, context.getTheme());
        // The tick is tinted with the border color, so it matches the circle outline.
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(mBorderColor));
        mCheckDrawable = drawable;

        mCheckedBgDrawable = getResources().getDrawable(R.drawable.pissarro_checked_bg);
    }

    /**
     * Unlike View's version, AT_MOST returns the default size even when it is larger than the
     * limit; only EXACTLY uses the given size.
     */
    public static int getDefaultSize(int size, int measureSpec) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
        case MeasureSpec.UNSPECIFIED:
            result = size;
            break;
        case MeasureSpec.AT_MOST:
            result = size;
            break;
        case MeasureSpec.EXACTLY:
            result = specSize;
            break;
        }

        return result;
    }

    /**
     * Makes a square of CONTENT_SIZE dp centered in the view and keeps it after the first call.
     * For example, width 60 at density 2 gives padding 30 - 16 = 14, so the rect is 14,14 to
     * 46,46. It uses the width only and relies on the view being square.
     */
    private Rect getTickRect() {
        if (mCheckRect == null) {
            final int side = getWidth();
            final int baseLinePadding = (int) (side / 2 - mDensity * CONTENT_SIZE / 2);
            mCheckRect = new Rect(baseLinePadding, baseLinePadding, side - baseLinePadding, side - baseLinePadding);
        }
        return mCheckRect;
    }

    public int getType() {
        return mType;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Despite the names, left is the center's x and right is the center's y.
        final int left = getWidth() / 2; // 最大外圆的圆心
        final int right = getHeight() / 2; // 最大外圆的圆心
        if (mChecked) {
            // 选中的背景图
            Rect boundsF = new Rect(left - mRadius, right - mRadius, left + mRadius, right + mRadius);
            mCheckedBgDrawable.setBounds(boundsF);
            mCheckedBgDrawable.draw(canvas);

            // 内容部分，目前两种，对号和数字
            if (mType == TYPE_NORMAL) {
                mCheckDrawable.setBounds(getTickRect());
                mCheckDrawable.draw(canvas);
            } else if (mType == TYPE_NUMBER) {
                // A number type with no number set draws only the background.
                if (mNumber != -1) {
                    String strNumber = String.valueOf(mNumber);
                    // Centers the text using the canvas size: x is half the spare width, and the
                    // baseline is (height - descent - ascent) / 2. Ascent is negative, so the
                    // text's vertical middle lands on the center.
                    int i = (int) (canvas.getWidth() -
                            mTextPaint.measureText(strNumber)) /2;
                    int j = (int) (canvas.getHeight() -
                            mTextPaint.descent() -
                            mTextPaint.ascent()) /2;
                    canvas.drawText(strNumber, i, j, mTextPaint);
                }
            }
        } else {
            // Unchecked draws the fill first and then the border over it, with the tick on top,
            // whatever the type.
            canvas.drawCircle(left, right, mRadius, mDefaultBgPaint);
            canvas.drawCircle(left, right, mRadius, mStrokePaint);
            mCheckDrawable.setBounds(getTickRect());
            mCheckDrawable.draw(canvas);
        }

        // Disabled views are shown at half opacity.
        setAlpha(mEnabled ? 1.0f : 0.5f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = (int) (DEFAULT_VIEW_SIZE * mDensity);

        int width = getDefaultSize(defaultSize, widthMeasureSpec);
        int height = getDefaultSize(defaultSize, heightMeasureSpec);

        // Uses the larger of the two measured sides for both, so the view is always square.
        width = Math.max(width, height);
        height = width;
        setMeasuredDimension(width, height);
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
        // 选中取消的时候清空number
        if (!checked) {
            mNumber = -1;
        }
    }

    /**
     * The animation plays only on a change from unchecked to checked.
     */
    public void setCheckedWithAnimation(boolean checked) {
        boolean changed = mChecked != checked;
        setChecked(checked);
        if (changed && checked) {
            triggerBubbleAnimation();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (mEnabled != enabled) {
            mEnabled = enabled;
            invalidate();
        }
    }

    /**
     * Checks the view directly, without going through setChecked; setting the same number again
     * neither checks the view nor redraws it.
     */
    public void setNumber(int number) {
        if (mNumber != number) {
            mChecked = true;
            mNumber = number;
            invalidate();
        }
    }

    /**
     * Plays the animation even when the number did not change.
     */
    public void setNumberWithAnimation(int number) {
        setNumber(number);
        triggerBubbleAnimation();
    }

    public void setType(int type) {
        mType = type;
        invalidate();
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
        if (mChecked) {
            triggerBubbleAnimation();
        }
    }

    public void triggerBubbleAnimation() {
        // Fourteen keyframes over 250 ms: the view grows from half size to 1.3 times, then settles
        // back to 1.
        float[] scalePoint = { 0.5F, 0.6F, 0.7F, 0.8F, 0.9F, 1F, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1f };
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", scalePoint);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", scalePoint);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(250);
        animatorSet.start();
    }
}
