package server;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.imageio.ImageIO;

/**
 * Stand-in for the back-end's file and digital object services: multipart file upload
 * (FileUpload), association of uploads to objects (SrvGtiSet.svc/SetDigitalObjects), object
 * lists (SrvGtiGet.svc/GetDigitalObjects) and object images (FileDownload/type/company/object/
 * index). Uploaded bytes are kept in the store; object images are the store's "images" rows,
 * drawn as a plain picture of the row's colour at the asked size.
 */
public final class DigitalObjectEndpoints implements EndpointArea {

    @Override
    public void register(Routes routes, Store store) {
        routes.path("/Quatenus10/QDats/FileUpload", req -> {
            Store.Session s = store.session(req.header("Token"));
            byte[] bytes = multipartPart(req, "uploadedfile");
            String name = req.q("qqFile");
            int id = store.nextId("fileUploads", "fileUploadId");
            JsonObject upload = new JsonObject();
            upload.addProperty("fileUploadId", id);
            upload.addProperty("name", name);
            upload.addProperty("size", bytes == null ? 0 : bytes.length);
            upload.addProperty("companyId", s.companyId());
            upload.addProperty("notes", req.header("Notes"));
            store.insert("fileUploads", upload);
            if (bytes != null) store.putFile(id, bytes);
            return Answer.xml(new Xml().open("FileHeader").el("Success", bytes != null)
                    .el("Message", bytes != null ? "" : "No uploadedfile part.").el("FileUploadId", id).el("Name", name)
                    .el("Path", "/uploads/" + id + "/" + name).el("FileDownload", "/Quatenus10/QDats/FileUpload/" + id)
                    .close("FileHeader").toString());
        });
        routes.path("/Quatenus10/QDats/SrvGtiSet.svc/SetDigitalObjects", req -> {
            Store.Session s = req.session();
            Xml xml = new Xml().open("ArrayOfUploadedFile");
            for (String idText : req.q("fileUploadIds").split(",")) {
                JsonObject upload = store.find("fileUploads", "fileUploadId", idText.trim());
                xml.open("UploadedFile").el("FileUploadId", idText.trim());
                if (upload == null) {
                    xml.el("Status", false).el("StatusDetails", "Unknown file upload.");
                } else {
                    int objectId = store.nextId("digitalObjects", "digitalObjectId");
                    JsonObject object = new JsonObject();
                    object.addProperty("digitalObjectId", objectId);
                    object.addProperty("companyId", req.qInt("companyId", s.companyId()));
                    object.addProperty("entityId", Long.parseLong(req.q("entityId")));
                    object.addProperty("entityType", req.q("entityType"));
                    object.addProperty("name", upload.get("name").getAsString());
                    object.addProperty("size", upload.get("size").getAsInt());
                    object.addProperty("fileUploadId", upload.get("fileUploadId").getAsInt());
                    object.addProperty("notes", ReferenceDataEndpoints.str(upload, "notes"));
                    object.addProperty("lastChangeEpoch", System.currentTimeMillis());
                    store.insert("digitalObjects", object);
                    xml.el("DigitalObjectId", objectId).el("Status", true).el("StatusDetails", "");
                }
                xml.close("UploadedFile");
            }
            return Answer.xml(xml.close("ArrayOfUploadedFile").toString());
        });
        routes.path("/Quatenus10/QDats/SrvGtiGet.svc/GetDigitalObjects", req -> {
            req.session();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            Xml xml = new Xml().open("ArrayOfDigitalObject");
            for (JsonObject o : store.rows("digitalObjects")) {
                if (!scope(o.get("entityType").getAsString()).equalsIgnoreCase(req.q("scope"))
                        || !o.get("entityId").getAsString().equals(req.q("foreignKeyId"))) continue;
                String name = o.get("name").getAsString();
                xml.open("DigitalObject").el("CompanyId", o.get("companyId").getAsInt())
                        .el("DigitalObjectId", o.get("digitalObjectId").getAsLong())
                        .el("DigitalObjectType", o.get("entityType").getAsString()).el("MimeType", mimeType(name))
                        .el("Name", name).el("Observations", ReferenceDataEndpoints.str(o, "notes"))
                        .el("Size", o.get("size").getAsInt())
                        .el("LastChangeDate", format.format(new Date(o.get("lastChangeEpoch").getAsLong())))
                        .close("DigitalObject");
            }
            return Answer.xml(xml.close("ArrayOfDigitalObject").toString());
        });
        // FileDownload/<type code>/<company id>/<object id>/<index>?token&width&height...
        routes.prefix("/Quatenus10/QDats/FileDownload", req -> {
            req.session();
            String[] parts = req.path().split("/");
            int n = parts.length;
            String type = parts[n - 4];
            String objectId = parts[n - 2];
            JsonObject image = null;
            for (JsonObject row : store.rows("images")) {
                if (row.get("type").getAsString().equalsIgnoreCase(type) && row.get("objectId").getAsString().equals(objectId)) image = row;
            }
            if (image == null) return Answer.status(404, "No image.");
            int width = Math.max(1, req.qInt("width", 64));
            int height = Math.max(1, req.qInt("height", 64));
            return Answer.bytes("image/png", png(Color.decode(image.get("color").getAsString()), width, height));
        });
    }

    /**
     * The scope GetDigitalObjects lists an object under, for the entity type code SetDigitalObjects
     * linked it with, as the app pairs them: absence documents go up as "UA" and are listed as
     * "UserAbsences"; "UE", "TS" and "TR" are QuatenusDigitalObject.getEntityType's codes of
     * Equipment, Task and TaskResource. Any other value is its own scope.
     */
    static String scope(String entityType) {
        switch (entityType.toUpperCase(Locale.US)) {
            case "UA": return "UserAbsences";
            case "UE": return "Equipment";
            case "TS": return "Task";
            case "TR": return "TaskResource";
            default: return entityType;
        }
    }

    static byte[] png(Color color, int width, int height) throws java.io.IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static String mimeType(String name) {
        String lower = name.toLowerCase(Locale.US);
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".pdf")) return "application/pdf";
        return "application/octet-stream";
    }

    /** The bytes of the named part of a multipart/form-data body, or null. */
    static byte[] multipartPart(Req req, String partName) {
        String contentType = req.header("Content-Type");
        if (contentType == null || !contentType.contains("boundary=")) return null;
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = req.body();
        int start = 0;
        while ((start = indexOf(body, boundary, start)) >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0) return null;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            int next = indexOf(body, concat("\r\n".getBytes(StandardCharsets.ISO_8859_1), boundary), headersEnd);
            if (next < 0) return null;
            if (headers.contains("name=\"" + partName + "\"")) return Arrays.copyOfRange(body, headersEnd + 4, next);
            start = next + 2;
        }
        return null;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
