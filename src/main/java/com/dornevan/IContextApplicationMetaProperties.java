package com.dornevan;

import android.content.Context;

/**
 * Application properties that need the calling screen.
 */
public interface IContextApplicationMetaProperties {

	/**
	 * Called when the secure key of a screen is pressed.
	 */
	void onSecureKeyClick(Context context);
}
