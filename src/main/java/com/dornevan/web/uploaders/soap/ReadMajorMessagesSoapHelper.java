/*
 * Builds the SOAP envelope that marks a batch of major messages as read. Each message in the list
 * becomes one child under a submit wrapper, carrying its recipient id and its read time in epoch
 * seconds. The application name, culture, time zone and token follow the wrapper. The list and
 * context are kept from construction and read on every getSoapEnvelope call, so later changes to
 * the list show up in the next envelope.
 */
package com.dornevan.web.uploaders.soap;

import android.content.Context;

import com.dornevan.database.contract.QuatenusMajorMessage;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.DeviceUtils;

import java.util.List;

public class ReadMajorMessagesSoapHelper extends QuatenusSoapHelper{

	private List<QuatenusMajorMessage> qMajorMessagesList;

	private Context context;
	
	public ReadMajorMessagesSoapHelper(Context context, ApplicationPreferences preferences, List<QuatenusMajorMessage> qMajorMessagesList) {
		super(preferences);
		this.qMajorMessagesList = qMajorMessagesList;
		this.context = context;
	}

	@Override
	public String getSoapEnvelope() {
		SoapBuilder builder = new SoapBuilder();
		// The root and wrapper use prefix t, while each message entry and its fields use prefix s;
		// all three prefixes are declared on the root.
		SoapComplexElement contenido = new SoapComplexElement("MarkMessagesAsReadForMobileCheckPoint", "t");
		contenido.addNamespace("http://tempuri.org/","t");
		contenido.addNamespace("http://schemas.datacontract.org/2004/07/Sinfic.Quatenus.QDats.DataContracts","s");
		contenido.addNamespace("http://www.w3.org/2001/XMLSchema-instance","i");
		
		SoapComplexElement messagesList = new SoapComplexElement("MessagesReadForMobileCheckPointSubmit", "t");	
		
		// An empty list still produces the wrapper element, just with no message children.
		for (int i = 0; i < qMajorMessagesList.size(); i++){
			SoapComplexElement messages = new SoapComplexElement("MessagesReadForMobileCheckPoint", "s");
			messages.addSoapElement(new SoapSimpleElement("MessageRecipientId", "s", String.valueOf(qMajorMessagesList.get(i).getRecipientId()), "i"));
			// A message with no read time sends an empty string rather than a number; for example,
			// 1700000000 seconds is sent as that text.
			messages.addSoapElement(new SoapSimpleElement("ReadDateInUTCAsEpoch", "s", (qMajorMessagesList.get(i).getReadDateEpochSeconds() != null ? String.valueOf(qMajorMessagesList.get(i).getReadDateEpochSeconds()) : ""), "i"));
			messagesList.addSoapElement(messages);
		}

		contenido.addSoapElement(messagesList);

		// The context is needed only here, to get the application description.
		contenido.addSoapElement(new SoapSimpleElement("applicationName", "t", DeviceUtils.getAppDescription(context), "t"));
		contenido.addSoapElement(new SoapSimpleElement("cultureInfo", "t", QuatenusSystem.getCultureInfo(), "t"));
		// Unlike the settings helpers, which send a literal UTC, this one sends the time zone id
		// from the preferences.
		contenido.addSoapElement(new SoapSimpleElement("timeZoneOffset", "t", preferences.getTimeZoneId(), "t"));
		contenido.addSoapElement(new SoapSimpleElement("token","t",preferences.getBestToken().getToken(),null));
		
		return builder.buildSoap(contenido);
	}
	
}
