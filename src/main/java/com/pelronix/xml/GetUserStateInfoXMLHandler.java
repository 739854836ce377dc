/*
 * Reads LastUserState entries from an XML response into UserStateInfo objects collected in the
 * caller's list. startDocument clears the list. A LastUserState opening tag creates a new entry,
 * each closing child element with text sets one field, and the closing LastUserState tag appends
 * the entry. The text buffer is cleared both when an element opens and after it closes.
 */
package com.pelronix.xml;

import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.dal.UserStateInfo;

import java.util.List;

import org.xml.sax.SAXException;

public class GetUserStateInfoXMLHandler extends QuatenusDefaultHandler{

	/**
	 * Entry being filled, created at each LastUserState opening tag.
	 */
	UserStateInfo uState;
	/**
	 * Caller-owned list that receives the entries.
	 */
	List<UserStateInfo> userStates;
	
	public GetUserStateInfoXMLHandler(List<UserStateInfo> userStatesBag, QuatenusEncryptedResult result) {
		super(result);
		this.uState = null;
		this.userStates = userStatesBag;
	}
	
	@Override
	public void endMyElement(String nameSpaceURI, String localName, String qname) throws SAXException {
		
		// The record element here is named LastUserState, not UserStateInfo.
		if( localName.equals("LastUserState") ) {
			userStates.add(uState);
		}else {
			// Empty text is skipped, so the numeric parses below never see an empty string.
			if ( valorActual.toString().equals("") ) {
				//nothing to set, the value is empty
			} else if (localName.equals("ActionDescription")) {
				// ActionDescription is the only value stored without trimming, so it keeps any
				// surrounding whitespace.
				uState.setUserStateAction(valorActual.toString());
			} else if (localName.equals("Code")) {
				uState.setUserStateCode(valorActual.toString().trim());
			} else if (localName.equals("Color")) {
				uState.setUserStateColor(valorActual.toString().trim());
			} else if (localName.equals("CompanyId")) {
				uState.setCompanyId(getCurrentValueAsInt(-1));
			} else if (localName.equals("Description")) {
				uState.setUserStateDescription(valorActual.toString().trim());
			} else if (localName.equals("MacroCode")) {
				uState.setUserMacroStateCode(valorActual.toString().trim());
			} else if (localName.equals("MacroDescription")) {
				uState.setUserMacroStateDescription(valorActual.toString().trim());
			} else if (localName.equals("MacroColor")) {
				uState.setUserMacroStateColor(valorActual.toString().trim());
			} else if (localName.equals("UserStateDateAsEpoch")) {
				// The parsed value is multiplied by 1000, so the text 1700 is stored as 1700000.
				// Non-numeric text throws NumberFormatException.
				uState.setUserStateDateEpoch(Long.parseLong(valorActual.toString().trim())*1000);
			} else if (localName.equals("Notes")) {
				uState.setNotes(valorActual.toString().trim());
			} else if (localName.equals("UserId")) {
				// Integer.parseInt throws NumberFormatException on non-numeric or out-of-range
				// text, and it propagates out of endMyElement.
				uState.setUserId(Integer.parseInt(valorActual.toString().trim()));
			} else if (localName.equals("UserName")) {
				uState.setUserName(valorActual.toString().trim());
			} else if (localName.equals("UserStateConfigurationId")) {
				uState.setUserStateConfigurationId(Integer.parseInt(valorActual.toString().trim()));
			} 
		}
		
		// Clearing after every close means an enclosing element sees only the text that follows
		// its last child, and a closed field's text cannot leak into the next one.
		valorActual.delete(0, valorActual.length());
		
	}

	/**
	 * Resets the buffer and empties the caller's list at the start of each document.
	 */
	public void startDocument() throws SAXException {
		valorActual = new StringBuilder();
		userStates.clear();
	}
	
	@Override
	public void startElement(
			String uri, 
			String localName,
			String qName, 
			org.xml.sax.Attributes attributes)
					throws SAXException {
		
		// Clears text left from the previous element before this element's content is read.
		valorActual.delete(0, valorActual.length());
		
		
		if ( localName.equals("LastUserState")  ) {
			uState = new UserStateInfo();	
		}
		
	}
	
}
