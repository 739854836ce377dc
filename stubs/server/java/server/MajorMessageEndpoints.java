package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the back-end's major message services (SrvQOSDMessageGet.svc and
 * SrvQOSDMessageSet.svc): the unread major messages of users, and marking them read. Messages
 * are the store's "majorMessages" rows, one per recipient; the login answer carries the user's
 * unread ones too (SecurityEndpoints).
 */
public final class MajorMessageEndpoints implements EndpointArea {

    @Override
    public void register(Routes routes, Store store) {
        routes.path("/Quatenus10/QDats/SrvQOSDMessageGet.svc/GetMajorMessageForUserForMobileCheckPoint", req -> {
            req.session();
            List<String> userIds = Arrays.asList(req.q("userIds").split(","));
            Xml xml = new Xml().open("ArrayOfMessageDataForMobileCheckPoint");
            for (JsonObject m : store.rows("majorMessages")) {
                if (userIds.contains(m.get("userId").getAsString()) && !m.get("read").getAsBoolean()) {
                    message(xml, "MessageDataForMobileCheckPoint", m);
                }
            }
            return Answer.xml(xml.close("ArrayOfMessageDataForMobileCheckPoint").toString());
        });
        // The user of the user name and password sent (QuatenusMajorMessageLoader), or of the token.
        routes.path("/Quatenus10/QDats/SrvQOSDMessageGet.svc/GetMajorMessageForUserForMobile", req -> {
            JsonObject user = store.userByName(req.q("username"));
            if (user == null || !user.get("password").getAsString().equals(req.q("password"))) user = req.session().user;
            Xml xml = new Xml().open("ArrayOfMessageLoginData");
            for (JsonObject m : pending(store, user.get("userId").getAsInt())) message(xml, "MessageLoginData", m);
            return Answer.xml(xml.close("ArrayOfMessageLoginData").toString());
        });
        routes.soap("/Quatenus10/QDats/SrvQOSDMessageSet.svc/soap", "http://tempuri.org/ISrvQOSDMessageSet/MarkMessagesAsReadForMobileCheckPoint", req -> {
            req.soapSession();
            List<String> recipients = req.soapValues("MessageRecipientId");
            List<String> dates = req.soapValues("ReadDateInUTCAsEpoch");
            Xml xml = new Xml();
            for (int i = 0; i < recipients.size(); i++) {
                JsonObject m = store.find("majorMessages", "recipientId", recipients.get(i));
                xml.open("MessageResultForMobileCheckPoint");
                if (m == null) {
                    xml.el("MessageStatus", "Failure").el("Details", "Unknown message recipient.").el("ErrorCode", -1);
                } else {
                    m.addProperty("read", true);
                    if (i < dates.size()) m.addProperty("readEpochSeconds", dates.get(i));
                    xml.el("QOSDMessageId", m.get("messageId").getAsInt()).el("MessageStatus", "Success").el("ErrorCode", 0);
                }
                xml.close("MessageResultForMobileCheckPoint");
            }
            return Answer.xml(Xml.soap("MarkMessagesAsReadForMobileCheckPoint", "http://tempuri.org/", xml.toString()));
        });
    }

    /** The user's unread major messages. */
    static List<JsonObject> pending(Store store, int userId) {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonObject m : store.rows("majorMessages")) {
            if (m.get("userId").getAsInt() == userId && !m.get("read").getAsBoolean()) messages.add(m);
        }
        return messages;
    }

    /** The user's unread major messages as the JSON array QuatenusMajorMessage.fromJSON reads. */
    static String pendingAsJson(Store store, int userId) {
        JsonArray array = new JsonArray();
        for (JsonObject m : pending(store, userId)) {
            JsonObject o = new JsonObject();
            o.addProperty("QOSDMessageId", m.get("messageId").getAsInt());
            o.addProperty("QOSDMessageRecipientId", m.get("recipientId").getAsInt());
            o.addProperty("UserId", m.get("userId").getAsInt());
            o.addProperty("MessageClass", (int) m.get("messageClass").getAsString().charAt(0));
            o.addProperty("SubjectText", m.get("subject").getAsString());
            o.addProperty("MessageText", m.get("text").getAsString());
            o.addProperty("SentDateAsEpoch", m.get("sentEpochSeconds").getAsLong());
            array.add(o);
        }
        return array.toString();
    }

    private static void message(Xml xml, String element, JsonObject m) {
        xml.open(element).el("QOSDMessageId", m.get("messageId").getAsInt())
                .el("QOSDMessageRecipientId", m.get("recipientId").getAsInt())
                .el("UserId", m.get("userId").getAsInt())
                .el("MessageClass", (int) m.get("messageClass").getAsString().charAt(0))
                .el("SubjectText", m.get("subject").getAsString())
                .el("MessageText", m.get("text").getAsString())
                .el("SentDateAsEpoch", m.get("sentEpochSeconds").getAsLong())
                .close(element);
    }
}
