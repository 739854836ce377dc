package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the back-end's container service that the UI library's container picker calls:
 * the company's containers as a flat list (SOAP GetContainersFlat / GetContainersFlatFiltered of
 * SrvConfigurationsGet.svc), read from the "containerTree" table. Each container is a "cf" row:
 * a id, c name, d node path, f company and g authorized. The tree's top node is the company's
 * root container, whose path is "/"; below it a node's path adds its id ("/2/", "/2/7/").
 */
public final class UiLibraryEndpoints implements EndpointArea {

    static final String CONFIG_GET_SOAP = "/Quatenus10/QDats/SrvConfigurationsGet.svc/soap";

    @Override
    public void register(Routes routes, Store store) {
        for (final String operation : new String[]{"GetContainersFlat", "GetContainersFlatFiltered"}) {
            routes.soap(CONFIG_GET_SOAP, "urn:ISrvConfigurationsGet/" + operation, req -> {
                Store.Session s = req.soapSession();
                Xml rows = new Xml();
                for (JsonElement node : store.table("containerTree")) {
                    flatten(rows, node.getAsJsonObject(), null, s.companyId());
                }
                return Answer.xml(Xml.soap(operation, "", rows.toString()));
            });
        }
    }

    private static void flatten(Xml rows, JsonObject node, String parentPath, int companyId) {
        int nodeId = node.get("nodeId").getAsInt();
        String path = parentPath == null ? "/" : parentPath + nodeId + "/";
        rows.open("cf").el("a", nodeId).el("c", ReferenceDataEndpoints.str(node, "name")).el("d", path)
                .el("f", companyId).el("g", true).close("cf");
        if (node.has("children")) {
            for (JsonElement child : node.getAsJsonArray("children")) {
                flatten(rows, child.getAsJsonObject(), path, companyId);
            }
        }
    }
}
