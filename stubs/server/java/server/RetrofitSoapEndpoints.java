/*
 * Answers payroll-history, absence-history, management-area and user-equipment SOAP operations
 * from the tables held in the shared Store, with each handler except none first resolving the
 * envelope's session token through soapSession, which throws AccessDenied when the token has no
 * session. Read operations narrow a table's rows with filter, filterIn, since and page, then write
 * them out through rows or totalAndRows. In that output, fields turns each JSON property into an
 * element of the same name, skips JSON nulls, and writes array properties as list elements whose
 * entry names come from the ENTRIES map, or "string" when the map has no entry. The set operations
 * update the row that store.find returns, or build and insert a new one numbered by store.nextId,
 * then overwrite its fields from the envelope. Equipment saves and deletes also append a
 * "userEquipmentsUsageHistory" row through addUsage, and that row carries the equipment's current
 * field values.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the back-end's SOAP operations the framework calls through Retrofit
 * (com.dornevan.web.retrofit.xml.QuatenusXMLWebServices) that the app's code calls: payroll and
 * absences history, management areas and user equipment. Every call needs the session token of
 * its envelope.
 * <p>The answered rows come from store tables whose rows carry the XML element names of the app's
 * result models (e.g. "payrollHistory" rows with UserPayrollId, UserId, ActionType, ...), so the
 * rows are written out as they are; a list property becomes a list element. The equipment
 * operations change the "userEquipments" and "userEquipmentTypes" tables and add
 * "userEquipmentsUsageHistory" rows.</p>
 */
public final class RetrofitSoapEndpoints implements EndpointArea {

    static final String BASE = "/Quatenus10/QDats/";
    static final String NS = "http://tempuri.org/";

    /** List element name to the element name of its entries. */
    private static final Map<String, String> ENTRIES = new HashMap<>();

    static {
        ENTRIES.put("UserEquipmentDigitalObjects", "UserEquipmentDigitalObject");
        ENTRIES.put("ManagementAreasMonths", "ManagementMonthArea");
        ENTRIES.put("DigitalObjectIds", "long");
        ENTRIES.put("UserEquipmentTypeIds", "long");
    }

