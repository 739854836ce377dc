package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the back-end's paged device search (SrvDeviceGet.svc/GetDevicesFast), with which the
 * framework finds this device by IMEI (the biometric backup worker, the backup and restore screens,
 * the device registration): the store's devices of the session's company (or of the companyIds
 * asked for) whose IMEI contains the filter, as "Device" elements, paged by pageSize/currentPage; and
 * the roaming check of the device registration (SrvActivesGet.svc GetRoamingActivesForMobileApplication),
 * which tells whether the store knows an IMEI.
 */
public final class DeviceLookupEndpoints implements EndpointArea {

    @Override
    public void register(Routes routes, Store store) {
        routes.path("/Quatenus10/QDats/SrvDeviceGet.svc/GetDevicesFast", req -> {
            Store.Session s = req.session();
            String filter = req.q("filter") == null ? "" : req.q("filter").toLowerCase();
            String companies = req.q("companyIds") == null ? "," + s.companyId() + "," : "," + req.q("companyIds") + ",";
            String enabled = req.q("isEnabled");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject d : store.rows("devices")) {
                if (!companies.contains("," + d.get("companyId").getAsInt() + ",")) continue;
                if (!filter.isEmpty() && !d.get("imei").getAsString().toLowerCase().contains(filter)) continue;
                if (enabled != null && Boolean.parseBoolean(enabled) != d.get("enabled").getAsBoolean()) continue;
                found.add(d);
            }
            Xml xml = new Xml().open("ArrayOfDevice");
            for (JsonObject d : ReferenceDataEndpoints.page(req, found)) {
                xml.open("Device").el("DeviceId", d.get("deviceId").getAsInt()).el("CompanyId", d.get("companyId").getAsInt())
                        .el("Company", store.company().get("name").getAsString()).el("Imei", d.get("imei").getAsString())
                        .el("SerialNumber", ReferenceDataEndpoints.str(d, "serialNumber"))
                        .el("IsEnabled", d.get("enabled").getAsBoolean()).el("DeviceDescription", ReferenceDataEndpoints.str(d, "description"))
                        .el("DeviceTypeCode", ReferenceDataEndpoints.str(d, "deviceTypeCode")).close("Device");
            }
            return Answer.xml(xml.close("ArrayOfDevice").toString());
        });
        // Each IMEI of tagIds with its tag type: 'U' (free) when no device of the store has it, else 'D'.
        routes.soap("/Quatenus10/QDats/SrvActivesGet.svc/soap", "urn:ISrvActivesGet/GetRoamingActivesForMobileApplication", req -> {
            req.soapSession();
            Xml xml = new Xml();
            for (String imei : Req.ids(req.soapValue("tagIds"))) {
                xml.el("string", imei).el("char", (int) (store.deviceByImei(imei) == null ? 'U' : 'D'));
            }
            return Answer.xml(Xml.soap("GetRoamingActivesForMobileApplication", "urn:ISrvActivesGet", xml.toString()));
        });
    }
}
