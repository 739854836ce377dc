/*
 * Builds a timesheet for a date range in the background and streams it to a listener one user at a
 * time. It fills the caller's holiday, team and user lists only when they are empty, writing into
 * those same lists so later runs reuse them. It then narrows the users by the saved team filter
 * and a name query, and fetches their daily statuses in batches of ten. Each user's statuses
 * become a TimeSheetUserStatus, optionally kept only if some day matches a saved day-type filter.
 * Cancellation is checked between steps and batches, and onStopLoading fires after either a normal
 * finish or a cancellation.
 */
package com.pelronix.web.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.google.common.primitives.Ints;
import com.dornevan.dal.QuatenusHoliday;
import com.dornevan.dal.QuatenusResourceGroup;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.loaders.QuatenusHolidaysTicketLoader;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.StringUtils;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.QuatenusUserDailyStatus;
import com.pelronix.dal.TimeSheetUserStatus;
import com.pelronix.database.provider.helper.ResourceGroupsHelper;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.enums.TypeDay;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.ticket.loader.QuatenusUserDailyStatusTicketLoader;
import com.pelronix.web.loaders.QuatenusCheckPointUserLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class QuatenusWorksheetTask extends AsyncTask<Void, Integer, Void> {

    /**
     * Batch size: 23 selected users are fetched as 10, 10, then the remaining 3 after the loop.
     */
    private static final int USERS_LOAD_NUMBER = 10;

    private final Context context;
    private final QuatenusCheckPointUser user;
    private final QuatenusWorksheetListener listener;
    private final int companyId;
    private final Calendar startDate;
    private final Calendar finishDate;
    private final String query;
    private final boolean fullReload;
    /**
     * Counts processed users across all batches; it is raised once per user in load, whether or
     * not that user is published.
     */
    private int progress = 0;

    private List<QuatenusCheckPointUser> users;
    private List<QuatenusResourceGroup> teams;
    private List<QuatenusHoliday> holidays;

    /**
     * setMaxProgressValue, onProgressChange and onPublishResults are called from doInBackground,
     * so they run on the background thread; onStartLoading and onStopLoading run on the UI thread.
     */
    public interface QuatenusWorksheetListener {
        void onStartLoading();

        void onProgressChange(int progress);

        void onPublishResults(List<Integer> holidayList, List<TimeSheetUserStatus> result, Calendar startDate, boolean multiple);

        void onStopLoading();

        void setMaxProgressValue(int max);
    }

    public QuatenusWorksheetTask(Context context, int companyId, boolean fullReload, Calendar start, Calendar finish, String query, QuatenusWorksheetListener listener, List<QuatenusHoliday> holidays, List<QuatenusCheckPointUser> users, List<QuatenusResourceGroup> teams, QuatenusCheckPointUser user) {

        this.context = context;
        this.companyId = companyId;
        this.startDate = start;
        this.finishDate = finish;

        // A null query becomes empty so getSelectedUsers can test its length without a null check.
        this.query = query == null ? "" : query;
        this.fullReload = fullReload;

        this.listener = listener;
        this.user = user;

        // The three lists are kept by reference and filled in place when empty, so they must be
        // non-null and mutable.
        this.holidays = holidays;
        this.users = users;
        this.teams = teams;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onStartLoading();

    }

    @Override
    protected Void doInBackground(Void... params) {

        ApplicationPreferences preferences = ApplicationPreferences.getInstance();

        if (holidays.size() == 0) {
            // Holidays are loaded only for the start date's year.
            holidays.addAll(new QuatenusHolidaysTicketLoader(companyId, startDate.get(Calendar.YEAR)).load(context, preferences, null));
            if (isCancelled()) {
                return null;
            }
        }

        if (teams.size() == 0) {
            // Teams come from the company id in CPAppPreferences, not from the companyId argument.
            teams.addAll(ResourceGroupsHelper.getResourceGroupsFromCompany(CPAppPreferences.get().getCompanyId()));
            if (isCancelled()) {
                return null;
            }
        }

        if (users.size() == 0) {
            users.addAll(loadUserList(preferences));
            if (isCancelled()) {
                return null;
            }
        }

        // Only the start date's month is used, so a range spanning two months gets the first
        // month's holiday days.
        ArrayList<Integer> holidayMonth = getHolidaysInMonth(startDate.get(Calendar.MONTH), holidays);
        if (isCancelled()) {
            return null;
        }

        ArrayList<QuatenusResourceGroup> selectedTeams = getSelectedTeams();
        if (isCancelled()) {
            return null;
        }

        ArrayList<QuatenusCheckPointUser> selectedUsers = getSelectedUsers(selectedTeams);
        if (isCancelled()) {
            return null;
        }

        // An empty set means no day-type filter.
        Set<String> selectedTypeDay = CPAppPreferences.getTypesDayFilters(context, user.getId());
        if (isCancelled()) {
            return null;
        }

        // Progress runs from 0 to the number of selected users.
        listener.setMaxProgressValue(selectedUsers.size());
        listener.onProgressChange(progress);

        // Load the users' statuses in batches.
        int index = 0;
        List<QuatenusCheckPointUser> subList = new ArrayList<>();
        for (QuatenusCheckPointUser userTmp : selectedUsers) {
            index++;
            subList.add(userTmp);
            // When a batch reaches the batch size it is sent and the counter and list are reset;
            // the list is reused for the next batch.
            if (index == USERS_LOAD_NUMBER) {
                if (isCancelled()) {
                    return null;
                }
                load(subList, selectedTypeDay, holidayMonth);
                index = 0;
                subList.clear();
            }
        }
        if (subList.size() > 0) {
            if (isCancelled()) {
                return null;
            }
            load(subList, selectedTypeDay, holidayMonth);
        }
        return null;
    }

    private void load(List<QuatenusCheckPointUser> users, Set<String> selectedTypeDay, List<Integer> holidays) {

        ApplicationPreferences preferences = ApplicationPreferences.getInstance();

        SparseArray<QuatenusCheckPointUser> usersById = new SparseArray<>();
        ArrayList<Integer> idList = new ArrayList<>();
        // Every user in the batch is seeded with an empty list, so users without statuses still
        // get an entry, and the LinkedHashMap keeps the input order for publishing.
        Map<Integer, ArrayList<QuatenusUserDailyStatus>> userStatusMap = new LinkedHashMap<>();
        for (QuatenusCheckPointUser userTmp : users) {
            usersById.append(userTmp.getId(), userTmp);
            idList.add(userTmp.getId());
            userStatusMap.put(userTmp.getId(), new ArrayList<QuatenusUserDailyStatus>());
        }

        QuatenusUserDailyStatusTicketLoader loaderWork = new QuatenusUserDailyStatusTicketLoader(idList, startDate.getTimeInMillis(), finishDate.getTimeInMillis(), true);
        List<QuatenusUserDailyStatus> ticketList = loaderWork.load(context, preferences, true, fullReload, null);
        for (QuatenusUserDailyStatus dailyStatus : ticketList) {
            // The status's user id is narrowed to int to match the keys seeded above.
            userStatusMap.get(new Integer((int) dailyStatus.getUserId())).add(dailyStatus);
        }

        for (Map.Entry<Integer, ArrayList<QuatenusUserDailyStatus>> entry : userStatusMap.entrySet()) {
            int userId = entry.getKey();
            ArrayList<QuatenusUserDailyStatus> daily = entry.getValue();
            TimeSheetUserStatus userStatus = null;

            // A user is kept if any status's background colour maps to a day type whose acronym is
            // in the filter; the whole status list is still passed on, not only the matching days.
            // With no filter every user is kept, even with an empty list.
            if (selectedTypeDay.size() > 0) {
                for (QuatenusUserDailyStatus dailyStatus : daily) {
                    if (isCancelled()) {
                        break;
                    }
                    TypeDay typeDay = TypeDay.fromColor(ColorUtils.stringColorToRGB(dailyStatus.getBackgroundColor()));
                    if (selectedTypeDay.contains(typeDay.getAcronym())) {
                        userStatus = new TimeSheetUserStatus(usersById.get(userId), daily);
                        break;
                    }
                }
            } else {
                userStatus = new TimeSheetUserStatus(usersById.get(userId), daily);
            }

            // Each user is published in its own one-element list with multiple set to false.
            if (!isCancelled() && userStatus != null) {
                List<TimeSheetUserStatus> result = new ArrayList<>();
                result.add(userStatus);
                listener.onPublishResults(holidays, result, startDate, false);
            }
            // Progress advances for every user, including those dropped by the day-type filter or
            // by cancellation.
            listener.onProgressChange(++progress);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        listener.onProgressChange(values[0]);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        listener.onStopLoading();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        listener.onStopLoading();
    }

    /**
     * The default onCancelled(Void) calls onCancelled(), so on cancellation the listener receives
     * onStopLoading from both overrides.
     */
    @Override
    protected void onCancelled(Void aVoid) {
        super.onCancelled(aVoid);
        listener.onStopLoading();
    }

    /**
     * Collects the day-of-month of each holiday whose zero-based month matches, ignoring the year;
     * a holiday on 25 December with month 11 adds 25.
     */
    private ArrayList<Integer> getHolidaysInMonth(int month, List<QuatenusHoliday> holidays) {

        Calendar calendar = Calendar.getInstance();
        ArrayList<Integer> selectHoliday = new ArrayList<>();

        for (QuatenusHoliday holiday : holidays) {
            calendar.setTime(holiday.getHolidayDate());
            if (calendar.get(Calendar.MONTH) == month) {
                selectHoliday.add(calendar.get(Calendar.DAY_OF_MONTH));
            }
        }

        return selectHoliday;


    }

    /**
     * Admins and super users get all company users, or only plannable ones. Everyone else gets the
     * users returned by the loader, themselves if they are internal and the loader returned none,
     * and the members of groups they are responsible for. In all cases the list is ordered by
     * normalized name.
     */
    private List<QuatenusCheckPointUser> loadUserList(ApplicationPreferences preferences) {

        List<QuatenusCheckPointUser> result = new ArrayList<>();

        if (user.isAdminOrSuper()) {

            if (CPAppPreferences.get().isUserPlannableOnly()) {
                result.addAll(UserHelper.getAllPlannable(CPAppPreferences.get().getCompanyId(), "nameNormalized ASC"));
            } else {
                result.addAll(UserHelper.getUsers(CPAppPreferences.get().getCompanyId(), "nameNormalized ASC"));
            }


        } else {

            List<QuatenusCheckPointUser> list = new ArrayList<>();
            new QuatenusCheckPointUserLoader(user.getId(), null, null).load(context, preferences, list, null);

            if (user.getUserType() == QuatenusCheckPointUser.UserType.INTERNAL && list.size() == 0) {
                list.add(user);
            }

            Set<Integer> auxIds = new HashSet<>();
            // This loop variable hides the user field only inside the loop; the calls after it use
            // the field again.
            for (QuatenusCheckPointUser user : list) {
                auxIds.add(user.getId());
            }
            list.clear();

            // The set merges both id sources, so a user found in both is requested once.
            auxIds.addAll(Ints.asList(ResourceGroupsHelper.getUsersIdsFromResponsableUserId(user.getId())));


            if (CPAppPreferences.get().isUserPlannableOnly()) {
                result.addAll(UserHelper.getAllPlannableUsers(Ints.toArray(auxIds), "nameNormalized ASC"));
            } else {
                result.addAll(UserHelper.getAllUsers(Ints.toArray(auxIds), "nameNormalized ASC"));
            }
        }

        return result;


    }

    private ArrayList<QuatenusResourceGroup> getSelectedTeams() {

        ArrayList<QuatenusResourceGroup> teamSelectedList = new ArrayList<>();


        List<Integer> idList = CPAppPreferences.getEndOfDayTeamFilters(context, user.getId());
        // With no saved team filter, or no teams loaded, the result is empty, which
        // getSelectedUsers treats as no team filtering; teams without members are never selected.
        if (idList != null && idList.size() > 0 && teams.size() > 0) {
            // Set teams
            for (QuatenusResourceGroup group : teams) {
                if (group.getUsers() != null && group.getUsers().size() > 0 && idList.contains(group.getTeamId())) {
                    teamSelectedList.add(group);
                }
            }
            Collections.sort(teamSelectedList);
        }
        return teamSelectedList;
    }

    private ArrayList<QuatenusCheckPointUser> getSelectedUsers(ArrayList<QuatenusResourceGroup> selectedTeams) {

        ArrayList<QuatenusCheckPointUser> result = new ArrayList<>();

        for (QuatenusCheckPointUser userTmp : users) {
            boolean add = false;
            for (QuatenusResourceGroup group : selectedTeams) {
                if (group.getUsers().contains(userTmp.getId())) {
                    add = true;
                    break;
                }
            }
            // A user passes if they belong to any selected team, or if no team is selected. The
            // query is then matched as a normalized, lower-cased substring of the user's name.
            if (add || selectedTeams.size() == 0) {
                if (query.length() == 0) {
                    result.add(userTmp);
                } else {
                    String queryValue = StringUtils.normalizeString(query).toLowerCase(Locale.getDefault());
                    String normalizedUserName = StringUtils.normalizeString(userTmp.getName()).toLowerCase(Locale.getDefault());
                    if (normalizedUserName.contains(queryValue)) {
                        result.add(userTmp);
                    }
                }
            }
        }
        return result;
    }

}
