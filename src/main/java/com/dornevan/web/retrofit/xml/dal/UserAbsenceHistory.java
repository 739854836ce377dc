/*
 * Holds one absence history record read from a UserAbsenceHistory XML element: who acted, what
 * kind of absence it was, its authorization state and several timestamps. Dates arrive as epoch
 * seconds and are stored unchanged; each AsEpoch getter multiplies by 1000 to give milliseconds,
 * and the nullable ones pass null through. Optional elements use wrapper types when absence must
 * be visible as null, while optional primitives fall back to 0 or false.
 */
package com.dornevan.web.retrofit.xml.dal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false lets unmapped child elements in the record be ignored instead of failing the
 * parse.
 */
@Root(name = "UserAbsenceHistory", strict = false)
public class UserAbsenceHistory {
    /**
     * Elements with no required flag are mandatory, so a record missing any of them fails to
     * deserialize.
     */
    @Element
    private int UserCompanyId;

    @Element
    private int UserId;

    @Element(required = false)
    private String UserName;

    @Element
    private long UserAbsenceUsageHistoryId;

    @Element
    private long UserAbsenceId;

    /**
     * VacationYear is optional but primitive, so a missing element reads as 0 rather than null.
     */
    @Element(required = false)
    private int VacationYear;

    @Element
    private int ActionType;

    @Element
    private boolean IsAuthorized;

    @Element
    private int AuthorizationLastUpdatedUserId;

    @Element(required = false)
    private String AuthorizationLastUpdatedUserName;

    @Element(required = false)
    private String AuthorizationNotes;

    @Element(required = false)
    private String Description;

    @Element(required = false)
    private String Notes;

    @Element(required = false)
    private String AbsenceType;

    @Element(required = false)
    private String ServiceCodeReference;

    /**
     * The XML name drops the Seconds suffix. The field holds seconds and getStartDateAsEpoch
     * converts them to milliseconds.
     */
    @Element(name = "StartDateAsEpoch")
    private long StartDateAsEpochSeconds;

    @Element(name = "FinishDateAsEpoch")
    private long FinishDateAsEpochSeconds;

    @Element(name = "AuthorizationLastUpdatedDateAsEpoch")
    private long AuthorizationLastUpdatedDateAsEpochSeconds;

    @Element(name = "ActionDateTimeAsEpoch")
    private long ActionDateTimeAsEpochSeconds;

    @Element(required = false)
    private String ActionUserName;

    /**
     * Integer rather than int, so a missing ActionUserId is null and not 0.
     */
    @Element(required = false)
    private Integer ActionUserId;

    @Element(required = false)
    private String ActionUserEmail;

    /**
     * Long so that a missing timestamp is null; getIsAuthorizedLastUpdatedDateAsEpoch keeps that
     * null instead of unboxing it.
     */
    @Element(name = "IsAuthorizedLastUpdatedDateAsEpoch", required = false)
    private Long IsAuthorizedLastUpdatedDateAsEpochSeconds;

    @Element(required = false)
    private Integer IsAuthorizedLastUpdatedUserId;

    @Element(required = false)
    private String IsAuthorizedLastUpdatedUserName;

    @Element(name = "IsNotAuthorizedLastUpdatedDateAsEpoch", required = false)
    private Long IsNotAuthorizedLastUpdatedDateAsEpochSeconds;

    @Element(required = false)
    private Integer IsNotAuthorizedLastUpdatedUserId;

    @Element(required = false)
    private String IsNotAuthorizedLastUpdatedUserName;

    /**
     * The element AbsenceTypeClassDescription is stored under the shorter field name
     * UserAbsenceTypeClass.
     */
    @Element(name = "AbsenceTypeClassDescription", required = false)
    private String UserAbsenceTypeClass;

    @Element(required = false)
    private Integer UserAbsenceTypeId;

    @Element(required = false)
    private String UserAbsenceTypeCode;

    @Element(required = false)
    private String UserAbsenceTypeDescription;

