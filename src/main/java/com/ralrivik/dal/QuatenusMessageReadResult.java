/*
 * Exposes the inherited status flag of QuatenusServiceWriterResult under accessor names for
 * reading messages.
 */
package com.ralrivik.dal;

import com.dornevan.dal.QuatenusServiceWriterResult;

public class QuatenusMessageReadResult extends QuatenusServiceWriterResult {	
	
	public boolean isMessageStatus() {
		return status;
	}

	public void setMessageStatus(boolean messageStatus) {
		this.status = messageStatus;
	}	
}
