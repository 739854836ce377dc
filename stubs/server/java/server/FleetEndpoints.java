package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the back-end's fleet services: devices (SrvDeviceGet.svc), vehicles (SrvGtiFleetGet.svc
 * GetVehicles, SrvDevice2Get.svc GetVehiclesFastForMobile), vehicle brands and models
 * (SrvGtiFleetGet.svc), active types (SrvActivesGet.svc), last fuel readings (SrvLocationGet.svc)
 * and the devices' events (SrvEventsGet.svc PostMosaicEvents), answered from the store's devices,
 * vehicles, vehicleBrands, vehicleModels, activeTypes, lastFuelInfo and mosaicEvents tables.
 */
public final class FleetEndpoints implements EndpointArea {

    @Override
    public void register(Routes routes, Store store) {
        // Devices whose IMEI contains the filter (all devices of the company with an empty filter).
        routes.path("/Quatenus10/QDats/SrvDeviceGet.svc/GetDevices", req -> {
            Store.Session s = req.session();
            String filter = req.q("filter") == null ? "" : req.q("filter").toLowerCase();
            Xml xml = new Xml().open("ArrayOfAvailableDevice");
            for (JsonObject d : store.rows("devices")) {
                if (d.get("companyId").getAsInt() != s.companyId()) continue;
                if (!filter.isEmpty() && !d.get("imei").getAsString().toLowerCase().contains(filter)) continue;
                xml.open("AvailableDevice").el("DeviceId", d.get("deviceId").getAsInt()).el("CompanyId", d.get("companyId").getAsInt())
                        .el("Company", store.company().get("name").getAsString()).el("Imei", d.get("imei").getAsString())
                        .el("SerialNumber", ReferenceDataEndpoints.str(d, "serialNumber"))
                        .el("IsEnabled", d.get("enabled").getAsBoolean()).el("DeviceDescription", ReferenceDataEndpoints.str(d, "description"))
                        .el("DeviceTypeCode", ReferenceDataEndpoints.str(d, "deviceTypeCode")).close("AvailableDevice");
            }
            return Answer.xml(xml.close("ArrayOfAvailableDevice").toString());
        });
        // The enabled or disabled vehicles (isEnabled) of the asked companies and devices, a page at a time.
        routes.path("/Quatenus10/QDats/SrvGtiFleetGet.svc/GetVehicles", req -> {
            Store.Session s = req.session();
            Xml xml = new Xml().open("ArrayOfVehicle");
            for (JsonObject v : ReferenceDataEndpoints.page(req, vehicles(store, req, req.q("companyIds") == null ? String.valueOf(s.companyId()) : req.q("companyIds")))) {
                JsonObject device = store.find("devices", "deviceId", v.get("deviceId").getAsInt());
                JsonObject brand = store.find("vehicleBrands", "id", v.get("vehicleBrandId").getAsInt());
                xml.open("Vehicle").el("VehicleId", v.get("vehicleId").getAsLong()).el("CompanyId", v.get("companyId").getAsInt())
                        .el("CompanyName", store.company().get("name").getAsString()).el("DeviceId", v.get("deviceId").getAsInt())
                        .el("Code", ReferenceDataEndpoints.str(v, "code")).el("Description", ReferenceDataEndpoints.str(v, "description"))
                        .el("ContainerId", ReferenceDataEndpoints.str(v, "containerId")).el("VehicleBrandId", v.get("vehicleBrandId").getAsInt())
                        .el("VehicleBrandName", brand == null ? null : ReferenceDataEndpoints.str(brand, "name"))
                        .el("IsEnabled", v.get("enabled").getAsBoolean()).el("HasPhoto", false)
                        .el("ShortDescription", device == null ? null : ReferenceDataEndpoints.str(device, "description"))
                        .close("Vehicle");
            }
            return Answer.xml(xml.close("ArrayOfVehicle").toString());
        });
        // The same vehicles in the short form (columns a..i as GetVehiclesFastForMobileXMLHandler reads them).
        routes.path("/Quatenus10/QDats/SrvDevice2Get.svc/GetVehiclesFastForMobile", req -> {
            req.session();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : vehicles(store, req, req.q("companyId"))) {
                if (containsAny(v.getAsJsonArray("activeTypeIds"), req.q("vehicleTypeIds"))
                        && containsAny(v.getAsJsonArray("geoObjectIds"), req.q("geoObjectIds"))) rows.add(v);
            }
            Xml xml = new Xml().open("VehicleForMobile").el("TotalRows", rows.size()).open("Rows");
            for (JsonObject v : ReferenceDataEndpoints.page(req, rows)) {
                xml.open("VehicleForMobileContract").el("a", v.get("deviceId").getAsInt()).el("b", ReferenceDataEndpoints.str(v, "code"))
                        .el("c", ReferenceDataEndpoints.str(v, "description")).el("d", v.get("vehicleId").getAsInt())
                        .el("e", v.get("geoObjectIds").toString()).el("f", "[]").el("g", v.get("activeTypeIds").toString())
                        .el("h", ReferenceDataEndpoints.str(v, "containerId")).el("i", v.get("enabled").getAsBoolean())
                        .close("VehicleForMobileContract");
            }
            return Answer.xml(xml.close("Rows").close("VehicleForMobile").toString());
        });
        // Events of the asked devices: between startDate and endDate (epoch seconds or ISO dates)
        // when they are sent, else each device's last one; withPhoto keeps those with a photo.
        routes.soap("/Quatenus10/QDats/SrvEventsGet.svc/soap", "urn:ISrvEventsGet/PostMosaicEvents", req -> {
            req.soapSession();
            List<String> deviceIds = Req.ids(req.soapValue("deviceIds"));
            long from = epoch(req.soapValue("startDate"), Long.MIN_VALUE);
            long to = epoch(req.soapValue("endDate"), Long.MAX_VALUE);
            boolean last = req.soapValue("startDate") == null && req.soapValue("endDate") == null;
            List<JsonObject> events = new ArrayList<>();
            Map<String, JsonObject> lastOfDevice = new LinkedHashMap<>();
            for (JsonObject e : store.rows("mosaicEvents")) {
                long at = e.get("epochUtc").getAsLong();
                String device = e.get("deviceId").getAsString();
                if (!deviceIds.contains(device) || at < from || at > to) continue;
                if ("true".equalsIgnoreCase(req.soapValue("withPhoto")) && !e.get("hasPhoto").getAsBoolean()) continue;
                if (!last) events.add(e);
                else if (!lastOfDevice.containsKey(device) || lastOfDevice.get(device).get("epochUtc").getAsLong() < at) lastOfDevice.put(device, e);
            }
            events.addAll(lastOfDevice.values());
            String culture = req.soapValue("cultureInfo");
            SimpleDateFormat format = new SimpleDateFormat(culture != null && culture.startsWith("pt") ? "dd/MM/yyyy HH:mm:ss" : "MM/dd/yyyy HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Xml xml = new Xml();
            for (JsonObject e : events) {
                JsonObject device = store.find("devices", "deviceId", e.get("deviceId").getAsInt());
                String date = format.format(new Date(e.get("epochUtc").getAsLong() * 1000));
                xml.open("MosaicRow").el("LocationId", e.get("locationId").getAsLong()).el("DeviceId", e.get("deviceId").getAsInt())
                        .el("DeviceName", device == null ? null : ReferenceDataEndpoints.str(device, "description"))
                        .el("NaturalDate", date).el("LocationDateAsString", date)
                        .el("Latitude", e.get("latitude").getAsDouble()).el("Longitude", e.get("longitude").getAsDouble())
                        .el("EventTypeId", e.get("eventTypeId").getAsInt()).el("EventTypeDescription", ReferenceDataEndpoints.str(e, "eventTypeDescription"))
                        .el("Heading", e.get("heading").getAsFloat()).el("Speed", e.get("speed").getAsFloat())
                        .el("LocationAddress", ReferenceDataEndpoints.str(e, "locationAddress")).el("CityAddress", ReferenceDataEndpoints.str(e, "cityAddress"))
                        .el("HasPhoto", e.get("hasPhoto").getAsBoolean()).close("MosaicRow");
            }
            return Answer.xml(Xml.soap("PostMosaicEvents", "http://tempuri.org/", xml.toString()));
        });
        routes.path("/Quatenus10/QDats/SrvGtiFleetGet.svc/GetVehiclesBrands", req -> {
            req.session();
            Xml xml = new Xml().open("ArrayOfVehicleBrand");
            for (JsonObject b : store.rows("vehicleBrands")) {
                xml.open("VehicleBrand").el("VehicleBrandId", b.get("id").getAsInt()).el("CompanyId", b.get("companyId").getAsInt())
                        .el("IsEnabled", b.get("enabled").getAsBoolean()).el("Origin", (int) b.get("origin").getAsString().charAt(0))
                        .el("Name", b.get("name").getAsString()).el("ShortName", b.get("shortName").getAsString())
                        .close("VehicleBrand");
            }
            return Answer.xml(xml.close("ArrayOfVehicleBrand").toString());
        });
        routes.path("/Quatenus10/QDats/SrvActivesGet.svc/GetActiveTypes", req -> {
            req.session();
            Xml xml = new Xml().open("ArrayOfActiveType");
            for (JsonObject t : ReferenceDataEndpoints.page(req, store.rows("activeTypes"))) {
                xml.open("ActiveType").el("ActiveTypeId", t.get("activeTypeId").getAsInt()).el("Code", t.get("code").getAsString())
                        .el("Description", t.get("description").getAsString()).el("ActiveColor", t.get("color").getAsString())
                        .el("DeviceTrackedObjectType", t.get("deviceTrackedObjectType").getAsString())
                        .el("HasLogo", false).el("HasThumbnailLogo", false).el("IsActive", t.get("active").getAsBoolean())
                        .close("ActiveType");
            }
            return Answer.xml(xml.close("ArrayOfActiveType").toString());
        });
        // Columns are named a..j as LastFuelInfoXMLHandler reads them.
        routes.path("/Quatenus10/QDats/SrvLocationGet.svc/GetLastFuelInfoMobile", req -> {
            req.session();
            String deviceIds = "," + (req.q("deviceIds") == null ? "" : req.q("deviceIds")) + ",";
            Xml xml = new Xml().open("GetLastFuelInfoMobileResult");
            for (JsonObject f : store.rows("lastFuelInfo")) {
                if (!deviceIds.equals(",,") && !deviceIds.contains("," + f.get("deviceId").getAsInt() + ",")) continue;
                xml.open("LastFuelInfo").el("a", f.get("deviceId").getAsInt()).el("b", f.get("locationId").getAsLong())
                        .el("c", f.get("locationEpochUtc").getAsLong()).el("d", f.get("ignitionOn").getAsBoolean())
                        .el("e", f.get("fuelLevelPercentage").getAsDouble()).el("f", f.get("fuelLevel").getAsDouble())
                        .el("g", f.get("fuelTrip").getAsDouble()).el("h", f.get("totalFuelUsed").getAsDouble())
                        .el("i", f.get("totalFuelIdleUsed").getAsDouble()).el("j", f.get("initialLocationId").getAsLong())
                        .close("LastFuelInfo");
            }
            return Answer.xml(xml.close("GetLastFuelInfoMobileResult").toString());
        });
    }

