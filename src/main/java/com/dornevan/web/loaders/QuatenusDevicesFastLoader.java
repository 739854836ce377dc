/*
 * Builds paged GET requests for the device list, adding only the filters that were supplied. Page
 * size and current page are passed so the inherited paging logic can fetch results one page at a
 * time. Each page's XML is parsed by a handler that shares this loader's collection, and the
 * optional listener is passed to the base class. The convenience constructors all lead into the
 * seven-argument one, filling absent arguments with null.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dornevan.dal.QuatenusDevice;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.xml.GetDevicesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

public class QuatenusDevicesFastLoader extends QuatenusWSSecureGetLoader<QuatenusDevice> {
    private final String filter;
    private final String deviceTrackedObjectType;
    private final Boolean qosd;
    private Boolean isEnabled;
    private int[] companyIds;
    private int[] deviceIds;

    /**
     * Takes every option. A null listener is allowed; the shorter constructors pass one.
     */
    public QuatenusDevicesFastLoader(String filter, String deviceTrackedObjectType, Boolean qosd, Boolean isEnabled, int[] companyIds, int[] deviceIds, OnPageRead<QuatenusDevice> listener) {
        super(listener);
        this.filter = filter;
        this.deviceTrackedObjectType = deviceTrackedObjectType;
        this.qosd = qosd;

        // Paging is switched on with 100 items per page. pageNumber, held by the base class, picks
        // which page getUrl asks for.
        isPagingEnabled = true;
        pageSize = 100;
        this.isEnabled = isEnabled;
        this.collection = new ArrayList<>();
        this.companyIds = companyIds;
        this.deviceIds = deviceIds;
    }

    /**
     * Obtiene una lista de los dispositivos
     *
     * @param filter
     * @param listener
     */
    public QuatenusDevicesFastLoader(String filter, Boolean isEnabled, int[] companyIds, int[] deviceIds, OnPageRead<QuatenusDevice> listener) {
        this(filter, null, null, isEnabled, companyIds, deviceIds, listener);
    }

    public QuatenusDevicesFastLoader(Boolean isEnabled, int[] companyIds, int[] deviceIds, OnPageRead<QuatenusDevice> onPageRead) {
        this(null, isEnabled, companyIds, deviceIds, onPageRead);
    }

    public QuatenusDevicesFastLoader(Boolean isEnabled, int[] companyIds, int[] deviceIds) {
        this(isEnabled, companyIds, deviceIds, null);
    }

    public QuatenusDevicesFastLoader(Boolean isEnabled, int[] companyIds, OnPageRead<QuatenusDevice> onPageRead) {
        this(isEnabled, companyIds, null, onPageRead);
    }

    public QuatenusDevicesFastLoader(Boolean isEnabled, int[] companyIds) {
        // The cast picks the OnPageRead overload. A bare null would fit both the int[] deviceIds
        // and the listener three-argument constructors, so the call would be ambiguous and would
        // not compile.
        this(isEnabled, companyIds, (OnPageRead<QuatenusDevice>) null);
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences prefs) {
        Uri.Builder builder = Uri.parse(prefs.getUrl() +
                "/quatenus10/qdats/SrvDeviceGet.svc" +
                "/GetDevicesFast")
                .buildUpon();
        // A null filter, null company IDs or null device IDs are left out of the query rather than
        // sent empty. The arrays are joined with commas by ArrayUtils.join.
        if (filter != null)
            builder.appendQueryParameter("filter", filter);

        if (companyIds != null)
            builder.appendQueryParameter("companyIds", ArrayUtils.join(",", companyIds));

        if (deviceIds != null)
            builder.appendQueryParameter("deviceIds", ArrayUtils.join(",", deviceIds));

        // Culture is always sent, whatever filters apply.
        builder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());

        if (isEnabled != null)
            builder.appendQueryParameter("isEnabled", String.valueOf(isEnabled));

        // Unlike the other options, an empty string is also skipped here, because
        // TextUtils.isEmpty treats null and "" alike.
        if (!TextUtils.isEmpty(deviceTrackedObjectType))
            builder.appendQueryParameter("deviceTrackedObjectType", deviceTrackedObjectType);

        // This Boolean is sent as 1 or 0, while isEnabled is sent as true or false.
        if (qosd != null)
            builder.appendQueryParameter("qosd", qosd ? "1" : "0");

        // The parameter named timeZoneOffset takes the value of prefs.getTimeZoneId().
        builder.appendQueryParameter("timeZoneOffset", prefs.getTimeZoneId());
        // Page size and current page are always sent, so each call to getUrl gives the request for
        // whichever page the base class is on.
        builder.appendQueryParameter("pageSize", String.valueOf(pageSize));
        builder.appendQueryParameter("currentPage", String.valueOf(pageNumber));
        return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser(QuatenusEncryptedResult encryptedResult) {
        // The handler receives the list created in the constructor and the encrypted result
        // supplied by the caller.
        return new GetDevicesXMLHandler(collection, encryptedResult);
    }
}
