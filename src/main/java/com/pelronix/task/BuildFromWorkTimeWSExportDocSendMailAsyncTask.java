/*
 * Supplies export rows from a work time web service by paging over users and dates.
 * preDoInBackground splits the non-local user ids into groups of 20, taking plannable users only
 * when that preference is set, and loads the first window. downloadNextPage then walks each group
 * through the whole range in windows of at most three months before moving to the next group.
 * Subclasses read rows with getItem, hasData and incrementCurrentDataIndex, and hasData skips
 * empty windows. The mail filters list the company, the date range and the export time.
 */
package com.pelronix.task;

import android.content.Context;
import android.util.Log;

import com.google.common.primitives.Ints;
import com.dornevan.utils.ArrayUtils;
import com.pelronix.R;
import com.pelronix.dal.ExportDoc;
import com.pelronix.dal.ExportDocFormat;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.QuatenusUserDailyStatus;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.ticket.loader.QuatenusUserDailyStatusTicketLoader;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public abstract class BuildFromWorkTimeWSExportDocSendMailAsyncTask extends BuildExportDocSendMailAsyncTask {
    private List<QuatenusUserDailyStatus> mDataList;
    private final QuatenusCheckPointUser mUser;

    private final long mStartEpoch;
    private final long mEndEpoch;
    private boolean mWSAbsences;

    /**
     * Each row holds at most WS_MAX_USER_SIZE ids; it starts empty, so no page can load before
     * preDoInBackground.
     */
    private int[][] mUserIds;
    /**
     * The paging cursor, made up of the position in the loaded rows, the user group being read and
     * the current date window.
     */
    private int mCurrentDataIndex;
    private int mCurrentUserIdsPage;
    private long mCurrentStartEpoch;
    private long mCurrentEndEpoch;

    private CPAppPreferences mPrefs;
    private final DateFormat mEmailDateTimeFormatter;
    private final DateFormat mEmailDateFormatter;

    /**
     * Reused for window arithmetic on the worker thread in downloadNextPage.
     */
    private Calendar mWsCalendar;

    private static final int WS_MAX_USER_SIZE = 20;
    private static final int WS_MAX_MONTH_RANGE = 3;

    public BuildFromWorkTimeWSExportDocSendMailAsyncTask(final Context context,
                                                         final ExportDoc doc,
                                                         final ExportDoc.Column[] csvDocColumns,
                                                         final ExportDocFormat docFormat,
                                                         final String emailReceivers,
                                                         final QuatenusCheckPointUser currentUser,
                                                         final long startEpoch,
                                                         final long endEpoch,
                                                         final boolean wsAbsences) {
        super(context, doc, csvDocColumns, docFormat, emailReceivers);

        mUser = currentUser;
        mStartEpoch = startEpoch;
        mEndEpoch = endEpoch;
        mWSAbsences = wsAbsences;

        mUserIds = new int[0][0];
        mPrefs = CPAppPreferences.get();

        // Both formatters use the device locale and time zone, so the dates in the mail match
        // local display.
        mEmailDateTimeFormatter = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.getDefault());
        mEmailDateTimeFormatter.setTimeZone(TimeZone.getDefault());
        mEmailDateFormatter = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        mEmailDateFormatter.setTimeZone(TimeZone.getDefault());

        mWsCalendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
    }

    public CPAppPreferences getPrefs() {
        return mPrefs;
    }

    @Override
    protected String getExportedByUserName() {
        return mUser.getName();
    }

    @Override
    protected List<String> getFilters() {
        final List<String> filters = new ArrayList();
        filters.add(getCompanyFilter());
        filters.add(getDateFilter());
        filters.add(getExportedDateFilter());

        return filters;
    }

    private String getCompanyFilter() {
        return getContext().getResources().getString(R.string.email_contract_eod_company,
                mPrefs.getCompanyId(), mPrefs.getCompanyName());
    }

    private String getDateFilter() {
        // Produces text such as From followed by the start date, then until in lower case, then
        // the end date, with both dates in long form.
        final String filterDate = String.format("%s %s %s %s",
                getContext().getString(R.string.from),
                mEmailDateFormatter.format(mStartEpoch),
                getContext().getString(R.string.until).toLowerCase(),
                mEmailDateFormatter.format(mEndEpoch));

        return getContext().getResources().getString(R.string.email_contract_eod_date, filterDate);
    }

    private String getExportedDateFilter() {
        return getContext().getResources().getString(R.string.email_contract_eod_date_exported,
                mEmailDateTimeFormatter.format(System.currentTimeMillis()));
    }

    @Override
    protected int getMaxCount() {
        // Counts only the rows of the currently loaded window, so the file bar restarts with each
        // page.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    protected void preDoInBackground() {
        if (CPAppPreferences.get().isUserPlannableOnly()) {
            mUserIds = ArrayUtils.split(UserHelper.getNotLocalPlannableUserIds(), WS_MAX_USER_SIZE);
        } else {
            mUserIds = ArrayUtils.split(UserHelper.getNotLocalUserIds(), WS_MAX_USER_SIZE);
        }
        // A window end of Long.MAX_VALUE makes the first downloadNextPage treat the range as
        // finished, so it advances the group from -1 to 0 and starts at mStartEpoch.
        mCurrentUserIdsPage = -1;
        mCurrentStartEpoch = Long.MAX_VALUE;
        mCurrentEndEpoch = Long.MAX_VALUE;
        downloadNextPage();
    }

    protected void postDoInBackground() {

    }

    public int getCurrentDataIndex() {
        return mCurrentDataIndex;
    }

    /**
     * Pre-increment, so the new index is returned.
     */
    protected int incrementCurrentDataIndex() {
        return ++mCurrentDataIndex;
    }

    /**
     * Callers must keep index below the loaded row count; there is no range check here.
     */
    protected QuatenusUserDailyStatus getItem(final int index) {
        Log.d("ExportTask", "getItem: " + index);
        return mDataList.get(index);
    }

    // Loads the next date window for the current page of users; once the whole range is covered, moves on to the next user page
    protected void downloadNextPage() {
        // Clearing the list first leaves it null if no group is left to load.
        mDataList = null;
        mCurrentDataIndex = 0;

        // Each window starts where the previous one ended. For example, a range of seven and a
        // half months is loaded as windows of three, three and one and a half months for group 0,
        // then starts again at the range start for group 1.
        if (mCurrentEndEpoch >= mEndEpoch) {
            mCurrentStartEpoch = mStartEpoch;
            ++mCurrentUserIdsPage;
        } else {
            mCurrentStartEpoch = mCurrentEndEpoch;
        }

        // Past the last group mDataList stays null, which ends the loop in hasData and so the
        // export.
        if (mCurrentUserIdsPage < mUserIds.length) {
            mWsCalendar.setTimeInMillis(mCurrentStartEpoch);
            mWsCalendar.add(Calendar.MONTH, WS_MAX_MONTH_RANGE);
            mCurrentEndEpoch = mWsCalendar.getTimeInMillis();
            // The last window is cut at the range end, so no data past mEndEpoch is requested.
            if (mCurrentEndEpoch > mEndEpoch) {
                mCurrentEndEpoch = mEndEpoch;
            }

            final QuatenusUserDailyStatusTicketLoader worker =
                    new QuatenusUserDailyStatusTicketLoader(Ints.asList(mUserIds[mCurrentUserIdsPage]),
                            mCurrentStartEpoch, mCurrentEndEpoch, mWSAbsences);

            // The task passes itself as listener, so service errors reach onError.
            mDataList = worker.load(getContext(), mPrefs.getAppPreferences(), false, true, false, this);
        }
    }

    protected boolean hasData() {
        // An empty window or group does not end the export; later ones may still hold data.
        while (mDataList != null && mDataList.size() == 0) {
            downloadNextPage();
        }
        // False only once every group and window has been tried and none is left to load.
        return mDataList != null && mDataList.size() > 0;
    }
}
