/*
 * Sets the title and progress value of a progress dialog.
 */
package com.dornevan.dialogs;

public interface IQuatenusProgressDialog {
	public void setProgressTitle(String title);
	public void setProgressValue(int progressValue);

}
