package com.bravaren.graphics;

import android.content.Context;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;

public class DrawerArrowDrawableToggle extends DrawerArrowDrawable {

	public DrawerArrowDrawableToggle(Context themedContext) {
		super(themedContext);
	}

	/**
	 * Sets the drawer indicator's position and state
	 * 
	 * @param position A float between 0 and 1 representing the drawer indicator's position and state
	 */
	public void setPosition(float position)
	{
		// Only the end positions switch mirroring: 1 (fully open) turns it on, 0 (fully closed)
		// turns it off, and values in between keep the current mirroring.
		if (position == 1f) {
			setVerticalMirror(true);
		} else if (position == 0f) {
			setVerticalMirror(false);
		}
		setProgress(position);
	}

	/**
	 * Gets the drawer indicator's position.
	 * 
	 * @return A float between 0 and 1 representing the drawer indicator's position and state
	 */
	public float getPosition()
	{
		return getProgress();
	}
}
