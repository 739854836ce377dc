/*
 * Each handler first gets the caller's session from the request, then reads or changes rows of the
 * shared Store. The submit and delete handlers also add an absencesHistory row for each absence
 * they save or remove, built by addHistory from the changed row. The payroll endpoints reuse
 * remove to take rows out of a table.
 */
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the back-end's absence services that the time-attendance app calls: absence types
 * (SrvConfigurationsGet.svc/GetAbsenceTypes), the users' absences (GetUsersAbsences), their
 * submission and deletion (SrvConfigurationsSet.svc SubmitUserAbsencesForMobileApplications,
 * DeleteUserAbsencesForMobileApplications) and the image of an absence's digital document
 * (Images/DigitalDocuments/DigitalDocumentImageGet.aspx).
 * <p>Absence types are the "absenceTypes" rows joined by absenceTypeId to "checkpointAbsenceTypes"
 * rows (internal class letter, justified, remunerated). Absences are the "usersAbsences" rows;
 * each submission or deletion also adds a row to "absencesHistory", the table the absences
 * history (GetAllUserAbsencesHistory) answers from, with the action as the app's character code
 * (I, U, D). A document image is the uploaded file of the digital object.</p>
 */
public final class CheckpointAbsencesEndpoints implements EndpointArea {

    static final String TEMPURI = "http://tempuri.org/";
    static final String CONFIG_GET = "/Quatenus10/QDats/SrvConfigurationsGet.svc";
    static final String CONFIG_SET = "/Quatenus10/QDats/SrvConfigurationsSet.svc/soap";

