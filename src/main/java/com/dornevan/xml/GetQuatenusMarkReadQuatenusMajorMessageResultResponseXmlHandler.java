/*
 * Builds MarkReadQuatenusMajorMessageResultResponse objects from a SAX parse into the caller's
 * list, one per MessageResultForMobileCheckPoint element. startElement opens the object.
 * endMyElement copies Details, MessageStatus, the message id and the error code from its children,
 * and appends the object when its wrapper closes. The text buffer is emptied at both element start
 * and element end.
 */
package com.dornevan.xml;

import com.dornevan.dal.MarkReadQuatenusMajorMessageResultResponse;
import com.dornevan.errors.QuatenusErrorCode;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetQuatenusMarkReadQuatenusMajorMessageResultResponseXmlHandler extends QuatenusDefaultHandler {

	MarkReadQuatenusMajorMessageResultResponse result = null;
	List<MarkReadQuatenusMajorMessageResultResponse> results = null;

    public GetQuatenusMarkReadQuatenusMajorMessageResultResponseXmlHandler(
    		List<MarkReadQuatenusMajorMessageResultResponse> data,
            QuatenusEncryptedResult encryptedResult) {
		super(encryptedResult);
		this.results = data;
	}

	
	@Override
	public void endMyElement(String uri, String localName, String qName) throws SAXException {
		// The response is added only when its wrapper closes, after its child fields are set.
		if (localName.equals("MessageResultForMobileCheckPoint")) {		
			results.add(result);			
		} else {
			// Empty text is skipped, so the matching field stays unset.
			if (!valorActual.toString().equals("")) {				
				if (localName.equals("Details")) {
									
					result.setDetails(getCurrentValueAsString());

				} else if (localName.equals("MessageStatus")) {

					// MessageStatus text is stored through setResult.
					result.setResult(getCurrentValueAsString());

				}  else if (localName.equals("QOSDMessageId")) {

					// QOSDMessageId is read as a number through the base handler's int helper.
					result.setMessageId(getCurrentValueAsInt());

				}  else if (localName.equals("ErrorCode")) {
					
					// A null code skips the mapping and leaves the error code as it was; otherwise
					// QuatenusErrorCode.fromErrorCode turns the number into a QuatenusErrorCode.
					Integer code = getCurrentValueAsIntOrNull();
					if (code != null) {
						result.setErrorCode(QuatenusErrorCode.fromErrorCode(code));
					}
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
       
        valorActual.delete(0, valorActual.length());      	
		if (localName.equals("MessageResultForMobileCheckPoint")) {
            // Each "MessageResultForMobileCheckPoint" element starts a new result
			result = new MarkReadQuatenusMajorMessageResultResponse();
        }
	}
       
	
}
