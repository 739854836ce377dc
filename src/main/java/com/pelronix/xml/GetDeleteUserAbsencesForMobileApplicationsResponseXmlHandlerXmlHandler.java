/*
 * Reads DeleteUserAbsencesForMobileApplicationsResult elements into
 * DeleteUserAbsencesForMobileApplicationsResponse objects and appends them to a caller-owned list,
 * which startDocument empties first. startElement clears the valorActual buffer and opens a new
 * response on the record tag. endMyElement stores Details and Result as trimmed text and hands
 * DeleteIds to a comma-separated id parser. Unlike the allowance handlers, endMyElement also
 * empties the buffer after every closing tag.
 */
package com.pelronix.xml;

import com.dornevan.utils.LogUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.dal.DeleteUserAbsencesForMobileApplicationsResponse;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetDeleteUserAbsencesForMobileApplicationsResponseXmlHandlerXmlHandler extends QuatenusDefaultHandler{
	// This should be initialized when start document
	List<DeleteUserAbsencesForMobileApplicationsResponse> results=null;
	DeleteUserAbsencesForMobileApplicationsResponse result=null;

	public GetDeleteUserAbsencesForMobileApplicationsResponseXmlHandlerXmlHandler(List<DeleteUserAbsencesForMobileApplicationsResponse> results, QuatenusEncryptedResult encryptedResult){
		super(encryptedResult);
		this.results=results;
	}

	@Override
	public void endMyElement(String uri, String localName, String name)
	throws SAXException {
		if (localName.equals("DeleteUserAbsencesForMobileApplicationsResult")) {
			this.results.add(this.result);
		}else if (! valorActual.toString().equals("")) {
			if (localName.equals("Details")) {
				this.result.setDetails(valorActual.toString().trim());
			}else if (localName.equals("Result")) {
				this.result.setResult(valorActual.toString().trim());
			}else if (localName.equals("DeleteIds")) {
				String serializedIds=valorActual.toString().trim();
				// Try to obtain the ids, if fails, ignore it
				try {
					// The trimmed text goes in with "," as the separator. A NumberFormatException
					// is logged and swallowed, so parsing carries on with the remaining tags.
					this.result.setDeletedIdsFromString(serializedIds, ",");
				} catch (NumberFormatException e) {
					LogUtils.printException(e);
				}
			}
		}
		// Clearing here, as well as at each start tag, means the next closing tag sees only the
		// text collected after this one.
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

		valorActual=new StringBuilder();

		this.results.clear();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		valorActual.delete(0, valorActual.length());

		if (localName.equals("DeleteUserAbsencesForMobileApplicationsResult")) {
			this.result=new DeleteUserAbsencesForMobileApplicationsResponse();
		}

	}

}
