package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the back-end's user state services that the time-attendance app calls: the state
 * configurations (SrvUserStatesGet.svc/GetStatesConfigurations), the users' last states (SOAP
 * PostLastUserStatesByUserIds of SrvConfigurationsGet.svc), the states history
 * (GetUsersStatesHistory), its corrections (SrvUserStatesSet.svc WriteUserState and
 * DeleteUsersStatesWithoutValidations) and the daily work time worked out from it
 * (GetUsersWorkTimeHistory).
 * <p>State configurations are the "stateTypes" rows (a working type has the macro state
 * "available", code BRK "break and rest", else "not available"; "maxDuration" is in minutes; a "parentStateTypeId" makes it
 * the end state of that one). The history is the
 * "userStatesHistory" table: one row per state change (user, state, epoch seconds, notes); a
 * state lasts until the user's next change. A user's last state is the newest row. The work time
 * of a day adds up the time in working states and in rests; absences ("usersAbsences") and
 * holidays ("holidays") mark the day.</p>
 */
public final class CheckpointStatesEndpoints implements EndpointArea {

    static final String TEMPURI = "http://tempuri.org/";
    static final String CONFIG_GET = "/Quatenus10/QDats/SrvConfigurationsGet.svc";
    static final String STATES_SET = "/Quatenus10/QDats/SrvUserStatesSet.svc/soap";

    /** The macro states of the app (UserState.MacroState). */
    static final int NOT_AVAILABLE = 1;
    static final int AVAILABLE = 2;
    static final int BREAK_AND_REST = 5;

    /** Work time a working day asks for; more is extra time. */
    private static final long DAY_WORK_SECONDS = 8 * 3600;

