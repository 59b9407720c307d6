/*
 * Contract for a pop-up's enter and exit animation; the two durations give how long show and
 * dismiss take, and isAnimating whether one is running.
 */
package com.taobao.android.abilitykit.ability.pop.animation;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * How a pop-up's content comes in and goes out.
 */
public interface IAKPopAnimation {
    void show(@NonNull View targetView, @Nullable View backgroundView, @Nullable IAKPopAnimationCallback callback);

    void dismiss(@NonNull View targetView, @Nullable IAKPopAnimationCallback callback);

    boolean isAnimating();

    long showDurationInMills();

    long dismissDurationInMills();
}
