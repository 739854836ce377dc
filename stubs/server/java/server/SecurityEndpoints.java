package server;

import com.dornevan.security.AESManager;
import com.google.gson.JsonObject;

/**
 * Stand-in for the back-end's user validation services (SrvValidateUser.svc and the password
 * recovery of SrvQTrackConfigurationsSet.svc): credentials are checked against the store's users
 * and a session token is handed out.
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
                    tokenResult("OK", "", s.token, s.userId(), user.get("userType").getAsInt())));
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
        routes.path("/Quatenus10/QDats/SrvQTrackConfigurationsSet.svc/RecoverPasswordForMobileApp", req -> {
            JsonObject user = store.userByName(req.q("username"));
            String phone = req.q("mobilePhoneNumber");
            boolean ok = user != null && user.has("mobilePhone") && phone != null
                    && phone.replace(" ", "").equals(user.get("mobilePhone").getAsString());
            String message = ok ? "A new password was sent to the mobile phone of the user."
                    : "The user name and mobile phone number do not match.";
            return Answer.xml(new Xml().open("SerializablePairOfbooleanstring").el("First", ok).el("Second", message)
                    .close("SerializablePairOfbooleanstring").toString());
        });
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
