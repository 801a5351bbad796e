// Stand-in for MPAndroidChart 2.x Easing (not rebuilt here): the easing curves the app animates with.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        Linear, EaseInOutQuad, EaseInOutQuart
    }

    /** Eased progress for linear progress t in 0..1. */
    public static float ease(EasingOption option, float t) {
        switch (option) {
            case EaseInOutQuad:
                return t < 0.5f ? 2 * t * t : 1 - 2 * (1 - t) * (1 - t);
            case EaseInOutQuart:
                return t < 0.5f ? 8 * t * t * t * t : 1 - 8 * (1 - t) * (1 - t) * (1 - t) * (1 - t);
            default:
                return t;
        }
    }
}
