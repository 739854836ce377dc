/*
 * Maps a SOAP response envelope listing payroll allowance history entries onto Java objects with
 * the Simple XML framework. The outer class reads a required row count and an optional list, which
 * sit side by side inside
 * Body/GetUserPayrollAllowanceHistoryResponse/GetUserPayrollAllowanceHistoryResult. Each list
 * entry becomes a UserPayrollAllowanceHistory. The parser creates each entry through its
 * no-argument constructor, which seeds placeholder values, and then overwrites the fields whose
 * elements are present. Only getters are exposed, so entries do not change after parsing.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * strict = false makes the parser skip any element the classes below do not map, such as a SOAP
 * Header or fields added to the response later.
 */
@Root(name = "Envelope", strict = false)
public class GetUserPayrollAllowanceHistoryResult
{
    /**
     * Required: if the result element has no TotalRows child, parsing fails rather than defaulting
     * to zero. Nothing here checks this count against the size of Rows.
     */
    @Element
    @Path("Body/GetUserPayrollAllowanceHistoryResponse/GetUserPayrollAllowanceHistoryResult")
    private int TotalRows;
    /**
     * Optional and read from a Rows wrapper element. The field has no initializer, so when the
     * response omits Rows, getRows() returns null rather than an empty list, and callers must
     * check for that.
     */
    @ElementList(required = false)
    @Path("Body/GetUserPayrollAllowanceHistoryResponse/GetUserPayrollAllowanceHistoryResult")
    private List<UserPayrollAllowanceHistory> Rows;

    public int getTotalRows()
    {
        return TotalRows;
    }

    public List<UserPayrollAllowanceHistory> getRows()
    {
        return Rows;
    }

    /**
     * Primitive fields map elements that must be present, so a missing one fails the parse. Boxed
     * fields are optional and stay null when their element is absent, which lets a caller tell a
     * value that was not sent from zero or false.
     */
    @Root(name = "UserPayrollAllowanceHistory", strict = false)
    public static class UserPayrollAllowanceHistory
    {
        @Element
        private long ActionDateEpochWithMilliseconds;
        @Element
        private int ActionType;
        @Element(required = false)
        private String ActionUserEmail;
        @Element(required = false)
        private Integer ActionUserId;
        @Element(required = false)
        private String ActionUserLogin;
        @Element(required = false)
        private String ActionUserName;
        @Element(required = false)
        private String CompanyCode;
        @Element(required = false)
        private Integer CompanyId;
        @Element(required = false)
        private String CompanyName;
        @Element(required = false)
        private Long ExtraSeconds;
        @Element(required = false)
        private Boolean IsReadOnly;
        @Element(required = false)
        private Long PaidSeconds;
        @Element(required = false)
        private Long PayrollDateAsEpochWithMilliseconds;
        @Element
        private boolean ToPay;
        @Element
        private long UserAllowanceId;
        @Element(required = false)
        private String UserAllowanceTypeCode;
        @Element(required = false)
        private String UserAllowanceTypeDescription;
        @Element(required = false)
        private Integer UserAllowanceTypeId;
        @Element(required = false)
        private Long UserAllowanceUsageHistoryId;
        @Element(required = false)
        private String UserEmail;
        @Element
        private int UserId;
        @Element(required = false)
        private String UserLogin;
        @Element
        private long UserPayrollAllowanceId;
        @Element
        private long UserPayrollAllowanceUsageHistoryId;
        @Element
        private long UserPayrollId;
        @Element(required = false)
        private Long UserPayrollUsageHistoryId;

        /**
         * The parser needs this constructor. It seeds required primitives with placeholders
         * (Long.MIN_VALUE for the action date, -1 for the action type, ids and user id, false for
         * ToPay) and every optional field with null. A missing required value would already have
         * failed the parse, so these placeholders remain only on objects built here by hand.
         */
        public UserPayrollAllowanceHistory()
        {
            this(Long.MIN_VALUE, -1, null, null, null, null, null, null, null, null, null, null, null, false, -1L,
                    null, null, null, null, null, -1, null, -1L, -1L, -1L, null);
        }

