/*
 * Routes a view's touches through a GestureDetector whose listener turns flings into up, down,
 * left or right swipes and taps into single or double taps, each answered by an abstract callback.
 * When the detector does not handle an event, onTouch passes it to the view's own onTouchEvent, so
 * the view's normal behavior is kept for those events.
 */
package com.dornevan.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dornevan.utils.LogUtils;

public abstract class OnSwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    @SuppressWarnings("WeakerAccess")
    public OnSwipeTouchListener(Context ctx) {
        gestureDetector = new GestureDetector(ctx, new GestureListener(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        boolean ret = gestureDetector.onTouchEvent(event);

        if (!ret) {
            ret = v.onTouchEvent(event);
        }

        return ret;
    }

    public abstract boolean onSwipeRight();

    public abstract boolean onSwipeLeft();

    public abstract boolean onSwipeTop();

    public abstract boolean onSwipeBottom();

    public abstract boolean onSingleTap();

    public abstract boolean onDoubleTap();

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Distance in pixels and speed in pixels per second that a fling must exceed on its
         * dominant axis.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        private OnSwipeTouchListener onSwipeTouchListener;

        public GestureListener(OnSwipeTouchListener onSwipeTouchListener) {
            this.onSwipeTouchListener = onSwipeTouchListener;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event lets the detector keep receiving the gesture and report
            // flings and taps later.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The larger displacement picks the axis: dx 150, dy 40 and velocityX 800 make a
                // right swipe, while dx 80 fails the distance check and returns false.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD
                            && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            result = onSwipeTouchListener.onSwipeRight();
                        } else {
                            result = onSwipeTouchListener.onSwipeLeft();
                        }
                    }
                } else {
                    if (Math.abs(diffY) > SWIPE_THRESHOLD
                            && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        // Screen y grows downward, so a positive diffY is a downward swipe.
                        if (diffY > 0) {
                            result = onSwipeTouchListener.onSwipeBottom();
                        } else {
                            result = onSwipeTouchListener.onSwipeTop();
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while classifying is logged, and the fling is reported as not
                // handled.
                LogUtils.d(OnSwipeTouchListener.this.getClass().toString(), e.toString());
            }
            return result;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Fires only after the double-tap timeout passes without a second tap, so a double tap
            // does not also trigger onSingleTap.
            return onSwipeTouchListener.onSingleTap();
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            return onSwipeTouchListener.onDoubleTap();
        }

    }
}
