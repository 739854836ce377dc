/*
 * Sends a message from the current user to a recipients string through a SOAP call. The outer
 * loader stores the message fields and, when asked for its envelope, copies them into an inner
 * DeviceWriterSoapHelper, which assembles the WriteUserToUsersMessagePost element. The other
 * overrides supply the message-set endpoint under the configured server URL, the SOAPAction value,
 * and a send-result parser built on the loader's inherited collection.
 */
package com.ralrivik.web.writers;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.SoapBuilder;
import com.dornevan.soap.SoapComplexElement;
import com.dornevan.soap.SoapSimpleElement;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSPostLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.dal.QuatenusMessageSendResult;
import com.ralrivik.xml.WriteUserToUsersMessagePostXMLHandler;

public class PostWriteUserToUsersMessage extends QuatenusWSPostLoader<QuatenusMessageSendResult> {

    /**
     * Priority used by the six-argument constructor, which takes none from the caller.
     */
    private static final String DEFAULT_PRIORITY = "normal";

    /**
     * Nullable, like isSystemQOSD; a null reaches the envelope as a null element value rather than
     * as text.
     */
    private final Long originalMessageId;
    private final Boolean isSystemQOSD;
    private final String priority;
    private final String recipients;
    private final String subject;
    private final String messageText;
    private final boolean encrypted;

    /**
     * Same as the seven-argument form with the priority set to "normal".
     */
    public PostWriteUserToUsersMessage(String recipients, String subject, String messageText, boolean encrypted, Boolean isSystemQOSD, Long originalMessageId) {
        this(DEFAULT_PRIORITY, recipients, subject, messageText, encrypted, isSystemQOSD, originalMessageId);
    }

    public PostWriteUserToUsersMessage(String priority, String recipients, String subject, String messageText, boolean encrypted, Boolean isSystemQOSD, Long originalMessageId) {
        this.priority = priority;
        this.recipients = recipients;
        this.subject = subject;
        this.messageText = messageText;
        this.encrypted = encrypted;

        this.isSystemQOSD = isSystemQOSD;
        this.originalMessageId = originalMessageId;
    }

    @Override
    protected QuatenusSoapHelper getSoap(ApplicationPreferences preferences) {
        // A new helper is built on every call from the current field values and the given
        // preferences.
        return new DeviceWriterSoapHelper(preferences, priority, recipients, subject, messageText, encrypted, isSystemQOSD, originalMessageId);
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences) {
        return String.format("%s%s", preferences.getUrl(), "/Quatenus10/QDats/SrvQOSDMessageSet.svc/soap");
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new WriteUserToUsersMessagePostXMLHandler(collection, new QuatenusEncryptedResult());
    }

    @Override
    protected String getSoapAction() {
        // Quoted because SOAP 1.1 expects a quoted URI in the SOAPAction header.
        return "\"http://tempuri.org/ISrvQOSDMessageSet/WriteUserToUsersMessagePost\"";
    }

    /**
     * Non-static inner class, so each instance is tied to an outer PostWriteUserToUsersMessage,
     * yet it keeps its own copies of the fields and reads nothing from the outer object.
     */
    public class DeviceWriterSoapHelper extends QuatenusSoapHelper {

        /**
         * Sent as messageType; the encrypted flag chooses this code over M.
         */
        private static final String MESSAGE_TYPE_ENCRYPTED = "C";
        private static final String MESSAGE_TYPE_NORMAL = "M";

        private final String messagePriority, messageRecipients, subject, body;
        private final boolean encrypted;

        private final Long originalMessageId;
        private final Boolean isSystemQOSD;

        public DeviceWriterSoapHelper(ApplicationPreferences preferences, String messagePriority, String messageRecipients, String subject, String body, boolean encrypted, Boolean isSystemQOSD, Long originalMessageId) {
            super(preferences);
            this.messagePriority = messagePriority;
            this.messageRecipients = messageRecipients;
            this.subject = subject;
            this.body = body;
            this.encrypted = encrypted;

            this.isSystemQOSD = isSystemQOSD;
            this.originalMessageId = originalMessageId;
        }

        @Override
        public String getSoapEnvelope() {
            SoapBuilder builder = new SoapBuilder();
            builder.addNamespace("http://tempuri.org/", "t");

            SoapComplexElement element = new SoapComplexElement("WriteUserToUsersMessagePost", "t");
            // companyId comes from getPreferences(), while the token below is read from the
            // preferences field; both are inherited from QuatenusSoapHelper.
            element.addSoapElement(new SoapSimpleElement("companyId", "t", String.valueOf(getPreferences().getCompanyId()), null));
            element.addSoapElement(new SoapSimpleElement("messagePriority", "t", messagePriority, null));
            element.addSoapElement(new SoapSimpleElement("messageType", "t", encrypted ? MESSAGE_TYPE_ENCRYPTED : MESSAGE_TYPE_NORMAL, null));
            // The explicit null check matters: String.valueOf on a null Boolean would produce the
            // text "null", whereas this passes a real null. A value of true becomes "true".
            element.addSoapElement(new SoapSimpleElement("isSystemQOSD", "t", isSystemQOSD != null ? String.valueOf(isSystemQOSD) : null, null));
            // Same pattern: 1234L becomes "1234" and null stays null.
            element.addSoapElement(new SoapSimpleElement("originalMessageId", "t", originalMessageId != null ? String.valueOf(originalMessageId) : null, null));
            element.addSoapElement(new SoapSimpleElement("recipients", "t", messageRecipients, null));
            element.addSoapElement(new SoapSimpleElement("subject", "t", subject, null));
            element.addSoapElement(new SoapSimpleElement("text", "t", body, null));
            element.addSoapElement(new SoapSimpleElement("cultureInfo", "t", QuatenusSystem.getCultureInfo(), null));
            // The offset is always the literal UTC, whatever the device's time zone.
            element.addSoapElement(new SoapSimpleElement("timeZoneOffset", "t", "UTC", null));
            // Like the culture, the token is read at the moment the envelope is built.
            element.addSoapElement(new SoapSimpleElement("token", "t", preferences.getBestToken().getToken(), null));

            return builder.buildSoap(element);
        }
    }
}
