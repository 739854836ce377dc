/*
 * Sends a batch of major messages to the message service to be marked as read and collects the
 * parsed per-message responses into a list owned by the caller. The single static method builds
 * the envelope through a helper, posts it synchronously and parses the reply. It reports success
 * as a boolean.
 */
package com.dornevan.web.uploaders;

import android.content.Context;

import com.dornevan.dal.MarkReadQuatenusMajorMessageResultResponse;
import com.dornevan.database.contract.QuatenusMajorMessage;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.uploaders.soap.ReadMajorMessagesSoapHelper;
import com.dornevan.xml.GetQuatenusMarkReadQuatenusMajorMessageResultResponseXmlHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class MessagePostUploader {

    private final static String LOG_TAG = "MessagePostUploader";

    public static boolean sendReadMajorMessages (Context context, ApplicationPreferences preferences, List<QuatenusMajorMessage> quatenusMajorMessagesList, List<MarkReadQuatenusMajorMessageResultResponse> markReadQuatenusMajorMessageResultResponseArrayList, QuatenusWSUtils.onWebServiceResult callback )
    {
        boolean success = true;
        // The caller's list is cleared before anything else, so on any failure it ends up empty
        // rather than holding stale responses.
        markReadQuatenusMajorMessageResultResponseArrayList.clear();

        try{

            final String URL = String.format("%s%s", preferences.getUrl(), "/Quatenus10/QDats/SrvQOSDMessageSet.svc/soap");

            ReadMajorMessagesSoapHelper soapHelper = new ReadMajorMessagesSoapHelper(context, preferences, quatenusMajorMessagesList );
            QuatenusWSUtils wSUtils = new QuatenusWSUtils();
            // A null result skips parsing but still returns true, leaving the output list empty.
            String result = wSUtils.executeSoapRequest(context, preferences, URL, "\"http://tempuri.org/ISrvQOSDMessageSet/MarkMessagesAsReadForMobileCheckPoint\"", soapHelper, false, callback);

            if( result != null ){
                ArrayList<MarkReadQuatenusMajorMessageResultResponse> list = new ArrayList<MarkReadQuatenusMajorMessageResultResponse>();
                list.clear();

                // Parsing goes into a local list first and is copied over only afterwards, so an
                // exception during parsing leaves the caller's list untouched.
                QuatenusWSUtils.parseXML(result, new GetQuatenusMarkReadQuatenusMajorMessageResultResponseXmlHandler(list, new QuatenusEncryptedResult()));

                if (list.size() > 0) {
                    markReadQuatenusMajorMessageResultResponseArrayList.addAll(list);
                }
            }

        } catch ( IOException | SAXException | ParserConfigurationException ex){
            success = false;
            LogUtils.d(LOG_TAG, ex.toString());
        }

        return success;
    }
}
