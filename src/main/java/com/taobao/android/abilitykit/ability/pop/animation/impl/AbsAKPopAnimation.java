/*
 * Base for pop-up show and dismiss animations built on Android Animators. Subclasses supply the
 * animators; this class sets their durations and interpolators, attaches the finish callbacks and
 * starts them. Each show or dismiss creates a new animator through createInAnimator or
 * createOutAnimator. It keeps that animator in a field, which isAnimating reads. show hides the
 * target first and makes it visible only when the in-animation starts.
 */
package com.taobao.android.abilitykit.ability.pop.animation.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimation;
import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimationCallback;

abstract class AbsAKPopAnimation<InAnimation extends Animator, OutAnimation extends Animator>
        implements IAKPopAnimation {

    /**
     * Latest animator from show, replaced on every call; stays null until the first show has run
     * its posted task.
     */
    @Nullable
    private InAnimation mInAnimator;
    @Nullable
    private OutAnimation mOutAnimator;

    public AbsAKPopAnimation() {}

    /**
     * Returns a new FastOutSlowIn interpolator on each call; overriding it changes the easing of
     * show, as provideOutInterpolator does for dismiss.
     */
    public Interpolator provideInInterpolator() {
        return new FastOutSlowInInterpolator();
    }

    public Interpolator provideOutInterpolator() {
        return new FastOutSlowInInterpolator();
    }

    /**
     * Creates a fresh animator on every call and stores it so isAnimating tracks the latest one;
     * the duration comes from showDurationInMills, 300 ms unless overridden.
     */
    @NonNull
    private InAnimation getInAnimator(@NonNull View targetView) {
        mInAnimator = createInAnimator(targetView);
        mInAnimator.setDuration(showDurationInMills());
        mInAnimator.setInterpolator(provideInInterpolator());
        return mInAnimator;
    }

    @NonNull
    private OutAnimation getOutAnimator(@NonNull View targetView) {
        mOutAnimator = createOutAnimator(targetView);
        mOutAnimator.setDuration(dismissDurationInMills());
        mOutAnimator.setInterpolator(provideOutInterpolator());
        return mOutAnimator;
    }

    @NonNull
    public abstract InAnimation createInAnimator(@NonNull View targetView);
    @NonNull
    public abstract OutAnimation createOutAnimator(@NonNull View targetView);

    @Override
    public void dismiss(@NonNull final View targetView, @Nullable final IAKPopAnimationCallback callback) {
        mOutAnimator = getOutAnimator(targetView);
        // Clears listeners first, so an animator that createOutAnimator hands back again fires no
        // callback left from an earlier dismiss; Animator also calls onAnimationEnd after a
        // cancel, so the callback runs then too.
        mOutAnimator.removeAllListeners();
        mOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (callback != null) {
                    callback.onAnimationFinished();
                }
            }
        });
        mOutAnimator.start();
    }

    @Override
    public boolean isAnimating() {
        // isStarted is true from start() until the animator ends or is cancelled, including any
        // start delay, so pending animations count as animating.
        if ((mInAnimator != null && mInAnimator.isStarted())
                || (mOutAnimator != null && mOutAnimator.isStarted())) {
            return true;
        }
        return false;
    }

    @Override
    public void show(@NonNull final View targetView, @Nullable View backgroundView, @Nullable final IAKPopAnimationCallback callback) {
        // Hidden up front so the view is not seen in its final state before the animation; posting
        // puts creating and starting the animator on a later turn of the view's message queue.
        targetView.setVisibility(View.INVISIBLE);
        targetView.post(new Runnable() {
            @Override
            public void run() {
                mInAnimator = getInAnimator(targetView);
                mInAnimator.removeAllListeners();
                mInAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // Made visible only once the animator actually starts, which undoes the
                        // INVISIBLE set in show.
                        targetView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (callback != null) {
                            callback.onAnimationFinished();
                        }
                    }
                });
                mInAnimator.start();
            }
        });
    }

    /**
     * Default durations in milliseconds, 300 for show and 250 for dismiss; subclasses override
     * these to change them.
     */
    @Override
    public long showDurationInMills() {
        return 300;
    }

    @Override
    public long dismissDurationInMills() {
        return 250;
    }

}
