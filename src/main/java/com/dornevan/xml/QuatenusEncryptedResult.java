/*
 * Holds the three decrypt status texts that the server's answers carry, as plain strings set one
 * by one and read back unchanged.
 */
package com.dornevan.xml;

/**
 * Decrypt status that the server adds to its answers (DecryptStatusCode,
 * DecryptStatusDescription, DecryptStatusShortDescription), filled by
 * {@link QuatenusDefaultHandler}.
 */
public class QuatenusEncryptedResult {

	/**
	 * All three start null and stay null for a status element the handler never sets; the code is
	 * kept as text, not parsed as a number.
	 */
	private String decryptStatusCode;
	private String decryptStatusDescription;
	private String decryptStatusShortDescription;

	public String getDecryptStatusCode() {
		return decryptStatusCode;
	}

	public void setDecryptStatusCode(String decryptStatusCode) {
		this.decryptStatusCode = decryptStatusCode;
	}

	public String getDecryptStatusDescription() {
		return decryptStatusDescription;
	}

	public void setDecryptStatusDescription(String decryptStatusDescription) {
		this.decryptStatusDescription = decryptStatusDescription;
	}

	public String getDecryptStatusShortDescription() {
		return decryptStatusShortDescription;
	}

	public void setDecryptStatusShortDescription(String decryptStatusShortDescription) {
		this.decryptStatusShortDescription = decryptStatusShortDescription;
	}
}