    @Override
    public void register(Routes routes, Store store) {
        String userStates = BASE + "SrvUserStatesGet.svc/soap";
        routes.soap(userStates, "urn:ISrvUserStatesGet/GetUserPayrollHistory", req -> {
            Store.Session s = req.soapSession();
            List<JsonObject> rows = filter(store.rows("payrollHistory"), "UserPayrollId", req.soapValue("userPayrollId"));
            return Answer.xml(Xml.soap("GetUserPayrollHistory", NS, totalAndRows(rows, "UserPayrollHistory")));
        });
        routes.soap(userStates, "urn:ISrvUserStatesGet/GetUserPayrollAllowanceHistory", req -> {
            req.soapSession();
            List<JsonObject> rows = filter(store.rows("payrollAllowanceHistory"), "UserPayrollId", req.soapValue("userPayrollId"));
            return Answer.xml(Xml.soap("GetUserPayrollAllowanceHistory", NS, totalAndRows(rows, "UserPayrollAllowanceHistory")));
        });
        routes.soap(userStates, "urn:ISrvUserStatesGet/GetAllUserAbsencesHistory", req -> {
            req.soapSession();
            List<JsonObject> rows = filterIn(store.rows("absencesHistory"), "UserCompanyId", req.soapValue("companyIds"));
            return Answer.xml(Xml.soap("GetAllUserAbsencesHistory", NS,
                    totalAndRows(page(rows, req.soapValue("currentPage"), req.soapValue("pageSize")), "UserAbsenceHistory")));
        });
        routes.soap(userStates, "urn:ISrvUserStatesGet/GetCompaniesManagementAreas", req -> {
            req.soapSession();
            List<JsonObject> rows = filter(store.rows("managementAreas"), "CompanyId", req.soapValue("companyIds"));
            return Answer.xml(Xml.soap("GetCompaniesManagementAreas", NS, rows(rows, "ManagementAreas")));
        });

        String equipmentGet = BASE + "SrvUserEquipmentGet.svc/soap";
        routes.soap(equipmentGet, "urn:ISrvUserEquipmentGet/GetUserEquipment", req -> {
            Store.Session s = req.soapSession();
            List<JsonObject> rows = since(filter(store.rows("userEquipments"), "CompanyId", String.valueOf(s.companyId())),
                    "LastUpdatedDate", req.soapValue("lastSyncronizationDate"));
            return Answer.xml(Xml.soap("GetUserEquipment", NS, rows(rows, "UserEquipment")));
        });
        routes.soap(equipmentGet, "urn:ISrvUserEquipmentGet/GetUserEquipmentTypes", req -> {
            Store.Session s = req.soapSession();
            List<JsonObject> rows = since(filter(store.rows("userEquipmentTypes"), "CompanyId", String.valueOf(s.companyId())),
                    "LastUpdatedDate", req.soapValue("lastSyncronizationDate"));
            return Answer.xml(Xml.soap("GetUserEquipmentTypes", NS, rows(rows, "UserEquipmentType")));
        });
        routes.soap(equipmentGet, "urn:ISrvUserEquipmentGet/GetUsersEquipmentsUsageHistory", req -> {
            Store.Session s = req.soapSession();
            List<JsonObject> rows = since(filter(store.rows("userEquipmentsUsageHistory"), "CompanyId", String.valueOf(s.companyId())),
                    "ActionDate", req.soapValue("lastSyncronizationDate"));
            String maxRows = req.soapValue("maxRows");
            if (maxRows != null && rows.size() > Integer.parseInt(maxRows)) rows = rows.subList(0, Integer.parseInt(maxRows));
            return Answer.xml(Xml.soap("GetUsersEquipmentsUsageHistory", NS, rows(rows, "UsersEquipmentsUsageHistory")));
        });

        String equipmentSet = BASE + "SrvUserEquipmentSet.svc/soap";
        routes.soap(equipmentSet, "http://tempuri.org/ISrvUserEquipmentSet/SetUserEquipment", req -> {
            Store.Session s = req.soapSession();
            long now = System.currentTimeMillis();
            String idText = req.soapValue("UserEquipmentId");
            JsonObject row = idText == null || Long.parseLong(idText) <= 0 ? null : store.find("userEquipments", "UserEquipmentId", idText);
            String action = row == null ? "I" : "U";
            if (row == null) {
                row = new JsonObject();
                row.addProperty("UserEquipmentId", store.nextId("userEquipments", "UserEquipmentId"));
                row.addProperty("InsertedUserId", s.userId());
                row.addProperty("InsertedDate", now);
                store.insert("userEquipments", row);
            }
            row.addProperty("Action", "U");
            row.addProperty("CompanyId", Integer.parseInt(req.soapValue("CompanyId")));
            row.addProperty("Description", req.soapValue("Description"));
            row.addProperty("SerialNumber", req.soapValue("SerialNumber"));
            row.addProperty("Notes", req.soapValue("Notes"));
            row.addProperty("IsEnabled", Boolean.parseBoolean(req.soapValue("IsEnabled")));
            putInt(row, "UserId", req.soapValue("UserId"));
            putInt(row, "DeviceId", req.soapValue("DeviceId"));
            row.addProperty("AssignorUserId", Integer.parseInt(req.soapValue("assignorUserId")));
            putLong(row, "AssignedDate", req.soapValue("assignedDate"));
            row.addProperty("LastUpdatedUserId", s.userId());
            row.addProperty("LastUpdatedDate", now);
            JsonArray types = new JsonArray();
            for (String t : req.soapValues("int")) types.add(Long.parseLong(t.trim()));
            row.add("UserEquipmentTypeIds", types);
            addUsage(store, row, action, s, now);
            return Answer.xml(Xml.soap("SetUserEquipment", NS, new Xml()
                    .el("UserEquipmentId", row.get("UserEquipmentId").getAsLong())
                    .el("LastUpdatedDate", now).toString()));
        });
        routes.soap(equipmentSet, "http://tempuri.org/ISrvUserEquipmentSet/SetUserEquipmentType", req -> {
            Store.Session s = req.soapSession();
            long now = System.currentTimeMillis();
            String idText = req.soapValue("UserEquipmentTypeId");
            JsonObject row = idText == null || Long.parseLong(idText) <= 0 ? null : store.find("userEquipmentTypes", "UserEquipmentTypeId", idText);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("UserEquipmentTypeId", store.nextId("userEquipmentTypes", "UserEquipmentTypeId"));
                row.addProperty("InsertedUserId", s.userId());
                row.addProperty("InsertedDate", now);
                store.insert("userEquipmentTypes", row);
            }
            row.addProperty("Action", "U");
            row.addProperty("CompanyId", Integer.parseInt(req.soapValue("CompanyId")));
            row.addProperty("Description", req.soapValue("Description"));
            row.addProperty("Notes", req.soapValue("Notes"));
            row.addProperty("IsEnabled", Boolean.parseBoolean(req.soapValue("IsEnabled")));
            row.addProperty("LastUpdatedUserId", s.userId());
            row.addProperty("LastUpdatedDate", now);
            return Answer.xml(Xml.soap("SetUserEquipmentType", NS, fields(row)));
        });
        routes.soap(equipmentSet, "http://tempuri.org/ISrvUserEquipmentSet/DeleteUserEquipment", req -> {
            Store.Session s = req.soapSession();
            JsonObject row = store.find("userEquipments", "UserEquipmentId", req.soapValue("userEquipmentId"));
            if (row != null) {
                long now = System.currentTimeMillis();
                row.addProperty("Action", "D");
                row.addProperty("LastUpdatedDate", now);
                addUsage(store, row, "D", s, now);
            }
            return Answer.xml(Xml.soap("DeleteUserEquipment", NS, String.valueOf(row != null)));
        });
    }

    private static void addUsage(Store store, JsonObject equipment, String actionType, Store.Session s, long now) {
        JsonObject usage = new JsonObject();
        usage.addProperty("UserEquipmentUsageHistoryId", store.nextId("userEquipmentsUsageHistory", "UserEquipmentUsageHistoryId"));
        usage.addProperty("UserEquipmentId", equipment.get("UserEquipmentId").getAsLong());
        usage.addProperty("ActionDate", now);
        usage.addProperty("ActionType", actionType);
        usage.addProperty("ActionUserId", s.userId());
        usage.addProperty("CompanyId", equipment.get("CompanyId").getAsInt());
        for (String f : new String[]{"Description", "SerialNumber", "Notes", "UserId", "DeviceId", "IsEnabled", "AssignedDate", "AssignorUserId"}) {
            if (equipment.has(f)) usage.add(f, equipment.get(f));
        }
        store.insert("userEquipmentsUsageHistory", usage);
    }

    private static void putInt(JsonObject row, String field, String value) {
        if (value != null && !value.isEmpty()) row.addProperty(field, Integer.parseInt(value.trim()));
        else row.remove(field);
    }

    private static void putLong(JsonObject row, String field, String value) {
        if (value != null && !value.isEmpty()) row.addProperty(field, Long.parseLong(value.trim()));
        else row.remove(field);
    }

    /** The rows whose field equals the value; all rows when the value is null. */
    static List<JsonObject> filter(List<JsonObject> rows, String field, String value) {
        if (value == null) return rows;
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject row : rows) {
            if (row.has(field) && row.get(field).getAsString().equals(value.trim())) result.add(row);
        }
        return result;
    }

    /** The rows whose field is one of the comma-separated values; all rows when null. */
    static List<JsonObject> filterIn(List<JsonObject> rows, String field, String values) {
        if (values == null) return rows;
        List<JsonObject> result = new ArrayList<>();
        for (String v : values.split(",")) result.addAll(filter(rows, field, v));
        return result;
    }

    /** The rows whose epoch field is after the given epoch; all rows when null. */
    static List<JsonObject> since(List<JsonObject> rows, String field, String epoch) {
        if (epoch == null || epoch.isEmpty()) return rows;
        long from = Long.parseLong(epoch.trim());
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject row : rows) {
            if (!row.has(field) || row.get(field).getAsLong() > from) result.add(row);
        }
        return result;
    }

    static List<JsonObject> page(List<JsonObject> rows, String currentPage, String pageSize) {
        if (currentPage == null || pageSize == null) return rows;
        int size = Integer.parseInt(pageSize.trim());
        int from = Integer.parseInt(currentPage.trim()) * size;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static String totalAndRows(List<JsonObject> rows, String entry) {
        return new Xml().el("TotalRows", rows.size()).toString() + rows(rows, entry);
    }

    private static String rows(List<JsonObject> rows, String entry) {
        Xml xml = new Xml().open("Rows");
        for (JsonObject row : rows) xml.open(entry).raw(fields(row)).close(entry);
        return xml.close("Rows").toString();
    }

    /** Each property as an element; lists as a list element of entries. */
    static String fields(JsonObject row) {
        Xml xml = new Xml();
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            JsonElement value = e.getValue();
            if (value.isJsonNull()) continue;
            if (value.isJsonArray()) {
                String entry = ENTRIES.containsKey(e.getKey()) ? ENTRIES.get(e.getKey()) : "string";
                xml.open(e.getKey());
                for (JsonElement item : value.getAsJsonArray()) {
                    if (item.isJsonObject()) xml.open(entry).raw(fields(item.getAsJsonObject())).close(entry);
                    else xml.el(entry, ((JsonPrimitive) item).getAsString());
                }
                xml.close(e.getKey());
            } else if (value.isJsonObject()) {
                xml.open(e.getKey()).raw(fields(value.getAsJsonObject())).close(e.getKey());
            } else {
                xml.el(e.getKey(), value.getAsString());
            }
        }
        return xml.toString();
    }
}
