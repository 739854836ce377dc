/*
 * Holds the answer to a file upload: a success flag with its message, the upload id, the file's
 * name and path, and a fileDownload text; each is set and read on its own.
 */
package com.dornevan.dal;

/**
 * Answer of a file upload (FileHeader).
 */
public class QuatenusFileUploadResult {

	private boolean success;
	private String message;
	/**
	 * Stays 0 until set, so a 0 here cannot be told apart from a real id.
	 */
	private int fileUploadId;
	private String name;
	private String path;
	private String fileDownload;

	/**
	 * Named getSuccess rather than isSuccess, so callers must use that name.
	 */
	public boolean getSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getFileUploadId() {
		return fileUploadId;
	}

	public void setFileUploadId(int fileUploadId) {
		this.fileUploadId = fileUploadId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFileDownload() {
		return fileDownload;
	}

	public void setFileDownload(String fileDownload) {
		this.fileDownload = fileDownload;
	}

}
