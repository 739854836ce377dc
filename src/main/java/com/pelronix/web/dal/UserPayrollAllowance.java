/*
 * Holds one allowance row that belongs to a user payroll: its own id, the user allowance and
 * allowance-type ids, a nullable to-pay flag, and last-update audit fields. getXml writes the row
 * as a UserPayrollAllowance element, one child per non-null value, and is called by UserPayroll
 * for each item in its list. Unlike the parent, it lets IOException from the serializer propagate
 * instead of catching it.
 */
package com.pelronix.web.dal;

import com.dornevan.utils.XMLUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class UserPayrollAllowance {

    //region Fields
    private Long mUserPayrollAllowanceId;
    private Long mUserAllowanceId;
    private Long mUserAllowanceTypeId;
    /**
     * A Boolean rather than a primitive, so it has three states; null means no ToPay tag is
     * written.
     */
    private Boolean mToPay;

    private Integer mLastUpdatedUserId;
    private String mLastUpdatedUserLogin;
    private String mLastUpdatedUserName;
    private Long mLastUpdatedDateAsEpoch;
    //endregion

    //region Properties

    public Long getUserAllowanceTypeId() {
        return mUserAllowanceTypeId;
    }

    public void setUserAllowanceTypeId(Long pUserAllowanceTypeId) {
        mUserAllowanceTypeId = pUserAllowanceTypeId;
    }

    public Long getUserPayrollAllowanceId() {
        return mUserPayrollAllowanceId;
    }

    public void setUserPayrollAllowanceId(Long pUserPayrollAllowanceId) {
        mUserPayrollAllowanceId = pUserPayrollAllowanceId;
    }

    public Long getUserAllowanceId() {
        return mUserAllowanceId;
    }

    public void setUserAllowanceId(Long pUserAllowanceId) {
        mUserAllowanceId = pUserAllowanceId;
    }

    public Boolean getToPay() {
        return mToPay;
    }

    public void setToPay(Boolean pToPay) {
        mToPay = pToPay;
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
    //endregion

    //region Methods

    /**
     * Writes the object as XML to the given serializer
     *
     * @param pSerializer
     */
    public void getXml(XmlSerializer pSerializer) throws IOException {

        // The caller must already have an open element for this one to nest in, such as
        // UserPayroll's UserPayrollAllowances wrapper; children are written in alphabetical order
        // of tag names.
        pSerializer.startTag("", "UserPayrollAllowance");

        if (getLastUpdatedDateAsEpoch() != null)
            XMLUtils.addXMLTag(pSerializer, "LastUpdatedDateAsEpoch", String.valueOf(getLastUpdatedDateAsEpoch()));

        if (getLastUpdatedUserId() != null)
            XMLUtils.addXMLTag(pSerializer, "LastUpdatedUserId", String.valueOf(getLastUpdatedUserId()));

        if (getLastUpdatedUserLogin() != null)
            XMLUtils.addXMLTag(pSerializer, "LastUpdatedUserLogin", String.valueOf(getLastUpdatedUserLogin()));

        if (getLastUpdatedUserName() != null)
            XMLUtils.addXMLTag(pSerializer, "LastUpdatedUserName", String.valueOf(getLastUpdatedUserName()));

        // Writes "true" or "false"; an unset flag leaves the tag out rather than writing false.
        if (getToPay() != null)
            XMLUtils.addXMLTag(pSerializer, "ToPay", String.valueOf(getToPay()));

        if (getUserAllowanceId() != null)
            XMLUtils.addXMLTag(pSerializer, "UserAllowanceId", String.valueOf(getUserAllowanceId()));

        if (getUserAllowanceTypeId() != null)
            XMLUtils.addXMLTag(pSerializer, "UserAllowanceTypeId", String.valueOf(getUserAllowanceTypeId()));

        if (getUserPayrollAllowanceId() != null)
            XMLUtils.addXMLTag(pSerializer, "UserPayrollAllowanceId", String.valueOf(getUserPayrollAllowanceId()));

        // The start and end tag names must match, or the serializer rejects the end tag.
        pSerializer.endTag("", "UserPayrollAllowance");

    }
    //endregion
}