    @Override
    public void register(Routes routes, Store store) {
        routes.path(CONFIG_GET + "/GetAbsenceTypes", req -> {
            Store.Session s = req.session();
            int companyId = req.qInt("companyIds", s.companyId());
            Xml xml = new Xml().open("ArrayOfUserAbsenceType");
            for (JsonObject row : store.rows("absenceTypes")) {
                JsonObject t = absenceType(store, row.get("absenceTypeId").getAsInt());
                xml.open("UserAbsenceType").el("Code", ReferenceDataEndpoints.str(t, "code"))
                        .el("Description", ReferenceDataEndpoints.str(t, "name"))
                        .el("InternalClass", ReferenceDataEndpoints.str(t, "internalClass"))
                        .el("IsEnabled", true).el("IsJustified", bool(t, "isJustified", true))
                        .el("IsRemunerated", bool(t, "isRemunerated", false))
                        .el("Unit", t.has("unit") ? t.get("unit").getAsInt() : 0)
                        .el("UserAbsenceTypeId", t.get("absenceTypeId").getAsInt())
                        .el("UserAbsenceTypeColor", ReferenceDataEndpoints.str(t, "color")).el("CompanyId", companyId)
                        .close("UserAbsenceType");
            }
            return Answer.xml(xml.close("ArrayOfUserAbsenceType").toString());
        });

        // The absences of the users that overlap StartDateEpoch..FinishDateEpoch (seconds).
        routes.path(CONFIG_GET + "/GetUsersAbsences", req -> {
            Store.Session s = req.session();
            List<String> userIds = Req.ids(req.q("userIds"));
            long from = CheckpointStatesEndpoints.qLong(req, "StartDateEpoch", Long.MIN_VALUE);
            long to = CheckpointStatesEndpoints.qLong(req, "FinishDateEpoch", Long.MAX_VALUE);
            Xml xml = new Xml().open("ArrayOfUserAbsence");
            for (JsonObject a : store.rows("usersAbsences")) {
                if (!userIds.isEmpty() && !userIds.contains(a.get("userId").getAsString())) continue;
                JsonObject user = store.find("users", "userId", a.get("userId").getAsInt());
                if (user == null || user.get("companyId").getAsInt() != s.companyId()) continue;
                long start = a.get("startEpochSeconds").getAsLong();
                long finish = a.has("finishEpochSeconds") ? a.get("finishEpochSeconds").getAsLong() : start;
                if (finish < from || start > to) continue;
                JsonObject t = absenceType(store, a.get("absenceTypeId").getAsInt());
                xml.open("UserAbsence").el("UserAbsenceId", a.get("userAbsenceId").getAsInt())
                        .el("UserAbsenceTypeId", a.get("absenceTypeId").getAsInt())
                        .el("Description", ReferenceDataEndpoints.str(a, "description"))
                        .el("StartDateAsEpoch", start).el("FinishDateAsEpoch", a.has("finishEpochSeconds") ? finish : null)
                        .el("IsAuthorized", bool(a, "isAuthorized", false))
                        .el("UserAbsenceTypeDescription", t == null ? null : ReferenceDataEndpoints.str(t, "name"))
                        .el("UserId", a.get("userId").getAsInt()).el("UserName", ReferenceDataEndpoints.str(user, "displayName"))
                        .el("Notes", ReferenceDataEndpoints.str(a, "notes"))
                        .el("AuthorizationLastUpdatedUserName", CheckpointUsersEndpoints.userName(store, a.get("authorizationUserId").getAsInt()))
                        .el("AuthorizationLastUpdatedUserId", a.get("authorizationUserId").getAsInt())
                        .el("AuthorizationLastUpdatedDateAsEpoch", a.get("authorizationEpochSeconds").getAsLong())
                        .el("AuthorizationNotes", ReferenceDataEndpoints.str(a, "internalNotes"))
                        .el("UserAbsenceTypeColor", t == null ? null : ReferenceDataEndpoints.str(t, "color"))
                        .el("UserAbsenceTypeCompanyId", s.companyId())
                        .el("VacationYear", ReferenceDataEndpoints.str(a, "vacationYear")).close("UserAbsence");
            }
            return Answer.xml(xml.close("ArrayOfUserAbsence").toString());
        });

        // Creates (no or negative UserAbsenceId) or changes each absence; with useUnitarySave
        // every item gets its own response.
        routes.soap(CONFIG_SET, TEMPURI + "ISrvConfigurationsSet/SubmitUserAbsencesForMobileApplications", req -> {
            Store.Session s = req.soapSession();
            boolean unitary = Boolean.parseBoolean(req.soapValue("useUnitarySave"));
            long now = System.currentTimeMillis() / 1000;
            Xml ids = new Xml();
            Xml singles = new Xml();
            int failures = 0;
            for (String item : req.soapItems("UserAbsenceRequestForMobileApplications")) {
                String requested = Req.valueIn(item, "UserAbsenceId");
                String error = check(store, item);
                if (error != null) {
                    failures++;
                    singles.open("SingleUserAbsencesResponseForMobileApplications").el("Details", error)
                            .el("RequestedUserAbsenceId", requested).el("Response", "Error")
                            .close("SingleUserAbsencesResponseForMobileApplications");
                    continue;
                }
                JsonObject row = requested == null || Integer.parseInt(requested) < 0 ? null
                        : store.find("usersAbsences", "userAbsenceId", requested);
                char action = row == null ? 'I' : 'U';
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("userAbsenceId", store.nextId("usersAbsences", "userAbsenceId"));
                }
                row.addProperty("userId", Integer.parseInt(Req.valueIn(item, "UserId")));
                row.addProperty("absenceTypeId", Integer.parseInt(Req.valueIn(item, "UserAbsenceTypeId")));
                row.addProperty("startEpochSeconds", Long.parseLong(Req.valueIn(item, "StartDateEpoch")));
                CheckpointUsersEndpoints.putLong(row, "finishEpochSeconds", Req.valueIn(item, "FinishDateEpoch"));
                row.addProperty("description", Req.valueIn(item, "Description"));
                row.addProperty("notes", Req.valueIn(item, "Notes"));
                row.addProperty("internalNotes", Req.valueIn(item, "InternalNotes"));
                row.addProperty("isAuthorized", Boolean.parseBoolean(Req.valueIn(item, "IsAuthorized")));
                String authorizer = Req.valueIn(item, "AuthenticationUserId");
                row.addProperty("authorizationUserId", authorizer == null || Integer.parseInt(authorizer) < 0 ? s.userId() : Integer.parseInt(authorizer));
                row.addProperty("authorizationEpochSeconds", now);
                CheckpointUsersEndpoints.putInt(row, "vacationYear", Req.valueIn(item, "VacationYear"));
                if (action == 'I') store.insert("usersAbsences", row);
                addHistory(store, row, action, s, now);
                ids.el("long", row.get("userAbsenceId").getAsInt());
                singles.open("SingleUserAbsencesResponseForMobileApplications").el("Details", "")
                        .el("RequestedUserAbsenceId", requested).el("Response", "Success")
                        .el("ResponseUserAbsenceId", row.get("userAbsenceId").getAsInt())
                        .close("SingleUserAbsencesResponseForMobileApplications");
            }
            Xml result = new Xml().el("Details", failures == 0 ? "" : failures + " absences not saved.")
                    .el("Result", failures == 0 ? "Success" : "Error");
            if (unitary) {
                result.open("SingleUsersAbsencesResponsesForMobileApplications").raw(singles.toString())
                        .close("SingleUsersAbsencesResponsesForMobileApplications");
            }
            result.open("UserAbsencesIds").raw(ids.toString()).close("UserAbsencesIds");
            return Answer.xml(Xml.soap("SubmitUserAbsencesForMobileApplications", TEMPURI, result.toString()));
        });
        routes.soap(CONFIG_SET, TEMPURI + "ISrvConfigurationsSet/DeleteUserAbsencesForMobileApplications", req -> {
            Store.Session s = req.soapSession();
            long now = System.currentTimeMillis() / 1000;
            List<String> deleted = new ArrayList<>();
            for (String id : Req.ids(req.soapValue("userAbsenceIds"))) {
                JsonObject row = store.find("usersAbsences", "userAbsenceId", id);
                if (row != null && remove(store, "usersAbsences", row)) {
                    addHistory(store, row, 'D', s, now);
                    deleted.add(id);
                }
            }
            return Answer.xml(Xml.soap("DeleteUserAbsencesForMobileApplications", TEMPURI, new Xml()
                    .el("DeleteIds", String.join(",", deleted)).el("Details", deleted.size() + " deleted.")
                    .el("Result", deleted.isEmpty() ? "Error" : "Success").toString()));
        });

