/*
 * Wraps the event-type request in the ticket-loader base class, which is given a cache ID, a cache
 * expiry in seconds and a parent ID. On a web load it hands off to QuatenusEventTypesLoader, which
 * fills the shared EventTypes object, and then copies its types into this loader's collection.
 * serializeCollection writes the same types back as XML under a GetEventTypesResult element.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.EventType;
import com.dornevan.dal.EventTypes;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.QuatenusTicketLoader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.xml.GetEventTypesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class QuatenusEventTypesTicketLoader extends QuatenusTicketLoader<EventType> {

    EventTypes evt;

    public QuatenusEventTypesTicketLoader(EventTypes evt) {
        super();
        this.evt = evt;
        collection = new ArrayList<>();
    }

    @Override
    protected void loadWebService(Context context, ApplicationPreferences prefs, QuatenusWSUtils.onWebServiceResult webServiceResult) {
        // The types are in evt only after this load returns, so the addAll below must follow it.
        new QuatenusEventTypesLoader(evt).load(context, prefs, null, webServiceResult);
        collection.addAll(evt.getTypes());
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        return new GetEventTypesXMLHandler(this.evt, new QuatenusEncryptedResult());
    }

    @Override
    protected long getParentId() {
        // The parent ID is the company currently stored in preferences, read through the
        // singleton.
        return ApplicationPreferences.getInstance().getCompanyId();
    }

    @Override
    protected void serializeCollection(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException {
        serializer.startTag("", "GetEventTypesResult");

        // Each type writes its own XML through getXml, inside the wrapping result element.
        for (EventType eventType : evt.getTypes()) {
            eventType.getXml(serializer);
        }

        serializer.endTag("", "GetEventTypesResult");
    }

    @Override
    protected int getCacheExpireSeconds() {
        //1W
        return 604_800;
    }

    /**
     * Fixed cache ID for this loader.
     */
    @Override
    protected long getCacheId() {
        return 39;
    }


}
