/*
 * Builds the SubmitUsersPayrollsAllowances SOAP request with one UserPayrollAllowanceToWrite per
 * payroll allowance. Each entry links an allowance id to a payroll id and carries its to-pay flag.
 * The company id, culture, a fixed "UTC" time zone and the session token are appended after the
 * entries. The list is kept by reference rather than copied, so changes the caller makes to it
 * before getSoapEnvelope runs are included.
 */
package com.pelronix.web.loaders.soap;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.pelronix.database.contract.PayRollAllowance;

import java.util.List;

public class SubmitUsersPayrollsAllowancesSoapHelper extends QuatenusSoapHelper {

    private Context context;

    /**
     * Stored as passed with no null check; a null list makes the for-each throw a
     * NullPointerException when the envelope is built.
     */
    private final List<PayRollAllowance> mPayRollsAllownces;

    public SubmitUsersPayrollsAllowancesSoapHelper(Context context, ApplicationPreferences preferences, List<PayRollAllowance> aPayRollsAllownces) {
        super(preferences);
        this.mPayRollsAllownces = aPayRollsAllownces;
        this.context = context;
    }

    @Override
    public String getSoapEnvelope() {
        SoapBuilder soap = new SoapBuilder();
        soap.addNamespace("http://tempuri.org/", "t");
        soap.addNamespace("http://schemas.datacontract.org/2004/07/Sinfic.Quatenus.QDats.DataContracts.Configuration", "sin");

        String companyId = String.valueOf(preferences.getCompanyId());

        SoapComplexElement method = new SoapComplexElement("SubmitUsersPayrollsAllowances", "t");

        SoapComplexElement mSubmit = new SoapComplexElement("usersPayrollsAllowancesSubmit", "t");
        SoapComplexElement mPayroll = new SoapComplexElement("UsersPayrollsAllowances", "sin");

        for (PayRollAllowance mAllowance : mPayRollsAllownces) {

            // Children are written in alphabetical order of element name, matching the other
            // helpers.
            SoapComplexElement mToWrite = new SoapComplexElement("UserPayrollAllowanceToWrite", "sin");

            mToWrite.addSoapElement(new SoapSimpleElement("ToPay", "sin", String.valueOf(mAllowance.isToPay()), "i"));
            // UserAllowanceId is written for every entry, even when zero; only the payroll
            // allowance id is conditional.
            mToWrite.addSoapElement(new SoapSimpleElement("UserAllowanceId", "sin", String.valueOf(mAllowance.getAllowanceId()), "i"));

            // Only a positive id is written; zero or below leaves UserPayrollAllowanceId out of
            // the entry.
            if (mAllowance.getPayRollAllowanceId() > 0)
                mToWrite.addSoapElement(new SoapSimpleElement("UserPayrollAllowanceId", "sin", String.valueOf(mAllowance.getPayRollAllowanceId()), "i"));

            mToWrite.addSoapElement(new SoapSimpleElement("UserPayrollId", "sin", String.valueOf(mAllowance.getPayRollId()), "i"));

            mPayroll.addSoapElement(mToWrite);
        }

        mSubmit.addSoapElement(mPayroll);
        method.addSoapElement(mSubmit);
        method.addSoapElement(new SoapSimpleElement("companyId", "t", companyId, null));
        method.addSoapElement(new SoapSimpleElement("cultureInfo", "t", QuatenusSystem.getCultureInfo(), null));
        method.addSoapElement(new SoapSimpleElement("timeZoneOffset", "t", "UTC", null));
        // getToken() must return a non-null token, or building the envelope fails here.
        method.addSoapElement(new SoapSimpleElement("token", "t", preferences.getToken().getToken(), null));


        return soap.buildSoap(method);
    }
}
