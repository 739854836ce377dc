/*
 * Holds one gallery image entry: its digital object id, upload date, gallery, MIME type, path and
 * thumbnail, all as set by whoever fills it. The upload date stays a string, so no date parsing or
 * time zone handling happens here.
 */
package com.dornevan.dal;

/**
 * An image of an object gallery (GetGalleryObjects).
 */
public class QuatenusDigitalImage {

	private int digitalObjectId;
	/**
	 * Raw text; parse it before comparing or sorting, since this class fixes no format.
	 */
	private String fileUploadDate;
	private String gallery;
	private String mimeType;
	private String path;
	private String thumbnail;

	public int getDigitalObjectId() {
		return digitalObjectId;
	}

	public void setDigitalObjectId(int digitalObjectId) {
		this.digitalObjectId = digitalObjectId;
	}

	public String getFileUploadDate() {
		return fileUploadDate;
	}

	public void setFileUploadDate(String fileUploadDate) {
		this.fileUploadDate = fileUploadDate;
	}

	public String getGallery() {
		return gallery;
	}

	public void setGallery(String gallery) {
		this.gallery = gallery;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

}
