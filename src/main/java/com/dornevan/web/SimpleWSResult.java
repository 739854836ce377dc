/*
 * A listener for web service calls that ignores the progress, error and finish callbacks and only
 * keeps the most recent security issue it is told about. That issue can then be checked and read
 * back after the call.
 */
package com.dornevan.web;

public class SimpleWSResult implements QuatenusWSUtils.onWebServiceResult {

	private String securityIssue;

	@Override
	public void onInformationReport(final String report) {

	}

	@Override
	public void onError(final String exceptionError) {

	}

	@Override
	public void onFinish(final boolean success, final String result) {

	}

	@Override
	public void secureConnectStarted() {

	}

	@Override
	public void secureConnectFinished() {

	}

	@Override
	public void informSecurityIssue(final String securityIssue) {
		this.securityIssue = securityIssue;
	}

	@Override
	public boolean hasIssueToInform() {
		// A null or empty issue string counts as nothing to inform.
		return this.securityIssue != null && this.securityIssue.length() > 0;
	}

	@Override
	public String getIssueToInform() {
		return this.securityIssue;
	}

	@Override
	public void clearListener() {
	}
}
