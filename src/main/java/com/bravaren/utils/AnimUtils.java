package com.bravaren.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bravaren.R;

public class AnimUtils {
    public static void shakeSmall(View v){
        Animation shake = null;
        shake = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake_small);
        v.startAnimation(shake);        
    }
    /**
     * Blinks an animation to the view using the alpha channel
     * @param v View to animate
     * @param duration Blink duration in milliseconds
     * @param startOffset Initial delay in milliseconds
     * @param repetitions Number of repetitions, Animation.INFINITE to repeat forever
     * @see View#clearAnimation()
     */
    public static View blink(View v, int duration, int startOffset, int repetitions){
    	// Fades from full opacity to 40%. REVERSE makes each repeat run back the other way. Total
    	// time after startOffset is duration × (repetitions + 1); for example, 500 ms and 3
    	// repetitions take 2000 ms.
    	Animation a = new AlphaAnimation(1.00f, 0.40f); // Fade out
        a.setDuration(duration); // Make animation duration [duration] ms
        a.setStartOffset(startOffset); // delay before the blink
        a.setRepeatMode( Animation. REVERSE );
        a.setRepeatCount( repetitions );
        v.startAnimation(a);
        
        // Returns the same view so calls can be chained.
        return v;        
    }

}
