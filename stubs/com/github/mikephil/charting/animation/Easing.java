/* Stand-in for the chart library MPAndroidChart (no registry reached here serves it): the easing curves of an animation. */
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        EaseInCubic;

        /** The animation's progress (0 to 1) at a time (0 to 1). */
        public float getInterpolation(float input) {
            return input * input * input;
        }
    }
}
