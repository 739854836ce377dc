/*
 * Has the same shape as the allowance history mapping, but for payroll history. The envelope
 * yields a required TotalRows and an optional Rows list from
 * Body/GetUserPayrollHistoryResponse/GetUserPayrollHistoryResult. Each entry is a read-only
 * UserPayrollHistory that the Simple XML parser creates through its no-argument constructor and
 * then fills from the elements present. Unmapped elements are ignored because both roots are
 * non-strict.
 */
package com.dornevan.web.retrofit.xml.dal;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "Envelope", strict = false)
public class GetUserPayrollHistoryResult
{
    @Element
    @Path("Body/GetUserPayrollHistoryResponse/GetUserPayrollHistoryResult")
    private int TotalRows;
    /**
     * The field has no initializer, so when the Rows element is missing it stays null, and an
     * empty result can reach callers as null rather than an empty list.
     */
    @ElementList(required = false)
    @Path("Body/GetUserPayrollHistoryResponse/GetUserPayrollHistoryResult")
    private List<UserPayrollHistory> Rows;

    public int getTotalRows()
    {
        return TotalRows;
    }

    public List<UserPayrollHistory> getRows()
    {
        return Rows;
    }

    /**
     * The required primitives (action date, action type, user id and the two payroll ids) fail the
     * parse when absent. The boxed fields may be missing and then read as null.
     */
    @Root(name = "UserPayrollHistory", strict = false)
    public static class UserPayrollHistory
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
        @Element(required = false)
        private String UserEmail;
        @Element
        private int UserId;
        @Element(required = false)
        private String UserLogin;
        @Element
        private long UserPayrollId;
        @Element
        private long UserPayrollUsageHistoryId;

        /**
         * Delegates with Long.MIN_VALUE for the action date, -1 for the action type, user id and
         * both payroll ids, and null for the twelve optional fields in between. The arguments must
         * therefore keep the exact parameter order of the full constructor.
         */
        public UserPayrollHistory()
        {
            this(Long.MIN_VALUE, -1, null, null, null, null, null, null, null, null, null, null, null, null, -1, null, -1, -1);
        }

        /**
         * Copies arguments to fields one to one. The two trailing ids are both long, so swapping
         * them would still compile and would silently exchange the payroll id and the usage
         * history id.
         */
        public UserPayrollHistory(long actionDateEpochWithMilliseconds, int actionType, String actionUserEmail,
                 Integer actionUserId, String actionUserLogin, String actionUserName, String companyCode,
                 Integer companyId, String companyName, Long extraSeconds, Boolean isReadOnly, Long paidSeconds,
                 Long payrollDateAsEpochWithMilliseconds, String userEmail, int userId,
                 String userLogin, long userPayrollId, long userPayrollUsageHistoryId)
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
            UserEmail = userEmail;
            UserId = userId;
            UserLogin = userLogin;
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
         * Null when IsReadOnly was not sent, so check it before unboxing.
         */
        public Boolean getReadOnly() { return IsReadOnly; }
        public Long getPaidSeconds() { return PaidSeconds; }
        public Long getPayrollDateAsEpochWithMilliseconds() { return PayrollDateAsEpochWithMilliseconds; }
        public String getUserEmail() { return UserEmail; }
        public int getUserId() { return UserId; }
        public String getUserLogin() { return UserLogin; }
        public long getUserPayrollId() { return UserPayrollId; }
        public long getUserPayrollUsageHistoryId() { return UserPayrollUsageHistoryId; }
    }
}
