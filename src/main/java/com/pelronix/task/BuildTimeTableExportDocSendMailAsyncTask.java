/*
 * Builds a time-table export document from paged daily-status records held by the superclass,
 * producing one row per record and supplying the mail subject and title resources.
 * getNextElementsLine walks the records through the superclass's shared current index and calls
 * downloadNextPage when the index reaches getMaxCount. For each record it resolves the user
 * through a small LRU cache backed by UserHelper and the user's team codes through a second cache.
 * It then wraps everything in MyTimeTableColumnElements, which exposes each field both as display
 * text and as a raw number. The user cache is emptied once background work ends.
 */
package com.pelronix.task;

import android.content.Context;
import android.util.LruCache;

import com.pelronix.R;
import com.pelronix.dal.ExportDoc;
import com.pelronix.dal.ExportDocFormat;
import com.pelronix.dal.ExportDocTimeTable;
import com.pelronix.dal.QCPResourceGroup;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.QuatenusUserDailyStatus;
import com.pelronix.dal.TimeSheetUserStatus;
import com.pelronix.database.provider.helper.ResourceGroupsHelper;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.preferences.CPAppPreferences;

import java.text.DateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Build time table export doc from WebService data plus mail
 * 
 */
public class BuildTimeTableExportDocSendMailAsyncTask
	extends BuildFromWorkTimeWSExportDocSendMailAsyncTask {

	/**
	 * Holds up to 20 users keyed by id, so consecutive records for the same user skip repeated
	 * UserHelper lookups; postDoInBackground empties it.
	 */
	private final LruCache<Integer, QuatenusCheckPointUser> mUsersCache;
	/**
	 * Holds up to 1000 joined team strings keyed by user id, including empty strings for users
	 * without teams, so those users are not queried again; it is not emptied in
	 * postDoInBackground.
	 */
	private final LruCache<Integer, String> mUserTeamsCache;
	private final DateFormat mCsvDateFormatter;
	private final DateFormat mCsvTimeFormatter;
	/**
	 * Scratch buffer reused by every getUserTeamsStr call; it is cleared at the start of each
	 * join, so its contents never carry over between users.
	 */
	private final StringBuilder mTeamsStrb;

	public BuildTimeTableExportDocSendMailAsyncTask(Context context,
													ExportDoc exportDoc, ExportDoc.Column[] columns,
													ExportDocFormat docFormat,
													String receiverMails,
													QuatenusCheckPointUser currentLoggedUser,
													long startYYYYMMDDM1, long endYYYYMMDDM1) {
		super(context, exportDoc, columns,
				docFormat,
				receiverMails, currentLoggedUser,
				startYYYYMMDDM1, endYYYYMMDDM1, true);
		// Cached helpers
		mUsersCache = new LruCache<Integer, QuatenusCheckPointUser>(20);
		mUserTeamsCache = new LruCache<Integer, String>(1000);
		// Both formatters use the device's default locale and time zone, and one instance of each
		// is handed to every row element.
		mCsvDateFormatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
		mCsvDateFormatter.setTimeZone(TimeZone.getDefault());
		mCsvTimeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
		mCsvTimeFormatter.setTimeZone(TimeZone.getDefault());
		mTeamsStrb = new StringBuilder();
	}

	@Override
	protected String getSubject() {
		return getContext().getResources()
				.getString(R.string.email_contract_eod_subject_timetable_no_date,
						getPrefs().getCompanyName());
	}

	@Override
	protected void preDoInBackground() {
		super.preDoInBackground();
	}

	@Override
	protected void postDoInBackground() {
		// Try free memory
		mUsersCache.evictAll();
		super.postDoInBackground();
	}

	@Override
	protected void downloadNextPage() {

		super.downloadNextPage();
	}


	@Override
	protected ExportDoc.ColumnElements getNextElementsLine() {
		ExportDoc.ColumnElements e = null;
		while (e == null
				&& hasData()) {
			// Once the index reaches getMaxCount, the loaded page is used up, so the else branch
			// fetches more instead of building a row.
			if (getCurrentDataIndex() < getMaxCount()) {
				QuatenusUserDailyStatus d = getItem(getCurrentDataIndex());
				// User ids are narrowed to int both for the cache key and for the UserHelper
				// lookup.
				QuatenusCheckPointUser user = mUsersCache.get((int) d.getUserId());
				if (user == null) {
					user = UserHelper.getUser((int) d.getUserId());
					// On a cache miss, the user comes from the local store and is kept under its
					// own id for later rows.
					mUsersCache.put(user.getId(), user);
				}
				e = new MyTimeTableColumnElements(getPrefs(), user, d, getUserTeamsStr(user.getId()),
						mCsvDateFormatter, mCsvTimeFormatter);
			} else {// Should download next page
				downloadNextPage();
			}
			incrementCurrentDataIndex();
		}
		if (e != null) {
			// Progress is only published when a row was built, using the index after it has been
			// incremented; when hasData() is false the method returns null.
			publishProgress(getCurrentDataIndex());
		}
		return e;
	}


	/**
	 * Joins the user's team codes with semicolons inside double quotes, for example codes A and B
	 * give "A;B" with the quotes included, a single code A gives "A", and no teams gives an empty
	 * string. The result is computed once per user id and then served from mUserTeamsCache.
	 */
	private String getUserTeamsStr(int userId) {
		String teams = mUserTeamsCache.get(userId);
		if (teams == null) {
			mTeamsStrb.setLength(0);
			List<QCPResourceGroup> teamList = ResourceGroupsHelper.getUserTeams(userId);
			if (teamList.size() > 0) {
				mTeamsStrb.append("\"").append(teamList.get(0).getCode());
			}
			for (int i = 1, n = teamList.size(); i < n; i++) {
				mTeamsStrb.append(";").append(teamList.get(i).getCode());
			}
			if (teamList.size() > 0) {
				mTeamsStrb.append("\"");
			}
			teams = mTeamsStrb.toString();
			mUserTeamsCache.put(userId, teams);
		}
		return teams;
	}

	@Override
	protected int getTitle() {
		return R.string.email_contract_eod_title_timetable;
	}

	/**
	 * Adapts one daily-status record to a time-table row. Text getters mostly return fields of a
	 * TimeSheetUserStatus.Status built from the same record, while the ...Value and ...Epoch
	 * getters read the record directly. Durations are converted from seconds to hours by dividing
	 * by 3600.
	 */
	private class MyTimeTableColumnElements implements ExportDocTimeTable.TimeTableColumnElements {

		private final CPAppPreferences mPrefs;
		private final QuatenusCheckPointUser mUser;
		private final String mTeams;
		private final QuatenusUserDailyStatus mDailyStatus;
		private final TimeSheetUserStatus.Status mTimeStatus;
		private final DateFormat mCsvDateFormatter;
		private final DateFormat mCsvTimeFormatter;
		/**
		 * Long.MIN_VALUE marks a schedule time that is absent, and the text getters then return an
		 * empty string.
		 */
		private long mScheduleStart;
		private long mScheduleFinish;

		private MyTimeTableColumnElements(CPAppPreferences prefs,
										  QuatenusCheckPointUser user, QuatenusUserDailyStatus dailyStatus,
										  String teams, DateFormat csvDateFormatter,
										  DateFormat csvTimeFormatter) {
			mPrefs = prefs;
			mUser = user;
			mTeams = teams;
			mCsvDateFormatter = csvDateFormatter;
			mDailyStatus = dailyStatus;
			mTimeStatus = new TimeSheetUserStatus.Status(dailyStatus);
			mCsvTimeFormatter = csvTimeFormatter;
			mScheduleFinish = Long.MIN_VALUE;
			mScheduleStart = Long.MIN_VALUE;
			// Both bounds are derived from the record's date in epoch milliseconds, for example a
			// date D with a start offset of 28800 s gives D + 28,800,000. The finish offset is
			// added to that start rather than to D, so an offset of 32400 s gives D + 61,200,000.
			// Finish is only set when a start offset exists.
			if (dailyStatus.getSelectedSchedule() != null) {
				long date = dailyStatus.getDate().getTime();
				if (dailyStatus.getSelectedSchedule().hasStartTimeOffsetSeconds()) {
					mScheduleStart = date + dailyStatus.getSelectedSchedule().getStartTimeOffsetSeconds() * 1000L;
					if (dailyStatus.getSelectedSchedule().hasFinishTimeOffsetSeconds()) {
						mScheduleFinish = mScheduleStart + dailyStatus.getSelectedSchedule().getFinishTimeOffsetSeconds() * 1000L;
					}
				}
			}
		}

		@Override
		public String getCompanyDescription() {
			return mPrefs.getCompanyName();
		}

		@Override
		public String getUserLogin() {
			return mUser.getLogin();
		}

		@Override
		public String getUserName() {
			return mUser.getName();
		}

		@Override
		public String getEmployeeNumber() {
			return mUser.getEmployeeCode();
		}

		@Override
		public String getUserDepartment() {
			return mUser.getDepartment();
		}

		@Override
		public String getUserResourceGroups() {
			return mTeams;
		}

		@Override
		public String getUserContainer() {
			return mUser.getContainerDescription();
		}

		@Override
		public String getUserScheduleStart() {
			// Formats the scheduled start as a short local time, or returns an empty string when
			// no start was derived.
			return (getUserScheduleStartValue() != Long.MIN_VALUE) ? mCsvTimeFormatter.format(getUserScheduleStartValue()) : "";
		}

		@Override
		public long getUserScheduleStartValue() {
			return mScheduleStart;
		}

		@Override
		public String getUserScheduleFinish() {
			return (getUserScheduleFinishValue() != Long.MIN_VALUE) ? mCsvTimeFormatter.format(getUserScheduleFinishValue()) : "";
		}

		@Override
		public long getUserScheduleFinishValue() {
			return mScheduleFinish;
		}

		@Override
		public String getDate() {
			// Formats the status date as a short date in the default locale and time zone.
			return mCsvDateFormatter.format(mTimeStatus.date);
		}

		@Override
		public long getDateEpoch() {
			return mDailyStatus.getDate().getTime();
		}

		@Override
		public String getWorkBegin() {
			return mTimeStatus.startDate;
		}

		@Override
		public long getWorkBeginEpoch() {
			return mDailyStatus.getFirstWorkDateEpochMillis();
		}

		@Override
		public String getWorkEnd() {
			return mTimeStatus.finishDate;
		}

		@Override
		public long getWorkEndEpoch() {
			return mDailyStatus.getLastWorkDateEpochMillis();
		}

		@Override
		public String getWorkHours() {
			return mTimeStatus.totalHours;
		}

		@Override
		public double getWorkHoursValue() {
			// Converts work seconds to fractional hours, for example 27000 s gives 7.5.
			return mDailyStatus.getWorkTimeInSeconds() / 60d / 60d;
		}

		@Override
		public String getWorkPeriodHours() {
			return mTimeStatus.totalHoursPeriod;
		}

		@Override
		public double getWorkPeriodHoursValue() {
			return mDailyStatus.getWorkPeriodInSeconds() / 60d / 60d;
		}

		@Override
		public String getAbsenceTime() {
			return mTimeStatus.totalHoursAbsence;
		}

		@Override
		public double getAbsenceTimeValue() {
			return mDailyStatus.getAbsenceTimeInSeconds() / 60d / 60d;
		}

		@Override
		public String getExtraHours() {
			return mTimeStatus.totalHoursExtra;
		}

		@Override
		public double getExtraHoursValue() {
			return mDailyStatus.getExtraTimeInSeconds() / 60d / 60d;
		}

		@Override
		public String getRestHours() {
			return mTimeStatus.totalHoursRest;
		}

		@Override
		public double getRestHoursValue() {
			return mDailyStatus.getRestTimeInSeconds() / 60d / 60d;
		}

		@Override
		public String getDriveDistance() {
			return mTimeStatus.driveD;
		}

		@Override
		public double getDriveDistanceValue() {
			// Converts meters to kilometers, for example 12500 gives 12.5.
			return mDailyStatus.getTotalNavigationDistanceInMeters() / 1000d;
		}

		@Override
		public String getDriveTime() {
			return mTimeStatus.driveT;
		}

		@Override
		public double getDriveTimeValue() {
			return mDailyStatus.getTotalElapsedTimeInSeconds() / 60d / 60d;
		}

		@Override
		public String getDeltaStart() {
			return mTimeStatus.startDelta;
		}

		@Override
		public double getDeltaStartValue() {
			// Keeps the sign of the delta, for example -900 s gives -0.25 hours.
			return mDailyStatus.getStartDeltaInSeconds() / 60d / 60d;
		}

		@Override
		public String getDeltaEnd() {
			return mTimeStatus.endDelta;
		}

		@Override
		public double getDeltaEndValue() {
			return mDailyStatus.getFinishDeltaInSeconds() / 60d / 60d;
		}

		@Override
		public String getDeltaPause() {
			return mTimeStatus.pauseDelta;
		}

		@Override
		public double getDeltaPauseValue() {
			return mDailyStatus.getPauseDeltaInSeconds() / 60d / 60d;
		}

		@Override
		public String getUserCategory() {
			return mUser.getCategory();
		}

		@Override
		public String getUserNationality() {
			return mUser.getNationalityName();
		}
	}
}
