/*
 * Parses each NumberOfUnreadMessages element as an Integer and appends it to the caller's list,
 * one entry per element, so a response with one such element adds one item.
 */
package com.ralrivik.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetUnreadedMessagesXMLHandler extends QuatenusDefaultHandler {

	     Integer val;
		List<Integer> messages = null;

		public GetUnreadedMessagesXMLHandler(List<Integer> unreadedMessages , QuatenusEncryptedResult er)
		{
			super(er);
			messages = unreadedMessages;
		}

		@Override
		public void endMyElement(String namespaceURI, String localName, String qName)  throws SAXException 
		{
			if (localName.equals("NumberOfUnreadMessages"))
			{
				// There is no empty-text check here, so empty or non-numeric text makes
				// Integer.valueOf throw NumberFormatException.
				messages.add(Integer.valueOf(valorActual.toString().trim()));
			}
			
			valorActual.delete(0, valorActual.length());
		}

		@Override
		public void startDocument() throws SAXException 
		{
			super.startDocument();
			// The list is not cleared here, so parsing twice into the same list keeps the earlier
			// counts ahead of the new ones.
			valorActual = new StringBuilder();
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {
			valorActual.delete(0, valorActual.length());
			
		}
}
