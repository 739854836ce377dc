/*
 * Builds one export row for each absence that overlaps a user's scheduled working window on a
 * given day, and hands the rows to an inherited export-and-mail task that pages through daily
 * status records. getNextElementsLine moves a two-level cursor: the inherited data index runs over
 * daily statuses, and mCurrentAbsenceIndex runs over each status's absence list. When the data
 * index passes getMaxCount, the next page is downloaded. Each matching absence is wrapped in an
 * inner row object, which clips the absence to the window and formats dates, times and hours.
 * Users and team strings are cached by user id across rows, and the user cache is cleared when
 * background work ends.
 */
package com.pelronix.task;

import android.content.Context;
import android.util.LruCache;

import com.pelronix.R;
import com.pelronix.dal.ExportDoc;
import com.pelronix.dal.ExportDocAbsences;
import com.pelronix.dal.ExportDocFormat;
import com.pelronix.dal.QCPResourceGroup;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.QuatenusUserDailyStatus;
import com.pelronix.dal.UserAbsencesForMobileApplications;
import com.pelronix.database.provider.helper.ResourceGroupsHelper;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.preferences.CPAppPreferences;

import java.text.DateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class BuildAbsencesExportDocSendMailAsyncTask extends BuildFromWorkTimeWSExportDocSendMailAsyncTask {
	/**
	 * Position inside the current daily status's absence list. It is reset to -1 on each page
	 * download, so the first increment on a page lands on 0.
	 */
	private int mCurrentAbsenceIndex;
	/**
	 * Loaded users are kept by id for up to 20 entries and evicted in postDoInBackground. Team
	 * strings are kept for up to 1000 users and are not cleared there.
	 */
	private final LruCache<Integer, QuatenusCheckPointUser> mUsersCache = new LruCache<Integer, QuatenusCheckPointUser>(20);
	private final LruCache<Integer, String> mUserTeamsCache = new LruCache<Integer, String>(1000);
	private DateFormat mCsvDateFormatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
	private DateFormat mCsvTimeFormatter;
	/**
	 * Shared buffer that getUserTeamsStr empties before each build, to avoid allocating a builder
	 * per user.
	 */
	private final StringBuilder mTeamsStrb;

	public BuildAbsencesExportDocSendMailAsyncTask(Context pContext, ExportDoc pExportDoc, ExportDoc.Column[] pCsvDocColumns, ExportDocFormat pExportFormat, String pEMailReceivers, QuatenusCheckPointUser pCurrentUser, long pStartEpoch, long pEndEpoch) {
		super(pContext, pExportDoc, pCsvDocColumns, pExportFormat, pEMailReceivers, pCurrentUser, pStartEpoch, pEndEpoch, true);
		// Both formatters use the device's default zone and locale, so the exported dates and
		// times follow the phone's settings.
		mCsvDateFormatter.setTimeZone(TimeZone.getDefault());
		mCsvTimeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
		mCsvTimeFormatter.setTimeZone(TimeZone.getDefault());
		mTeamsStrb = new StringBuilder();
	}

	@Override
	protected	String	getSubject() {
		// The company name from the preferences is formatted into the subject resource.
		return	getContext().getResources().getString(R.string.email_contract_eod_subject_absences_no_date, getPrefs().getCompanyName());
	}

	@Override
	protected void preDoInBackground() {
		super.preDoInBackground();
	}

	@Override
	protected void postDoInBackground() {
		// Releases the cached user records once the run has finished.
		mUsersCache.evictAll();
		super.postDoInBackground();
	}

	@Override
	protected void downloadNextPage() {

		// This must come before the new page loads, so the cursor starts over for that page's
		// first daily status.
		mCurrentAbsenceIndex = -1;

		super.downloadNextPage();

	}

	@Override
	protected ExportDoc.ColumnElements getNextElementsLine() {
		MyAbsencesColumnElements	current = null;
		// Loops until an in-window absence yields a row or hasData reports no more data. Items
		// without a match are skipped silently.
		while(current == null && hasData()) {
			if(getCurrentDataIndex() < getMaxCount()) {
				// Advances within the absence list, or moves to the next daily status at index 0.
				// Example: with two absences, the index goes -1, 0, 1, then the data index
				// increments and the index resets to 0.
				if(getItem(getCurrentDataIndex()).getAbsenceList() != null && mCurrentAbsenceIndex + 1 < getItem(getCurrentDataIndex()).getAbsenceList().size())
					mCurrentAbsenceIndex++;
				else {
					mCurrentAbsenceIndex = 0;
					incrementCurrentDataIndex();
				}
				// The increment can pass the loaded items, so this is checked again. The next loop
				// pass then downloads more.
				if(getCurrentDataIndex() < getMaxCount()) {
					QuatenusUserDailyStatus dayStatus = getItem(getCurrentDataIndex());

					// A row is built only for days with a selected schedule and a valid absence
					// index.
					if(dayStatus.getSelectedSchedule() != null && dayStatus.getAbsenceList() != null && mCurrentAbsenceIndex < dayStatus.getAbsenceList().size()) {
						UserAbsencesForMobileApplications	absence = dayStatus.getAbsenceList().get(mCurrentAbsenceIndex);
						// Window start is the day's timestamp plus the start offset. The finish
						// offset is added to that start, not to the day. Example: offsets 28800 s
						// and 32400 s give a start of +28,800,000 ms and a finish of +61,200,000
						// ms.
						long	absenceStartVersus = dayStatus.getDate().getTime() + (dayStatus.getSelectedSchedule().getStartTimeOffsetSeconds() * 1000L);
						long	absenceFinishVersus = absenceStartVersus + (dayStatus.getSelectedSchedule().getFinishTimeOffsetSeconds()* 1000L);
						// This is a strict overlap test, so an absence that only touches a window
						// edge produces no row.
						if(absence.getInPeriodFinishEpochUtc() > absenceStartVersus && absence.getInPeriodStartEpochUtc() < absenceFinishVersus) {
							// The id is cast to int for the cache key. On a miss, the user is
							// loaded through UserHelper and stored under user.getId().
							QuatenusCheckPointUser	user = mUsersCache.get((int) dayStatus.getUserId());
							if(user == null) {
								user = UserHelper.getUser((int) dayStatus.getUserId());
								mUsersCache.put(user.getId(), user);
							}
							current = new MyAbsencesColumnElements(absenceStartVersus, absenceFinishVersus, absence, user, dayStatus, getUserTeamsStr(user.getId()), getPrefs(), mCsvDateFormatter, mCsvTimeFormatter);
						}

					}
				}
			}
			else
				downloadNextPage();
		}

		// Progress is reported only when a row is returned. A null return means the data ran out.
		if(current != null)
			publishProgress(getCurrentDataIndex());

		return	current;
	}

	/**
	 * Joins the user's team codes into a single quoted, semicolon-separated field, for example
	 * codes A and B give "A;B" with the quotes included. A user with no teams gets an empty
	 * string, which is cached too, so the lookup is not repeated.
	 */
	private	String	getUserTeamsStr(int pUserId) {
		String	toReturn = mUserTeamsCache.get(pUserId);
		if(toReturn == null) {
			mTeamsStrb.setLength(0);
			List<QCPResourceGroup>	teams = ResourceGroupsHelper.getUserTeams(pUserId);
			if(teams.size() > 0) {
				mTeamsStrb.append("\"").append(teams.get(0).getCode());
				for(int i = 1; i < teams.size(); i++)
					mTeamsStrb.append(";").append(teams.get(i).getCode());
				mTeamsStrb.append("\"");
			}
			toReturn = mTeamsStrb.toString();
			mUserTeamsCache.put(pUserId, toReturn);
		}
		return	toReturn;
	}

	/**
	 * Immutable view of one absence row. Times are computed once in the constructor, and each
	 * getter either formats a stored value or forwards a field of the user or absence.
	 */
	private	class	MyAbsencesColumnElements implements ExportDocAbsences.AbsencesColumnElements {
		private final long	mStartStatusMillis, mFinishStatusMillis;
		private final UserAbsencesForMobileApplications	mAbsence;
		private final QuatenusCheckPointUser	mUser;
		private final String	mTeams;
		private final CPAppPreferences	mPrefs;
		private final DateFormat mDateFormatter, mTimeFormatter;
		private final long	mAbsenceCalculatedStart;
		private final long	mAbsenceCalculatedFinish;
		private long mScheduleFinish;
		private long mScheduleStart;

		public	MyAbsencesColumnElements(long pStartStatusMillis, long pFinishStatusMillis, UserAbsencesForMobileApplications pAbsence, QuatenusCheckPointUser pUser, QuatenusUserDailyStatus pDailyStatus, String pTeams, CPAppPreferences pPrefs, DateFormat	pDateFormatter, DateFormat	pTimeFormatter) {
			mStartStatusMillis = pStartStatusMillis;
			mFinishStatusMillis = pFinishStatusMillis;
			mAbsence = pAbsence;
			mUser = pUser;
			mTeams = pTeams;
			mPrefs = pPrefs;
			mDateFormatter = pDateFormatter;
			mTimeFormatter = pTimeFormatter;

			// Clips the absence to the schedule window by taking the later start and the earlier
			// finish. Example: window 08:00–17:00 and absence 06:00–10:00 give 08:00–10:00.
			mAbsenceCalculatedStart = (pStartStatusMillis > mAbsence.getInPeriodStartEpochUtc() ? pStartStatusMillis : mAbsence.getInPeriodStartEpochUtc());
			mAbsenceCalculatedFinish = (pFinishStatusMillis < mAbsence.getInPeriodFinishEpochUtc() ? pFinishStatusMillis : mAbsence.getInPeriodFinishEpochUtc());

			// Long.MIN_VALUE marks an unknown schedule time. The finish is set only when a start
			// offset exists, and the string getters then return "".
			mScheduleStart = mScheduleFinish = Long.MIN_VALUE;
			if(pDailyStatus.getSelectedSchedule() != null) {
				long	userDayMillis = pDailyStatus.getDate().getTime();
				if(pDailyStatus.getSelectedSchedule().hasStartTimeOffsetSeconds()) {
					mScheduleStart = userDayMillis + (pDailyStatus.getSelectedSchedule().getStartTimeOffsetSeconds() * 1000L);
					if(pDailyStatus.getSelectedSchedule().hasFinishTimeOffsetSeconds())
						mScheduleFinish = mScheduleStart + (pDailyStatus.getSelectedSchedule().getFinishTimeOffsetSeconds() * 1000L);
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
		public String getUserCategory() {
			return mUser.getCategory();
		}

		@Override
		public String getUserNationality() {
			return mUser.getNationalityName();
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
		public	String	getUserScheduleStart() {
			return (getUserScheduleStartValue() != Long.MIN_VALUE ? mTimeFormatter.format(getUserScheduleStartValue()) : "");
		}

		@Override
		public	long	getUserScheduleStartValue() {
			return mScheduleStart;
		}

		@Override
		public	String	getUserScheduleFinish() {
			return (getUserScheduleFinishValue() != Long.MIN_VALUE ? mTimeFormatter.format(getUserScheduleFinishValue()) : "");
		}

		@Override
		public	long	getUserScheduleFinishValue() {
			return mScheduleFinish;
		}

		@Override
		public String getExternalCode() {
			// Prefers a non-empty type service code, then the service code even if it is empty,
			// and otherwise "".
			return mAbsence.getTypeServiceCodeReference() != null && mAbsence.getTypeServiceCodeReference().length() > 0 ? mAbsence.getTypeServiceCodeReference() : mAbsence.getServiceCodeReference() != null ? mAbsence.getServiceCodeReference() : "";
		}

		@Override
		public String getAbsenceTypeCode() {
			return mAbsence.getTypeCode();
		}

		@Override
		public String getAbsenceTypeDescription() {
			return mAbsence.getTypeDescription();
		}

		@Override
		public String getAbsenceDescription() {
			return mAbsence.getDescription();
		}

		@Override
		public String getAbsenceDate() {
			// The date shown is the window start, not the absence's own start.
			return mDateFormatter.format(mStartStatusMillis);
		}

		@Override
		public	long	getAbsenceDateEpoch() {
			return mStartStatusMillis;
		}

		@Override
		public String getAbsenceStartTime() {
			return mTimeFormatter.format(mAbsenceCalculatedStart);

		}

		@Override
		public	long	getAbsenceStartTimeEpoch() {
			return mAbsenceCalculatedStart;
		}

		@Override
		public String getAbsenceFinishTime() {
			return mTimeFormatter.format(mAbsenceCalculatedFinish);
		}

		@Override
		public	long	getAbsenceFinishTimeEpoch() {
			return mAbsenceCalculatedFinish;
		}

		private double getHours() {
			// The millisecond difference is divided by 1000 in long arithmetic, which truncates to
			// whole seconds before the conversion to hours. Example: 5,400,999 ms becomes 5400 s,
			// which is 1.5 h.
			return (mAbsenceCalculatedFinish - mAbsenceCalculatedStart)/1000/60.0/60.0;
		}

		@Override
		public String getQuantity() {
			// Locale.ENGLISH keeps "." as the decimal separator whatever the device locale, so 1.5
			// becomes "1.50".
			return String.format(Locale.ENGLISH,"%.2f", getHours());
		}

		@Override
		public	double	getQuantityValue() {
			return getHours();
		}

		@Override
		public	boolean	isAbsenceAuthorized() {
			return mAbsence.isAuthorized();
		}

		@Override
		public	boolean	isAbsenceJustified() {
			return mAbsence.isJustified();
		}

		@Override
		public	boolean	isAbsenceRemunerated() {
			return mAbsence.isRemunerated();
		}

		@Override
		public	String	getAbsenceClass() {
			return mAbsence.getClassStr();
		}

		@Override
		public String getQuantityUnit() {
			// The unit matches getQuantity, which is expressed in hours.
			return "HOUR";
		}
	}

	@Override
	protected int getTitle() {
		return R.string.email_contract_eod_title_absences;
	}
}
