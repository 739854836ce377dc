/*
 * Reads the reply to a user-company-setting update. Each SetUserCompanySettingResponse element
 * becomes one SetSettingResponse, which the closing tag appends to the caller's list. The boolean
 * inside SetUserCompanySettingResult is stored on that response. The list and buffer are emptied
 * at the start of every document, so entries from an earlier parse are dropped.
 */
package com.dornevan.xml;

import com.dornevan.dal.SetSettingResponse;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SetUserCompanySettingResponseXmlHandler extends QuatenusDefaultHandler {

	SetSettingResponse result = null;
	List<SetSettingResponse> results = null;


	public SetUserCompanySettingResponseXmlHandler(List<SetSettingResponse> UserCompanySetSettings,QuatenusEncryptedResult encryptedResult)
	{
		super(encryptedResult);	
		this.results = UserCompanySetSettings;
	}
	@Override
	public void endMyElement(String uri, String localName, String qName)
			throws SAXException {
	
		if(localName.equals("SetUserCompanySettingResponse"))
			results.add(result);
		else
		{
			// A blank SetUserCompanySettingResult is skipped rather than converted.
			if(valorActual.toString().equals("")==false)
			{
				if(localName.equals("SetUserCompanySettingResult"))
					result.setResult(getCurrentValueAsBoolean());				
			}

		}		
		valorActual.delete(0,valorActual.length());
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		valorActual = new StringBuilder();
		results.clear();	
	}
	

	@Override
	public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException {
		
		// The buffer is cleared here and after each end tag, so every value holds only its own
		// element's text.
		valorActual.delete(0,valorActual.length());
		
		if(localName.equals("SetUserCompanySettingResponse"))
			result = new SetSettingResponse();
	
	}
}
