/*
 * Collects what one image download needs: the data server url, company, object, image index,
 * target type, requested size and two scaling flags. Callers fill it through setters and then call
 * validate, which rejects only a missing url or a missing type.
 */
package com.dornevan.dal;

/**
 * What to download for an object image: server, object, index and size.
 */
public class ImageDownloadSpecs {

	private String dataServerURL;
	private int companyID;
	private long resourceID;
	private long imageIndex;
	private ImageTargetType type;
	/**
	 * Requested size in pixels; per ImageTargetType, the type's scale factor multiplies it, so a
	 * USER image asked at 64 becomes 128.
	 */
	private int width;
	private int height;
	/**
	 * By default the aspect ratio is kept and small images are not enlarged; this class offers no
	 * setter for either flag.
	 */
	private boolean keepAspectRatio = true;
	private boolean scaleUp = false;

	/**
	 * @throws IllegalStateException when the server url or the type is missing.
	 */
	public void validate() {
		// An empty url fails just as null does; width, height and the ids are not checked, so zero
		// passes.
		if (dataServerURL == null || dataServerURL.length() == 0)
			throw new IllegalStateException("ImageDownloadSpecs: no data server url");
		if (type == null)
			throw new IllegalStateException("ImageDownloadSpecs: no image type");
	}

	public String getDataServerURL() {
		return dataServerURL;
	}

	public void setDataServerURL(String dataServerURL) {
		this.dataServerURL = dataServerURL;
	}

	public int getCompanyID() {
		return companyID;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	public long getResourceID() {
		return resourceID;
	}

	public void setResourceID(long resourceID) {
		this.resourceID = resourceID;
	}

	public long getImageIndex() {
		return imageIndex;
	}

	public void setImageIndex(long imageIndex) {
		this.imageIndex = imageIndex;
	}

	public ImageTargetType getType() {
		return type;
	}

	public void setType(ImageTargetType type) {
		this.type = type;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public boolean isKeepAspectRatio() {
		return keepAspectRatio;
	}

	public boolean isScaleUp() {
		return scaleUp;
	}
}