    /**
     * Parameters are in roughly alphabetical order, not field order. Callers must match by
     * position, and the many adjacent String, int and long parameters will not catch a swap at
     * compile time.
     */
    public UserAbsenceHistory(String absenceType, long actionDateTimeAsEpochSeconds, int actionType, String actionUserEmail, Integer actionUserId, String actionUserName, long authorizationLastUpdatedDateAsEpochSeconds, int authorizationLastUpdatedUserId, String authorizationLastUpdatedUserName, String authorizationNotes, String description, long finishDateAsEpochSeconds, boolean isAuthorized, Long isAuthorizedLastUpdatedDateAsEpochSeconds, Integer isAuthorizedLastUpdatedUserId, String isAuthorizedLastUpdatedUserName, Long isNotAuthorizedLastUpdatedDateAsEpochSeconds, Integer isNotAuthorizedLastUpdatedUserId, String isNotAuthorizedLastUpdatedUserName, String notes, String serviceCodeReference, long startDateAsEpochSeconds, long userAbsenceId, String userAbsenceTypeClass, String userAbsenceTypeCode, String userAbsenceTypeDescription, Integer userAbsenceTypeId, long userAbsenceUsageHistoryId, int userCompanyId, int userId, String userName, int vacationYear) {
        AbsenceType = absenceType;
        ActionDateTimeAsEpochSeconds = actionDateTimeAsEpochSeconds;
        ActionType = actionType;
        ActionUserEmail = actionUserEmail;
        ActionUserId = actionUserId;
        ActionUserName = actionUserName;
        AuthorizationLastUpdatedDateAsEpochSeconds = authorizationLastUpdatedDateAsEpochSeconds;
        AuthorizationLastUpdatedUserId = authorizationLastUpdatedUserId;
        AuthorizationLastUpdatedUserName = authorizationLastUpdatedUserName;
        AuthorizationNotes = authorizationNotes;
        Description = description;
        FinishDateAsEpochSeconds = finishDateAsEpochSeconds;
        IsAuthorized = isAuthorized;
        IsAuthorizedLastUpdatedDateAsEpochSeconds = isAuthorizedLastUpdatedDateAsEpochSeconds;
        IsAuthorizedLastUpdatedUserId = isAuthorizedLastUpdatedUserId;
        IsAuthorizedLastUpdatedUserName = isAuthorizedLastUpdatedUserName;
        IsNotAuthorizedLastUpdatedDateAsEpochSeconds = isNotAuthorizedLastUpdatedDateAsEpochSeconds;
        IsNotAuthorizedLastUpdatedUserId = isNotAuthorizedLastUpdatedUserId;
        IsNotAuthorizedLastUpdatedUserName = isNotAuthorizedLastUpdatedUserName;
        Notes = notes;
        ServiceCodeReference = serviceCodeReference;
        StartDateAsEpochSeconds = startDateAsEpochSeconds;
        UserAbsenceId = userAbsenceId;
        UserAbsenceTypeClass = userAbsenceTypeClass;
        UserAbsenceTypeCode = userAbsenceTypeCode;
        UserAbsenceTypeDescription = userAbsenceTypeDescription;
        UserAbsenceTypeId = userAbsenceTypeId;
        UserAbsenceUsageHistoryId = userAbsenceUsageHistoryId;
        UserCompanyId = userCompanyId;
        UserId = userId;
        UserName = userName;
        VacationYear = vacationYear;
    }

    /**
     * Private no-argument constructor for the XML parser, which then fills the fields from the
     * elements. Until then every field holds its Java default.
     */
    private UserAbsenceHistory() {
    }

    public String getAbsenceType() {
        return AbsenceType;
    }

    public long getActionDateTimeAsEpochSeconds() {
        return ActionDateTimeAsEpochSeconds;
    }

    /**
     * Converts seconds to milliseconds: 1500000000 becomes 1500000000000. The multiply is done in
     * long, so realistic values do not overflow.
     */
    public long getActionDateTimeAsEpoch() {
        return getActionDateTimeAsEpochSeconds() * 1000;
    }

    /**
     * Narrows the stored int to a char, so 65 is returned as 'A'. Values outside 0 to 65535 keep
     * only their low 16 bits.
     */
    public char getActionType() {
        return (char) ActionType;
    }

    public String getActionUserEmail() {
        return ActionUserEmail;
    }

