package server;

import com.google.gson.JsonObject;

/**
 * Stand-in for the back-end's configuration services (SrvConfigurationsGet.svc and
 * SrvConfigurationsSet.svc): sessions, user preferences, server settings and the cloud settings
 * of users, companies and the whole back-end. Settings are kept in the store tables
 * userSettings, userCompanySettings, companySettings and globalSettings.
 */
public final class ConfigurationEndpoints implements EndpointArea {

    static final String GET = "/Quatenus10/QDats/SrvConfigurationsGet.svc";
    static final String SET = "/Quatenus10/QDats/SrvConfigurationsSet.svc";
    static final String SERIALIZATION_NS = "http://schemas.microsoft.com/2003/10/Serialization/";

    @Override
    public void register(Routes routes, Store store) {
        routes.path(GET + "/LoginForMobileApplication", req -> {
            Store.Session s = req.session();
            JsonObject login = new JsonObject();
            int id = store.nextId("userLogins", "userLoginHistoryId");
            login.addProperty("userLoginHistoryId", id);
            login.addProperty("userId", s.userId());
            login.addProperty("applicationVersion", req.q("applicationVersion"));
            login.addProperty("loginEpochUtc", System.currentTimeMillis());
            store.insert("userLogins", login);
            return Answer.xml("<int xmlns=\"" + SERIALIZATION_NS + "\">" + id + "</int>");
        });
        routes.path(GET + "/LogoutForMobileApplication", req -> {
            req.session();
            JsonObject login = store.find("userLogins", "userLoginHistoryId", req.q("userLoginHistoryId"));
            if (login != null) login.addProperty("logoutEpochUtc", System.currentTimeMillis());
            return Answer.xml("<boolean xmlns=\"" + SERIALIZATION_NS + "\">" + (login != null) + "</boolean>");
        });
        routes.path(GET + "/GetUserPreferences", req -> {
            Store.Session s = req.session();
            return Answer.xml(userPreferences(store, s.user));
        });
        routes.soap(GET + "/soap", "urn:ISrvConfigurationsGet/GetUserPreferences", req -> {
            Store.Session s = req.soapSession();
            return Answer.xml(Xml.soap("GetUserPreferences", "urn:ISrvConfigurationsGet", userPreferences(store, s.user)));
        });
        routes.path(GET + "/GetQuatenusServerSettings", req -> {
            req.session();
            JsonObject settings = store.company().getAsJsonObject("serverSettings");
            return Answer.xml(new Xml().open("ServerSettings")
                    .el("QuatenusGtiImagesFilePath", settings.get("imagesFilePath").getAsString())
                    .el("QuatenusPrimaryCommServer", settings.get("primaryCommServer").getAsString())
                    .el("QuatenusPrimaryCommServerPortNumber", settings.get("primaryCommServerPort").getAsInt())
                    .el("QuatenusSecondaryCommServer", settings.get("secondaryCommServer").getAsString())
                    .el("QuatenusSecondaryCommServerPortNumber", settings.get("secondaryCommServerPort").getAsInt())
                    .close("ServerSettings").toString());
        });
        routes.path(GET + "/GetQuatenusGtiImagesFilePathForMobileUser", req -> {
            req.session();
            String path = store.company().getAsJsonObject("serverSettings").get("imagesFilePath").getAsString();
            return Answer.xml("<string xmlns=\"" + SERIALIZATION_NS + "\">" + Xml.escape(path) + "</string>");
        });

        // Cloud settings: reads
        routes.soap(GET + "/soap", "urn:ISrvConfigurationsGet/PostUserSettings", req -> {
            Store.Session s = req.soapSession();
            Xml xml = new Xml();
            for (JsonObject row : store.rows("userSettings")) {
                if (row.get("userId").getAsInt() == s.userId() && matches(req, row)) {
                    setting(xml.open("UserSetting").el("CompanyId", s.companyId()), row, req).close("UserSetting");
                }
            }
            return Answer.xml(Xml.soap("PostUserSettings", "urn:ISrvConfigurationsGet", xml.toString()));
        });
        routes.soap(GET + "/soap", "urn:ISrvConfigurationsGet/PostUserCompanySettings", req -> {
            Store.Session s = req.soapSession();
            Xml xml = new Xml();
            for (JsonObject row : store.rows("userCompanySettings")) {
                if (row.get("userId").getAsInt() == s.userId() && inCompanies(req, row) && matches(req, row)) {
                    setting(xml.open("UserCompanySetting").el("CompanyId", row.get("companyId").getAsInt()), row, req).close("UserCompanySetting");
                }
            }
            return Answer.xml(Xml.soap("PostUserCompanySettings", "urn:ISrvConfigurationsGet", xml.toString()));
        });
        routes.soap(GET + "/soap", "urn:ISrvConfigurationsGet/PostCompanySettings", req -> {
            req.soapSession();
            Xml xml = new Xml();
            for (JsonObject row : store.rows("companySettings")) {
                if (inCompanies(req, row) && matches(req, row)) {
                    setting(xml.open("CompanySetting").el("CompanyId", row.get("companyId").getAsInt()), row, req).close("CompanySetting");
                }
            }
            return Answer.xml(Xml.soap("PostCompanySettings", "urn:ISrvConfigurationsGet", xml.toString()));
        });
        routes.soap(GET + "/soap", "urn:ISrvConfigurationsGet/PostGlobalSettings", req -> {
            req.soapSession();
            Xml xml = new Xml();
            for (JsonObject row : store.rows("globalSettings")) {
                if (matches(req, row)) {
                    xml.open("GlobalSettings").el("GlobalSettingId", row.get("globalSettingId").getAsInt())
                            .el("SettingCode", row.get("settingCode").getAsString());
                    if (!"false".equalsIgnoreCase(req.soapValue("readSettingsData"))) {
                        xml.el("SettingData", row.get("settingData").getAsString());
                    }
                    xml.el("InsertedDateUTC", row.get("updated").getAsString()).el("LastUpdatedDateUTC", row.get("updated").getAsString())
                            .close("GlobalSettings");
                }
            }
            return Answer.xml(Xml.soap("PostGlobalSettings", "urn:ISrvConfigurationsGet", xml.toString()));
        });

        // Cloud settings: writes
        routes.soap(SET + "/soap", "http://tempuri.org/ISrvConfigurationsSet/SetUserSettingForMobileApplications", req -> {
            Store.Session s = req.soapSession();
            write(store, "userSettings", key("userId", s.userId()), req.soapValue("settingCode"), req.soapValue("settingData"));
            return Answer.xml(Xml.soap("SetUserSettingForMobileApplications", "http://tempuri.org/", "true"));
        });
        routes.soap(SET + "/soap", "http://tempuri.org/ISrvConfigurationsSet/SetUserCompanySetting", req -> {
            Store.Session s = req.soapSession();
            JsonObject key = key("userId", s.userId());
            key.addProperty("companyId", Integer.parseInt(req.soapValue("companyId")));
            write(store, "userCompanySettings", key, req.soapValue("settingCode"), req.soapValue("settingData"));
            return Answer.xml(Xml.soap("SetUserCompanySetting", "http://tempuri.org/", "true"));
        });
        routes.soap(SET + "/soap", "http://tempuri.org/ISrvConfigurationsSet/SetCompanySetting", req -> {
            req.soapSession();
            write(store, "companySettings", key("companyId", Integer.parseInt(req.soapValue("companyId"))),
                    req.soapValue("companySettingCode"), req.soapValue("setting"));
            return Answer.xml(Xml.soap("SetCompanySetting", "http://tempuri.org/", "true"));
        });
    }

