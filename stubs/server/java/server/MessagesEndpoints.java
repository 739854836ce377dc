package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the back-end's message services of the messages module (SrvQOSDMessageGet.svc and
 * SrvQOSDMessageSet.svc, the company users of SrvConfigurationsGet.svc/GetUsers, and the voice
 * audio service under /messages). A message is a "messages" row with one "messageRecipients" row
 * per recipient, so a message sent by one user is in the inbox of each recipient; read dates and
 * deletions are kept per recipient (and per sender for the sent folder). Voice audio is kept as
 * uploaded in "voiceFiles".
 */
public final class MessagesEndpoints implements EndpointArea {

    private static final String GET = "/Quatenus10/QDats/SrvQOSDMessageGet.svc/";
    private static final String SET = "/Quatenus10/QDats/SrvQOSDMessageSet.svc/";
    private static final String SET_SOAP = SET + "soap";
    private static final String TEMPURI = "http://tempuri.org/";

    @Override
    public void register(Routes routes, Store store) {
        // Company users, the possible recipients (paged; filter is a user id or login)
        routes.path("/Quatenus10/QDats/SrvConfigurationsGet.svc/GetUsers", req -> {
            Store.Session s = req.session();
            String filter = req.q("filter");
            String companyIds = req.q("companyIds");
            int page = req.qInt("currentPage", 0);
            int size = req.qInt("pageSize", 0);
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject u : store.rows("users")) {
                int companyId = u.get("companyId").getAsInt();
                if (companyIds != null && !companyIds.isEmpty()) {
                    if (!Arrays.asList(companyIds.split(",")).contains(String.valueOf(companyId))) continue;
                } else if (companyId != s.companyId()) {
                    continue;
                }
                if (filter != null && !filter.isEmpty() && !filter.equals(u.get("userId").getAsString())
                        && !filter.equalsIgnoreCase(u.get("userName").getAsString())) continue;
                users.add(u);
            }
            int from = size > 0 ? Math.min(page * size, users.size()) : 0;
            int to = size > 0 ? Math.min(from + size, users.size()) : users.size();
            Xml xml = new Xml().open("ArrayOfUser");
            for (JsonObject u : users.subList(from, to)) {
                xml.open("User").el("CompanyId", u.get("companyId").getAsInt()).el("UserId", u.get("userId").getAsInt())
                        .el("Email", str(u, "email")).el("IsLocal", true)
                        .el("IsLocked", u.has("locked") && u.get("locked").getAsBoolean())
                        .el("Login", str(u, "userName")).el("Name", str(u, "displayName")).close("User");
            }
            return Answer.xml(xml.close("ArrayOfUser").toString());
        });

        // Inbox headers of the session's user
        routes.path(GET + "GetMessagesHeaderForUser", req -> {
            Store.Session s = req.session();
            Xml xml = new Xml().open("ArrayOfQOSDMessageHeader");
            for (JsonObject r : store.rows("messageRecipients")) {
                if (r.get("userId").getAsInt() == s.userId() && !r.get("deleted").getAsBoolean()) {
                    header(xml, store, message(store, r.get("messageId").getAsInt()), r, "Inbound");
                }
            }
            return Answer.xml(xml.close("ArrayOfQOSDMessageHeader").toString());
        });

        // Sent headers of the session's user
        routes.path(GET + "GetSentMessagesHeaderForUser", req -> {
            Store.Session s = req.session();
            Xml xml = new Xml().open("ArrayOfQOSDMessageHeader");
            for (JsonObject m : store.rows("messages")) {
                if (m.get("fromUserId").getAsInt() == s.userId() && !m.get("deletedBySender").getAsBoolean()) {
                    header(xml, store, m, null, "Outbound");
                }
            }
            return Answer.xml(xml.close("ArrayOfQOSDMessageHeader").toString());
        });

