/*
 * Shows two dots moving in a loop while a translation loads. The constructors run init, which
 * inflates the layout into this LinearLayout, finds both dot images and builds four 400 ms
 * TranslateAnimation steps per dot, all reporting to this view as listener. start() launches one
 * step on each dot; onAnimationEnd then finds the finished animation by reference and starts that
 * dot's next step, wrapping from step 3 to step 0, until stop() clears the animating flag. Each
 * method first offers the call to the static ISurgeon through InstrumentAPI.support and skips its
 * own body when that id is handled.
 */
package com.bralelix.android.seller.message.msg.component.translationpanel.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import res.LayoutIds;
import res.ViewIds;

/**
 * Description: 翻译loading
 */
public class TranslationLoadingView extends LinearLayout implements Animation.AnimationListener {

    /**
     * Shared by all instances; each method reads it once into a local and checks it against that
     * method's own id string.
     */
    private static transient ISurgeon $surgeonFlag;

    public Context context;

    public ImageView dotOne;
    public ImageView dotTwo;

    /**
     * Milliseconds per step, as setDuration expects; one full four-step loop therefore lasts 4 ×
     * 400 = 1600 ms.
     */
    public final int animationDuration = 400;
    /**
     * A fraction of the parent's size, because every step uses RELATIVE_TO_PARENT (width for X,
     * height for Y); in a 200 px wide parent, 0.3 moves a dot 60 px sideways.
     */
    public final float animationOffset = 0.3f;

    /**
     * As (x, y) offsets, the first dot's steps go (0,0)→(0,0.3)→(-0.3,0.3)→(-0.3,0)→(0,0), that is
     * down, left, up, right, ending where step 0 began.
     */
    public TranslateAnimation dotOneAnimation0;
    public TranslateAnimation dotOneAnimation1;
    public TranslateAnimation dotOneAnimation2;
    public TranslateAnimation dotOneAnimation3;

    /**
     * The second dot's steps go (0.3,-0.3)→(0.3,0)→(0,0)→(0,-0.3)→(0.3,-0.3), that is down, left,
     * up, right; start() enters this cycle at step 2, from (0,0).
     */
    public TranslateAnimation dotTwoAnimation0;
    public TranslateAnimation dotTwoAnimation1;
    public TranslateAnimation dotTwoAnimation2;
    public TranslateAnimation dotTwoAnimation3;

    /**
     * onAnimationEnd chains the next step only while this is true; stop() sets it false and
     * start() sets it true again, so a stopped view can be restarted.
     */
    public boolean animating = true;