    public Integer getActionUserId() {
        return ActionUserId;
    }

    public String getActionUserName() {
        return ActionUserName;
    }

    public long getAuthorizationLastUpdatedDateAsEpochSeconds() {
        return AuthorizationLastUpdatedDateAsEpochSeconds;
    }

    /**
     * Same seconds-to-milliseconds conversion, applied to the mandatory authorization update time.
     */
    public long getAuthorizationLastUpdatedDateAsEpoch() {
        return getAuthorizationLastUpdatedDateAsEpochSeconds() * 1000;
    }

    public int getAuthorizationLastUpdatedUserId() {
        return AuthorizationLastUpdatedUserId;
    }

    public String getAuthorizationLastUpdatedUserName() {
        return AuthorizationLastUpdatedUserName;
    }

    public String getAuthorizationNotes() {
        return AuthorizationNotes;
    }

    public String getDescription() {
        return Description;
    }

    public long getFinishDateAsEpochSeconds() {
        return FinishDateAsEpochSeconds;
    }

    public long getFinishDateAsEpoch() {
        return getFinishDateAsEpochSeconds() * 1000;
    }

    public boolean isAuthorized() {
        return IsAuthorized;
    }

    public Long getIsAuthorizedLastUpdatedDateAsEpochSeconds() {
        return IsAuthorizedLastUpdatedDateAsEpochSeconds;
    }

    /**
     * Returns null when the timestamp was absent; otherwise returns milliseconds, so 1500000000
     * becomes 1500000000000L.
     */
    public Long getIsAuthorizedLastUpdatedDateAsEpoch() {
        return getIsAuthorizedLastUpdatedDateAsEpochSeconds() != null ? getIsAuthorizedLastUpdatedDateAsEpochSeconds() * 1000 : null;
    }

    public Integer getIsAuthorizedLastUpdatedUserId() {
        return IsAuthorizedLastUpdatedUserId;
    }

    public String getIsAuthorizedLastUpdatedUserName() {
        return IsAuthorizedLastUpdatedUserName;
    }

    public Long getIsNotAuthorizedLastUpdatedDateAsEpochSeconds() {
        return IsNotAuthorizedLastUpdatedDateAsEpochSeconds;
    }

    /**
     * Same null-preserving conversion for the not-authorized timestamp.
     */
    public Long getIsNotAuthorizedLastUpdatedDateAsEpoch() {
        return getIsNotAuthorizedLastUpdatedDateAsEpochSeconds() != null ? getIsNotAuthorizedLastUpdatedDateAsEpochSeconds() * 1000 : null;
    }

    public Integer getIsNotAuthorizedLastUpdatedUserId() {
        return IsNotAuthorizedLastUpdatedUserId;
    }

    public String getIsNotAuthorizedLastUpdatedUserName() {
        return IsNotAuthorizedLastUpdatedUserName;
    }

    public String getNotes() {
        return Notes;
    }

    public String getServiceCodeReference() {
        return ServiceCodeReference;
    }

    public long getStartDateAsEpochSeconds() {
        return StartDateAsEpochSeconds;
    }

    /**
     * Start date in milliseconds: the stored seconds times 1000.
     */
    public long getStartDateAsEpoch() {
        return getStartDateAsEpochSeconds() * 1000;
    }

    public long getUserAbsenceId() {
        return UserAbsenceId;
    }

    public String getUserAbsenceTypeClass() {
        return UserAbsenceTypeClass;
    }

    public String getUserAbsenceTypeCode() {
        return UserAbsenceTypeCode;
    }

    public String getUserAbsenceTypeDescription() {
        return UserAbsenceTypeDescription;
    }

    public Integer getUserAbsenceTypeId() {
        return UserAbsenceTypeId;
    }

    public long getUserAbsenceUsageHistoryId() {
        return UserAbsenceUsageHistoryId;
    }

    public int getUserCompanyId() {
        return UserCompanyId;
    }

    public int getUserId() {
        return UserId;
    }

    public String getUserName() {
        return UserName;
    }

    /**
     * Returns 0 when the optional VacationYear element was missing.
     */
    public int getVacationYear() {
        return VacationYear;
    }
}