        // The uploaded file of a digital object (objectId), as it was uploaded.
        routes.path("/Quatenus10/QDats/Images/DigitalDocuments/DigitalDocumentImageGet.aspx", req -> {
            req.session();
            JsonObject object = store.find("digitalObjects", "digitalObjectId", req.q("objectId"));
            byte[] bytes = object == null ? null : store.getFile(object.get("fileUploadId").getAsInt());
            if (bytes == null) return Answer.status(404, "No document.");
            String name = object.get("name").getAsString().toLowerCase(Locale.US);
            return Answer.bytes(name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf" : "image/jpeg", bytes);
        });
    }

    /** Why an absence cannot be saved (unknown user or type, no start, finish before start), or null. */
    private static String check(Store store, String item) {
        String userId = Req.valueIn(item, "UserId");
        String typeId = Req.valueIn(item, "UserAbsenceTypeId");
        String start = Req.valueIn(item, "StartDateEpoch");
        String finish = Req.valueIn(item, "FinishDateEpoch");
        if (userId == null || store.find("users", "userId", userId) == null) return "Unknown user.";
        if (typeId == null || store.find("absenceTypes", "absenceTypeId", typeId) == null) return "Unknown absence type.";
        if (start == null) return "No start date.";
        if (finish != null && Long.parseLong(finish) < Long.parseLong(start)) return "The absence finishes before it starts.";
        return null;
    }

