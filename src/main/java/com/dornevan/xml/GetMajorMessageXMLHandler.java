/*
 * Turns MessageLoginData and MessageDataForMobileCheckPoint elements from a SAX stream into
 * QuatenusMajorMessage entries in the caller's list, handling both names the same way. Each
 * message is created in startElement and stamped with the device's current time as its received
 * date. endMyElement then fills the class, text, ids, sent date, subject and user id from the
 * buffered text, and adds the message when its container closes.
 */
package com.dornevan.xml;

import android.content.Context;

import com.dornevan.database.contract.QuatenusMajorMessage;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetMajorMessageXMLHandler extends QuatenusDefaultHandler 
{
	//#region Public Constructor
	
	public GetMajorMessageXMLHandler(Context _ctx,
			List<QuatenusMajorMessage> _messages,
                                     QuatenusEncryptedResult _encryptedResult)
	{
		super(_encryptedResult);

		ctx = _ctx;
		messages = _messages;
	}
	
	//#endregion
	
	//#region Public Overrides

	@Override
	public void endMyElement(String uri, String localName, String name)
	throws SAXException 
	{
		//AGREGA MENSAJE A LA LISTA
		if(localName.equals("MessageLoginData")
				|| localName.equals("MessageDataForMobileCheckPoint")){
			
			messages.add(message);
		}
		
		//AGREGA EL ELEMENTO AL CAMPO CORRESPONDIENTE.
		else if(valorActual.toString().equals("") == false){

			if(localName.equals("MessageClass")){
				
				message.setMsgClass(this.getCurrentValueAsChar());
			}

			else if(localName.equals("MessageText")){

				message.setMessage(this.getCurrentValueAsString());
			}

			else if(localName.equals("QOSDMessageId")){

				message.setId(this.getCurrentValueAsInt());
			}

			else if(localName.equals("QOSDMessageRecipientId")){

				message.setRecipientId(this.getCurrentValueAsInt());
			}

			else if(localName.equals("SentDateAsEpoch")){
				
				message.setSentDateEpochSeconds(this.getCurrentValueAsLong());
			}
			
			else if(localName.equals("SubjectText")){

				message.setSubject(this.getCurrentValueAsString());
			}
			
			else if(localName.equals("UserId")){

				message.setUserId(this.getCurrentValueAsInt());
			}
		}
	}

	@Override
	public void startDocument()
	throws SAXException 
	{
		super.startDocument();
		
		valorActual = new StringBuilder();
		messages.clear();
	}
	
	@Override
	public void startElement(String uri, String localName,
			String name, Attributes attributes)
	throws SAXException 
	{
		valorActual.delete(0, valorActual.length());

		//MENSAJE
		if(localName.equals("MessageLoginData")
				|| localName.equals("MessageDataForMobileCheckPoint")){

			message = new QuatenusMajorMessage();
			// Integer division truncates milliseconds to whole epoch seconds, so 5999 ms becomes
			// 5, matching the seconds unit used for the sent date.
			message.setReceivedDateEpochSeconds(System.currentTimeMillis() / 1000);
		}
	}
	//#endregion
	
	//#region Private Members
	
	QuatenusMajorMessage message = null;
	List<QuatenusMajorMessage> messages = null;
	Context ctx = null;

	//#endregion
}
