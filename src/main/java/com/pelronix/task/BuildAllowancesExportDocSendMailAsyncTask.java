package com.pelronix.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.LruCache;

import com.dornevan.utils.ArrayUtils;
import com.pelronix.R;
import com.pelronix.dal.ExportDoc;
import com.pelronix.dal.ExportDocAllowances;
import com.pelronix.dal.ExportDocFormat;
import com.pelronix.dal.QCPResourceGroup;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.contract.AllowanceType;
import com.pelronix.database.contract.PayRoll;
import com.pelronix.database.contract.PayRollAllowance;
import com.pelronix.database.provider.helper.AllowancesTypesHelper;
import com.pelronix.database.provider.helper.PayRollAllowancesHelper;
import com.pelronix.database.provider.helper.PayRollHelper;
import com.pelronix.database.provider.helper.ResourceGroupsHelper;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.ui.dialogs.MonthEndClosingAlert;
import com.pelronix.web.tasks.LoadAllowancesTask;
import com.pelronix.web.tasks.PayRollDataTask;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

/**
 * Task responsible for creating the export of payroll allowanced document files and sending it
 * as a mail's attachment.
 * 
 */
public class BuildAllowancesExportDocSendMailAsyncTask extends BuildExportDocSendMailAsyncTask {
	
	/**
	 * Negative row indexes for the two synthetic rows of each payroll entry. Indexes 0 and up
	 * address that entry's PayRollAllowance list.
	 */
	private static final int INDEX_WORK_TIME = -2;
	private static final int INDEX_EXTRA_TIME = -1;

	private final LruCache<Integer, QuatenusCheckPointUser> mUsersCache;
	private final LruCache<Integer, String> mUserTeamsCache;
	private final LruCache<Long, AllowanceType> mAllowanceTypeCache;
	
	private final QuatenusCheckPointUser mUser;

	/**
	 * WS module does not allow to download data of more than 1 month
	 */
	private static final int WS_MAX_MONTH_RANGE = 1;

	/**
	 * WS module does not allow to download more than X users in a single call
	 */
	private static final int WS_MAX_USER_SIZE = 20;

	/**
	 * Cached SystemTimeZone epochUtc and it's state if the day is open in time table edition
	 */
	private final Map<Long, Boolean> mEpochOpenInTimeTableMap;

	private final CPAppPreferences mPrefs;
	private final long mStartEpoch;
	private final long mEndEpoch;

	private final DateFormat mEmailDateTimeFormatter;
	private final DateFormat mEmailDateFormatter;

	private DateFormat mCsvDateFormatter;

	private DateFormat mCsvTimeFormatter;

	/**
	 * Payroll WS accepts at most 20 users per call, we need to split
	 * them to simulate a pagination in order to get all payroll data.
	 * 
	 * Data is loaded at most one month at a time for each page of users
	 */
	private int[][] mUserIds;
	/**
	 * The date window being downloaded for the current user page. It moves forward one month at a
	 * time up to mEndEpoch.
	 */
	private long mCurrentStartEpoch;
	private long mCurrentEndEpoch;
	/**
	 * Index into mUserIds. It is -1 before the first download and reaches mUserIds.length once
	 * every page is done.
	 */
	private int mCurrentUserIdsPage;

	/**
	 * payroll entries of the current page
	 */
	private List<PayRoll> mDataList;

	/**
	 * Current row being generated index on the payroll entries list
	 */
	private int mCurrentDataIndex;

	/**
	 * Index of the current Allowance of de Payroll List we're on
	 */
	private int mCurrentAllowanceIndex;

	private Calendar mWsCalendar;

	private final StringBuilder mTeamsStrb;

