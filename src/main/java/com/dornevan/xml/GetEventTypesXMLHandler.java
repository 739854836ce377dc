/*
 * Fills the caller's EventTypes collection with EventType objects read from a SAX stream.
 * startDocument resets the text buffer and empties the collection, startElement empties the buffer
 * and opens a new evt at each EventType start, and endMyElement copies trimmed child text into evt
 * and adds evt when EventType ends.
 */
package com.dornevan.xml;

import com.dornevan.dal.EventType;
import com.dornevan.dal.EventTypes;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetEventTypesXMLHandler extends QuatenusDefaultHandler {

	// CÃ²pia del evt
EventType evt=null;

	// lista de tipos de eventos
EventTypes events=null;	
	
	/**
	 * The collection is kept by reference and filled in place; it must not be null, because
	 * startDocument calls clear on it.
	 */
	public GetEventTypesXMLHandler(EventTypes evts,QuatenusEncryptedResult soapresult) {
		super(soapresult);
		// Guardem referencia a la llista de events
		events = evts;
	}

	

		@Override
		public void endMyElement(String namespaceURI, String localName, String qName)
				throws SAXException {
			
			if (localName.equals("EventType")) {
				events.add(evt);
			} else if (!valorActual.toString().equals("")) {
				
				if (localName.equals("Description")) {
					evt.setDescription(valorActual.toString().trim());
				} else if (localName.equals("EventColor")) {
					evt.setEventColor(valorActual.toString().trim());
				} else if (localName.equals("EventTypeId")) {
					// EventTypeId and RawEventNumber are parsed with Integer.parseInt on trimmed
					// text, so " 3 " yields 3 and non-numeric text throws NumberFormatException.
					evt.setEventTypeId(Integer.parseInt(valorActual.toString().trim()));
				} else if (localName.equals("RawEventNumber")) {
					evt.setRawEventNumber(Integer.parseInt(valorActual.toString().trim()));
				} else if (localName.equals("ResourceImageSmall")) {
					evt.setResourceImageSmall(valorActual.toString().trim());
				}
				}
			
			valorActual.delete(0, valorActual.length());
		}

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();				
			
			// Iniciem el StringBuilder del handler
			valorActual=new StringBuilder();
			
			// Netegem la llista del parent
			events.clear();
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {
			
			// Sempre esborro el valor actual
			valorActual.delete(0, valorActual.length());
			
			if (localName.equals("EventType")) {				
				evt=new EventType();
			}
		}
}
