/*
 * Collects QuatenusFollowMeTokenResponse objects from a SAX parse into the list given to the
 * constructor. Any tag in Constants.XML.QUATENUS_RESULT_WB_TAGS opens a new response in
 * startElement and appends it in endMyElement. Details, Result, FollowMeToken and FollowMeUrl text
 * closed in between is copied through getCurrentValueAsString onto that response.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusFollowMeTokenResponse;
import com.dornevan.utils.Constants;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetQuatenusFollowMeTokenResponseResultXmlHandler extends QuatenusDefaultHandler {

	QuatenusFollowMeTokenResponse result = null;
	List<QuatenusFollowMeTokenResponse> results = null;

    public GetQuatenusFollowMeTokenResponseResultXmlHandler(
    		List<QuatenusFollowMeTokenResponse> data,
            QuatenusEncryptedResult encryptedResult) {
		super(encryptedResult);
		this.results = data;
	}

	
	@Override
	public void endMyElement(String uri, String localName, String qName) throws SAXException {
		// A membership test against a shared tag set lets one handler cover several result element
		// names; the same set is checked in startElement, so the response is created before it is
		// added.
		if (Constants.XML.QUATENUS_RESULT_WB_TAGS.contains(localName)) {		
			results.add(result);			
		} else {
			// Empty text leaves the field unset.
			if (!valorActual.toString().equals("")) {				
				if (localName.equals("Details")) {
									
					result.setDetails(getCurrentValueAsString());

				} else if (localName.equals("Result")) {

					result.setResult(getCurrentValueAsString());

				}  else if (localName.equals("FollowMeToken")) {

					result.setToken(getCurrentValueAsString());

				}  else if (localName.equals("FollowMeUrl")) {
					
					result.setUrl(getCurrentValueAsString());
				}
			}
		}
	}
		

	@Override
    public void startDocument() throws SAXException {
        super.startDocument();
        
        

        valorActual = new StringBuilder();
        // Clearing the caller's list means each parse reports only its own responses.
        results.clear();
               
    }
    

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
       
        // delete(0, length) empties the buffer in place rather than allocating a new one.
        valorActual.delete(0, valorActual.length());
        	
		if (Constants.XML.QUATENUS_RESULT_WB_TAGS.contains(localName)) {
            // A result tag starts a new QuatenusFollowMeTokenResponse
			result = new QuatenusFollowMeTokenResponse();
        }
	}
       
	
}
