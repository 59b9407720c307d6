/*
 * Interprets touch events for a MultiTransformImageView. onTouchEvent sorts each gesture into a
 * drag, a two-finger zoom, a move or a hold, and calls the view's translate, setZoomScale and
 * animateZoom to match. Taps are timed with TapHandler messages: message 3 confirms a single tap
 * after doubleTapTimeout unless a second press comes first, and message 2 marks a long press.
 * Releasing a drag reads the VelocityTracker and starts a Scroller fling, which FlingRunnable
 * replays frame by frame through the view's post queue. Touch tracking and flinging share
 * lastFocusX and lastFocusY, so each ACTION_DOWN resets them and cancels any running fling.
 */
package com.bralelix.android.seller.message.msg.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class TransformGestureDetector {

    /**
     * Read at the start of most methods; when InstrumentAPI.support accepts it for that method's
     * key, the arguments are dispatched to it and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;


    /**
     * Read once in the static block; added with longPressTimeout to the down time to schedule the
     * long-press message.
     */
    public static final int tapTimeout;

    /**
     * Longest gap in milliseconds from the first release to the second press that isDoubleTapEvent
     * accepts, and the delay before a single tap is confirmed.
     */
    public static final int doubleTapTimeout;

    public static final int longPressTimeout;

    /**
     * Scaled for the display in the constructor; besides its square, it is compared with
     * single-event distances while in drag mode.
     */
    public int touchSlop;

    /**
     * fling drops any release whose horizontal and vertical speeds are both below this.
     */
    public int minFlingVelocity;

    /**
     * Caps the speeds computeCurrentVelocity reports on ACTION_UP.
     */
    public int maxFlingVelocity;

    private static final int TOUCHMODE_NONE = 0;
    private static final int TOUCHMODE_DRAG = 1;
    private static final int TOUCHMODE_ZOOM = 2;
    private static final int TOUCHMODE_MOVE = 3;
    private static final int TOUCHMODE_HOLD = 4;
    /**
     * Holds one of the TOUCHMODE_ constants. ACTION_MOVE picks a mode once the finger passes the
     * touch slop, ACTION_POINTER_DOWN can switch to ZOOM, and ACTION_UP and ACTION_CANCEL set it
     * back to NONE.
     */
    public int touchMode = 0;

    private static final int NONE = 0;
    private static final int HORIZONTAL = 1;
    private static final int VERTICAL = 2;
    /**
     * ACTION_DOWN starts at HORIZONTAL unless the image is tall or zoomed away from 1.0. A move
     * that is more vertical than horizontal turns HORIZONTAL into VERTICAL, and only VERTICAL lets
     * an undecided gesture become a hold.
     */
    public int scrollState = 0;

    /**
     * Squared so that distances can be compared without a square root.
     */
    public int doubleTapSlopSquare;

    public int touchSlopSquare;

    // Squared distance beyond which a press no longer counts towards a double tap
    public int moveThresholdSquare = 400;

    /**
     * Previous pointer position during a touch, and the previous Scroller position during a fling.
     */
    public float lastFocusX;

    public float lastFocusY;

    /**
     * The long-press message is scheduled on ACTION_DOWN only while this is true.
     */
    public boolean isLongPressEnabled;

    /**
     * True from ACTION_DOWN to ACTION_UP; a single tap is confirmed only while it is false.
     */
    public boolean isDown;
    /**
     * True until the finger first moves past the touch slop; a fling starts only once it is false.
     */
    public boolean isStillPressed;
    /**
     * Set when a second press qualifies as a double tap, acted on and cleared at the following
     * ACTION_UP.
     */
    public boolean isDoubleTap;
    /**
     * Set by the long-press message; while true, ACTION_MOVE events are returned as unhandled.
     */
    public boolean isLongPressActive;
    /**
     * isDoubleTapEvent refuses a second press unless this is still true for the first one.
     */
    public boolean isDoubleTapCandidate;
    public boolean isDoubleTapZoomEnabled = true;


    /**
     * Created in the constructor with Handler's no-argument constructor, so its messages arrive on
     * the looper of the thread that built the detector.
     */
    public TapHandler tapHandler;

    public OnTapListener tapListener;

    public VelocityTracker velocityTracker;

    public Runnable flingRunnable;

    public Scroller scroller;

    /**
     * Private copies made with MotionEvent.obtain; each old copy is recycled before a new one
     * replaces it.
     */
    public MotionEvent currentDownEvent;
    public MotionEvent previousUpEvent;

    /**
     * Span and zoom scale captured when the second finger lands; every later zoom step is scaled
     * from them.
     */
    public float initialSpan;
    public float initialZoom;
    /**
     * Zoom focus, fixed when the pinch starts and not moved while the fingers move.
     */
    public PointF midPoint = new PointF();


    static {
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
        tapTimeout = ViewConfiguration.getTapTimeout();
        doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    }

    /**
     * Inner class, so it reads and writes the detector's fields directly when a timed message
     * arrives.
     */
    public class TapHandler extends Handler {

        private static transient ISurgeon $surgeonFlag;


        @Override
        public void handleMessage(Message msg) {

            ISurgeon $surgeon = $surgeonFlag;
            if (InstrumentAPI.support($surgeon, "-412029506")) {
                $surgeon.surgeon$dispatch("-412029506", new Object[]{this, msg});
                return;
            }

            // Message 2 comes from the long-press timer set on ACTION_DOWN, message 3 from the
            // single-tap timer.
            switch (msg.what) {
                case 2:
                    onLongPress();
                    break;

                case 3:
                    // A second press within doubleTapTimeout removes this message on ACTION_DOWN,
                    // so it is reported only for a lone tap that has already been released.
                    if (tapListener != null && !isDown) {
                        tapListener.onSingleTapConfirmed(currentDownEvent);
                    }
                    break;

                default:
                    // Any other message code is treated as an error.
                    throw new RuntimeException("Unknown message " + msg);
            }
        }

    }

    /**
     * Moves the view by the change in the Scroller's position on each frame and reposts itself
     * until the fling ends.
     */
    public class FlingRunnable implements Runnable {

        private static transient ISurgeon $surgeonFlag;


        public MultiTransformImageView view;

        public FlingRunnable(MultiTransformImageView view) {
            this.view = view;
        }

        @Override
        public void run() {

            ISurgeon $surgeon = $surgeonFlag;
            if (InstrumentAPI.support($surgeon, "1479738129")) {
                $surgeon.surgeon$dispatch("1479738129", new Object[]{this});
                return;
            }

            // Returns false once the fling has run out or cancelFling forced it to finish; the
            // runnable then stops reposting, which ends the loop.
            if (scroller.computeScrollOffset()) {
                int nowX = scroller.getCurrX();
                int nowY = scroller.getCurrY();

                // fling resets lastFocus to 0, matching the Scroller's zero origin. If the
                // Scroller reads 40 and then 70, the view moves 40 and then 30, so the steps add
                // up to the Scroller's offset.
                float distanceX = nowX - lastFocusX;
                float distanceY = nowY - lastFocusY;
                lastFocusX = nowX;
                lastFocusY = nowY;

                view.translate(distanceX, distanceY);

                view.post(this);
            }
        }

    }


    /**
     * Takes the touch slop and fling speed limits from the context's ViewConfiguration, and builds
     * the Scroller and the tap handler.
     */
    public TransformGestureDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        scroller = new Scroller(context);

        tapHandler = new TapHandler();

        int doubleTapSlop = configuration.getScaledDoubleTapSlop();
        // Example: a touch slop of 16 gives 256.
        touchSlopSquare = touchSlop * touchSlop;
        doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
    }

    /**
     * Obtains a tracker on first use; recycleVelocityTracker drops it after ACTION_UP and
     * ACTION_CANCEL, so each gesture starts with an empty one.
     */
    public final void trackVelocity(MotionEvent currentEvent) {

        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "663114618")) {
            $surgeon.surgeon$dispatch("663114618", new Object[]{this, currentEvent});
            return;
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(currentEvent);
    }


    /**
     * Stops a running fling so that a new touch starts from where the image is now.
     */
    public void cancelFling(MultiTransformImageView view) {

        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-1673585385")) {
            $surgeon.surgeon$dispatch("-1673585385", new Object[]{this, view});
            return;
        }

        // Once forced to finish, computeScrollOffset returns false, so a frame already queued does
        // nothing and does not repost.
        scroller.forceFinished(true);
        if (flingRunnable != null) {
            view.removeCallbacks(flingRunnable);
        }
    }

    /**
     * Starts a Scroller fling from a zero origin, bounded by how far the transformed image can
     * still travel in the direction of the velocity, and then drives it with FlingRunnable.
     */
    public void fling(MultiTransformImageView view, int velocityX, int velocityY) {

        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-1743461728")) {
            $surgeon.surgeon$dispatch("-1743461728", new Object[]{this, view, velocityX, velocityY});
            return;
        }


        // Returns without flinging when both the vertical and the horizontal speed are under the
        // minimum.
        if (Math.abs(velocityY) < minFlingVelocity &&
                Math.abs(velocityX) < minFlingVelocity) {
            return;
        }

        RectF rect = view.getTransformRect();
        if (rect == null) {
            return;
        }

        int startX = 0;
        int startY = 0;
        // How far the image extends past the view, or zero when it fits. Example: an image 1500
        // wide in a view 1000 wide gives maxX 500.
        int maxX = (int) Math.max(0, rect.width() - view.getWidth());
        int maxY = (int) Math.max(0, rect.height() - view.getHeight());
        int minX = 0;
        int minY = 0;

        // A zero or leftward speed flips the range to negative offsets: with maxX 500 and
        // velocityX -2000, the range becomes -500 to 0.
        if (velocityX <= 0) {
            minX = -maxX;
            maxX = 0;
        }

        if (velocityY <= 0) {
            minY = -maxY;
            maxY = 0;
        }

        // Created once and reused for later flings.
        if (flingRunnable == null) {
            flingRunnable = new FlingRunnable(view);
        }

        // Makes the first frame's change equal to the Scroller's offset from its zero start.
        lastFocusX = 0;
        lastFocusY = 0;
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        view.post(flingRunnable);
    }


    public void setLongPressEnabled(boolean enabled) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "1057049363")) {
            $surgeon.surgeon$dispatch("1057049363", new Object[]{this, enabled});
            return;
        }
        isLongPressEnabled = enabled;
    }

    public void setTapListener(OnTapListener listener) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-846358456")) {
            $surgeon.surgeon$dispatch("-846358456", new Object[]{this, listener});
            return;
        }
        tapListener = listener;
    }

    public void setDoubleTapZoomEnabled(boolean enabled) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "45718346")) {
            $surgeon.surgeon$dispatch("45718346", new Object[]{this, enabled});
            return;
        }
        isDoubleTapZoomEnabled = enabled;
    }

    public void setOnTransformListener(OnTransformListener listener) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "2072052570")) {
            $surgeon.surgeon$dispatch("2072052570", new Object[]{this, listener});
            return;
        }
    }

    public void setOnViewDragListener(OnViewDragListener listener) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-1623297126")) {
            $surgeon.surgeon$dispatch("-1623297126", new Object[]{this, listener});
            return;
        }
    }

    public void setOnScaleListener(OnScaleListener listener) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "1331200218")) {
            $surgeon.surgeon$dispatch("1331200218", new Object[]{this, listener});
            return;
        }
    }

    /**
     * Decides whether the image is treated as tall enough that ACTION_DOWN turns vertical
     * scrolling off.
     */
    public static boolean isTallAspect(float width, float height) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-1527539112")) {
            return (Boolean) $surgeon.surgeon$dispatch("-1527539112", new Object[]{width, height});
        }

        // Example: width 100 and height 200 give 178 < 200, so true; height 170 gives false.
        return width * 1.78f < height;
    }

    /**
     * Reset the detector state
     */
    public final void reset() {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-1981871223")) {
            $surgeon.surgeon$dispatch("-1981871223", new Object[]{this});
            return;
        }

        // Cancels every pending tap and long-press timer, so no confirmation arrives after a
        // cancelled gesture.
        tapHandler.removeMessages(1);
        tapHandler.removeMessages(2);
        tapHandler.removeMessages(3);

        isDoubleTap = false;
        isDown = false;
        isStillPressed = false;
        isDoubleTapCandidate = false;
        if (isLongPressActive) {
            isLongPressActive = false;
        }

        recycleVelocityTracker();
    }

    /**
     * Runs from message 2 once the finger has stayed down and still long enough.
     */
    public final void onLongPress() {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-1956399366")) {
            $surgeon.surgeon$dispatch("-1956399366", new Object[]{this});
            return;
        }
        // A long press is not also reported as a single tap.
        tapHandler.removeMessages(3);
        isLongPressActive = true;
    }

    /**
     * Decides whether a new press completes a double tap with the previous press and release.
     */
    public final boolean isDoubleTapEvent(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {

        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-1190179622")) {
            return (Boolean) $surgeon.surgeon$dispatch("-1190179622", new Object[]{this, firstDown, firstUp, secondDown});
        }

        // Cleared when the first press moved more than moveThresholdSquare.
        if (!isDoubleTapCandidate) {
            return false;
        }

        // Example: with a 300 ms timeout, a release at 1000 and a press at 1250 pass; a press at
        // 1350 fails.
        if (secondDown.getEventTime() - firstUp.getEventTime() > doubleTapTimeout) {
            return false;
        }

        // Coordinates are cut to whole pixels first. Example: offsets of 10 and 20 give 500, which
        // is inside a squared slop of 10000.
        int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
        int deltaY = (int) firstDown.getY() - (int) secondDown.getY();
        return (deltaX * deltaX + deltaY * deltaY < doubleTapSlopSquare);
    }

    /**
     * Reads pointer indices 0 and 1; both callers first check that exactly two pointers are down.
     */
    public final float getPointerSpan(MotionEvent event) {

        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-315533005")) {
            return (Float) $surgeon.surgeon$dispatch("-315533005", new Object[]{this, event});
        }

        // Example: pointers at (0,0) and (300,400) give a span of 500.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes into the given point instead of returning a new one; with one pointer it uses that
     * pointer's position.
     */
    public final void computeMidPoint(PointF point, MotionEvent event) {

        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "1741347105")) {
            $surgeon.surgeon$dispatch("1741347105", new Object[]{this, point, event});
            return;
        }

        if (event.getPointerCount() == 1) {
            point.set(event.getX(), event.getY());
        } else {
            point.set((event.getX(1) + event.getX(0)) / 2, (event.getY(1) + event.getY(0)) / 2);
        }
    }

    /**
     * Returns false for a new finger while holding, for moves during a long press, for
     * ACTION_CANCEL and for unknown actions, and true otherwise.
     */
    @SuppressLint("InlinedApi")
    public boolean onTouchEvent(MultiTransformImageView view, MotionEvent event) {

        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-1296181129")) {
            return (Boolean) $surgeon.surgeon$dispatch("-1296181129", new Object[]{this, view, event});
        }

        // Every event, the first press included, reaches the tracker before being handled.
        trackVelocity(event);
        final int action = event.getAction();
        boolean handled = true;

        // The mask strips the pointer index, so ACTION_POINTER_DOWN and ACTION_POINTER_UP match
        // for any finger.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                scrollState = HORIZONTAL;
                RectF rect = view.getTransformRect();

                // Vertical scrolling is turned off for tall images, or when double-tap zoom is on
                // and the scale is anything but exactly 1.
                if (rect != null && isTallAspect(rect.width(), rect.height())) {
                    scrollState = NONE;
                } else if (isDoubleTapZoomEnabled && view.getDrawable() != null &&
                        (view.getZoomScale() > 1.0f || view.getZoomScale() < 1.0f)) {
                    scrollState = NONE;
                }

                if (tapListener != null) {

                    // A pending message 3 means the last tap was released less than
                    // doubleTapTimeout ago; removing it keeps that tap from being reported on its
                    // own.
                    boolean hasDoubleTapped = tapHandler.hasMessages(3);
                    if (hasDoubleTapped) {
                        tapHandler.removeMessages(3);
                    }

                    // Unless this press completes a double tap, it starts its own single-tap
                    // timer.
                    if (currentDownEvent == null || previousUpEvent == null ||
                            !hasDoubleTapped || !isDoubleTapEvent(currentDownEvent, previousUpEvent, event)) {
                        tapHandler.sendEmptyMessageDelayed(3, doubleTapTimeout);
                    } else {
                        isDoubleTap = true;
                    }
                }

                // Runs after the double-tap check because that check still reads the previous
                // press.
                if (currentDownEvent != null) {
                    currentDownEvent.recycle();
                }

                currentDownEvent = MotionEvent.obtain(event);
                isStillPressed = true;
                isDoubleTapCandidate = true;
                isDown = true;
                isLongPressActive = false;

                if (isLongPressEnabled) {
                    tapHandler.removeMessages(2);
                    // Example: down time 5000, tapTimeout 100 and longPressTimeout 400 make the
                    // long press fire at 5500.
                    tapHandler.sendEmptyMessageAtTime(2, currentDownEvent.getDownTime() + tapTimeout +
                            longPressTimeout);
                }

                // Sets the starting point for move distances; the fling is cancelled here because
                // it uses the same fields.
                lastFocusX = event.getX();
                lastFocusY = event.getY();
                cancelFling(view);
                break;

            case MotionEvent.ACTION_POINTER_UP:


                // The count still includes the finger being lifted, so 2 means a pinch is ending
                // with one finger left.
                if (event.getPointerCount() == 2 && touchMode == TOUCHMODE_ZOOM) {
                    // Snaps a scale outside the allowed range back to the nearest limit over 200
                    // ms, centred on the view.
                    if (view.getZoomScale() < view.getMinZoomScale()) {
                        view.animateZoom(view.getMinZoomScale(), view.getWidth() / 2,
                                view.getHeight() / 2, 200);

                    } else if (view.getZoomScale() > view.getMaxZoomScale()) {
                        view.animateZoom(view.getMaxZoomScale(), view.getWidth() / 2,
                                view.getHeight() / 2, 200);

                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:


                // While holding, an extra finger is left to the caller instead of starting a zoom.
                if (touchMode == TOUCHMODE_HOLD) {
                    handled = false;
                } else {
                    // Captures the pinch baseline that ACTION_MOVE scales against.
                    if (event.getPointerCount() == 2 && view.getDrawable() != null) {
                        touchMode = TOUCHMODE_ZOOM;
                        initialSpan = getPointerSpan(event);
                        initialZoom = view.getZoomScale();
                        computeMidPoint(midPoint, event);
                    }
                    handled = true;
                }

                break;

            case MotionEvent.ACTION_MOVE:



                // Moves during a long press are not used to drag or zoom.
                if (!isLongPressActive) {
                    final float x = event.getX();
                    final float y = event.getY();
                    final float distanceX = x - lastFocusX;
                    final float distanceY = y - lastFocusY;
                    final float absDistanceX = Math.abs(distanceX);
                    final float absDistanceY = Math.abs(distanceY);
                    // Squared distance, cut to an int, compared against the squared thresholds
                    // below.
                    final int deltaDistance = (int) (absDistanceX * absDistanceX + absDistanceY * absDistanceY);


                    // Crossing the touch slop ends the still press, cancels both tap timers and
                    // moves the starting point to here.
                    if (isStillPressed) {
                        if (deltaDistance > touchSlopSquare) {

                            lastFocusX = x;
                            lastFocusY = y;
                            isStillPressed = false;
                            tapHandler.removeMessages(3);
                            tapHandler.removeMessages(2);
                        }
                        // With the default 400, moving more than 20 pixels stops this press from
                        // starting a double tap.
                        if (deltaDistance > moveThresholdSquare) {
                            isDoubleTapCandidate = false;
                        }
                    }


                    // The mode is picked only once per gesture, while it is still NONE.
                    if (touchMode == TOUCHMODE_NONE) {
                        if (scrollState == HORIZONTAL && absDistanceY > absDistanceX) {
                            scrollState = VERTICAL;
                        }
                        if (deltaDistance > touchSlopSquare) {
                            // A horizontal move over an image no wider than the view becomes MOVE;
                            // a vertical move over an image no taller becomes HOLD if scrolling is
                            // VERTICAL; anything else becomes DRAG when a drawable is set.
                            if (view.getTransformRect() == null || (view.getTransformRect() != null &&
                                    view.getTransformRect().width() <= view.getWidth() && absDistanceX > absDistanceY)) {
                                touchMode = TOUCHMODE_MOVE;
                                lastFocusX = x;
                            } else if (scrollState == VERTICAL && (view.getTransformRect() == null ||
                                    view.getTransformRect().height() <= view.getHeight()) && absDistanceY > absDistanceX) {

                                touchMode = TOUCHMODE_HOLD;
                            } else if (view.getDrawable() != null) {

                                touchMode = TOUCHMODE_DRAG;
                            }
                        }
                    }

                    // The starting point follows every step, so each translate uses only the
                    // change since the last event.
                    if (touchMode == TOUCHMODE_DRAG) {
                        lastFocusX = x;
                        lastFocusY = y;
                        // Bit flags of the edges the image has reached while being moved
                        int edge = view.translate(distanceX, distanceY);

                        // A horizontal step larger than the slop against an edge the image has
                        // reached hands the gesture over to MOVE, with screen X as its reference.
                        if (absDistanceX > touchSlop && absDistanceX > absDistanceY) {
                            if ((distanceX > 0 && (edge & TransformImageView.EDGE_LEFT) != 0) ||
                                    (distanceX < 0 && (edge & TransformImageView.EDGE_RIGHT) != 0)) {
                                touchMode = TOUCHMODE_MOVE;
                                lastFocusX = event.getRawX();
                            }
                        } else if (scrollState != NONE && absDistanceY > touchSlop && absDistanceY > absDistanceX) {
                            // A vertical push against the top or bottom edge hands the gesture
                            // over to HOLD.
                            if ((distanceY > 0 && (edge & TransformImageView.EDGE_TOP) != 0) ||
                                    (distanceY < 0 && (edge & TransformImageView.EDGE_BOTTOM) != 0)) {
                                scrollState = VERTICAL;
                                touchMode = TOUCHMODE_HOLD;
                            }
                        }

                    } else if (touchMode == TOUCHMODE_MOVE) {
                        // In MOVE mode the image is not translated; only the screen X is recorded.
                        lastFocusX = event.getRawX();
                    } else if (touchMode == TOUCHMODE_ZOOM && event.getPointerCount() == 2) {
                        final float span = getPointerSpan(event);
                        // Example: initial span 200, current span 300 and initial zoom 1.5 give a
                        // scale of 2.25 around the fixed midpoint.
                        view.setZoomScale((span / initialSpan) * initialZoom, midPoint.x, midPoint.y);
                    }


                } else {
                    handled = false;
                }

                break;

            case MotionEvent.ACTION_CANCEL:

                // Clears the mode, the timers and the tap flags, and releases the tracker.
                scrollState = NONE;
                touchMode = TOUCHMODE_NONE;
                reset();
                handled = false;
                break;

            case MotionEvent.ACTION_UP:


                scrollState = NONE;

                isDown = false;
                // Copied because the event belongs to the caller; it becomes the previous release
                // that the next double-tap check reads.
                final MotionEvent upEvent = MotionEvent.obtain(event);

                // Only one branch runs: a double tap first, then the end of a long press, then a
                // fling after a drag.
                if (isDoubleTap) {
                    if (isDoubleTapZoomEnabled && view.getDrawable() != null) {
                        // Double-tap zoom toggles: any scale other than 1 animates back to 1, and
                        // a scale of exactly 1 animates to 2.
                        if (view.getZoomScale() > 1.0f || view.getZoomScale() < 1.0f) {
                            view.animateZoom(1.0f, view.getWidth() / 2,
                                    view.getHeight() / 2, 200);
                        } else {
                            view.animateZoom(2.0f, view.getWidth() / 2,
                                    view.getHeight() / 2, 200);
                        }
                    }
                    tapListener.onDoubleTapEvent(event);
                } else if (isLongPressActive) {
                    tapHandler.removeMessages(3);
                    isLongPressActive = false;
                } else if (!isStillPressed && touchMode == TOUCHMODE_DRAG) {
                    // Units of 1000 give pixels per second, capped at maxFlingVelocity in both
                    // directions.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    final int velocityX = (int) velocityTracker.getXVelocity();
                    final int velocityY = (int) velocityTracker.getYVelocity();

                    fling(view, velocityX, velocityY);
                }

                // The old copy is recycled before the new one replaces it.
                if (previousUpEvent != null) {
                    previousUpEvent.recycle();
                }

                previousUpEvent = upEvent;

                isDoubleTap = false;
                // Message 3 is left pending so a lone tap can still be confirmed once
                // doubleTapTimeout passes.
                tapHandler.removeMessages(1);
                tapHandler.removeMessages(2);

                touchMode = TOUCHMODE_NONE;
                recycleVelocityTracker();
                break;

            default:
                handled = false;
        }

        return handled;
    }

    /**
     * Callbacks for tap results: a confirmed single tap gets the stored press, a double tap gets
     * the second release.
     */
    public static interface OnTapListener {


        boolean onSingleTapConfirmed(MotionEvent event);


        boolean onDoubleTapEvent(MotionEvent event);
    }

    public static interface OnTransformListener {
    }

    public static interface OnViewDragListener {
    }

    public static interface OnScaleListener {
    }

    /**
     * Returns the tracker to the system pool and clears the field, so trackVelocity obtains a new
     * one for the next gesture.
     */
    public final void recycleVelocityTracker() {

        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-602054865")) {
            $surgeon.surgeon$dispatch("-602054865", new Object[]{this});
            return;
        }

        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
