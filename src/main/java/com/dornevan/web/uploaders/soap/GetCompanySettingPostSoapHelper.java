/*
 * Builds the SOAP envelope for a PostCompanySettings request, which asks for settings of the given
 * companies filtered by setting code and by a free filter. The constructor only stores its
 * arguments. getSoapEnvelope reads them, together with the current culture and the preferences'
 * token, each time it is called.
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

public class GetCompanySettingPostSoapHelper extends QuatenusSoapHelper {

	private Context context;

	private String settingFilter;

	private boolean getSettingData;

	private String exactSettingFilter;

	/**
	 * Sent as a single companyIds element whose text ArrayUtils.join builds with a comma
	 * separator.
	 */
	private final int[] companyIds;

	public GetCompanySettingPostSoapHelper(Context context, ApplicationPreferences preferences, String settingIdFilter, String settingFilter, boolean getSettingData, int[] companyIds){
		super(preferences);
		this.context = context;
		this.settingFilter = settingFilter;
		this.getSettingData = getSettingData;
		// The settingIdFilter argument is stored here and sent as settingCodes, while
		// settingFilter is sent as filter.
		this.exactSettingFilter = settingIdFilter;
		this.companyIds = companyIds;
	}

	@Override
	public String getSoapEnvelope() {
		SoapBuilder builder = new SoapBuilder();
		SoapComplexElement postCompanySettings = new SoapComplexElement("PostCompanySettings", "");
		postCompanySettings.addNamespace("http://schemas.xmlsoap.org/soap/envelope/","s");
		postCompanySettings.addNamespace("http://www.w3.org/2001/XMLSchema-instance","i");

		postCompanySettings.addSoapElement(new SoapSimpleElement("companyIds","",ArrayUtils.join(",", companyIds),"i"));
		postCompanySettings.addSoapElement(new SoapSimpleElement("settingCodes","",exactSettingFilter,"i"));
		postCompanySettings.addSoapElement(new SoapSimpleElement("filter","",settingFilter,"i"));
		// The boolean is sent as the text true or false.
		postCompanySettings.addSoapElement(new SoapSimpleElement("readSettingsData","",String.valueOf(this.getSettingData),"i"));
		postCompanySettings.addSoapElement(new SoapSimpleElement("cultureInfo","",QuatenusSystem.getCultureInfo(),"i"));
		// The time zone is always the literal UTC here, whereas the major-messages helper reads it
		// from the preferences.
		postCompanySettings.addSoapElement(new SoapSimpleElement("timezoneOffset","","UTC","i"));
		// The token is the only child given null as its last argument; the others pass i.
		postCompanySettings.addSoapElement(new SoapSimpleElement("token","",preferences.getBestToken().getToken(),null));
		return builder.buildSoap(postCompanySettings);
	}
}
