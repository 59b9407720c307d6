/*
 * Draws an indeterminate circular progress spinner: a shadowed oval filled with the background
 * color, a disc, a trimmed arc whose ends are fractions of a turn, and an optional arrowhead at
 * the arc's end. The constructor builds a RingState whose setters redraw this drawable through a
 * forwarding callback, sizes everything from density-scaled dimensions, and creates two view
 * animations. start() snapshots the ring and runs the shrink animation if the arc has length. When
 * the shrink ends, it chains into an endlessly repeating rotate animation. The host view runs
 * both, and on each frame they change the shared ring and the drawable's rotation.
 */
package app.spinner;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import java.util.ArrayList;

import app.log3.ScreenUtils;

public class ProgressSpinnerDrawable extends Drawable implements Animatable {
    /**
     * Drives the rotate animation's time linearly; the two half-range interpolators shape the trim
     * curves separately.
     */
    public static final Interpolator ANGLE_INTERPOLATOR = new LinearInterpolator();
    /**
     * Applied to the start trim: it stays still for the first half of each cycle and eases over
     * the second half.
     */
    public static final Interpolator SWEEP_INTERPOLATOR = new SecondHalfInterpolator();
    /**
     * Applied to the end trim: it eases over the first half of each cycle and holds at full for
     * the second.
     */
    public static final Interpolator END_CURVE_INTERPOLATOR = new FirstHalfInterpolator();
    /**
     * Eases the shrink animation's progress in and out.
     */
    public static final Interpolator START_CURVE_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    /**
     * Largest arc growth per cycle, in turns; 0.8 turns is 288 degrees.
     */
    private static final float MAX_PROGRESS_ARC = .8f;
    /**
     * Group rotation steps through 0 to 4; each step adds 720/5 = 144 degrees to the drawable's
     * rotation.
     */
    private static final float NUM_POINTS = 5f;
    /**
     * Default palette of one color, so advanceColor always wraps back to index 0.
     */
    public final int[] COLORS = new int[]{Color.BLACK};
    /**
     * isRunning scans this list for an animation that has started and not ended.
     */
    public final ArrayList<Animation> animations = new ArrayList<Animation>();
    /**
     * Forwards RingState invalidation and scheduling to this drawable, so any ring setter that
     * invalidates triggers a redraw of the whole spinner.
     */
    public final Callback mCallback = new Callback() {
        @Override
        public void invalidateDrawable(Drawable d) {
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(Drawable d, Runnable what, long when) {
            scheduleSelf(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable d, Runnable what) {
            unscheduleSelf(what);
        }
    };
    /**
     * Built by setUp during configure; draw skips it while it is null.
     */
    public ShapeDrawable shadowDrawable;
    /**
     * Host view: the animations are started on it, and setUp switches it to a software layer.
     */
    public View view;
    public Resources resources;
    /**
     * Animations
     */
    public Animation shrinkAnimation;
    /**
     * Degrees the whole ring is rotated about the bounds' center in draw; the rotate animation
     * writes it each frame.
     */
    public float rotation;
    /**
     * Pixel height and width, each a dp value times screen density, reported as the intrinsic
     * height and width.
     */
    public double height;
    public double size;
    public Animation rotateAnimation;
    /**
     * Step counter from 0 to 4, not degrees; the rotate animation turns it into 144-degree steps.
     */
    public float groupRotation;
    /**
     * Background fill used for the shadow oval; setBackgroundColor also gives it to the ring's
     * disc.
     */
    public int color;

    /**
     * Order matters: resources and ring must exist before setSizeType reads display metrics and
     * configures the ring. view must also be set before setUp reads its context. setUp may throw,
     * hence the declared Throwable.
     */
    public ProgressSpinnerDrawable(Context context, View parent) throws Throwable {
        view = parent;
        resources = context.getResources();
        ring = new RingState(mCallback);
        ring.setColors(COLORS);
        // Type 1 selects the 40 dp default size.
        setSizeType(1);
        setupAnimations();
    }

    /**
     * Creates the shadow oval at the drawable's pixel size, with a 3.5 dp blur, no horizontal
     * offset, a 1.75 dp downward offset and translucent black.
     */
    private void setUp(double size) throws Throwable {
        ScreenUtils.initScreenMetrics(view.getContext());
        float elevation = 1.75f;
        float circleMargin = 3.5f;

        int y = ScreenUtils.dpToPx(elevation);
        int x = ScreenUtils.dpToPx(0);
        // Black at alpha 0x1E, which is 30 of 255.
        int shadowColor = 0x1E000000;
        int r = ScreenUtils.dpToPx(circleMargin);

        // size is truncated to whole pixels for the oval's diameter.
        shadowDrawable = new ShapeDrawable(new ShadowShape(r, (int) size));
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, shadowDrawable.getPaint());
        shadowDrawable.getPaint().setShadowLayer(r, x, y, shadowColor);
    }

    /**
     * Drawn in layers: the shadow oval first and unrotated, then the disc, arc and arrow, rotated
     * by rotation degrees about the center. restoreToCount also undoes the extra rotation that
     * drawArrow applies.
     */
    @Override
    public void draw(Canvas canvas) {
        if (shadowDrawable != null) {
            // The oval's inner circle is filled with the background color, so it matches the
            // ring's disc.
            shadowDrawable.getPaint().setColor(color);
            shadowDrawable.draw(canvas);
        }
        final Rect bounds = getBounds();
        final int saveCount = canvas.save();
        canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
        ring.drawRing(canvas, bounds);

        canvas.restoreToCount(saveCount);
    }

    /**
     * Oval drawn as two concentric circles centered in its bounds. The outer circle, of radius
     * diameter/2 + shadowRadius, uses a radial fade; the inner one, of radius diameter/2, uses the
     * paint passed in.
     */
    public class ShadowShape extends OvalShape {
        public RadialGradient gradient;
        public Paint shadowPaint;
        public int shadowRadius;
        public int diameter;

        public ShadowShape(int shadowRadius, int diameter) {
            shadowPaint = new Paint();
            this.shadowRadius = shadowRadius;
            this.diameter = diameter;
            // Gradient centered at (diameter/2, diameter/2), fading from translucent black to
            // transparent over shadowRadius pixels; CLAMP keeps it transparent beyond that.
            // Example: diameter 80 and shadowRadius 7 give center (40, 40) and a fade out to
            // radius 7.
            gradient = new RadialGradient(
                    this.diameter / 2, this.diameter / 2, this.shadowRadius, new int[]{0x3D000000, Color.TRANSPARENT}, null,
                    Shader.TileMode.CLAMP);
            shadowPaint.setShader(gradient);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            try {
                int viewWidth = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(getBounds());
                int viewHeight = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.height(getBounds());
                // Integer division: a bound of 81 puts the center at 40 rather than 40.5.
                canvas.drawCircle(viewWidth / 2, viewHeight / 2, (diameter / 2) + shadowRadius, shadowPaint);
                canvas.drawCircle(viewWidth / 2, viewHeight / 2, (diameter / 2), paint);
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        // Rethrows any throwable without declaring it
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Represents the current state of the ring, including rotation and length
     * of the ring.
     */
    public static class RingState {

        /**
         * Reused on every draw rather than allocated per frame.
         */
        public final RectF arcBounds = new RectF();

        public final Paint ringPaint = new Paint();
        public final Paint arrowPaint = new Paint();
        /**
         * Fills the background disc behind the arc.
         */
        public final Paint circlePaint = new Paint();
        public int color;
        /**
         * Index into ringColors; it must stay below the array's length, because drawRing and
         * drawArrow read ringColors[colorIndex].
         */
        public int colorIndex;
        /**
         * Applied to the disc, arc and arrow. It starts at 0, which draws all three fully
         * transparent until setAlpha is called.
         */
        public int alpha;
        /**
         * Trims and trimRotation are fractions of a full turn; drawRing multiplies their sums by
         * 360 to get degrees.
         */
        public float startTrim = 0.0f;
        public float endTrim = 0.0f;
        public float trimRotation = 0.0f;
        public float strokeWidth = 5.0f;
        /**
         * Distance the bounds are shrunk by before the arc is drawn; updateStrokeInset replaces
         * it.
         */
        public float strokeInset = 2.5f;
        /**
         * Ring radius in pixels, used for the inset and for placing the arrowhead.
         */
        public double radius;
        public Path arrowPath;
        public int arrowWidth;
        public int arrowHeight;
        /**
         * Starts at 0, so the arrowhead has no size until a scale is set.
         */
        public float arrowScale;
        /**
         * Snapshot taken by storeState; the animations interpolate from these values, not from the
         * live trims.
         */
        public float storedStart;
        public float storedEnd;
        public float storedRotation;
        public boolean showArrow;
        public int[] ringColors;
        public final Callback callback;

        public RingState(Callback callback) {
            this.callback = callback;

            ringPaint.setStrokeCap(Paint.Cap.SQUARE);
            ringPaint.setAntiAlias(true);
            ringPaint.setStyle(Paint.Style.STROKE);

            arrowPaint.setStyle(Paint.Style.FILL);
            arrowPaint.setAntiAlias(true);

            circlePaint.setAntiAlias(true);
        }

        /**
         * Only the arc's paint takes the filter; the disc and arrowhead keep their colors.
         */
        public void setColorFilter(ColorFilter filter) {
            ringPaint.setColorFilter(filter);
            invalidate();
        }

        /**
         * @param alpha the alpha to set
         */
        public void setAlpha(int alpha) {
            // Stored only, without invalidating; the new alpha shows on the next draw.
            this.alpha = alpha;
        }

        /**
         * @return the alpha
         */
        public int getAlpha() {
            return alpha;
        }

        public void setColor(int color) {
            this.color = color;
        }

        /**
         * The array is kept, not copied, and must be non-empty: drawRing indexes it and
         * advanceColor takes the modulo of its length.
         */
        public void setColors(int[] colors) {
            ringColors = colors;
            // if colors are reset, make sure to reset the color index as well
            setColorIndex(0);
        }

        /**
         * @param strokeWidth the strokeWidth to set
         */
        public void setStrokeWidth(float strokeWidth) {
            // Kept in the field, which getStrokeWidth and updateStrokeInset read, and on the paint
            // that draws the arc.
            this.strokeWidth = strokeWidth;
            ringPaint.setStrokeWidth(strokeWidth);
            invalidate();
        }

        /**
         * @param startTrim the startTrim to set
         */
        public void setStartTrim(float startTrim) {
            this.startTrim = startTrim;
            invalidate();
        }

        /**
         * @return the startTrim
         */
        public float getStartTrim() {
            return startTrim;
        }

        /**
         * @return the endTrim
         */
        public float getEndTrim() {
            return endTrim;
        }

        /**
         * @param endTrim the endTrim to set
         */
        public void setEndTrim(float endTrim) {
            this.endTrim = endTrim;
            invalidate();
        }

        /**
         * @param rotation the rotation to set
         */
        public void setTrimRotation(float rotation) {
            trimRotation = rotation;
            invalidate();
        }

        /**
         * @param arrowScale the arrowScale to set
         */
        public void setArrowScale2(float arrowScale) {
            // Skips the redraw when the scale is unchanged.
            if (arrowScale != this.arrowScale) {
                this.arrowScale = arrowScale;
                invalidate();
            }
        }

        /**
         * Captures the live trims and rotation as the base for the next animation pass.
         */
        public void storeState() {
            storedStart = startTrim;
            storedEnd = endTrim;
            storedRotation = trimRotation;
        }

        /**
         * @return the storedStart
         */
        public float getStoredStart() {
            return storedStart;
        }

        /**
         * @return the storedEnd
         */
        public float getStoredEnd() {
            return storedEnd;
        }

        /**
         * @return the storedRotation
         */
        public float getStoredRotation() {
            return storedRotation;
        }

        /**
         * Draws a disc of half the bounds' width at the center, then the arc inside the inset
         * bounds, from startAngle sweeping to endAngle. Example: startTrim 0.1, endTrim 0.5 and
         * trimRotation 0.25 give a start of 126, an end of 270 and a sweep of 144 degrees. An
         * endTrim below startTrim gives a negative sweep.
         */
        public void drawRing(Canvas c, Rect bounds) {
            try {
                circlePaint.setColor(color);
                circlePaint.setAlpha(alpha);
                c.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(),
                        com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect.width(bounds) / 2, circlePaint);
                final RectF arcBounds = this.arcBounds;
                arcBounds.set(bounds);
                arcBounds.inset(strokeInset, strokeInset);
                final float startAngle = (startTrim + trimRotation) * 360;
                final float endAngle = (endTrim + trimRotation) * 360;
                final float sweepAngle = endAngle - startAngle;
                ringPaint.setColor(ringColors[colorIndex]);
                ringPaint.setAlpha(alpha);
                c.drawArc(arcBounds, startAngle, sweepAngle, false, ringPaint);

                // drawArrow rotates the canvas without restoring it; the caller's save and restore
                // undoes that.
                drawArrow(c, startAngle, sweepAngle, bounds);
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        }

        /**
         * Builds a triangle with its base along x, arrowWidth*arrowScale wide, and its apex
         * arrowHeight*arrowScale below the middle. It places the triangle at the ring's 0-degree
         * point, then rotates the canvas to 5 degrees short of the arc's end. Example: width 20,
         * height 10 and scale 1 give corners (0,0), (20,0) and (10,10).
         */
        public final void drawArrow(Canvas c, float startAngle, float sweepAngle, Rect bounds) {
            if (!showArrow) {
                return;
            }
            // The path is created once and reset on later draws.
            if (arrowPath == null) {
                arrowPath = new Path();
                arrowPath.setFillType(Path.FillType.EVEN_ODD);
            } else {
                arrowPath.reset();
            }
            // Arrowhead placed at the ring's radius, then rotated to the end of the arc
            float inset = ((int) strokeInset / 2) * arrowScale;
            // cos(0) = 1 and sin(0) = 0, so the point is radius pixels right of the center, on the
            // ring's 0-degree line.
            float x = (float) (radius * Math.cos(0) + bounds.exactCenterX());
            float y = (float) (radius * Math.sin(0) + bounds.exactCenterY());

            arrowPath.moveTo(0, 0);
            arrowPath.lineTo(arrowWidth * arrowScale, 0);
            arrowPath.lineTo((arrowWidth * arrowScale / 2), (arrowHeight * arrowScale));
            arrowPath.offset(x - inset, y);
            arrowPath.close();
            arrowPaint.setColor(ringColors[colorIndex]);
            arrowPaint.setAlpha(alpha);
            // Rotates by endAngle - 5, so an arc ending at 270 degrees puts the arrowhead at 265.
            c.rotate(startAngle + sweepAngle - 5, bounds.exactCenterX(), bounds.exactCenterY());
            c.drawPath(arrowPath, arrowPaint);
        }

        /**
         * Zeros the snapshot and the live trims; each setter invalidates, so three redraws are
         * requested.
         */
        public void reset() {
            storedStart = storedEnd = storedRotation = 0.0f;
            setStartTrim(0.0f);
            setEndTrim(0.0f);
            setTrimRotation(0.0f);
        }

        /**
         * @param show if set to true, display an arrow at the end of the ring.
         */
        public void setShowArrow(boolean show) {
            // Redraws only when the flag changes.
            if (showArrow != show) {
                showArrow = show;
                invalidate();
            }
        }

        /**
         * @param radius the radius of the ring
         */
        public void setRadius(double radius) {
            this.radius = radius;
        }

        /**
         * @return the radius
         */
        public double getRadius() {
            return radius;
        }

        /**
         * @param width the width of the arrowhead
         * @param height the height of the arrowhead
         */
        public void setArrowDimensions(float width, float height) {
            // Dimensions are truncated to whole pixels.
            arrowWidth = (int) width;
            arrowHeight = (int) height;
        }

        public void setColorIndex(int index) {
            colorIndex = index;
        }

        public float getStrokeWidth() {
            return strokeWidth;
        }

        /**
         * Wraps around: with three colors, index 2 advances to 0.
         */
        public void advanceColor() {
            colorIndex = (colorIndex + 1) % ringColors.length;
        }

        /**
         * With a positive radius, the inset is half the smaller side minus the radius, so the
         * arc's centerline sits radius pixels from the center. Otherwise it is half the stroke
         * width rounded up. Example: an 80 by 80 box and radius 17.5 give 40 - 17.5 = 22.5; radius
         * 0 and stroke 5 give 3.
         */
        public void updateStrokeInset(int viewWidth, int viewHeight) {
            int mWidth = viewWidth;
            int mHeight = viewHeight;
            float minSize = (float) Math.min(mWidth, mHeight);
            double halfWidth;
            if (radius <= 0 || minSize < 0) {
                halfWidth = Math.ceil(strokeWidth / 2.0f);
            } else {
                halfWidth = minSize / 2.0f - radius;
            }
            strokeInset = (float) halfWidth;
        }

        /**
         * Passes null; the drawable's callback ignores its argument and invalidates the whole
         * spinner.
         */
        public final void invalidate() {
            callback.invalidateDrawable(null);
        }

        // Rethrows any throwable without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * Holds at 0 for the first half of the input, then stretches the second half over the full
     * eased curve. Example: 0.75 maps to 0.5, which the ease leaves at 0.5.
     */
    public static class SecondHalfInterpolator extends AccelerateDecelerateInterpolator {

        public SecondHalfInterpolator() {
        }

        @Override
        public float getInterpolation(float input) {
            return super.getInterpolation(Math.max(0, (input - .5f) * 2.0f));
        }
    }

    /**
     * Stretches the first half of the input over the full eased curve and holds at 1 after that.
     * Example: 0.25 maps to 0.5, eased to 0.5; any input from 0.5 up gives 1.
     */
    public static class FirstHalfInterpolator extends AccelerateDecelerateInterpolator {

        public FirstHalfInterpolator() {
        }

        @Override
        public float getInterpolation(float input) {
            return super.getInterpolation(Math.min(1, input * 2.0f));
        }
    }

    /**
     * Shared by draw and both animations; all animated state lives here except rotation and
     * groupRotation.
     */
    public final RingState ring;

    /**
     * Builds both animations and stores them in fields. The shrink's end listener starts the
     * rotate animation, so start() only has to pick which one runs first.
     */
    public final void setupAnimations() {
        final RingState ring = this.ring;

        final Animation shrinker = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                final float startingEndTrim = ring.getStoredEnd();
                final float startingTrim = ring.getStoredStart();
                final float startingRotation = ring.getStoredRotation();
                // The target is floor(storedRotation / 0.8) + 1. Example: 0.3 gives floor(0.375) +
                // 1 = 1; 0.9 gives floor(1.125) + 1 = 2.
                final float targetRotation = (float) (Math.floor(startingRotation / MAX_PROGRESS_ARC) + 1f);

                // Moves the start toward the stored end while the end stays put, so the arc
                // shrinks to zero length at the finish.
                final float startTrim = startingTrim + (startingEndTrim - startingTrim) * interpolatedTime;
                ring.setStartTrim(startTrim);
                final float rotation = startingRotation + (targetRotation - startingRotation) * interpolatedTime;
                ring.setTrimRotation(rotation);
                // The arrowhead shrinks from full size to nothing as the arc collapses.
                float arrowScale = 1 - interpolatedTime;
                ring.setArrowScale2(arrowScale);
            }
        };
        shrinker.setInterpolator(START_CURVE_INTERPOLATOR);
        shrinker.setDuration(666);
        shrinker.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Advancing the color and snapshotting the collapsed trims here lets the rotate
                // animation grow the next arc from this point in the new color. startAnimation on
                // the view replaces the finished shrink.
                ring.advanceColor();
                ring.storeState();
                ring.setShowArrow(false);
                getView(ProgressSpinnerDrawable.this).startAnimation(getRotateAnimation(ProgressSpinnerDrawable.this));
            }
        });

        // Each 1333 ms cycle: the end trim grows by about 0.8 turns in the first half and the
        // start trim follows by 0.8 in the second. Meanwhile trimRotation gains a quarter turn,
        // and the drawable rotates 144 degrees on top of 144 per group step.
        final Animation rotate2 = new Animation() {
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // The stroke width divided by the ring's circumference, passed through toRadians,
                // is held back from the end's growth. Example: stroke 5 and radius 17.5 give about
                // 0.0455, then about 0.0008, so the end grows by about 0.7992.
                final float strokeInset = (float) Math.toRadians(ring.getStrokeWidth() / (ring.getRadius() * 2 * Math.PI));
                final float startingEndTrim = ring.getStoredEnd();
                final float startingTrim = ring.getStoredStart();
                final float startingRotation = ring.getStoredRotation();
                final float currentEndTrim = startingEndTrim + (MAX_PROGRESS_ARC - strokeInset)
                        * getEndInterpolator().getInterpolation(interpolatedTime);
                ring.setEndTrim(currentEndTrim);
                final float currentStartTrim = startingTrim + (MAX_PROGRESS_ARC * getStartInterpolator()
                        .getInterpolation(interpolatedTime));
                ring.setStartTrim(currentStartTrim);
                final float currentRotation = startingRotation + (0.25f * interpolatedTime);
                ring.setTrimRotation(currentRotation);
                float groupAngle = ProgressSpinnerDrawable.getGroupRotation(ProgressSpinnerDrawable.this);
                // 144 degrees times the time, plus 144 per group step. Example: group 2 at time
                // 0.5 gives 72 + 288 = 360.
                final float currentGroupRotation = ((720.0f / NUM_POINTS) * interpolatedTime) + (groupAngle / NUM_POINTS * 720.0f);
                ProgressSpinnerDrawable.this.setRotation(currentGroupRotation);
            }
        };
        // Repeats without end, restarting from time 0 each cycle.
        rotate2.setRepeatCount(Animation.INFINITE);
        rotate2.setRepeatMode(Animation.RESTART);
        rotate2.setInterpolator(ANGLE_INTERPOLATOR);
        rotate2.setDuration(1333);
        rotate2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // storeState runs before the start trim is moved, so the next cycle's base is this
                // cycle's final trims. The group step then advances modulo 5, so 4 wraps to 0.
                ring.storeState();
                ring.advanceColor();
                ring.setStartTrim(ring.getEndTrim());

