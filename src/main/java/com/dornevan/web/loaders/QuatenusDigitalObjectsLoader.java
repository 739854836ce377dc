/*
 * Builds a GET request for the digital objects linked to one foreign key within a scope,
 * optionally limited to one company. The XML reply is parsed into the collection that either
 * constructor creates. Leaving out the company ID stores -1, which getUrl treats as no company
 * filter.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.dal.QuatenusDigitalObject;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetQuatenusDigitalObjectsXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

public class QuatenusDigitalObjectsLoader extends QuatenusWSGetLoader<QuatenusDigitalObject> {

    /**
     * Stored as a long and sent through String.valueOf, so values beyond int range are kept
     * intact.
     */
    final private long foreignKeyId;
    private final String scope;
    private final int companyId;

    public QuatenusDigitalObjectsLoader(String scope, long foreignKeyId) {
        super();
        collection = new ArrayList<>();
        this.scope = scope;
        this.foreignKeyId = foreignKeyId;
        // -1 marks that no company was given; see the companyId > 0 check in getUrl.
        this.companyId = -1;
    }

    public QuatenusDigitalObjectsLoader(String scope, int companyId, long foreignKeyId) {
        super();
        collection = new ArrayList<>();
        this.scope = scope;
        this.foreignKeyId = foreignKeyId;
        this.companyId = companyId;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences prefs) {
        Uri.Builder builder = Uri.parse(prefs.getUrl() +
                        "/quatenus10/QDats/SrvGtiGet.svc" +
                        "/GetDigitalObjects")
                        .buildUpon();
                // Culture comes from the system setting, while the time zone is fixed to UTC.
                builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
                builder.appendQueryParameter("timeZoneOffset", "UTC");
                builder.appendQueryParameter("scope", scope);
                builder.appendQueryParameter("foreignKeyId", String.valueOf(foreignKeyId));
                // Only positive IDs add the filter, so both -1 and 0 send no companyIds parameter.
                // For companyId 12 the query gains companyIds=12.
                if (companyId>0){
                    builder.appendQueryParameter("companyIds", String.valueOf(companyId));
                }
                return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // The handler fills the collection set up in the constructor.
        return new GetQuatenusDigitalObjectsXMLHandler(collection, new QuatenusEncryptedResult());
    }
}
