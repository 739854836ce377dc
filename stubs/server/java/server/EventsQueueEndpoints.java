package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the back-end's location/event intake (LocationSet), which the events queue posts
 * to: a multipart form with the device id ("id"), the payload version ("pv") and the payload
 * ("pl", URL-safe Base64 of a gzipped JSON array of events). Every event is kept in the store's
 * "locationEvents" table with the device id, and the answer is a JSON array with one code per
 * event, 1 meaning accepted. An event without a time ("time") is refused with code 0.
 */
public final class EventsQueueEndpoints implements EndpointArea {

    static final String LOCATION_SET = "/Quatenus10/QDats/LocationSet";

    @Override
    public void register(Routes routes, Store store) {
        routes.path(LOCATION_SET, req -> {
            String id = text(DigitalObjectEndpoints.multipartPart(req, "id"));
            String version = text(DigitalObjectEndpoints.multipartPart(req, "pv"));
            String payload = text(DigitalObjectEndpoints.multipartPart(req, "pl"));
            if (id == null || payload == null) {
                return Answer.status(400, "The id and pl parts are required.");
            }
            JsonArray events = JsonParser.parseString(gunzip(Base64.getUrlDecoder().decode(payload.trim()))).getAsJsonArray();
            JsonArray codes = new JsonArray();
            for (JsonElement e : events) {
                JsonObject event = e.getAsJsonObject();
                if (!event.has("time")) {
                    codes.add(0);
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("imei", id);
                row.addProperty("qid", req.q("qid"));
                row.addProperty("payloadVersion", version);
                row.add("event", event);
                store.insert("locationEvents", row);
                codes.add(1);
            }
            return Answer.json(codes.toString());
        });
    }

    private static String text(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    private static String gunzip(byte[] bytes) throws java.io.IOException {
        try (InputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(bytes))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
