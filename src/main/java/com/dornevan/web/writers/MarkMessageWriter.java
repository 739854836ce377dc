/*
 * Marks one message as read or unread by sending a GET to one of two service endpoints, with the
 * message recipient id and the application description as query parameters. The XML reply is
 * parsed into message-read results, and the first one is copied into the returned writer result.
 * markAsRead and markAsUnread differ only in the flag they pass to setStatus.
 */
package com.dornevan.web.writers;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.ApplicationContextWrapper;
import com.dornevan.dal.QuatenusServiceWriterResult;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.Logger;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.dal.QuatenusMessageReadResult;
import com.dornevan.xml.GetMessageResultXMLHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class MarkMessageWriter {

    public QuatenusServiceWriterResult markAsRead(Context context, ApplicationPreferences mPreferences, int messageId, QuatenusWSUtils.onWebServiceResult listener) {

        // Delegates with isRead true, which selects the endpoint that marks the message as read.
        return setStatus(context, mPreferences, messageId, true, listener);
    }

    public QuatenusServiceWriterResult markAsUnread(Context context, ApplicationPreferences mPreferences, int messageId, QuatenusWSUtils.onWebServiceResult listener) {
        return setStatus(context, mPreferences, messageId, false, listener);
    }

    /**
     * The messageId argument is sent as the messageRecipientId parameter, so callers must pass the
     * recipient-level id expected by the service.
     */
    private QuatenusServiceWriterResult setStatus(Context context, ApplicationPreferences mPreferences, int messageId, boolean isRead, QuatenusWSUtils.onWebServiceResult listener) {
        QuatenusServiceWriterResult quatenusServiceWriterResult = new QuatenusServiceWriterResult();
        // The result starts cleared, so when parsing yields nothing, the caller gets this empty
        // state rather than null.
        quatenusServiceWriterResult.clear();
        String WEB_SERVICE_URL;
        if (isRead) {
            WEB_SERVICE_URL = mPreferences.getUrl() + "/quatenus10/QDats/SrvQOSDMessageSet.svc/MarkMessageAsRead";
        } else {
            WEB_SERVICE_URL = mPreferences.getUrl() + "/quatenus10/QDats/SrvQOSDMessageSet.svc/MarkMessageAsNotRead";
        }

        // Uri.Builder encodes the query values, so an application description with spaces or
        // symbols stays valid. For messageId 42 the query begins with messageRecipientId=42.
        Uri.Builder b = Uri.parse(WEB_SERVICE_URL).buildUpon();
        b.appendQueryParameter("messageRecipientId", String.valueOf(messageId));
        b.appendQueryParameter("applicationName", DeviceUtils.getAppDescription(ApplicationContextWrapper.getAppContext()));

        QuatenusWSUtils quatenusWSUtils = new QuatenusWSUtils();
        // The listener is passed straight to the web-service helper; this method does not call it
        // itself.
        String responseResult = quatenusWSUtils.executeQuatenusWebService(context, b.build().toString(), listener);

        ArrayList<QuatenusMessageReadResult> quatenusMessageReadResults = new ArrayList<>();

        QuatenusEncryptedResult quatenusEncryptedResult = new QuatenusEncryptedResult();
        try {
            // Each parser or IO failure is only logged at debug level, so a malformed or empty
            // reply leads to an empty result list instead of an exception.
            QuatenusWSUtils.parseXML(responseResult, new GetMessageResultXMLHandler(quatenusMessageReadResults, quatenusEncryptedResult));
        } catch (ParserConfigurationException e) {
            Logger.Log("Quatenus", "MarkMessageWriter::setStatus", e.toString(), null, Logger.LogType.DEBUG);
        } catch (SAXException e) {
            Logger.Log("Quatenus", "MarkMessageWriter::setStatus", e.toString(), null, Logger.LogType.DEBUG);
        } catch (IOException e) {
            Logger.Log("Quatenus", "MarkMessageWriter::setStatus", e.toString(), null, Logger.LogType.DEBUG);
        }

        // Only the first parsed entry is used; any further entries in the reply are ignored.
        if (!quatenusMessageReadResults.isEmpty()) {
            quatenusServiceWriterResult.copy(quatenusMessageReadResults.get(0));
        }
        return quatenusServiceWriterResult;
    }


}
