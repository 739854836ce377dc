/*
 * Each handler first gets the caller's session, then filters Store rows or edits them in place.
 * Payroll and payroll-allowance changes are recorded by payrollHistory and allowanceHistory, which
 * take their shared fields from history. Allowance types and allowances are never taken out of
 * their tables: they are marked with Action 'D' and given a new LastUpdated stamp by touch. The
 * batch SOAP writes stop at the first item they cannot use and answer Failure, and the items
 * before it stay saved.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the back-end's payroll and allowance services that the time-attendance app calls
 * (SrvConfigurationsGet.svc and SrvConfigurationsSet.svc): payrolls (GetUsersPayrolls,
 * SubmitUsersPayrolls, SubmitUsersPayrollsAllowances, DeleteUsersPayrolls), allowance types
 * (GetUsersAllowancesTypesToSynchronize, SetUserAllowanceType, DeleteUsersAllowancesTypes) and the
 * users' allowances (GetUsersAllowancesToSynchronize, SubmitUsersAllowances, DeleteUsersAllowances
 * by SOAP and GET).
 * <p>Tables: "payrolls" (one paid day of a user), "payrollAllowances" (an allowance paid with a
 * payroll), "allowanceTypes" and "userAllowances". Values are kept in the units the app sends and
 * answered in the same. Allowance types and allowances are synchronized by change date: a deleted
 * one stays with the action 'D' so later synchronizations learn of it. Every payroll change adds
 * a "payrollHistory" row, every payroll allowance change a "payrollAllowanceHistory" row, in the
 * element names of the payroll history's result models.</p>
 */
public final class CheckpointPayrollEndpoints implements EndpointArea {

    static final String TEMPURI = "http://tempuri.org/";
    static final String CONFIG_GET = "/Quatenus10/QDats/SrvConfigurationsGet.svc";
    static final String CONFIG_SET = "/Quatenus10/QDats/SrvConfigurationsSet.svc";
    static final String SET_ACTION = TEMPURI + "ISrvConfigurationsSet/";

