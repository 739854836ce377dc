/*
 * Builds the SOAP envelope for a PostGlobalSettings request. It is the same settings query as the
 * company form but carries no company ids, only setting codes, a filter and a read-data flag. The
 * constructor stores its arguments, and getSoapEnvelope reads them with the current culture and
 * the preferences' token on every call.
 */
package com.dornevan.web.uploaders.soap;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;

public class GetGlobalSettingPostSoapHelper extends QuatenusSoapHelper {

	private Context context;

	private String settingFilter;

	private boolean getSettingData;

	private String exactSettingFilter;

	public GetGlobalSettingPostSoapHelper(Context context, ApplicationPreferences preferences, String settingIdFilter,
			String settingFilter, boolean getSettingData){
		super(preferences);
		this.context = context;
		this.settingFilter = settingFilter;
		this.getSettingData = getSettingData;
		// The settingIdFilter argument is stored here and sent as settingCodes; settingFilter is
		// sent as filter.
		this.exactSettingFilter = settingIdFilter;
	}

	@Override
	public String getSoapEnvelope() {
		SoapBuilder builder = new SoapBuilder();
		SoapComplexElement postGlobalSettings = new SoapComplexElement("PostGlobalSettings", "");
		postGlobalSettings.addNamespace("http://schemas.xmlsoap.org/soap/envelope/","s");
		postGlobalSettings.addNamespace("http://www.w3.org/2001/XMLSchema-instance","i");

		postGlobalSettings.addSoapElement(new SoapSimpleElement("settingCodes","",exactSettingFilter,"i"));
		postGlobalSettings.addSoapElement(new SoapSimpleElement("filter","",settingFilter,"i"));
		// Sent as the text true or false, telling the request whether to include setting data.
		postGlobalSettings.addSoapElement(new SoapSimpleElement("readSettingsData","",String.valueOf(this.getSettingData),"i"));
		postGlobalSettings.addSoapElement(new SoapSimpleElement("cultureInfo","",QuatenusSystem.getCultureInfo(),"i"));
		postGlobalSettings.addSoapElement(new SoapSimpleElement("timezoneOffset","","UTC","i"));
		// The token is fetched at build time and is the only child with a null last argument.
		postGlobalSettings.addSoapElement(new SoapSimpleElement("token","",preferences.getBestToken().getToken(),null));
		return builder.buildSoap(postGlobalSettings);
	}
}
