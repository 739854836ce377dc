package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the back-end's user services that the time-attendance app calls: the users a
 * user administers (SrvConfigurationsGet.svc/GetAdministrableUsers), the plannable users
 * (GetCompanyPlanUsersToSynchronize), the user form (SrvConfigurationsSet.svc SetUser, SOAP and
 * GET), teams (SrvGtiTeamSet.svc WriteTeams) and user comments (GetUserComments,
 * InsertUserComment).
 * <p>A user is a row of the "users" table (login, name, company) joined by userId to a
 * "checkpointUsers" row with what the kiosk needs (user type as the character code the app
 * sends, RFID, container, PIN hash, ...). SetUser creates or changes both rows, so a new user
 * appears in GetUsers and in GetAdministrableUsers. The PIN goes out as the app's own hash
 * (SHA-512, Base64) of the seeded PIN, or as the hash the app sent.</p>
 */
public final class CheckpointUsersEndpoints implements EndpointArea {

    static final String CONFIG_GET = "/Quatenus10/QDats/SrvConfigurationsGet.svc";
    static final String CONFIG_SET = "/Quatenus10/QDats/SrvConfigurationsSet.svc";
    static final String TEMPURI = "http://tempuri.org/";

    /** The app's user type codes (QuatenusCheckPointUser.UserType): 'A', 'S', 'M' administer everybody. */
    private static final int ADMIN = 'A';
    private static final int SUPER_USER = 'S';
    private static final int MANAGER = 'M';
    private static final int USER = 'U';

