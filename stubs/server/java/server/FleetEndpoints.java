package server;

import com.google.gson.JsonObject;

/**
 * Stand-in for the back-end's fleet services: devices (SrvDeviceGet.svc), vehicle brands and
 * models (SrvGtiFleetGet.svc), active types (SrvActivesGet.svc) and last fuel readings
 * (SrvLocationGet.svc), answered from the store's devices, vehicleBrands, vehicleModels,
 * activeTypes and lastFuelInfo tables.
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
}