        // One whole message, with its recipients
        routes.path(GET + "GetMessage", req -> {
            Store.Session s = req.session();
            JsonObject m = message(store, req.qInt("messageId", 0));
            JsonObject r = m == null ? null : recipient(store, m.get("messageId").getAsInt(), s.userId());
            if (m == null || (r == null && m.get("fromUserId").getAsInt() != s.userId())) {
                return Answer.xml("<ArrayOfQOSDMessage/>");
            }
            Xml xml = new Xml().open("QOSDMessage")
                    .el("CompanyId", m.get("companyId").getAsInt())
                    .el("FromUserId", m.get("fromUserId").getAsInt())
                    .el("FromUserName", str(m, "fromUserName"))
                    .el("MessageClass", str(m, "messageClass"))
                    .el("MessageDirection", r != null ? "Inbound" : "Outbound")
                    .el("MessageId", m.get("messageId").getAsInt())
                    .el("MessagePriority", str(m, "priority"))
                    .el("MessageType", str(m, "messageType"))
                    .el("ReceivedDate", str(m, "date"))
                    .el("ServerDate", str(m, "date"))
                    .el("Subject", str(m, "subject"))
                    .el("Text", str(m, "text"))
                    .el("IsSystemQOSD", m.get("isSystemQOSD").getAsBoolean())
                    .open("Recipients");
            for (JsonObject each : store.rows("messageRecipients")) {
                if (each.get("messageId").getAsInt() == m.get("messageId").getAsInt()) {
                    xml.open("QOSDMessageRecipient").el("UserId", each.get("userId").getAsInt())
                            .el("UserName", str(each, "userName")).close("QOSDMessageRecipient");
                }
            }
            return Answer.xml(xml.close("Recipients").close("QOSDMessage").toString());
        });

        // Read state, per recipient
        routes.path(SET + "MarkMessageAsRead", req -> markRead(store, req, true));
        routes.path(SET + "MarkMessageAsNotRead", req -> markRead(store, req, false));

        // Sending: the old GET form and the SOAP form
        routes.path(SET + "WriteUserToUsersMessage", req -> {
            Store.Session s = req.session();
            int id = write(store, s, req.q("recipients"), req.q("subject"), req.q("text"), req.q("messagePriority"), "M", false);
            return Answer.xml("<long xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">" + id + "</long>");
        });
        routes.soap(SET_SOAP, TEMPURI + "ISrvQOSDMessageSet/WriteUserToUsersMessagePost", req -> {
            Store.Session s = req.soapSession();
            int id = write(store, s, req.soapValue("recipients"), req.soapValue("subject"), req.soapValue("text"),
                    req.soapValue("messagePriority"), req.soapValue("messageType"), "true".equals(req.soapValue("isSystemQOSD")));
            return Answer.xml(Xml.soap("WriteUserToUsersMessagePost", TEMPURI, String.valueOf(id)));
        });

        // Deleting: the user's copies (inbox rows, or sent messages)
        routes.soap(SET_SOAP, TEMPURI + "ISrvQOSDMessageSet/DeleteMessagesPOST", req -> {
            Store.Session s = req.soapSession();
            int deleted = 0;
            String ids = req.soapValue("messageIds");
            for (String id : ids == null ? new String[0] : ids.split(",")) {
                if (id.trim().isEmpty()) continue;
                int messageId = Integer.parseInt(id.trim());
                JsonObject r = recipient(store, messageId, s.userId());
                JsonObject m = message(store, messageId);
                if (r != null && !r.get("deleted").getAsBoolean()) {
                    r.addProperty("deleted", true);
                    deleted++;
                } else if (m != null && m.get("fromUserId").getAsInt() == s.userId() && !m.get("deletedBySender").getAsBoolean()) {
                    m.addProperty("deletedBySender", true);
                    deleted++;
                }
            }
            String result = new Xml().el("DeleteStatus", deleted > 0 ? "Success" : "Failure")
                    .el("NumberOfMessagesDeleted", deleted).toString();
            return Answer.xml(Xml.soap("DeleteMessagesPOST", TEMPURI, result));
        });

        // Voice audio: upload (form field "file", kept as sent) and download by id
        routes.path("/messages", req -> {
            if ("POST".equalsIgnoreCase(req.method())) {
                String file = null;
                for (String pair : req.bodyText().split("&")) {
                    if (pair.startsWith("file=")) file = URLDecoder.decode(pair.substring(5), "UTF-8");
                }
                if (file == null || file.trim().isEmpty()) return Answer.json("{\"id\":0}");
                JsonObject row = new JsonObject();
                int id = store.nextId("voiceFiles", "id");
                row.addProperty("id", id);
                row.addProperty("file", file.trim());
                store.insert("voiceFiles", row);
                return Answer.json("{\"id\":" + id + "}");
            }
            JsonObject row = store.find("voiceFiles", "id", req.qInt("id", 0));
            if (row == null) return Answer.status(404, "No voice file");
            JsonObject answer = new JsonObject();
            answer.addProperty("id", row.get("id").getAsInt());
            answer.addProperty("file", row.get("file").getAsString());
            return Answer.json(answer.toString());
        });
    }

