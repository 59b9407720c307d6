package com.taobao.qui.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.taobao.qui.R;

public class CeBubble extends View {
    private static final String TEXT_OUT_OF_MAX = "99+";
    private static final int MAX_NUM = 99;

    private static final int DEFAULT_BUBBLE_COLOR = Color.parseColor("#FF3333");
    private static final int DEFAULT_BUBBLE_SIZE = 8;

    private static final int DEFAULT_TEXT_SIZE = 11;
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;

    private static final int TEXT_PADDING_W = 8;
    private static final int TEXT_PADDING_H = 6;

    private String mText;
    private boolean mHideUnread;
    private Paint mBubblePaint;
    private Paint mTextPaint;
    private int mBubbleSize;

    private Rect mRect;
    private RectF mRectF;

    private int mViewWidth;
    private int mViewHeight;

    private Context mContext;

    public CeBubble(Context context) {
        this(context, null);
    }

    public CeBubble(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CeBubble(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBubblePaint = new Paint();
        mTextPaint = new TextPaint();

        mRect = new Rect();
        mRectF = new RectF();
        init(context, attrs);
    }

    /**
     * mContext must be assigned first, because dp2px and sp2px below read it while the attribute
     * defaults are computed.
     */
    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CeBubble);
        int bubbleBg = typedArray.getColor(R.styleable.CeBubble_bubble_color, DEFAULT_BUBBLE_COLOR);
        mBubbleSize = typedArray.getDimensionPixelSize(R.styleable.CeBubble_bubble_size, dp2px(DEFAULT_BUBBLE_SIZE));
        int unread = typedArray.getInt(R.styleable.CeBubble_unread_num, 0);

        int mTextColor = typedArray.getColor(R.styleable.CeBubble_text_color, DEFAULT_TEXT_COLOR);
        int mTextSize = typedArray.getDimensionPixelSize(R.styleable.CeBubble_text_size, sp2px(DEFAULT_TEXT_SIZE));

        typedArray.recycle();

        mBubblePaint.setColor(bubbleBg);
        mBubblePaint.setStyle(Paint.Style.FILL);
        mBubblePaint.setAntiAlias(true);

        // A count of zero or less gives null text, so the view starts as a plain dot.
        mText = getText(unread);

        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureView();
    }

    private void measureView() {
        if (needShowUnread()) {
            mTextPaint.getTextBounds(mText, 0, mText.length(), mRect);
            mViewHeight = mRect.height() + dp2px(TEXT_PADDING_H);
            // One character makes width equal height, so the two end arcs meet as a circle; longer
            // text adds 8dp of horizontal padding to the text width, giving a pill.
            mViewWidth = (mText.length() == 1) ? mViewHeight : mRect.width() + dp2px(TEXT_PADDING_W);
        } else {
            mViewWidth = mViewHeight = mBubbleSize;

        }
        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawContent(canvas);
    }

    /**
     * 未读消息数为0的时候，显示一个发泡圆或者隐藏
     * 大于0的显示一个带数字的发泡矩形圆形。
     */
    private void drawContent(Canvas canvas) {
        if (needShowUnread()) {
            Path path = new Path();

            mRectF.set(0, 0, mViewHeight, mViewHeight);
            path.addArc(mRectF, 90, 180);
            path.lineTo(mViewWidth - (mViewHeight >> 1), 0);

            mRectF.set(mViewWidth - mViewHeight, 0, mViewWidth, mViewHeight);
            path.addArc(mRectF, 270, 180);
            path.lineTo(mViewHeight >> 1, mViewHeight);

            canvas.drawPath(path, mBubblePaint);
            // The baseline sits half the vertical padding above the bottom, which centres glyphs
            // that rest on the baseline, such as digits and "+".
            canvas.drawText(mText, mViewWidth >> 1,
                    mViewHeight - (dp2px(TEXT_PADDING_H) >> 1),
                    mTextPaint);
        } else {
            canvas.drawCircle(mBubbleSize >> 1, mBubbleSize >> 1, mBubbleSize >> 1, mBubblePaint);
        }
    }

    /**
     * 设置未读消息文字
     */
    public void setText(String unread) {
        // Any string is accepted without the 99 cap; null or empty falls back to the dot.
        this.mText = unread;

        // requestLayout is needed because the measured size depends on the text; invalidate
        // redraws it when the size stays the same.
        requestLayout();
        invalidate();
    }

    public void setUnreadNum(long unreadNum) {
        mText = getText(unreadNum);

        requestLayout();
        invalidate();
    }

    public void setUnreadNum(int unreadNum) {
        mText = getText(unreadNum);

        requestLayout();
        invalidate();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hideUnreadNum() {
        // Nothing in this class clears this flag, so after this call only the dot is drawn.
        mHideUnread = true;
        requestLayout();
    }

    private boolean needShowUnread() {
        return !mHideUnread && mText != null && mText.length() > 0;
    }

    /**
     * 未读消息数不合法即<=0的时候返回null
     */
    private String getText(long unreadNum) {
        // For example, 5 gives "5", 100 gives "99+", and 0 or a negative value gives null, which
        // means the dot is drawn.
        if (unreadNum <= 0) {
            return null;
        } else if (unreadNum > MAX_NUM) {
            return TEXT_OUT_OF_MAX;
        }
        return String.valueOf(unreadNum);
    }


    private int sp2px(float sp){
      final float scale = mContext.getResources().getDisplayMetrics().scaledDensity;
      // Adding 0.5 rounds to the nearest pixel, for example 6dp at density 2.75 gives 16.5 + 0.5 =
      // 17px.
      return (int)(sp * scale + 0.5f);
    }

    private int dp2px(float dp){
      final float scale = mContext.getResources().getDisplayMetrics().density;
      return (int)(dp * scale + 0.5f);
    }
}
