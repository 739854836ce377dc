/*
 * Classifies a touch gesture as a left, right, up or down swipe by comparing where the finger went
 * down and where it came up, and reports the result to an optional observer. The constructor
 * converts the minimum distance from dp to pixels. onTouch records the start point on ACTION_DOWN.
 * On ACTION_UP it picks a direction, stores it for getAction and swipeDetected, and calls
 * processSwipe. The stored action is reset to None only on the next ACTION_DOWN, so it holds the
 * last swipe until a new gesture starts.
 */
package com.dornevan.gestures;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class SwipeDetector implements View.OnTouchListener {

    /**
     * If DBG is enabled then it will show the Logs of this Class
     * it can be toggled between true or false.
     */
    private static final boolean DBG = false;
    private static final String LOG_TAG = SwipeDetector.class.getSimpleName();
    /**
     * Last detected direction; None after a down event or when the release did not travel far
     * enough.
     */
    private Action mSwipeDetected = Action.None;
    private SwipeObserver observer;
    private int minDistance;
    private float downX, downY;

    public SwipeDetector(final SwipeObserver observer, final Context context, final int minDistance) {
        this.observer = observer;

        // Setting minDistance for swipe action (dp to pixel conversion)
        this.minDistance = (int) (minDistance * context.getResources().getDisplayMetrics().density + 0.5f);

        Log.d(LOG_TAG, "this.minDistance = " + this.minDistance);
    }

    public boolean swipeDetected() {
        return mSwipeDetected != Action.None;
    }

    public Action getAction() {
        return mSwipeDetected;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        log("onTouch");

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                log("Action Down");
                downX = event.getX();
                downY = event.getY();
                mSwipeDetected = Action.None;
                // Returning false here and on every other path leaves the event to the view's own
                // handling.
                return false;
            }
            case MotionEvent.ACTION_UP: {
                log("Action Up");
                float upX = event.getX();
                float upY = event.getY();

                // Start minus end, so a rightward move is negative: down at x 100 and up at x 300
                // give -200, which with a 150 px threshold is LR.
                float deltaX = downX - upX;
                // Horizontal travel is checked first, so a gesture past the threshold on x is
                // reported as horizontal even when its vertical travel is larger; y is tested only
                // when x stays within the threshold.
                float deltaY = downY - upY;

                // swipe horizontal?
                if (Math.abs(deltaX) > this.minDistance) {
                    // left or right
                    if (deltaX < 0) {
                        log("Action.LR");
                        mSwipeDetected = Action.LR;
                        processSwipe();
                        return false;
                    }
                    if (deltaX > 0) {
                        log("Action.RL");
                        mSwipeDetected = Action.RL;
                        processSwipe();
                        return false;
                    }
                } else

                    // swipe vertical?
                    if (Math.abs(deltaY) > this.minDistance) {
                        // top or down
                        if (deltaY < 0) {
                            // Screen y grows downward, so a negative deltaY means the finger moved
                            // down (TB) and a positive one means it moved up (BT).
                            log("Action.TB");
                            mSwipeDetected = Action.TB;
                            processSwipe();
                            return false;

                        }
                        if (deltaY > 0) {
                            log("Action.BT");
                            mSwipeDetected = Action.BT;
                            processSwipe();
                            return false;
                        }
                    }
                // Reached when neither axis passes the threshold, so the action stays None.
                return false;
            }
        }
        // Moves and all other action types leave the state unchanged.
        return false;
    }

    /**
     * The observer is optional; without one the result is still readable through getAction.
     */
    private void processSwipe() {
        if (observer != null) {
            observer.onSwipeDetected(mSwipeDetected);
        }
    }

    private void log(String message) {
        if (DBG) {
            Log.d(LOG_TAG, message);
        }
    }

    public enum Action {
        LR, // Left to Right
        RL, // Right to Left
        TB, // Top to bottom
        BT, // Bottom to Top
        None // when no action was detected
    }

    public interface SwipeObserver {

        void onSwipeDetected(Action action);

    }

}