    private static Answer markRead(Store store, Req req, boolean read) throws Req.AccessDenied {
        Store.Session s = req.session();
        JsonObject r = recipient(store, req.qInt("messageRecipientId", 0), s.userId());
        Xml xml = new Xml().open("QOSDMessageSetStatus");
        if (r == null || r.get("deleted").getAsBoolean()) {
            xml.el("MessageStatus", "Failure").el("Details", "Unknown message recipient.");
        } else {
            if (read) {
                r.addProperty("readDate", now());
            } else {
                r.remove("readDate");
            }
            xml.el("MessageStatus", "Success");
        }
        return Answer.xml(xml.close("QOSDMessageSetStatus").toString());
    }

    /**
     * Stores a message and one recipient row per listed user id; returns the new message id, or
     * 0 when no listed id is a user.
     */
    private static int write(Store store, Store.Session s, String recipients, String subject, String text,
                             String priority, String messageType, boolean isSystemQOSD) {
        List<JsonObject> users = new ArrayList<>();
        for (String id : recipients == null ? new String[0] : recipients.split(",")) {
            JsonObject u = id.trim().isEmpty() ? null : store.find("users", "userId", id.trim());
            if (u != null) users.add(u);
        }
        if (users.isEmpty()) return 0;
        int messageId = store.nextId("messages", "messageId");
        JsonObject m = new JsonObject();
        m.addProperty("messageId", messageId);
        m.addProperty("companyId", s.companyId());
        m.addProperty("fromUserId", s.userId());
        m.addProperty("fromUserName", str(s.user, "displayName"));
        m.addProperty("subject", subject == null ? "" : subject);
        m.addProperty("text", text == null ? "" : text);
        m.addProperty("priority", priority == null || priority.isEmpty() ? "Normal"
                : priority.substring(0, 1).toUpperCase(Locale.US) + priority.substring(1).toLowerCase(Locale.US));
        m.addProperty("messageType", messageType == null ? "M" : messageType);
        m.addProperty("messageClass", "MESSAGE");
        m.addProperty("isSystemQOSD", isSystemQOSD);
        m.addProperty("date", now());
        m.addProperty("deletedBySender", false);
        store.insert("messages", m);
        for (JsonObject u : users) {
            JsonObject r = new JsonObject();
            r.addProperty("messageId", messageId);
            r.addProperty("userId", u.get("userId").getAsInt());
            r.addProperty("userName", str(u, "displayName"));
            r.addProperty("deleted", false);
            store.insert("messageRecipients", r);
        }
        return messageId;
    }

    private static void header(Xml xml, Store store, JsonObject m, JsonObject r, String direction) {
        if (m == null) return;
        List<String> to = new ArrayList<>();
        for (JsonObject each : store.rows("messageRecipients")) {
            if (each.get("messageId").getAsInt() == m.get("messageId").getAsInt()) to.add(str(each, "userName"));
        }
        xml.open("QOSDMessageHeader")
                .el("CompanyId", m.get("companyId").getAsInt())
                .el("FromUserId", m.get("fromUserId").getAsInt())
                .el("FromUserName", str(m, "fromUserName"))
                .el("MessageClass", str(m, "messageClass"))
                .el("MessageDirection", direction)
                .el("MessageId", m.get("messageId").getAsInt())
                .el("MessagePriority", str(m, "priority"))
                .el("MessageType", str(m, "messageType"))
                .el("ReadDate", r != null ? str(r, "readDate") : null)
                .el("ReceivedDate", str(m, "date"))
                .el("ServerDate", str(m, "date"))
                .el("Subject", str(m, "subject"))
                .el("Message", str(m, "text"))
                .el("To", String.join("; ", to))
                .el("IsSystemQOSD", m.get("isSystemQOSD").getAsBoolean())
                .close("QOSDMessageHeader");
    }

    private static JsonObject message(Store store, int messageId) {
        return store.find("messages", "messageId", messageId);
    }

    /** The user's (undeleted or deleted) copy of the message, or null. */
    private static JsonObject recipient(Store store, int messageId, int userId) {
        for (JsonObject r : store.rows("messageRecipients")) {
            if (r.get("messageId").getAsInt() == messageId && r.get("userId").getAsInt() == userId) return r;
        }
        return null;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
