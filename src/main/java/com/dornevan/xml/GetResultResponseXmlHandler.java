/*
 * Turns result responses into QuatenusResultResponse objects in the caller's list. Any tag in
 * Constants.XML.QUATENUS_RESULT_WB_TAGS opens a response at its start and appends it at its end.
 * Details and Result child text found in between is trimmed onto that response.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusResultResponse;
import com.dornevan.utils.Constants;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Generic XML Handler for result responses
 *
 */
public class GetResultResponseXmlHandler extends QuatenusDefaultHandler {

	QuatenusResultResponse result = null;
	List<QuatenusResultResponse> results = null;

    public GetResultResponseXmlHandler(
    		List<QuatenusResultResponse> data, QuatenusEncryptedResult encryptedResult) {
		super(encryptedResult);
		this.results = data;
	}

	
	@Override
	public void endMyElement(String uri, String localName, String qName) throws SAXException {
		// The same tag-set test is used in startElement, so each response is created before it is
		// appended.
		if (Constants.XML.QUATENUS_RESULT_WB_TAGS.contains(localName)) {		
			results.add(result);			
		} else {
			// Empty text is skipped, so the matching field stays unset.
			if (!valorActual.toString().equals("")) {				
				if (localName.equals("Details")) {
									
					result.setDetails(valorActual.toString().trim());

				} else if (localName.equals("Result")) {

					// Element names outside Details and Result are ignored.
					result.setResult(valorActual.toString().trim());
				}
			}
		}
		// Cleared after every closing element, so text never carries into the next one.
		valorActual.delete(0, valorActual.length());	
	}
		

	@Override
    public void startDocument() throws SAXException {
        super.startDocument();
        
        

        valorActual = new StringBuilder();
        // Emptying the caller's list means each parse reports only its own responses.
        results.clear();
               
    }
    

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
       
        // Empties the buffer in place before each element's text is gathered.
        valorActual.delete(0, valorActual.length());
        	
		if (Constants.XML.QUATENUS_RESULT_WB_TAGS.contains(localName)) {
            // A result tag starts a new
            // instance of QuatenusResultResponse
			result = new QuatenusResultResponse();
        }
	}
       
	
}
