/*
 * Builds the SOAP request text for the SetUserSettingForMobileApplications operation from one
 * setting's code and data plus the current best token. It uses the same namespaces and element
 * layout as SetUserCompanySettingPostSoapHelper but has no companyId element, so the setting is
 * not tied to a company in the request.
 */
package com.dornevan.web.uploaders.soap;

import android.content.Context;

import com.dornevan.dal.QCloudSettings;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;

public class SetUserSettingPostSoapHelper extends QuatenusSoapHelper {

    private Context context;

    private QCloudSettings mQCloudSettings;

    public SetUserSettingPostSoapHelper(Context context, ApplicationPreferences preferences, QCloudSettings qCloudSettings) {
        super(preferences);
        this.context = context;
        this.mQCloudSettings = qCloudSettings;
    }

    @Override
    public String getSoapEnvelope() {
        SoapBuilder soapBuilder = new SoapBuilder();

        SoapComplexElement setUserSettingForMobileApplications = new SoapComplexElement("SetUserSettingForMobileApplications", "t");

        setUserSettingForMobileApplications.addNamespace("http://tempuri.org/", "t");
        setUserSettingForMobileApplications.addNamespace("http://schemas.xmlsoap.org/soap/envelope/", "s");
        setUserSettingForMobileApplications.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");

        // The code and data are read from the setting at build time, so changes made to that
        // object after construction still show up in the envelope.
        SoapSimpleElement settingCode = new SoapSimpleElement("settingCode", "t", mQCloudSettings.getCode(), "i");
        setUserSettingForMobileApplications.addSoapElement(settingCode);

        SoapSimpleElement settingData = new SoapSimpleElement("settingData", "t", mQCloudSettings.getData(), "i");
        setUserSettingForMobileApplications.addSoapElement(settingData);

        // The token is read from the preferences on every call and is added as the last child,
        // after the setting fields.
        SoapSimpleElement token = new SoapSimpleElement("token", "t", preferences.getBestToken().getToken(), null);
        setUserSettingForMobileApplications.addSoapElement(token);

        return soapBuilder.buildSoap(setUserSettingForMobileApplications);
    }
}
