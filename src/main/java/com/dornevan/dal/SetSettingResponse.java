package com.dornevan.dal;

/**
 * Answer of a cloud setting write.
 */
public class SetSettingResponse {

	private boolean result;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

}