    /**
     * Both constructors take an AttributeSet and run init, so the dots and all eight animations
     * exist before start() or stop() can be called.
     */
    public TranslationLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TranslationLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1364806541")) {
            surgeon.surgeon$dispatch("1364806541", new Object[]{this, context});
            return;
        }
        // Must be set before initViews, which inflates with this.context.
        this.context = context;
        initViews();
        initDotOneAnimations();
        initDotTwoAnimations();
    }

    public final void initViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "806997717")) {
            surgeon.surgeon$dispatch("806997717", new Object[]{this});
            return;
        }
        // Inflating with this as root adds the layout's views as children of this view and returns
        // this, so the lookups below search those children; start() and stop() call methods on
        // both dots, so the layout needs both ids.
        View rootView = LayoutInflater.from(context).inflate(LayoutIds.appmsg_translation_loading_layout, this);
        dotTwo = (ImageView) rootView.findViewById(ViewIds.dot_two);
        dotOne = (ImageView) rootView.findViewById(ViewIds.dot_one);
    }

    public final void initDotOneAnimations() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-66889280")) {
            surgeon.surgeon$dispatch("-66889280", new Object[]{this});
            return;
        }
        // Arguments are from-X, to-X, from-Y, to-Y, each relative to the parent; this step moves
        // the dot straight down by animationOffset.
        dotOneAnimation0 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, animationOffset

        );
        dotOneAnimation0.setDuration(animationDuration);
        // FillAfter holds the dot at the step's end offset, and each next step starts from that
        // same offset, so the hand-off shows no jump back to (0,0).
        dotOneAnimation0.setFillAfter(true);
        // All eight animations report to this view, and onAnimationEnd tells them apart by
        // reference.
        dotOneAnimation0.setAnimationListener(this);

        // Moves left by 0.3 while the dot stays 0.3 down.
        dotOneAnimation1 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -animationOffset,
                TranslateAnimation.RELATIVE_TO_PARENT, animationOffset,
                TranslateAnimation.RELATIVE_TO_PARENT, animationOffset

        );
        dotOneAnimation1.setDuration(animationDuration);
        dotOneAnimation1.setFillAfter(true);
        dotOneAnimation1.setAnimationListener(this);

        // Moves up from (-0.3, 0.3) to (-0.3, 0).
        dotOneAnimation2 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, -animationOffset,
                TranslateAnimation.RELATIVE_TO_PARENT, -animationOffset,
                TranslateAnimation.RELATIVE_TO_PARENT, animationOffset,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f

        );
        dotOneAnimation2.setDuration(animationDuration);
        dotOneAnimation2.setFillAfter(true);
        dotOneAnimation2.setAnimationListener(this);

        // Moves right back to (0,0), so step 0 can follow without a jump.
        dotOneAnimation3 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, -animationOffset,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f

        );
        dotOneAnimation3.setDuration(animationDuration);
        dotOneAnimation3.setFillAfter(true);
        dotOneAnimation3.setAnimationListener(this);
    }

    public final void initDotTwoAnimations() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1596123763")) {
            surgeon.surgeon$dispatch("-1596123763", new Object[]{this});
            return;
        }
        // Moves down from (0.3,-0.3) to (0.3,0); it first runs after step 3, not at start.
        dotTwoAnimation0 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, animationOffset,
                TranslateAnimation.RELATIVE_TO_PARENT, animationOffset,
                TranslateAnimation.RELATIVE_TO_PARENT, -animationOffset,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f

        );
        dotTwoAnimation0.setDuration(animationDuration);
        dotTwoAnimation0.setFillAfter(true);
        dotTwoAnimation0.setAnimationListener(this);

        // Moves left back to (0,0), the offset where step 2 begins.
        dotTwoAnimation1 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, animationOffset,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f

        );
        dotTwoAnimation1.setDuration(animationDuration);
        dotTwoAnimation1.setFillAfter(true);
        dotTwoAnimation1.setAnimationListener(this);

        // Moves up to (0,-0.3); start() runs this while dot one runs its downward step 0.
        dotTwoAnimation2 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -animationOffset

        );
        dotTwoAnimation2.setDuration(animationDuration);
        dotTwoAnimation2.setFillAfter(true);
        dotTwoAnimation2.setAnimationListener(this);

        // Moves right from (0,-0.3) to (0.3,-0.3), where step 0 begins.
        dotTwoAnimation3 = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, animationOffset,
                TranslateAnimation.RELATIVE_TO_PARENT, -animationOffset,
                TranslateAnimation.RELATIVE_TO_PARENT, -animationOffset

        );
        dotTwoAnimation3.setDuration(animationDuration);
        dotTwoAnimation3.setFillAfter(true);
        dotTwoAnimation3.setAnimationListener(this);
    }

    public void start() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-196190527")) {
            surgeon.surgeon$dispatch("-196190527", new Object[]{this});
            return;
        }
        // Set before the first steps run, so their end callbacks chain onward; after stop() this
        // is what lets the loop resume.
        animating = true;
        dotOne.startAnimation(dotOneAnimation0);
        // Starting dot two at step 2 pairs the dots' steps so they always move in opposite
        // directions: up with down, right with left.
        dotTwo.startAnimation(dotTwoAnimation2);
    }

    public void stop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1160360197")) {
            surgeon.surgeon$dispatch("1160360197", new Object[]{this});
            return;
        }
        // Cleared before the animations are cleared, so any end callback that still arrives
        // returns early instead of starting another step.
        animating = false;
        dotOne.clearAnimation();
        dotTwo.clearAnimation();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ISurgeon surgeon = $surgeonFlag;
        // Only offers the call to the surgeon; the loop is driven from onAnimationEnd alone.
        if (InstrumentAPI.support(surgeon, "-451197722")) {
            surgeon.surgeon$dispatch("-451197722", new Object[]{this, animation});
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-982142771")) {
            surgeon.surgeon$dispatch("-982142771", new Object[]{this, animation});
            return;
        }
        // Stops the chain once stop() has run.
        if (!animating){
            return;
        }
        // Each branch clears the finished step and starts its successor, 3 → 0 → 1 → 2 → 3; for
        // example, when dotOneAnimation3 ends with the dot held at (0,0), step 0 starts again from
        // there.
        if (animation == dotOneAnimation3) {
            dotOne.clearAnimation();
            dotOne.startAnimation(dotOneAnimation0);
        } else if (animation == dotOneAnimation0) {
            dotOne.clearAnimation();
            dotOne.startAnimation(dotOneAnimation1);
        } else if (animation == dotOneAnimation1) {
            dotOne.clearAnimation();
            dotOne.startAnimation(dotOneAnimation2);
        } else if (animation == dotOneAnimation2) {
            dotOne.clearAnimation();
            dotOne.startAnimation(dotOneAnimation3);
        }

        // A separate chain rather than an else branch, since the callback can come from either
        // dot; any one finished animation matches at most one branch across both chains.
        if (animation == dotTwoAnimation3) {
            dotTwo.clearAnimation();
            dotTwo.startAnimation(dotTwoAnimation0);
        } else if (animation == dotTwoAnimation0) {
            dotTwo.clearAnimation();
            dotTwo.startAnimation(dotTwoAnimation1);
        } else if (animation == dotTwoAnimation1) {
            dotTwo.clearAnimation();
            dotTwo.startAnimation(dotTwoAnimation2);
        } else if (animation == dotTwoAnimation2) {
            dotTwo.clearAnimation();
            dotTwo.startAnimation(dotTwoAnimation3);
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        ISurgeon surgeon = $surgeonFlag;
        // Only offers the call to the surgeon; none of the steps is set to repeat, so looping
        // happens through onAnimationEnd instead.
        if (InstrumentAPI.support(surgeon, "2084290439")) {
            surgeon.surgeon$dispatch("2084290439", new Object[]{this, animation});
        }
    }
}
