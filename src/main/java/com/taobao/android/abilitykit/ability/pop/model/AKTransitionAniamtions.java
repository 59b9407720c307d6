package com.taobao.android.abilitykit.ability.pop.model;

import androidx.annotation.Nullable;

import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimation;
import com.taobao.android.abilitykit.ability.pop.animation.impl.AKFadeInOutAnimation;

/**
 * The pop-up transitions by the key of a pop's config; none for a key it doesn't know.
 */
public class AKTransitionAniamtions {

    @Nullable
    public static IAKPopAnimation getAnimation(@Nullable String key) {
        if ("fadeInOut".equals(key)) {
            return new AKFadeInOutAnimation();
        }
        return null;
    }
}
