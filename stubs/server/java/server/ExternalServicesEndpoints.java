package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the outside services the app names: the weather service (free/v2/weather.ashx and
 * free/v1/search.ashx) and the reverse geocoding service (maps/api/geocode/xml). Plain http calls
 * reach it through the JVM's HTTP proxy setting (http.proxyHost/http.proxyPort pointing at this
 * server), so the named host is never called. Forecasts and places are the store's
 * "weatherLocations" rows (each with its "forecast" days), addresses its "addresses" rows; the
 * nearest one to the asked coordinates answers.
 */
public final class ExternalServicesEndpoints implements EndpointArea {

    @Override
    public void register(Routes routes, Store store) {
        // Unlike the public weather service, which requires a key parameter, this stub asks for no
        // key and reads only q, num_of_days and lang.
        routes.path("/free/v2/weather.ashx", req -> {
            JsonObject place = nearest(store, req.q("q"));
            Xml xml = new Xml().open("data");
            if (place == null) return Answer.xml(xml.open("error").el("msg", "Unable to find any matching weather location to the query submitted!").close("error").close("data").toString());
            location(xml.open("nearest_area"), place).close("nearest_area");
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            day.setTimeZone(TimeZone.getTimeZone("UTC"));
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            int days = req.qInt("num_of_days", 1);
            String lang = req.q("lang");
            for (int i = 0; i < days && i < place.getAsJsonArray("forecast").size(); i++) {
                JsonObject f = place.getAsJsonArray("forecast").get(i).getAsJsonObject();
                xml.open("weather").el("date", day.format(calendar.getTime()))
                        .el("maxtempC", f.get("maxC").getAsInt()).el("maxtempF", f.get("maxC").getAsInt() * 9 / 5 + 32)
                        .el("mintempC", f.get("minC").getAsInt()).el("mintempF", f.get("minC").getAsInt() * 9 / 5 + 32)
                        .el("windspeedKmph", f.get("windKmph").getAsInt()).el("windspeedMiles", f.get("windKmph").getAsInt() * 621 / 1000)
                        .el("winddir16Point", f.get("windDir").getAsString()).el("winddirection", f.get("windDir").getAsString())
                        .el("winddirDegree", f.get("windDegree").getAsInt()).el("weatherCode", f.get("code").getAsInt())
                        .el("weatherDesc", f.get("description").getAsString());
                if (lang != null && !lang.isEmpty() && f.has("description_" + lang)) {
                    xml.el("lang_" + lang, f.get("description_" + lang).getAsString());
                }
                xml.el("precipMM", f.get("precipMM").getAsDouble()).close("weather");
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            return Answer.xml(xml.close("data").toString());
        });
        // Unlike the public geocoding service, which needs an API key and can answer several
        // results, this stub needs no key, reads no query parameter but latlng, and answers at
        // most one result: the nearest "addresses" row, however far away it is.
        routes.path("/maps/api/geocode/xml", req -> {
            Xml xml = new Xml().open("GeocodeResponse");
            JsonObject address = nearestIn(store, "addresses", req.q("latlng"));
            if (address == null) return Answer.xml(xml.el("status", "ZERO_RESULTS").close("GeocodeResponse").toString());
            xml.el("status", "OK").open("result").el("type", "street_address")
                    .el("formatted_address", address.get("formattedAddress").getAsString())
                    .el("place_id", address.get("placeId").getAsString());
            for (com.google.gson.JsonElement c : address.getAsJsonArray("components")) {
                JsonObject component = c.getAsJsonObject();
                xml.open("address_component").el("long_name", component.get("longName").getAsString())
                        .el("short_name", component.get("shortName").getAsString()).el("type", component.get("type").getAsString())
                        .close("address_component");
            }
            double lat = address.get("latitude").getAsDouble();
            double lng = address.get("longitude").getAsDouble();
            // Here location_type is always ROOFTOP and the viewport is a fixed 0.001 degrees each
            // way around the point, whereas the public service sets both for each result.
            xml.open("geometry").open("location").el("lat", lat).el("lng", lng).close("location").el("location_type", "ROOFTOP")
                    .open("viewport").open("southwest").el("lat", lat - 0.001).el("lng", lng - 0.001).close("southwest")
                    .open("northeast").el("lat", lat + 0.001).el("lng", lng + 0.001).close("northeast").close("viewport")
                    .close("geometry").close("result");
            return Answer.xml(xml.close("GeocodeResponse").toString());
        });
        routes.path("/free/v1/search.ashx", req -> {
            JsonObject place = nearest(store, req.q("q"));
            Xml xml = new Xml().open("search_api");
            if (place != null) location(xml.open("result"), place).close("result");
            return Answer.xml(xml.close("search_api").toString());
        });
    }

    private static Xml location(Xml xml, JsonObject place) {
        return xml.el("areaName", place.get("areaName").getAsString()).el("country", place.get("country").getAsString())
                .el("region", place.get("region").getAsString()).el("latitude", place.get("latitude").getAsDouble())
                .el("longitude", place.get("longitude").getAsDouble());
    }

    /** The row of the table nearest to "lat,lon". */
    private static JsonObject nearestIn(Store store, String table, String query) {
        if (query == null || query.split(",").length != 2) return null;
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonObject row : store.rows(table)) {
            double dLat = Double.parseDouble(query.split(",")[0].trim()) - row.get("latitude").getAsDouble();
            double dLon = Double.parseDouble(query.split(",")[1].trim()) - row.get("longitude").getAsDouble();
            if (dLat * dLat + dLon * dLon < bestDistance) {
                bestDistance = dLat * dLat + dLon * dLon;
                best = row;
            }
        }
        return best;
    }

    /** The place nearest to "lat,lon", or the place whose area name is the query. */
    private static JsonObject nearest(Store store, String query) {
        if (query == null) return null;
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        String[] parts = query.split(",");
        for (JsonObject place : store.rows("weatherLocations")) {
            if (parts.length != 2) {
                if (place.get("areaName").getAsString().equalsIgnoreCase(query.trim())) return place;
                continue;
            }
            double dLat = Double.parseDouble(parts[0].trim()) - place.get("latitude").getAsDouble();
            double dLon = Double.parseDouble(parts[1].trim()) - place.get("longitude").getAsDouble();
            double distance = dLat * dLat + dLon * dLon;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = place;
            }
        }
        return best;
    }
}
