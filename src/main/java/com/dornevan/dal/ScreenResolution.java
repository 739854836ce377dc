/*
 * The constructor fixes width, height and density in dpi, and there are no setters, so the values
 * never change once built; none is checked, so zero or negative values pass.
 */
package com.dornevan.dal;

/**
 * Size in pixels and density of the device screen.
 */
public class ScreenResolution {

	private final int width;
	private final int height;
	private final int densityDPI;

	public ScreenResolution(int width, int height, int densityDPI) {
		this.width = width;
		this.height = height;
		this.densityDPI = densityDPI;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getDensityDPI() {
		return densityDPI;
	}
}
