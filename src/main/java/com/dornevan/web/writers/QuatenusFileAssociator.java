/*
 * A GET loader that associates an uploaded file with an entity. It builds the request URL from the
 * item's object id, object type and image id, and parses the XML reply into the collection
 * inherited from the base loader. A company id of -1 means the company stored in the preferences
 * is used.
 */
package com.dornevan.web.writers;

import android.content.Context;

import com.dornevan.dal.QuatenusFileAssociatorItem;
import com.dornevan.dal.QuatenusFileAssociatorResult;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.dornevan.xml.QuatenusFileAssociatorResultXmlHandler;

import java.util.ArrayList;
import java.util.Locale;

public class QuatenusFileAssociator extends QuatenusWSGetLoader<QuatenusFileAssociatorResult> {

    private QuatenusFileAssociatorItem item;
    private final int companyId;

    public QuatenusFileAssociator(QuatenusFileAssociatorItem item) {
        // The -1 here is the sentinel that makes getUrl fall back to the company in the
        // preferences.
        this(item, -1);
    }

    public QuatenusFileAssociator(QuatenusFileAssociatorItem item, int companyId) {
        this.item = item;
        this.companyId = companyId;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences applicationPreferences) {
        // Locale.US keeps the %d values in ASCII digits whatever the device locale is. For
        // example, with companyId -1 and a stored company of 7, the URL carries companyId=7, and
        // the time zone offset is always sent as UTC.
        return String.format(Locale.US, "%s%s?timeZoneOffset=%s&cultureInfo=%s&companyId=%d&entityId=%d&entityType=%s&fileUploadIds=%d",
                applicationPreferences.getUrl(),
                "/quatenus10/QDats/SrvGtiSet.svc/SetDigitalObjects",
                "UTC",
                QuatenusSystem.getCultureInfo(),
                companyId == -1 ? applicationPreferences.getCompanyId() : companyId,
                item.getObjectId(),
                item.getObjectType(),
                item.getQuatenusImageId());
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // The cast succeeds only if the inherited collection really is an ArrayList; parsed
        // results are added to it directly.
        return new QuatenusFileAssociatorResultXmlHandler((ArrayList<QuatenusFileAssociatorResult>) collection, new QuatenusEncryptedResult());
    }
}
