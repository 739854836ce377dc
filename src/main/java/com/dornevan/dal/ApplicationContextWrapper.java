package com.dornevan.dal;

import android.content.Context;

/**
 * Keeps the application context for code that has no context of its own.
 */
public class ApplicationContextWrapper {

	private static Context appContext;

	public static Context getAppContext() {
		return appContext;
	}

	public static void setAppContext(Context context) {
		appContext = context;
	}
}
