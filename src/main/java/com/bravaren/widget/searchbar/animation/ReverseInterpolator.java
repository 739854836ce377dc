/*
 * Maps animation progress through an ease-in-out quintic curve run backwards, so input 0 gives 1,
 * 0.5 gives 0.5 and 1 gives 0.
 */
package com.bravaren.widget.searchbar.animation;

import android.view.animation.Interpolator;

public class ReverseInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float paramFloat) {
        // Mirror the input, to reverse the easing direction.
        paramFloat = Math.abs(paramFloat - 1f);

        // Ease-in-out quintic curve.
        if (paramFloat < 0.5f) {
            paramFloat = 2 * paramFloat;
            return 0.5f * paramFloat * paramFloat * paramFloat * paramFloat * paramFloat;
        } else {
            // Shifts the upper half into -1..0, so the fifth power stays negative and adding 1
            // keeps the result in 0.5..1.
            paramFloat = 2 * (paramFloat - 0.5f) - 1.0f;
            return 0.5f * paramFloat * paramFloat * paramFloat * paramFloat * paramFloat + 1.0f;
        }

    }

}
