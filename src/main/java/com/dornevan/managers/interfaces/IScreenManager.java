/*
 * Implemented by ScreenManager, which reads the display metrics.
 */
package com.dornevan.managers.interfaces;

import android.graphics.Point;

import com.dornevan.dal.ScreenResolution;

/**
 * Reads the device screen.
 */
public interface IScreenManager {

	Point getScreenDimension();

	ScreenResolution getScreenResolution();
}
