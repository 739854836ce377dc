/*
 * Collects delete results from a SAX stream. Each DeleteMessagesPOSTResult opening tag creates a
 * QuatenusMessageDeleteResult, which its DeleteStatus, Details and NumberOfMessagesDeleted
 * children fill. The closing tag appends it to the caller's list, which is cleared at document
 * start.
 */
package com.ralrivik.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.dal.QuatenusMessageDeleteResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetMessageDeleteResultXMLHandler extends QuatenusDefaultHandler {
	
	private QuatenusMessageDeleteResult msgResult = null;

	public GetMessageDeleteResultXMLHandler(List<QuatenusMessageDeleteResult> messageResults, QuatenusEncryptedResult er)
	{
		super(er);
		this.messageResults = messageResults;
	}

	private List<QuatenusMessageDeleteResult> messageResults = null;

	@Override
	public void endMyElement(String namespaceURI, String localName, String qName)  throws SAXException 
	{
		if (localName.equals("DeleteMessagesPOSTResult"))
		{
			// The result is appended even when no child had text; any unset fields keep their
			// defaults.
			messageResults.add(msgResult);
		}
		else if (!valorActual.toString().equals(""))
		{
			if (localName.equals("DeleteStatus")){
				// DeleteStatus and Details keep their text untrimmed. The count below is trimmed
				// and parsed as an int, and non-numeric text throws NumberFormatException.
				msgResult.setDeleteStatus(valorActual.toString());
			} 
			else if (localName.equals("Details")){
				msgResult.setDetails(valorActual.toString());
			} 
			else if (localName.equals("NumberOfMessagesDeleted")){
				msgResult.setNumberOfMessagesDeleted(Integer.parseInt(valorActual.toString().trim()));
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

		if (localName.equals("DeleteMessagesPOSTResult"))
		{
			msgResult = new QuatenusMessageDeleteResult();
		}
		
	}

}
