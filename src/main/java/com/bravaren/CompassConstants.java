package com.bravaren;

/**
 * Constants only; nothing here changes at run time.
 */
public class CompassConstants {
    public static final float WALKING_MAX_DISTANCE = 500.0f; // If the current
    // position is
    // very far
    // (walking) from
    // the last
    // position
    // calculated
}
