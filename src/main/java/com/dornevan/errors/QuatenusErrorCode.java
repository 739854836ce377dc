package com.dornevan.errors;

/**
 * Error codes the server answers in its results (QuatenusCode / ErrorCode).
 */
public enum QuatenusErrorCode {
	UnknownError(-1),
	Device_DuplicatedDevice(1001);

	private final int errorCode;

	QuatenusErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * The error of the code; UnknownError for a null or unknown code.
	 */
	public static QuatenusErrorCode fromErrorCode(Integer errorCode) {
		if (errorCode != null) {
			for (QuatenusErrorCode value : values()) {
				if (value.errorCode == errorCode) {
					return value;
				}
			}
		}
		return UnknownError;
	}
}
