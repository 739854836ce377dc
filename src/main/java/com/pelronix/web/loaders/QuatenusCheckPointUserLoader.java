/*
 * Loads, page by page, the unlocked users an administrator may manage, optionally limited to given
 * user ids. The constructors all end in one that turns on paging with 500 rows per page and stores
 * the admin and user ids. getUrl falls back to the user in preferences when no admin id was given,
 * and builds each page request from the inherited page number. Parsed users are added to the
 * inherited collection, and the page listener passed to the base class is told as pages are read.
 */
package com.pelronix.web.loaders;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.web.loaders.OnPageRead;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.xml.GetQuatenusCheckPointUserXmlHandler;

import java.util.ArrayList;

public class QuatenusCheckPointUserLoader extends QuatenusWSGetLoader<QuatenusCheckPointUser> {

//region Fields

    private int[] mUserIds;
    /**
     * Null until getUrl fills it from preferences, unless a constructor supplied it.
     */
    private Integer mAdminUserId;

//endregion

//region Constructors

    public QuatenusCheckPointUserLoader(OnPageRead pPageReadlistener) {
        // No admin and no user filter: all users manageable by the current user.
        this(null, null, pPageReadlistener);
    }

    public QuatenusCheckPointUserLoader(int pUserId, OnPageRead pPageReadlistener) {
        // Wraps one id into a one-element filter array.
        this(null, new int[] { pUserId }, pPageReadlistener);
    }

    public QuatenusCheckPointUserLoader(int[] pUserIds, OnPageRead pPageReadlistener) {
        this(null, pUserIds, pPageReadlistener);
    }

    public QuatenusCheckPointUserLoader(Integer pAdminUserId, int[] pUserIds, OnPageRead pPageReadlistener) {
        super(pPageReadlistener);
        // Paging is switched on here, before any URL is built; pageSize fixes how many users each
        // request asks for.
        isPagingEnabled = true;
        pageSize = 500;
        mUserIds = pUserIds;
        mAdminUserId = pAdminUserId;
    }


//endregion

    @Override
    protected String getUrl(Context pContext, ApplicationPreferences pPreferences) {

        Uri.Builder loUriBuilder;

        if (mAdminUserId == null) {
            // Cached in the field, so later pages and later calls keep this id even if preferences
            // change.
            mAdminUserId = pPreferences.getUserId();
        }
        loUriBuilder = Uri.parse(pPreferences.getUrl()
            + "/Quatenus10/QDats/SrvConfigurationsGet.svc/GetAdministrableUsers").buildUpon();

        loUriBuilder.appendQueryParameter("userId", String.valueOf(mAdminUserId));

        // With null or empty ids the filter is left out, so all administrable users are returned.
        if (mUserIds != null && mUserIds.length > 0) {
            // For example, ids {4, 9} become "4,9".
            loUriBuilder.appendQueryParameter("filterUserIds", ArrayUtils.join(",", mUserIds));
        }

        loUriBuilder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());
        loUriBuilder.appendQueryParameter("timeZoneOffset", "UTC");
        loUriBuilder.appendQueryParameter("companyIds", String.valueOf(pPreferences.getCompanyId()));
        loUriBuilder.appendQueryParameter("isLocked", "false");
        loUriBuilder.appendQueryParameter("pageSize", String.valueOf(pageSize));
        // pageNumber is inherited state, read on each call so every request asks for the current
        // page.
        loUriBuilder.appendQueryParameter("currentPage", String.valueOf(pageNumber));

        // Debug log line with the thread and page number for each request.
        Log.d("PagingDebug", Thread.currentThread().toString() + ":" + String.valueOf(pageNumber));

        return loUriBuilder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // Each page's parsed users are added to the same inherited collection.
        return new GetQuatenusCheckPointUserXmlHandler((ArrayList) collection, new QuatenusEncryptedResult());
    }

}
