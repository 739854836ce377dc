package com.dornevan.display;

/**
 * Second display helpers; the implementation is the one in org.opencv.utils.
 */
public class SecondDisplayUtils extends org.opencv.utils.SecondDisplayUtils {
}
