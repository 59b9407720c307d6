/*
 * Draws an indeterminate horizontal progress bar as two moving segments, tail then lead, over an
 * optional dimmed track. The constructor sizes the bar from screen density and hands leadTransform
 * and tailTransform to the two animators, so the animators and onDraw share those two objects.
 * onDraw maps a fixed virtual space to whatever size it is given, so every rectangle and transform
 * here is in virtual units, not pixels.
 */
package com.alibaba.felin.core.progress.horizontal;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.Keep;

import shared.felin.core.widget.progress.drawable.BaseIndeterminateProgressDrawable;
import shared.felin.core.widget.progress.drawable.HorizontalProgressAnimators;
import shared.felin.core.widget.progress.drawable.ShowTrackDrawable;
import shared.felin.core.widget.progress.drawable.ThemeUtils;

public class IndeterminateHorizontalProgressDrawable extends BaseIndeterminateProgressDrawable implements ShowTrackDrawable {

    /**
     * The virtual space is 360 units wide and centred on zero; the thin bar is 2 units high, the
     * thick one 10, and a segment at scale 1 is 288 units wide.
     */
    public static final RectF THIN_FULL_BOUNDS = new RectF(-180f, -1f, 180f, 1f);
    public static final RectF THICK_FULL_BOUNDS = new RectF(-180f, -5f, 180f, 5f);
    public static final RectF SEGMENT_BOUNDS = new RectF(-144f, -1f, 144f, 1f);

    public static final RectTransformX LEAD_START_TRANSFORM = new RectTransformX(-522.6f, 0.1f);
    public static final RectTransformX TAIL_START_TRANSFORM = new RectTransformX(-197.6f, 0.1f);

    public int compactHeight;
    public int expandedHeight;

    public boolean showTrack = true;
    public float trackAlphaFactor;

    /**
     * Copies keep the shared start constants unchanged while these instances change.
     */
    public RectTransformX leadTransform = new RectTransformX(LEAD_START_TRANSFORM);
    public RectTransformX tailTransform = new RectTransformX(TAIL_START_TRANSFORM);

    public IndeterminateHorizontalProgressDrawable(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // With density 2, compact is round(6.4) = 6 px and expanded is 32 px.
        compactHeight = Math.round(3.2f * density);
        expandedHeight = Math.round(16f * density);
        // The theme's disabled alpha scales the track's alpha in onDraw.
        trackAlphaFactor = ThemeUtils.getFloatFromAttrRes(android.R.attr.disabledAlpha, context);
        animators = new Animator[]{
                HorizontalProgressAnimators.createLeadTransformAnimator(leadTransform),
                HorizontalProgressAnimators.createTailTransformAnimator(tailTransform)
        };
    }

    @Override
    public void onPreparePaint(Paint paint) {
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas, int width, int height, Paint paint) {
        RectF fullBounds;
        if (expanded) {
            fullBounds = THICK_FULL_BOUNDS;
        } else {
            fullBounds = THIN_FULL_BOUNDS;
        }

        // Width 720 and height 6 in thin mode give scale 2 by 3. The translate runs in scaled
        // units, so +180 moves the rectangle from -180..180 onto 0..720.
        canvas.scale(width / fullBounds.width(), height / fullBounds.height());
        canvas.translate(fullBounds.width() / 2, fullBounds.height() / 2);

        if (showTrack) {
            // Alpha 255 with factor 0.5 gives round(127.5) = 128; full alpha is restored
            // afterwards so the segments are not dimmed.
            paint.setAlpha(Math.round(alpha * trackAlphaFactor));
            drawTrack(canvas, paint);
            paint.setAlpha(alpha);
        }

        // The lead segment is drawn last, so it sits on top where the two overlap.
        drawSegment(canvas, tailTransform, paint);
        drawSegment(canvas, leadTransform, paint);
    }

    @Override
    public int getIntrinsicHeight() {
        return expanded ? expandedHeight : compactHeight;
    }

    @Override
    public boolean getShowTrack() {
        return showTrack;
    }

    @Override
    public void setShowTrack(boolean showTrack) {
        // Only a real change triggers a redraw.
        if (this.showTrack != showTrack) {
            this.showTrack = showTrack;
            invalidateSelf();
        }
    }

    /**
     * Holds a segment's horizontal offset and width scale, both in virtual units.
     */
    public static class RectTransformX {

        public float translateX;
        public float scaleX;

        public RectTransformX(float translateX, float scaleX) {
            this.translateX = translateX;
            this.scaleX = scaleX;
        }

        public RectTransformX(RectTransformX source) {
            translateX = source.translateX;
            scaleX = source.scaleX;
        }

        @Keep
        public void setTranslateX(float translateX) {
            this.translateX = translateX;
        }

        @Keep
        public void setScaleX(float scaleX) {
            this.scaleX = scaleX;
        }
    }

    public static void drawTrack(Canvas canvas, Paint paint) {
        // The track always uses the thin rectangle, so in expanded mode it fills 2 of the 10
        // virtual units of height.
        canvas.drawRect(THIN_FULL_BOUNDS, paint);
    }

    public static void drawSegment(Canvas canvas, RectTransformX segmentTransform, Paint paint) {
        // Saving and then restoring to the saved count keeps one segment's transform from carrying
        // into the next draw. Scaling after the translate keeps the segment centred on translateX:
        // at the start values (-522.6, 0.1) it spans -537..-508, wholly left of the visible
        // -180..180.
        int saved = canvas.save();
        canvas.translate(segmentTransform.translateX, 0);
        canvas.scale(segmentTransform.scaleX, 1);
        canvas.drawRect(SEGMENT_BOUNDS, paint);
        canvas.restoreToCount(saved);
    }

}
