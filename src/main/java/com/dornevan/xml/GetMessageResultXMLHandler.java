/*
 * Reads QOSDMessageSetStatus elements from a SAX stream into QuatenusMessageReadResult objects and
 * appends them to the caller's list, which startDocument clears first. Inside each element,
 * Details is stored trimmed and MessageStatus is turned into a boolean.
 */
package com.dornevan.xml;

import com.dornevan.web.dal.QuatenusMessageReadResult;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetMessageResultXMLHandler extends QuatenusDefaultHandler 
{
	//#region Public Constructor
	
	public GetMessageResultXMLHandler(List<QuatenusMessageReadResult> _messageResults,
                                      QuatenusEncryptedResult _encryptedResult)
	{
		super(_encryptedResult);
		
		messageResults = _messageResults;
	}
	
	//#endregion
	
	//#region Public Overrides
	
	@Override
	public void endMyElement(String uri, String localName, String name)
	throws SAXException 
	{
		//ADICIONA RESULTADO A LA LISTA.
		if(localName.equals("QOSDMessageSetStatus")){
			
			messageResults.add(messageResult);
		}		

		//AGREGA EL ELEMENTO A LA VAR CORRESPONDIENTE.
		else if(valorActual.toString().equals("") == false){

			//DETAILS
			if(localName.equals("Details")){
				
				messageResult.setDetails(valorActual.toString().trim());
			}
			
			else if(localName.equals("MessageStatus")){
				
				// Any status other than the exact, untrimmed text Failure counts as success.
				// Success or an unknown word yields true and Failure yields false, while "
				// Failure" with spaces yields true because the value is not trimmed here.
				messageResult.setMessageStatus(valorActual.toString().equals("Failure") == false);
			}
		}

		// The buffer is emptied after every close, so a parent element's end never sees its
		// children's text.
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() 
	throws SAXException 
	{
		super.startDocument();
		
		valorActual = new StringBuilder();
		messageResults.clear();
	}
	
	@Override
	public void startElement(String uri, String localName,
			String name, Attributes attributes)
	throws SAXException 
	{
		valorActual.delete(0, valorActual.length());

		//RESULTADO
		if(localName.equals("QOSDMessageSetStatus")){
			
			messageResult = new QuatenusMessageReadResult();
		}
	}
	
	//#endregion
	
	//#region Private Members
	
	QuatenusMessageReadResult messageResult = null;
	List<QuatenusMessageReadResult> messageResults = null;
	
	//#endregion
}
