/*
 * Reads the reply to a company-setting update into SetSettingResponse objects added to the
 * caller's list. startDocument clears the list and the buffer. Each SetCompanySettingResponse
 * start tag creates a fresh response. Its SetCompanySettingResult text becomes the boolean result,
 * and the closing tag appends the response.
 */
package com.dornevan.xml;

import com.dornevan.dal.SetSettingResponse;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SetCompanySettingResponseXmlHandler extends QuatenusDefaultHandler {

	SetSettingResponse result = null;
	List<SetSettingResponse> results = null;


	public SetCompanySettingResponseXmlHandler(List<SetSettingResponse> CompanySetSettings,QuatenusEncryptedResult encryptedResult)
	{
		super(encryptedResult);	
		this.results = CompanySetSettings;
	}
	@Override
	public void endMyElement(String uri, String localName, String qName)
			throws SAXException {
	
		if(localName.equals("SetCompanySettingResponse"))
			results.add(result);
		else
		{
			// An empty SetCompanySettingResult never calls setResult, so the response keeps its
			// initial value.
			if(valorActual.toString().equals("")==false)
			{
				if(localName.equals("SetCompanySettingResult"))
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
		
		// Every start tag begins with an empty buffer, so only text read after this tag reaches
		// endMyElement.
		valorActual.delete(0,valorActual.length());
		
		if(localName.equals("SetCompanySettingResponse"))
			result = new SetSettingResponse();
	
	}
}
