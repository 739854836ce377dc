/*
 * Holds one base path string for images. copy takes another instance's value and clear sets it to
 * an empty string, whereas a new instance starts with null.
 */
package com.dornevan.dal;

public class QuatenusGtiImagesFilePath
{
	// Attributes
	private String baseFilePathForImages;

	// Getters and Setters
	public String getBaseFilePathForImages() {
		return baseFilePathForImages;
	}

	public void setBaseFilePathForImages(String baseFilePathForImages) {
		this.baseFilePathForImages = baseFilePathForImages;
	}

	// Methods
	public void copy(QuatenusGtiImagesFilePath value )
	{
		this.baseFilePathForImages = value.baseFilePathForImages;
	}

	public void clear()
	{
		this.baseFilePathForImages = "";
	}
}
