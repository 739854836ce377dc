/*
 * Deletes messages through a SOAP call: the overrides give the inherited post loader a
 * DeleteMessagesSoapHelper envelope for the id string, the message-set service endpoint under the
 * configured server URL, the SOAPAction value, and a delete-result parser built on the loader's
 * inherited collection.
 */
package com.ralrivik.web.post;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.soap.helpers.QuatenusSoapHelper;
import com.dornevan.web.loaders.QuatenusWSPostLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.ralrivik.dal.QuatenusMessageDeleteResult;
import com.ralrivik.xml.GetMessageDeleteResultXMLHandler;

public class DeleteMessagesPost extends QuatenusWSPostLoader<QuatenusMessageDeleteResult> {

    private final String messageToDelete;

    public DeleteMessagesPost(String messageToDelete) {
        this.messageToDelete = messageToDelete;
    }

    @Override
    protected QuatenusSoapHelper getSoap(ApplicationPreferences preferences) {
        // A new helper is made on every call, so each envelope reflects the preferences passed in
        // at that moment.
        return new DeleteMessagesSoapHelper(preferences, messageToDelete);
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences preferences) {
        return String.format("%s%s", preferences.getUrl(), "/Quatenus10/QDats/SrvQOSDMessageSet.svc/soap");
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new GetMessageDeleteResultXMLHandler(collection, new QuatenusEncryptedResult());
    }

    @Override
    protected String getSoapAction() {
        // The inner quotes are part of the value, since SOAP 1.1 expects a quoted URI in the
        // SOAPAction header.
        return "\"http://tempuri.org/ISrvQOSDMessageSet/DeleteMessagesPOST\"";
    }

}