    static String userPreferences(Store store, JsonObject user) {
        JsonObject company = store.company();
        return new Xml().open("UserPreferences")
                .el("CompanyId", user.get("companyId").getAsInt())
                .el("CurrencyId", company.get("currencyId").getAsInt())
                .el("LocaleId", user.has("localeId") ? user.get("localeId").getAsInt() : company.get("localeId").getAsInt())
                .el("TimeZoneId", company.get("timeZoneId").getAsString())
                .el("UserId", user.get("userId").getAsInt())
                .close("UserPreferences").toString();
    }

    private static JsonObject key(String field, int value) {
        JsonObject key = new JsonObject();
        key.addProperty(field, value);
        return key;
    }

    /** The settingCodes (exact code) and filter (part of the code) of a settings read. */
    private static boolean matches(Req req, JsonObject row) {
        String code = row.get("settingCode").getAsString();
        String codes = req.soapValue("settingCodes");
        String filter = req.soapValue("filter");
        if (codes != null && !codes.isEmpty()) {
            boolean found = false;
            for (String c : codes.split(",")) found |= c.trim().equalsIgnoreCase(code);
            if (!found) return false;
        }
        return filter == null || filter.isEmpty() || code.toLowerCase().contains(filter.toLowerCase());
    }

    private static boolean inCompanies(Req req, JsonObject row) {
        String ids = req.soapValue("companyIds");
        if (ids == null || ids.isEmpty()) return true;
        for (String id : ids.split(",")) {
            if (id.trim().equals(row.get("companyId").getAsString())) return true;
        }
        return false;
    }

    private static Xml setting(Xml xml, JsonObject row, Req req) {
        xml.el("SettingCode", row.get("settingCode").getAsString());
        if (!"false".equalsIgnoreCase(req.soapValue("readSettingsData"))) {
            xml.el("SettingData", row.get("settingData").getAsString());
        }
        return xml.el("LastUpdatedDateAsEpoch", row.get("lastUpdatedEpochSeconds").getAsLong());
    }

    /** Inserts or replaces the setting with this key and code. */
    private static void write(Store store, String table, JsonObject key, String code, String data) {
        synchronized (store) {
            JsonObject found = null;
            for (JsonObject row : store.rows(table)) {
                boolean same = row.get("settingCode").getAsString().equalsIgnoreCase(code);
                for (String k : key.keySet()) same &= row.get(k).getAsString().equals(key.get(k).getAsString());
                if (same) found = row;
            }
            if (found == null) {
                found = key.deepCopy();
                found.addProperty("settingCode", code);
                store.insert(table, found);
            }
            found.addProperty("settingData", data == null ? "" : data);
            found.addProperty("lastUpdatedEpochSeconds", System.currentTimeMillis() / 1000);
        }
    }
}
