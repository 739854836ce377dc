/*
 * Builds the SOAP envelope for a PostUserSettings request, the user-level settings query with no
 * company ids. getSoapEnvelope sends the stored setting codes, filter and read-data flag, then the
 * current culture, a fixed UTC time zone and the preferences' token, all under a root element
 * created fresh on each call.
 */
package com.dornevan.web.uploaders.soap;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;

public class GetUserSettingPostSoapHelper extends QuatenusSoapHelper {

	private Context context;

	private String settingFilter;

	private boolean getSettingData;

	private String exactSettingFilter;

	public GetUserSettingPostSoapHelper(Context context, ApplicationPreferences preferences, String settingIdFilter,
			String settingFilter, boolean getSettingData){
		super(preferences);
		this.context = context;
		this.settingFilter = settingFilter;
		this.getSettingData = getSettingData;
		// The settingIdFilter argument is stored here and sent as settingCodes, while
		// settingFilter is sent as filter.
		this.exactSettingFilter = settingIdFilter;
	}

	@Override
	public String getSoapEnvelope() {
		SoapBuilder builder = new SoapBuilder();
		SoapComplexElement postUserSettings = new SoapComplexElement("PostUserSettings", "");
		postUserSettings.addNamespace("http://schemas.xmlsoap.org/soap/envelope/","s");
		postUserSettings.addNamespace("http://www.w3.org/2001/XMLSchema-instance","i");

		postUserSettings.addSoapElement(new SoapSimpleElement("settingCodes","",exactSettingFilter,"i"));
		postUserSettings.addSoapElement(new SoapSimpleElement("filter","",settingFilter,"i"));
		// The boolean is sent as the text true or false.
		postUserSettings.addSoapElement(new SoapSimpleElement("readSettingsData","",String.valueOf(this.getSettingData),"i"));
		postUserSettings.addSoapElement(new SoapSimpleElement("cultureInfo","",QuatenusSystem.getCultureInfo(),"i"));
		postUserSettings.addSoapElement(new SoapSimpleElement("timezoneOffset","","UTC","i"));
		// The token is fetched at build time and is the only child passed null as its last
		// argument.
		postUserSettings.addSoapElement(new SoapSimpleElement("token","",preferences.getBestToken().getToken(),null));
		return builder.buildSoap(postUserSettings);
	}
}
