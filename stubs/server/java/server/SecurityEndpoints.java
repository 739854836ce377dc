package server;

import com.dornevan.security.AESManager;
import com.google.gson.JsonObject;

/**
 * Stand-in for the back-end's user validation services (SrvValidateUser.svc, the user status of
 * SrvSecurityGet.svc and the password recovery of SrvQTrackConfigurationsSet.svc): credentials are
 * checked against the store's users and a session token is handed out, with the user's unread
 * major messages.
 */
public final class SecurityEndpoints implements EndpointArea {

    static final String VALIDATE_USER = "/Quatenus10/QDats/SrvValidateUser.svc/soap";
    static final String NS = "http://tempuri.org/";

    @Override
    public void register(Routes routes, Store store) {
        routes.soap(VALIDATE_USER, "urn:ISrvValidateUser/GetMobileEncryptedCredentials", req -> {
            String userName = decrypt(req.soapValue("encUserName"));
            String password = decrypt(req.soapValue("encPassword"));
            JsonObject user = store.userByName(userName);
            if (user == null || password == null || !password.equals(user.get("password").getAsString())) {
                return Answer.xml(Xml.soap("GetMobileEncryptedCredentials", NS,
                        tokenResult("InvalidUser", "Invalid user name or password.", null, 0, 0)));
            }
            Store.Session s = store.openSession(user);
            return Answer.xml(Xml.soap("GetMobileEncryptedCredentials", NS,
                    tokenResult("OK", "", s.token, s.userId(), user.get("userType").getAsInt())
                            + new Xml().el("MessagesNotificationAsJsonData", MajorMessageEndpoints.pendingAsJson(store, s.userId()))));
        });
        // A PIN session of the user of a live session: the PIN must be the user's.
        routes.soap(VALIDATE_USER, "urn:ISrvValidateUser/GetSecurePinCredentials", req -> {
            Store.Session session = req.soapSession();
            String pin = req.soapValue("pin");
            if (pin == null || !pin.equals(session.user.get("pin").getAsString())) {
                return Answer.xml(Xml.soap("GetSecurePinCredentials", NS,
                        tokenResult("InvalidPin", "Invalid PIN.", null, 0, 0)));
            }
            Store.Session secure = store.openSession(session.user);
            return Answer.xml(Xml.soap("GetSecurePinCredentials", NS,
                    tokenResult("OK", "", secure.token, secure.userId(), session.user.get("userType").getAsInt())));
        });
        routes.soap("/Quatenus10/QDats/SrvSecurityGet.svc/soap", "urn:ISrvSecurityGet/GetUserStatus", req -> userStatus(store, req));
        // The login screen sends one value: the user name, or the mobile phone number.
        routes.path("/Quatenus10/QDats/SrvQTrackConfigurationsSet.svc/RecoverPasswordForMobileApp", req -> {
            String phone = req.q("mobilePhoneNumber");
            JsonObject user = phone == null ? store.userByName(req.q("username")) : store.find("users", "mobilePhone", phone.replace(" ", ""));
            boolean ok = user != null && user.has("mobilePhone");
            String message = ok ? "A new password was sent to the mobile phone of the user."
                    : "No user with this user name or mobile phone number.";
            return Answer.xml(new Xml().open("SerializablePairOfbooleanstring").el("First", ok).el("Second", message)
                    .close("SerializablePairOfbooleanstring").toString());
        });
    }

    /** Whether the user of the login information (encrypted with the app's stored keys) may unlock. */
    private static Answer userStatus(Store store, Req req) {
        String userName = AESManager.decryptWithStoredKeys(req.soapValue("loginInformation"), null);
        return Answer.xml(Xml.soap("GetUserStatus", NS, String.valueOf(store.userByName(userName) != null)));
    }

    private static String tokenResult(String errorCode, String errorMessage, String token, int userId, int userType) {
        return new Xml().el("ErrorCode", errorCode).el("ErrorMessage", errorMessage).el("Token", token)
                .el("UserId", userId).el("UserType", userType).toString();
    }

    /** The app encrypts the credentials with its AESManager (salt and secret headers of 16). */
    private static String decrypt(String value) {
        if (value == null) return null;
        try {
            return AESManager.decryptBase64WithHeader(value, 16, 16);
        } catch (Exception e) {
            return null;
        }
    }
}
