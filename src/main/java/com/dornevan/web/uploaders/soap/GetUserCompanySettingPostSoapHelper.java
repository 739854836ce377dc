/*
 * Builds the SOAP envelope for a PostUserCompanySettings request, which queries user settings for
 * a set of companies by setting code and free filter. Apart from the root name, its children match
 * the company settings request: a company id list, codes, filter, read-data flag, culture, a fixed
 * UTC time zone and the token. The constructor stores the arguments, and getSoapEnvelope reads
 * them on each call.
 */
package com.dornevan.web.uploaders.soap;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;

public class GetUserCompanySettingPostSoapHelper extends QuatenusSoapHelper {

	private Context context;

	private String settingFilter;

	private boolean getSettingData;

	private String exactSettingFilter;

	/**
	 * Sent as one companyIds element whose text ArrayUtils.join builds with a comma separator.
	 */
	private final int[] companyIds;

	public GetUserCompanySettingPostSoapHelper(Context context, ApplicationPreferences preferences, String settingIdFilter, String settingFilter, boolean getSettingData, int[] companyIds){
		super(preferences);
		this.context = context;
		this.settingFilter = settingFilter;
		this.getSettingData = getSettingData;
		// The settingIdFilter argument is stored here and sent as settingCodes; settingFilter is
		// sent as filter.
		this.exactSettingFilter = settingIdFilter;
		this.companyIds = companyIds;
	}

	@Override
	public String getSoapEnvelope() {
		SoapBuilder builder = new SoapBuilder();
		SoapComplexElement postUserCompanySettings = new SoapComplexElement("PostUserCompanySettings", "");
		postUserCompanySettings.addNamespace("http://schemas.xmlsoap.org/soap/envelope/","s");
		postUserCompanySettings.addNamespace("http://www.w3.org/2001/XMLSchema-instance","i");

		postUserCompanySettings.addSoapElement(new SoapSimpleElement("companyIds","",ArrayUtils.join(",", companyIds),"i"));
		postUserCompanySettings.addSoapElement(new SoapSimpleElement("settingCodes","",exactSettingFilter,"i"));
		postUserCompanySettings.addSoapElement(new SoapSimpleElement("filter","",settingFilter,"i"));
		// The boolean is sent as the text true or false.
		postUserCompanySettings.addSoapElement(new SoapSimpleElement("readSettingsData","",String.valueOf(this.getSettingData),"i"));
		postUserCompanySettings.addSoapElement(new SoapSimpleElement("cultureInfo","",QuatenusSystem.getCultureInfo(),"i"));
		postUserCompanySettings.addSoapElement(new SoapSimpleElement("timezoneOffset","","UTC","i"));
		// The token is read from the preferences when the envelope is built and is the only child
		// given null as its last argument.
		postUserCompanySettings.addSoapElement(new SoapSimpleElement("token","",preferences.getBestToken().getToken(),null));
		
		return builder.buildSoap(postUserCompanySettings);
	}
}
