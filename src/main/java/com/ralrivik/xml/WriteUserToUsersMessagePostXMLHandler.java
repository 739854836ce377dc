/*
 * Reads the WriteUserToUsersMessagePostResult element from a SAX stream. Its trimmed text is
 * stored in a new QuatenusMessageSendResult, which is appended to the caller's list; the list is
 * cleared at each document start.
 */
package com.ralrivik.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.dal.QuatenusMessageSendResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class WriteUserToUsersMessagePostXMLHandler extends QuatenusDefaultHandler {

	QuatenusMessageSendResult msgResult = null;
	List<QuatenusMessageSendResult> messageResults = null;

	public WriteUserToUsersMessagePostXMLHandler(List<QuatenusMessageSendResult> msgResults , QuatenusEncryptedResult er)
	{
		super(er);
		messageResults = msgResults;
	}

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName)  throws SAXException 
	{
		if (localName.equals("WriteUserToUsersMessagePostResult"))
		{
			// The value is kept as trimmed text and set even when empty. A response with one
			// result element gives a one-item list.
			msgResult.setValue(valorActual.toString().trim());
			messageResults.add(msgResult);
		}
		else if (!valorActual.toString().equals(""))
		{

		}

		// Together with the clear in startElement, this starts each element's text from empty, so
		// no text read outside the result leaks into its value.
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException 
	{
		super.startDocument();
		valorActual = new StringBuilder();
		messageResults.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		valorActual.delete(0, valorActual.length());

		if (localName.equals("WriteUserToUsersMessagePostResult"))
		{
			msgResult = new QuatenusMessageSendResult();
		}

	}
}
