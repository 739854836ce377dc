/*
 * Collects message status results from a SAX stream. Each QOSDMessageSetStatus opening tag creates
 * a QuatenusMessageReadResult, which its Details and MessageStatus children fill. The closing tag
 * appends it to the caller's list, which startDocument clears.
 */
package com.ralrivik.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.dal.QuatenusMessageReadResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetMessageResultXMLHandler extends QuatenusDefaultHandler {
	QuatenusMessageReadResult messageResult = null;

	public GetMessageResultXMLHandler(List<QuatenusMessageReadResult> messageResults, QuatenusEncryptedResult er)
	{
		super(er);
		this.messageResults = messageResults;
	}

	List<QuatenusMessageReadResult> messageResults = null;

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName)  throws SAXException 
	{
		if (localName.equals("QOSDMessageSetStatus"))
		{
			messageResults.add(messageResult);
		}
		else if (!valorActual.toString().equals(""))
		{
			if (localName.equals("Details")){
				messageResult.setDetails(valorActual.toString().trim());
			} 
			else if (localName.equals("MessageStatus")){
				// Any non-empty status other than the exact untrimmed text "Failure" counts as
				// success. "Success" gives true, "Failure" gives false, and " Failure" with a
				// leading space gives true.
				messageResult.setMessageStatus(!valorActual.toString().equals("Failure"));
			} 
		}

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

		if (localName.equals("QOSDMessageSetStatus"))
		{
			messageResult = new QuatenusMessageReadResult();
		}
		
	}

}