	/**
	 * <p>Constructor</p>
	 * 
	 * @param context the context
	 * @param exportDocument the export document
	 * @param columns the export document columns
	 * @param documentFormat the document format
	 * @param receivers the comma separated list of receivers
	 * @param user today current user
	 * @param startEpoch start report date epoch UTC
	 * @param endEpoch finish report date epoch UTC
	 */
	public BuildAllowancesExportDocSendMailAsyncTask(Context context, ExportDoc exportDocument, ExportDoc.Column[] columns, ExportDocFormat documentFormat, String receivers, QuatenusCheckPointUser user, long startEpoch, long endEpoch) {
		super(context, exportDocument, columns, documentFormat, receivers);
		mUser = user;
		mStartEpoch = startEpoch;
		mEndEpoch = endEpoch;
		mUserIds = new int[][]{};
		mUserTeamsCache = new LruCache<Integer, String>(1000);
		// The user cache holds 20 users, the size of one user page.
		mUsersCache = new LruCache<Integer, QuatenusCheckPointUser>(20);
		mAllowanceTypeCache = new LruCache<Long, AllowanceType>(20);
		mEpochOpenInTimeTableMap = new HashMap<Long, Boolean>();
		mPrefs = CPAppPreferences.get();
		// All formatters use the device default locale and time zone, so exported dates and times
		// show local wall-clock values.
		mEmailDateTimeFormatter = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.getDefault());
		mEmailDateTimeFormatter.setTimeZone(TimeZone.getDefault());
		mEmailDateFormatter = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
		mEmailDateFormatter.setTimeZone(TimeZone.getDefault());
		mCsvDateFormatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
		mCsvDateFormatter.setTimeZone(TimeZone.getDefault());
		mCsvTimeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
		mCsvTimeFormatter.setTimeZone(TimeZone.getDefault());
		mWsCalendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
		mTeamsStrb = new StringBuilder();
	}

	@Override
	protected String getSubject() {
		return getContext().getResources().getString(R.string.email_contract_eod_subject_allowances_no_date, mPrefs.getCompanyName());
	}

	@Override
	protected String getExportedByUserName() {
		return mUser.getName();
	}

	@Override
	protected List<String> getFilters() {
		List<String> filters = new ArrayList<String>();
		filters.add(getCompanyFilter());
		filters.add(getDateFilter());
		filters.add(getExportedDateFilter());
		return filters;
	}

	private String getCompanyFilter() {
		return getContext().getResources().getString(R.string.email_contract_eod_company, mPrefs.getCompanyId(), mPrefs.getCompanyName());
	}
	
	private String getDateFilter() {
		// The period shown in the mail covers the full requested range, whatever the month windows
		// used for downloading.
		String dateFilter = String.format("%s %s %s %s", getContext().getString(R.string.from), mEmailDateFormatter.format(mStartEpoch), getContext().getString(R.string.until).toLowerCase(), mEmailDateFormatter.format(mEndEpoch));
		return getContext().getResources().getString(R.string.email_contract_eod_date, dateFilter);
	}

	private String getExportedDateFilter() {
		return getContext().getResources().getString(R.string.email_contract_eod_date_exported, mEmailDateTimeFormatter.format(System.currentTimeMillis()));
	}

	@Override
	protected int getMaxCount() {
		// The count is the size of the current page's payroll list only, not of the whole export.
		return mDataList != null ? mDataList.size() : 0;
	}

	/**
	 * <p>
	 * Loads the Allowances and prepare User pagination for easier loading
	 * </p>
	 */
	@Override
	protected void preDoInBackground() {
		// We'll ensure local allowance types cache is filled
		LoadAllowancesTask.getAllowances(this);

		// Users are split into pages of at most WS_MAX_USER_SIZE ids, each fetched separately for
		// every month window.
		if (CPAppPreferences.get().isUserPlannableOnly()) {
			// We are going to split the not local plannable users
			mUserIds = ArrayUtils.split(UserHelper.getNotLocalPlannableUserIds(), WS_MAX_USER_SIZE);
		} else {
			// We are going to split the not local users
			mUserIds = ArrayUtils.split(UserHelper.getNotLocalUserIds(), WS_MAX_USER_SIZE);
		}
		
		// Reset all user id and epoch paging
		mCurrentUserIdsPage = -1;
		// MAX_VALUE is at or past any mEndEpoch, which forces downloadNextPage() into its
		// next-user-page branch.
		mCurrentStartEpoch = Long.MAX_VALUE;
		mCurrentEndEpoch = Long.MAX_VALUE;

		downloadNextPage();
	}

	private void resetCurrentAllowanceIndex() {
		// incremented before use, so -2 is work time and -1 is extra time
		mCurrentAllowanceIndex = -3;
	}
	
	protected void downloadNextPage() {
		// clean current list and index
		mDataList = null;
		mCurrentDataIndex = 0;
		resetCurrentAllowanceIndex();

		// when start and end are reset, or we have downloaded all dates for the
		// current user page
		if (mCurrentEndEpoch >= mEndEpoch) {
			// update current user page
			mCurrentUserIdsPage++;
			// reset start and finish dates
			mCurrentStartEpoch = mStartEpoch;

		} else {
			// otherwise we have downloaded X months, to populate export file
			// we need them to continue from those
			mCurrentStartEpoch = mCurrentEndEpoch;
		}

		// when reached last page we'll stop loading more data
		if (mCurrentUserIdsPage < mUserIds.length) {
			// Add 1 month to the start epoch to initialize finish epoch
			mWsCalendar.setTimeInMillis(mCurrentStartEpoch);
			// Windows are one calendar month long in the default time zone and are clamped to
			// mEndEpoch. A range from Jan 15 to Mar 10 is fetched as Jan 15 to Feb 15, then Feb 15
			// to Mar 10. Calendar clamps the day, so Jan 31 plus one month lands on the last day
			// of February.
			mWsCalendar.add(Calendar.MONTH, WS_MAX_MONTH_RANGE);
			mCurrentEndEpoch = mWsCalendar.getTimeInMillis();

			if (mCurrentEndEpoch > mEndEpoch) {
				mCurrentEndEpoch = mEndEpoch;
			}

			Calendar start = Calendar.getInstance();
			start.setTimeInMillis(mCurrentStartEpoch);
			Calendar finish = Calendar.getInstance();
			finish.setTimeInMillis(mCurrentEndEpoch);

			// Logs the user ids requested for this page, for comparison with the ids returned.
			Log.d("Dana", "Requested:" + Arrays.toString(mUserIds[mCurrentUserIdsPage]));
			// Fill all data between mCurrentStartEpoch and mCurrentEndEpoch for users from page mCurrentUserIdsPage
			PayRollDataTask resyncTask = new PayRollDataTask(start, finish, null, new ArrayList(), mUserIds[mCurrentUserIdsPage], new int[]{}, true, null);
			try {
				// will keep this sequential
				resyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}

			if (resyncTask.hasIssueToInform()) {
				// With an error set, mDataList stays null, so the element loop stops at once.
				mGetDataError = resyncTask.getIssueToInform();
			} else {
				// Locally get all the data to work with
				mDataList = PayRollHelper.getAllWithoutTotals(mUserIds[mCurrentUserIdsPage]);
				// The set of distinct user ids returned is used only for this log line.
				Log.d("Dana", "Returned:" + getDistinct(mDataList));
			}
		}
	}

	private Set<Integer> getDistinct(List<PayRoll> payRollList) {
		Set<Integer> distinctSet = new HashSet<Integer>();
		for (PayRoll payroll: payRollList) {
			distinctSet.add(payroll.getUserId());
		}
		return distinctSet;
	}

	protected boolean hasData() {
		// An empty page or month window does not end the export; later ones may still hold data.
		while (mDataList != null && mDataList.size() == 0) {
			downloadNextPage();
		}
		return mDataList != null && mDataList.size() > 0;
	}

	@Override
	protected ExportDoc.ColumnElements getNextElementsLine() {
		MyBaseColumnElements element = null;
		while (element == null && hasData()) {
			// get the current PayRoll we're looking at and it's allowances
			PayRoll currentPayRoll = mDataList.get(mCurrentDataIndex);
			List<PayRollAllowance> currentAllowances = PayRollAllowancesHelper.getAll(currentPayRoll.getPayRollId());
			// In case we're on the last entry while having no more allowances to process
			if (mCurrentDataIndex + 1 >= getMaxCount() && mCurrentAllowanceIndex > currentAllowances.size()) {
				// We try to load more data
				downloadNextPage();
			} else {
				if (mCurrentAllowanceIndex > currentAllowances.size()) {
					resetCurrentAllowanceIndex();
					// After this step currentAllowances still holds the previous entry's list.
					// That is harmless only because the index becomes -2 next, and -2 never reads
					// the list; the next call fetches the new entry's allowances.
					mCurrentDataIndex++;
				}
				
				// index by ref, add 1 to current index
				mCurrentAllowanceIndex++;
				
				if (mCurrentDataIndex < getMaxCount()) {
					
					// current payroll entry and current allowance element for it
					PayRoll payroll = mDataList.get(mCurrentDataIndex);
					
					QuatenusCheckPointUser user = getUser(payroll.getUserId());
					String userTeamStr = getUserTeamsStr(user.getId());
					Boolean isOpenInTimeTable = isOpenInTimeTable(payroll.getDateEpochUTC());
					
					// The switch picks the row kind for this index. An index at or past the
					// allowance list size produces no row.
					switch (mCurrentAllowanceIndex) {
					// positive values the position in the list is the index
					case INDEX_WORK_TIME:
						element = new MyWorkTimeColumnElements(getContext(), mPrefs, payroll, mCsvDateFormatter, mCsvTimeFormatter, user, isOpenInTimeTable, userTeamStr);
						break;
					case INDEX_EXTRA_TIME:
						element = new MyWorkExtraColumnElements(getContext(), mPrefs, payroll, mCsvDateFormatter, mCsvTimeFormatter, user, isOpenInTimeTable, userTeamStr);
						break;
					default:
						if (mCurrentAllowanceIndex < currentAllowances.size()) {
							PayRollAllowance payRollAllowance = currentAllowances.get(mCurrentAllowanceIndex);
							// check if the type is on cache or not to retrieve it from DataBase
							AllowanceType allowanceType = mAllowanceTypeCache.get(payRollAllowance.getAllowanceTypeId());
							if (allowanceType == null) {
								allowanceType = AllowancesTypesHelper.getAllowanceType(payRollAllowance.getAllowanceTypeId());
								// LruCache rejects null values, so the allowance type must exist
								// locally for every allowance id.
								mAllowanceTypeCache.put(payRollAllowance.getAllowanceTypeId(), allowanceType);
							}
							element = new MyAllowanceColumnElements(getContext(), mPrefs, payroll, mCsvDateFormatter, mCsvTimeFormatter, user, isOpenInTimeTable, payRollAllowance, allowanceType, userTeamStr);
						}
						break;
					}
				}
			}
		}
		if (element != null) {
			// report the current payroll entry as progress
			publishProgress(mCurrentDataIndex);
		}
		return element;
	}

	@Override
	protected void postDoInBackground() {
		// Only the user and allowance type caches are cleared here. The team strings and the day
		// state map keep their entries.
		mUsersCache.evictAll();
		mAllowanceTypeCache.evictAll();
	}

	/**
	 * <p>
	 * Helper method to speed up column elements injections from heavy back-end
	 * loops
	 * </p>
	 * 
	 * @param epochUtc
	 *            the Time in epoch UTC to know if it's open or close
	 */
	private Boolean isOpenInTimeTable(long epochUtc) {
		Boolean isOpenInTimeTable = mEpochOpenInTimeTableMap.get(epochUtc);
		if (isOpenInTimeTable == null) {
			// The value cached, and later handed to the column elements as isOpenInTimeTable, is
			// the inverse of what MonthEndClosingAlert.isDayClosed returns for that day. Entries are keyed by the
			// exact epoch and never evicted.
			isOpenInTimeTable = !MonthEndClosingAlert.isDayClosed(getContext(), epochUtc, TimeZone.getDefault());
			mEpochOpenInTimeTableMap.put(epochUtc, isOpenInTimeTable);
		}
		return isOpenInTimeTable;
	}

	/**
	 * <p>
	 * Returns the {@link QuatenusCheckPointUser} corresponding to the given user id
	 * </p>
	 * 
	 * @param userId
	 *            The user id
	 * @return The {@link QuatenusCheckPointUser} corresponding to the given user id
	 */
	private QuatenusCheckPointUser getUser(int userId) {
		QuatenusCheckPointUser user = mUsersCache.get(userId);
		if (user == null) {
			user = UserHelper.getUser(userId);
			// LruCache rejects null values, and user.getId() is read first. UserHelper must
			// therefore find every user id present in the payroll data.
			mUsersCache.put(user.getId(), user);
		}
		return user;
	}

	/**
	 * <p>
	 * Returns the user team codes as a quoted, semicolon separated string
	 * </p>
	 * 
	 * @param userId
	 *            The user id
	 * @return The user team codes as a quoted, semicolon separated string
	 */
	private String getUserTeamsStr(int userId) {
		String teamsStr = mUserTeamsCache.get(userId);
		if (teamsStr == null) {
			// The shared builder is cleared before each use. A user with no teams caches "", so
			// the lookup is not repeated. Teams with codes A and B give "A;B" wrapped in double
			// quotes.
			mTeamsStrb.setLength(0);
			List<QCPResourceGroup> teams = ResourceGroupsHelper.getUserTeams(userId);
			if (teams.size() > 0) {
				mTeamsStrb.append("\"").append(teams.get(0).getCode());
				int size = teams.size();
				for (int i = 1; i < size; i++) {
					mTeamsStrb.append(";").append(teams.get(i).getCode());
				}
				mTeamsStrb.append("\"");
			}
			teamsStr = mTeamsStrb.toString();
			mUserTeamsCache.put(userId, teamsStr);
		}
		return teamsStr;
	}

	@Override
	protected int getTitle() {
		return R.string.email_contract_eod_title_allowances;
	}

	/**
	 * <p>
	 * Internal {@link ExportDocAllowances.AllowancesColumnElements} implementation
	 * </p>
	 */
	private abstract class MyBaseColumnElements implements ExportDocAllowances.AllowancesColumnElements {
		
		private final CPAppPreferences mPrefs;
		private final PayRoll mPayroll;
		private final DateFormat mTimeFormatter;
		private final QuatenusCheckPointUser mUser;
		private final boolean mIsOpenInTimeTable;
		private final DateFormat mDateFormatter;
		private final String mTeams;
		
		/**
		 * <p>Constructor</p>
		 *
		 * @param prefs the app preferences
		 * @param payroll current payroll
		 * @param dateFormatter user format date (no time)
		 * @param timeFormatter user format time (no date)
		 * @param user current user entry
		 * @param isOpenInTimeTable if current entry is open in Time Table
		 * @param teams the user teams string
		 */
		protected MyBaseColumnElements(CPAppPreferences prefs, PayRoll payroll, DateFormat dateFormatter, DateFormat timeFormatter, QuatenusCheckPointUser user, boolean isOpenInTimeTable, String teams) {
			mPrefs = prefs;
			mPayroll = payroll;
			mTimeFormatter = timeFormatter;
			mUser = user;
			mIsOpenInTimeTable = isOpenInTimeTable;
			mDateFormatter = dateFormatter;
			mTeams = teams;
		}

		public DateFormat getDateFormatter() {
			return mDateFormatter;
		}
		
		public QuatenusCheckPointUser getUser() {
			return mUser;
		}
		
		public PayRoll getPayroll() {
			return mPayroll;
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
			// Long.MIN_VALUE marks a payroll without a schedule, which is written as an empty
			// cell.
			return getUserScheduleStartValue() != Long.MIN_VALUE ? mTimeFormatter.format(getUserScheduleStartValue()) : "";
		}
		
		@Override
		public long getUserScheduleStartValue() {
			return mPayroll.getScheduleStartEpochUtc();
		}
		
		@Override
		public String getUserScheduleFinish() {
			return getUserScheduleFinishValue() != Long.MIN_VALUE ? mTimeFormatter.format(getUserScheduleFinishValue()) : "";
		}
		
		@Override
		public long getUserScheduleFinishValue() {
			return mPayroll.getScheduleFinishEpochUtc();
		}
		
		@Override
		public String getEmployeeNumber() {
			return mUser.getEmployeeCode();
		}

		@Override
		public String getDate() {
			return mDateFormatter.format(mPayroll.getDateEpochUTC());
		}

		@Override
		public long getDateEpoch() {
			return mPayroll.getDateEpochUTC();
		}

		@Override
		public boolean isOpenInTimeTable() {
			return mIsOpenInTimeTable;
		}

		/**
		 * A read-only payroll is reported as a disabled allowance.
		 */
		@Override
		public boolean isAllowanceEnabled() {
			return !mPayroll.isReadOnly();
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
	
	private class MyAllowanceColumnElements extends MyBaseColumnElements {

		private final PayRollAllowance mUserPayrollAllowance;
		private final AllowanceType mAllowanceType;
		private final Context mContext;
		
		/**
		 * <p>Constructor</p>
		 *
		 * @param user current user
		 */
		protected MyAllowanceColumnElements(Context context, CPAppPreferences prefs, PayRoll payroll, DateFormat dateFormatter, DateFormat timeFormatter, QuatenusCheckPointUser user, boolean isOpenInTimeTable, PayRollAllowance payrollAllowance, AllowanceType allowanceType, String teams) {
			super(prefs, payroll, dateFormatter, timeFormatter, user, isOpenInTimeTable, teams);
			mContext = context;
			mUserPayrollAllowance = payrollAllowance;
			mAllowanceType = allowanceType;
		}
		
		@Override
		public String getExternalCode() {
			return mAllowanceType.getServiceCodeReference();
		}

		@Override
		public String getAllowanceCode() {
			return mAllowanceType.getCode();
		}

		@Override
		public String getAllowanceDescription() {
			return mAllowanceType.getDescription();
		}

		private double getToPay() {
			// The quantity is a double, so getQuantity() writes "1.0" or "0.0", matching the 1/0
			// legend in getQuantityUnit().
			return mUserPayrollAllowance.isToPay() ? 1 : 0;
		}
		
		@Override
		public String getQuantity() {
			return String.valueOf(getToPay());
		}

		@Override
		public double getQuantityValue() {
			return getToPay();
		}
		
		@Override
		public String getQuantityUnit() {
			return String.format("1=%s / 0=%s", mContext.getString(R.string.generic_yes).toUpperCase(), mContext.getString(R.string.generic_no).toUpperCase());
		}
	}
	
	private class MyWorkExtraColumnElements extends MyBaseColumnElements {
		
		private final Context mContext;

		/**
		 * <p>Constructor</p>
		 *
		 * @param context
		 * @param payroll
		 * @param user
		 */
		protected MyWorkExtraColumnElements(Context context, CPAppPreferences prefs, PayRoll payroll, DateFormat dateFormatter, DateFormat timeFormatter, QuatenusCheckPointUser user, boolean isOpenInTimeTable, String teams) {
			super(prefs, payroll, dateFormatter, timeFormatter, user, isOpenInTimeTable, teams);
			mContext = context;
		}
		
		@Override
		public String getExternalCode() {
			return "HE";
		}

		@Override
		public String getAllowanceCode() {
			return "_HE";
		}

		@Override
		public String getAllowanceDescription() {
			return mContext.getString(R.string.eod_extra_hours);
		}
		
		private double getExtraHours() {
			// to calculate extra hours we divide extra time in seconds: one for seconds to min, and one for min to hours
			return getPayroll().getExtraHoursInSeconds() / 60.0 / 60.0;
		}

		@Override
		public String getQuantity() {
			return String.valueOf(getExtraHours());
		}

		@Override
		public double getQuantityValue() {
			return getExtraHours();
		}
		
		@Override
		public String getQuantityUnit() {
			return "HOUR";
		}
	}
	
	private class MyWorkTimeColumnElements extends MyBaseColumnElements {
		
		private final Context mContext;

		/**
		 * <p>Constructor</p>
		 *
		 * @param context the context
		 * @param payroll user payroll information
		 * @param user currnet user entry
		 */
		protected MyWorkTimeColumnElements(Context context, CPAppPreferences prefs, PayRoll payroll, DateFormat dateFormatter, DateFormat timeFormatter, QuatenusCheckPointUser user, boolean isOpenInTimeTable, String teams) {
			super(prefs, payroll, dateFormatter, timeFormatter, user, isOpenInTimeTable, teams);
			mContext = context;
		}

		@Override
		public String getExternalCode() {
			return "HR";
		}

		@Override
		public String getAllowanceCode() {
			return "_HR";
		}

		@Override
		public String getAllowanceDescription() {
			return mContext.getString(R.string.eod_work_hours);
		}
		
		private double getPaidHours() {
			// to calculate paid hours we divide payed work time in second: one for seconds to min, and one for min to hours
			return getPayroll().getPayedWorkTimeInSecons() / 60.0 / 60.0;
		}

		@Override
		public String getQuantity() {
			return String.valueOf(getPaidHours());
		}

		@Override
		public double getQuantityValue() {
			return getPaidHours();
		}
		
		@Override
		public String getQuantityUnit() {
			return "HOUR";
		}
	}
}
