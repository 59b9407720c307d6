/*
 * Draws fading scroll tracks and thumbs over an attached view for a RecyclerView, vertically,
 * horizontally or both. A scroll listener feeds offsets to updateThumbPositions. That method
 * decides which bars are needed, computes each thumb's length and centre, and calls setState.
 * setState starts the fade-in animator and either re-arms or cancels a delayed fade-out posted on
 * the attached view. onDrawOver re-measures when the attached view changes size, and otherwise
 * paints the visible bars while animationState is not 0; attachTo must come first, and detach
 * removes the listener and any pending hide.
 */
package fastscroll;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class FastScroller {
    /**
     * animationState runs 0 hidden, then 1 fading in, 2 fully shown, 3 fading out, and back to 0.
     * The numbers are not in sequence order, so compare against these constants.
     */
    private static final int ANIMATION_STATE_FADING_IN = 1;
    private static final int ANIMATION_STATE_FADING_OUT = 3;
    private static final int ANIMATION_STATE_IN = 2;
    /**
     * Milliseconds until the automatic fade-out, used only when autoHide is false (see setState).
     */
    private static final int AUTO_HIDE_DELAY = 1500;
    public final boolean autoHide;
    /**
     * onDrawOver paints nothing while this is 0, and only the animator's natural end returns it to
     * 0.
     */
    public int animationState = 0;
    @Nullable
    public View attachedView;
    public final boolean fixedThumbSize;
    public final boolean horizontalEnabled;
    public boolean horizontalVisible = false;
    /**
     * Thumb position is the pixel offset of the thumb's centre from the start of its track.
     */
    public int horizontalThumbLength;
    public int horizontalThumbPosition;
    public int horizontalTrackLength;
    /**
     * Posted on attachedView by scheduleHide; fades both bars out over 500 ms.
     */
    public final Runnable hideRunnable = new Runnable() {
        public void run() {
            FastScroller.this.hideWithDuration(500);
        }
    };
    /**
     * Every scroll recomputes both thumbs from the RecyclerView's current absolute offsets rather
     * than the deltas.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            FastScroller.this.updateThumbPositions(recyclerView.computeHorizontalScrollOffset(), recyclerView.computeVerticalScrollOffset());
        }
    };
    public final Drawable thumbDrawable;
    public final int thumbHeight;
    public final int thumbWidth;
    public final Drawable trackDrawable;
    public final int trackHeight;
    public final int trackWidth;
    public final boolean verticalEnabled;
    public int verticalThumbLength;
    public int verticalThumbPosition;
    public int verticalTrackLength;
    /**
     * Gap in pixels between a bar and the view edge it runs along.
     */
    public final int margin;
    @Nullable
    public RecyclerView recyclerView;
    /**
     * The animated value from 0 to 1 is the shared alpha fraction. show and hideWithDuration
     * restart it from its current value, so an interrupted fade continues from the alpha it had
     * reached.
     */
    public final ValueAnimator showHideAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    /**
     * 0 when no bar is needed and 1 when at least one is; a move from 0 to 1 triggers show.
     */
    public int state = 0;
    /**
     * Last measured size of attachedView. It stays 0 until the first onDrawOver, so no bar counts
     * as visible before a measurement.
     */
    public int viewHeight = 0;
    public int viewWidth = 0;
    public boolean verticalVisible = false;

    /**
     * A positive thickness sets the cross-axis size of both thumb and track; otherwise each
     * drawable's intrinsic size is used. In fixed mode, thumbLength and trackMargin set the thumb
     * and track lengths, falling back to intrinsic sizes. In the other mode, lengths come later
     * from the view size and scroll range.
     */
    public FastScroller(@NonNull Drawable thumbDrawable, @NonNull Drawable trackDrawable, boolean verticalEnabled, boolean horizontalEnabled, boolean fixedThumbSize, int thumbLength, int trackMargin, int thickness, int margin, boolean alwaysShow) {
        this.thumbDrawable = thumbDrawable;
        this.trackDrawable = trackDrawable;
        this.verticalEnabled = verticalEnabled;
        this.horizontalEnabled = horizontalEnabled;
        this.fixedThumbSize = fixedThumbSize;
        // autoHide takes alwaysShow's value. When true, setState cancels any pending hide instead
        // of scheduling one.
        this.autoHide = alwaysShow;
        this.margin = margin;
        if (thickness > 0) {
            this.thumbWidth = thickness;
            this.trackWidth = thickness;
            this.thumbHeight = thickness;
            this.trackHeight = thickness;
        } else {
            this.thumbWidth = thumbDrawable.getIntrinsicWidth();
            this.trackWidth = trackDrawable.getIntrinsicWidth();
            this.thumbHeight = thumbDrawable.getIntrinsicHeight();
            this.trackHeight = trackDrawable.getIntrinsicHeight();
        }
        if (fixedThumbSize) {
            this.verticalThumbLength = thumbLength > 0 ? thumbLength : thumbDrawable.getIntrinsicHeight();
            this.verticalTrackLength = trackMargin > 0 ? trackMargin : trackDrawable.getIntrinsicHeight();
            this.horizontalThumbLength = thumbLength > 0 ? thumbLength : thumbDrawable.getIntrinsicWidth();
            this.horizontalTrackLength = trackMargin > 0 ? trackMargin : trackDrawable.getIntrinsicWidth();
        }
        thumbDrawable.setAlpha(255);
        trackDrawable.setAlpha(255);
        // The listeners apply alpha on each frame and settle animationState when a fade ends.
        this.showHideAnimator.addListener(new VisibilityAnimatorListener());
        this.showHideAnimator.addUpdateListener(new VisibilityUpdateListener());
    }

    /**
     * Listeners move only when the target differs, so re-attaching the same RecyclerView does not
     * register the scroll listener twice.
     */
    public void attachTo(@NonNull RecyclerView recyclerView, @NonNull View attachedView) {
        if (this.recyclerView != recyclerView) {
            if (this.recyclerView != null) {
                detachScrollListener();
            }
            this.recyclerView = recyclerView;
            addScrollListener();
        }
        if (this.attachedView != attachedView) {
            // The pending hide was posted on the old view, so it has to be cancelled before the
            // field is overwritten, because cancelHide reads attachedView.
            if (this.attachedView != null) {
                cancelHide();
            }
            this.attachedView = attachedView;
        }
    }

    public final void cancelHide() {
        if (this.attachedView != null) {
            this.attachedView.removeCallbacks(this.hideRunnable);
        }
    }

    public void detachScrollListener() {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(this.scrollListener);
        }
    }

    public void detach() {
        if (this.recyclerView != null) {
            detachScrollListener();
            this.recyclerView = null;
        }
        if (this.attachedView != null) {
            cancelHide();
            this.attachedView = null;
        }
    }

    /**
     * A frame in which the size changed draws nothing. It records the size, makes each track span
     * the full view side in non-fixed mode, and requests a redraw through setState(0). When
     * autoHide is set it also recomputes the thumbs at once.
     */
    public void onDrawOver(@NonNull Canvas canvas) {
        if (this.attachedView == null) {
            return;
        }
        if (this.viewWidth == this.attachedView.getWidth() && this.viewHeight == this.attachedView.getHeight()) {
            if (this.animationState != 0) {
                if (this.verticalVisible) {
                    drawVerticalThumb(canvas);
                }
                if (this.horizontalVisible) {
                    drawHorizontalThumb(canvas);
                    return;
                }
                return;
            }
            return;
        }
        this.viewWidth = this.attachedView.getWidth();
        if (!this.fixedThumbSize) {
            this.horizontalTrackLength = this.viewWidth;
        }
        this.viewHeight = this.attachedView.getHeight();
        if (!this.fixedThumbSize) {
            this.verticalTrackLength = this.viewHeight;
        }
        // Leaving state at 0 makes the next scroll that needs bars count as a transition, which
        // calls show.
        setState(0);
        if (this.autoHide && this.recyclerView != null) {
            updateThumbPositions(this.recyclerView.computeHorizontalScrollOffset(), this.recyclerView.computeVerticalScrollOffset());
        }
    }

    /**
     * The track is centred horizontally at margin above the bottom, and the thumb is offset from
     * the track's start. For example, viewWidth 1000, track 600, thumb 100 and position 300 put
     * the track at x 200 and the thumb at x 450 to 550.
     */
    public final void drawHorizontalThumb(Canvas canvas) {
        int top = this.viewHeight - this.thumbHeight - this.margin;
        int left = this.horizontalThumbPosition - (this.horizontalThumbLength / 2);
        this.thumbDrawable.setBounds(0, 0, this.horizontalThumbLength, this.thumbHeight);
        this.trackDrawable.setBounds(0, 0, this.horizontalTrackLength, this.trackHeight);
        canvas.save();
        canvas.translate((this.viewWidth - this.horizontalTrackLength) / 2.0f, (float) top);
        this.trackDrawable.draw(canvas);
        canvas.translate((float) left, 0.0f);
        this.thumbDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * The track is centred vertically, and the thumb is offset from the track's top so that its
     * centre lands on verticalThumbPosition. For example, viewHeight 1000, track 600, thumb 100
     * and position 300 put the thumb at y 450 to 550.
     */
    public final void drawVerticalThumb(Canvas canvas) {
        int left = this.viewWidth - this.thumbWidth - this.margin;
        int top = this.verticalThumbPosition - (this.verticalThumbLength / 2);
        this.thumbDrawable.setBounds(0, 0, this.thumbWidth, this.verticalThumbLength);
        this.trackDrawable.setBounds(0, 0, this.trackWidth, this.verticalTrackLength);
        canvas.save();
        // In RTL the track sits margin from the left edge instead of near the right.
        if (isLayoutRtl()) {
            canvas.translate((float) this.margin, (this.viewHeight - this.verticalTrackLength) / 2.0f);
            this.trackDrawable.draw(canvas);
            canvas.translate(0.0f, (float) top);
            this.thumbDrawable.draw(canvas);
        } else {
            canvas.translate((float) left, (this.viewHeight - this.verticalTrackLength) / 2.0f);
            this.trackDrawable.draw(canvas);
            canvas.translate(0.0f, (float) top);
            this.thumbDrawable.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * Does nothing if the bars are already fading in or shown. A running fade-out is cancelled,
     * and the listener's canceled flag keeps its end callback from resetting the state.
     */
    public void show() {
        switch (this.animationState) {
            case ANIMATION_STATE_FADING_IN /*1*/:
            case ANIMATION_STATE_IN /*2*/:
                return;
            case ANIMATION_STATE_FADING_OUT /*3*/:
                this.showHideAnimator.cancel();
                break;
        }
        this.animationState = ANIMATION_STATE_FADING_IN;
        this.showHideAnimator.setFloatValues(new float[]{((Float) this.showHideAnimator.getAnimatedValue()).floatValue(), 1.0f});
        this.showHideAnimator.setDuration(500);
        this.showHideAnimator.setStartDelay(0);
        this.showHideAnimator.start();
    }

    /**
     * Does nothing when the bars are hidden or already fading out.
     */
    public void hideWithDuration(int duration) {
        switch (this.animationState) {
            case ANIMATION_STATE_FADING_IN /*1*/:
                this.showHideAnimator.cancel();
            // Case 1 falls into this case after its cancel, so the fade-out starts from whatever
            // alpha the fade-in had reached.
            case ANIMATION_STATE_IN /*2*/:
                this.animationState = ANIMATION_STATE_FADING_OUT;
                this.showHideAnimator.setFloatValues(new float[]{((Float) this.showHideAnimator.getAnimatedValue()).floatValue(), 0.0f});
                this.showHideAnimator.setDuration((long) duration);
                this.showHideAnimator.start();
            default:
        }
    }

    public boolean isLayoutRtl() {
        // A layout direction of 1 is ViewCompat.LAYOUT_DIRECTION_RTL.
        return this.attachedView != null && ViewCompat.getLayoutDirection(this.attachedView) == 1;
    }

    public void requestRedraw() {
        if (this.attachedView != null) {
            this.attachedView.invalidate();
        }
    }

    public final void scheduleHide(int delay) {
        // Cancelling first keeps at most one hide pending. Nothing is posted while no view is
        // attached.
        cancelHide();
        if (this.attachedView != null) {
            this.attachedView.postDelayed(this.hideRunnable, (long) delay);
        }
    }

    /**
     * State 0 only requests a redraw; any fade-out comes from the hide runnable. A non-zero state
     * fades in on a move from 0. Without autoHide, each call pushes the hide back by 1500 ms, so
     * the bars fade 1.5 s after the last scroll.
     */
    public void setState(int state) {
        if (state == 0) {
            requestRedraw();
        } else {
            if (this.state == 0) {
                show();
            } else if (this.attachedView != this.recyclerView) {
                requestRedraw();
            }
            if (this.autoHide) {
                cancelHide();
            } else {
                scheduleHide(AUTO_HIDE_DELAY);
            }
        }
        this.state = state;
    }

    public void addScrollListener() {
        if (this.recyclerView != null) {
            this.recyclerView.addOnScrollListener(this.scrollListener);
        }
    }

    /**
     * A bar is needed only if its axis is enabled, the content is larger than the visible size,
     * and the view has been measured.
     */
    public void updateThumbPositions(int offsetX, int offsetY) {
        if (this.recyclerView != null) {
            boolean z;
            int vScrollRange = this.recyclerView.computeVerticalScrollRange();
            int hScrollRange = this.recyclerView.computeHorizontalScrollRange();
            int visibleHeight = this.recyclerView.getHeight();
            if (this.verticalEnabled && vScrollRange - visibleHeight > 0 && this.viewHeight > 0) {
                z = true;
            } else {
                z = false;
            }
            this.verticalVisible = z;
            int visibleWidth = this.recyclerView.getWidth();
            if (this.horizontalEnabled && hScrollRange - visibleWidth > 0 && this.viewWidth > 0) {
                z = true;
            } else {
                z = false;
            }
            this.horizontalVisible = z;
            if (this.verticalVisible || this.horizontalVisible) {
                if (this.verticalVisible) {
                    if (this.fixedThumbSize) {
                        // Fixed mode maps scroll progress onto the free track length. For example,
                        // thumb 100, track 600, offset 1500 and range minus visible 3000 give 50 +
                        // 0.5 × 500 = 300.
                        this.verticalThumbPosition = (int) (this.verticalThumbLength / 2.0f + offsetY * 1.0f / (vScrollRange - visibleHeight) * (this.verticalTrackLength - this.verticalThumbLength));
                    } else {
                        // The other mode scales the centre of the visible window to the view. For
                        // example, visible 1000, range 4000 and offset 1500 give position 1000 ×
                        // 2000 / 4000 = 500 and length min(1000, 250) = 250.
                        this.verticalThumbPosition = (int) (visibleHeight * (offsetY + visibleHeight / 2.0f) / vScrollRange);
                        this.verticalThumbLength = Math.min(visibleHeight, (visibleHeight * visibleHeight) / vScrollRange);
                    }
                }
                if (this.horizontalVisible) {
                    if (this.fixedThumbSize) {
                        this.horizontalThumbPosition = (int) (this.horizontalThumbLength / 2.0f + offsetX * 1.0f / (hScrollRange - visibleWidth) * (this.horizontalTrackLength - this.horizontalThumbLength));
                    } else {
                        this.horizontalThumbPosition = (int) (visibleWidth * (offsetX + visibleWidth / 2.0f) / hScrollRange);
                        this.horizontalThumbLength = Math.min(visibleWidth, (visibleWidth * visibleWidth) / hScrollRange);
                    }
                }
                setState(1);
                return;
            }
            // Both visibility flags are now false, so the redraw from setState(0) clears the bars.
            // The check skips it when the state is already 0.
            if (this.state != 0) {
                setState(0);
            }
        }
    }

    public class VisibilityUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            // A fraction of 0.5 becomes alpha 127, which is applied to both thumb and track.
            int alpha = (int) ((Float) animator.getAnimatedValue() * 255.0f);
            FastScroller.this.thumbDrawable.setAlpha(alpha);
            FastScroller.this.trackDrawable.setAlpha(alpha);
            FastScroller.this.requestRedraw();
        }
    }

    public class VisibilityAnimatorListener extends AnimatorListenerAdapter {
        // Set on cancel so the end callback that follows it is ignored
        public boolean canceled = false;

        @Override
        public void onAnimationEnd(Animator animator) {
            if (canceled) {
                canceled = false;
                return;
            }
            // A natural end at value 0 means fully faded out; any other value means the fade-in
            // completed, so the bars are now fully shown.
            if (((Float) FastScroller.this.showHideAnimator.getAnimatedValue()).floatValue() == 0.0f) {
                FastScroller.this.animationState = 0;
                FastScroller.this.setState(0);
            } else {
                FastScroller.this.animationState = ANIMATION_STATE_IN;
                FastScroller.this.requestRedraw();
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            canceled = true;
        }
    }
}
