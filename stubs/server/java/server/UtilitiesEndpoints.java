package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the back-end's utilities service (SrvUtilitiesGet.svc): server clock and time
 * zones.
 */
public final class UtilitiesEndpoints implements EndpointArea {

    static final String UTILITIES = "/Quatenus10/QDats/SrvUtilitiesGet.svc";

    @Override
    public void register(Routes routes, Store store) {
        routes.path(UTILITIES + "/GetDatabaseUtcDateTimeFixedFormat", req -> {
            req.session();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return Answer.xml(new Xml().open("ServerDates").el("UtcDateTime", format.format(new Date())).close("ServerDates").toString());
        });
        routes.path(UTILITIES + "/GetDatabaseUtcDateTimeEpochFormat", req -> {
            req.session();
            return Answer.xml("<long xmlns=\"" + ConfigurationEndpoints.SERIALIZATION_NS + "\">"
                    + (System.currentTimeMillis() / 1000) + "</long>");
        });
        routes.path(UTILITIES + "/GetTimeZones", req -> {
            req.session();
            Xml xml = new Xml().open("ArrayOfQTimeZone");
            for (JsonObject tz : store.rows("timeZones")) {
                xml.open("QTimeZone").el("DisplayName", tz.get("displayName").getAsString()).el("Id", tz.get("id").getAsString()).close("QTimeZone");
            }
            return Answer.xml(xml.close("ArrayOfQTimeZone").toString());
        });
    }
}
