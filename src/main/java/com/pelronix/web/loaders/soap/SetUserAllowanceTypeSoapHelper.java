/*
 * Builds the SetUserAllowanceType SOAP request for the single allowance type given at
 * construction. Its fields go under userAllowanceType, followed by the company id, culture, a
 * fixed "UTC" time zone and the session token. The applying type, class type and periodicity are
 * sent as their getCode() values. Optional values are left out when null or not positive. The
 * envelope is rebuilt from the held object's current state on every call, so changes made to that
 * object after construction are included.
 */
package com.pelronix.web.loaders.soap;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.pelronix.database.contract.AllowanceType;

public class SetUserAllowanceTypeSoapHelper extends QuatenusSoapHelper {

    private Context context;
    /**
     * Stored without a null check. getSoapEnvelope dereferences it at once, and it also calls
     * getCode() on getApplyingType(), getClassType() and getPeriodicity(), so all three must be
     * non-null.
     */
    private AllowanceType mAllowanceType;

    public SetUserAllowanceTypeSoapHelper(Context context, ApplicationPreferences preferences, AllowanceType aAllowanceType) {
        super(preferences);
        this.mAllowanceType = aAllowanceType;
        this.context = context;
    }

    @Override
    public String getSoapEnvelope() {
        SoapBuilder soap = new SoapBuilder();
        soap.addNamespace("http://tempuri.org/", "t");
        soap.addNamespace("http://schemas.datacontract.org/2004/07/Sinfic.Quatenus.QDats.DataContracts.Configuration", "sin");

        SoapComplexElement method = new SoapComplexElement("SetUserAllowanceType", "t");

        SoapComplexElement mType = new SoapComplexElement("userAllowanceType", "t");

        // Children follow alphabetical order of element name, as in the other helpers;
        // ApplicationType takes the applying type's code.
        mType.addSoapElement(new SoapSimpleElement("ApplicationType", "sin", mAllowanceType.getApplyingType().getCode(), "i"));
        mType.addSoapElement(new SoapSimpleElement("Code", "sin", mAllowanceType.getCode(), "i"));
        mType.addSoapElement(new SoapSimpleElement("CompanyId", "sin", String.valueOf(mAllowanceType.getCompanyId()), "i"));
        mType.addSoapElement(new SoapSimpleElement("Description", "sin", mAllowanceType.getDescription(), "i"));
        mType.addSoapElement(new SoapSimpleElement("InternalClass", "sin", mAllowanceType.getClassType().getCode(), "i"));
        mType.addSoapElement(new SoapSimpleElement("IsEnabled", "sin", String.valueOf(mAllowanceType.isActive()), "i"));

        // The getApplyingTypeMinHours value is sent unchanged under MinimumNumberOfMinutes. Null,
        // zero and negative values leave the element out, e.g. 0 is omitted and 3 is sent as "3".
        if(mAllowanceType.getApplyingTypeMinHours() != null && mAllowanceType.getApplyingTypeMinHours() > 0)
            mType.addSoapElement(new SoapSimpleElement("MinimumNumberOfMinutes", "sin", String.valueOf(mAllowanceType.getApplyingTypeMinHours()), "i"));

        // Only null leaves Notes out; an empty string is still sent. SetUserAllowanceSoapHelper
        // instead turns null into an empty string.
        if(mAllowanceType.getNotes() != null)
            mType.addSoapElement(new SoapSimpleElement("Notes", "sin", String.valueOf(mAllowanceType.getNotes()), "i"));

        mType.addSoapElement(new SoapSimpleElement("Periodicity", "sin", mAllowanceType.getPeriodicity().getCode(), "i"));

        if (mAllowanceType.getServiceCodeReference() != null)
            mType.addSoapElement(new SoapSimpleElement("ServiceCodeReference", "sin", mAllowanceType.getServiceCodeReference(), "i"));

        // A positive id is included; zero or below leaves UserAllowanceTypeId out of the element.
        if(mAllowanceType.getId() > 0)
            mType.addSoapElement(new SoapSimpleElement("UserAllowanceTypeId", "sin", String.valueOf(mAllowanceType.getId()), "i"));

        // Milliseconds are turned into whole seconds by integer division, e.g. 90500 becomes 90; a
        // null date omits the element.
        if(mAllowanceType.getStartDateEpoch() != null)
            mType.addSoapElement(new SoapSimpleElement("ValidFromDateAsEpoch", "sin", String.valueOf(mAllowanceType.getStartDateEpoch() / 1000), "i"));

        if(mAllowanceType.getFinishDateEpoch() != null)
            mType.addSoapElement(new SoapSimpleElement("ValidToDateAsEpoch", "sin", String.valueOf(mAllowanceType.getFinishDateEpoch() / 1000), "i"));

        method.addSoapElement(mType);
        // This companyId comes from preferences and is separate from the type's own CompanyId set
        // above, so the two values can differ.
        method.addSoapElement(new SoapSimpleElement("companyId", "t", String.valueOf(preferences.getCompanyId()), null));
        method.addSoapElement(new SoapSimpleElement("cultureInfo", "t", QuatenusSystem.getCultureInfo(), null));
        method.addSoapElement(new SoapSimpleElement("timeZoneOffset", "t", "UTC", null));
        method.addSoapElement(new SoapSimpleElement("token", "t", preferences.getToken().getToken(), null));

        return soap.buildSoap(method);
    }
}
