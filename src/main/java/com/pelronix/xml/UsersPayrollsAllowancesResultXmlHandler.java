/*
 * Parses a payroll-allowance submission response into one UsersPayrollsAllowancesResponse for each
 * SubmitUsersPayrollsAllowancesResult element. Each response is appended to the caller's list when
 * that element closes. startDocument clears the list and the text buffer, and startElement clears
 * the buffer and creates the response when the result element opens. endMyElement stores non-empty
 * Details, ResponseStatus and UserPayrollId values in it.
 */
package com.pelronix.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.web.dal.UsersPayrollsAllowancesResponse;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class UsersPayrollsAllowancesResultXmlHandler extends QuatenusDefaultHandler {
	/**
	 * Null until a SubmitUsersPayrollsAllowancesResult opens, so the field elements are expected
	 * only inside it.
	 */
	private UsersPayrollsAllowancesResponse usersPayrollsAllowancesResponse = null;
	private List<UsersPayrollsAllowancesResponse> usersPayrollsAllowancesResponseList = null;

	public UsersPayrollsAllowancesResultXmlHandler(List<UsersPayrollsAllowancesResponse> usersPayrollsAllowancesResponseList, QuatenusEncryptedResult encryptionResult) {
		super(encryptionResult);
		this.usersPayrollsAllowancesResponseList = usersPayrollsAllowancesResponseList;
	}
	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException {
		
		// Other elements are read only when the buffer is non-empty, so an empty Details or
		// UserPayrollId changes nothing, and each non-empty UserPayrollId adds one allowance id.
		if (localName.equals("SubmitUsersPayrollsAllowancesResult")) {
			usersPayrollsAllowancesResponseList.add(usersPayrollsAllowancesResponse);
		} else if (!valorActual.toString().equals("")) {
			if (localName.equals("Details"))
				usersPayrollsAllowancesResponse.setDetails(getCurrentValueAsString());
			else if (localName.equals("ResponseStatus")) {
				// ResponseStatus counts as success only when its trimmed text equals "success" in
				// any letter case; "Failed" or "ok" both give false.
				boolean b = valorActual != null && valorActual.toString().trim().equalsIgnoreCase("success");
				usersPayrollsAllowancesResponse.setSuccess(b);
			}
			else if (localName.equals("UserPayrollId"))
				usersPayrollsAllowancesResponse.addPayrollAllowanceId(getCurrentValueAsLongOrNull());
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
        valorActual = new StringBuilder();
        usersPayrollsAllowancesResponseList.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        valorActual.delete(0, valorActual.length());
		if (localName.equals("SubmitUsersPayrollsAllowancesResult")) {
			usersPayrollsAllowancesResponse = new UsersPayrollsAllowancesResponse();
		}
	}
}
