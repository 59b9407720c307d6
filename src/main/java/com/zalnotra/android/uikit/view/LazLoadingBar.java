/*
 * A segment a quarter of the view's width slides from the left edge to the right once a second;
 * each frame of the endless animation stores its fraction in progress and redraws.
 */
package com.zalnotra.android.uikit.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

/**
 * The kit's loading bar: a short segment that runs along the bar while loading and stands still
 * when the loading stops.
 */
public class LazLoadingBar extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    public float progress;

    public LazLoadingBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#F57224"));
        animator.setDuration(1000);
        // Repeats until cancelled, and each repeat starts again at 0, so the segment jumps back to
        // the left.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void startLoadingAnimaton() {
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopLoadingAnimation() {
        // cancel leaves progress at its last value, so the segment stays where it stopped.
        animator.cancel();
    }

    public boolean isLoading() {
        return animator.isStarted();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoadingAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float segment = getWidth() / 4f;
        // For example, width 400 gives a 100-pixel segment; progress 0.5 puts it from 150 to 250,
        // and progress 1 from 300 to 400.
        float left = (getWidth() - segment) * progress;
        canvas.drawRect(left, 0, left + segment, getHeight(), paint);
    }
}
