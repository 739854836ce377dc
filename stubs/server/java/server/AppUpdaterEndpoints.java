package server;

import com.google.gson.JsonObject;

import java.util.Base64;

/**
 * Stand-in for the back-end's app updater (SrvQuatenusMXAppUpdater.aspx): from the "appVersions"
 * table (appName, versionCode, apkBase64) it answers a query (isquery=true) with "True;&lt;latest
 * version&gt;" when the app's current version is older, else "False;&lt;latest version&gt;", and a
 * download (isquery=false) with the latest apk.
 */
public final class AppUpdaterEndpoints implements EndpointArea {

    @Override
    public void register(Routes routes, Store store) {
        routes.path("/Quatenus10/QDats/SrvQuatenusMXAppUpdater.aspx", req -> {
            JsonObject latest = store.find("appVersions", "appName", req.q("appname"));
            if (latest == null) return Answer.text("False;");
            int version = latest.get("versionCode").getAsInt();
            if ("true".equalsIgnoreCase(req.q("isquery"))) {
                return Answer.text((version > req.qInt("appcurrentversion", 0) ? "True;" : "False;") + version);
            }
            return Answer.bytes("application/vnd.android.package-archive",
                    Base64.getDecoder().decode(latest.get("apkBase64").getAsString()));
        });
    }
}
