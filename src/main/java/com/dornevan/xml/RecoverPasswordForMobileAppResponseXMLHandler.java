/*
 * Turns a SAX-parsed password-recovery reply into RecoverPasswordForMobileAppResponse objects,
 * collected in a list that the caller supplies and keeps. startDocument empties that list and the
 * text buffer. startElement opens a new response at either wrapper element. endMyElement sets the
 * success flag from First and the message from Second, and appends the response when its wrapper
 * closes.
 */
package com.dornevan.xml;

import com.dornevan.web.dal.RecoverPasswordForMobileAppResponse;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RecoverPasswordForMobileAppResponseXMLHandler extends QuatenusDefaultHandler {

	RecoverPasswordForMobileAppResponse mCurrentResponse = null;
	List<RecoverPasswordForMobileAppResponse> mResponseList = null;
	
	public RecoverPasswordForMobileAppResponseXMLHandler(List<RecoverPasswordForMobileAppResponse> responseList,QuatenusEncryptedResult encryptedResult)
	{
		super(encryptedResult);
		mResponseList = responseList;
	}
	@Override
	public void endMyElement(String uri, String localName, String qName)
			throws SAXException {
		// Either wrapper name ends one response. Text inside a wrapper is ignored, because this
		// branch never reads the buffer.
		if(localName.equals("RecoverPasswordForMobileAppResult") || localName.equals("SerializablePairOfbooleanstring"))
		{
			mResponseList.add(mCurrentResponse);
		} else 
			if(valorActual.length() > 0 )
			{
				// An empty First or Second skips its setter, so that field keeps whatever value a
				// new response starts with.
				if(localName.equals("First")) {		
					mCurrentResponse.setSuccess(getCurrentValueAsBoolean());
				}
				else if(localName.equals("Second")) {
					mCurrentResponse.setMessage(getCurrentValueAsString());
				}
			}
	
		// Clearing after every end tag stops one element's text from leaking into the next
		// sibling's value.
		valorActual.delete(0, valorActual.length());
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		valorActual = new StringBuilder();
		mResponseList.clear();
	}
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		valorActual.delete(0,valorActual.length());
		if(localName.equals("RecoverPasswordForMobileAppResult") || localName.equals("SerializablePairOfbooleanstring"))
			mCurrentResponse = new RecoverPasswordForMobileAppResponse();				
	}
}
