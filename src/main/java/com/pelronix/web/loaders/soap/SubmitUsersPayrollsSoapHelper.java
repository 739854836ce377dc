/*
 * Builds the SubmitUsersPayrolls SOAP request with one UserPayrollToWrite per payroll. Each entry
 * carries the company id, extra and paid times, the read-only flag, an optional date, the user id
 * and an optional payroll id. Unlike the sibling helpers, it shifts each payroll date by the
 * device's local zone offset. It also sends the value from
 * Constants.QTimeZone.getDefaultWindowsTimeZone() as the time zone instead of the literal "UTC".
 * The list is kept by reference and must not be null.
 */
package com.pelronix.web.loaders.soap;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.Constants;
import com.pelronix.database.contract.PayRoll;

import java.util.List;
import java.util.TimeZone;

public class SubmitUsersPayrollsSoapHelper extends QuatenusSoapHelper {

    private Context context;

    /**
     * Held by reference with no null check; a null list throws in the for-each loop of
     * getSoapEnvelope.
     */
    private final List<PayRoll> mPayRolls;

    public SubmitUsersPayrollsSoapHelper(Context context, ApplicationPreferences preferences, List<PayRoll> aPayRolls) {
        super(preferences);
        this.mPayRolls = aPayRolls;
        this.context = context;
    }

    @Override
    public String getSoapEnvelope() {
        SoapBuilder soap = new SoapBuilder();
        soap.addNamespace("http://tempuri.org/", "t");
        soap.addNamespace("http://schemas.datacontract.org/2004/07/Sinfic.Quatenus.QDats.DataContracts.Configuration", "sin");

        String companyId = String.valueOf(preferences.getCompanyId());

        SoapComplexElement method = new SoapComplexElement("SubmitUsersPayrolls", "t");

        SoapComplexElement mSubmit = new SoapComplexElement("usersPayrollsSubmit", "t");
        SoapComplexElement mPayroll = new SoapComplexElement("UsersPayrolls", "sin");

        for (PayRoll mRoll : mPayRolls) {

            SoapComplexElement mToWrite = new SoapComplexElement("UserPayrollToWrite", "sin");

            // The company id from preferences is repeated inside every entry as well as at request
            // level.
            mToWrite.addSoapElement(new SoapSimpleElement("CompanyId", "sin", companyId, "i"));
            mToWrite.addSoapElement(new SoapSimpleElement("ExtraSeconds", "sin", String.valueOf(mRoll.getExtraHoursInSeconds()), "i"));
            mToWrite.addSoapElement(new SoapSimpleElement("IsReadOnly", "sin", String.valueOf(mRoll.isReadOnly()),  "i"));
            mToWrite.addSoapElement(new SoapSimpleElement("PaidSeconds", "sin", String.valueOf(mRoll.getPayedWorkTimeInSecons()), "i"));

            // getOffset(long) gives the device zone's offset in milliseconds at that instant,
            // daylight saving included, and it is divided down to seconds. That offset is added to
            // the epoch seconds. For example, 3600000 ms in a zone two hours ahead gives 3600 +
            // 7200 = 10800.
            if (mRoll.getDateEpochUTC() != null){
                int offset = TimeZone.getDefault().getOffset(mRoll.getDateEpochUTC()) / 1000;
                mToWrite.addSoapElement(new SoapSimpleElement("PayrollDateAsEpoch", "sin", String.valueOf((mRoll.getDateEpochUTC() / 1000) + offset), "i"));
            }

            mToWrite.addSoapElement(new SoapSimpleElement("UserId", "sin", String.valueOf(mRoll.getUserId()), "i"));

            // Only a positive id is written; zero or below leaves UserPayrollId out of the entry.
            if (mRoll.getPayRollId() > 0)
                mToWrite.addSoapElement(new SoapSimpleElement("UserPayrollId", "sin", String.valueOf(mRoll.getPayRollId()), "i"));

            mPayroll.addSoapElement(mToWrite);
        }

        mSubmit.addSoapElement(mPayroll);
        method.addSoapElement(mSubmit);
        method.addSoapElement(new SoapSimpleElement("companyId", "t", companyId, null));
        method.addSoapElement(new SoapSimpleElement("cultureInfo", "t", QuatenusSystem.getCultureInfo(), null));
        // The time zone sent here comes from the device zone and pairs with the local shift
        // applied to PayrollDateAsEpoch above.
        method.addSoapElement(new SoapSimpleElement("timeZoneOffset", "t", Constants.QTimeZone.getDefaultWindowsTimeZone(), null));
        method.addSoapElement(new SoapSimpleElement("token", "t", preferences.getToken().getToken(), null));


        return soap.buildSoap(method);
    }
}
