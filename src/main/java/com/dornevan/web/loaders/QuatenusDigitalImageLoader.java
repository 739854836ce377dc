/*
 * Builds a plain GET request for the gallery objects attached to one entity of a given type, and
 * parses the XML reply into a list of digital images. The URL is assembled with String.format, so
 * values go in verbatim and are not passed through Uri.Builder. The company ID comes from the
 * stored preferences.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusDigitalImage;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetQuatenusDigitalImageXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.Locale;

public class QuatenusDigitalImageLoader extends QuatenusWSGetLoader<QuatenusDigitalImage> {

    private int entityId;
    private String entityType;

    public QuatenusDigitalImageLoader(int entityId, String entityType) {
        super();
        // The list must be an ArrayList because getXMLParser casts it to one.
        this.collection = new ArrayList<>();
        this.entityId = entityId;
        this.entityType = entityType;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences prefs) {
        // Locale.US keeps the %d values in ASCII digits whatever the device locale is. The time
        // zone is fixed to UTC.
        return String.format(Locale.US,
                "%s%s?cultureInfo=%s&timeZoneOffset=%s&companyId=%d&entityId=%d&entityType=%s",
                prefs.getUrl(),
                "/quatenus10/QDats/SrvGtiGet.svc/GetGalleryObjects",
                QuatenusSystem.getCultureInfo(),
                "UTC",
                prefs.getCompanyId(),
                entityId,
                entityType);
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // A new QuatenusEncryptedResult is created here because this loader's getXMLParser
        // receives none.
        return new GetQuatenusDigitalImageXmlHandler((ArrayList<QuatenusDigitalImage>) collection, new QuatenusEncryptedResult());
    }
}
