package com.dornevan.web.uploaders;

/**
 * A file to upload: its path, name and notes, and after the upload the server's answer.
 */
public class QuatenusFileUploadItem {

	private long fileId;
	private int parentId;
	private String fileName;
	private String name;
	private String notes;
	private int responseCode;
	private String result;

	public long getFileId() {
		return fileId;
	}

	public void setFileId(long fileId) {
		this.fileId = fileId;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Without a name of its own (the documents sync sets only the path), the file goes up under its
	 * path's last part.
	 */
	public String getName() {
		return name != null || fileName == null ? name : new java.io.File(fileName).getName();
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

}
