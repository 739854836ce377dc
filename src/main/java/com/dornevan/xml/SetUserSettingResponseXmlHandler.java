/*
 * Reads the reply to a user-setting update for mobile applications. Each
 * SetUserSettingForMobileApplicationsResponse element yields a SetSettingResponse. Its
 * SetUserSettingForMobileApplicationsResult text is stored as the boolean result, and the closing
 * tag adds the response to the caller's list. startDocument clears that list, so it holds only the
 * current parse.
 */
package com.dornevan.xml;

import com.dornevan.dal.SetSettingResponse;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SetUserSettingResponseXmlHandler extends QuatenusDefaultHandler {

	SetSettingResponse result = null;
	List<SetSettingResponse> results = null;


	public SetUserSettingResponseXmlHandler(List<SetSettingResponse> UserSetSettings,QuatenusEncryptedResult encryptedResult)
	{
		super(encryptedResult);	
		this.results = UserSetSettings;
	}
	@Override
	public void endMyElement(String uri, String localName, String qName)
			throws SAXException {
	
		if(localName.equals("SetUserSettingForMobileApplicationsResponse"))
			results.add(result);
		else
		{
			// When the result element is empty, setResult is not called.
			if(valorActual.toString().equals("")==false)
			{
				if(localName.equals("SetUserSettingForMobileApplicationsResult"))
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
		
		// Creating the response here, before its child result closes, gives endMyElement an object
		// to fill.
		valorActual.delete(0,valorActual.length());
		
		if(localName.equals("SetUserSettingForMobileApplicationsResponse"))
			result = new SetSettingResponse();
	
	}
}
