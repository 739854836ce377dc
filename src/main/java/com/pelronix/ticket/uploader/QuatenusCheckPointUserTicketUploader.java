/*
 * Connects check-point user uploading to the generic ticket loader, with one list shared by every
 * step. The web call receives the pending user together with that list. The XML handler is built
 * over the same list, and serialization writes its entries back out inside a Users element. Cache
 * lifetime, cache id and parent id are fixed values returned by the overrides.
 */
package com.pelronix.ticket.uploader;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.contract.PendingUser;
import com.pelronix.web.uploader.QuatenusCheckPointUserUploader;
import com.pelronix.xml.GetQuatenusCheckPointUserXmlHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusCheckPointUserTicketUploader extends QuatenusTicketLoader<QuatenusCheckPointUser> {
    private Context context;
    private PendingUser pUser;

    public QuatenusCheckPointUserTicketUploader(Context context, PendingUser pUser) {
        // The list is created here because loadWebService, getXMLParser and serializeCollection
        // all read this same inherited collection.
        collection = new ArrayList<>();
        this.context = context;
        this.pUser = pUser;
    }

    @Override
    protected void loadWebService(Context context, ApplicationPreferences ap, QuatenusWSUtils.onWebServiceResult callback) {
        // The uploader is built with the context stored by the constructor, while load gets the
        // context passed to this method.
        new QuatenusCheckPointUserUploader(this.context, pUser).load(context, ap, collection, callback);
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // The handler is given the same collection that serializeCollection later writes.
        return new GetQuatenusCheckPointUserXmlHandler(collection, new QuatenusEncryptedResult());
    }

    @Override
    protected void serializeCollection(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException {
        // An empty collection still produces an empty Users element.
        serializer.startTag("", "Users");

        Iterator<QuatenusCheckPointUser> it = collection.iterator();

        while (it.hasNext())
            it.next().getXml(serializer);

        serializer.endTag("", "Users");
    }

    @Override
    protected int getCacheExpireSeconds() {
        // 6*60*60 = 21600 seconds, that is six hours.
        return 6*60*60;
    }

    @Override
    protected long getCacheId() {
        return 20005L;
    }

    @Override
    protected long getParentId() {
        return -1;
    }

}
