/*
 * Draws fading edges for a host view by painting alpha gradients over its content with DST_OUT,
 * which erases content wherever the gradient is opaque. The host implements FadingEdgeHost to
 * expose its geometry, padding, scroll, edge strengths and two drawing callbacks. initAttributes
 * or the setters fill in gravity, length, the alpha range and per-edge padding. ensurePaint
 * creates the paint, matrix and shader once both a fading gravity and a positive length exist, and
 * updateShader rebuilds the gradient whenever it is marked dirty. drawEdges wraps one content or
 * child draw in an offscreen layer and then erases a strip along each enabled edge.
 */
package com.alibaba.aliexpress.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.resources.ResourceIds2;

/**
 * Draws fading edges over the content of a host view.
 */
public final class FadingEdgeHelper {

    /**
     * Enabled edges as Gravity bits; drawEdges resolves START and END against the host's layout
     * direction at draw time, and 0 disables every edge.
     */
    public int gravity = 0;
    /**
     * When true, each enabled edge uses strength 1 instead of the strength reported by the host.
     */
    public boolean forceFullStrength = false;

    /**
     * Alpha at the outer and inner ends of the default gradient, from 0 to 255; with 255 and 0,
     * content is fully erased at the edge and fully visible at the inner end.
     */
    public int startAlpha = 255;
    public int endAlpha = 0;
    /**
     * Custom gradient that is used only while both arrays are non-null; setAlphaRange clears both.
     */
    public int[] gradientColors;
    public float[] gradientPositions;

    /**
     * Unit gradient running from y=0 to y=1, stretched and placed for each edge through
     * gradientMatrix.
     */
    public Shader shader;
    public Paint paint;
    public Matrix gradientMatrix;
    /**
     * paintReady means paint and gradientMatrix exist; shaderDirty asks updateShader to rebuild,
     * which it does only once paintReady is set.
     */
    public boolean paintReady = false;
    public boolean shaderDirty = false;

    /**
     * Extra inset of the fade strips inside the padded content, in pixels. left and right hold the
     * start and end values, so drawEdges swaps them in RTL.
     */
    public int left;
    public int top;
    public int right;
    public int bottom;

    /**
     * Nominal depth of each fade in pixels; drawEdges draws straight through when it is 0.
     */
    public int fadingEdgeLength;

    public final FadingEdgeHost host;

    public FadingEdgeHelper(FadingEdgeHost v) {
        this.host = v;
    }

    /**
     * Callbacks the helper needs from its view: the edge strengths, the usual View geometry
     * getters, and two ways to draw what lies under the fade.
     */
    public interface FadingEdgeHost {
        /**
         * Returns the strength of the top fading edge.
         */
        float getTopFadingEdgeStrength();

        /**
         * Returns the strength of the bottom fading edge.
         */
        float getBottomFadingEdgeStrength();

        /**
         * Returns the strength of the left fading edge.
         */
        float getLeftFadingEdgeStrength();

        /**
         * Returns the strength of the right fading edge.
         */
        float getRightFadingEdgeStrength();

        /**
         * Returns the layout direction -- either View.LAYOUT_DIRECTION_LTR
         * or View.LAYOUT_DIRECTION_RTL.
         */
        int getLayoutDirection();

        /* Begin access to View */

        void invalidate();

        int getScrollX();

        int getScrollY();

        int getLeft();

        int getTop();

        int getRight();

        int getBottom();

        int getPaddingLeft();

        int getPaddingTop();

        int getPaddingRight();

        int getPaddingBottom();

        /**
         * When true, drawEdges adds the four padding offsets to the clip rectangle.
         */
        boolean isPaddingOffsetRequired();

        int getLeftPaddingOffset();

        int getRightPaddingOffset();

        int getTopPaddingOffset();

        int getBottomPaddingOffset();

        /**
         * drawContent is used when the host's own content is faded; drawChild2 draws one child,
         * and its result becomes the result of drawEdges.
         */
        void drawContent(@NonNull Canvas canvas);

        boolean drawChild2(@NonNull Canvas canvas, @Nullable View child, long drawingTime);
    }

