/*
 * Builds the SubmitUsersAllowances SOAP request for a batch of user allowances, one
 * UserAllowanceToWrite element per entry, followed by the company id, culture, a fixed "UTC" time
 * zone and the session token from preferences. The constructor copies the given entries into its
 * own list, and a null argument leaves that list empty. With an empty list, UsersAllowances is
 * still added, just with no children. Each call to getSoapEnvelope starts a new SoapBuilder, so
 * the result always reflects the current list.
 */
package com.pelronix.web.loaders.soap;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.pelronix.database.contract.AllowanceTypeUser;

import java.util.ArrayList;
import java.util.List;

public class SetUserAllowanceSoapHelper extends QuatenusSoapHelper {

    private Context context;
    /**
     * Starts empty and is filled only by the constructor, so getSoapEnvelope can loop over it
     * without a null check.
     */
    private List<AllowanceTypeUser> mUserAllowances = new ArrayList<>();

    public SetUserAllowanceSoapHelper(Context context, ApplicationPreferences preferences, List<AllowanceTypeUser> aUserAllowances) {
        super(preferences);
        this.context = context;

        // addAll copies the element references into this list, so adding or removing entries in
        // the caller's list afterwards does not change which entries are sent.
        if(aUserAllowances != null)
            this.mUserAllowances.addAll(aUserAllowances);
    }

    @Override
    public String getSoapEnvelope() {
        SoapBuilder soap = new SoapBuilder();
        soap.addNamespace("http://tempuri.org/", "t");
        soap.addNamespace("http://schemas.datacontract.org/2004/07/Sinfic.Quatenus.QDats.DataContracts.Configuration", "sin");


        // Nesting is SubmitUsersAllowances > usersAllowancesSubmit > UsersAllowances >
        // UserAllowanceToWrite, with the request-level fields appended after the submit block.
        SoapComplexElement method = new SoapComplexElement("SubmitUsersAllowances", "t");

        SoapComplexElement mSubmit = new SoapComplexElement("usersAllowancesSubmit", "t");
        SoapComplexElement mAllowances = new SoapComplexElement("UsersAllowances", "sin");

        for (AllowanceTypeUser mUserAllowance : mUserAllowances) {

            SoapComplexElement mToWrite = new SoapComplexElement("UserAllowanceToWrite", "sin");

            // Child elements are added in alphabetical order of their names, the same as in the
            // other helpers here.
            mToWrite.addSoapElement(new SoapSimpleElement("IsEnabled", "sin", String.valueOf(mUserAllowance.isEnabled()), "i"));
            // A null note is sent as an empty string, so Notes is present in every entry.
            mToWrite.addSoapElement(new SoapSimpleElement("Notes", "sin", mUserAllowance.getNotes() == null ? "" : mUserAllowance.getNotes(), "i"));

            // Only a positive id is written; zero or a negative id leaves UserAllowanceId out of
            // the entry.
            if(mUserAllowance.getAllowanceId() > 0)
                mToWrite.addSoapElement(new SoapSimpleElement("UserAllowanceId", "sin", String.valueOf(mUserAllowance.getAllowanceId()), "i"));

            mToWrite.addSoapElement(new SoapSimpleElement("UserAllowanceTypeId", "sin", String.valueOf(mUserAllowance.getAllowanceTypeId()), "i"));
            mToWrite.addSoapElement(new SoapSimpleElement("UserId", "sin", String.valueOf(mUserAllowance.getUserId()), "i"));

            // Dates are held as epoch milliseconds and sent as whole seconds; integer division
            // truncates, so 90500 becomes 90. A null date leaves the element out.
            if(mUserAllowance.getValidFromDateAsEpoch() != null)
                mToWrite.addSoapElement(new SoapSimpleElement("ValidFromDateAsEpoch", "sin", String.valueOf(mUserAllowance.getValidFromDateAsEpoch() / 1000), "i"));

            if(mUserAllowance.getValidToDateAsEpoch() != null)
                mToWrite.addSoapElement(new SoapSimpleElement("ValidToDateAsEpoch", "sin", String.valueOf(mUserAllowance.getValidToDateAsEpoch() / 1000), "i"));

            mAllowances.addSoapElement(mToWrite);
        }

        mSubmit.addSoapElement(mAllowances);
        method.addSoapElement(mSubmit);
        method.addSoapElement(new SoapSimpleElement("companyId", "t", String.valueOf(preferences.getCompanyId()), null));
        method.addSoapElement(new SoapSimpleElement("cultureInfo", "t", QuatenusSystem.getCultureInfo(), null));
        method.addSoapElement(new SoapSimpleElement("timeZoneOffset", "t", "UTC", null));
        // getToken() is dereferenced directly, so preferences must already hold a token when the
        // envelope is built.
        method.addSoapElement(new SoapSimpleElement("token", "t", preferences.getToken().getToken(), null));

        return soap.buildSoap(method);
    }
}