                setGroupRotation(ProgressSpinnerDrawable.this, (getGroupRotation(ProgressSpinnerDrawable.this) + 1) % (NUM_POINTS));
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // Each run begins at group step 0.
                setGroupRotation(ProgressSpinnerDrawable.this, 0.0f);
            }
        });
        this.shrinkAnimation = shrinker;
        this.rotateAnimation = rotate2;
    }

    /**
     * Static accessors used by the anonymous animation classes; setGroupRotation returns the value
     * it stores.
     */
    public static float setGroupRotation(ProgressSpinnerDrawable progressSpinnerDrawable, float groupRotation) {
        progressSpinnerDrawable.groupRotation = groupRotation;
        return groupRotation;
    }

    public static Animation getRotateAnimation(ProgressSpinnerDrawable progressSpinnerDrawable) {
        return progressSpinnerDrawable.rotateAnimation;
    }

    public static Interpolator getStartInterpolator() {
        return SWEEP_INTERPOLATOR;
    }

    public static Interpolator getEndInterpolator() {
        return END_CURVE_INTERPOLATOR;
    }

    public static float getGroupRotation(ProgressSpinnerDrawable progressSpinnerDrawable) {
        return progressSpinnerDrawable.groupRotation;
    }

    public static View getView(ProgressSpinnerDrawable progressSpinnerDrawable) {
        return progressSpinnerDrawable.view;
    }

    private float getRotation() {
        return rotation;
    }

    @Override
    public int getAlpha() {
        return ring.getAlpha();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) this.height;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) this.size;
    }

    @Override
    public int getOpacity() {
        // Reported as translucent regardless of colors or alpha.
        return PixelFormat.TRANSLUCENT;
    }

    public void setShowArrow(boolean show) {
        ring.setShowArrow(show);
    }

    /**
     * True when any listed animation has started and not yet ended; an empty list gives false.
     */
    @Override
    public boolean isRunning() {
        final ArrayList<Animation> animations = this.animations;
        final int N = animations.size();
        for (int i = 0; i < N; i++) {
            final Animation animation = animations.get(i);
            if (animation.hasStarted() && !animation.hasEnded()) {
                return true;
            }
        }
        return false;
    }

    public void setAlpha(int arg0) {
        ring.setAlpha(arg0);
    }

    public void setArrowScale(float arg0) {
        ring.setArrowScale2(arg0);
    }

    // 0 selects the large size, anything else the default size
    public void setSizeType(int type) throws Throwable {
        if (type == 0) {
            // Large size: 56 dp box, 12.5 dp radius, 3 dp stroke, 12 by 6 dp arrowhead.
            configure(56.0, 56.0, 12.5, 3.0, 12.0f, 6.0f);
        } else {
            // Any other type: 40 dp box, 8.75 dp radius, 2.5 dp stroke, 10 by 5 dp arrowhead.
            configure(40.0, 40.0, 8.75, 2.5, 10.0f, 5.0f);
        }
    }

    /**
     * Multiplies each dp value by screen density, then derives the stroke inset from the pixel
     * size and radius, so stroke width and radius must be set before updateStrokeInset. setUp runs
     * last because the shadow uses the pixel size. Example at density 3 for the default size: 120
     * px box, 26.25 px radius, 7.5 px stroke and an inset of 60 - 26.25 = 33.75.
     */
    public final void configure(double size, double height, double centerRadius, double strokeWidth, float arrowWidth, float arrowHeight) throws Throwable {
        final RingState ring = this.ring;
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        final float screenDensity = metrics.density;
        this.size = size * screenDensity;
        this.height = height * screenDensity;
        ring.setStrokeWidth((float) strokeWidth * screenDensity);
        ring.setRadius(centerRadius * screenDensity);
        ring.setColorIndex(0);
        ring.setArrowDimensions(arrowWidth * screenDensity, arrowHeight * screenDensity);
        ring.updateStrokeInset((int) this.size, (int) this.height);
        setUp(this.size);
    }

    /**
     * Sets both the shadow oval's fill and the ring's disc color.
     */
    public void setBackgroundColor(int col) {
        color = col;
        ring.setColor(col);
    }

    public void setColorFilter(ColorFilter arg0) {
        ring.setColorFilter(arg0);
    }

    /**
     * An empty call passes an empty array, which drawRing cannot index.
     */
    public void setColorSchemeColors(int... colors) {
        ring.setColors(colors);
        ring.setColorIndex(0);
    }

    /**
     * progress is a fraction of a turn, added to both trims before conversion to degrees.
     */
    public void setProgressRotation(float progress) {
        ring.setTrimRotation(progress);
    }

    /**
     * Degrees, applied about the bounds' center in draw.
     */
    public void setRotation(float rotation) {
        this.rotation = rotation;
        invalidateSelf();
    }

    public void setTrimOffsets(float mStartScale, float mEndScale) {
        ring.setStartTrim(mStartScale);
        ring.setEndTrim(mEndScale);
    }

    /**
     * rotateAnimation is reset first so it restarts from time 0, whether chained or started
     * directly. A non-empty arc is first collapsed by the shrink animation, which then starts the
     * rotation. An empty arc resets colors and trims and rotates at once.
     */
    @Override
    public void start() {
        rotateAnimation.reset();
        ring.storeState();

        // Trims are compared exactly, so any difference, however small, takes the shrink path.
        if (ring.getEndTrim() != ring.getStartTrim()) {
            view.startAnimation(shrinkAnimation);
        } else {
            ring.setColorIndex(0);
            ring.reset();
            view.startAnimation(rotateAnimation);
        }
    }

    @Override
    public void stop() {
        // Clears whatever animation the host view runs, then returns rotation, arrow, color index
        // and trims to their rest state.
        view.clearAnimation();
        setRotation(0);
        ring.setShowArrow(false);
        ring.setColorIndex(0);
        ring.reset();
    }

}
