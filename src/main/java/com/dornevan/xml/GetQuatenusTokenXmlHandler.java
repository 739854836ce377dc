/*
 * Reads QuatenusToken objects from credential and logout responses parsed with SAX and adds them
 * to the caller's list. The same five result tag names open a token in startElement and append it
 * in endMyElement, so one handler serves each of those calls. The child elements fill the error
 * code and message, token, user id, user type and the major messages JSON.
 */
package com.dornevan.xml;

import com.dornevan.dal.QuatenusToken;
import com.dornevan.utils.StringUtils;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetQuatenusTokenXmlHandler extends QuatenusDefaultHandler {

	/**
	 * The token being filled; it is replaced at each result tag start.
	 */
	QuatenusToken userToken = null;
	List<QuatenusToken> userTokens = null;

    public GetQuatenusTokenXmlHandler(
    		List<QuatenusToken> data, QuatenusEncryptedResult encryptedResult) {
		super(encryptedResult);
		this.userTokens = data;
	}

	
	@Override
	public void endMyElement(String uri, String localName, String qName) throws SAXException {
		// This name list has to match the one in startElement, so that each token added here was
		// created for the same element.
		if (localName.equals("GetMobileEncryptedCredentialsResult") || localName.equals("GetMobileCredentialsResult") ||
                localName.equals("GetCredentialsResult") || localName.equals("GetSecurePinCredentialsResult") ||
                localName.equals("LogoutSecurePinTokenResult")) {
			userTokens.add(userToken);			
		} else {
			// Empty text is skipped, so the matching field stays unset.
			if (!valorActual.toString().equals("")) {				
				if (localName.equals("ErrorCode")) {
									
					// The error code is stored as text, not parsed as a number.
					userToken.setErrorCode(valorActual.toString().trim());

				} else if (localName.equals("ErrorMessage")) {

                    userToken.setErrorMessage(valorActual.toString().trim());

                } else if (localName.equals("Token")) {
					
					userToken.setToken(valorActual.toString().trim());
				} else if (localName.equals("UserId")) {
					
					// Integer.valueOf on non-numeric text throws NumberFormatException out of the
					// handler.
					userToken.setUserId(Integer.valueOf(valorActual.toString().trim()));
				}  else if (localName.equals("UserType")) {
					// The number is cast to char for setUserType; for example, text "65" gives
					// user type 'A'.
					int userType = Integer.valueOf(valorActual.toString().trim());
					
					userToken.setUserType((char)userType);
				}  else if (localName.equals("MessagesNotificationAsJsonData")) {
                    // The text passes through StringUtils.removeUTFCharacters before it is handed
                    // over as JSON.
                    String majorMessagesAsJson = StringUtils.removeUTFCharacters(getCurrentValueAsString()).toString();
                    userToken.setMajorMessagesFromJSON(majorMessagesAsJson);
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
        // Emptying the caller's list means each parse reports only its own tokens.
        userTokens.clear();
               
    }

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
        valorActual.delete(0, valorActual.length());	
        if (localName.equals("GetMobileEncryptedCredentialsResult") || localName.equals("GetMobileCredentialsResult") ||
                localName.equals("GetCredentialsResult") || localName.equals("GetSecurePinCredentialsResult") ||
                localName.equals("LogoutSecurePinTokenResult")) {
			userToken = new QuatenusToken();
        }
	}
       
	
}