    @Retention(value = RetentionPolicy.SOURCE)
    public @interface GravityFlag {
    }

    /**
     * Set the gravity flag to enable a horizontal fading edge effect.
     *
     * @param enable if true, or the horizontal gravity bits into the fading edges,
     *               otherwise keep only the vertical gravity bits.
     */
    public void setFillHorizontal(boolean enable) {
        if (enable) {
            // RELATIVE_HORIZONTAL_GRAVITY_MASK contains both the START and END bits, so both side
            // edges turn on.
            setGravity(gravity | Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        } else {
            // Masking with the vertical mask removes every horizontal bit, for example TOP|START
            // becomes TOP.
            setGravity(gravity & Gravity.VERTICAL_GRAVITY_MASK);
        }
    }

    /**
     * Set the gravity flag to enable a vertical fading edge effect.
     *
     * @param enable if true, or the vertical gravity bits into the fading edges,
     *               otherwise keep only the horizontal gravity bits.
     */
    public void setFillVertical(boolean enable) {
        if (enable) {
            // VERTICAL_GRAVITY_MASK is TOP|BOTTOM, so both the top and bottom edges turn on.
            setGravity(gravity | Gravity.VERTICAL_GRAVITY_MASK);
        } else {
            setGravity(gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        }
    }


    public final void updateShader() {
        // Does nothing before ensurePaint has run, so setters can call it freely; ensurePaint
        // builds the first gradient itself.
        if (paintReady && shaderDirty) {
            shaderDirty = false;
            if (hasColors()) {
                shader = new LinearGradient(0, 0, 0, 1, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
            } else {
                // Shifting into the top byte gives a black color carrying only alpha, which is all
                // that DST_OUT uses.
                shader = new LinearGradient(0, 0, 0, 1, startAlpha << 24, endAlpha << 24, Shader.TileMode.CLAMP);
            }
            paint.setShader(shader);
        }
    }

    /**
     * isDrawFadeContent chooses between drawing the host's content and drawing one child. The
     * result is true for content, otherwise whatever drawChild2 returns.
     */
    public final boolean drawEdges(boolean isDrawFadeContent, @NonNull Canvas canvas, @Nullable View child, long drawingTime) {
        boolean fadingTop, fadingBottom, fadingLeft, fadingRight;
        float topStrength, bottomStrength, leftStrength, rightStrength;

        boolean isFadingRtl = host.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        // Full-mask tests: FILL_VERTICAL (0x70) passes both, CENTER_VERTICAL (0x10) passes
        // neither, and for the sides only the relative START and END values match, so an absolute
        // LEFT (0x03) fails.
        fadingTop = (gravity & Gravity.TOP) == Gravity.TOP;
        fadingBottom = (gravity & Gravity.BOTTOM) == Gravity.BOTTOM;

        // In RTL the start edge is on the right and the end edge on the left
        if (isFadingRtl) {
            fadingRight = (gravity & Gravity.START) == Gravity.START;
            fadingLeft = (gravity & Gravity.END) == Gravity.END;
        } else {
            fadingRight = (gravity & Gravity.END) == Gravity.END;
            fadingLeft = (gravity & Gravity.START) == Gravity.START;
        }


        final int saveCount;
        boolean more = false;
        final int length = fadingEdgeLength;

        // With nothing to fade, the draw goes straight through without allocating a layer.
        if (length == 0 || !(fadingTop || fadingBottom || fadingLeft || fadingRight)) {
            if (isDrawFadeContent) {
                host.drawContent(canvas);
                return true;
            } else {
                return host.drawChild2(canvas, child, drawingTime);
            }
        }

        if (fadingTop) {
            if (forceFullStrength) {
                topStrength = 1.f;
            } else {
                // The host's strength is clamped to 0..1. An edge survives only if its scaled fade
                // is more than one pixel: strength 0.02 with length 40 gives 0.8, so the edge is
                // dropped.
                topStrength = Math.max(0f, Math.min(1f, host.getTopFadingEdgeStrength()));
            }
            if (topStrength * length > 1.f) {
                fadingTop = true;
            } else {
                fadingTop = false;
            }
        } else {
            topStrength = 0.f;
        }

        if (fadingBottom) {
            if (forceFullStrength) {
                bottomStrength = 1.f;
            } else {
                bottomStrength = Math.max(0f, Math.min(1f, host.getBottomFadingEdgeStrength()));
            }
            if (bottomStrength * length > 1.f) {
                fadingBottom = true;
            } else {
                fadingBottom = false;
            }
        } else {
            bottomStrength = 0.f;
        }

        if (fadingLeft) {
            if (forceFullStrength) {
                leftStrength = 1.f;
            } else {
                leftStrength = Math.max(0f, Math.min(1f, host.getLeftFadingEdgeStrength()));
            }
            if (leftStrength * length > 1.f) {
                fadingLeft = true;
            } else {
                fadingLeft = false;
            }
        } else {
            leftStrength = 0.f;
        }

        if (fadingRight) {
            if (forceFullStrength) {
                rightStrength = 1.f;
            } else {
                rightStrength = Math.max(0f, Math.min(1f, host.getRightFadingEdgeStrength()));
            }
            if (rightStrength * length > 1.f) {
                fadingRight = true;
            } else {
                fadingRight = false;
            }
        } else {
            rightStrength = 0.f;
        }


        // Every requested edge turned out too faint, so the layer is skipped as above.
        if (!fadingTop && !fadingBottom && !fadingLeft && !fadingRight) {
            if (isDrawFadeContent) {
                host.drawContent(canvas);
                return true;
            } else {
                return host.drawChild2(canvas, child, drawingTime);
            }
        }

        int paddingLeft = host.getPaddingLeft();
        int paddingTop = host.getPaddingTop();
        int paddingRight = host.getPaddingRight();
        int paddingBottom = host.getPaddingBottom();

        final int scrollX = host.getScrollX();
        final int scrollY = host.getScrollY();
        final int left = host.getLeft();
        final int top = host.getTop();
        final int right = host.getRight();
        final int bottom = host.getBottom();

        final int width = right - left;
        final int height = bottom - top;

        final boolean isPaddingOffsetRequired = host.isPaddingOffsetRequired();
        if (isPaddingOffsetRequired) {
            paddingLeft += host.getLeftPaddingOffset();
            paddingTop += host.getTopPaddingOffset();
        }

        // Fade padding moves each strip inward from the content padding; in RTL, left uses the end
        // value and right the start value.
        if (fadingTop) {
            paddingTop += this.top;
        }
        if (fadingBottom) {
            paddingBottom += this.bottom;
        }
        if (isFadingRtl) {
            if (fadingLeft) {
                paddingLeft += this.right;
            }
            if (fadingRight) {
                paddingRight += this.left;
            }
        } else {
            if (fadingLeft) {
                paddingLeft += this.left;
            }
            if (fadingRight) {
                paddingRight += this.right;
            }
        }
        // Clip rectangle in scrolled canvas coordinates; for example, scrollY 100 with paddingTop
        // 10 gives clipTop 110.
        final int clipLeft = scrollX + paddingLeft;
        int clipRight = (scrollX + width - paddingRight);

        final int clipTop = scrollY + paddingTop;
        int clipBottom = (scrollY + height - paddingBottom);

        if (isPaddingOffsetRequired) {
            clipRight += host.getRightPaddingOffset();
            clipBottom += host.getBottomPaddingOffset();
        }

        int fadeLength = length;

        // Clip the fade length if the opposite fades overlap
        if (fadingTop && fadingBottom && clipTop + fadeLength > clipBottom - fadeLength) {
            // For example, clipTop 0, clipBottom 60 and length 40 give 40 > 20, so each strip
            // becomes 30 px and the two meet in the middle.
            fadeLength = (clipBottom - clipTop) / 2;
        }

        // This test uses the possibly reduced value, so the final strip depth is the smallest of
        // the length and whichever halves apply.
        if (fadingLeft && fadingRight && clipLeft + fadeLength > clipRight - fadeLength) {
            fadeLength = (clipRight - clipLeft) / 2;
        }

        // An offscreen layer covering the whole view, so the DST_OUT strips erase only what is
        // drawn into it and not what lies behind the view.
        saveCount = canvas.saveLayer(scrollX, scrollY, scrollX + width, scrollY + height, null);

        if (isDrawFadeContent) {
            host.drawContent(canvas);
            more = true;
        } else {
            more = host.drawChild2(canvas, child, drawingTime);
        }

        if (fadingTop) {
            // The gradient span is length*strength while the strip stays fadeLength deep, so a
            // weaker edge fades over a shorter distance; strength 0.5 with length 40 gives 20 px,
            // and CLAMP holds the end alpha beyond that. The shared shader gets a fresh local
            // matrix before each rectangle.
            gradientMatrix.setScale(1, length * topStrength);
            gradientMatrix.postTranslate(clipLeft, clipTop);
            shader.setLocalMatrix(gradientMatrix);
            paint.setShader(shader);
            canvas.drawRect(clipLeft, clipTop, clipRight, clipTop + fadeLength, paint);
        }

        if (fadingBottom) {
            gradientMatrix.setScale(1, length * bottomStrength);
            // Rotating by 180 makes the gradient run upward, so after the move to clipBottom the
            // start alpha sits on the bottom edge.
            gradientMatrix.postRotate(180);
            gradientMatrix.postTranslate(clipLeft, clipBottom);
            shader.setLocalMatrix(gradientMatrix);
            paint.setShader(shader);
            canvas.drawRect(clipLeft, clipBottom - fadeLength, clipRight, clipBottom, paint);
        }

        if (fadingLeft) {
            gradientMatrix.setScale(1, length * leftStrength);
            // Rotating by -90 maps the gradient's y axis onto +x, so it runs rightward from
            // clipLeft; the right edge uses +90 to run leftward from clipRight.
            gradientMatrix.postRotate(-90);
            gradientMatrix.postTranslate(clipLeft, clipTop);
            shader.setLocalMatrix(gradientMatrix);
            paint.setShader(shader);
            canvas.drawRect(clipLeft, clipTop, clipLeft + fadeLength, clipBottom, paint);
        }

        if (fadingRight) {
            gradientMatrix.setScale(1, length * rightStrength);
            gradientMatrix.postRotate(90);
            gradientMatrix.postTranslate(clipRight, clipTop);
            shader.setLocalMatrix(gradientMatrix);
            paint.setShader(shader);
            canvas.drawRect(clipRight - fadeLength, clipTop, clipRight, clipBottom, paint);
        }

        // Restoring composites the faded layer back onto the host canvas.
        canvas.restoreToCount(saveCount);

        return more;
    }

    public int getHorizontalFadingLength() {
        // Reports the full length whenever any horizontal bit is set, regardless of strength or
        // padding.
        if (isHorizontalFading()) {
            return fadingEdgeLength;
        }
        return 0;
    }

    public int getVerticalFadingLength() {
        if (isVerticalFading()) {
            return fadingEdgeLength;
        }
        return 0;
    }

    public final void ensurePaint() {
        // Runs its body at most once, because paintReady stays true afterwards, and only once both
        // a fading gravity and a positive length exist.
        if (!paintReady && hasFadingGravity()) {
            if (fadingEdgeLength > 0) {
                paintReady = true;
                shaderDirty = true;
                paint = new Paint();
                gradientMatrix = new Matrix();
                shaderDirty = true;
                updateShader();
                // DST_OUT makes each strip erase the layer in proportion to the gradient's alpha.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            }
        }
    }

    public void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray array = context
                .obtainStyledAttributes(attrs, ResourceIds2.FADING_EDGE, defStyleAttr, defStyleRes);
        // Walks only the attributes present in XML or styles, so absent ones keep their current
        // field values; -1 marks padding that was not given.
        final int n = array.getIndexCount();

        int padding = -1;
        int horizontal = -1;
        int vertical = -1;
        int top = -1;
        int bottom = -1;
        int start = -1;
        int end = -1;


        for (int i = 0; i < n; ++i) {
            int attr = array.getIndex(i);

            if (attr == ResourceIds2.FADING_EDGE_PADDING) {
                padding = array.getDimensionPixelSize(attr, -1);
            } else if (attr == ResourceIds2.FADING_EDGE_PADDING_HORIZONTAL) {
                horizontal = array.getDimensionPixelSize(attr, -1);
            } else if (attr == ResourceIds2.FADING_EDGE_PADDING_VERTICAL) {
                vertical = array.getDimensionPixelSize(attr, -1);
            } else if (attr == ResourceIds2.FADING_EDGE_PADDING_TOP) {
                top = array.getDimensionPixelSize(attr, -1);
            } else if (attr == ResourceIds2.FADING_EDGE_PADDING_BOTTOM) {
                bottom = array.getDimensionPixelSize(attr, -1);
            } else if (attr == ResourceIds2.FADING_EDGE_PADDING_START) {
                start = array.getDimensionPixelSize(attr, -1);
            } else if (attr == ResourceIds2.FADING_EDGE_PADDING_END) {
                end = array.getDimensionPixelSize(attr, -1);
            } else if (attr == ResourceIds2.FADING_EDGE_GRAVITY) {
                gravity = array.getInt(attr, Gravity.NO_GRAVITY);
            } else if (attr == ResourceIds2.FADING_EDGE_START_ALPHA) {
                // With base 1, getFraction returns the fraction as written: 50% gives 0.5, and
                // (int) 127.5 is 127.
                startAlpha = (int) (255 * array.getFraction(attr, 1, 1, 1));
            } else if (attr == ResourceIds2.FADING_EDGE_END_ALPHA) {
                endAlpha = (int) (255 * array.getFraction(attr, 1, 1, 0));
            } else if (attr == ResourceIds2.FADING_EDGE_LENGTH) {
                fadingEdgeLength = array.getDimensionPixelSize(attr, 0);
            } else if (attr == ResourceIds2.FADING_EDGE_FORCE_FULL_STRENGTH) {
                forceFullStrength = array.getBoolean(attr, false);
            }
        }

        // Runs after the loop so the paint exists when XML supplies both gravity and length; this
        // method does not invalidate the host.
        ensurePaint();
        array.recycle();

        // A general padding overrides the per-axis ones, which override the per-edge ones
        if (padding >= 0) {
            start = end = top = bottom = padding;
        } else {
            if (horizontal >= 0) {
                start = end = horizontal;
            }
            if (vertical >= 0) {
                top = bottom = vertical;
            }
        }

        // Padding that was never given is still -1 here and clamps to 0; for example,
        // paddingHorizontal 8 alone gives left = right = 8 and top = bottom = 0.
        this.left = Math.max(0, start);
        this.top = Math.max(0, top);
        this.right = Math.max(0, end);
        this.bottom = Math.max(0, bottom);
    }

    /**
     * If set to true, the edge effect will be drawn at full strength
     * regardless of the degree to which the edge is scrolled in
     */
    public boolean isForceFullStrength() {
        return forceFullStrength;
    }

    public void setForceFullStrength(boolean forceFullStrength) {
        if (this.forceFullStrength != forceFullStrength) {
            this.forceFullStrength = forceFullStrength;
            host.invalidate();
        }
    }

    /**
     * Sets the fading edges's starting alpha and ending alpha.
     */
    public void setAlphaRange(@IntRange(from = 0, to = 255) int start, @IntRange(from = 0, to = 255) int end) {
        // Returns early only while no custom colors are active, so a call with the current alphas
        // still drops a custom gradient.
        if (startAlpha == start && endAlpha == end && !hasColors()) {
            return;
        }
        // The range check comes after the early return, so a repeated call with identical values
        // never throws.
        if (start < 0 || start > 255 || end < 0 || end > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        gradientColors = null;
        gradientPositions = null;
        startAlpha = start;
        endAlpha = end;
        shaderDirty = true;
        updateShader();
        host.invalidate();
    }

    /**
     * Set the gravity as used to position the edge effects.
     *
     * @param gravity the gravity value that is or'ed to all edge effects,
     *                only the vertical and horizontal bits are kept.
     */
    public void setGravity(@GravityFlag int gravity) {
        // Keeps only horizontal and vertical bits, so flags such as CLIP_VERTICAL (0x80) are
        // dropped before comparing.
        int finalGravity = gravity & (Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK | Gravity.VERTICAL_GRAVITY_MASK);

        if (this.gravity != finalGravity) {
            this.gravity = finalGravity;
            // Clearing the gravity leaves any existing paint in place; drawEdges then finds no
            // edge and draws straight through.
            if (finalGravity != Gravity.NO_GRAVITY) {
                ensurePaint();
            }
            host.invalidate();
        }
    }

    /**
     * Set the length of the fading edges.
     */
    public void setFadingEdgeLength(int length) {
        // There is no change check, so every call invalidates the host; a length of zero or below
        // makes drawEdges skip the fade.
        fadingEdgeLength = length;
        if (length > 0) {
            ensurePaint();
        }
        host.invalidate();
    }

    /**
     * Set padding of the fading edges. The host is invalidated if there
     * is a change on the padding.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        // Unlike initAttributes, these values are not clamped to zero; left and right are the
        // start and end values that drawEdges swaps in RTL.
        boolean invalidate = false;
        if (this.left != left) {
            this.left = left;
            invalidate = true;
        }
        if (this.top != top) {
            this.top = top;
            invalidate = true;
        }
        if (this.right != right) {
            this.right = right;
            invalidate = true;
        }
        if (this.bottom != bottom) {
            this.bottom = bottom;
            invalidate = true;
        }
        if (invalidate) host.invalidate();
    }

    /**
     * Sets the top and bottom padding of the fading edges.
     */
    public void setVerticalPadding(int top) {
        // Applies one value to both the top and bottom edges, keeping the sides.
        setPadding(left, top, right, top);
    }

    public void setStartAlpha(@IntRange(from = 0, to = 255) int alpha) {
        setAlphaRange(alpha, endAlpha);
    }

    public boolean draw(@NonNull Canvas canvas, @Nullable View child, long drawingTime) {
        // Fades a single child; to fade the host's own content, drawEdges is called with true.
        return drawEdges(false, canvas, child, drawingTime);
    }

    public int getBottomPadding() {
        return bottom;
    }

    public int getRightPadding() {
        return right;
    }

    public int getLeftPadding() {
        return left;
    }

    public int getTopPadding() {
        return top;
    }

    public final boolean hasFadingGravity() {
        // True if any horizontal or vertical bit is set, even one that drawEdges does not match,
        // such as CENTER_VERTICAL.
        return (gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) != 0
                || (gravity & Gravity.VERTICAL_GRAVITY_MASK) != 0;
    }

    public boolean isHorizontalFading() {
        // Resolves START and END to LEFT and RIGHT for the current direction before testing, so
        // any horizontal bit, including CENTER_HORIZONTAL, counts.
        return (Gravity.getAbsoluteGravity(gravity, host.getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK) != 0;
    }

    public final boolean hasColors() {
        // Both arrays must be present; if only one is set, the alpha-range gradient is used
        // instead.
        return gradientColors != null && gradientPositions != null;
    }

    public boolean isVerticalFading() {
        return (gravity & Gravity.VERTICAL_GRAVITY_MASK) != 0;
    }

    public void setEndAlpha(@IntRange(from = 0, to = 255) int alpha) {
        setAlphaRange(startAlpha, alpha);
    }

    /**
     * Set the bottom fading edge's padding.
     */
    public void setBottomPadding(int bottom) {
        setPadding(left, top, right, bottom);
    }

    /**
     * Set the right fading edge's padding.
     */
    public void setRightPadding(int right) {
        setPadding(left, top, right, bottom);
    }

    /**
     * Sets the left and right padding of the fading edges.
     */
    public void setHorizontalPadding(int left) {
        setPadding(left, top, left, bottom);
    }

    /**
     * Set the left fading edge's padding.
     */
    public void setLeftPadding(int left) {
        setPadding(left, top, right, bottom);
    }

    /**
     * Set the top fading edge's padding.
     */
    public void setTopPadding(int top) {
        setPadding(left, top, right, bottom);
    }
}
