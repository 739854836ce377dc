package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the back-end's role services (SrvSecurityGet.svc): the roles of a device (by its
 * identifier, no token) and of a user (with a session token). Roles are the store's "roles" rows:
 * {"roleId", "code", "description", "enabled", "type": "D"|"U", "deviceImei" or "userId",
 * "services": [{"roleServiceId", "code", "description", "enabled", "contentType", "version",
 * "arguments"}]}. They are written in the compact form the app's GetDeviceRolesPostXMLHandler
 * reads: a Role with its columns a..i and its services under h/rs with columns a..m; chars go as
 * their codes.
 */
public final class RolesEndpoints implements EndpointArea {

    static final String SECURITY_GET = "/Quatenus10/QDats/SrvSecurityGet.svc/soap";
    static final String NS = "http://tempuri.org/";

    @Override
    public void register(Routes routes, Store store) {
        routes.soap(SECURITY_GET, "urn:ISrvSecurityGet/GetDeviceRolesPost", req -> {
            String imei = req.soapValue("deviceIdentifier");
            JsonObject device = store.deviceByImei(imei);
            Xml xml = new Xml();
            if (device != null) xml.el("DeviceId", device.get("deviceId").getAsInt());
            xml.open("Roles");
            for (JsonObject role : store.rows("roles")) {
                if ("D".equals(str(role, "type")) && imei != null && imei.equalsIgnoreCase(str(role, "deviceImei"))) {
                    xml.raw(role(role));
                }
            }
            return Answer.xml(Xml.soap("GetDeviceRolesPost", NS, xml.close("Roles").toString()));
        });
        routes.soap(SECURITY_GET, "urn:ISrvSecurityGet/GetUserRolesPost", req -> {
            req.soapSession();
            String userId = req.soapValue("userId");
            Xml xml = new Xml().open("Roles");
            for (JsonObject role : store.rows("roles")) {
                if ("U".equals(str(role, "type")) && userId != null && userId.equals(str(role, "userId"))) {
                    xml.raw(role(role));
                }
            }
            return Answer.xml(Xml.soap("GetUserRolesPost", NS, xml.close("Roles").toString()));
        });
    }

    private static String role(JsonObject role) {
        Xml xml = new Xml().open("Role")
                .el("a", role.get("roleId").getAsInt())
                .el("b", str(role, "code"))
                .el("c", str(role, "description"))
                .el("d", !role.has("enabled") || role.get("enabled").getAsBoolean())
                .el("g", charCode(str(role, "type")))
                .el("i", charCode(role.has("action") ? str(role, "action") : "I"))
                .open("h");
        JsonArray services = role.has("services") ? role.getAsJsonArray("services") : new JsonArray();
        for (JsonElement e : services) {
            JsonObject s = e.getAsJsonObject();
            xml.open("rs")
                    .el("a", s.get("roleServiceId").getAsInt())
                    .el("b", str(s, "code"))
                    .el("c", str(s, "description"))
                    .el("d", charCode(s.has("type") ? str(s, "type") : str(role, "type")))
                    .el("e", !s.has("enabled") || s.get("enabled").getAsBoolean())
                    .el("h", charCode(str(s, "contentType")))
                    .el("i", str(s, "version"))
                    .el("m", str(s, "arguments"))
                    .close("rs");
        }
        return xml.close("h").close("Role").toString();
    }

    /** A char is serialized by its code, e.g. "D" is written 68. */
    private static Integer charCode(String value) {
        return value == null || value.isEmpty() ? null : (int) value.charAt(0);
    }

    static String str(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : null;
    }
}