    @Override
    public void register(Routes routes, Store store) {
        // The users the given user administers (all of the company for admins, the teams' users
        // for a team leader, else only the user), filtered by ids, lock and companies; paged.
        routes.path(CONFIG_GET + "/GetAdministrableUsers", req -> {
            Store.Session s = req.session();
            // An unknown (or not yet known to the app, e.g. 0) user id stands for the session's user.
            int adminId = req.qInt("userId", s.userId());
            if (store.find("users", "userId", adminId) == null) adminId = s.userId();
            List<String> filterIds = Req.ids(req.q("filterUserIds"));
            List<String> companies = Req.ids(req.q("companyIds"));
            String locked = req.q("isLocked");
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject u : administrable(store, adminId, s.companyId())) {
                if (!companies.isEmpty() && !companies.contains(u.get("companyId").getAsString())) continue;
                if (!filterIds.isEmpty() && !filterIds.contains(u.get("userId").getAsString())) continue;
                if (locked != null && !locked.isEmpty() && Boolean.parseBoolean(locked) != isLocked(u)) continue;
                users.add(u);
            }
            Xml xml = new Xml().open("ArrayOfUser");
            for (JsonObject u : ReferenceDataEndpoints.page(req, users)) writeUser(store, xml, "User", u);
            return Answer.xml(xml.close("ArrayOfUser").toString());
        });
        // The company's plannable users (paged).
        routes.path(CONFIG_GET + "/GetCompanyPlanUsersToSynchronize", req -> {
            Store.Session s = req.session();
            int companyId = req.qInt("currentCompanyId", s.companyId());
            boolean plannableOnly = Boolean.parseBoolean(req.q("plannableOnly"));
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject u : store.rows("users")) {
                if (u.get("companyId").getAsInt() != companyId) continue;
                if (plannableOnly && !bool(checkpoint(store, u), "isPlannable")) continue;
                users.add(u);
            }
            Xml xml = new Xml().open("ArrayOfPlanUsersToSynchronize");
            for (JsonObject u : ReferenceDataEndpoints.page(req, users)) {
                xml.open("PlanUsersToSynchronize").el("Login", ReferenceDataEndpoints.str(u, "userName"))
                        .el("UserId", u.get("userId").getAsInt()).el("IsLocked", isLocked(u)).close("PlanUsersToSynchronize");
            }
            return Answer.xml(xml.close("ArrayOfPlanUsersToSynchronize").toString());
        });

        // The user form: creates the user (no UserId) or changes it; answers the saved user.
        routes.soap(CONFIG_SET + "/soap", TEMPURI + "ISrvConfigurationsSet/SetUser", req -> {
            req.soapSession();
            String user = req.soapItems("user").get(0);
            String conflict = loginConflict(store, Req.valueIn(user, "Login"), Req.valueIn(user, "UserId"));
            if (conflict != null) {
                return Answer.xml(Xml.soap("SetUser", TEMPURI, new Xml().el("ErrorDescription", conflict).toString()));
            }
            JsonObject row = setUser(store, field -> Req.valueIn(user, field));
            Xml xml = new Xml();
            writeUserFields(store, xml, row);
            return Answer.xml(Xml.soap("SetUser", TEMPURI, xml.toString()));
        });
        // The same through GET, with the user as JSON (PendingUser.toJSONObject).
        routes.path(CONFIG_SET + "/SetUser", req -> {
            req.session();
            JsonObject json = com.google.gson.JsonParser.parseString(req.q("jsonUserData")).getAsJsonObject();
            Fields fields = field -> {
                JsonElement v = json.get(field);
                return v == null || v.isJsonNull() || v.getAsString().isEmpty() ? null : v.getAsString();
            };
            Xml xml = new Xml().open("SetUserResponse");
            String conflict = loginConflict(store, fields.get("Login"), fields.get("UserId"));
            if (conflict != null) {
                return Answer.xml(xml.el("ErrorDescription", conflict).close("SetUserResponse").toString());
            }
            writeUserFields(store, xml, setUser(store, fields));
            return Answer.xml(xml.close("SetUserResponse").toString());
        });

        // Teams: each TeamData creates (no TeamId) or changes a "teams" row.
        routes.soap("/Quatenus10/QDats/SrvGtiTeamSet.svc/soap", "urn:ISrvGtiTeamSet/WriteTeams", req -> {
            req.soapSession();
            Xml xml = new Xml();
            for (String team : req.soapItems("TeamData")) {
                String idText = Req.valueIn(team, "TeamId");
                JsonObject row = idText == null ? null : store.find("teams", "teamId", idText);
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("teamId", store.nextId("teams", "teamId"));
                    row.add("users", new JsonArray());
                    store.insert("teams", row);
                }
                // Only the fields the team carries change (the app leaves out those it has not set).
                if (Req.valueIn(team, "Code") != null) row.addProperty("code", Req.valueIn(team, "Code"));
                if (Req.valueIn(team, "Name") != null) row.addProperty("name", Req.valueIn(team, "Name"));
                row.addProperty("companyId", Integer.parseInt(Req.valueIn(team, "CompanyId")));
                if (Req.valueIn(team, "ResponsibleUserId") != null) putInt(row, "responsibleUserId", Req.valueIn(team, "ResponsibleUserId"));
                if (Req.valueIn(team, "ContainerId") != null) putInt(row, "containerId", Req.valueIn(team, "ContainerId"));
                if (Req.valueIn(team, "Notes") != null) row.addProperty("notes", Req.valueIn(team, "Notes"));
                xml.open("TeamDataResponse").el("Message", "").el("Status", true)
                        .el("Synchronization", orNewUuid(Req.valueIn(team, "Synchronization")))
                        .el("TeamId", row.get("teamId").getAsInt());
                String users = Req.valueIn(team, "Users");
                if (users != null) {
                    JsonArray ids = new JsonArray();
                    xml.open("Users");
                    for (String id : Req.ids(users)) {
                        boolean known = store.find("users", "userId", id) != null;
                        if (known) ids.add(Integer.parseInt(id));
                        xml.open("TeamDataUserResponse").el("Message", known ? "" : "Unknown user.").el("Status", known)
                                .el("UserId", id).close("TeamDataUserResponse");
                    }
                    xml.close("Users");
                    row.add("users", ids);
                }
                String devices = Req.valueIn(team, "Devices");
                if (devices != null) {
                    JsonArray ids = new JsonArray();
                    xml.open("Devices");
                    for (String id : Req.ids(devices)) {
                        boolean known = store.find("devices", "deviceId", id) != null;
                        if (known) ids.add(Integer.parseInt(id));
                        xml.open("TeamDataDeviceResponse").el("Message", known ? "" : "Unknown device.").el("Status", known)
                                .el("DeviceId", id).close("TeamDataDeviceResponse");
                    }
                    xml.close("Devices");
                    row.add("devices", ids);
                }
                xml.close("TeamDataResponse");
            }
            return Answer.xml(Xml.soap("WriteTeams", TEMPURI, xml.toString()));
        });

        // Comments about a user, newest first.
        routes.path(CONFIG_GET + "/GetUserComments", req -> {
            req.session();
            String userId = req.q("userId");
            List<JsonObject> comments = new ArrayList<>();
            for (JsonObject c : store.rows("userComments")) {
                if (userId == null || userId.isEmpty() || userId.equals(c.get("userId").getAsString())) comments.add(0, c);
            }
            Xml xml = new Xml().open("ArrayOfUserComment");
            for (JsonObject c : comments) {
                JsonObject author = store.find("users", "userId", c.get("lastUpdatedUserId").getAsInt());
                xml.open("UserComment").el("UserCommentId", c.get("userCommentId").getAsLong())
                        .el("UserId", c.get("userId").getAsLong()).el("UserCommentText", ReferenceDataEndpoints.str(c, "text"))
                        .el("LastUpdatedUser", author == null ? null : ReferenceDataEndpoints.str(author, "displayName"))
                        .el("LastUpdatedUserId", c.get("lastUpdatedUserId").getAsLong())
                        .el("UserCommentDateAsEpoch", c.get("commentEpochSeconds").getAsLong())
                        .el("LastUpdatedDateEpoch", c.get("lastUpdatedEpochSeconds").getAsLong()).close("UserComment");
            }
            return Answer.xml(xml.close("ArrayOfUserComment").toString());
        });
        routes.soap(CONFIG_SET + "/soap", TEMPURI + "ISrvConfigurationsSet/InsertUserComment", req -> {
            Store.Session s = req.soapSession();
            String userId = req.soapValue("userId");
            if (userId == null || store.find("users", "userId", userId) == null) {
                return Answer.xml(Xml.soap("InsertUserComment", TEMPURI,
                        new Xml().el("Details", "Unknown user.").el("Result", "Error").toString()));
            }
            JsonObject row = new JsonObject();
            int id = store.nextId("userComments", "userCommentId");
            row.addProperty("userCommentId", id);
            row.addProperty("userId", Integer.parseInt(userId));
            row.addProperty("text", req.soapValue("commentText"));
            String date = req.soapValue("commentDate");
            long now = System.currentTimeMillis() / 1000;
            row.addProperty("commentEpochSeconds", date == null ? now : Long.parseLong(date));
            String requester = req.soapValue("requestUserId");
            row.addProperty("lastUpdatedUserId", requester == null || Integer.parseInt(requester) < 0 ? s.userId() : Integer.parseInt(requester));
            row.addProperty("lastUpdatedEpochSeconds", now);
            store.insert("userComments", row);
            return Answer.xml(Xml.soap("InsertUserComment", TEMPURI,
                    new Xml().el("Details", id).el("Result", "Success").toString()));
        });
    }

    /** Reads one field of the posted user by its SetUser element name. */
    private interface Fields {
        String get(String name);
    }

    /** Why the login cannot be given to the user (another user has it), or null. */
    private static String loginConflict(Store store, String login, String userId) {
        JsonObject other = login == null ? null : store.userByName(login);
        return other != null && !other.get("userId").getAsString().equals(userId) ? "The login " + login + " is already in use." : null;
    }

    /** Creates or changes the user and its checkpoint row from the posted fields. */
    private static JsonObject setUser(Store store, Fields f) {
        String idText = f.get("UserId");
        JsonObject user = idText == null || Integer.parseInt(idText) < 0 ? null : store.find("users", "userId", idText);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("userId", store.nextId("users", "userId"));
            // The form sets no password: the new user gets one nobody knows until it is reset.
            user.addProperty("password", UUID.randomUUID().toString());
            store.insert("users", user);
        }
        int userId = user.get("userId").getAsInt();
        JsonObject cp = store.find("checkpointUsers", "userId", userId);
        if (cp == null) {
            cp = new JsonObject();
            cp.addProperty("userId", userId);
            store.insert("checkpointUsers", cp);
        }
        user.addProperty("userName", f.get("Login"));
        user.addProperty("displayName", f.get("Name"));
        user.addProperty("companyId", Integer.parseInt(f.get("CompanyId")));
        user.addProperty("email", f.get("Email"));
        user.addProperty("mobilePhone", f.get("MobilePhoneNumber"));
        user.addProperty("employeeNumber", f.get("EmployeeNumber"));
        user.addProperty("locked", !(f.get("Enabled") == null || Boolean.parseBoolean(f.get("Enabled"))));
        if (!user.has("userType")) user.addProperty("userType", 1);
        String type = f.get("UserType");
        cp.addProperty("userType", type == null ? USER : typeCode(type));
        if (f.get("Pin") != null) cp.addProperty("pinHash", f.get("Pin"));
        cp.addProperty("rfid", f.get("Rfid"));
        putInt(cp, "containerId", f.get("ContainerId"));
        cp.addProperty("department", f.get("Department"));
        cp.addProperty("notes", f.get("Notes"));
        cp.addProperty("telephoneNumber", f.get("PhoneNumber"));
        putInt(cp, "mobileNetworkId", f.get("MobileNetworkId"));
        putLong(cp, "loginValidityStart", f.get("LoginValidityStart"));
        putLong(cp, "loginValidityFinish", f.get("LoginValidityFinish"));
        cp.addProperty("isPlannable", Boolean.parseBoolean(f.get("IsPlannable")));
        cp.addProperty("nationalDocumentNumber", f.get("NationalDocumentNumber"));
        cp.addProperty("nationalDocumentType", f.get("NationalDocumentType"));
        putInt(cp, "nationalityCountryId", f.get("NationalityCountryId"));
        cp.addProperty("category", f.get("Category"));
        if (f.get("Photo") != null) {
            cp.addProperty("photo", f.get("Photo"));
            if (findImage(store, userId) == null) {
                JsonObject image = new JsonObject();
                image.addProperty("type", "user");
                image.addProperty("objectId", userId);
                image.addProperty("color", "#78909C");
                store.insert("images", image);
            }
        }
        return user;
    }

    /** The users the user administers: everybody of the company for admins and managers. */
    static List<JsonObject> administrable(Store store, int adminId, int companyId) {
        List<JsonObject> result = new ArrayList<>();
        JsonObject admin = store.find("users", "userId", adminId);
        int type = admin == null ? USER : userType(store, admin);
        List<Integer> led = new ArrayList<>();
        for (JsonObject t : store.rows("teams")) {
            if (t.has("responsibleUserId") && !t.get("responsibleUserId").isJsonNull() && t.get("responsibleUserId").getAsInt() == adminId) {
                for (JsonElement u : t.getAsJsonArray("users")) led.add(u.getAsInt());
            }
        }
        for (JsonObject u : store.rows("users")) {
            int id = u.get("userId").getAsInt();
            if (type == ADMIN || type == SUPER_USER || type == MANAGER) {
                if (admin == null || u.get("companyId").getAsInt() == admin.get("companyId").getAsInt()) result.add(u);
            } else if (id == adminId || led.contains(id)) {
                result.add(u);
            }
        }
        return result;
    }

    private static void writeUser(Store store, Xml xml, String element, JsonObject u) throws Exception {
        xml.open(element);
        writeUserFields(store, xml, u);
        xml.close(element);
    }

    private static void writeUserFields(Store store, Xml xml, JsonObject u) throws Exception {
        JsonObject cp = checkpoint(store, u);
        String pinHash = ReferenceDataEndpoints.str(cp, "pinHash");
        if (pinHash == null && u.has("pin")) pinHash = pinHash(u.get("pin").getAsString());
        JsonObject container = cp.has("containerId") ? findNode(store.table("containerTree"), cp.get("containerId").getAsInt()) : null;
        JsonObject country = cp.has("nationalityCountryId") ? store.find("countries", "countryId", cp.get("nationalityCountryId").getAsInt()) : null;
        xml.el("Name", ReferenceDataEndpoints.str(u, "displayName")).el("UserId", u.get("userId").getAsInt())
                .el("CompanyId", u.get("companyId").getAsInt()).el("SecurityPin", pinHash)
                .el("Rfid", ReferenceDataEndpoints.str(cp, "rfid")).el("UserType", userType(store, u))
                .el("ContainerId", ReferenceDataEndpoints.str(cp, "containerId"))
                .el("Container", container == null ? null : ReferenceDataEndpoints.str(container, "name"))
                .el("Email", ReferenceDataEndpoints.str(u, "email")).el("IsLocked", isLocked(u))
                .el("Login", ReferenceDataEndpoints.str(u, "userName"))
                .el("MobilePhoneNumber", ReferenceDataEndpoints.str(u, "mobilePhone"))
                .el("MobilePhoneNumberNetworkId", ReferenceDataEndpoints.str(cp, "mobileNetworkId"))
                .el("Department", ReferenceDataEndpoints.str(cp, "department"))
                .el("LoginValidityStartDateEpoch", ReferenceDataEndpoints.str(cp, "loginValidityStart"))
                .el("LoginValidityFinishDateEpoch", ReferenceDataEndpoints.str(cp, "loginValidityFinish"))
                .el("Notes", ReferenceDataEndpoints.str(cp, "notes"))
                .el("TelephoneNumber", ReferenceDataEndpoints.str(cp, "telephoneNumber"))
                .el("HasPhoto", findImage(store, u.get("userId").getAsInt()) != null)
                .el("IsPlannable", bool(cp, "isPlannable"))
                .el("EmployeeNumber", ReferenceDataEndpoints.str(u, "employeeNumber"))
                .el("NationalDocumentNumber", ReferenceDataEndpoints.str(cp, "nationalDocumentNumber"))
                .el("NationalDocumentType", ReferenceDataEndpoints.str(cp, "nationalDocumentType"))
                .el("NationalityCountryId", ReferenceDataEndpoints.str(cp, "nationalityCountryId"))
                .el("NationalityCountryName", country == null ? null : ReferenceDataEndpoints.str(country, "name"))
                .el("Category", ReferenceDataEndpoints.str(cp, "category"));
    }

    /** The checkpoint row of a user (an empty one when the user has none). */
    static JsonObject checkpoint(Store store, JsonObject user) {
        JsonObject cp = store.find("checkpointUsers", "userId", user.get("userId").getAsInt());
        return cp == null ? new JsonObject() : cp;
    }

    /** The app's user type code of the user: its checkpoint row's, else a plain user. */
    static int userType(Store store, JsonObject user) {
        JsonObject cp = checkpoint(store, user);
        return cp.has("userType") ? cp.get("userType").getAsInt() : USER;
    }

    /** The user's name as the app shows it. */
    static String userName(Store store, int userId) {
        JsonObject u = store.find("users", "userId", userId);
        return u == null ? null : ReferenceDataEndpoints.str(u, "displayName");
    }

    static String userLogin(Store store, int userId) {
        JsonObject u = store.find("users", "userId", userId);
        return u == null ? null : ReferenceDataEndpoints.str(u, "userName");
    }

    /** The app's PIN hash: SHA-512 of the PIN, Base64 without line breaks. */
    static String pinHash(String pin) throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-512");
        return Base64.getEncoder().encodeToString(sha.digest(pin.getBytes(StandardCharsets.UTF_8)));
    }

    /** The type code from the SOAP form (its number, "65") or the JSON form (its letter, "A"). */
    private static int typeCode(String type) {
        try {
            return Integer.parseInt(type.trim());
        } catch (NumberFormatException e) {
            return type.trim().charAt(0);
        }
    }

    private static boolean isLocked(JsonObject u) {
        return u.has("locked") && u.get("locked").getAsBoolean();
    }

    private static boolean bool(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsBoolean();
    }

    private static JsonObject findImage(Store store, int userId) {
        for (JsonObject row : store.rows("images")) {
            if (row.get("type").getAsString().equalsIgnoreCase("user") && row.get("objectId").getAsInt() == userId) return row;
        }
        return null;
    }

    private static JsonObject findNode(JsonArray nodes, int nodeId) {
        for (JsonElement e : nodes) {
            JsonObject node = e.getAsJsonObject();
            if (node.get("nodeId").getAsInt() == nodeId) return node;
            if (node.has("children")) {
                JsonObject found = findNode(node.getAsJsonArray("children"), nodeId);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String orNewUuid(String uuid) {
        return uuid != null ? uuid : UUID.randomUUID().toString();
    }

    static void putInt(JsonObject row, String field, String value) {
        if (value != null && !value.isEmpty()) row.addProperty(field, Integer.parseInt(value.trim()));
        else row.remove(field);
    }

    static void putLong(JsonObject row, String field, String value) {
        if (value != null && !value.isEmpty()) row.addProperty(field, Long.parseLong(value.trim()));
        else row.remove(field);
    }
}
