/*
 * Builds a list of message bodies from a SAX stream. startElement creates a fresh
 * QuatenusMessageBody at each QOSDMessage, a fresh recipient list at Recipients and a fresh
 * recipient at QOSDMessageRecipient. endMyElement copies each leaf element's text into whichever
 * of these is current, then appends each finished object when its closing tag arrives. The current
 * message, recipient and list are shared fields, so a leaf element is only recorded when it
 * follows the matching opening tag. The caller's list is cleared at the start of each document and
 * filled in document order.
 */
package com.ralrivik.xml;

import android.content.Context;

import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.dal.QOSDMessageRecipient;
import com.ralrivik.dal.QuatenusMessageBody;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetMessageBodyXMLHandler extends QuatenusDefaultHandler {

	/**
	 * Recreated at each Recipients opening tag, so every message gets its own list.
	 */
	List<QOSDMessageRecipient> recipientArray = null;
	QOSDMessageRecipient recipient = null;
	QuatenusMessageBody message = null;
	List<QuatenusMessageBody> messages = null;
	Context ctx = null;

	public GetMessageBodyXMLHandler(Context ctx, List<QuatenusMessageBody> messages, QuatenusEncryptedResult er)
	{
		super(er);
		this.ctx = ctx;
		this.messages = messages;
	}



	@Override
	public void endMyElement(String namespaceURI, String localName, String qName)  throws SAXException 
	{
		// The three container tags are tested before the empty-text check, so they are handled
		// even when their own text is empty.
		if (localName.equals("QOSDMessage"))
		{
			messages.add(message);
		}
		else if (localName.equals("Recipients"))
		{
			message.setRecipientArrayList(recipientArray);
		}
		else if (localName.equals("QOSDMessageRecipient"))
		{
			recipientArray.add(recipient);
		}
		else if (!valorActual.toString().equals(""))
		{
			if (localName.equals("AskForDeliveryReceipt")){
				// Only the exact untrimmed text "true" sets the flag; "True" or " true" gives
				// false.
				message.setAskForDeliveryReceipt(valorActual.toString().equals("true"));
			}
			else if (localName.equals("AskForReadReceipt")){
				message.setAskForReadReceipt(valorActual.toString().equals("true"));
			}
			else if (localName.equals("Attachments")){
				message.setAttachments(valorActual.toString().trim());
			}
			else if (localName.equals("CompanyId")){
				// Numeric fields go through Integer.parseInt on the trimmed text. Non-numeric
				// content throws NumberFormatException, which propagates out of this method.
				message.setCompanyId(Integer.parseInt(valorActual.toString().trim()));
			}
			else if (localName.equals("DateToDeliver")){
				message.setDateToDeliver(valorActual.toString().trim());
			}
			else if (localName.equals("FromDeviceId")){
				message.setFromDeviceId(Integer.parseInt(valorActual.toString().trim()));
			}
			else if (localName.equals("FromUserId")){
				message.setFromUserId(Integer.parseInt(valorActual.toString().trim()));
			}
			else if (localName.equals("InboundSmsMessageId")){
				message.setInboundSmsMessageId(Integer.parseInt(valorActual.toString().trim()));
			}
			else if (localName.equals("MessageAction")){
				message.setMessageAction(valorActual.toString().trim());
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
			else if (localName.equals("QOSDDateFinished")){
				message.setQOSDDateFinished(valorActual.toString().trim());
			}
			else if (localName.equals("QOSDDateStarted")){
				message.setQOSDDateStarted(valorActual.toString().trim());
			}
			else if (localName.equals("QOSDResponseMessageId")){
				message.setQOSDResponseMessageId(Integer.parseInt(valorActual.toString().trim()));
			}
			else if (localName.equals("QOSDServerName")){
				message.setQOSDServerName(valorActual.toString().trim());
			}
			else if (localName.equals("RawCommunicationId")){
				// RawCommunicationId is the one field parsed as a long.
				message.setRawCommunicationId( Long.parseLong(valorActual.toString().trim()));
			}
			else if (localName.equals("ReceivedDate")){
				message.setReceivedDate(valorActual.toString().trim());
			}
			else if (localName.equals("UserId")){
				// UserId, UserName, DeviceId and DeviceCode go to the current recipient, while
				// FromUserId and the other From fields go to the message.
				recipient.setUserId(Integer.parseInt(valorActual.toString().trim()));
			}
			else if (localName.equals("UserName")){
				recipient.setUserName(valorActual.toString().trim());
			}
			else if (localName.equals("DeviceId")){
				recipient.setDeviceId(Integer.parseInt(valorActual.toString().trim())); 
			}
			else if (localName.equals("DeviceCode")){
				recipient.setDeviceCode(valorActual.toString().trim());
			}
			else if (localName.equals("ServerDate")){
				message.setServerDate(valorActual.toString().trim());
			}
			else if (localName.equals("ServerName")){
				message.setServerName(valorActual.toString().trim());
			}
			else if (localName.equals("Subject")){
				// decodificar simetricamente
				try
				{
					// Any exception, whether from getInstance or from decode, falls to the catch
					// below.
					QuatenusCrypt dec = QuatenusCrypt.getInstance();
					message.setSubject(dec.decode(valorActual.toString().trim(), Integer.MIN_VALUE));
				}
				catch(Exception e)
				{
					// en caso de que haya un error, se mostrara el mensaje como vino
					message.setSubject(valorActual.toString().trim());
				}
			}
			else if (localName.equals("Text")){
				// decodificar simetricamente
				try
				{
					QuatenusCrypt dec = QuatenusCrypt.getInstance();
					message.setText(dec.decode(valorActual.toString().trim(), Integer.MIN_VALUE));
				}
				catch(Exception e)
				{
					// en caso de que haya un error, se mostrara el mensaje como vino
					message.setText(valorActual.toString().trim());
				}
			}
			else if (localName.equals("FromUserName")){
				message.setFromUserName(valorActual.toString().trim());
			}
			else if (localName.equals("FromDeviceCode")){
				message.setFromDeviceCode(valorActual.toString().trim());
			} 
			else if (localName.equals("IsSystemQOSD")){
				// This flag is read through the inherited getCurrentValueAsBoolean rather than
				// compared to "true" here.
				message.setSystemQOSD(this.getCurrentValueAsBoolean());
			}
		}

		// Clearing after each closing tag means a parent's closing tag sees only the text that
		// came after its last child closed.
		valorActual.delete(0, valorActual.length());
	}

	@Override
	public void startDocument() throws SAXException 
	{
		super.startDocument();
		// A new builder per document drops any text left from an earlier parse.
		valorActual = new StringBuilder();
		// Emptying the caller's list makes a reused list hold only this document's messages.
		messages.clear();
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Text before an opening tag is discarded, so a leaf's value is only the text inside it.
		valorActual.delete(0, valorActual.length());

		if (localName.equals("QOSDMessage"))
		{
			message = new QuatenusMessageBody();
		}
		else if (localName.equals("Recipients"))
		{
			recipientArray = new ArrayList<QOSDMessageRecipient>();
		}
		else if (localName.equals("QOSDMessageRecipient"))
		{
			recipient = new QOSDMessageRecipient();
		}
	}
}
