/*
 * Implements IScreenManager from the application's display metrics, which are read on every call
 * rather than cached. Both results use widthPixels and heightPixels, and getScreenResolution adds
 * densityDpi.
 */
package com.dornevan.managers;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.dornevan.dal.ScreenResolution;
import com.dornevan.managers.interfaces.IScreenManager;

/**
 * Reads the device screen from the display metrics.
 */
public class ScreenManager implements IScreenManager {

	private final Context context;

	public ScreenManager(Context context) {
		// Keeps only the application context, so an Activity passed in is not held.
		this.context = context.getApplicationContext();
	}

	@Override
	public Point getScreenDimension() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}

	@Override
	public ScreenResolution getScreenResolution() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new ScreenResolution(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
	}
}
