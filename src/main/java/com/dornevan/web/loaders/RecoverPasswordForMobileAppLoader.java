/*
 * Builds and sends a GET request asking the service to recover a user's password, passing the
 * username and phone number as query parameters. Proof of a human user is either the given captcha
 * token, sent as is, or, without one, a JSON object of package name, phone and username encrypted
 * with AESManager; responseValidationMethod tells the server which of the two it got. The XML
 * reply is parsed into RecoverPasswordForMobileAppResponse items.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.security.AESManager;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.dal.RecoverPasswordForMobileAppResponse;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.dornevan.xml.RecoverPasswordForMobileAppResponseXMLHandler;

public class RecoverPasswordForMobileAppLoader
        extends QuatenusWSGetLoader<RecoverPasswordForMobileAppResponse> {

    /**
     * Base server address that the fixed service path is appended to.
     */
    private final String mServerUrl;
    private final String mUsername;
    private final String mPhoneNumber;
    private final String mCaptchaToken;

    public RecoverPasswordForMobileAppLoader(String pUserName, String pPhoneNumber,
                                             String pCaptchaToken, OnPageRead pOnPageRead) {
        // Without an explicit URL, the server address comes from the shared ApplicationPreferences
        // instance.
        this(ApplicationPreferences.getInstance().getUrl(), pUserName, pPhoneNumber,
                pCaptchaToken, pOnPageRead);
    }

    public RecoverPasswordForMobileAppLoader(String pURL, String pUserName, String pPhoneNumber,
                                             String pCaptchaToken, OnPageRead pOnPageRead) {
        super(pOnPageRead);
        this.mUsername = pUserName;
        this.mPhoneNumber = pPhoneNumber;
        this.mCaptchaToken = pCaptchaToken;
        this.mServerUrl = pURL;
    }

    public RecoverPasswordForMobileAppLoader(String pUserName, String pPhoneNumber,
                                             String pCaptchaToken) {
        // The cast picks the OnPageRead constructor, since a bare null would match both
        // four-argument constructors.
        this(pUserName, pPhoneNumber, pCaptchaToken, (OnPageRead) null);
    }

    public RecoverPasswordForMobileAppLoader(String pURL, String pUserName, String pPhoneNumber,
                                             String pCaptchaToken) {
        this(pURL, pUserName, pPhoneNumber, pCaptchaToken, null);
    }

    @Override
    protected String getUrl(Context pContext, ApplicationPreferences pAppPreferences) {
        final Uri.Builder vBuilder = Uri
                .parse(this.mServerUrl +
                        "/Quatenus10/QDats/SrvQTrackConfigurationsSet.svc/" +
                        "RecoverPasswordForMobileApp")
                .buildUpon();
        // A null or empty username or phone number is left out of the query entirely.
        if (this.mUsername != null && this.mUsername.length() > 0) {
            vBuilder.appendQueryParameter("username", this.mUsername);
        }
        if (this.mPhoneNumber != null && this.mPhoneNumber.length() > 0) {
            vBuilder.appendQueryParameter("mobilePhoneNumber", this.mPhoneNumber);
        }
        String vReCaptchaResponse = null;
        // e.g. a token "abc" yields reCaptchaResponse=abc and responseValidationMethod=0; a null
        // or empty token sends the encrypted JSON with method 1.
        if (this.mCaptchaToken != null && this.mCaptchaToken.length() > 0) {
            vReCaptchaResponse = this.mCaptchaToken;
        } else {
            AlternateResponse alternateResponse = new AlternateResponse();
            alternateResponse.apkPackageName = pContext.getPackageName();
            alternateResponse.mobilePhoneNumber = this.mPhoneNumber;
            alternateResponse.userName = this.mUsername;
            final String vJSON = new Gson().toJson(alternateResponse);
            try {
                // If encryption throws, the error is logged and reCaptchaResponse is appended with
                // a null value.
                vReCaptchaResponse = AESManager.encryptBase64WithHeader(vJSON, 16, 16);
            } catch (Exception e) {
                LogUtils.d(RecoverPasswordForMobileAppLoader.class.getSimpleName(), e.toString());
                vReCaptchaResponse = null;
            }
        }
        vBuilder.appendQueryParameter("reCaptchaResponse", vReCaptchaResponse);
        // The language parameter comes from QuatenusSystem's culture setting.
        vBuilder.appendQueryParameter("language", QuatenusSystem.getCultureInfo());
        vBuilder.appendQueryParameter("responseValidationMethod",
                this.mCaptchaToken != null && this.mCaptchaToken.length() > 0 ? "0" : "1");
        return vBuilder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // Each call gives a handler that writes into the shared collection, with its own new
        // encrypted-result holder.
        return new RecoverPasswordForMobileAppResponseXMLHandler(this.collection,
                new QuatenusEncryptedResult());
    }

    @Override
    protected String executeRequest(Context pContext, ApplicationPreferences pAppPreferences,
                                    String pURL, QuatenusWSUtils.onWebServiceResult pListener,
                                    boolean pUseSecuredTOKENIfSet) {
        // The call does not depend on pUseSecuredTOKENIfSet; both trailing flags are fixed to
        // false.
        QuatenusWSUtils vWS = new QuatenusWSUtils();
        final String vResult = vWS.executeQuatenusWebService(pContext, pURL, pListener, false,
                false);
        return vResult;
    }

    /**
     * Serialised by Gson under the SerializedName keys, e.g.
     * {"apk_package_name":...,"mobilephonenumber":...,"username":...}; by Gson's default a null
     * field is left out of the JSON.
     */
    private class AlternateResponse {
        @SerializedName("apk_package_name")
        public String apkPackageName;
        @SerializedName("mobilephonenumber")
        public String mobilePhoneNumber;
        @SerializedName("username")
        public String userName;
    }

}
