/*
 * Synchronizes the company's closed weeks and months with a cloud setting record, then refreshes
 * the local table of management-area months. A sync first needs a ping to the stored server URL
 * and a valid token. It then reads the "closedTime" setting, applies its "week" and "month"
 * objects through the week and month helpers, and uploads the local state when the server has no
 * record or the applied data changed anything. After that, whatever the settings outcome, it
 * requests management-area months for every year from 2015 to now and replaces the local table
 * with the reply.
 */
package com.pelronix.sync.adapter;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.text.TextUtils;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.dal.CompanyQCloudSettings;
import com.dornevan.dal.QCloudSettings;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.sync.QuatenusBaseSyncAdapter;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.dornevan.web.retrofit.xml.BaseXMLWebServices;
import com.dornevan.web.retrofit.xml.QuatenusXMLWebServices;
import com.dornevan.web.retrofit.xml.dal.GetCompaniesManagementAreasResponse;
import com.dornevan.web.retrofit.xml.envelope.GetCompaniesManagementAreas;
import com.pelronix.database.provider.helper.MonthEndClosingHelper;
import com.pelronix.database.provider.helper.WeekEndClosingHelper;
import com.pelronix.database.room.repository.ManagementMonthAreaRepository;
import com.pelronix.sync.SyncConstants;
import com.pelronix.sync.SyncUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ClosedMonthsAndWeeksSyncAdapter extends QuatenusBaseSyncAdapter {

    private final static String TAG = ClosedMonthsAndWeeksSyncAdapter.class.getSimpleName();
    /**
     * A final field set to true, so log and printException always forward to LogUtils.
     */
    private final boolean LOG = true;

    /**
     * Content resolver, for performing database operations.
     */
    ContentResolver mContentResolver;

    /**
     * Set up the sync adapter
     */
    public ClosedMonthsAndWeeksSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        mContentResolver = context.getContentResolver();
    }

    /**
     * Set up the sync adapter, allowing parallel syncs to be configured.
     */
    public ClosedMonthsAndWeeksSyncAdapter(
            Context context,
            boolean autoInitialize,
            boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        mContentResolver = context.getContentResolver();
    }

    private void log(int priority, String tag, String msg) {
        if (LOG) {
            LogUtils.log(priority, tag, msg);
        }
    }

    private void printException(Exception e) {
        if (LOG) {
            LogUtils.printException(e);
        }
    }

    @Override
    protected long getSyncFrequency() {
        // Uses the period stored for this adapter's authority; the value is unboxed to a long, so
        // that table needs an entry for the authority.
        return SyncConstants.SYNC_FREQUENCY.get(getAuthority());
    }

    @Override
    public void onPerformSyncQuatenus(Account account, Bundle extras, String authority, ContentProviderClient provider,
                                      SyncResult syncResult) {
        log("Sync Started");

        ApplicationPreferences preferences = ApplicationPreferences.getInstance(getContext().getApplicationContext());
        preferences.load();

        // Everything below needs the server to answer a ping at the stored URL; otherwise the sync
        // only logs its start and end.
        if (preferences != null && new SyncUtils().ping(getContext().getApplicationContext(), preferences.getUrl(), this)) {
            QuatenusTokenReader reader = new QuatenusTokenReader();
            // Refreshes the stored tokens before their validity is checked on the next line.
            reader.read(getContext().getApplicationContext(), preferences, true);
            if (preferences.getBestToken().isValid()) {
                // Both arrays stay all zero unless the fetched data parses, so a failed fetch or
                // bad JSON leaves the update count at 0.
                int[] oldVersion = new int[] {0, 0, 0};
                int[] newVersion = new int[] {0, 0, 0};
                // One company-scoped setting record, keyed by package name, company id and
                // "closedTime", is used for both the read and the write below.
                QCloudSettings cloudSettings = new CompanyQCloudSettings(getContext().getPackageName(), preferences.getCompanyId(), "closedTime", null, null);
                List<QCloudSettings> responses = new ArrayList<>();
                // Fills responses with the stored records; if the call fails, neither the read nor
                // the upload below runs.
                if (cloudSettings.getSettingWS(getContext(),
                        preferences,
                        cloudSettings.getCode(),
                        null,
                        true,
                        new int[] {preferences.getCompanyId()},
                        responses,
                        this)){
                    if (responses.size() > 0){
                        String data = responses.get(0).getData();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(data);
                        } catch (JSONException e){
                            // The error is reported but the sync goes on; jsonObject stays null,
                            // so nothing is applied locally.
                            onError(e.getMessage());
                        }

                        if (jsonObject != null){
                            JSONObject weeks = jsonObject.optJSONObject("week");
                            JSONObject months = jsonObject.optJSONObject("month");
                            // optJSONObject returns null for a missing key, so either helper may
                            // be handed null.
                            oldVersion = WeekEndClosingHelper.updateFromJson(weeks);
                            newVersion = MonthEndClosingHelper.updateFromJson(months);
                        }
                    }

                    // Each helper's first two entries are subtracted and the differences summed;
                    // for example weeks {2, 5, 0} and months {1, 1, 0} give (5-2)+(1-1)=3, which
                    // triggers the upload.
                    int updates = (oldVersion[1] - oldVersion[0]) + (newVersion[1] - newVersion[0]);
                    // Uploads when the server has no record yet or when applying the server data
                    // reported changes; with one response and zero updates nothing is written
                    // back.
                    if (responses.size() == 0|| updates > 0) {
                        // The payload is rebuilt from local data under the same "week" and "month"
                        // keys that the read above expects.
                        JSONObject oJSONWeeks = WeekEndClosingHelper.getJson();
                        JSONObject oJSONMonths = MonthEndClosingHelper.getJson();
                        JSONObject oJSONPayload = new JSONObject();

                        try {
                            oJSONPayload.put("week", oJSONWeeks);
                            oJSONPayload.put("month", oJSONMonths);

                            cloudSettings.setData(oJSONPayload.toString());
                            // The change time is stamped just before the write so the record
                            // carries the time of this upload.
                            cloudSettings.setLastChangeEpoch(System.currentTimeMillis());
                            cloudSettings.setSettingWS(getContext(), preferences, cloudSettings, this);
                        } catch (JSONException e) {
                            LogUtils.printException(e);
                        }
                    }
                }
                // Runs for any valid token, even when the settings call above failed.
                QuatenusXMLWebServices.Endpoints endpoints = QuatenusXMLWebServices.get();
                BaseXMLWebServices.Executor executor = new BaseXMLWebServices.Executor.Builder().useToken().setWSListener(this).build();

                List<Integer> years = new ArrayList();
                // Builds every year from 2015 to the current year inclusive; in 2017 the list is
                // 2015, 2016, 2017 and is joined to "2015,2016,2017".
                int minyear = 2015;
                int maxyear = Calendar.getInstance(Locale.getDefault()).get(Calendar.YEAR);
                for (int i = minyear; i <= maxyear; i++){
                    years.add(i);
                }
                // The management area id 4 is passed as given; the remaining arguments come from
                // the system culture and the stored time zone and user token.
                executeRequest(preferences.getCompanyId(), ArrayUtils.join(",", years), 4,
                        QuatenusSystem.getCultureInfo(), preferences.getTimeZoneId(), preferences.getUserToken().getToken(),
                        endpoints, executor);
            }
        }

        String errorMsg = null;
        if (!TextUtils.isEmpty(errorMsg)) {
            onError(errorMsg);
        }

        log("Sync Ended");
    }

    /**
     * Fetches the management-area months and replaces the local table with them. A null response
     * or null rows leaves the stored data unchanged. The table is cleared once before the loop,
     * so afterwards it holds the months of every row.
     */
    private void executeRequest(int companyId, String years, int managementAreaId, String cultureCode, String timeZoneOffset,
                                String widgetToken, QuatenusXMLWebServices.Endpoints endpoints, BaseXMLWebServices.Executor executor){
        // The executor was built with useToken, so it supplies the auth value that the lambda
        // passes to the endpoint.
        GetCompaniesManagementAreasResponse response = executor.exec(auth ->
                endpoints.getCompaniesManagementAreasResponse(
                        auth,
                        new GetCompaniesManagementAreas(companyId, years, managementAreaId, cultureCode, timeZoneOffset, widgetToken)));
        if (response != null && response.getRows() != null){
            // Clearing happens only after a usable response arrives, so a failed request keeps the
            // old months.
            ManagementMonthAreaRepository.get(QuatenusBaseApplication.get().getApplicationContext()).deleteAll();
            for (GetCompaniesManagementAreasResponse.ManagementAreas managementarea : response.getRows()){
                ArrayList list = new ArrayList<>(managementarea.getManagementAreasMonths());
                ManagementMonthAreaRepository.get(QuatenusBaseApplication.get().getApplicationContext()).insertList(list);
            }
        }
    }

    @Override
    protected String getUriSyncAdapter() {
        return getAuthority();
    }

    @Override
    protected boolean abortSyncCustom() {
        return false;
    }

    @Override
    public String getIssueToInform() {
        return null;
    }

    @Override
    protected boolean showDebugLogs() {
        return true;
    }
}
