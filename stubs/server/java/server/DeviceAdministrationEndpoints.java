package server;

import com.google.gson.JsonObject;

/**
 * Stand-in for the back-end's device administration service (SrvCommunicationsSet.svc): device
 * writes and statistics resets, kept in the store's "devices" and "deviceStatisticsResets".
 */
public final class DeviceAdministrationEndpoints implements EndpointArea {

    static final String COMMUNICATIONS_SET = "/Quatenus10/QDats/SrvCommunicationsSet.svc/soap";

    @Override
    public void register(Routes routes, Store store) {
        routes.soap(COMMUNICATIONS_SET, "urn:ISrvCommunicationsSet/WriteDevice", req -> {
            Store.Session s = req.soapSession();
            String imei = req.soapValue("Imei");
            String idText = req.soapValue("DeviceId");
            int deviceId = idText == null || idText.isEmpty() ? 0 : Integer.parseInt(idText);
            JsonObject device = deviceId > 0 ? store.find("devices", "deviceId", deviceId) : null;
            Xml xml = new Xml();
            if (device == null && store.deviceByImei(imei) != null) {
                xml.el("Details", "A device with this IMEI already exists.").el("QuatenusCode", 1001).el("SetStatus", "failure")
                        .el("DeviceId", store.deviceByImei(imei).get("deviceId").getAsInt());
            } else {
                if (device == null) {
                    device = new JsonObject();
                    device.addProperty("deviceId", store.nextId("devices", "deviceId"));
                    store.insert("devices", device);
                }
                device.addProperty("imei", imei);
                device.addProperty("companyId", s.companyId());
                device.addProperty("description", req.soapValue("Description"));
                device.addProperty("serialNumber", req.soapValue("SerialNumber"));
                device.addProperty("enabled", !"false".equalsIgnoreCase(req.soapValue("IsEnabled")));
                xml.el("Details", "").el("QuatenusCode", 0).el("SetStatus", "success").el("DeviceId", device.get("deviceId").getAsInt());
            }
            return Answer.xml(Xml.soap("WriteDevice", "urn:ISrvCommunicationsSet", xml.toString()));
        });
        routes.soap(COMMUNICATIONS_SET, "urn:ISrvCommunicationsSet/SetDeviceStatisticsReset", req -> {
            req.soapSession();
            JsonObject device = store.find("devices", "deviceId", req.soapValue("DeviceId"));
            Xml xml = new Xml();
            if (device == null) {
                xml.el("Details", "Unknown device.").el("QuatenusCode", -1).el("SetStatus", "Failure");
            } else {
                JsonObject reset = new JsonObject();
                int id = store.nextId("deviceStatisticsResets", "deviceStatisticResetId");
                reset.addProperty("deviceStatisticResetId", id);
                reset.addProperty("deviceId", device.get("deviceId").getAsInt());
                reset.addProperty("resetEpochUtc", req.soapValue("DeviceStatisticResetDateAsEpochUtc"));
                reset.addProperty("totalJournalNavigationDistance", req.soapValue("TotalJournalNavigationDistance"));
                reset.addProperty("totalJournalElapsedTime", req.soapValue("TotalJournalElapsedTime"));
                store.insert("deviceStatisticsResets", reset);
                xml.el("Details", "").el("QuatenusCode", 0).el("SetStatus", "Success").el("DeviceStatisticResetId", id);
            }
            return Answer.xml(Xml.soap("SetDeviceStatisticsReset", "urn:ISrvCommunicationsSet", xml.toString()));
        });
    }
}
