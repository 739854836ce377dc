/*
 * Fetches the event types for the company stored in preferences. The parser writes them into the
 * EventTypes object passed to the constructor, not into the collection list this loader creates,
 * so callers read the object after load.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.EventTypes;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.xml.GetEventTypesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.Locale;

public class QuatenusEventTypesLoader extends QuatenusWSGetLoader<EventTypes> {

    EventTypes evt;

    public QuatenusEventTypesLoader(EventTypes evt) {
        super();
        this.evt = evt;
        collection = new ArrayList<>();
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences prefs) {
        // Only the single company from preferences is requested. Locale.US keeps the number in
        // ASCII digits.
        return String.format(
                Locale.US,
                "%s%s?companyIds=%d",
                prefs.getUrl(),
                "/quatenus10/qdats/SrvEventsGet.svc/GetEventTypes",
                prefs.getCompanyId());
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // The handler is given evt and not collection.
        return new GetEventTypesXMLHandler(this.evt, new QuatenusEncryptedResult());
    }

}