        /**
         * Assigns each argument to the field of the same name, in declaration order. Argument
         * positions must match that order exactly: neighbouring parameters often share a type,
         * such as the three consecutive long ids near the end, so a swap would still compile.
         */
        public UserPayrollAllowanceHistory(
                long actionDateEpochWithMilliseconds, int actionType, String actionUserEmail, Integer actionUserId,
                String actionUserLogin, String actionUserName, String companyCode, Integer companyId,
                String companyName, Long extraSeconds, Boolean isReadOnly, Long paidSeconds,
                Long payrollDateAsEpochWithMilliseconds, boolean toPay, long userAllowanceId,
                String userAllowanceTypeCode, String userAllowanceTypeDescription, Integer userAllowanceTypeId,
                Long userAllowanceUsageHistoryId, String userEmail, int userId, String userLogin,
                long userPayrollAllowanceId, long userPayrollAllowanceUsageHistoryId, long userPayrollId,
                Long userPayrollUsageHistoryId)
        {
            ActionDateEpochWithMilliseconds = actionDateEpochWithMilliseconds;
            ActionType = actionType;
            ActionUserEmail = actionUserEmail;
            ActionUserId = actionUserId;
            ActionUserLogin = actionUserLogin;
            ActionUserName = actionUserName;
            CompanyCode = companyCode;
            CompanyId = companyId;
            CompanyName = companyName;
            ExtraSeconds = extraSeconds;
            IsReadOnly = isReadOnly;
            PaidSeconds = paidSeconds;
            PayrollDateAsEpochWithMilliseconds = payrollDateAsEpochWithMilliseconds;
            ToPay = toPay;
            UserAllowanceId = userAllowanceId;
            UserAllowanceTypeCode = userAllowanceTypeCode;
            UserAllowanceTypeDescription = userAllowanceTypeDescription;
            UserAllowanceTypeId = userAllowanceTypeId;
            UserAllowanceUsageHistoryId = userAllowanceUsageHistoryId;
            UserEmail = userEmail;
            UserId = userId;
            UserLogin = userLogin;
            UserPayrollAllowanceId = userPayrollAllowanceId;
            UserPayrollAllowanceUsageHistoryId = userPayrollAllowanceUsageHistoryId;
            UserPayrollId = userPayrollId;
            UserPayrollUsageHistoryId = userPayrollUsageHistoryId;
        }

        public long getActionDateEpochWithMilliseconds() { return ActionDateEpochWithMilliseconds; }
        public int getActionType() { return ActionType; }
        public String getActionUserEmail() { return ActionUserEmail; }
        public Integer getActionUserId() { return ActionUserId; }
        public String getActionUserLogin() { return ActionUserLogin; }
        public String getActionUserName() { return ActionUserName; }
        public String getCompanyCode() { return CompanyCode; }
        public Integer getCompanyId() { return CompanyId; }
        public String getCompanyName() { return CompanyName; }
        public Long getExtraSeconds() { return ExtraSeconds; }
        /**
         * Returns the boxed value, which is null when IsReadOnly was absent; unboxing it straight
         * into a boolean would throw NullPointerException.
         */
        public Boolean getReadOnly() { return IsReadOnly; }
        public Long getPaidSeconds() { return PaidSeconds; }
        public Long getPayrollDateAsEpochWithMilliseconds() { return PayrollDateAsEpochWithMilliseconds; }
        public boolean isToPay() { return ToPay; }
        public long getUserAllowanceId() { return UserAllowanceId; }
        public String getUserAllowanceTypeCode() { return UserAllowanceTypeCode; }
        public String getUserAllowanceTypeDescription() { return UserAllowanceTypeDescription; }
        public Integer getUserAllowanceTypeId() { return UserAllowanceTypeId; }
        public Long getUserAllowanceUsageHistoryId() { return UserAllowanceUsageHistoryId; }
        public String getUserEmail() { return UserEmail; }
        public int getUserId() { return UserId; }
        public String getUserLogin() { return UserLogin; }
        public long getUserPayrollAllowanceId() { return UserPayrollAllowanceId; }
        public long getUserPayrollAllowanceUsageHistoryId() { return UserPayrollAllowanceUsageHistoryId; }
        public long getUserPayrollId() { return UserPayrollId; }
        public Long getUserPayrollUsageHistoryId() { return UserPayrollUsageHistoryId; }
    }
}
