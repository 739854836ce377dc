/*
 * Builds the SOAP envelope for a SetCompanySetting request, which writes one setting for the
 * current company. The code and data come from the QCloudSettings passed in, and the company id
 * and token come from the preferences when getSoapEnvelope runs. All children use the t prefix
 * declared on the root.
 */
package com.dornevan.web.uploaders.soap;

import android.content.Context;

import com.dornevan.dal.QCloudSettings;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;

public class SetCompanySettingPostSoapHelper extends QuatenusSoapHelper {

	private Context context;

	/**
	 * The setting to write; its code becomes companySettingCode and its data becomes setting.
	 */
	private QCloudSettings mQCloudSettings;

	public SetCompanySettingPostSoapHelper(Context context, ApplicationPreferences preferences, QCloudSettings qCloudSettings){
		super(preferences);
		this.context = context;
		this.mQCloudSettings = qCloudSettings;
	}

	@Override
	public String getSoapEnvelope() {
		SoapBuilder builder = new SoapBuilder();
		SoapComplexElement setCompanySetting = new SoapComplexElement("SetCompanySetting", "t");
		setCompanySetting.addNamespace("http://tempuri.org/","t");
		setCompanySetting.addNamespace("http://schemas.xmlsoap.org/soap/envelope/","s");
		setCompanySetting.addNamespace("http://www.w3.org/2001/XMLSchema-instance","i");

		setCompanySetting.addSoapElement(new SoapSimpleElement("companySettingCode","t",mQCloudSettings.getCode(),"i"));
		setCompanySetting.addSoapElement(new SoapSimpleElement("setting","t",mQCloudSettings.getData(),"i"));
		// The company id comes from the preferences, not from the settings object.
		setCompanySetting.addSoapElement(new SoapSimpleElement("companyId","t",String.valueOf(getPreferences().getCompanyId()),"i"));
		// The token is read at build time and is the only child given null as its last argument.
		setCompanySetting.addSoapElement(new SoapSimpleElement("token","t",preferences.getBestToken().getToken(),null));
		return builder.buildSoap(setCompanySetting);
	}
}
