/*
 * Builds a list of message headers from a SAX stream. Each QOSDMessageHeader opening tag creates a
 * QuatenusMessageHeader, endMyElement copies each non-empty child's trimmed text into it, and the
 * closing tag appends it to the caller's list. The current header is a shared field, so a child is
 * only recorded after a QOSDMessageHeader opening tag. The list is cleared at document start and
 * filled in document order.
 */
package com.ralrivik.xml;

import android.content.Context;

import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.dal.QuatenusMessageHeader;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetMessagesHeaderXMLHandler extends QuatenusDefaultHandler {

	QuatenusMessageHeader message = null;
	List<QuatenusMessageHeader> messages = null;
	Context ctx = null;

	public GetMessagesHeaderXMLHandler(Context ctx, List<QuatenusMessageHeader> messages, QuatenusEncryptedResult er)
	{
		super(er);
		this.ctx = ctx;
		this.messages = messages;
	}	
	
	@Override
	public void endMyElement(String namespaceURI, String localName, String qName)  throws SAXException 
	{
		// The container's closing tag is tested before the empty-text check, so the header is
		// appended whatever text surrounds it.
		if (localName.equals("QOSDMessageHeader"))
		{
			messages.add(message);
		}
		else if (!valorActual.toString().equals(""))
		{
			if (localName.equals("CompanyId")){
				// Non-numeric text makes Integer.parseInt throw NumberFormatException, which
				// propagates out of this method.
				message.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
			} 
			else if (localName.equals("FromDeviceCode")){
				message.setFromDeviceCode(valorActual.toString().trim());
			} 
			else if (localName.equals("FromDeviceId")){
				message.setFromDeviceId(Integer.parseInt(valorActual.toString().trim()));
			} 
			else if (localName.equals("FromUserId")){
				message.setFromUserId(Integer.parseInt(valorActual.toString().trim()));
			} 
			else if (localName.equals("FromUserName")){
				message.setFromUserName(valorActual.toString().trim());
			}
			else if (localName.equals("MessageClass")){
				message.setMessageClass(valorActual.toString().trim());
			}
			else if (localName.equals("MessageDirection")){
				message.setMessageDirection(valorActual.toString().trim());
			}
			else if (localName.equals("MessageId")){
				message.setMessageId(Integer.parseInt(valorActual.toString().trim()));
			}
			else if (localName.equals("MessagePriority")){
				message.setMessagePriority(valorActual.toString().trim());
			}
			else if (localName.equals("MessageType")){
				message.setMessageType(valorActual.toString().trim());
			}
			else if (localName.equals("ReadDate")){
				message.setReadDate(valorActual.toString().trim());
			} 
			else if (localName.equals("ReceivedDate")){
				message.setReceivedDate(valorActual.toString().trim());
			} 
			else if (localName.equals("Message")){
				// decodificar simetricamente
				try
				{
					// Message and Subject both go through the same decode call. An exception from
					// getInstance, as well as one from decode, falls to the catch.
					QuatenusCrypt dec = QuatenusCrypt.getInstance();
					message.setMessage(dec.decode(valorActual.toString().trim(), Integer.MIN_VALUE));
				}

				catch(Exception e)
				{
					// en caso de que haya un error, se mostrara el mensaje como vino
					message.setMessage(valorActual.toString().trim());
				}
			}

			else if (localName.equals("ServerDate")){
				message.setServerDate(valorActual.toString().trim());
			} 
			else if (localName.equals("Subject")){
				// decodificar simetricamente
				try
				{
					QuatenusCrypt dec = QuatenusCrypt.getInstance();
					message.setSubject(dec.decode(valorActual.toString().trim(), Integer.MIN_VALUE));
				}
				catch(Exception e)
				{
					// en caso de que haya un error, se mostrara el mensaje como vino
					message.setSubject(valorActual.toString().trim());
				}
			} 
			else if (localName.equals("To")){
				message.setTo(valorActual.toString().trim());
			}
			else if (localName.equals("IsSystemQOSD")){
				// Here the text is trimmed before comparing, so " true " gives true, while "True"
				// or "1" gives false.
				message.setSystemQOSD(valorActual.toString().trim().equals("true"));
			}
		}

		// Clearing after each closing tag means the container's closing tag never sees its
		// children's text.
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException 
	{
		super.startDocument();
		valorActual = new StringBuilder();
		messages.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		valorActual.delete(0, valorActual.length());

		if (localName.equals("QOSDMessageHeader"))
		{
			message = new QuatenusMessageHeader();
		}
	}

	
}
