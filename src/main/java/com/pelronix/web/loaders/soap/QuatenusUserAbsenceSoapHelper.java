/*
 * Builds the SOAP request that submits a list of user absences through
 * SubmitUserAbsencesForMobileApplications. The constructor takes the list and a flag, and
 * getSoapEnvelope adds one UserAbsenceRequestForMobileApplications element per absence under
 * usersAbsenceSubmit/UsersAbsences. The same flag decides whether negative absence ids are sent
 * and is also sent as useUnitarySave. For each absence, the type is looked up through
 * AbsenceTypesHelper, and VacationYear is added only for vacation-class types. General parameters,
 * including webServiceVersion and the best available token, come after the list.
 */
package com.pelronix.web.loaders.soap;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.pelronix.dal.QuatenusAbsenceType;
import com.pelronix.dal.UserAbsence;
import com.pelronix.database.provider.helper.AbsenceTypesHelper;
import com.pelronix.enums.AbsenceTypeInternalClass;
import com.pelronix.utils.DeviceUtils;

import java.util.List;

/**
 * The type parameter lets callers pass lists of any UserAbsence subtype; only UserAbsence getters
 * are used.
 */
public class QuatenusUserAbsenceSoapHelper<TAbsence extends UserAbsence> extends QuatenusSoapHelper {

    /**
     * Sent as the webServiceVersion element of every request built here.
     */
    public static final String WS_VERSION = "3";

    private List<TAbsence> uAbsenceList;
    private Context context;
    /**
     * true sends every absence id even when negative, and sends useUnitarySave as "true"; false
     * drops negative ids.
     */
    private final boolean mUseIndividualResult;

    public QuatenusUserAbsenceSoapHelper(Context context, ApplicationPreferences preferences, List<TAbsence> uAbsenceList, boolean useIndividualResult) {
        super(preferences);
        this.uAbsenceList = uAbsenceList;
        this.context = context;
        mUseIndividualResult = useIndividualResult;
    }

