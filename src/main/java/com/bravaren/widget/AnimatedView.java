/*
 * A View that animates a two-colour left-to-right gradient background by raising the drawable's
 * level in steps. animateView resets the offset, then a Timer fires every 100 ms and posts each
 * step to a Handler. On the Handler's thread, a new GradientDrawable is built with level
 * offset×10000 and set as the background. The offset grows by 0.01 per step, and the timer is
 * cancelled once it passes 1.0, so a run takes about a hundred steps, or roughly ten seconds.
 */
package com.bravaren.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class AnimatedView extends View {

    /**
     * The progress of the run, from 0 to just over 1. Every run started by animateView shares this
     * field.
     */
    private float offSetXX = 0;

    public AnimatedView(Context context) {
        super(context);
    }

    public static enum AnimationOrientation {
        /**
         * 从左到右
         */
        LEFT_TO_RIGHT,
        LEFT_TO_LEFT
    }

    /**
     * 以起止颜色的渐变背景播放动画
     *
     * @param startColor  起始的颜色
     * @param endColor    结束的颜色
     * @param orientation 动画的方向 {@link AnimationOrientation}
     */
    public void animateView(final AnimationOrientation orientation, final int startColor, final int endColor) {
        offSetXX = 0;
        // The Handler is bound to the calling thread's looper, so the Timer thread only posts, and
        // the background changes on the calling thread.
        final Handler handler = new Handler();
        final Timer timer = new Timer();

        Log.i("AnimatedView", "Start:AnimatedView: offSetXX=" + offSetXX);

        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("AnimatedView", "AnimatedView: offSetXX=" + offSetXX);

                        GradientDrawable mDrawable = new GradientDrawable(
                                GradientDrawable.Orientation.LEFT_RIGHT,
                                new int[]{
                                        startColor,
                                        endColor});
                        mDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                        // A linear gradient ignores its centre; the level sets how far across the view it spreads.
                        mDrawable.setUseLevel(true);
                        // The level spans 0 to 10000, so an offset of 0.25 gives level 2500.
                        mDrawable.setLevel((int) (offSetXX * 10000));
                        setBackgroundDrawable(mDrawable);
                        // The check comes before the increment, so the last drawn step has a level
                        // slightly above 10000.
                        if (offSetXX > 1.0f) {
                            timer.cancel();
                            Log.i("AnimatedView", "End:AnimatedView: offSetXX=" + offSetXX);
                        } else {
                            offSetXX = offSetXX + 0.01f;
                        }
                    }
                });
            }
        };
        //定义定时器，每隔100ms执行一次上面的任务
        timer.schedule(doAsynchronousTask, 0, 100);
    }
}
