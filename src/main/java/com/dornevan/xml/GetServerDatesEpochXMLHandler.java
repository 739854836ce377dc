/*
 * Reads the server's epoch time from a SAX parse. A long element opens a ServerDateEpoch in
 * startElement. When it closes, its trimmed text is parsed with Long.valueOf and the object is
 * appended to the caller's list.
 */
package com.dornevan.xml;

import com.dornevan.dal.ServerDateEpoch;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetServerDatesEpochXMLHandler extends QuatenusDefaultHandler {

	ServerDateEpoch serverDate = null;
	List<ServerDateEpoch> serverDates = null;

    public GetServerDatesEpochXMLHandler(
    		List<ServerDateEpoch> data, QuatenusEncryptedResult encryptedResult) {
		super(encryptedResult);
		this.serverDates = data;
	}

	
	@Override
	public void endMyElement(String uri, String localName, String qName) throws SAXException {
		// Only long elements are handled; any other element just has its text cleared.
		if (localName.equals("long")) {		
			// There is no empty-text check here, so an empty long element makes Long.valueOf throw
			// NumberFormatException.
			serverDate.setEpochDateTime(Long.valueOf(valorActual.toString().trim()));
            serverDates.add(serverDate);
		}
        // Cleared after every closing element, whichever element it was.
        valorActual.delete(0, valorActual.length());

	}
		

	@Override
    public void startDocument() throws SAXException {
        super.startDocument();
        valorActual = new StringBuilder();
        // Emptying the caller's list means each parse reports only its own dates.
        serverDates.clear();               
    }
    

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {        
        valorActual.delete(0, valorActual.length());
        if (localName.equals("long")) {
            // The "long" element holds the server epoch time
			serverDate = new ServerDateEpoch();
        }
	}
       
	
}
