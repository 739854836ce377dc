/*
 * Asks the security service, over a SOAP POST, for the status of a user identified by a
 * login-information string, and turns the reply into one Boolean. getSoap builds the envelope
 * through the inner helper, and executeRequest sends it with the fixed SOAP action. The inner
 * parser clears the shared collection at document start and adds one Boolean when
 * GetUserStatusResult closes, so after a normal reply the collection holds a single value. Token
 * use on retry is switched off for this request.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class QuatenusGetUserStatusPost extends QuatenusWSPostLoader<Boolean> {

    private final String mLoginInformation;

    public QuatenusGetUserStatusPost(String loginInformation) {
        mLoginInformation = loginInformation;
    }

    @Override
    protected QuatenusSoapHelper getSoap(ApplicationPreferences prefs) {
        return new UserStatusPostSoapHelper(prefs, mLoginInformation);
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences prefs) {
        // The endpoint is the service's soap path with no query; the operation is chosen by the
        // SOAP action instead.
        Uri.Builder builder = Uri.parse(prefs.getUrl() +
                        "/Quatenus10/QDats/SrvSecurityGet.svc" +
                        "/soap")
                .buildUpon();
        return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new GetUserStatusParser(collection, new QuatenusEncryptedResult());
    }

    @Override
    protected String executeRequest(Context context, ApplicationPreferences prefs, String url, QuatenusWSUtils.onWebServiceResult webServiceResult, boolean useTokenOnRetry) throws ParserConfigurationException, SAXException, IOException {
        // Passes the loader's own context field, not the context argument, along with the URL,
        // action, envelope and the retry flag it receives.
        return new QuatenusWSUtils().executeSoapRequest(this.context, prefs, url, getSoapAction(), getSoap(prefs), false, webServiceResult, useTokenOnRetry);
    }

    @Override
    protected String getSoapAction() {
        // The action keeps its surrounding double quotes, since a SOAP 1.1 SOAPAction header value
        // is a quoted string.
        return "\"urn:ISrvSecurityGet/GetUserStatus\"";
    }

    @Override
    protected boolean getUseTokenOnRetry() {
        // Passed to the base class to turn off token use if the request is retried.
        return false;
    }

    /**
     * Builds a GetUserStatus body holding one loginInformation element with the string given to
     * the constructor.
     */
    private class UserStatusPostSoapHelper extends QuatenusSoapHelper {

        private final String mLoginInformation;

        UserStatusPostSoapHelper(ApplicationPreferences prefs, String loginInformation) {
            super(prefs);
            mLoginInformation = loginInformation;
        }

        @Override
        public String getSoapEnvelope() {
            SoapBuilder soapBuilder = new SoapBuilder();
            SoapComplexElement getUserStatusDataElement = new SoapComplexElement("GetUserStatus", "");
            getUserStatusDataElement.addSoapElement(new SoapSimpleElement("loginInformation", "", mLoginInformation, "i"));

            return soapBuilder.buildSoap(getUserStatusDataElement);
        }
    }

    /**
     * Reads the reply and records one Boolean in the list it shares with the loader.
     */
    private class GetUserStatusParser extends QuatenusDefaultHandler {
        private List<Boolean> mUserStatus;

        GetUserStatusParser(List<Boolean> userStatus, QuatenusEncryptedResult encryptionDetails) {
            super(encryptionDetails);
            mUserStatus = userStatus;
        }

        @Override
        public void startDocument() throws SAXException {
            super.startDocument();
            valorActual = new StringBuilder();
            // Clearing here stops a reused list from keeping the value of an earlier response.
            // valorActual is reset so that no text collected before the document is kept.
            mUserStatus.clear();
        }

        @Override
        public void endMyElement(String uri, String localName, String name) throws SAXException {
            // Only GetUserStatusResult gives a value. Its text is trimmed and passed to
            // Boolean.parseBoolean, so "true" in any letter case gives true, and anything else,
            // including empty text, gives false.
            if (localName.equals("GetUserStatusResult")) {
                mUserStatus.add(Boolean.parseBoolean(valorActual.toString().trim()));
            }
        }
    }
}
