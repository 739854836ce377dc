/*
 * Requests user allowances that changed since a per-type start time, for a given set of companies.
 * The constructor takes allowance types and last-sync epochs as parallel lists, removes repeated
 * types, and turns both into comma-joined strings. getUrl places those strings into query
 * parameters, and getXMLParser returns a handler that adds parsed rows to the loader's inherited
 * collection.
 */
package com.pelronix.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.web.loaders.QuatenusWSGetLoader;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;
import com.pelronix.database.contract.AllowanceType;
import com.pelronix.web.dal.UserAllowanceToSynchronize;
import com.pelronix.xml.GetUserAllowancesToSynchronizeXmlHandler;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GetUsersAllowancesToSynchronizeLoader extends QuatenusWSGetLoader<UserAllowanceToSynchronize> {

    //region Fields

    private final String mCompanyIds;
    /**
     * Comma-joined unique type ids, in the order they were first seen.
     */
    private final String mAllowanceTypeIds;
    /**
     * Comma-joined epochs, one per entry in mAllowanceTypeIds and in the same position.
     */
    private final String mStartDateEpochs;

    //endregion

    //region Constructor

    public GetUsersAllowancesToSynchronizeLoader(String pCompanyIds, List<AllowanceType> pAllowancesTypes, List<Long> pLastSyncEpochList) {

        super();
        mCompanyIds = pCompanyIds;

        // LinkedHashSet drops repeated type ids and keeps first-seen order. For example, types
        // with ids 3, 5, 3 become "3,5". Each kept type keeps the epoch given with its first entry.
        Set<Long> allowanceTypeIds = new LinkedHashSet<>();
        List<Long> startDateEpochs = new ArrayList<>();
        // Both lists are read at the same index, so pLastSyncEpochList must be at least as long as
        // pAllowancesTypes, or get throws IndexOutOfBoundsException.
        for (int i = 0; i < pAllowancesTypes.size(); i++)
            if (allowanceTypeIds.add(pAllowancesTypes.get(i).getId()))
                startDateEpochs.add(pLastSyncEpochList.get(i));

        // An empty type list gives an empty string here, and the query parameter is then sent with
        // no value.
        mAllowanceTypeIds = ArrayUtils.join(",", ArrayUtils.toLongArray(allowanceTypeIds));

        // The epochs are joined in the same order as the type ids, one per id.
        mStartDateEpochs = ArrayUtils.join(",", ArrayUtils.toLongArray(startDateEpochs));

    }

    //endregion

    //region Overriden Methods

    @Override
    protected String getUrl(Context pContext, ApplicationPreferences pPreferences) {

        // appendQueryParameter percent-encodes each value, so the commas in the joined lists reach
        // the server encoded.
        Uri.Builder loUriBuilder = Uri.parse(pPreferences.getUrl()
            + "/quatenus10/QDats/SrvConfigurationsGet.svc/GetUsersAllowancesToSynchronize").buildUpon();

        loUriBuilder.appendQueryParameter("companyIds", mCompanyIds);

        loUriBuilder.appendQueryParameter("cultureInfo", QuatenusSystem.getCultureInfo());

        // Dates are requested in UTC, matching the UTC epochs sent as start dates.
        loUriBuilder.appendQueryParameter("timeZoneOffset", "UTC");

        loUriBuilder.appendQueryParameter("userAllowanceTypeIds", mAllowanceTypeIds);

        loUriBuilder.appendQueryParameter("startDateEpochUtc", mStartDateEpochs);

        return loUriBuilder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // The handler is given the inherited collection as a raw ArrayList and adds each parsed
        // allowance to it.
        return new GetUserAllowancesToSynchronizeXmlHandler((ArrayList) collection, new QuatenusEncryptedResult());
    }

    //endregion

}
