/*
 * Holds ready-made Interpolator instances that map an animation fraction in 0..1 to an eased
 * value, with one nested class for each curve family.
 */
package com.taobao.uikit.extend.utils;

import android.view.animation.Interpolator;

public class Ease {
    private static final float DOMAIN = 1.0f;
    private static final float DURATION = 1.0f;
    private static final float START = 0.0f;

    public static class Back {
        public static final Interpolator easeOut = new Interpolator() {

            public float getInterpolation(float p) {
                // For p=0 this gives (1*(-2.70158+1.70158))+1 = 0, and for p=1 it gives 1; p=0.8
                // gives about 1.046, so the curve rises above 1 before it settles.
                return 1.0f * ((((p - 1.0f) * (p - 1.0f)) * ((2.70158f * (p - 1.0f)) + 1.70158f)) + 1.0f) + 0.0f;
            }
        };
    }

    public static class Quart {
        public static final Interpolator easeInOut = new Interpolator() {

            public float getInterpolation(float t) {
                // Doubling t splits the curve at the midpoint. For t=0.25, p=0.5 and the result is
                // 0.5*0.0625 = 0.03125. For t=0.5, the second branch runs with p2=-1, giving
                // -0.5*(1-2) = 0.5.
                float p = t / 0.5f;
                if (p < 1.0f) {
                    return 0.5f * p * p * p * p + 0.0f;
                }
                float p2 = p - 2.0f;
                return ((-0.5f) * ((p2 * p2 * p2 * p2) - 2.0f)) + 0.0f;
            }
        };
    }
}