    @Override
    public void register(Routes routes, Store store) {
        routes.path("/Quatenus10/QDats/SrvUserStatesGet.svc/GetStatesConfigurations", req -> {
            Store.Session s = req.session();
            int companyId = req.qInt("companyIds", s.companyId());
            Xml xml = new Xml().open("ArrayOfStatesConfigurations");
            for (JsonObject t : store.rows("stateTypes")) {
                int id = t.get("stateTypeId").getAsInt();
                xml.open("StatesConfigurations").el("CompanyId", companyId).el("EventTypeId", 10000 + id)
                        .el("IsSuperState", true).el("ParentUserStateConfigurationId", t.has("parentStateTypeId") ? t.get("parentStateTypeId").getAsInt() : -1)
                        .el("StateAction", ReferenceDataEndpoints.str(t, "code")).el("StateCode", ReferenceDataEndpoints.str(t, "code"))
                        .el("StateColor", ReferenceDataEndpoints.str(t, "color")).el("StateDescription", ReferenceDataEndpoints.str(t, "name"))
                        .el("UserMacroStateId", macro(t)).el("UserStateConfigurationId", id)
                        .el("RawEventNumber", 10000 + id).el("MaxDuration", t.get("maxDuration").getAsInt()).close("StatesConfigurations");
            }
            return Answer.xml(xml.close("ArrayOfStatesConfigurations").toString());
        });

        // The last state of each asked user, when newer than StartDateUTCEpoch.
        routes.soap(CONFIG_GET + "/soap", "urn:ISrvConfigurationsGet/PostLastUserStatesByUserIds", req -> {
            Store.Session s = req.soapSession();
            List<String> userIds = Req.ids(req.soapValue("userIds"));
            String since = req.soapValue("StartDateUTCEpoch");
            long from = since == null || !since.matches("-?\\d+") ? Long.MIN_VALUE : Long.parseLong(since);
            Xml xml = new Xml();
            for (JsonObject u : store.rows("users")) {
                if (u.get("companyId").getAsInt() != s.companyId()) continue;
                if (!userIds.isEmpty() && !userIds.contains(u.get("userId").getAsString())) continue;
                List<JsonObject> history = history(store, u.get("userId").getAsInt());
                if (history.isEmpty()) continue;
                JsonObject last = history.get(history.size() - 1);
                if (epoch(last) <= from) continue;
                JsonObject type = stateType(store, last.get("stateId").getAsInt());
                int macro = type == null ? NOT_AVAILABLE : macro(type);
                xml.open("LastUserState").el("ActionDescription", type == null ? null : ReferenceDataEndpoints.str(type, "name"))
                        .el("Code", type == null ? null : ReferenceDataEndpoints.str(type, "code"))
                        .el("Color", type == null ? null : ReferenceDataEndpoints.str(type, "color"))
                        .el("CompanyId", u.get("companyId").getAsInt())
                        .el("Description", type == null ? null : ReferenceDataEndpoints.str(type, "name"))
                        .el("MacroCode", macroCode(macro)).el("MacroDescription", macroDescription(macro)).el("MacroColor", macroColor(macro))
                        .el("UserStateDateAsEpoch", epoch(last)).el("Notes", ReferenceDataEndpoints.str(last, "notes"))
                        .el("UserId", u.get("userId").getAsInt()).el("UserName", ReferenceDataEndpoints.str(u, "displayName"))
                        .el("UserStateConfigurationId", last.get("stateId").getAsInt()).close("LastUserState");
            }
            return Answer.xml(Xml.soap("PostLastUserStatesByUserIds", "", new Xml().open("LastUserStates").raw(xml.toString())
                    .close("LastUserStates").toString()));
        });

        // The state changes of a user between two epochs (seconds).
        routes.path(CONFIG_GET + "/GetUsersStatesHistory", req -> {
            Store.Session s = req.session();
            String userId = req.q("userId");
            long from = qLong(req, "startDateEpoch", Long.MIN_VALUE);
            long to = qLong(req, "finishDateEpoch", Long.MAX_VALUE);
            SimpleDateFormat format = communicationsFormat();
            Xml xml = new Xml().open("ArrayOfUserState");
            for (JsonObject u : store.rows("users")) {
                if (u.get("companyId").getAsInt() != s.companyId()) continue;
                if (userId != null && !userId.isEmpty() && !userId.equals(u.get("userId").getAsString())) continue;
                List<JsonObject> history = history(store, u.get("userId").getAsInt());
                for (int i = 0; i < history.size(); i++) {
                    JsonObject h = history.get(i);
                    if (epoch(h) < from || epoch(h) > to) continue;
                    JsonObject next = i + 1 < history.size() ? history.get(i + 1) : null;
                    JsonObject type = stateType(store, h.get("stateId").getAsInt());
                    int macro = type == null ? NOT_AVAILABLE : macro(type);
                    xml.open("UserState").el("UserStateHistoryId", h.get("userStateHistoryId").getAsInt())
                            .el("Code", type == null ? null : ReferenceDataEndpoints.str(type, "code"))
                            .el("Color", type == null ? null : ReferenceDataEndpoints.str(type, "color"))
                            .el("CompanyId", u.get("companyId").getAsInt())
                            .el("CompanyName", ReferenceDataEndpoints.str(store.company(), "name"))
                            .el("CouplingUserStateDate", next == null ? null : format.format(new Date(epoch(next) * 1000)))
                            .el("CouplingUserStateHistoryId", next == null ? null : next.get("userStateHistoryId").getAsInt())
                            .el("Description", type == null ? null : ReferenceDataEndpoints.str(type, "name"))
                            .el("LastUpdatedDate", format.format(new Date(h.get("lastUpdatedEpochSeconds").getAsLong() * 1000)))
                            .el("LastUpdatedUser", CheckpointUsersEndpoints.userName(store, h.get("lastUpdatedUserId").getAsInt()))
                            .el("MacroCode", macroCode(macro)).el("MacroColor", macroColor(macro))
                            .el("MacroDescription", macroDescription(macro)).el("MacroStateId", macro)
                            .el("Notes", ReferenceDataEndpoints.str(h, "notes")).el("StateId", h.get("stateId").getAsInt())
                            .el("UserId", u.get("userId").getAsInt()).el("UserName", ReferenceDataEndpoints.str(u, "displayName"))
                            .el("UserStateDate", format.format(new Date(epoch(h) * 1000))).close("UserState");
                }
            }
            return Answer.xml(xml.close("ArrayOfUserState").toString());
        });

        // A correction: the open state (or a new one) takes the new state, start and notes; the
        // closing state, when given, moves to the new finish.
        routes.soap(STATES_SET, TEMPURI + "ISrvUserStatesSet/WriteUserState", req -> {
            Store.Session s = req.soapSession();
            long now = System.currentTimeMillis() / 1000;
            String openId = req.soapValue("openUserStateHistoryId");
            String closeId = req.soapValue("closeUserStateHistoryId");
            String stateId = req.soapValue("newStateConfigurationId");
            String start = req.soapValue("newStartDateEpoch");
            if (stateId == null || start == null || stateType(store, Integer.parseInt(stateId)) == null) {
                return Answer.xml(Xml.soap("WriteUserState", TEMPURI,
                        new Xml().el("Details", "Unknown state or no start date.").el("Result", "Error").toString()));
            }
            String inputUser = req.soapValue("inputUserId");
            int author = inputUser == null || Integer.parseInt(inputUser) < 0 ? s.userId() : Integer.parseInt(inputUser);
            JsonObject open = openId == null ? null : store.find("userStatesHistory", "userStateHistoryId", openId);
            if (open == null) {
                open = new JsonObject();
                open.addProperty("userStateHistoryId", store.nextId("userStatesHistory", "userStateHistoryId"));
                open.addProperty("userId", Integer.parseInt(req.soapValue("userId")));
                store.insert("userStatesHistory", open);
            }
            open.addProperty("stateId", Integer.parseInt(stateId));
            open.addProperty("epochSeconds", Long.parseLong(start));
            open.addProperty("notes", req.soapValue("newNotes"));
            open.addProperty("lastUpdatedUserId", author);
            open.addProperty("lastUpdatedEpochSeconds", now);
            String finish = req.soapValue("newFinishDateEpoch");
            JsonObject close = closeId == null ? null : store.find("userStatesHistory", "userStateHistoryId", closeId);
            if (close != null && finish != null) {
                close.addProperty("epochSeconds", Long.parseLong(finish));
                close.addProperty("lastUpdatedUserId", author);
                close.addProperty("lastUpdatedEpochSeconds", now);
            }
            return Answer.xml(Xml.soap("WriteUserState", TEMPURI,
                    new Xml().el("Details", open.get("userStateHistoryId").getAsInt()).el("Result", "Success").toString()));
        });
        routes.soap(STATES_SET, TEMPURI + "ISrvUserStatesSet/DeleteUsersStatesWithoutValidations", req -> {
            req.soapSession();
            List<String> deleted = new ArrayList<>();
            for (String id : Req.ids(req.soapValue("userStateHistoryIds"))) {
                JsonObject row = store.find("userStatesHistory", "userStateHistoryId", id);
                if (row != null && CheckpointAbsencesEndpoints.remove(store, "userStatesHistory", row)) deleted.add(id);
            }
            return Answer.xml(Xml.soap("DeleteUsersStatesWithoutValidations", TEMPURI, new Xml()
                    .el("DeleteIds", String.join(",", deleted)).el("Details", deleted.size() + " deleted.")
                    .el("Result", deleted.isEmpty() ? "Error" : "Success").toString()));
        });

        // One entry per user and day between the two epochs (seconds, local wall clock).
        routes.path(CONFIG_GET + "/GetUsersWorkTimeHistory", req -> {
            Store.Session s = req.session();
            long from = qLong(req, "startDateEpoch", System.currentTimeMillis() / 1000);
            long to = qLong(req, "finishDateEpoch", from);
            boolean absencesDetail = Boolean.parseBoolean(req.q("showAbsencesDetail"));
            List<String> userIds = Req.ids(req.q("userIds"));
            SimpleDateFormat format = communicationsFormat();
            Xml xml = new Xml().open("UserWorkTimeHistory").open("StaticColors");
            for (JsonObject c : store.rows("workTimeColors")) {
                xml.open("KeyValueOfstringstring").el("Key", ReferenceDataEndpoints.str(c, "key"))
                        .el("Value", ReferenceDataEndpoints.str(c, "value")).close("KeyValueOfstringstring");
            }
            xml.close("StaticColors").open("UsersWorkTimeHistory");
            long nowSeconds = System.currentTimeMillis() / 1000;
            for (JsonObject u : store.rows("users")) {
                int userId = u.get("userId").getAsInt();
                if (u.get("companyId").getAsInt() != s.companyId()) continue;
                if (!userIds.isEmpty() && !userIds.contains(String.valueOf(userId))) continue;
                List<JsonObject> history = history(store, userId);
                Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                day.setTimeInMillis(from * 1000);
                day.set(Calendar.HOUR_OF_DAY, 0);
                day.set(Calendar.MINUTE, 0);
                day.set(Calendar.SECOND, 0);
                day.set(Calendar.MILLISECOND, 0);
                while (day.getTimeInMillis() / 1000 <= to) {
                    long dayStart = day.getTimeInMillis() / 1000;
                    long dayEnd = dayStart + 86400;
                    writeDay(store, xml, format, u, history, dayStart, Math.min(dayEnd, Math.max(dayStart, nowSeconds)),
                            dayStart > nowSeconds, isOffDay(store, day), absencesDetail);
                    day.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
            return Answer.xml(xml.close("UsersWorkTimeHistory").close("UserWorkTimeHistory").toString());
        });
    }

    private static void writeDay(Store store, Xml xml, SimpleDateFormat format, JsonObject u, List<JsonObject> history,
                                 long dayStart, long dayEnd, boolean future, boolean offDay, boolean absencesDetail) {
        long work = 0, rest = 0, first = 0, last = 0;
        // A past day left open: its last working state was not closed by the end of the day.
        boolean open = false;
        for (int i = 0; i < history.size(); i++) {
            JsonObject h = history.get(i);
            long start = Math.max(epoch(h), dayStart);
            long next = i + 1 < history.size() ? epoch(history.get(i + 1)) : Long.MAX_VALUE;
            long end = Math.min(next, dayEnd);
            if (end <= start) continue;
            JsonObject type = stateType(store, h.get("stateId").getAsInt());
            int macro = type == null ? NOT_AVAILABLE : macro(type);
            if (macro == AVAILABLE) {
                work += end - start;
                if (first == 0) first = start;
                last = end;
                open = next > dayEnd && dayEnd == dayStart + 86400;
            } else if (macro == BREAK_AND_REST) {
                rest += end - start;
            }
        }
        List<JsonObject> absences = new ArrayList<>();
        boolean justified = true, remunerated = false;
        for (JsonObject a : store.rows("usersAbsences")) {
            if (a.get("userId").getAsInt() != u.get("userId").getAsInt()) continue;
            long aStart = a.get("startEpochSeconds").getAsLong();
            long aFinish = a.has("finishEpochSeconds") ? a.get("finishEpochSeconds").getAsLong() : aStart + 86400;
            if (aStart < dayStart + 86400 && aFinish > dayStart) {
                absences.add(a);
                JsonObject type = CheckpointAbsencesEndpoints.absenceType(store, a.get("absenceTypeId").getAsInt());
                justified &= type == null || !type.has("isJustified") || type.get("isJustified").getAsBoolean();
                remunerated |= type != null && type.has("isRemunerated") && type.get("isRemunerated").getAsBoolean();
            }
        }
        String typeDay;
        if (future) typeDay = "UK";
        else if (open) typeDay = "IC";
        else if (offDay) typeDay = work > 0 ? "ED" : "ND";
        else if (work >= DAY_WORK_SECONDS) typeDay = "ND";
        else if (work > 0) typeDay = "ID";
        else if (!absences.isEmpty() && justified) typeDay = "MJ";
        else typeDay = "MD";
        long absenceSeconds = absences.isEmpty() || offDay ? 0 : Math.max(0, DAY_WORK_SECONDS - work);
        xml.open("UserWorkTimeHistoryForMobileApplications").el("UserId", u.get("userId").getAsInt())
                .el("Day", format.format(new Date(dayStart * 1000)).replace(' ', 'T'));
        if (first > 0) {
            xml.el("FirstWorkDate", format.format(new Date(first * 1000)).replace(' ', 'T')).el("FirstWorkDateEpochUtc", first)
                    .el("LastWorkDate", format.format(new Date(last * 1000)).replace(' ', 'T')).el("LastWorkDateEpochUtc", last);
        }
        xml.el("WorkTimeInSeconds", work).el("RestTimeInSeconds", rest).el("WorkWaitingTimeInSeconds", 0)
                .el("ExtraTimeInSeconds", offDay ? work : Math.max(0, work - DAY_WORK_SECONDS))
                .el("TotalElapsedTimeInSeconds", work + rest).el("TotalNavigationDistanceInMeters", 0)
                .el("WasAbsentInPeriod", !absences.isEmpty()).el("TypeDay", typeDay)
                .el("AbsenceTimeRemuneratedInSeconds", remunerated ? absenceSeconds : 0)
                .el("AbsenceTimeNotRemuneratedInSeconds", remunerated ? 0 : absenceSeconds);
        // The user's schedule of a working day, if one is set ("schedules": start of the day's
        // work after midnight and its length, in seconds; the app reads the finish as a length).
        JsonObject schedule = offDay ? null : store.find("schedules", "userId", u.get("userId").getAsInt());
        if (schedule != null) {
            long length = schedule.get("lengthSeconds").getAsLong();
            xml.open("SelectedSchedule").el("StartTime", schedule.get("startSeconds").getAsLong()).el("FinishTime", length)
                    .el("NumberOfWorkingMinutesRequired", length / 60).el("ScheduleComplianceMethod", 1)
                    .close("SelectedSchedule");
        }
        if (absencesDetail && !absences.isEmpty()) {
            xml.open("Absences");
            for (JsonObject a : absences) {
                JsonObject type = CheckpointAbsencesEndpoints.absenceType(store, a.get("absenceTypeId").getAsInt());
                long aStart = a.get("startEpochSeconds").getAsLong();
                long aFinish = a.has("finishEpochSeconds") ? a.get("finishEpochSeconds").getAsLong() : aStart + 86400;
                xml.open("UserAbsencesForMobileApplications")
                        .el("AbsenceAbsoluteStartDate", format.format(new Date(aStart * 1000)).replace(' ', 'T'))
                        .el("AbsenceAbsoluteFinishDate", format.format(new Date(aFinish * 1000)).replace(' ', 'T'))
                        .el("AbsenceInPeriodStartDate", format.format(new Date(Math.max(aStart, dayStart) * 1000)).replace(' ', 'T'))
                        .el("AbsenceInPeriodFinishDate", format.format(new Date(Math.min(aFinish, dayStart + 86400) * 1000)).replace(' ', 'T'))
                        .el("AbsenceDescription", ReferenceDataEndpoints.str(a, "description"))
                        .el("AbsenceIsAuthorized", a.has("isAuthorized") && a.get("isAuthorized").getAsBoolean())
                        .el("AbsenceTypeId", a.get("absenceTypeId").getAsInt());
                if (type != null) {
                    xml.el("AbsenceTypeDescription", ReferenceDataEndpoints.str(type, "name"))
                            .el("AbsenceTypeCode", ReferenceDataEndpoints.str(type, "code"))
                            .el("AbsenceTypeIsJustified", !type.has("isJustified") || type.get("isJustified").getAsBoolean())
                            .el("AbsenceTypeIsRemunerated", type.has("isRemunerated") && type.get("isRemunerated").getAsBoolean())
                            .el("AbsenceClass", ReferenceDataEndpoints.str(type, "internalClass"));
                }
                xml.close("UserAbsencesForMobileApplications");
            }
            xml.close("Absences");
        }
        xml.close("UserWorkTimeHistoryForMobileApplications");
    }

    /** A week-end day or a company holiday. */
    private static boolean isOffDay(Store store, Calendar day) {
        int dow = day.get(Calendar.DAY_OF_WEEK);
        if (dow == Calendar.SATURDAY || dow == Calendar.SUNDAY) return true;
        String date = communicationsFormat().format(day.getTime()).substring(0, 10);
        for (JsonObject h : store.rows("holidays")) {
            String holiday = ReferenceDataEndpoints.str(h, "date");
            if (holiday != null && holiday.startsWith(date)) return true;
        }
        return false;
    }

    /** The state changes of a user, oldest first. */
    static List<JsonObject> history(Store store, int userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject h : store.rows("userStatesHistory")) {
            if (h.get("userId").getAsInt() == userId) rows.add(h);
        }
        rows.sort(Comparator.comparingLong(CheckpointStatesEndpoints::epoch));
        return rows;
    }

    static long epoch(JsonObject historyRow) {
        return historyRow.get("epochSeconds").getAsLong();
    }

    static JsonObject stateType(Store store, int id) {
        return store.find("stateTypes", "stateTypeId", id);
    }

    /** The macro state of a state type: its own, or from its working flag and code. */
    static int macro(JsonObject type) {
        if (type.has("macroStateId")) return type.get("macroStateId").getAsInt();
        if (type.has("isWorking") && type.get("isWorking").getAsBoolean()) return AVAILABLE;
        return "BRK".equalsIgnoreCase(ReferenceDataEndpoints.str(type, "code")) ? BREAK_AND_REST : NOT_AVAILABLE;
    }

    private static String macroCode(int macro) {
        return macro == AVAILABLE ? "AVL" : macro == BREAK_AND_REST ? "BRK" : "NAV";
    }

    private static String macroDescription(int macro) {
        return macro == AVAILABLE ? "Available" : macro == BREAK_AND_REST ? "Break and rest" : "Not available";
    }

    private static String macroColor(int macro) {
        return macro == AVAILABLE ? "#2E7D32" : macro == BREAK_AND_REST ? "#F9A825" : "#9E9E9E";
    }

    /** The app's communications date form, yyyy-MM-dd HH:mm:ss in UTC. */
    static SimpleDateFormat communicationsFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    static long qLong(Req req, String name, long def) {
        String v = req.q(name);
        try {
            return v == null || v.isEmpty() ? def : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
