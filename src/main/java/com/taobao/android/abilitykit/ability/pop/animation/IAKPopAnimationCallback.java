/*
 * Told once a pop-up's show or dismiss animation ends.
 */
package com.taobao.android.abilitykit.ability.pop.animation;

public interface IAKPopAnimationCallback {
    void onAnimationFinished();
}
