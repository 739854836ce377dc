package com.bravaren.controls.gestures;

/**
 * Gestures the GestureBar recognises, with the name they carry in the raw gesture library.
 */
public enum GestureBarGesture {
    SWIPE_LEFT("swipe_left"),
    SWIPE_RIGHT("swipe_right");

    private final String name;

    GestureBarGesture(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
