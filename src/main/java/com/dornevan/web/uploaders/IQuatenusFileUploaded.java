package com.dornevan.web.uploaders;

/**
 * Told the progress and the end of a file upload.
 */
public interface IQuatenusFileUploaded {

	void onFileUploadProgress(QuatenusFileUploadItem item, int percent);

	void onFileUploaded(QuatenusFileUploadItem item);
}
