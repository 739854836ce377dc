/*
 * Builds the SOAP request text for the SetUserCompanySetting operation from the stored company id,
 * the code and data of one setting, and the current best token. The constructor keeps the setting,
 * and getSoapEnvelope later reads it together with the preferences to fill one root element, which
 * SoapBuilder then turns into the returned string.
 */
package com.dornevan.web.uploaders.soap;

import android.content.Context;

import com.dornevan.dal.QCloudSettings;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;

public class SetUserCompanySettingPostSoapHelper extends QuatenusSoapHelper {

    private Context context;

    private QCloudSettings mQCloudSettings;

    public SetUserCompanySettingPostSoapHelper(Context context, ApplicationPreferences preferences, QCloudSettings qCloudSettings) {
        super(preferences);
        this.context = context;
        this.mQCloudSettings = qCloudSettings;
    }

    @Override
    public String getSoapEnvelope() {
        SoapBuilder soapBuilder = new SoapBuilder();

        SoapComplexElement setUserCompanySetting = new SoapComplexElement("SetUserCompanySetting", "t");

        setUserCompanySetting.addNamespace("http://tempuri.org/", "t");
        setUserCompanySetting.addNamespace("http://schemas.xmlsoap.org/soap/envelope/", "s");
        // The "t" prefix declared above is the one the root and every child element below use, so
        // renaming it here alone would leave the children on an undeclared prefix.
        setUserCompanySetting.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");

        // The company id is read from the preferences at build time, not from the setting object,
        // so it is whatever company is stored when getSoapEnvelope is called.
        SoapSimpleElement companyId = new SoapSimpleElement("companyId", "t", String.valueOf(getPreferences().getCompanyId()), "i");
        setUserCompanySetting.addSoapElement(companyId);

        SoapSimpleElement settingCode = new SoapSimpleElement("settingCode", "t", mQCloudSettings.getCode(), "i");
        setUserCompanySetting.addSoapElement(settingCode);

        SoapSimpleElement settingData = new SoapSimpleElement("settingData", "t", mQCloudSettings.getData(), "i");
        setUserCompanySetting.addSoapElement(settingData);

        // Unlike the other children, the token element passes null as its last argument. The token
        // is fetched on each build, so each envelope carries the token that is current at that
        // moment.
        SoapSimpleElement token = new SoapSimpleElement("token", "t", preferences.getBestToken().getToken(), null);
        setUserCompanySetting.addSoapElement(token);

        return soapBuilder.buildSoap(setUserCompanySetting);
    }
}
