/*
 * Holds two integer ids, a boolean status and a status detail text. copy takes another instance's
 * values and clear resets them, so one instance can be reused.
 */
package com.dornevan.dal;

public class QuatenusFileAssociatorResult
{
	// Attributes
	private int digitalObjectId;
	private int fileUploadId;
	private boolean status;
	private String statusDetail;

	// Getters and Setters
	public int getDigitalObjectId() {
		return digitalObjectId;
	}

	public void setDigitalObjectId(int digitalObjectId) {
		this.digitalObjectId = digitalObjectId;
	}

	public int getFileUploadId() {
		return fileUploadId;
	}

	public void setFileUploadId(int fileUploadId) {
		this.fileUploadId = fileUploadId;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getStatusDetail() {
		return statusDetail;
	}

	public void setStatusDetail(String statusDetail) {
		this.statusDetail = statusDetail;
	}

	// Methods
	public void copy( QuatenusFileAssociatorResult value )
	{
		digitalObjectId = value.digitalObjectId;
		fileUploadId = value.fileUploadId;
		status = value.status;
		statusDetail = value.statusDetail;
	}

	public void clear()
	{
		// clear uses -1 ids and an empty detail, unlike a new instance, whose ids are 0 and whose
		// detail is null.
		digitalObjectId = -1;
		fileUploadId = -1;
		status = false;
		statusDetail = "";
	}
}
