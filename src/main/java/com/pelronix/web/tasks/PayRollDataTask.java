/*
 * Builds payroll timesheets and payroll records for a set of users over a date range, stores them
 * in the local database, and reports progress to a listener. doInBackground first settles which
 * users to process and deletes the earlier rows. It then splits the users into batches of five and
 * submits two downloads per batch to a shared executor: daily statuses and payrolls. An
 * allowance-type load and a holiday load run on the same executor. TaskListener pairs the two
 * downloads of each batch by batch key, and the thread whose download completes the pair builds
 * and writes that batch's rows. Every update reaches onProgressUpdate through publishProgress,
 * with a key as the first value that selects the listener callback.
 */
package com.pelronix.web.tasks;

import android.content.Context;
import android.util.Log;

import androidx.core.util.Pair;

import com.google.common.primitives.Ints;
import com.dornevan.dal.QuatenusHoliday;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.loaders.QuatenusHolidaysTicketLoader;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.ConcurrentUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.pelronix.QuatenusMyCheckPoint;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.QuatenusUserDailyStatus;
import com.pelronix.database.contract.AllowanceType;
import com.pelronix.database.contract.AllowanceTypeUser;
import com.pelronix.database.contract.PayRoll;
import com.pelronix.database.contract.PayRollAllowance;
import com.pelronix.database.contract.PayRollTimeSheet;
import com.pelronix.database.provider.helper.AllowancesTypesHelper;
import com.pelronix.database.provider.helper.AllowancesTypesUsersHelper;
import com.pelronix.database.provider.helper.PayRollAllowancesHelper;
import com.pelronix.database.provider.helper.PayRollHelper;
import com.pelronix.database.provider.helper.PayRollTimeSheetHelper;
import com.pelronix.database.provider.helper.ResourceGroupsHelper;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.ticket.loader.QuatenusCheckPointUserTicketLoader;
import com.pelronix.web.dal.UserPayroll;
import com.pelronix.web.dal.UserPayrollAllowance;
import com.pelronix.web.loaders.QuatenusUserDailyStatusLoader;
import com.pelronix.web.loaders.QuatenusUserPayrollsLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The background step (doInBackground) does all loading and writing through the executor and the
 * TaskListener. The progress and post-execute hooks pass results to mListener. The executor is
 * shut down at the end of the run, so an instance can run its work only once.
 */
public class PayRollDataTask extends LoadAllowancesTask
{
    /**
     * May be null; every hook checks it before forwarding.
     */
    private final PayRollDataTaskListener                 mListener;
    /**
     * The start and end calendars bound the download requests. They also set the inclusive window
     * that server payrolls must fall into and the months used to filter holidays.
     */
    private final Calendar                                mStartCalendar;
    private final Calendar                                mEndCalendar;
    /**
     * Passed to the user queries only when the user list has to be resolved from the company or
     * from the checkpoint user.
     */
    private final String                                  mSearchTerm;
    /**
     * Read only when both mUsers and mUsersIds are empty. Its admin or super flags decide how the
     * user list is resolved.
     */
    private final QuatenusCheckPointUser                       mCheckPointUser;
    /**
     * Filled in place by HolidaysRunnable when it arrives empty, then read on the progress side
     * after KEY_UPDATE_HOLIDAYS.
     */
    private final List<QuatenusHoliday>                        mHolidays;
    /**
     * Filled in place by doInBackground when empty. Its size is the maximum passed to
     * updateProgress.
     */
    private final List<QuatenusCheckPointUser>                 mUsers;
    /**
     * Used only when mUsers arrives empty: a non-empty array loads exactly those users, and an
     * empty array resolves users from the checkpoint user or the company.
     */
    private final int[]                                   mUsersIds;
    /**
     * When non-empty, narrows a resolved user set to the members of these teams. It has no effect
     * when users come from mUsers or mUsersIds.
     */
    private final int[]                                   mChosenTeamsIds;
    private final boolean                                 forceReload;
    /**
     * Shared by every download runnable. Once it has an issue to inform, later runnables skip
     * their load and never report, so their batches are not processed.
     */
    private final QuatenusWSUtils.OnWebServiceResultError errorListener = new QuatenusWSUtils.OnWebServiceResultError();
    /**
     * Concurrent maps, because worker threads write them and the progress callback reads them by
     * user id or payroll id.
     */
    private       Map<Integer, List<AllowanceTypeUser>>   userAllowancesTypes;
    private       Map<Long, List<PayRollAllowance>>       payRollAllowances;
    /**
     * A single executor runs the allowance, holiday and download runnables. It comes from
     * ConcurrentUtils, and its helper name points to a pool sized at half the available
     * processors.
     */
    private final ExecutorService                         mExecutor;
    /**
     * Running total of users reported through KEY_UPDATE_PROGRESS; only onProgressUpdate changes
     * it.
     */
    private       long                                    mProcessedUsers;

    /**
     * Keys sent as the first value of each progress message; onProgressUpdate switches on them.
     */
    private final static int KEY_UPDATE_HOLIDAYS               = 1;
    private final static int KEY_UPDATE_PROGRESS               = 2;
    private final static int KEY_UPDATE_USER_ALLOWANCES_TYPES  = 3;
    private final static int KEY_UPDATE_PAYROLL_ALLOWANCES     = 4;
    /**
     * Batch size. For example, 12 users become batches keyed 1, 2 and 3, holding 5, 5 and 2 users.
     */
    private final static int MAX_USERS_IN_REQUEST = 5;

    /**
     * Full constructor. The other two delegate here with an empty id array, or with a null
     * checkpoint user and a new empty user list.
     */
    public PayRollDataTask (final Calendar startTime,
                            final Calendar endTime,
                            final String searchTerm,
                            final QuatenusCheckPointUser checkPointUser,
                            final List<QuatenusHoliday> holidays,
                            final List<QuatenusCheckPointUser> listUsers,
                            final int[] usersIds,
                            final int[] chosenTeamIds,
                            final boolean forceReload,
                            final PayRollDataTaskListener listener)
    {
        // The parent constructor gets null. Allowance types are loaded separately by
        // AllowancesTypesRunnable through the static LoadAllowancesTask.getAllowances.
        super(null);
        mListener       = listener;
        mStartCalendar = startTime;
        mEndCalendar = endTime;
        mSearchTerm     = searchTerm;
        mCheckPointUser     = checkPointUser;
        mHolidays       = holidays;
        mUsers          = listUsers;
        mUsersIds       = usersIds;
        mChosenTeamsIds = chosenTeamIds;
        this.forceReload = forceReload;
        // Created here so the same map instances can be handed to TaskListener, which fills them,
        // and read back in onProgressUpdate.
        userAllowancesTypes = new ConcurrentHashMap<>();
        payRollAllowances = new ConcurrentHashMap<>();
        mExecutor = ConcurrentUtils.getHalfAvailableProcessorsBlockingExecutor();
        // Progress restarts at zero for this run.
        mProcessedUsers = 0;
    }

    /**
     * Used when the caller passes a user list or wants users resolved from the checkpoint user.
     * The empty id array stops any lookup by ids.
     */
    public PayRollDataTask (final Calendar startTime,
                            final Calendar endTime,
                            final String searchTerm,
                            final QuatenusCheckPointUser checkPointUser,
                            final List<QuatenusHoliday> holidays,
                            final List<QuatenusCheckPointUser> listUsers,
                            final int[] chosenTeamIds,
                            final boolean forceReload,
                            final PayRollDataTaskListener listener)
    {
        this(startTime, endTime, searchTerm, checkPointUser, holidays, listUsers, new int[0], chosenTeamIds, forceReload, listener);
    }

    /**
     * Used when the caller knows the user ids. The new ArrayList is mutable, so doInBackground can
     * add the loaded users to it.
     */
    public PayRollDataTask (final Calendar startTime,
                            final Calendar endTime,
                            final String searchTerm,
                            final List<QuatenusHoliday> holidays,
                            final int[] usersIds,
                            final int[] chosenTeamIds,
                            final boolean forceReload,
                            final PayRollDataTaskListener listener)
    {
        this(startTime, endTime, searchTerm, null, holidays, new ArrayList<>(), usersIds, chosenTeamIds, forceReload, listener);
    }

