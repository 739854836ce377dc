/*
 * Parses a payroll-submission response into one UsersPayrollsResponse for each
 * SubmitUsersPayrollsResult element. Each response is appended to the caller's list when its
 * element closes. startDocument clears the list and the text buffer, and startElement clears the
 * buffer and creates the response on the result element. endMyElement copies non-empty Details,
 * ResponseStatus and each UserPayrollId into it.
 */
package com.pelronix.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.web.dal.UsersPayrollsResponse;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SubmitUsersPayrollsXmlHandler extends QuatenusDefaultHandler {
	private UsersPayrollsResponse usersPayrollsResponse = null;
	private List<UsersPayrollsResponse> usersPayrollsResponseList = null;

	public SubmitUsersPayrollsXmlHandler(List<UsersPayrollsResponse> usersPayrollsResponseList, QuatenusEncryptedResult encryptionResult) {
		super(encryptionResult);
		this.usersPayrollsResponseList = usersPayrollsResponseList;
	}
	@Override
	public void endMyElement(String namespaceURI, String localName, String qName) throws SAXException {
		
		if (localName.equals("SubmitUsersPayrollsResult")) {
			usersPayrollsResponseList.add(usersPayrollsResponse);
		} else if (!valorActual.toString().equals("")) {
			if (localName.equals("Details"))
				usersPayrollsResponse.setDetails(getCurrentValueAsString());
			else if (localName.equals("ResponseStatus")) {
				// Trimmed, case-insensitive match against "success"; any other text sets false.
				boolean b = valorActual != null && valorActual.toString().trim().equalsIgnoreCase("success");
				usersPayrollsResponse.setSuccess(b);
			}
			else if (localName.equals("UserPayrollId"))
				usersPayrollsResponse.addPayrollId(getCurrentValueAsLongOrNull());
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
        valorActual = new StringBuilder();
		usersPayrollsResponseList.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        valorActual.delete(0, valorActual.length());
		if (localName.equals("SubmitUsersPayrollsResult")) {
			usersPayrollsResponse = new UsersPayrollsResponse();
		}
	}
}