    @Override
    public String getSoapEnvelope() {

        SoapBuilder mSoap = new SoapBuilder();

        SoapComplexElement uAbsenceSoapBody = new SoapComplexElement("SubmitUserAbsencesForMobileApplications", "t");
        uAbsenceSoapBody.addNamespace("http://tempuri.org/", "t");
        uAbsenceSoapBody.addNamespace("http://schemas.datacontract.org/2004/07/Sinfic.Quatenus.QDats.DataContracts.Configuration", "a");
        uAbsenceSoapBody.addNamespace("http://www.w3.org/2001/XMLSchema-instance", "i");

        // The nesting is body, usersAbsenceSubmit ("t"), UsersAbsences ("a"), then one item per
        // absence.
        SoapComplexElement abSubmiteItem = new SoapComplexElement("usersAbsenceSubmit", "t");
        
        SoapComplexElement absences = new SoapComplexElement("UsersAbsences", "a");

        // An empty list still sends an empty UsersAbsences element; items keep the list order.
        for (int i = 0; i < uAbsenceList.size(); i++) {

            SoapComplexElement uItem = new SoapComplexElement("UserAbsenceRequestForMobileApplications", "a");
            
            
            SoapSimpleElement authUserId = new SoapSimpleElement("AuthenticationUserId", "a", String.valueOf(this.uAbsenceList.get(i).getAuthorizationUserId()), "i");
            uItem.addSoapElement(authUserId);
            
            SoapSimpleElement description = new SoapSimpleElement("Description", "a", this.uAbsenceList.get(i).getDescription(), "i");
            uItem.addSoapElement(description);

            // Long.MIN_VALUE means no finish date and becomes null; any other value, zero
            // included, is sent as text.
            SoapSimpleElement finishDateItem = new SoapSimpleElement("FinishDateEpoch", "a", this.uAbsenceList.get(i).getDateFinishEpochSeconds() > Long.MIN_VALUE ? String.valueOf(this.uAbsenceList.get(i).getDateFinishEpochSeconds()) : null, "i");
            uItem.addSoapElement(finishDateItem);

            SoapSimpleElement isAuthorized = new SoapSimpleElement("IsAuthorized", "a", String.valueOf(this.uAbsenceList.get(i).isAuthorized()), "i");
            uItem.addSoapElement(isAuthorized);
            
            // A non-null but empty internal note is still sent as "", unlike Notes below, which
            // drops empty text.
            SoapSimpleElement internalNotes = new SoapSimpleElement("InternalNotes", "a", this.uAbsenceList.get(i).getInternalNotes() != null ? String.valueOf(this.uAbsenceList.get(i).getInternalNotes()) : null, "i");
            uItem.addSoapElement(internalNotes);
            
            SoapSimpleElement notes = new SoapSimpleElement("Notes", "a", (this.uAbsenceList.get(i).getNotes() != null && this.uAbsenceList.get(i).getNotes().length() > 0) ? this.uAbsenceList.get(i).getNotes() : null, "i");
            uItem.addSoapElement(notes);

            // The start date uses the same Long.MIN_VALUE rule as the finish date.
            SoapSimpleElement startDateItem = new SoapSimpleElement("StartDateEpoch", "a", this.uAbsenceList.get(i).getDateStartEpochSeconds() > Long.MIN_VALUE ? String.valueOf(this.uAbsenceList.get(i).getDateStartEpochSeconds()) : null, "i");
            uItem.addSoapElement(startDateItem);

            // For id -5, a true flag sends "-5" and a false flag sends null; ids of 0 or more are
            // always sent.
            SoapSimpleElement absenceidItem = new SoapSimpleElement("UserAbsenceId", "a", (mUseIndividualResult || this.uAbsenceList.get(i).getId() >= 0) ? String.valueOf(this.uAbsenceList.get(i).getId()) : null, "i");
            uItem.addSoapElement(absenceidItem);

            // A negative type id is sent as null.
            SoapSimpleElement absenceTypeidItem = new SoapSimpleElement("UserAbsenceTypeId", "a", (this.uAbsenceList.get(i).getTypeId() >= 0) ? String.valueOf(this.uAbsenceList.get(i).getTypeId()) : null, "i");
            uItem.addSoapElement(absenceTypeidItem);

            SoapSimpleElement uUserId = new SoapSimpleElement("UserId", "a", String.valueOf(this.uAbsenceList.get(i).getUserId()), "i");
            uItem.addSoapElement(uUserId);
            
            // The absence type is looked up once per item by type id, and the result may be null.
            QuatenusAbsenceType type = AbsenceTypesHelper.getAbsenceType(uAbsenceList.get(i).getTypeId()); 
            // VacationYear is only considered when the type was found, has a non-empty internal
            // class, and the first character of that class maps to Vacation.
            if(type != null && type.getInternalClass() != null && type.getInternalClass().length() > 0 && 
            		AbsenceTypeInternalClass.fromValue(type.getInternalClass().charAt(0)).equals(AbsenceTypeInternalClass.Vacation)) {
            	// A vacation year of zero or less leaves the element out entirely, not even as
            	// null.
            	if(uAbsenceList.get(i).getVacationYear() > 0) {
            		SoapSimpleElement vacationYear = new SoapSimpleElement("VacationYear", "a",
                            String.valueOf(uAbsenceList.get(i).getVacationYear()), "i");
                    uItem.addSoapElement(vacationYear);
            	}
            }
            
            absences.addSoapElement(uItem);
        }	

        abSubmiteItem.addSoapElement(absences);
        uAbsenceSoapBody.addSoapElement(abSubmiteItem);

        // From here on, simple elements in this body pass "t" as their last argument, while the
        // credential elements further down pass null.
        SoapSimpleElement webServiceVersionNode = new SoapSimpleElement("webServiceVersion", "t", WS_VERSION, "t");
        uAbsenceSoapBody.addSoapElement(webServiceVersionNode);

        SoapSimpleElement appNameNode = new SoapSimpleElement("appName", "t", DeviceUtils.getAppDescription(context), "t");
        uAbsenceSoapBody.addSoapElement(appNameNode);

        // The same flag that keeps negative absence ids is sent here as "true" or "false".
        SoapSimpleElement useUnitarySaveNode = new SoapSimpleElement("useUnitarySave", "t", String.valueOf(mUseIndividualResult),"t");
        uAbsenceSoapBody.addSoapElement(useUnitarySaveNode);

        SoapSimpleElement cultureInfo = new SoapSimpleElement("cultureInfo", "t", QuatenusSystem.getCultureInfo(), "t");
        uAbsenceSoapBody.addSoapElement(cultureInfo);

        // The offset is the constant "UTC".
        SoapSimpleElement timeZoneOffset = new SoapSimpleElement("timeZoneOffset", "t", "UTC", "t");
        uAbsenceSoapBody.addSoapElement(timeZoneOffset);

        SoapSimpleElement userName = new SoapSimpleElement("userName", "t", null, null);
        uAbsenceSoapBody.addSoapElement(userName);

        SoapSimpleElement password = new SoapSimpleElement("password", "t", null, null);
        uAbsenceSoapBody.addSoapElement(password);

        // The token comes from getBestToken() rather than getToken(), and it must be non-null
        // because it is dereferenced.
        SoapSimpleElement token = new SoapSimpleElement("token", "t", preferences.getBestToken().getToken(), null);
        uAbsenceSoapBody.addSoapElement(token);

        return mSoap.buildSoap(uAbsenceSoapBody);
    }
}
