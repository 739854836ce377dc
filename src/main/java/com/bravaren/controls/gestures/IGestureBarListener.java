package com.bravaren.controls.gestures;

/**
 * Told about the gestures and taps on a GestureBar.
 */
public interface IGestureBarListener {
    void onGesture(GestureBarGesture gesture);

    void onGestureBarClick();
}