    /** The vehicles of the companies and devices asked (all devices when none), enabled as isEnabled asks. */
    private static List<JsonObject> vehicles(Store store, Req req, String companyIds) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject v : store.rows("vehicles")) {
            if (!Req.ids(companyIds).contains(v.get("companyId").getAsString())) continue;
            if (req.q("deviceIds") != null && !Req.ids(req.q("deviceIds")).contains(v.get("deviceId").getAsString())) continue;
            if (req.q("isEnabled") != null && Boolean.parseBoolean(req.q("isEnabled")) != v.get("enabled").getAsBoolean()) continue;
            rows.add(v);
        }
        return rows;
    }

    /** Whether the ids hold one of the comma-separated wanted ones (true when none is wanted). */
    private static boolean containsAny(com.google.gson.JsonArray ids, String wanted) {
        if (wanted == null) return true;
        for (com.google.gson.JsonElement id : ids) {
            if (Req.ids(wanted).contains(id.getAsString())) return true;
        }
        return false;
    }

    /** Epoch seconds of a date sent as epoch seconds or as an ISO date (UTC); the default when absent. */
    private static long epoch(String value, long def) {
        if (value == null || value.trim().isEmpty()) return def;
        if (value.trim().matches("-?\\d+")) return Long.parseLong(value.trim());
        return java.time.LocalDateTime.parse(value.trim().substring(0, 19)).toEpochSecond(java.time.ZoneOffset.UTC);
    }
}