    /** One "absencesHistory" row, in the element names of the history's result model. */
    private static void addHistory(Store store, JsonObject a, char action, Store.Session s, long now) {
        JsonObject user = store.find("users", "userId", a.get("userId").getAsInt());
        JsonObject t = absenceType(store, a.get("absenceTypeId").getAsInt());
        JsonObject h = new JsonObject();
        h.addProperty("UserCompanyId", user.get("companyId").getAsInt());
        h.addProperty("UserId", a.get("userId").getAsInt());
        h.addProperty("UserName", ReferenceDataEndpoints.str(user, "displayName"));
        h.addProperty("UserAbsenceUsageHistoryId", store.nextId("absencesHistory", "UserAbsenceUsageHistoryId"));
        h.addProperty("UserAbsenceId", a.get("userAbsenceId").getAsInt());
        if (a.has("vacationYear")) h.addProperty("VacationYear", a.get("vacationYear").getAsInt());
        h.addProperty("ActionType", (int) action);
        h.addProperty("IsAuthorized", bool(a, "isAuthorized", false));
        h.addProperty("AuthorizationLastUpdatedUserId", a.get("authorizationUserId").getAsInt());
        h.addProperty("AuthorizationLastUpdatedUserName", CheckpointUsersEndpoints.userName(store, a.get("authorizationUserId").getAsInt()));
        h.addProperty("AuthorizationNotes", ReferenceDataEndpoints.str(a, "internalNotes"));
        h.addProperty("Description", ReferenceDataEndpoints.str(a, "description"));
        h.addProperty("Notes", ReferenceDataEndpoints.str(a, "notes"));
        h.addProperty("AbsenceType", t == null ? null : ReferenceDataEndpoints.str(t, "name"));
        h.addProperty("StartDateAsEpoch", a.get("startEpochSeconds").getAsLong());
        h.addProperty("FinishDateAsEpoch", a.has("finishEpochSeconds") ? a.get("finishEpochSeconds").getAsLong() : a.get("startEpochSeconds").getAsLong());
        h.addProperty("AuthorizationLastUpdatedDateAsEpoch", a.get("authorizationEpochSeconds").getAsLong());
        // Who last set the absence's current authorization (IsAuthorized... or IsNotAuthorized...).
        String last = bool(a, "isAuthorized", false) ? "IsAuthorizedLastUpdated" : "IsNotAuthorizedLastUpdated";
        h.addProperty(last + "DateAsEpoch", a.get("authorizationEpochSeconds").getAsLong());
        h.addProperty(last + "UserId", a.get("authorizationUserId").getAsInt());
        h.addProperty(last + "UserName", CheckpointUsersEndpoints.userName(store, a.get("authorizationUserId").getAsInt()));
        h.addProperty("ActionDateTimeAsEpoch", now);
        h.addProperty("ActionUserName", CheckpointUsersEndpoints.userName(store, s.userId()));
        h.addProperty("ActionUserId", s.userId());
        h.addProperty("AbsenceTypeClassDescription", t == null ? null : ReferenceDataEndpoints.str(t, "internalClass"));
        h.addProperty("UserAbsenceTypeId", a.get("absenceTypeId").getAsInt());
        h.addProperty("UserAbsenceTypeCode", t == null ? null : ReferenceDataEndpoints.str(t, "code"));
        h.addProperty("UserAbsenceTypeDescription", t == null ? null : ReferenceDataEndpoints.str(t, "name"));
        store.insert("absencesHistory", h);
    }

    /** The absence type with its checkpoint details (class, justified, remunerated), or null. */
    static JsonObject absenceType(Store store, int absenceTypeId) {
        JsonObject row = store.find("absenceTypes", "absenceTypeId", absenceTypeId);
        if (row == null) return null;
        JsonObject t = row.deepCopy();
        JsonObject details = store.find("checkpointAbsenceTypes", "absenceTypeId", absenceTypeId);
        if (details != null) {
            for (String key : details.keySet()) t.add(key, details.get(key));
        }
        return t;
    }

    /** Removes the row from the table; false when it was not there. */
    static boolean remove(Store store, String table, JsonObject row) {
        synchronized (store) {
            return store.table(table).remove(row);
        }
    }

    static boolean bool(JsonObject o, String field, boolean def) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsBoolean() : def;
    }
}
