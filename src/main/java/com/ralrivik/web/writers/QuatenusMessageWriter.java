package com.ralrivik.web.writers;

import android.content.Context;

import com.dornevan.dal.QuatenusServiceWriterResult;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.Logger;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.dal.QuatenusMessageDeleteResult;
import com.ralrivik.dal.QuatenusMessageReadResult;
import com.ralrivik.dal.QuatenusMessageSendResult;
import com.ralrivik.web.post.DeleteMessagesPost;
import com.ralrivik.xml.GetMessageResultXMLHandler;
import com.ralrivik.xml.GetMessageSendResultXMLHandler;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Each call fills a result object supplied by the caller. The object is cleared first, takes a
 * copy of the first parsed reply, and is cleared again on any exception, so a cleared result means
 * no usable reply.
 */
public class QuatenusMessageWriter {

    public QuatenusMessageWriter() {
    }

    public void markAsRead(Context context, ApplicationPreferences prefs, long messageId, QuatenusServiceWriterResult messageResult, QuatenusWSUtils.onWebServiceResult callback) {
        setStatus(context, prefs, messageId, messageResult, true, callback);
    }

    public void markAsUnread(Context context, ApplicationPreferences prefs, long messageId, QuatenusServiceWriterResult messageResult, QuatenusWSUtils.onWebServiceResult callback) {
        setStatus(context, prefs, messageId, messageResult, false, callback);
    }

    /**
     * true calls MarkMessageAsRead and false calls MarkMessageAsNotRead. messageId is sent as
     * messageRecipientId.
     */
    private void setStatus(Context c, ApplicationPreferences prefs, long messageId, QuatenusServiceWriterResult messageResult,
                           boolean markAsReaded, QuatenusWSUtils.onWebServiceResult callback) {
        ArrayList<QuatenusMessageReadResult> results = new ArrayList<>();
        messageResult.clear();
        try {
            // %d formats the long id, so 42 gives messageRecipientId=42.
            String url = String.format(Locale.US, "%s%s?messageRecipientId=%d&companyId=",
                    prefs.getUrl(),
                    markAsReaded
                            ? "/quatenus10/QDats/SrvQOSDMessageSet.svc/MarkMessageAsRead"
                            : "/quatenus10/QDats/SrvQOSDMessageSet.svc/MarkMessageAsNotRead",
                    messageId);
            QuatenusWSUtils utils = new QuatenusWSUtils();
            String xmlResult = utils.executeQuatenusWebService(c, url, callback);
            results.clear();
            QuatenusWSUtils.parseXML(xmlResult, new GetMessageResultXMLHandler(results, new QuatenusEncryptedResult()));
            // Only the first parsed reply is kept; any others are ignored.
            if (results.size() > 0) {
                messageResult.copy(results.get(0));
            }
        } catch (Exception e) {
            Logger.Log("Quatenus", "QuatenusMessageWriter::setStatus", e.toString(), null, Logger.LogType.DEBUG);
            messageResult.clear();
        }
    }

    public void send(Context c, ApplicationPreferences prefs, String subject, String messageText, String recipients,
                     QuatenusMessageSendResult messageResult, QuatenusWSUtils.onWebServiceResult callback) {
        ArrayList<QuatenusMessageSendResult> results = new ArrayList<>();
        messageResult.clear();
        try {

            // Time zone, subject and text are URL-encoded below. cultureInfo, companyId and
            // recipients are inserted as given, so recipients must already be valid in a query
            // string.
            String urlString = "%s%s?timeZoneOffset=%s&cultureInfo=%s&companyId=%s&messagePriority=normal&recipients=%s&subject=%s&text=%s";
            String url = String.format(urlString,
                    prefs.getUrl(),
                    "/quatenus10/QDats/SrvQOSDMessageSet.svc/WriteUserToUsersMessage",
                    URLEncoder.encode(prefs.getTimeZoneId(), "UTF-8"),
                    QuatenusSystem.getCultureInfo(),
                    prefs.getCompanyId(),
                    recipients,
                    URLEncoder.encode(subject, "UTF-8"),
                    URLEncoder.encode(messageText, "UTF-8")
            );

            QuatenusWSUtils utils = new QuatenusWSUtils();
            String xmlResult = utils.executeQuatenusWebService(c, url, callback);
            results.clear();
            QuatenusWSUtils.parseXML(xmlResult, new GetMessageSendResultXMLHandler(results, new QuatenusEncryptedResult()));
            if (results.size() > 0) {
                messageResult.copy(results.get(0));
            }
        } catch (Exception e) {
            Logger.Log("Quatenus", "QuatenusMessageWriter::send", e.toString(), null, Logger.LogType.DEBUG);
            messageResult.clear();
        }
    }

    public void delete(Context context, ApplicationPreferences prefs, String messageToDelete, QuatenusMessageDeleteResult messageResult, QuatenusWSUtils.onWebServiceResult callback) {
        List<QuatenusMessageDeleteResult> results = new ArrayList<>();
        messageResult.clear();
        try {

            results.clear();
            // The SOAP loader adds the parsed replies to results, and the same clear-then-copy
            // rule applies.
            new DeleteMessagesPost(messageToDelete).load(context, prefs, results, callback);
            if (results.size() > 0) {
                messageResult.copy(results.get(0));
            }

        } catch (Exception e) {
            Logger.Log("Quatenus", "QuatenusMessageWriter::delete", e.toString(), null, Logger.LogType.DEBUG);
            messageResult.clear();
        }
    }

}