    @Override
    public void register(Routes routes, Store store) {
        // The payrolls of the users between the two epochs (seconds), with their allowances.
        routes.path(CONFIG_GET + "/GetUsersPayrolls", req -> {
            Store.Session s = req.session();
            List<String> userIds = Req.ids(req.q("userIds"));
            List<String> companies = Req.ids(req.q("companyIds"));
            long from = CheckpointStatesEndpoints.qLong(req, "startDateEpochUtc", Long.MIN_VALUE);
            long to = CheckpointStatesEndpoints.qLong(req, "finishDateEpochUtc", Long.MAX_VALUE);
            boolean withAllowances = Boolean.parseBoolean(req.q("includeUserPayrollAllowances"));
            Xml xml = new Xml().open("ArrayOfUserPayroll");
            for (JsonObject p : store.rows("payrolls")) {
                if (!userIds.isEmpty() && !userIds.contains(p.get("UserId").getAsString())) continue;
                if (companies.isEmpty() ? p.get("CompanyId").getAsInt() != s.companyId() : !companies.contains(p.get("CompanyId").getAsString())) continue;
                long date = p.get("PayrollDateAsEpoch").getAsLong();
                if (date < from || date > to) continue;
                xml.open("UserPayroll");
                for (String f : new String[]{"CompanyId", "ExtraSeconds", "IsReadOnly", "PaidSeconds", "PayrollDateAsEpoch", "UserId", "UserPayrollId"}) {
                    xml.el(f, ReferenceDataEndpoints.str(p, f));
                }
                lastUpdated(store, xml, p);
                if (withAllowances) {
                    xml.open("UserPayrollAllowances");
                    for (JsonObject a : store.rows("payrollAllowances")) {
                        if (a.get("UserPayrollId").getAsLong() != p.get("UserPayrollId").getAsLong()) continue;
                        JsonObject allowance = store.find("userAllowances", "UserAllowanceId", a.get("UserAllowanceId").getAsLong());
                        xml.open("UserPayrollAllowance").el("ToPay", a.get("ToPay").getAsBoolean())
                                .el("UserAllowanceId", a.get("UserAllowanceId").getAsLong())
                                .el("UserAllowanceTypeId", allowance == null ? null : ReferenceDataEndpoints.str(allowance, "UserAllowanceTypeId"))
                                .el("UserPayrollAllowanceId", a.get("UserPayrollAllowanceId").getAsLong());
                        lastUpdated(store, xml, a);
                        xml.close("UserPayrollAllowance");
                    }
                    xml.close("UserPayrollAllowances");
                }
                xml.close("UserPayroll");
            }
            return Answer.xml(xml.close("ArrayOfUserPayroll").toString());
        });
        routes.soap(CONFIG_SET + "/soap", SET_ACTION + "SubmitUsersPayrolls", req -> {
            Store.Session s = req.soapSession();
            long now = System.currentTimeMillis() / 1000;
            Xml ids = new Xml();
            for (String item : req.soapItems("UserPayrollToWrite")) {
                String userId = Req.valueIn(item, "UserId");
                if (userId == null || store.find("users", "userId", userId) == null) {
                    return Answer.xml(Xml.soap("SubmitUsersPayrolls", TEMPURI,
                            new Xml().el("Details", "Unknown user " + userId + ".").el("ResponseStatus", "Failure").toString()));
                }
                String idText = Req.valueIn(item, "UserPayrollId");
                JsonObject row = idText == null ? null : store.find("payrolls", "UserPayrollId", idText);
                int action = row == null ? 'I' : 'U';
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("UserPayrollId", store.nextId("payrolls", "UserPayrollId"));
                }
                row.addProperty("UserId", Integer.parseInt(userId));
                String company = Req.valueIn(item, "CompanyId");
                row.addProperty("CompanyId", company == null ? s.companyId() : Integer.parseInt(company));
                row.addProperty("PaidSeconds", longOr(Req.valueIn(item, "PaidSeconds"), 0));
                row.addProperty("ExtraSeconds", longOr(Req.valueIn(item, "ExtraSeconds"), 0));
                row.addProperty("IsReadOnly", Boolean.parseBoolean(Req.valueIn(item, "IsReadOnly")));
                row.addProperty("PayrollDateAsEpoch", longOr(Req.valueIn(item, "PayrollDateAsEpoch"), now));
                touch(row, s, now);
                if (action == 'I') store.insert("payrolls", row);
                payrollHistory(store, row, action, s, now);
                ids.el("UserPayrollId", row.get("UserPayrollId").getAsLong());
            }
            return Answer.xml(Xml.soap("SubmitUsersPayrolls", TEMPURI, new Xml().el("Details", "")
                    .el("ResponseStatus", "Success").open("UserPayrollIds").raw(ids.toString()).close("UserPayrollIds").toString()));
        });
        routes.soap(CONFIG_SET + "/soap", SET_ACTION + "SubmitUsersPayrollsAllowances", req -> {
            Store.Session s = req.soapSession();
            long now = System.currentTimeMillis() / 1000;
            Xml ids = new Xml();
            for (String item : req.soapItems("UserPayrollAllowanceToWrite")) {
                String payrollId = Req.valueIn(item, "UserPayrollId");
                String allowanceId = Req.valueIn(item, "UserAllowanceId");
                JsonObject payroll = payrollId == null ? null : store.find("payrolls", "UserPayrollId", payrollId);
                if (payroll == null || allowanceId == null || store.find("userAllowances", "UserAllowanceId", allowanceId) == null) {
                    return Answer.xml(Xml.soap("SubmitUsersPayrollsAllowances", TEMPURI,
                            new Xml().el("Details", "Unknown payroll or allowance.").el("ResponseStatus", "Failure").toString()));
                }
                String idText = Req.valueIn(item, "UserPayrollAllowanceId");
                JsonObject row = idText == null ? null : store.find("payrollAllowances", "UserPayrollAllowanceId", idText);
                int action = row == null ? 'I' : 'U';
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("UserPayrollAllowanceId", store.nextId("payrollAllowances", "UserPayrollAllowanceId"));
                    store.insert("payrollAllowances", row);
                }
                row.addProperty("UserPayrollId", Long.parseLong(payrollId));
                row.addProperty("UserAllowanceId", Long.parseLong(allowanceId));
                row.addProperty("ToPay", Boolean.parseBoolean(Req.valueIn(item, "ToPay")));
                touch(row, s, now);
                allowanceHistory(store, payroll, row, action, s, now);
                // The app reads the ids of the saved payroll allowances from UserPayrollId elements.
                ids.el("UserPayrollId", row.get("UserPayrollAllowanceId").getAsLong());
            }
            return Answer.xml(Xml.soap("SubmitUsersPayrollsAllowances", TEMPURI, new Xml().el("Details", "")
                    .el("ResponseStatus", "Success").open("UserPayrollAllowanceIds").raw(ids.toString()).close("UserPayrollAllowanceIds").toString()));
        });
        // Undoes payrolls: the payrolls and their allowances are gone.
        routes.soap(CONFIG_SET + "/soap", SET_ACTION + "DeleteUsersPayrolls", req -> {
            Store.Session s = req.soapSession();
            long now = System.currentTimeMillis() / 1000;
            List<String> deleted = new ArrayList<>();
            for (String id : Req.ids(req.soapValue("userPayrollIds"))) {
                JsonObject row = store.find("payrolls", "UserPayrollId", id);
                if (row == null) {
                    return Answer.xml(Xml.soap("DeleteUsersPayrolls", TEMPURI, deleteResult(deleted, "Unknown payroll " + id + ".", deleted.size())));
                }
                for (JsonObject a : store.rows("payrollAllowances")) {
                    if (a.get("UserPayrollId").getAsString().equals(id)) {
                        CheckpointAbsencesEndpoints.remove(store, "payrollAllowances", a);
                        allowanceHistory(store, row, a, 'D', s, now);
                    }
                }
                CheckpointAbsencesEndpoints.remove(store, "payrolls", row);
                payrollHistory(store, row, 'D', s, now);
                deleted.add(id);
            }
            return Answer.xml(Xml.soap("DeleteUsersPayrolls", TEMPURI, deleteResult(deleted, null, -1)));
        });

        // Allowance types changed after startDateEpochUtc (seconds), deleted ones included.
        routes.path(CONFIG_GET + "/GetUsersAllowancesTypesToSynchronize", req -> {
            Store.Session s = req.session();
            List<String> companies = Req.ids(req.q("companyIds"));
            long from = CheckpointStatesEndpoints.qLong(req, "startDateEpochUtc", Long.MIN_VALUE);
            Xml xml = new Xml().open("ArrayOfUserAllowanceTypeToSynchronize");
            for (JsonObject t : store.rows("allowanceTypes")) {
                if (companies.isEmpty() ? t.get("CompanyId").getAsInt() != s.companyId() : !companies.contains(t.get("CompanyId").getAsString())) continue;
                if (t.get("LastUpdatedDateAsEpoch").getAsLong() < from) continue;
                xml.open("UserAllowanceTypeToSynchronize").el("Action", t.get("Action").getAsInt());
                for (String f : new String[]{"ApplicationType", "Code", "CompanyId", "Description", "InternalClass", "IsEnabled",
                        "MinimumNumberOfMinutes", "Notes", "Periodicity", "UserAllowanceTypeId", "ValidFromDateAsEpoch",
                        "ValidToDateAsEpoch", "ServiceCodeReference"}) {
                    xml.el(f, ReferenceDataEndpoints.str(t, f));
                }
                lastUpdated(store, xml, t);
                xml.close("UserAllowanceTypeToSynchronize");
            }
            return Answer.xml(xml.close("ArrayOfUserAllowanceTypeToSynchronize").toString());
        });
        routes.soap(CONFIG_SET + "/soap", SET_ACTION + "SetUserAllowanceType", req -> {
            Store.Session s = req.soapSession();
            String type = req.soapItems("userAllowanceType").get(0);
            String code = Req.valueIn(type, "Code");
            if (code == null) {
                return Answer.xml(Xml.soap("SetUserAllowanceType", TEMPURI,
                        new Xml().el("Details", "The code is required.").el("SetStatus", "Failure").toString()));
            }
            String idText = Req.valueIn(type, "UserAllowanceTypeId");
            JsonObject row = idText == null ? null : store.find("allowanceTypes", "UserAllowanceTypeId", idText);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("UserAllowanceTypeId", store.nextId("allowanceTypes", "UserAllowanceTypeId"));
                store.insert("allowanceTypes", row);
            }
            for (String f : new String[]{"ApplicationType", "Code", "Description", "InternalClass", "IsEnabled", "MinimumNumberOfMinutes",
                    "Notes", "Periodicity", "ServiceCodeReference", "ValidFromDateAsEpoch", "ValidToDateAsEpoch"}) {
                row.addProperty(f, Req.valueIn(type, f));
            }
            String company = Req.valueIn(type, "CompanyId");
            row.addProperty("CompanyId", company == null ? s.companyId() : Integer.parseInt(company));
            row.addProperty("Action", (int) 'U');
            touch(row, s, System.currentTimeMillis() / 1000);
            return Answer.xml(Xml.soap("SetUserAllowanceType", TEMPURI, new Xml().el("Details", "")
                    .el("SetStatus", "Success").el("UserAllowanceTypeId", row.get("UserAllowanceTypeId").getAsInt()).toString()));
        });
        // Deletes allowance types and the allowances of them.
        routes.soap(CONFIG_SET + "/soap", SET_ACTION + "DeleteUsersAllowancesTypes", req -> {
            Store.Session s = req.soapSession();
            long now = System.currentTimeMillis() / 1000;
            List<String> deleted = new ArrayList<>();
            for (String id : Req.ids(req.soapValue("userAllowanceTypeIds"))) {
                JsonObject row = store.find("allowanceTypes", "UserAllowanceTypeId", id);
                if (row == null || row.get("Action").getAsInt() == 'D') {
                    return Answer.xml(Xml.soap("DeleteUsersAllowancesTypes", TEMPURI, deleteResult(deleted, "Unknown allowance type " + id + ".", deleted.size())));
                }
                row.addProperty("Action", (int) 'D');
                touch(row, s, now);
                for (JsonObject a : store.rows("userAllowances")) {
                    if (a.get("UserAllowanceTypeId").getAsString().equals(id) && a.get("Action").getAsInt() != 'D') {
                        a.addProperty("Action", (int) 'D');
                        touch(a, s, now);
                    }
                }
                deleted.add(id);
            }
            return Answer.xml(Xml.soap("DeleteUsersAllowancesTypes", TEMPURI, deleteResult(deleted, null, -1)));
        });

        // Allowances of the given types changed after startDateEpochUtc (seconds).
        routes.path(CONFIG_GET + "/GetUsersAllowancesToSynchronize", req -> {
            Store.Session s = req.session();
            List<String> companies = Req.ids(req.q("companyIds"));
            List<String> types = Req.ids(req.q("userAllowanceTypeIds"));
            long from = CheckpointStatesEndpoints.qLong(req, "startDateEpochUtc", Long.MIN_VALUE);
            Xml xml = new Xml().open("ArrayOfUserAllowanceToSynchronize");
            for (JsonObject a : store.rows("userAllowances")) {
                if (companies.isEmpty() ? a.get("CompanyId").getAsInt() != s.companyId() : !companies.contains(a.get("CompanyId").getAsString())) continue;
                if (!types.isEmpty() && !types.contains(a.get("UserAllowanceTypeId").getAsString())) continue;
                if (a.get("LastUpdatedDateAsEpoch").getAsLong() < from) continue;
                xml.open("UserAllowanceToSynchronize").el("Action", a.get("Action").getAsInt());
                for (String f : new String[]{"CompanyId", "IsEnabled", "Notes", "UserAllowanceId", "UserAllowanceTypeId", "UserId",
                        "ValidFromDateAsEpoch", "ValidToDateAsEpoch"}) {
                    xml.el(f, ReferenceDataEndpoints.str(a, f));
                }
                lastUpdated(store, xml, a);
                xml.close("UserAllowanceToSynchronize");
            }
            return Answer.xml(xml.close("ArrayOfUserAllowanceToSynchronize").toString());
        });
        routes.soap(CONFIG_SET + "/soap", SET_ACTION + "SubmitUsersAllowances", req -> {
            Store.Session s = req.soapSession();
            long now = System.currentTimeMillis() / 1000;
            String company = req.soapValue("companyId");
            Xml ids = new Xml();
            for (String item : req.soapItems("UserAllowanceToWrite")) {
                String userId = Req.valueIn(item, "UserId");
                String typeId = Req.valueIn(item, "UserAllowanceTypeId");
                JsonObject type = typeId == null ? null : store.find("allowanceTypes", "UserAllowanceTypeId", typeId);
                if (userId == null || store.find("users", "userId", userId) == null || type == null || type.get("Action").getAsInt() == 'D') {
                    return Answer.xml(Xml.soap("SubmitUsersAllowances", TEMPURI,
                            new Xml().el("Details", "Unknown user or allowance type.").el("ResponseStatus", "Failure").toString()));
                }
                String idText = Req.valueIn(item, "UserAllowanceId");
                JsonObject row = idText == null ? null : store.find("userAllowances", "UserAllowanceId", idText);
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("UserAllowanceId", store.nextId("userAllowances", "UserAllowanceId"));
                    store.insert("userAllowances", row);
                }
                row.addProperty("Action", (int) 'U');
                row.addProperty("CompanyId", company == null ? s.companyId() : Integer.parseInt(company));
                row.addProperty("UserId", Integer.parseInt(userId));
                row.addProperty("UserAllowanceTypeId", Integer.parseInt(typeId));
                row.addProperty("IsEnabled", Req.valueIn(item, "IsEnabled") == null || Boolean.parseBoolean(Req.valueIn(item, "IsEnabled")));
                row.addProperty("Notes", Req.valueIn(item, "Notes"));
                CheckpointUsersEndpoints.putLong(row, "ValidFromDateAsEpoch", Req.valueIn(item, "ValidFromDateAsEpoch"));
                CheckpointUsersEndpoints.putLong(row, "ValidToDateAsEpoch", Req.valueIn(item, "ValidToDateAsEpoch"));
                touch(row, s, now);
                ids.el("UserAllowanceId", row.get("UserAllowanceId").getAsLong());
            }
            return Answer.xml(Xml.soap("SubmitUsersAllowances", TEMPURI, new Xml().el("Details", "")
                    .el("ResponseStatus", "Success").open("UserAllowanceIds").raw(ids.toString()).close("UserAllowanceIds").toString()));
        });
        routes.soap(CONFIG_SET + "/soap", SET_ACTION + "DeleteUsersAllowances", req -> {
            Store.Session s = req.soapSession();
            return Answer.xml(Xml.soap("DeleteUsersAllowances", TEMPURI, deleteAllowances(store, s, req.soapValue("userAllowanceIds"))));
        });
        // The same through GET; the app reads its answer as a DeleteUsersAllowancesTypesResult.
        routes.path(CONFIG_SET + "/DeleteUsersAllowances", req -> {
            Store.Session s = req.session();
            return Answer.xml("<DeleteUsersAllowancesTypesResult>" + deleteAllowances(store, s, req.q("userAllowanceIds"))
                    + "</DeleteUsersAllowancesTypesResult>");
        });
    }

    private static String deleteAllowances(Store store, Store.Session s, String idList) {
        long now = System.currentTimeMillis() / 1000;
        List<String> deleted = new ArrayList<>();
        for (String id : Req.ids(idList)) {
            JsonObject row = store.find("userAllowances", "UserAllowanceId", id);
            if (row == null || row.get("Action").getAsInt() == 'D') return deleteResult(deleted, "Unknown allowance " + id + ".", deleted.size());
            row.addProperty("Action", (int) 'D');
            touch(row, s, now);
            deleted.add(id);
        }
        return deleteResult(deleted, null, -1);
    }

    /** The content of a delete result: Success with the ids, or the failure and its row. */
    private static String deleteResult(List<String> deleted, String failure, int failureRow) {
        Xml xml = new Xml().el("DeleteIds", String.join(",", deleted)).el("Details", failure == null ? "" : failure);
        if (failure != null) xml.el("FailureRowIndex", failureRow);
        return xml.el("Result", failure == null ? "Success" : "Failure").toString();
    }

    private static void touch(JsonObject row, Store.Session s, long now) {
        row.addProperty("LastUpdatedDateAsEpoch", now);
        row.addProperty("LastUpdatedUserId", s.userId());
    }

    private static void lastUpdated(Store store, Xml xml, JsonObject row) {
        int userId = row.get("LastUpdatedUserId").getAsInt();
        xml.el("LastUpdatedDateAsEpoch", row.get("LastUpdatedDateAsEpoch").getAsLong()).el("LastUpdatedUserId", userId)
                .el("LastUpdatedUserLogin", CheckpointUsersEndpoints.userLogin(store, userId))
                .el("LastUpdatedUserName", CheckpointUsersEndpoints.userName(store, userId));
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private static long longOr(String value, long def) {
        return value == null ? def : Long.parseLong(value.trim());
    }

    /** One "payrollHistory" row, in the element names of UserPayrollHistory. */
    private static void payrollHistory(Store store, JsonObject p, int action, Store.Session s, long now) {
        JsonObject h = new JsonObject();
        history(store, h, p, action, s, now);
        h.addProperty("UserPayrollUsageHistoryId", store.nextId("payrollHistory", "UserPayrollUsageHistoryId"));
        store.insert("payrollHistory", h);
    }

    /** One "payrollAllowanceHistory" row, in the element names of UserPayrollAllowanceHistory. */
    private static void allowanceHistory(Store store, JsonObject p, JsonObject a, int action, Store.Session s, long now) {
        JsonObject h = new JsonObject();
        history(store, h, p, action, s, now);
        JsonObject allowance = store.find("userAllowances", "UserAllowanceId", a.get("UserAllowanceId").getAsLong());
        JsonObject type = allowance == null ? null : store.find("allowanceTypes", "UserAllowanceTypeId", allowance.get("UserAllowanceTypeId").getAsInt());
        h.addProperty("UserPayrollAllowanceUsageHistoryId", store.nextId("payrollAllowanceHistory", "UserPayrollAllowanceUsageHistoryId"));
        h.addProperty("UserPayrollAllowanceId", a.get("UserPayrollAllowanceId").getAsLong());
        h.addProperty("UserAllowanceId", a.get("UserAllowanceId").getAsLong());
        h.addProperty("ToPay", a.get("ToPay").getAsBoolean());
        if (type != null) {
            h.addProperty("UserAllowanceTypeId", type.get("UserAllowanceTypeId").getAsInt());
            h.addProperty("UserAllowanceTypeCode", ReferenceDataEndpoints.str(type, "Code"));
            h.addProperty("UserAllowanceTypeDescription", ReferenceDataEndpoints.str(type, "Description"));
        }
        store.insert("payrollAllowanceHistory", h);
    }

    private static void history(Store store, JsonObject h, JsonObject p, int action, Store.Session s, long now) {
        int userId = p.get("UserId").getAsInt();
        JsonObject user = store.find("users", "userId", userId);
        h.addProperty("ActionDateEpochWithMilliseconds", now * 1000);
        h.addProperty("ActionType", action);
        h.addProperty("ActionUserEmail", orEmpty(ReferenceDataEndpoints.str(s.user, "email")));
        h.addProperty("ActionUserId", s.userId());
        h.addProperty("ActionUserLogin", ReferenceDataEndpoints.str(s.user, "userName"));
        h.addProperty("ActionUserName", ReferenceDataEndpoints.str(s.user, "displayName"));
        h.addProperty("CompanyCode", String.valueOf(p.get("CompanyId").getAsInt()));
        h.addProperty("CompanyId", p.get("CompanyId").getAsInt());
        h.addProperty("CompanyName", ReferenceDataEndpoints.str(store.company(), "name"));
        h.addProperty("ExtraSeconds", p.get("ExtraSeconds").getAsLong());
        h.addProperty("IsReadOnly", p.get("IsReadOnly").getAsBoolean());
        h.addProperty("PaidSeconds", p.get("PaidSeconds").getAsLong());
        h.addProperty("PayrollDateAsEpochWithMilliseconds", p.get("PayrollDateAsEpoch").getAsLong() * 1000);
        h.addProperty("UserEmail", orEmpty(user == null ? null : ReferenceDataEndpoints.str(user, "email")));
        h.addProperty("UserId", userId);
        h.addProperty("UserLogin", user == null ? null : ReferenceDataEndpoints.str(user, "userName"));
        h.addProperty("UserPayrollId", p.get("UserPayrollId").getAsLong());
    }
}
