/*
 * Builds the WriteUserState SOAP request from one UserStateHistoryWrite, which describes a state
 * change as new and old values for configuration id, start, finish and notes. It also carries the
 * ids of the history entries to open and close. Namespaces are declared on the method element
 * rather than the builder, and include the "i" prefix that every element passes. Unset inputs
 * become null values: ids of -1 or lower, null dates, and null or empty notes. Each new
 * configuration id and date falls back to its old value when unset, while new notes have no
 * fallback.
 */
package com.pelronix.web.loaders.soap;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.pelronix.dal.UserStateHistoryWrite;
import com.pelronix.enums.UserStateValidations;
import com.pelronix.utils.DeviceUtils;

public class UserStateHistoryWriteSoapHelper extends QuatenusSoapHelper {

    /**
     * Read afresh on each getSoapEnvelope call; the constructor does not check it for null.
     */
    private UserStateHistoryWrite uStateHWrite;
    private Context context;

    public UserStateHistoryWriteSoapHelper(Context context, ApplicationPreferences preferences,UserStateHistoryWrite uStateHWrite) {
        super(preferences);

        this.uStateHWrite = uStateHWrite;
        this.context = context;
    }

    @Override
    public String getSoapEnvelope() {
        // Computed once and used for both origin and applicationName.
        String appDesc = DeviceUtils.getAppDescription(context);

        SoapBuilder soap = new SoapBuilder();

        SoapComplexElement method = new SoapComplexElement("WriteUserState", "t");

        method.addNamespace("http://tempuri.org/", "t");
        method.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");

        // Ids of -1 or lower count as unset and become null, while 0 is sent as "0"; e.g. -1
        // yields null and 42 yields "42".
        method.addSoapElement(new SoapSimpleElement("openUserStateHistoryId", "t",  uStateHWrite.getOpenUserStateHistoryId()  > -1 ?  String.valueOf(uStateHWrite.getOpenUserStateHistoryId())  : null, "i"));
        method.addSoapElement(new SoapSimpleElement("closeUserStateHistoryId", "t",  uStateHWrite.getCloseUserStateHistoryId()  > -1 ?  String.valueOf(uStateHWrite.getCloseUserStateHistoryId())  : null, "i"));

        // When the new value is unset, the old one is sent instead, and null only when both are
        // unset. For example, a new configuration id of -1 with an old one of 7 sends "7", so a
        // change to the notes alone still carries a full new state.
        method.addSoapElement(new SoapSimpleElement("newStateConfigurationId", "t",  uStateHWrite.getNewStateConfigurationId()  > -1 ?  String.valueOf(uStateHWrite.getNewStateConfigurationId())  :
                uStateHWrite.getOldStateConfigurationId() > -1 ? String.valueOf(uStateHWrite.getOldStateConfigurationId()) : null , "i"));
        // Epoch milliseconds are truncated to seconds, e.g. 90500 becomes 90, and the same
        // fallback applies.
        method.addSoapElement(new SoapSimpleElement("newStartDateEpoch", "t",  uStateHWrite.getNewStartDateEpoch() != null  ?  String.valueOf(uStateHWrite.getNewStartDateEpoch() / 1000)  :
                uStateHWrite.getOldStartDateEpoch() != null ? String.valueOf(uStateHWrite.getOldStartDateEpoch() / 1000) : null , "i"));
        method.addSoapElement(new SoapSimpleElement("newFinishDateEpoch", "t",  uStateHWrite.getNewFinishDateEpoch() != null  ?  String.valueOf(uStateHWrite.getNewFinishDateEpoch() / 1000)  :
                uStateHWrite.getOldFinishDateEpoch()  != null ? String.valueOf(uStateHWrite.getOldFinishDateEpoch() / 1000) : null , "i"));
        // Null or empty new notes send null even when old notes exist, because notes have no
        // fallback.
        method.addSoapElement(new SoapSimpleElement("newNotes", "t",  uStateHWrite.getNewNotes() != null && uStateHWrite.getNewNotes().length() > 0  ?  uStateHWrite.getNewNotes() : null , "i"));


        // Old values use the same unset rules as the new ones but never fall back to anything.
        method.addSoapElement(new SoapSimpleElement("oldStateConfigurationId", "t", uStateHWrite.getOldStateConfigurationId() > -1 ? String.valueOf(uStateHWrite.getOldStateConfigurationId()) : null, "i"));
        method.addSoapElement(new SoapSimpleElement("oldStartDateEpoch", "t", uStateHWrite.getOldStartDateEpoch()  != null  ?  String.valueOf(uStateHWrite.getOldStartDateEpoch() / 1000)  : null , "i"));
        method.addSoapElement(new SoapSimpleElement("oldFinishDateEpoch", "t", uStateHWrite.getOldFinishDateEpoch() != null  ?  String.valueOf(uStateHWrite.getOldFinishDateEpoch() / 1000)  : null , "i"));
        method.addSoapElement(new SoapSimpleElement("oldNotes", "t", uStateHWrite.getOldNotes() != null  && uStateHWrite.getOldNotes().length() > 0  ?  uStateHWrite.getOldNotes()  : null , "i"));
        method.addSoapElement(new SoapSimpleElement("origin", "t", appDesc , "i"));
        method.addSoapElement(new SoapSimpleElement("applicationName", "t",  appDesc, "i"));
        method.addSoapElement(new SoapSimpleElement("userId", "t",  String.valueOf(uStateHWrite.getUserId()), "i"));
        method.addSoapElement(new SoapSimpleElement("inputUserId", "t",  String.valueOf(uStateHWrite.getInputUserId()) , "i"));
        // Validation is fixed to the ValidateNothing constant's toString() text on every request.
        method.addSoapElement(new SoapSimpleElement("validations", "t",  UserStateValidations.ValidateNothing.toString(), "i"));
        method.addSoapElement(new SoapSimpleElement("cultureInfo", "t",  QuatenusSystem.getCultureInfo() , "i"));
        method.addSoapElement(new SoapSimpleElement("timeZoneOffset", "t",  "UTC" , "i"));
        // userName and password are always sent as null; the token below is the only credential
        // filled in, and it must be non-null.
        method.addSoapElement(new SoapSimpleElement("userName", "t",  null , "i"));
        method.addSoapElement(new SoapSimpleElement("password", "t",  null , "i"));
        method.addSoapElement(new SoapSimpleElement("token", "t",  preferences.getToken().getToken() , "i"));

        return soap.buildSoap(method);
    }
}
