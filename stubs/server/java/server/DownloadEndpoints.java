package server;

import com.google.gson.JsonObject;

/**
 * Stand-in for the back-end's digital document download
 * (Documents/DigitalDocuments/DigitalDocumentUnknownDocumentGet.aspx?objectId=...): the bytes
 * uploaded for a digital object (store "digitalObjects" row and its file upload), with the
 * session token in the query.
 */
public final class DownloadEndpoints implements EndpointArea {

    @Override
    public void register(Routes routes, Store store) {
        routes.path("/Quatenus10/QDats/Documents/DigitalDocuments/DigitalDocumentUnknownDocumentGet.aspx", req -> {
            req.session();
            JsonObject object = store.find("digitalObjects", "digitalObjectId", req.q("objectId"));
            byte[] bytes = object == null || !object.has("fileUploadId") ? null : store.getFile(object.get("fileUploadId").getAsInt());
            if (bytes == null) return Answer.status(404, "No document.");
            return Answer.bytes(DigitalObjectEndpoints.mimeType(object.get("name").getAsString()), bytes);
        });
    }
}