    @Override
    protected void onPreExecute ()
    {
        // The parent hook runs first, then the optional listener hook.
        super.onPreExecute();
        if (mListener != null)
            mListener.onPreExecute();
    }

    /**
     * Decodes the progress messages. For KEY_UPDATE_PROGRESS, values[1] is added to
     * mProcessedUsers. A batch sends its size once its timesheets are written and 0 once its
     * payrolls are written. So three batches of 5, 5 and 2 move progress to 5, 10 and finally 12
     * of 12.
     */
    @Override
    protected void onProgressUpdate (final Long... values)
    {
        super.onProgressUpdate(values);
        if (values != null && values.length > 0 && mListener != null)
        {
            // The key travels as a Long, because every progress value has that type; it is
            // narrowed back to int for the switch.
            int key = (int) values[0].longValue();
            switch (key)
            {
                case KEY_UPDATE_HOLIDAYS:
                    // The listener gets day-of-month numbers, not the holiday objects.
                    mListener.updateHolidays(getHolidaysInMonth(mHolidays));
                    break;
                case KEY_UPDATE_PROGRESS:
                    // Messages without exactly one count after the key are ignored.
                    if (values.length == 2)
                    {
                        long done = values[1];
                        mProcessedUsers+=done;
                        mListener.updateProgress((int) mProcessedUsers, mUsers.size());
                    }
                    break;
                case KEY_UPDATE_USER_ALLOWANCES_TYPES:
                    // Every value after the key is a user id. Users with no allowance types in the
                    // map get no callback.
                    if (values.length >= 2)
                    {
                        for (int i = 1; i < values.length; i++)
                        {
                            int userId = (int) values[i].longValue();
                            List<AllowanceTypeUser> allowanceTypeUsers = userAllowancesTypes.get(userId);
                            if (allowanceTypeUsers != null)
                            {
                                mListener.updateUserAllowancesTypes(userId, allowanceTypeUsers);
                            }
                        }
                    }
                    break;
                case KEY_UPDATE_PAYROLL_ALLOWANCES:
                    // The allowance list for this payroll id was put into the map before the
                    // message was published, so it is normally present here.
                    if (values.length == 2)
                    {
                        long payRoll_Id = values[1];
                        List<PayRollAllowance> allowances = payRollAllowances.get(payRoll_Id);
                        mListener.updatePayRollAllowances(payRoll_Id, allowances);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onPostExecute (final Void aVoid)
    {
        // Fires after doInBackground returns, including when it returned early after a
        // cancellation check.
        super.onPostExecute(aVoid);
        if (mListener != null)
            mListener.onPostExecute();
    }

    /**
     * Starts the allowance and holiday loads, settles the user list, clears old rows and submits
     * the paired downloads per batch. It then blocks until the executor finishes, for at most 60
     * minutes. All row building happens on executor threads through TaskListener.
     */
    @Override
    protected Void doInBackground (final Void... params)
    {
        // The context comes from the application singleton, not from a caller, so the task holds
        // no reference to a UI component.
        final Context context = QuatenusMyCheckPoint.getInstance().getApplicationContext();
        final long start = System.currentTimeMillis();

        if (isCancelled()) return null;
        
        /*Start Task to download all allowance types*/
        AllowancesTypesRunnable allowancesTypesRunnable = new AllowancesTypesRunnable();
        // The Future is kept so that TaskListener.process can block on it until the allowance
        // types are loaded, before it reads them.
        Future<?> futureAllowancesTask = mExecutor.submit(allowancesTypesRunnable);
        // A single listener serves all batches. It shares the two concurrent maps, so results
        // written by workers are visible to onProgressUpdate.
        TaskListener taskListener = new TaskListener(this, futureAllowancesTask, userAllowancesTypes, payRollAllowances);

        if (shutDownIfCancelled()) return null;

        /*Start Task to download holidays*/
        HolidaysRunnable runnable = new HolidaysRunnable(context, taskListener, mHolidays, mStartCalendar, mEndCalendar);
        // The holiday load is not tracked by a Future; doInBackground waits for it only through
        // executor termination.
        mExecutor.submit(runnable);

        if (shutDownIfCancelled()) return null;

        // Three cases. A non-empty mUsers is used as given. Otherwise, non-empty ids load those
        // users, sorted by normalized name. Otherwise the users are resolved below.
        if (mUsers.isEmpty() &&  mUsersIds.length > 0)
        {
            mUsers.addAll(UserHelper.getAllUsers(mUsersIds, "nameNormalized ASC"));
        }
        else if (mUsers.isEmpty() && mUsersIds.length == 0)
        {
            // A Set, so a user reached both as a checkpoint user and through a resource group is
            // counted once.
            final Set<Integer> idsUsers = new HashSet<>();
            // Users who are neither admin nor super get the users linked to them by the ticket
            // loader, plus the users of the resource groups they are responsible for.
            if (!mCheckPointUser.isAdminOrSuper() && !mCheckPointUser.isSuperUser()) //If is CheckPointUser
            {
                final QuatenusCheckPointUserTicketLoader usersLoader = new QuatenusCheckPointUserTicketLoader(mCheckPointUser.getId());

                List<QuatenusCheckPointUser> data = usersLoader.load(QuatenusMyCheckPoint.getInstance().getApplicationContext(), CPAppPreferences.get().getAppPreferences(), true, forceReload, null);
                for (QuatenusCheckPointUser user : data)
                    idsUsers.add(user.getId());
                data.clear();
                // Ints.asList wraps the int array so it can be added to the set of Integer.
                idsUsers.addAll(Ints.asList(ResourceGroupsHelper.getUsersIdsFromResponsableUserId(mCheckPointUser.getId())));
            }
            else
            {
                // Admin and super users see every company user, or only plannable users when that
                // preference is set.
                List<QuatenusCheckPointUser> data = CPAppPreferences.get().isUserPlannableOnly() ? UserHelper.getAllPlannable(CPAppPreferences.get().getCompanyId(), "nameNormalized ASC") : UserHelper.getUsers(CPAppPreferences.get().getCompanyId(), "nameNormalized ASC");
                for (QuatenusCheckPointUser user : data)
                    idsUsers.add(user.getId());
            }

            // Intersection: a user stays only if they belong to at least one chosen team. For
            // example, {1,2,3} and team members {2,3,4} leave {2,3}.
            if (mChosenTeamsIds != null && mChosenTeamsIds.length > 0)
            {
                int[] usersIdsOfTeams = ResourceGroupsHelper.getUsersIds(mChosenTeamsIds);
                idsUsers.retainAll(Ints.asList(usersIdsOfTeams));
            }
            // The final query applies the search term and name ordering to the collected ids, and
            // reads the same plannable-only preference again.
            if(CPAppPreferences.get().isUserPlannableOnly()){
                mUsers.addAll(UserHelper.getAllPlannableUsers(Ints.toArray(idsUsers), mSearchTerm, "nameNormalized ASC"));
            }else{
                mUsers.addAll(UserHelper.getAllUsers(Ints.toArray(idsUsers), mSearchTerm, "nameNormalized ASC"));
            }
        }

        if (shutDownIfCancelled()) return null;

        // Rows from any earlier run are removed before the batches start. The batches only add
        // rows, so without this step old and new data would be mixed.
        PayRollTimeSheetHelper.deleteAll(0);
        PayRollHelper.deleteAll(0);
        PayRollAllowancesHelper.deleteAll(0);

        // Reused for every batch. Each runnable copies it in its constructor, so clearing it after
        // submission leaves the queued batches intact.
        Map<Integer, QuatenusCheckPointUser> usersToRequest = new HashMap<>();
        // The batch key. Both runnables of a batch get the same value, and TaskListener pairs
        // their results on it.
        int page = 1;
        // Epochs taken once and shared by every request of this run.
        final long mStartTime = mStartCalendar.getTimeInMillis();
        final long mEndTime   = mEndCalendar.getTimeInMillis();
        for (QuatenusCheckPointUser user : mUsers)
        {
            // The executor is stopped between users once cancellation is seen, so no further
            // batches are queued.
            if (shutDownIfCancelled()) return null;
            usersToRequest.put(user.getId(), user);
            // A batch is submitted as soon as it reaches five distinct user ids.
            if (usersToRequest.size() == MAX_USERS_IN_REQUEST)
            {
                Log.d("Tiago", "ToRead:" + usersToRequest.size());
                UserDailyStatusDownloadRunnable downloadRunnable = new UserDailyStatusDownloadRunnable(context, page, taskListener, usersToRequest, mStartTime, mEndTime, forceReload, this);
                mExecutor.submit(downloadRunnable);
                PayRollDownloadRunnable payRollDownloadRunnable = new PayRollDownloadRunnable(context, page, taskListener, usersToRequest, mStartTime, mEndTime, forceReload, errorListener);
                mExecutor.submit(payRollDownloadRunnable);
                page++;
                usersToRequest.clear();
            }
        }

        // The leftover users, fewer than five, form the last batch and reuse the current page
        // value as their key.
        if (!usersToRequest.isEmpty())
        {
            UserDailyStatusDownloadRunnable downloadRunnable = new UserDailyStatusDownloadRunnable(context, page, taskListener, usersToRequest, mStartTime, mEndTime, forceReload, errorListener);
            mExecutor.submit(downloadRunnable);
            PayRollDownloadRunnable payRollDownloadRunnable = new PayRollDownloadRunnable(context, page, taskListener, usersToRequest, mStartTime, mEndTime, forceReload, errorListener);
            mExecutor.submit(payRollDownloadRunnable);
        }

        // Stops new submissions. Already queued batches keep running, and awaitTermination below
        // waits for them.
        mExecutor.shutdown();

        // Waits up to 60 minutes. If the wait times out, or this thread is interrupted while
        // waiting, shutdownNow interrupts the running workers.
        try
        {
            // Wait a while for existing tasks to terminate
            if (!mExecutor.awaitTermination(60, TimeUnit.MINUTES))
            {
                mExecutor.shutdownNow(); // Cancel currently executing tasks
            }
        }
        catch (InterruptedException ie)
        {
            LogUtils.printException(ie, false);
            // (Re-)Cancel if current thread also interrupted
            mExecutor.shutdownNow();
        }
        Log.d("Tiago", "Readed:"+ mUsers.size());
        Log.i("PayRollDataTask","Finish ALL in "+(System.currentTimeMillis() - start));
        // The result is always null; the data reaches callers through the database and the
        // listener callbacks.
        return null;
    }

    /**
     * Stops the executor's threads when the task was cancelled after work was submitted to it.
     */
    private boolean shutDownIfCancelled ()
    {
        // Returns false and leaves the executor alone when the task is still active. Callers
        // return null from doInBackground when it returns true.
        if (!isCancelled()) return false;
        mExecutor.shutdownNow();
        return true;
    }

    /**
     * Returns the day-of-month numbers of holidays whose month equals the start month or the end
     * month; the year is ignored. For a range from the 25th of one month to the 24th of the next,
     * a holiday on the 14th of either month gives 14. A holiday in a third month is dropped. Days
     * from both months are merged into one list.
     */
    private List<Integer> getHolidaysInMonth (final List<QuatenusHoliday> holidays)
    {
        int startMonth = mStartCalendar.get(Calendar.MONTH);
        int endMonth = mEndCalendar.get(Calendar.MONTH);
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        List<Integer> daysOfMonth = new ArrayList<>();
        for (QuatenusHoliday day : holidays)
        {
            calendar.setTime(day.getHolidayDate());
            if (calendar.get(Calendar.MONTH) == startMonth || calendar.get(Calendar.MONTH) == endMonth)
                daysOfMonth.add(calendar.get(Calendar.DAY_OF_MONTH));
        }
        return daysOfMonth;
    }

    /**
     * Collects the two downloads of each batch and turns each completed pair into timesheet,
     * payroll and allowance rows. It writes the shared maps and publishes progress through the
     * owning task.
     */
    private static final class TaskListener implements MyTaskListener
    {

        private final PayRollDataTask mPayRollDataTask;
        /**
         * Future of the allowance-type load; process blocks on it before reading any allowance
         * types.
         */
        private final Future<?>
                                                                 mAllowancesTypeTask;
        private final Map<Integer, List<AllowanceTypeUser>>      mUserAllowancesTypes;
        /**
         * Source of local ids for generated payrolls, weekly and monthly totals, and allowance
         * rows. It starts at Long.MIN_VALUE and is incremented before each use, so the first id is
         * Long.MIN_VALUE + 1. All generated ids are negative and unique within one run.
         */
        private volatile AtomicLong temporaryId;

        private final Map<Long, List<PayRollAllowance>> mPayRollAllowances;
        /**
         * Batch key mapped to a pair of (daily statuses, payrolls). A null half means that
         * download has not arrived yet.
         */
        private final Map<Integer, Pair<List<QuatenusUserDailyStatus>, List<UserPayroll>>> mDownloadedCache;
        /**
         * Active company allowance types, loaded once by queryAllowances and then shared by all
         * batches.
         */
        private List<AllowanceType> mActiveCompanyAllowances;

        TaskListener (final PayRollDataTask listener,
                      final Future<?> allowancesTypesTask,
                      final Map<Integer, List<AllowanceTypeUser>> userAllowancesTypes,
                      Map<Long, List<PayRollAllowance>> payRollAllowances)
        {
            mPayRollDataTask = listener;
            mAllowancesTypeTask = allowancesTypesTask;
            mUserAllowancesTypes = userAllowancesTypes;
            mPayRollAllowances = payRollAllowances;
            mDownloadedCache = new ConcurrentHashMap<>();
            temporaryId = new AtomicLong(Long.MIN_VALUE);
        }

        @Override
        public boolean isCancelled ()
        {
            // Cancellation is read from the owning task, so every runnable and worker loop sees
            // the same flag.
            return mPayRollDataTask.isCancelled();
        }

        @Override
        public void callPublishProgress (final Long... values)
        {
            // Messages are dropped after cancellation, so the progress hook receives no more
            // updates once the task is cancelled.
            if (!mPayRollDataTask.isCancelled())
                mPayRollDataTask.publishProgress(values);
        }

        /**
         * Stores the statuses half of the batch and checks, inside the lock, whether both halves
         * are now present. Each batch key gets exactly one call of each kind, so only the second
         * arrival sees both halves and runs process. For example, payrolls arrive first and store
         * (null, payrolls); statuses arrive next, store (statuses, payrolls) and process. An empty
         * list still counts as arrived.
         */
        @Override
        public void onUserDailyStatusDownload (final int key, final Map<Integer, QuatenusCheckPointUser> usersToRequest, final List<QuatenusUserDailyStatus> userDailyStatusList)
        {
            final boolean bothArrived;
            synchronized (mDownloadedCache)
            {
                Pair<List<QuatenusUserDailyStatus>, List<UserPayroll>> cacheEntry = mDownloadedCache.get(key);
                if (cacheEntry == null)
                    mDownloadedCache.put(key, new Pair<>(userDailyStatusList, (List<UserPayroll>)null));
                else
                    mDownloadedCache.put(key, new Pair<>(userDailyStatusList, cacheEntry.second));

                cacheEntry = mDownloadedCache.get(key);
                bothArrived = cacheEntry != null && cacheEntry.first != null && cacheEntry.second != null;
            }
            // Processing runs outside the lock, so other batches can record their downloads
            // meanwhile.
            if (bothArrived && !isCancelled())
            {
                process(key, usersToRequest);
                // The entry is removed only after processing, because process reads both lists
                // back from the cache.
                mDownloadedCache.remove(key);
            }
        }

        /**
         * Synchronized, so two batches finishing together trigger only one database read of active
         * allowance types. The key argument is not used.
         */
        private synchronized void queryAllowances(int key){
            if(mActiveCompanyAllowances == null){
                mActiveCompanyAllowances = AllowancesTypesHelper.getAll(true);
            }
        }

        /**
         * Mirror of onUserDailyStatusDownload for the payrolls half of the batch. It uses the same
         * lock and the same rule that only the second arrival processes.
         */
        @Override
        public void onPayRollDownload (final int key, final Map<Integer, QuatenusCheckPointUser> usersToRequest, final List<UserPayroll> payRollList)
        {
            final boolean bothArrived;
            synchronized (mDownloadedCache)
            {
                Pair<List<QuatenusUserDailyStatus>, List<UserPayroll>> cacheEntry = mDownloadedCache.get(key);
                if (cacheEntry == null)
                    mDownloadedCache.put(key, new Pair<>((List<QuatenusUserDailyStatus>)null, payRollList));
                else
                    mDownloadedCache.put(key, new Pair<>(cacheEntry.first, payRollList));

                cacheEntry = mDownloadedCache.get(key);
                bothArrived = cacheEntry != null && cacheEntry.first != null && cacheEntry.second != null;
            }
            if (bothArrived && !isCancelled())
            {
                process(key, usersToRequest);
                mDownloadedCache.remove(key);
            }
        }

        /**
         * Waits for the allowance-type load, makes sure the active allowance types are loaded, and
         * records each batch user's allowance types before telling the listener. It then builds
         * the rows from the cached pair. If the wait fails, the active types are still loaded, so
         * loadUsersRequest has a list to copy.
         */
        private void process (final int key, final Map<Integer, QuatenusCheckPointUser> usersToRequest)
        {
            final long start = System.currentTimeMillis();
            try
            {
                // Blocks until AllowancesTypesRunnable finishes. It throws ExecutionException if
                // that runnable threw, and InterruptedException if this worker is interrupted, for
                // example by shutdownNow.
                mAllowancesTypeTask.get();
                if (mActiveCompanyAllowances == null)
                {
                    queryAllowances(key);
                }

                // Each allowance-type link is appended to its user's list, and the list is put
                // back into the concurrent map.
                List<AllowanceTypeUser> allAllowancesTypesUsersFromUsers = AllowancesTypesUsersHelper.getAll(ArrayUtils.toIntArray(usersToRequest.keySet()));
                for (AllowanceTypeUser allowanceTypeUser : allAllowancesTypesUsersFromUsers)
                {
                    List<AllowanceTypeUser> allowanceTypeUsers = mUserAllowancesTypes.get(allowanceTypeUser.getUserId());
                    if (allowanceTypeUsers == null)
                    {
                        allowanceTypeUsers = new ArrayList<>();
                    }
                    allowanceTypeUsers.add(allowanceTypeUser);
                    mUserAllowancesTypes.put(allowanceTypeUser.getUserId(), allowanceTypeUsers);
                }


                // Builds one message with the key first, then the batch user ids. For example,
                // users 7 and 9 give [3, 7, 9].
                List<Long> tempList = new ArrayList<>();
                tempList.add((long) KEY_UPDATE_USER_ALLOWANCES_TYPES);
                tempList.addAll(Arrays.asList(ArrayUtils.intCollectionToLongArray(usersToRequest.keySet())));
                Long[] usersArray = new Long[tempList.size()];
                tempList.toArray(usersArray);
                callPublishProgress(usersArray);

            }
            catch (InterruptedException | ExecutionException e)
            {
                e.printStackTrace();
                queryAllowances(key);
            }

            // The entry is read again instead of being passed in; it is still present, because the
            // caller removes it only after process returns.
            Pair<List<QuatenusUserDailyStatus>, List<UserPayroll>> cacheEntry = mDownloadedCache.get(key);
            if (cacheEntry != null && cacheEntry.first != null && cacheEntry.second != null && !isCancelled())
            {
                loadUsersRequest(key, usersToRequest, cacheEntry.first, cacheEntry.second);
            }

            Log.i("PayRollDataTask", "Process key "+key+" in "+(System.currentTimeMillis() - start));
        }

        /**
         * Turns one batch into rows. Daily statuses become per-day timesheets, a weekly total at
         * each Sunday and one period total per user. Daily timesheets are matched to server
         * payrolls by day of month, and days without one get a local payroll. The method writes
         * the timesheets and allowances, then weekly and period payroll totals, and publishes
         * progress after each write. It returns early without writing on any cancellation check.
         */
        private void loadUsersRequest (int key2, Map<Integer, QuatenusCheckPointUser> usersToRequest, List<QuatenusUserDailyStatus> userDailyStatusListParam,
                                       List<UserPayroll> payRollListParam)
        {
            // Groups statuses by user, keeping list order. A user without statuses gets no entry,
            // and so no timesheets, totals or payrolls.
            Map<Integer, List<QuatenusUserDailyStatus>> userDailyStatusList = new HashMap<>();
            for (QuatenusUserDailyStatus status : userDailyStatusListParam)
            {
                if (isCancelled()) return;
                int userIdFromStatus = (int) status.getUserId();
                List<QuatenusUserDailyStatus> quatenusUserDailyStatuses = userDailyStatusList.get(userIdFromStatus);
                if (quatenusUserDailyStatuses == null)
                {
                    quatenusUserDailyStatuses = new ArrayList<>();
                }
                quatenusUserDailyStatuses.add(status);
                userDailyStatusList.put(userIdFromStatus, quatenusUserDailyStatuses);
            }
            // A copy, so this batch iterates a list that no other thread touches.
            List<AllowanceType> allowancesActive = new ArrayList<>(mActiveCompanyAllowances);

            List<PayRollTimeSheet> payRollList = new ArrayList<>();

            // One Calendar reused for every date in this method, including the payroll totals
            // further down.
            Calendar cal = Calendar.getInstance(TimeZone.getDefault());
            for (Map.Entry<Integer, List<QuatenusUserDailyStatus>> entry : userDailyStatusList.entrySet())
            {
                if (isCancelled()) return;

                Integer userId = entry.getKey();
                List<QuatenusUserDailyStatus> statuses = entry.getValue();
                // totalPeriod counts allowance hits per allowance type id for the current week and
                // is cleared at each Sunday. totalMonth counts them for the whole range.
                Map<Long, Integer> totalPeriod = new HashMap<>();
                Map<Long, Integer> totalMonth = new HashMap<>();
                List<AllowanceTypeUser> allAllowances = mUserAllowancesTypes.get(userId);
                if (allAllowances == null)
                {
                    allAllowances = new ArrayList<>();
                }
                // The first group of sums is for the current week and is reset at each Sunday. The
                // total... group below covers the whole range and is never reset.
                long workTime = 0;
                long extraTime = 0;
                long payedAbsence = 0;
                long pauseDelta = 0;
                long elapsedTime = 0;
                long navigationDistance = 0;
                long payedWorkTime = 0;
                long absenceTime = 0;
                long totalWorkMonth = 0;
                long totalExtraMonth = 0;
                long totalPayedAbsenceMonth = 0;
                long totalPauseDeltaMonth = 0;
                long totalElapsedMonth = 0;
                long totalNavigationDistanceMonth = 0;
                long totalPayedWorkMonth = 0;
                long totalAbsenceMonth = 0;
                for (QuatenusUserDailyStatus status : statuses)
                {
                    if (isCancelled()) return;
                    long epochTime = status.getDate().getTime();

                    cal.setTimeInMillis(epochTime);
                    PayRollTimeSheet payRollTimeSheet = new PayRollTimeSheet();
                    payRollTimeSheet.setUserId(userId);
                    // The name and employee code come from the batch's user map, looked up by the
                    // user id carried on the status.
                    payRollTimeSheet.setUserName(usersToRequest.get(userId).getName());
                    payRollTimeSheet.setEmployeeNumber(usersToRequest.get(userId).getEmployeeCode());
                    // Holds the status epoch itself, since cal was just set from it.
                    payRollTimeSheet.setDateEpochUTC(cal.getTimeInMillis());
                    payRollTimeSheet.setWeekTotal(false);
                    payRollTimeSheet.setMonthTotal(false);
                    payRollTimeSheet.setTimeSheetStartDateEpoch(status.getFirstWorkDateEpoch());
                    payRollTimeSheet.setTimeSheetFinishDateEpoch(status.getLastWorkDateEpoch());
                    payRollTimeSheet.setTimeSheetWorkTimeInSeconds(status.getWorkTimeInSeconds());
                    payRollTimeSheet.setTimeSheetExtraTimeInSeconds(status.getExtraTimeInSeconds());
                    payRollTimeSheet.setTimeSheetPayedAbsenceTimeInSeconds(status.getAbsenceTimeRemuneratedInSeconds());
                    payRollTimeSheet.setTimeSheetPauseDeltaInSeconds(status.getPauseDeltaInSeconds());
                    payRollTimeSheet.setTimeSheetElapsedTimeInSeconds(status.getTotalElapsedTimeInSeconds());
                    payRollTimeSheet.setTimeSheetNavigationDistanceInMeters(status.getTotalNavigationDistanceInMeters());
                    // Paid work = work − extra + paid absence. For example, 32400 s worked with
                    // 3600 s extra and no paid absence gives 28800 s.
                    payRollTimeSheet.setPayedWorkTimeInSeconds(status.getWorkTimeInSeconds() - status.getExtraTimeInSeconds() + status.getAbsenceTimeRemuneratedInSeconds());
                    payRollTimeSheet.setDayOfMonth(cal.get(Calendar.DAY_OF_MONTH));
                    payRollTimeSheet.setTimeSheetAbsenceTimeInSeconds(status.getAbsenceTimeInSeconds());
                    payRollTimeSheet.setHasSchedule(status.getSelectedSchedule() != null);
                    if (status.getSelectedSchedule() != null)
                    {
                        if (status.getSelectedSchedule().hasStartTimeOffsetSeconds())
                            payRollTimeSheet.setScheduleStartEpochUtc((status.getSelectedSchedule().getStartTimeOffsetSeconds() * 1000L) + epochTime);
                        if (status.getSelectedSchedule().hasFinishTimeOffsetSeconds())
                            payRollTimeSheet.setScheduleFinishEpochUtc(payRollTimeSheet.getScheduleStartEpochUtc() + status.getSelectedSchedule().getFinishTimeOffsetSeconds() * 1000L);
                    }
                    payRollList.add(payRollTimeSheet);
                    workTime += status.getWorkTimeInSeconds();
                    long loopExtraTime = status.getExtraTimeInSeconds();
                    extraTime += loopExtraTime;
                    long loopPayedAbsence = status.getAbsenceTimeRemuneratedInSeconds();
                    payedAbsence += loopPayedAbsence;
                    long loopPauseDelta = status.getPauseDeltaInSeconds();
                    pauseDelta += loopPauseDelta;
                    long loopElapsedTime = status.getTotalElapsedTimeInSeconds();
                    elapsedTime += loopElapsedTime;
                    long loopNavigationDistance = status.getTotalNavigationDistanceInMeters();
                    navigationDistance += loopNavigationDistance;
                    long loopPayedWorkTime = status.getWorkTimeInSeconds() + status.getAbsenceTimeRemuneratedInSeconds() - status.getExtraTimeInSeconds();
                    payedWorkTime += loopPayedWorkTime;
                    long loopAbsenceTime = status.getAbsenceTimeInSeconds();
                    absenceTime += loopAbsenceTime;

                    long loopWorkTime = status.getWorkTimeInSeconds();
                    totalWorkMonth += loopWorkTime;
                    long loopExtraMonth = status.getExtraTimeInSeconds();
                    totalExtraMonth += loopExtraMonth;
                    long loopPayedAbsenceMonth = status.getAbsenceTimeRemuneratedInSeconds();
                    totalPayedAbsenceMonth += loopPayedAbsenceMonth;
                    long loopPauseDeltaMonth = status.getPauseDeltaInSeconds();
                    totalPauseDeltaMonth += loopPauseDeltaMonth;
                    long loopElapsedTimeMonth = status.getTotalElapsedTimeInSeconds();
                    totalElapsedMonth += loopElapsedTimeMonth;
                    long loopNavigationDistanceMonth = status.getTotalNavigationDistanceInMeters();
                    totalNavigationDistanceMonth += loopNavigationDistanceMonth;
                    long loopPayedWorkTimeMonth = status.getWorkTimeInSeconds() + status.getAbsenceTimeRemuneratedInSeconds() - status.getExtraTimeInSeconds();
                    totalPayedWorkMonth += loopPayedWorkTimeMonth;
                    long loopAbsenceTimeMonth = status.getAbsenceTimeInSeconds();
                    totalAbsenceMonth += loopAbsenceTimeMonth;


                    // Each active allowance type is tested against this day's paid work, extra,
                    // paid absence, date and schedule flag, plus the user's allowance links. Only
                    // a true first value counts toward both counters.
                    for (AllowanceType allowance : allowancesActive)
                    {
                        Pair<Boolean, AllowanceTypeUser> hasAllowance = allowance.hasAllowance(payRollTimeSheet.getPayedWorkTimeInSeconds(), payRollTimeSheet.getTimeSheetExtraTimeInSeconds(), payRollTimeSheet.getTimeSheetPayedAbsenceTimeInSeconds(), payRollTimeSheet.getDateEpochUTC(), payRollTimeSheet.hasSchedule(), allAllowances);
                        if (hasAllowance.first != null && hasAllowance.first)
                        {
                            Integer allowancesPeriod = totalPeriod.get(allowance.getId());
                            Integer allowancesMonth = totalMonth.get(allowance.getId());
                            totalPeriod.put(allowance.getId(), allowancesPeriod == null ? 1 : allowancesPeriod + 1);
                            totalMonth.put(allowance.getId(), allowancesMonth == null ? 1 : allowancesMonth + 1);
                        }
                    }

                    // Sunday closes the week: add a weekly total row
                    if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                    {
                        PayRollTimeSheet payRollTimeSheetTotalWeek = new PayRollTimeSheet();
                        payRollTimeSheetTotalWeek.setUserId(userId);
                        payRollTimeSheetTotalWeek.setUserName(usersToRequest.get(userId).getName());
                        payRollTimeSheetTotalWeek.setEmployeeNumber(usersToRequest.get(userId).getEmployeeCode());
                        // Dated one millisecond after that Sunday's daily row.
                        payRollTimeSheetTotalWeek.setDateEpochUTC(epochTime + 1);
                        payRollTimeSheetTotalWeek.setWeekTotal(true);
                        payRollTimeSheetTotalWeek.setMonthTotal(false);
                        payRollTimeSheetTotalWeek.setTimeSheetStartDateEpoch(null);
                        payRollTimeSheetTotalWeek.setTimeSheetFinishDateEpoch(null);
                        payRollTimeSheetTotalWeek.setTimeSheetWorkTimeInSeconds(workTime);
                        payRollTimeSheetTotalWeek.setTimeSheetExtraTimeInSeconds(extraTime);
                        payRollTimeSheetTotalWeek.setTimeSheetPayedAbsenceTimeInSeconds(payedAbsence);
                        payRollTimeSheetTotalWeek.setTimeSheetPauseDeltaInSeconds(pauseDelta);
                        payRollTimeSheetTotalWeek.setTimeSheetElapsedTimeInSeconds(elapsedTime);
                        payRollTimeSheetTotalWeek.setTimeSheetNavigationDistanceInMeters(navigationDistance);
                        payRollTimeSheetTotalWeek.setPayedWorkTimeInSeconds(payedWorkTime);
                        payRollTimeSheetTotalWeek.setTimeSheetAbsenceTimeInSeconds(absenceTime);

                        // Encodes the counts as "typeId=count" joined by commas, for example
                        // "4=3,7=1". The order follows HashMap iteration, and the last comma is
                        // removed.
                        StringBuilder result = new StringBuilder();
                        for (Long allowanceId : totalPeriod.keySet())
                        {
                            result.append(allowanceId).append("=").append(totalPeriod.get(allowanceId)).append(",");
                        }
                        if (result.length() > 0)
                            result.deleteCharAt(result.length() - 1);

                        payRollTimeSheetTotalWeek.setExtras(result.toString());
                        payRollList.add(payRollTimeSheetTotalWeek);

                        // Starts the next week's counts and sums from zero.
                        totalPeriod.clear();
                        workTime = 0;
                        extraTime = 0;
                        payedAbsence = 0;
                        pauseDelta = 0;
                        elapsedTime = 0;
                        navigationDistance = 0;
                        payedWorkTime = 0;
                        absenceTime = 0;
                    }
                }

                // The period total is dated one millisecond after the user's last status, or at
                // the current time when the list is empty.
                long lastEpochTime = System.currentTimeMillis();
                if (!statuses.isEmpty())
                    lastEpochTime = statuses.get(statuses.size() - 1).getDate().getTime() + 1;
                PayRollTimeSheet payRollTimeSheetMonth = new PayRollTimeSheet();
                payRollTimeSheetMonth.setUserId(userId);
                payRollTimeSheetMonth.setUserName(usersToRequest.get(userId).getName());
                payRollTimeSheetMonth.setEmployeeNumber(usersToRequest.get(userId).getEmployeeCode());
                payRollTimeSheetMonth.setDateEpochUTC(lastEpochTime);
                payRollTimeSheetMonth.setWeekTotal(false);
                payRollTimeSheetMonth.setMonthTotal(true);
                payRollTimeSheetMonth.setTimeSheetStartDateEpoch(null);
                payRollTimeSheetMonth.setTimeSheetFinishDateEpoch(null);
                payRollTimeSheetMonth.setTimeSheetWorkTimeInSeconds(totalWorkMonth);
                payRollTimeSheetMonth.setTimeSheetExtraTimeInSeconds(totalExtraMonth);
                payRollTimeSheetMonth.setTimeSheetPayedAbsenceTimeInSeconds(totalPayedAbsenceMonth);
                payRollTimeSheetMonth.setTimeSheetPauseDeltaInSeconds(totalPauseDeltaMonth);
                payRollTimeSheetMonth.setTimeSheetElapsedTimeInSeconds(totalElapsedMonth);
                payRollTimeSheetMonth.setTimeSheetNavigationDistanceInMeters(totalNavigationDistanceMonth);
                payRollTimeSheetMonth.setPayedWorkTimeInSeconds(totalPayedWorkMonth);
                payRollTimeSheetMonth.setTimeSheetAbsenceTimeInSeconds(totalAbsenceMonth);
                StringBuilder resultMonth = new StringBuilder();
                for (Long allowanceId : totalMonth.keySet())
                {
                    resultMonth.append(allowanceId).append("=").append(totalMonth.get(allowanceId)).append(",");
                }
                if (resultMonth.length() > 0)
                    resultMonth.deleteCharAt(resultMonth.length() - 1);
                payRollTimeSheetMonth.setExtras(resultMonth.toString());
                payRollList.add(payRollTimeSheetMonth);
            }
            
            if (isCancelled()) return;

            // Only daily rows are matched to payrolls; weekly and period total rows are skipped
            // here.
            Map<Integer, List<PayRollTimeSheet>> timeSheetsForUsers = new HashMap<>();
            for (PayRollTimeSheet sheet : payRollList)
            {
                if (!sheet.isWeekTotal() && !sheet.isMonthTotal())
                {
                    int id = sheet.getUserId();
                    List<PayRollTimeSheet> timeSheets = timeSheetsForUsers.get(id);
                    if (timeSheets == null)
                        timeSheets = new ArrayList<>();
                    timeSheets.add(sheet);
                    timeSheetsForUsers.put(id, timeSheets);
                }
            }

            List<UserPayroll> userPayrolls = new ArrayList<>();
            for (UserPayroll payRoll : payRollListParam)
            {
                // Verify if payroll is for the current timeSpan
                long payRollEpoch = payRoll.getPayrollDateAsEpoch()*1000L;
                if (payRollEpoch >= mPayRollDataTask.mStartCalendar.getTimeInMillis() && payRollEpoch <= mPayRollDataTask.mEndCalendar.getTimeInMillis())
                {
                    userPayrolls.add(payRoll);
                }
            }

            // Keyed per user by day of month only. Two payrolls on the same day number keep the
            // later one in list order.
            Map<Integer, Map<Integer, UserPayroll>> userPayrollMap = new HashMap<>();
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            for (UserPayroll userPayroll : userPayrolls)
            {
                if (isCancelled()) return;

                Integer userId = userPayroll.getUserId();
                Long payRollEpoch = userPayroll.getPayrollDateAsEpoch();
                if (userId != null && payRollEpoch != null)
                {
                    calendar.setTimeInMillis(payRollEpoch*1000L);
                    int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

                    Map<Integer, UserPayroll> stringUserPayrollMap = userPayrollMap.get(userId);
                    if (stringUserPayrollMap == null)
                        stringUserPayrollMap = new HashMap<>();
                    stringUserPayrollMap.put(dayOfMonth, userPayroll);

                    userPayrollMap.put(userId, stringUserPayrollMap);
                }
            }

            Map<Integer, List<PayRoll>> payRollListByUser = new HashMap<>();
            List<PayRollAllowance> payRollAllowancesList = new ArrayList<>();

            // Walks the batch's user ids. Users without daily timesheets get no payrolls.
            for (int userId : usersToRequest.keySet())
            {
                if (isCancelled()) return;
                List<PayRollTimeSheet> userTimeSheets = timeSheetsForUsers.get(userId);
                if (userTimeSheets != null)
                {
                    Map<Integer, UserPayroll> mapDayPayroll = userPayrollMap.get(userId);
                    for (PayRollTimeSheet sheet : userTimeSheets)
                    {
                        if (isCancelled()) return;

                        UserPayroll payRoll = null;
                        if (mapDayPayroll != null)
                        {
                            // The match uses the day of month stored on the timesheet, so a
                            // timesheet and a payroll from different months with the same day
                            // number match.
                            payRoll = mapDayPayroll.get(sheet.getDayOfMonth());
                        }
                        if (payRoll == null)
                        {
                            // No server payroll for this day, so a local one is generated from the
                            // timesheet with a temporary id.
                            createPayrollFromTimesheet(sheet, payRollListByUser, payRollAllowancesList, allowancesActive);
                        }
                        else
                        {
                            // Combines the server payroll with the timesheet's worked and absence
                            // seconds, name, schedule flag and employee number.
                            PayRoll myPayRoll = new PayRoll(sheet.getUserName(), sheet.hasSchedule(), sheet.getDayOfMonth(), payRoll, sheet.getTimeSheetWorkTimeInSeconds(), sheet.getTimeSheetAbsenceTimeInSeconds(), sheet.getEmployeeNumber());
                            List<PayRoll> payRollList1 = payRollListByUser.get(userId);
                            if (payRollList1 == null)
                            {
                                payRollList1 = new ArrayList<>();
                                payRollListByUser.put(userId, payRollList1);
                            }
                            payRollList1.add(myPayRoll);

                            List<PayRollAllowance> payRollAllowances1 = new ArrayList<>();
                            for (UserPayrollAllowance allowance : payRoll.getUserPayrollAllowances())
                            {
                                if (isCancelled()) return;
                                // Allowances come from the server payroll here instead of being
                                // computed from the active types.
                                PayRollAllowance payRollAllowance = new PayRollAllowance(payRoll.getUserPayrollId(), allowance);
                                payRollAllowancesList.add(payRollAllowance);
                                payRollAllowances1.add(payRollAllowance);
                            }
                            if (isCancelled()) return;

                            // Stored before the message is sent, so the progress callback finds
                            // the list when it looks up this payroll id.
                            mPayRollAllowances.put(myPayRoll.getPayRollId(), payRollAllowances1);
                            callPublishProgress((long) KEY_UPDATE_PAYROLL_ALLOWANCES, myPayRoll.getPayRollId());
                        }
                    }
                }
            }

            if (isCancelled()) return;

            // Timesheets and allowances are written before the progress message, so a listener
            // that reads the database on progress sees this batch.
            PayRollTimeSheetHelper.add(payRollList, 0);
            PayRollAllowancesHelper.add(payRollAllowancesList, 0);

            // Counts the whole batch as processed, including users that had no statuses.
            callPublishProgress((long) KEY_UPDATE_PROGRESS, (long) usersToRequest.size());

            List<PayRoll> dataToChange = new ArrayList<>();

            // Second pass over the payrolls of this batch, adding a weekly total at each Sunday
            // and one period total per user, with the same rules as the timesheet totals.
            for (int userId : payRollListByUser.keySet())
            {
                if (isCancelled()) return;

                List<PayRoll> payRollList1 = payRollListByUser.get(userId);

                Map<Long, Integer> totalPeriod = new HashMap<>();
                Map<Long, Integer> totalMonth = new HashMap<>();
                long extraHopurs = 0;
                long extraHopursMonth = 0;
                long payedWorkTime = 0;
                long payedWorkTimeMonth = 0;
                long workHours = 0;
                long absenceHours = 0;
                long workHoursMonth = 0;
                long absenceHoursMonth = 0;
                for (PayRoll rollPay : payRollList1)
                {
                    if (isCancelled()) return;

                    PayRoll currentPayRoll = rollPay;
                    // The Sunday test uses the payroll's own date, which for server payrolls can
                    // differ from the timesheet date.
                    cal.setTimeInMillis(currentPayRoll.getDateEpochUTC());
                    dataToChange.add(currentPayRoll);
                    extraHopurs += currentPayRoll.getExtraHoursInSeconds();
                    extraHopursMonth += currentPayRoll.getExtraHoursInSeconds();

                    payedWorkTime += currentPayRoll.getPayedWorkTimeInSecons();
                    payedWorkTimeMonth += currentPayRoll.getPayedWorkTimeInSecons();
                    workHours += currentPayRoll.getWorkHoursInSeconds();
                    absenceHours += currentPayRoll.getAbsenceHoursInSeconds();
                    workHoursMonth += currentPayRoll.getWorkHoursInSeconds();
                    absenceHoursMonth += currentPayRoll.getAbsenceHoursInSeconds();

                    // Every payroll built in this call had its allowance list put into
                    // mPayRollAllowances before this loop. Only allowances marked to pay are
                    // counted.
                    for (PayRollAllowance allowance : mPayRollAllowances.get(currentPayRoll.getPayRollId()))
                    {
                        if (isCancelled()) return;
                        if (allowance.isToPay())
                        {
                            Integer allowancesPeriod = totalPeriod.get(allowance.getAllowanceTypeId());
                            Integer allowancesMonth = totalMonth.get(allowance.getAllowanceTypeId());
                            totalPeriod.put(allowance.getAllowanceTypeId(), allowancesPeriod == null ? 1 : allowancesPeriod + 1);
                            totalMonth.put(allowance.getAllowanceTypeId(), allowancesMonth == null ? 1 : allowancesMonth + 1);
                        }
                    }

                    // Sunday closes the week: add a weekly total payroll
                    if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                    {
                        // Weekly totals take their ids from the same negative counter, so they
                        // never reuse a daily payroll id.
                        long id = temporaryId.incrementAndGet();
                        StringBuilder result = new StringBuilder();
                        for (Long allowanceId : totalPeriod.keySet())
                        {
                            result.append(allowanceId).append("=").append(totalPeriod.get(allowanceId)).append(",");
                        }
                        if (result.length() > 0)
                            result.deleteCharAt(result.length() - 1);
                        totalPeriod.clear();

                        // Weekly total payroll dated one millisecond after the Sunday payroll. It
                        // carries the week's paid work, extra, work and absence sums and the
                        // encoded allowance counts.
                        PayRoll payRollTotalWeek = new PayRoll(id, currentPayRoll.getUserId(), currentPayRoll.getUserName(), currentPayRoll.getEmployeeNumber(), currentPayRoll.getDateEpochUTC() + 1, true, false, false, payedWorkTime, extraHopurs, null, null, null, null, false, null, result.toString(), workHours, absenceHours);
                        dataToChange.add(payRollTotalWeek);

                        extraHopurs = 0;
                        payedWorkTime = 0;
                        workHours = 0;
                        absenceHours = 0;
                    }
                }
                // The period total is dated one millisecond after the user's last payroll in list
                // order. Its name and code come from the batch's user map.
                if (!payRollList1.isEmpty())
                {
                    PayRoll currentPayRoll = payRollList1.get(payRollList1.size() - 1);
                    long id = temporaryId.incrementAndGet();
                    StringBuilder resultMonth = new StringBuilder();
                    for (Long allowanceId : totalMonth.keySet())
                    {
                        resultMonth.append(allowanceId).append("=").append(totalMonth.get(allowanceId)).append(",");
                    }
                    if (resultMonth.length() > 0)
                        resultMonth.deleteCharAt(resultMonth.length() - 1);

                    PayRoll payRollTotalMonth = new PayRoll(id, userId, usersToRequest.get(userId).getName(), usersToRequest.get(userId).getEmployeeCode(), currentPayRoll.getDateEpochUTC() + 1, false, true, false, payedWorkTimeMonth, extraHopursMonth, null, null, null, null, false, null, resultMonth.toString(), workHoursMonth, absenceHoursMonth);
                    dataToChange.add(payRollTotalMonth);
                }
            }

            if (isCancelled()) return;

            // One write holds the daily payrolls together with their weekly and period totals.
            PayRollHelper.add(dataToChange, 0);
            // Zero leaves the processed count unchanged, but the listener is told again that this
            // batch's payrolls are written.
            callPublishProgress((long) KEY_UPDATE_PROGRESS, 0L);

        }

        /**
         * Creates a local payroll with a temporary id from a daily timesheet and adds it to its
         * user's list. Allowance rows are computed only when the user has allowance-type links.
         * The resulting list, possibly empty, is stored under the payroll id and announced to the
         * listener.
         */
        private void createPayrollFromTimesheet (final PayRollTimeSheet payRollTimeSheet, final Map<Integer, List<PayRoll>> payRollListByUser, final List<PayRollAllowance> payRollAllowancesList, final List<AllowanceType> allowancesActive)
        {
            long id = temporaryId.incrementAndGet();

            List<PayRoll> payRollList = payRollListByUser.get(payRollTimeSheet.getUserId());
            if (payRollList == null)
            {
                payRollList = new ArrayList<>();
                payRollListByUser.put(payRollTimeSheet.getUserId(), payRollList);
            }
            PayRoll payRoll = new PayRoll(id, payRollTimeSheet);
            payRollList.add(payRoll);

            List<AllowanceTypeUser> allowanceTypeUsers = mUserAllowancesTypes.get(payRoll.getUserId());

            List<PayRollAllowance> payRollAllowances1 = new ArrayList<>();
            if (allowanceTypeUsers != null && !allowanceTypeUsers.isEmpty())
            {
                for (AllowanceType allowance : allowancesActive)
                {
                    if (isCancelled()) return;
                    Pair<Boolean, AllowanceTypeUser> hasAllowance = allowance.hasAllowance(payRollTimeSheet.getPayedWorkTimeInSeconds(), payRollTimeSheet.getTimeSheetExtraTimeInSeconds(), payRollTimeSheet.getTimeSheetPayedAbsenceTimeInSeconds(), payRollTimeSheet.getDateEpochUTC(), payRollTimeSheet.hasSchedule(), allowanceTypeUsers);
                    // An allowance row needs both halves of the result. It is kept when the
                    // allowance applies, or when the day has a schedule, in which case its paid
                    // flag may be false. For example, a scheduled day that fails the test still
                    // yields a row with first set to false.
                    if (hasAllowance.first != null && hasAllowance.second != null && (hasAllowance.first || payRollTimeSheet.hasSchedule()))
                    {
                        // Each allowance row gets its own negative id from the same counter as the
                        // payrolls.
                        long idData = temporaryId.incrementAndGet();

                        PayRollAllowance payRollAllowance = new PayRollAllowance(payRoll.getPayRollId(), hasAllowance.second.getAllowanceId(), idData, allowance.getId(), hasAllowance.first, null, null, null, null);
                        payRollAllowancesList.add(payRollAllowance);
                        payRollAllowances1.add(payRollAllowance);
                    }
                }
            }
            // On cancellation the payroll stays in the caller's list without an allowance entry;
            // the caller also returns at its next cancellation check.
            if (isCancelled()) return;

            mPayRollAllowances.put(payRoll.getPayRollId(), payRollAllowances1);
            callPublishProgress((long) KEY_UPDATE_PAYROLL_ALLOWANCES, payRoll.getPayRollId());
        }

    }

    /**
     * Callbacks reached through the task's pre-execute, progress and post-execute hooks. The
     * holiday, allowance and progress updates arrive as the background batches finish.
     */
    public interface PayRollDataTaskListener
    {
        void onPreExecute ();

        void onPostExecute ();

        /**
         * value is the running number of processed users and max is the size of the resolved user
         * list.
         */
        void updateProgress (int value, int max);

        void updateHolidays (List<Integer> holidays);

        /**
         * Receives the user's accumulated allowance-type links from the shared map; the list can
         * grow while later batches run.
         */
        void updateUserAllowancesTypes (int userId, List<AllowanceTypeUser> allAllowances);

        void updatePayRollAllowances (long payRollId, List<PayRollAllowance> payRollAllowances);
    }

    /**
     * Link between the runnables and the task. The int passed to the two download callbacks is the
     * batch key, not a single user.
     */
    private interface MyTaskListener
    {
        boolean isCancelled ();

        void onUserDailyStatusDownload (final int userId, final Map<Integer, QuatenusCheckPointUser> usersToRequest, final List<QuatenusUserDailyStatus> userDailyStatusList);

        void onPayRollDownload (final int userId, final Map<Integer, QuatenusCheckPointUser> usersToRequest, final List<UserPayroll> finalPayRollList);

        void callPublishProgress (final Long... values);
    }

    /**
     * Loads all allowance types through the static LoadAllowancesTask.getAllowances and logs how
     * long it took. TaskListener.process waits on its Future.
     */
    private static final class AllowancesTypesRunnable implements Runnable
    {
        AllowancesTypesRunnable ()
        {
        }

        @Override
        public void run ()
        {
            long start = System.currentTimeMillis();
            LoadAllowancesTask.getAllowances(null);
            Log.i("PayRollDataTask","Load Allowances in "+(System.currentTimeMillis() - start));
        }
    }

    /**
     * Loads the company holidays for every calendar year touched by the range, appends them to the
     * caller's list, then asks for a holiday update.
     */
    private static final class HolidaysRunnable implements Runnable
    {

        private final MyTaskListener      mListener;
        private final Context             mContext;
        private final List<QuatenusHoliday>    mHolidays;
        private final Calendar mStartCalendar;
        private final Calendar mEndCalendar;


        HolidaysRunnable (final Context context,
                          final MyTaskListener listener,
                          final List<QuatenusHoliday> holidays,
                                final Calendar startTime,
                final Calendar endTime)
        {
            mListener = listener;
            mContext = context;
            mHolidays = holidays;
            mStartCalendar = startTime;
            mEndCalendar = endTime;
        }

        @Override
        public void run ()
        {
            long start = System.currentTimeMillis();
            final int companyId            = CPAppPreferences.get().getCompanyId();
            final ApplicationPreferences appPreferences = CPAppPreferences.get().getAppPreferences();
            // A list that already has entries is kept as is, and no download happens.
            if (mHolidays.isEmpty())
            {
                // One load per year, both ends included. A range from December of one year to
                // January of the next loads both years.
                int startYear = mStartCalendar.get(Calendar.YEAR);
                int endYear = mEndCalendar.get(Calendar.YEAR);
                for (int i = startYear; i <= endYear; i++)
                {
                    QuatenusHolidaysTicketLoader holidaysLoader = new QuatenusHolidaysTicketLoader(companyId, i);
                    mHolidays.addAll(holidaysLoader.load(mContext, appPreferences, null));
                }
            }
            Log.i("PayRollDataTask","Load Holidays in "+(System.currentTimeMillis() - start));
            // Sent even when no download happened, so the listener always receives the
            // month-filtered holidays.
            mListener.callPublishProgress((long) KEY_UPDATE_HOLIDAYS);
        }
    }

    /**
     * Downloads the daily statuses of one batch and hands them to TaskListener under the batch
     * key.
     */
    private static class UserDailyStatusDownloadRunnable implements Runnable
    {
        private final Context                               mContext;
        private final long                                  mStartEpoch;
        private final long                                  mEndEpoch;
        private final boolean                               forceReload;
        private final int                                   mKey;
        private final TaskListener                          mTaskListener;
        private final Map<Integer, QuatenusCheckPointUser>        mUsersToRequest;
        private final QuatenusWSUtils.onWebServiceResult errorListener;

        UserDailyStatusDownloadRunnable (final Context context,
                                         final int key,
                                         final TaskListener taskListener,
                                         final Map<Integer, QuatenusCheckPointUser> usersToRequest,
                                         final long mStartEpoch,
                                         final long mEndEpoch,
                                         final boolean forceReload,
                                         final QuatenusWSUtils.onWebServiceResult errorListener)
        {
            mContext = context;
            mKey = key;
            mTaskListener = taskListener;
            this.mEndEpoch = mEndEpoch;
            this.mStartEpoch = mStartEpoch;
            this.forceReload = forceReload;
            // Copied, so the caller can clear and refill its batch map after submission.
            mUsersToRequest = new HashMap<>();
            mUsersToRequest.putAll(usersToRequest);
            this.errorListener = errorListener;
        }

        @Override
        public void run ()
        {
            Log.i("PayRollDataTask", "Start download UserDailyStatus with key " + mKey);
            long start = System.currentTimeMillis();
            final ApplicationPreferences appPreferences = CPAppPreferences.get().getAppPreferences();
            // Joins the ids with commas, for example users 3 and 8 become "3,8" in HashMap order.
            // The trailing comma is removed when at least one id was added.
            StringBuilder usersIdsParam = new StringBuilder();
            for (Integer userId : mUsersToRequest.keySet())
            {
                usersIdsParam.append(userId).append(",");
            }
            if (usersIdsParam.length() > 0)
                usersIdsParam.deleteCharAt(usersIdsParam.length() - 1);

            List<QuatenusUserDailyStatus> userDailyStatusList = new ArrayList<>();

            if (mTaskListener.isCancelled()) return;
            // An issue already recorded by any runnable skips this download, and the check below
            // then also withholds the report.
            if (!errorListener.hasIssueToInform())
                new QuatenusUserDailyStatusLoader(usersIdsParam.toString(), mStartEpoch, mEndEpoch, false).load(mContext, appPreferences, userDailyStatusList, errorListener);

            if (mTaskListener.isCancelled()) return;
            Log.i("PayRollDataTask",""+userDailyStatusList.size()+" UserDailyStatus with key " + mKey + " download in " + (System.currentTimeMillis() - start));
            // A batch whose download recorded an issue never reports, so it never pairs and is not
            // processed.
            if (!errorListener.hasIssueToInform())
                mTaskListener.onUserDailyStatusDownload(mKey, mUsersToRequest, userDailyStatusList);
        }
    }

    /**
     * Downloads the payrolls of one batch for the company in the preferences and hands them to
     * TaskListener under the same key as the status download.
     */
    private static class PayRollDownloadRunnable implements Runnable
    {
        private final Context                               mContext;
        private final long                                  mStartEpoch;
        private final long                                  mEndEpoch;
        private final boolean                               forceReload;
        private final int                                   mKey;
        private final TaskListener                          mTaskListener;
        private final Map<Integer, QuatenusCheckPointUser>        mUsersToRequest;
        private final QuatenusWSUtils.onWebServiceResult errorListener;

        PayRollDownloadRunnable (final Context context,
                                 final int key,
                                 final TaskListener taskListener,
                                 final Map<Integer, QuatenusCheckPointUser> usersToRequest,
                                 final long mStartEpoch,
                                 final long mEndEpoch,
                                 final boolean forceReload,
                                 final QuatenusWSUtils.onWebServiceResult errorListener)
        {
            mContext = context;
            this.mStartEpoch = mStartEpoch;
            this.mEndEpoch = mEndEpoch;
            this.forceReload = forceReload;
            mKey = key;
            mTaskListener = taskListener;
            // Copied, for the same reason as in UserDailyStatusDownloadRunnable.
            mUsersToRequest = new HashMap<>();
            mUsersToRequest.putAll(usersToRequest);
            this.errorListener = errorListener;
        }

        @Override
        public void run ()
        {
            long start = System.currentTimeMillis();
            final ApplicationPreferences appPreferences = CPAppPreferences.get().getAppPreferences();
            StringBuilder usersIdsParam = new StringBuilder();
            for (Integer userId : mUsersToRequest.keySet())
            {
                usersIdsParam.append(userId).append(",");
            }
            if (usersIdsParam.length() > 0)
                usersIdsParam.deleteCharAt(usersIdsParam.length() - 1);

            List<UserPayroll> payRollList = new ArrayList<>();
            if (mTaskListener.isCancelled()) return;
            // The company id is sent as a string, together with the comma-joined user ids and the
            // range epochs.
            if (!errorListener.hasIssueToInform())
                new QuatenusUserPayrollsLoader(String.valueOf(appPreferences.getCompanyId()), usersIdsParam.toString(), mStartEpoch, mEndEpoch).load(mContext, appPreferences, payRollList, errorListener);
            if (mTaskListener.isCancelled()) return;
            // The report is withheld when any runnable has recorded an issue. The batch then
            // cannot pair and is never processed.
            if (!errorListener.hasIssueToInform())
            {
                Log.i("PayRollDataTask", "" + payRollList.size() + " Payrolls with key " + mKey + " download in " + (System.currentTimeMillis() - start));
                mTaskListener.onPayRollDownload(mKey, mUsersToRequest, payRollList);
            }
        }
    }

}
