/*
 * Colours an activity's status bar, but only after setStatusBarTintEnabled(true) and only on
 * Lollipop or later; otherwise setTintColor does nothing.
 */
package com.dornevan.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Tints the status bar of an activity.
 */
public class SystemBarTintManager {

	private final Activity activity;
	private boolean statusBarTintEnabled;

	public SystemBarTintManager(Activity activity) {
		this.activity = activity;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarTintEnabled = enabled;
	}

	/**
	 * Colours the status bar when its tint is enabled.
	 */
	public void setTintColor(int color) {
		if (statusBarTintEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			// Translucent status has to be cleared and system bar background drawing turned on, or
			// setStatusBarColor has no visible effect.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(color);
		}
	}
}
