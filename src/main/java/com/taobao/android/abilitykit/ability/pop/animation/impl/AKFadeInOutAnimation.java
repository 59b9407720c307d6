/*
 * Supplies AbsAKPopAnimation's in and out animators as alpha tweens on the target view.
 */
package com.taobao.android.abilitykit.ability.pop.animation.impl;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * The pop-up's default transition ("fadeInOut"): its content fades in, and out.
 */
public class AKFadeInOutAnimation extends AbsAKPopAnimation<ObjectAnimator, ObjectAnimator> {

    @NonNull
    @Override
    public ObjectAnimator createInAnimator(@NonNull View targetView) {
        // Starts at alpha 0 whatever the view's alpha was; the out animator ends at 0, leaving the
        // view transparent but still laid out.
        return ObjectAnimator.ofFloat(targetView, View.ALPHA, 0f, 1f);
    }

    @NonNull
    @Override
    public ObjectAnimator createOutAnimator(@NonNull View targetView) {
        return ObjectAnimator.ofFloat(targetView, View.ALPHA, 1f, 0f);
    }
}
