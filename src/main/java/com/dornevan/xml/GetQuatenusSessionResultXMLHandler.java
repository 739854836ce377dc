/*
 * Extracts the user login history id from a SAX parse. An int element opens a
 * QuatenusSessionResult in startElement. When it closes, its trimmed text is parsed into the id
 * and the result is appended to the caller's list. Failures such as non-numeric text are caught
 * and logged at info level rather than aborting the parse.
 */
package com.dornevan.xml;

import android.util.Log;

import com.dornevan.dal.QuatenusSessionResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetQuatenusSessionResultXMLHandler extends QuatenusDefaultHandler {

	QuatenusSessionResult result = null;
	List<QuatenusSessionResult> results = null;

    public GetQuatenusSessionResultXMLHandler(
    		List<QuatenusSessionResult> data, QuatenusEncryptedResult encryptionResult) {
		super(encryptionResult);
		this.results = data;
	}

	@Override
    public void endMyElement(String uri, String localName, String qName) throws SAXException {
		
		try {
			if (!valorActual.toString().equals("")) {
				if (localName.equals("int")) {
					// The id is parsed before the add, so a NumberFormatException leaves this
					// result out of the list.
					result.setUserLoginHistoryId(Integer.parseInt(valorActual.toString().trim()));
					results.add(result);
				}
			}
		} catch (Exception e) {
			// Logged under the Quatenus Error tag, and parsing continues.
			Log.i("Quatenus Error", e.toString());
		}				
		
		// Cleared after every element, whether or not parsing succeeded.
		valorActual.delete(0, valorActual.length());		
	}
	
	
	@Override
    public void startDocument() throws SAXException {
        super.startDocument();               
        valorActual = new StringBuilder();
        // Emptying the caller's list means each parse reports only its own results.
        results.clear();               
    }
    

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
        valorActual.delete(0, valorActual.length());
        if (localName.equals("int")) {
            // The "int" element holds the user login history id
			result = new QuatenusSessionResult();
        }
	}
       
}
