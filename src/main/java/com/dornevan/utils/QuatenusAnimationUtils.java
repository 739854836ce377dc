package com.dornevan.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class QuatenusAnimationUtils {

    private static Animation sFadeInAnimation;
    private static Animation sFadeOutAnimation;

    /**
     * @return the fade in animation, loaded once and cached
     */
    public static Animation fadeInAnimation(Context context) {
        if (sFadeInAnimation == null) {
            sFadeInAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        }
        return sFadeInAnimation;
    }

    /**
     * @return the fade out animation, loaded once and cached
     */
    public static Animation fadeOutAnimation(Context context) {
        if (sFadeOutAnimation == null) {
            sFadeOutAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        }
        return sFadeOutAnimation;
    }

}
