/*
 * Holds one payroll record for a user: company, payroll date as epoch seconds, paid and extra
 * seconds, a read-only flag, last-update audit fields, and a list of allowance rows it owns.
 * Setters and getters only store and return values, except that the allowance setter copies into
 * the owned list and one getter converts the date to milliseconds. getXml writes the record as a
 * UserPayroll element onto a serializer the caller has already started, with one child per
 * non-null value. Each allowance writes its own element inside a UserPayrollAllowances wrapper,
 * and any failure is logged and rethrown unchecked.
 */
package com.pelronix.web.dal;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.utils.XMLUtils;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class UserPayroll {

    //region Fields

    private Long mUserPayrollId;
    private Integer mUserId;
    private Integer mCompanyId;
    /**
     * Seconds since the epoch, as getPayrollDateAsEpochMillis shows by multiplying it by 1000.
     */
    private Long mPayrollDateAsEpoch;
    private Long mPaidSeconds;
    private Long mExtraSeconds;
    /**
     * A primitive, so it defaults to false and getXml always writes it.
     */
    private boolean mIsReadOnly;

    private Integer mLastUpdatedUserId;
    private String mLastUpdatedUserLogin;
    private String mLastUpdatedUserName;
    private Long mLastUpdatedDateAsEpoch;

    /**
     * Final and never null, so the setter refills this same list and getXml's null check on it
     * always passes.
     */
    private final List<UserPayrollAllowance> mUserPayrollAllowances = new ArrayList<>();

    //endregion

    //region Properties

    public Long getUserPayrollId() {
        return mUserPayrollId;
    }

    public void setUserPayrollId(Long pUserPayrollId) {
        mUserPayrollId = pUserPayrollId;
    }

    public Integer getUserId() {
        return mUserId;
    }

    public void setUserId(Integer pUserId) {
        mUserId = pUserId;
    }

    public Integer getCompanyId() {
        return mCompanyId;
    }

    public void setCompanyId(Integer pCompanyId) {
        mCompanyId = pCompanyId;
    }

    public Long getPayrollDateAsEpoch() {
        return mPayrollDateAsEpoch;
    }

    /**
     * Returns Payroll Date in millis
     *
     * @return Payroll Date in millis
     */
    public Long getPayrollDateAsEpochMillis() {
        // Unboxes the field, so it throws NullPointerException if no date was set; the multiply is
        // done in long, so 86400 gives 86400000 with no int overflow.
        return mPayrollDateAsEpoch * 1000;
    }

    public void setPayrollDateAsEpoch(Long pPayrollDateAsEpoch) {
        mPayrollDateAsEpoch = pPayrollDateAsEpoch;
    }

    public Long getPaidSeconds() {
        return mPaidSeconds;
    }

    public void setPaidSeconds(Long pPaidSeconds) {
        mPaidSeconds = pPaidSeconds;
    }

    public Long getExtraSeconds() {
        return mExtraSeconds;
    }

    public void setExtraSeconds(Long pExtraSeconds) {
        mExtraSeconds = pExtraSeconds;
    }

    public boolean isIsReadOnly() {
        return mIsReadOnly;
    }

    public void setIsReadOnly(boolean pIsReadOnly) {
        mIsReadOnly = pIsReadOnly;
    }

    public Integer getLastUpdatedUserId() {
        return mLastUpdatedUserId;
    }

    public void setLastUpdatedUserId(Integer pLastUpdatedUserId) {
        mLastUpdatedUserId = pLastUpdatedUserId;
    }

    public String getLastUpdatedUserLogin() {
        return mLastUpdatedUserLogin;
    }

    public void setLastUpdatedUserLogin(String pLastUpdatedUserLogin) {
        mLastUpdatedUserLogin = pLastUpdatedUserLogin;
    }

    public String getLastUpdatedUserName() {
        return mLastUpdatedUserName;
    }

    public void setLastUpdatedUserName(String pLastUpdatedUserName) {
        mLastUpdatedUserName = pLastUpdatedUserName;
    }

    public Long getLastUpdatedDateAsEpoch() {
        return mLastUpdatedDateAsEpoch;
    }

    public void setLastUpdatedDateAsEpoch(Long pLastUpdatedDateAsEpoch) {
        mLastUpdatedDateAsEpoch = pLastUpdatedDateAsEpoch;
    }

    /**
     * Returns the live owned list, so callers that add or remove items change what getXml writes.
     */
    public List<UserPayrollAllowance> getUserPayrollAllowances() {
        return mUserPayrollAllowances;
    }

    /**
     * Copies the elements rather than keeping the argument, so later changes to the caller's list
     * do not reach this object; the old contents are cleared first.
     */
    public void setUserPayrollAllowances(List<UserPayrollAllowance> pUserPayrollAllowances) {
        mUserPayrollAllowances.clear();
        mUserPayrollAllowances.addAll(pUserPayrollAllowances);
    }
    //endregion

    //region Methods

    /**
     * Writes the object as XML to the given serializer
     *
     * @param pSerializer
     */
    public void getXml(XmlSerializer pSerializer) {

        // Child tags follow alphabetical order of their names; new tags should go in that same
        // sequence to keep the output layout.
        try {
            // An empty namespace is passed to every startTag and endTag, so all elements are
            // unqualified.
            pSerializer.startTag("", "UserPayroll");

            // Null values are left out entirely rather than written as empty tags.
            if (getCompanyId() != null)
                XMLUtils.addXMLTag(pSerializer, "CompanyId", String.valueOf(getCompanyId()));

            if (getExtraSeconds() != null)
                XMLUtils.addXMLTag(pSerializer, "ExtraSeconds", String.valueOf(getExtraSeconds()));

            // Always written, as "true" or "false".
            XMLUtils.addXMLTag(pSerializer, "IsReadOnly", String.valueOf(isIsReadOnly()));

            if (getLastUpdatedDateAsEpoch() != null)
                XMLUtils.addXMLTag(pSerializer, "LastUpdatedDateAsEpoch", String.valueOf(getLastUpdatedDateAsEpoch()));

            if (getLastUpdatedUserId() != null)
                XMLUtils.addXMLTag(pSerializer, "LastUpdatedUserId", String.valueOf(getLastUpdatedUserId()));

            if (getLastUpdatedUserLogin() != null)
                XMLUtils.addXMLTag(pSerializer, "LastUpdatedUserLogin", String.valueOf(getLastUpdatedUserLogin()));

            if (getLastUpdatedUserName() != null)
                XMLUtils.addXMLTag(pSerializer, "LastUpdatedUserName", String.valueOf(getLastUpdatedUserName()));

            if (getPaidSeconds() != null)
                XMLUtils.addXMLTag(pSerializer, "PaidSeconds", String.valueOf(getPaidSeconds()));

            if (getPayrollDateAsEpoch() != null)
                XMLUtils.addXMLTag(pSerializer, "PayrollDateAsEpoch", String.valueOf(getPayrollDateAsEpoch()));

            if (getUserId() != null)
                XMLUtils.addXMLTag(pSerializer, "UserId", String.valueOf(getUserId()));

            // The wrapper is written even when the list is empty, giving an element with no
            // allowance children.
            if (getUserPayrollAllowances() != null) {
                pSerializer.startTag("", "UserPayrollAllowances");

                for (UserPayrollAllowance item : getUserPayrollAllowances()) {
                    // Each allowance writes a complete UserPayrollAllowance element; an
                    // IOException from it lands in the catch below.
                    item.getXml(pSerializer);
                }

                pSerializer.endTag("", "UserPayrollAllowances");
            }

            if (getUserPayrollId() != null)
                XMLUtils.addXMLTag(pSerializer, "UserPayrollId", String.valueOf(getUserPayrollId()));

            // Only this element is closed; starting, ending and flushing the document is left to
            // the caller.
            pSerializer.endTag("", "UserPayroll");
        }
        catch (Exception e) {
            // Failures are logged and rethrown unchecked, so the caller sees the error. The
            // serializer may be left holding a partly written UserPayroll element.
            Logger.Log(ServiceFactory.getInstance()
                        .getService(IApplicationMetaProperties.class).getApplicationName(),
                "QuatenusUserDailyStatus::getXml",
                e.toString(),
                e, Logger.LogType.ERROR);
            throw new RuntimeException(e);
        }

    }
    //endregion
}
