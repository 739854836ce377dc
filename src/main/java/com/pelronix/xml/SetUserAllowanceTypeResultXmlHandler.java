/*
 * Builds one UserAllowanceTypeSetStatus from a set-allowance-type response and appends it to the
 * caller's list. startDocument empties that list and starts a new text buffer. startElement clears
 * the buffer and creates the status object when SetUserAllowanceTypeResult opens. endMyElement
 * fills that object from non-empty Details, SetStatus and UserAllowanceTypeId elements, then adds
 * it to the list when SetUserAllowanceTypeResponse closes.
 */
package com.pelronix.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.web.dal.UserAllowanceTypeSetStatus;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SetUserAllowanceTypeResultXmlHandler extends QuatenusDefaultHandler {
	/**
	 * Stays null until a SetUserAllowanceTypeResult element opens, so the field elements are
	 * expected only after that point.
	 */
	private UserAllowanceTypeSetStatus userAllowanceTypeSetStatus = null;
	private List<UserAllowanceTypeSetStatus> userAllowanceTypeSetStatusList = null;

	public SetUserAllowanceTypeResultXmlHandler(List<UserAllowanceTypeSetStatus> userAllowanceTypeSetStatusList, QuatenusEncryptedResult encryptionResult) {
		super(encryptionResult);
		this.userAllowanceTypeSetStatusList = userAllowanceTypeSetStatusList;
	}
	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException {
		if (localName.equals("SetUserAllowanceTypeResponse")) {
			userAllowanceTypeSetStatusList.add(userAllowanceTypeSetStatus);
		} else if (!valorActual.toString().equals("")) {
			if (localName.equals("Details")) {
				userAllowanceTypeSetStatus.setDetails(getCurrentValueAsString());
			}
			else if (localName.equals("SetStatus")) {
				// Success is a case-insensitive match on the trimmed text, so " SUCCESS " gives
				// true and any other word, such as "failed", gives false.
				boolean b = valorActual != null && valorActual.toString().trim().equalsIgnoreCase("success");
				userAllowanceTypeSetStatus.setSuccess(b);
			}
			else if (localName.equals("UserAllowanceTypeId"))
				userAllowanceTypeSetStatus.setAllowanceTypeId(getCurrentValueAsIntOrNull());
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
        valorActual = new StringBuilder();
		userAllowanceTypeSetStatusList.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        valorActual.delete(0, valorActual.length());
		if (localName.equals("SetUserAllowanceTypeResult")) {
			userAllowanceTypeSetStatus = new UserAllowanceTypeSetStatus();
		}
	}
}
