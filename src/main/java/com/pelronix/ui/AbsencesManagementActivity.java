/*
 * Lists staff absences for one calendar month and lets an administrator filter them, edit one, or
 * authorize several at once. AbsencesFetcherAsyncTask downloads the month's absences from the web
 * service for all users visible to the admin, in pages of 100 user ids. It drops absences that
 * fall in a closed period and stores the rest in a local table. A cursor loader then queries that
 * table by user, team, absence type, authorization state and search text, and feeds
 * UsersAbsencesCursorAdapter. Changing the month refetches from the server, while changing a
 * filter only restarts the loader. The adapter holds the multi-select state behind the support
 * action mode; confirming a batch runs AbsencesAuthorizedAsyncTask, which posts the authorizations
 * and then refetches the month.
 */
package com.pelronix.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.ViewCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.primitives.Ints;
import com.google.common.primitives.Longs;
import com.dornevan.dal.QuatenusResourceGroup;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ActivityUtils;
import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.ViewUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.pelronix.R;
import com.pelronix.dal.QuatenusAbsenceType;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.SubmitUserAbsencesForMobileApplicationsResult;
import com.pelronix.dal.UserAbsence;
import com.pelronix.database.provider.helper.AbsenceTypesHelper;
import com.pelronix.database.provider.helper.ResourceGroupsHelper;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.database.provider.helper.UsersAbsencesHelper;
import com.pelronix.form.absence.ui.activity.MainFormActivity;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.ui.dialogs.MonthEndClosingAlert;
import com.pelronix.view.adapter.AbsenceTypesCursorAdapter;
import com.pelronix.view.adapter.RecyclerViewCursorAdapter;
import com.pelronix.view.adapter.ResourceGroupsCursorAdapter;
import com.pelronix.web.loaders.QuatenusCheckPointUserLoader;
import com.pelronix.web.loaders.QuatenusUserAbsenceLoader;
import com.pelronix.web.uploader.SendUserAbsencesPostLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Serves as loader callback for the local absence cursor, as date-picker callback for choosing the
 * month, and as action-mode callback for the batch authorization mode.
 */
public class AbsencesManagementActivity
    extends MyCheckPointBaseActivity
    implements LoaderManager.LoaderCallbacks<Cursor>,
               DatePickerDialog.OnDateSetListener,
               ActionMode.Callback
{
    /**
     * Key of the search text inside the loader arguments; onCreateLoader reads it back and stores
     * it in mLastQuery.
     */
    private static final String LOADER_BUNDLE_SEARCH = "AbsencesManagementActivity.LOADER_BUNDLE_SEARCH";
    /**
     * Intent extra holding an epoch in milliseconds; the month that contains it is shown first,
     * and the current time is used when the extra is absent.
     */
    public static final String PARCEL_CURRENT_EPOCH = "AbsencesManagementActivity.PARCEL_CURRENT_EPOCH";
    private static final int LOADER_USERS_ABSENCES = 1;

    /**
     * Authorization filter states, cycled in this order by nextAuth and mapped by onCreateLoader
     * to null, true or false for the query.
     */
    private static final int AUTH_ALL = 0;
    private static final int AUTH_TRUE = 1;
    private static final int AUTH_FALSE = 2;
    private static final int AUTH_TYPE_COUNT = 3;

    /**
     * Administrator passed in the intent; initActivity finishes the activity when it is missing,
     * so every later method may use it without a null check.
     */
    private QuatenusCheckPointUser mAdminUser;
    private UsersAbsencesCursorAdapter mAdapter;
    /**
     * Inclusive bounds of the shown month, from the first millisecond of day 1 to the last
     * millisecond of the last day; both the web fetch and the local query use them.
     */
    private long mDateStartEpoch;
    private long mDateFinishEpoch;
    /**
     * Last search text handed to the loader, so restartLoader(null) keeps the current search when
     * another filter changes.
     */
    private String mLastQuery = null;
    private DateFormat mTitleDateFormat;
    /**
     * Current AUTH_* value; it starts at AUTH_ALL, which means no authorization filter.
     */
    private int mAuthType;
    private Dialog mTeamsDialog;
    private Dialog mAbsenceTypesDialog;
    /**
     * Non-null only while the batch action mode is open; onBackPressed uses it to close that mode
     * before leaving the screen.
     */
    private ActionMode mActionMode;

    /**
     * teams choosen by the user, gets by the user preferences
     */
    private int[] mChosenTeamsIds;
    /**
     * absences types choosen by the user. Empty if there is no filter
     */
    private int[] mChosenAbsenceTypesIds;
    /**
     * ids of the users loaded for the admin user
     */
    private int[] mAllUserIds;

    /**
     * Stays null until onCreateOptionsMenu runs, so nextAuth checks it before changing the icon.
     */
    private MenuItem mFilterAuthViewItem;

    public AbsencesManagementActivity()
    {
        super();
        // Used for the screen title: full month name and four-digit year, in the default time
        // zone.
        mTitleDateFormat = new SimpleDateFormat("MMMM yyyy");
        mTitleDateFormat.setTimeZone(TimeZone.getDefault());
        // An empty array means no absence-type filter.
        mChosenAbsenceTypesIds = new int[]{};
        mAuthType = AUTH_ALL;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_absences_management;
    }

    @Override
    public void initActivity(Bundle savedInstanceState)
    {
        // Every screen opened from here passes this same extra key on, so the admin identity
        // travels with each edit.
        mAdminUser = getIntent().getParcelableExtra("QuatenusCheckPointUser.admin");
        if(mAdminUser == null)
        {
            finish();
            return;
        }

        // Runs only on the first creation: it empties the local absence table and selects the
        // month, and setTime also starts the web fetch. A recreated activity skips this and keeps
        // using the table's current rows.
        if(savedInstanceState == null)
        {
            UsersAbsencesHelper.deleteAll(0);

            setTime(getIntent().getLongExtra(PARCEL_CURRENT_EPOCH, System.currentTimeMillis()));
        }

        // Passing null makes getChosenTeamsIds read the team ids saved in preferences.
        updateChosenTeamsIds(null);

        // The adapter gets two collaborators: one builds the normal click and long-click listeners
        // for each row, and the other forwards changes in the selection count to the action-mode
        // title.
        mAdapter = new UsersAbsencesCursorAdapter(
            AbsencesManagementActivity.this,
            mAdminUser,
            "id",
            new UserAbsenceItemClickListenerGetter(AbsencesManagementActivity.this),
            new OnMultiSelectChangeListener(AbsencesManagementActivity.this)
        );
        RecyclerView list = findViewById(R.id.activity_absences_management_recyclerview);

        // Turns off RecyclerView auto-measuring for this list's layout manager.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(AbsencesManagementActivity.this, LinearLayoutManager.VERTICAL, false){
            @Override
            public boolean isAutoMeasureEnabled()
            {
                return false;
            }
        };
        list.setLayoutManager(mLinearLayoutManager);
        list.setAdapter(mAdapter);

        Button buttonBack = findViewById(R.id.activity_absences_management_button_back);
        buttonBack.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        onBackPressed();
                    }
                }
        );

        // initLoader reuses a loader that survived recreation; the first query runs with an empty
        // bundle, so it has no search text.
        getSupportLoaderManager().initLoader(LOADER_USERS_ABSENCES, new Bundle(), AbsencesManagementActivity.this);
    }

    @Override
    public void onBackPressed()
    {
        // Back first hides the keyboard, then closes the batch mode, and only after both leaves
        // the screen; each press handles just one of these steps.
        if(ViewUtils.isKeyboardVisible(AbsencesManagementActivity.this))
        {
            ViewUtils.hideKeyboard(AbsencesManagementActivity.this);
        }else if(mActionMode != null)
        {
            mActionMode.finish();
        }else
        {
            super.onBackPressed();
        }
    }

    @Override
    public boolean showWaitDialog()
    {
        return false;
    }

    @Override
    public String updateActionBarNameClock()
    {
        return getTitle().toString();
    }

    @Override
    public void updateResultsInUi()
    {

    }

    @Override
    public String getEntityDescription()
    {
        return "";
    }

    private void updateAbsences()
    {
        new AbsencesFetcherAsyncTask(AbsencesManagementActivity.this).execute();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Either edit form returning RESULT_OK means the server data may have changed, so the
        // whole month is downloaded again instead of only re-querying the local table.
        if( (resultCode == RESULT_OK) &&
            ( (com.pelronix.form.state.ui.activity.MainFormActivity.REQUEST_CODE == requestCode) ||
              (MainFormActivity.REQUEST_CODE == requestCode)))
        {
            updateAbsences();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * If a null bundle is entered, it will create a new one copying the last used query
     */
    private void restartLoader(Bundle args)
    {
        // With null arguments the previous search text is carried over, so a filter change does
        // not drop an active search.
        if(args == null)
        {
            args = new Bundle();
            args.putString(LOADER_BUNDLE_SEARCH, mLastQuery);
        }
        getSupportLoaderManager().restartLoader(LOADER_USERS_ABSENCES, args, AbsencesManagementActivity.this);
    }

    private void nextAuth()
    {
        // Cycles ALL(0) to TRUE(1) to FALSE(2) and back to ALL, because (2+1) % 3 = 0.
        mAuthType = (mAuthType+1) % AUTH_TYPE_COUNT;
        restartLoader(null);
        if(mFilterAuthViewItem != null)
        {
            switch(mAuthType)
            {
                case AUTH_TRUE: mFilterAuthViewItem.setIcon(R.drawable.activity_base_login_logo); break;
                case AUTH_FALSE: mFilterAuthViewItem.setIcon(R.drawable.svg_auth_false_white_24px); break;
                case AUTH_ALL: mFilterAuthViewItem.setIcon(R.drawable.svg_auth_all_white_24px); break;
                default: break;
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        // Stays null for any loader id other than LOADER_USERS_ABSENCES.
        Loader<Cursor> loader = null;
        String query;
        Boolean authorized;
        if(LOADER_USERS_ABSENCES == id)
        {
            query = args.getString(LOADER_BUNDLE_SEARCH, null);
            // Recording the query here means every later restart with null arguments repeats
            // whatever search was last applied.
            mLastQuery = query;

            Set<Integer> userIdsList = new HashSet<>();
            if(mAllUserIds != null)
            {
                // mAllUserIds is null until the first fetch has loaded the admin's users; the set
                // then starts empty.
                userIdsList.addAll(Ints.asList(mAllUserIds));
            }
            //if there are some teams chosen, restrict the user list to those that belong to the teams
            if((mChosenTeamsIds != null) && (mChosenTeamsIds.length > 0))
            {
                // Example: users {1,2,3} with team members {2,3,4} keeps {2,3}.
                int[] usersInTeams = ResourceGroupsHelper.getUsersIds(mChosenTeamsIds);
                userIdsList.retainAll(Ints.asList(usersInTeams));
            }

            // The candidate ids are passed through UserHelper again, which may narrow them to
            // plannable users, and the set is rebuilt from the users it returns.
            boolean userPlannableOnly = CPAppPreferences.get().isUserPlannableOnly();
            List<QuatenusCheckPointUser> users = userPlannableOnly ?
                    UserHelper.getAllPlannableUsers(Ints.toArray(userIdsList), "nameNormalized ASC") :
                    UserHelper.getAllUsers(Ints.toArray(userIdsList), "nameNormalized ASC");
            userIdsList.clear();
            for(QuatenusCheckPointUser user : users)
            {
                userIdsList.add(user.getId());
            }

            switch(mAuthType)
            {
                case AUTH_TRUE : authorized = true; break;
                case AUTH_FALSE : authorized = false; break;
                case AUTH_ALL:default: authorized = null; break;
            }

            // An empty id set is passed as null rather than as an empty array.
            loader = UsersAbsencesHelper.getAllCursorLoader(
                    (userIdsList.size() > 0) ? Ints.toArray(userIdsList) : null,
                    mChosenAbsenceTypesIds,
                    mDateStartEpoch,
                    mDateFinishEpoch,
                    authorized,
                    query
            );
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data)
    {
        if(loader.getId() == LOADER_USERS_ABSENCES)
        {
            if( (mAdapter != null) && (data != null))
            {
                // swapCursor returns the cursor the adapter held before, which this method now
                // owns.
                Cursor cursor = mAdapter.swapCursor(data);
                if(cursor != null)
                {
                    // The old cursor is closed only when it is still open and is not the one just
                    // installed, so the adapter is never left holding a closed cursor; closeAsync
                    // keeps the close off this thread.
                    if( (!cursor.isClosed()) &&
                        (data != cursor))
                    {
                        DatabaseUtils.closeAsync(cursor);
                    }
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
        // On reset the adapter must let go of the cursor the loader is about to invalidate.
        removeCursor();
    }

    @Override
    public void onDestroy()
    {
        // Destroying the loader before super.onDestroy lets onLoaderReset detach and close the
        // adapter's cursor while the adapter still exists.
        getSupportLoaderManager().destroyLoader(LOADER_USERS_ABSENCES);
        super.onDestroy();
    }

    public void removeCursor()
    {
        if(mAdapter != null)
        {//clean the cursor from the adapter
            // Swapping in null detaches the cursor before it is closed, so no bind can read a
            // closed cursor.
            Cursor cursor = mAdapter.swapCursor(null);
            if(cursor != null)
            {//close the cursor
                if(!cursor.isClosed())
                {
                    DatabaseUtils.closeAsync(cursor);
                }
            }
        }
    }

    /**
     * Loads the admin's users synchronously through QuatenusCheckPointUserLoader; it is called
     * from AbsencesFetcherAsyncTask.doInBackground, off the main thread.
     */
    private void updateUserIds()
    {
        List<QuatenusCheckPointUser> users = new ArrayList<>();
        new QuatenusCheckPointUserLoader(
                mAdminUser.getId(),
                null,
                null)
                .load(getApplicationContext(), CPAppPreferences.get().getAppPreferences(), users, null);

        int size = users.size();
        // When nothing is loaded mAllUserIds stays null, so the next fetch tries again.
        if(size > 0)
        {
            mAllUserIds = new int[size];
            for(int i = 0; i < size; i++)
            {
                QuatenusCheckPointUser user = users.get(i);
                mAllUserIds[i] = user.getId();
            }
        }
    }

    /**
     * Call when an item is long clicked. Will init the multiselection mode of the list
     */
    private boolean onUserAbsenceLongClick(UserAbsence absence)
    {
        // Opening the action mode runs onCreateActionMode, which switches the adapter to
        // multi-select; only then is the pressed absence added, and only if canAddUserAbsence
        // accepts it.
        startSupportActionMode(AbsencesManagementActivity.this);

        mAdapter.addUserAbsenceMultiSelect(absence);

        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }

    /**
     * Call when an item is clicked. Edits the absence
     */
    private void onUserAbsenceClick(UserAbsence absence)
    {
        editAbsence(absence);
    }

    private void editAbsence(UserAbsence absence)
    {
        // The user id is stored as a long and narrowed to int for the lookup.
        QuatenusCheckPointUser user = UserHelper.getUser((int) absence.getUserId());
        Intent intent = new Intent(AbsencesManagementActivity.this, MainFormActivity.class);
        intent.putExtra("QuatenusCheckPointUser", user);
        intent.putExtra("QuatenusCheckPointUser.admin", mAdminUser);
        intent.putExtra("AbsenceDayEpoch", absence.getDateStartEpoch());
        intent.putExtra("QuatenusCheckPointUserAbsence.PARCEL", absence);
        // MainFormActivity.REQUEST_CODE is one of the codes onActivityResult watches, so a
        // successful edit triggers a refetch.
        startActivityForResult(intent, MainFormActivity.REQUEST_CODE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater =  getMenuInflater();
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.absences_management, menu);
        // Four menu resources are merged into one options menu; the item ids handled in
        // onOptionsItemSelected come from these.
        inflater.inflate(R.menu.teams, menu);
        inflater.inflate(R.menu.search_userfilter, menu);
        inflater.inflate(R.menu.batch, menu);

        // Kept so nextAuth can swap the icon to match the current authorization filter.
        mFilterAuthViewItem = menu.findItem(R.id.action_filter_auth);

        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Returning false leaves the default close behaviour of the SearchView in place.
        searchView.setOnCloseListener(new SearchView.OnCloseListener()
        {
            @Override
            public boolean onClose()
            {
                return false;
            }
        });

        // Restyles the internal plate, text and icons of the SearchView by their framework ids.
        searchView.findViewById(R.id.search_plate).setBackgroundResource(R.drawable.textfield_searchview_holo_light);
        TextView searchText = (TextView) searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(getResources().getColor(R.color.searchWidget_text));
        ImageView imgView = (ImageView) searchView.findViewById(R.id.search_button);
        imgView.setImageResource(R.drawable.ic_action_search);
        imgView = (ImageView) searchView.findViewById(R.id.search_close_btn);
        imgView.setImageResource(R.drawable.ic_action_remove);

        // Reflection places a search icon inside the hint text. If any step fails, the exception
        // is logged and the hint stays as it was.
        try {
            View searchTextView = searchView.findViewById(R.id.search_src_text);
            Class<?> searchViewAutoCompleteTextView = Class.forName("android.widget.SearchView$SearchAutoComplete");

            SpannableStringBuilder stopHint = new SpannableStringBuilder("   ");
            Drawable searchIcon = getResources().getDrawable(R.drawable.ic_action_search);

            // Add the icon as an spannable
            Method test = searchViewAutoCompleteTextView.getMethod("getTextSize");
            float raw = (Float) test.invoke(searchTextView);
            // The icon is drawn 1.25 times the text size, so 16 px text gives a 20 px square icon.
            int sizeHint = (int) (1.25*raw);
            searchIcon.setBounds(0, 0, sizeHint, sizeHint);
            // The ImageSpan covers only the middle of the three spaces, so the icon sits between
            // two blanks.
            stopHint.setSpan(new ImageSpan(searchIcon), 1, 2, 33);

            // Set the new hint text
            Method mSetHint = searchViewAutoCompleteTextView.getMethod("setHint",CharSequence.class);
            mSetHint.invoke(searchTextView, stopHint);

        } catch (ClassNotFoundException e) {LogUtils.printException(e, false); }
        catch (NoSuchMethodException e)    {LogUtils.printException(e, false);}
        catch (IllegalAccessException e)   {LogUtils.printException(e, false);}
        catch (IllegalArgumentException e) {LogUtils.printException(e, false);}
        catch (InvocationTargetException e){LogUtils.printException(e, false);}


        SearchListener searchListener = new SearchListener(AbsencesManagementActivity.this);
        // Every text change restarts the loader with the new search text.
        searchView.setOnQueryTextListener(searchListener);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each handled item returns true; any other item goes to the base class.
        switch (item.getItemId())
        {
            case R.id.action_absences_type:
            {
                showAbsencesTypeDialog();
                return true;
            }
            case R.id.menu_teams:
            {
                showTeamsDialog();
                return true;
            }
            case R.id.action_date:
            {
                openDatePickerDialog();
                return true;
            }
            case R.id.action_filter_auth:
            {
                nextAuth();
                return true;
            }
            case R.id.action_refresh:
            {
                updateAbsences();
                return true;
            }
            case R.id.action_batch_operations:
            {
                startSupportActionMode(AbsencesManagementActivity.this);
                return true;
            }
            default:
            {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    /**
     * Update the teams ids based on the user choosing
     */
    private void updateChosenTeamsIds(Set<String> teamsIds)
    {
        // Null teamsIds means the saved preferences are used.
        mChosenTeamsIds = getChosenTeamsIds(teamsIds);
    }

    /**
     * Update the absence type ids based on the user choosing
     */
    private void updateChosenAbsenceTypeIds(Set<Integer> ids)
    {
        // Ints.toArray follows the set's iteration order, which is unspecified; an empty set
        // clears the type filter.
        mChosenAbsenceTypesIds = Ints.toArray(ids);
    }

    private int[] getChosenTeamsIds(Set<String> stringIds)
    {
        if(stringIds == null)
        {
            // Null input falls back to the team id strings saved in preferences.
            stringIds = CPAppPreferences.get().getTeamsIdSet();
        }
        int[] ret = new int[stringIds.size()];

        if(ret.length > 0)
        {
            int i = 0;
            for(String sId : stringIds)
            {
                // Each id is stored as a string and parsed here; a non-numeric entry makes
                // Integer.parseInt throw.
                ret[i] = Integer.parseInt(sId);
                i++;
            }
        }
        return ret;
    }

    private void showTeamsDialog()
    {
        getTeamsDialog().show();
    }

    private Dialog getTeamsDialog()
    {
        // Any earlier dialog is dismissed so only one team dialog is open; dismissing it also runs
        // its listener, which saves preferences and closes its cursor.
        if(mTeamsDialog != null)
        {
            mTeamsDialog.dismiss();
        }

        // The cursor lives as long as the dialog; the dismiss listener below is what closes it.
        Cursor cursor = ResourceGroupsHelper.getResourceGroupsFromCompanyCursor(CPAppPreferences.get().getCompanyId());

        LayoutInflater inflater = LayoutInflater.from(AbsencesManagementActivity.this);
        View titleView = inflater.inflate(R.layout.dialog_teams_title, null);
        CheckBox cbAll = titleView.findViewById(R.id.checkBox_teams_all);

        // The adapter starts with the current chosen ids checked. The getter gives each row a
        // listener that updates the filter and keeps the "all" box in step.
        ResourceGroupsCursorAdapter adapter = new ResourceGroupsCursorAdapter(
                AbsencesManagementActivity.this,
                cursor,
                mChosenTeamsIds,
                new RGOnCheckedChangeListenerGetter(AbsencesManagementActivity.this, cbAll)
        );
        RecyclerView recycler = (RecyclerView)inflater.inflate(R.layout.dialog_teams, null);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recycler.setNestedScrollingEnabled(false);
        recycler.setLayoutManager(llm);
        recycler.setAdapter(adapter);

        // The box's state is set before its listener is attached, so this initial setChecked does
        // not run checkAll and overwrite the selection.
        cbAll.setChecked(adapter.isAllChecked());
        cbAll.setOnCheckedChangeListener(new DialogTeamsOnCheckedChangeListener(AbsencesManagementActivity.this, adapter));

        mTeamsDialog = new AlertDialog.Builder(AbsencesManagementActivity.this, R.style.dialog_style)
                .setCustomTitle(titleView)
                .setView(recycler)
                .setPositiveButton(android.R.string.ok, null)
                .create()
        ;
        // On dismiss the preferences are saved and the cursor, captured by this listener, is
        // closed.
        mTeamsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                CPAppPreferences.get().save();
                if(cursor != null)
                {
                    if(!cursor.isClosed())
                    {
                        cursor.close();
                    }
                }
                // Dismissing an already dismissed dialog has no further effect.
                mTeamsDialog.dismiss();
            }
        });
        return mTeamsDialog;
    }

    private void showAbsencesTypeDialog()
    {
        getAbsencesTypeDialog().show();
    }

    private Dialog getAbsencesTypeDialog()
    {
        // Mirrors getTeamsDialog for absence types: the previous dialog is dismissed first, which
        // saves preferences and closes its cursor.
        if(mAbsenceTypesDialog != null)
        {
            mAbsenceTypesDialog.dismiss();
        }

        Cursor cursor = AbsenceTypesHelper.getAllCursor();

        LayoutInflater inflater = LayoutInflater.from(AbsencesManagementActivity.this);
        View titleView = inflater.inflate(R.layout.dialog_absence_types_title, null);
        CheckBox cbAll = titleView.findViewById(R.id.checkBox_absence_types_all);

        // Rows start checked according to mChosenAbsenceTypesIds; while that array is empty, no
        // type starts checked.
        AbsenceTypesCursorAdapter adapter = new AbsenceTypesCursorAdapter(
                AbsencesManagementActivity.this,
                cursor,
                mChosenAbsenceTypesIds,
                new ATOnCheckedChangeListenerGetter(AbsencesManagementActivity.this, cbAll)
        );
        RecyclerView recycler = (RecyclerView)inflater.inflate(R.layout.dialog_absence_types, null);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recycler.setNestedScrollingEnabled(false);
        recycler.setLayoutManager(llm);
        recycler.setAdapter(adapter);

        // The state is set before attaching the listener so checkAll is not triggered on open.
        cbAll.setChecked(adapter.isAllChecked());
        cbAll.setOnCheckedChangeListener(new DialogAbsenceTypesOnCheckedChangeListener(AbsencesManagementActivity.this, adapter));

        mAbsenceTypesDialog = new AlertDialog.Builder(AbsencesManagementActivity.this, R.style.dialog_style)
                .setCustomTitle(titleView)
                .setView(recycler)
                .setPositiveButton(android.R.string.ok, null)
                .create()
        ;
        // Saves preferences and closes the type cursor when the dialog goes away.
        mAbsenceTypesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                CPAppPreferences.get().save();
                if(cursor != null)
                {
                    if(!cursor.isClosed())
                    {
                        cursor.close();
                    }
                }
                mAbsenceTypesDialog.dismiss();
            }
        });
        return mAbsenceTypesDialog;
    }

    public void openDatePickerDialog()
    {
        // The picker opens on day 1 of the shown month, since mDateStartEpoch is the month's first
        // millisecond.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendar.setTimeInMillis(mDateStartEpoch);

        DatePickerDialog datePickerDialog = new DatePickerDialog(AbsencesManagementActivity.this,
                AbsencesManagementActivity.this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void setTime(long time)
    {
        // The title uses the raw time; only its month and year show.
        setTitle(time);
        Calendar calendarStart = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendarStart.setTimeInMillis(time);
        // Example: a time on the 15th at 10:30 becomes the 1st at 00:00:00.000 of that month.
        calendarStart.set(Calendar.DAY_OF_MONTH, 1);
        calendarStart.set(Calendar.HOUR_OF_DAY, 0);
        calendarStart.set(Calendar.MINUTE, 0);
        calendarStart.set(Calendar.SECOND, 0);
        calendarStart.set(Calendar.MILLISECOND, 0);
        mDateStartEpoch = calendarStart.getTimeInMillis();
        // Adding one month and taking away one millisecond gives the last instant of the month,
        // e.g. the 30th at 23:59:59.999 for a 30-day month.
        calendarStart.add(Calendar.MONTH, 1);
        calendarStart.add(Calendar.MILLISECOND, -1);
        mDateFinishEpoch = calendarStart.getTimeInMillis();

        // A new month needs fresh server data, so this starts the web fetch rather than only a
        // loader restart.
        updateAbsences();
    }

    public void setTitle(long milis)
    {
        // Produces e.g. "<screen name>: <month name> <year>".
        String date = mTitleDateFormat.format(milis);
        setTitle(getString(R.string.action_absences_management) + ": " + date);
    }

    private void setTeamsIds(Set<String> teamIds)
    {
        // Only the local query is rerun; team changes never contact the server.
        updateChosenTeamsIds(teamIds);
        restartLoader(null);
    }

    private void setAbsenceTypeIds(Set<Integer> absenceTypeIds)
    {
        updateChosenAbsenceTypeIds(absenceTypeIds);
        restartLoader(null);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
    {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        // Seconds and milliseconds keep the current time's values, but setTime resets them, so
        // only the year and month picked affect the range.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        setTime(calendar.getTimeInMillis());
    }

    private void onResourceGroupChecked(QuatenusResourceGroup resourceGroup, boolean checked)
    {
        // The current ids are turned back into strings because setTeamsIds takes the string form
        // used in preferences.
        Set<String> teamIds = new HashSet<>();
        for(int id : mChosenTeamsIds)
        {
            teamIds.add(String.valueOf(id));
        }
        // Adding an id already present, or removing one that is absent, leaves the set unchanged.
        if(checked)
        {
            teamIds.add(String.valueOf(resourceGroup.getId()));
        }else
        {
            teamIds.remove(String.valueOf(resourceGroup.getId()));
        }
        setTeamsIds(teamIds);
    }

    private void onAbsenceTypeChecked(QuatenusAbsenceType absenceType, boolean checked)
    {
        // Copies the current filter into a set so one type can be added or removed.
        Set<Integer> ids = new HashSet<>(Ints.asList(mChosenAbsenceTypesIds));
        if(checked)
        {
            ids.add(absenceType.getUserAbsenceTypeId());
        }else
        {
            ids.remove(absenceType.getUserAbsenceTypeId());
        }
        setAbsenceTypeIds(ids);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu)
    {
        // Stored so onBackPressed and setActionModeTitle can reach the open mode.
        mActionMode = mode;
        // Rebinds every row with checkboxes or stripes and reports the count to the new title.
        mAdapter.setIsInMultiSelect(true);
        mode.getMenuInflater().inflate(R.menu.actionmode_absence_management, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu)
    {
        // Returning false means the menu needs no refresh on prepare.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.actionmode_uncheck_all:
            {
                mAdapter.onMultiSelectRemoveAllUserAbsence();
            }
            // falls through: with nothing selected the authorization does nothing
            case R.id.actionmode_authorize:
            {
                // Captured as a final array, so the batch sent on confirm is the selection at the
                // time the dialog opened.
                final long[] ids = mAdapter.getSelectedIds();

                if(ids.length > 0)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AbsencesManagementActivity.this);
                    // The quantity selects the plural form, and the same count is passed again as
                    // the format argument.
                    builder.setTitle(getResources().getQuantityString(R.plurals.message_absence_authorization, ids.length, ids.length));
                    builder.setPositiveButton(
                            R.string.dlg_btn_confirm,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The task authorizes the selected absences and then refetches
                                    // the month, unless the server reported an error.
                                    new AbsencesAuthorizedAsyncTask(
                                            AbsencesManagementActivity.this,
                                            mAdminUser,
                                            ids
                                    ).execute();
                                }
                            }
                    );
                    builder.setNegativeButton(
                            R.string.cancel,
                            null
                    );
                    builder.show();
                }

                // Nothing here calls mode.finish(), so the action mode stays open after the
                // dialog.
                return false;
            }
            case R.id.actionmode_check_all:
            {
                mAdapter.onMultiSelectAddAllUserAbsence();
                return false;
            }
            default:
            {}
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode)
    {
        // Clears the selection first, then leaves multi-select, so the final rebind shows all rows
        // in normal mode.
        mAdapter.clearSelectedIds();
        mAdapter.setIsInMultiSelect(false);
        // Cleared so a later back press leaves the screen instead of targeting a finished mode.
        mActionMode = null;
    }

    public void onMultiSelectChange(int currentCount, int maxCount)
    {
        // maxCount picks the plural form; the arguments are the selected count and the selectable
        // count, e.g. 3 of 10.
        setActionModeTitle(
                getResources().getQuantityString(
                        R.plurals.actionmode_title_absence_management,
                        maxCount,
                        currentCount,
                        maxCount
                )
        );
    }

    private void setActionModeTitle(String title)
    {
        if(mActionMode != null)
        {
            mActionMode.setTitle(title);
        }
    }

    /**
     * Builds one listener per absence-type row, all sharing the dialog's "all" checkbox.
     */
    private class ATOnCheckedChangeListenerGetter
        implements AbsenceTypesCursorAdapter.OnCheckedChangeListenerGetter
    {
        private final AbsencesManagementActivity mActivity;
        private final CheckBox                   mCbAll;

        private ATOnCheckedChangeListenerGetter(
                AbsencesManagementActivity activity,
                CheckBox cbAll
        )
        {
            mActivity = activity;
            mCbAll = cbAll;
        }

        @Override
        public CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener(
                AbsenceTypesCursorAdapter adapter,
                QuatenusAbsenceType        absenceType)
        {
            return new CheckedChangeListener(
                mActivity,
                adapter,
                absenceType,
                mCbAll
            );
        }

        private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener
        {
            private final AbsencesManagementActivity mActivity;
            private final AbsenceTypesCursorAdapter  mAdapter;
            private final QuatenusAbsenceType  mAbsenceType;
            private final CheckBox                   mCbAll;

            private CheckedChangeListener(
                AbsencesManagementActivity activity,
                AbsenceTypesCursorAdapter  adapter,
                QuatenusAbsenceType        absenceType,
                CheckBox                   cbAll
            )
            {
                mActivity = activity;
                mAdapter = adapter;
                mAbsenceType = absenceType;
                mCbAll = cbAll;
            }

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked)
            {
                // After a row changes, the "all" box is brought in line with whether every row is
                // now checked.
                boolean allChecked = mAdapter.isAllChecked();
                if(mCbAll.isChecked() != allChecked)
                {
                    // The listener is removed while setting the box, because its listener runs
                    // checkAll and would overwrite the individual choices; a fresh one is attached
                    // afterwards.
                    mCbAll.setOnCheckedChangeListener(null);
                    mCbAll.setChecked(allChecked);
                    mCbAll.setOnCheckedChangeListener(new DialogAbsenceTypesOnCheckedChangeListener(mActivity, mAdapter));
                }

                mActivity.onAbsenceTypeChecked(mAbsenceType, checked);
            }
        }
    }

    /**
     * Same pattern as ATOnCheckedChangeListenerGetter, for team rows.
     */
    private class RGOnCheckedChangeListenerGetter
        implements ResourceGroupsCursorAdapter.OnCheckedChangeListenerGetter
    {
        private final AbsencesManagementActivity mActivity;
        private final CheckBox                   mCbAll;

        private RGOnCheckedChangeListenerGetter(
                AbsencesManagementActivity activity,
                CheckBox cbAll
        )
        {
            mActivity = activity;
            mCbAll = cbAll;
        }

        @Override
        public CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener(
                ResourceGroupsCursorAdapter adapter,
                QuatenusResourceGroup       resourceGroup)
        {
            return new CheckedChangeListener(
                    mActivity,
                    adapter,
                    resourceGroup,
                    mCbAll
            );
        }

        private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener
        {
            private final AbsencesManagementActivity  mActivity;
            private final ResourceGroupsCursorAdapter mAdapter;
            private final QuatenusResourceGroup       mResourceGroup;
            private final CheckBox                    mCbAll;

            private CheckedChangeListener(
                    AbsencesManagementActivity  activity,
                    ResourceGroupsCursorAdapter adapter,
                    QuatenusResourceGroup       resourceGroup,
                    CheckBox                    cbAll
            )
            {
                mActivity = activity;
                mAdapter = adapter;
                mResourceGroup = resourceGroup;
                mCbAll = cbAll;
            }

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked)
            {
                boolean allChecked = mAdapter.isAllChecked();
                if(mCbAll.isChecked() != allChecked)
                {
                    // The listener is detached for the same reason as in the absence-type dialog:
                    // setChecked must not start checkAll.
                    mCbAll.setOnCheckedChangeListener(null);
                    mCbAll.setChecked(allChecked);
                    mCbAll.setOnCheckedChangeListener(new DialogTeamsOnCheckedChangeListener(mActivity, mAdapter));
                }

                mActivity.onResourceGroupChecked(mResourceGroup, checked);
            }
        }
    }

    /**
     * Listener of the "all" box in the type dialog: it checks or unchecks every row and applies
     * the set that checkAll returns as the new filter.
     */
    private class DialogAbsenceTypesOnCheckedChangeListener
        implements CompoundButton.OnCheckedChangeListener
    {
        private final AbsencesManagementActivity mActivity;
        private final AbsenceTypesCursorAdapter  mAdapter;

        private DialogAbsenceTypesOnCheckedChangeListener(
                AbsencesManagementActivity activity,
                AbsenceTypesCursorAdapter  adapter
        )
        {
            mActivity = activity;
            mAdapter = adapter;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            Set<Integer> ids = mAdapter.checkAll(isChecked);
            mActivity.setAbsenceTypeIds(ids);
        }
    }

    /**
     * Listener of the "all" box in the team dialog; the id set that checkAll returns becomes the
     * team filter.
     */
    private class DialogTeamsOnCheckedChangeListener
            implements CompoundButton.OnCheckedChangeListener
    {
        private final AbsencesManagementActivity  mActivity;
        private final ResourceGroupsCursorAdapter mAdapter;

        private DialogTeamsOnCheckedChangeListener(
                AbsencesManagementActivity  activity,
                ResourceGroupsCursorAdapter adapter
        )
        {
            mActivity = activity;
            mAdapter = adapter;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            Set<String> ids = mAdapter.checkAll(isChecked);
            mActivity.setTeamsIds(ids);
        }
    }

    /**
     * Binds absence rows from the local cursor and keeps the multi-select state: the selected
     * absence ids, and how many rows in the current cursor could be selected.
     */
    private static class UsersAbsencesCursorAdapter
            extends RecyclerViewCursorAdapter<UsersAbsencesCursorAdapter.UsersAbsencesHolder>
    {
        private final Context           mContext;
        private final LayoutInflater    mLayoutInflater;
        private final QuatenusCheckPointUser mAdminUser;
        private OnClickListenerGetter        mOnClickListenerGetter;
        private OnClickListenerGetter        mOnMultiSelectOnClickListenerGetter;
        private OnMultiSelectChangeListener  mOnMultiSelectChangeListener;
        /**
         * Column-name-to-index map for the current cursor; swapCursor rebuilds it before any row
         * is read.
         */
        private Map<String, Integer>         mColumns;
        private final DateFormat             mTFormatter;
        private final DateFormat             mDFormatter;

        /**
         * Row backgrounds alternate by position parity between these two colors.
         */
        private final int[]  mBackColors;

        private final int mColorsGreen;
        private final int mColorsRed;

        private final String mAuthorized;
        private final String mAuthorizedNot;

        /**
         * Number of rows in the current cursor that canAddUserAbsence accepts; it is the maximum
         * shown in the title.
         */
        private int       mMultiSelectableCount  = 0;
        private boolean   mIsInMultiSelect       = false;
        /**
         * Ids of the selected absences; the set form means selecting twice has no effect.
         */
        private Set<Long> mSelectIdsSet          = new HashSet<>();

        public UsersAbsencesCursorAdapter(
            Context context,
            QuatenusCheckPointUser adminUser,
            String idName, OnClickListenerGetter onClickListenerGetter,
            OnMultiSelectChangeListener onMultiSelectChangeListener)
        {
            super(idName);
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
            mAdminUser = adminUser;
            mOnClickListenerGetter = onClickListenerGetter;
            // Multi-select rows use this internal getter, whose clicks toggle selection instead of
            // opening the editor.
            mOnMultiSelectOnClickListenerGetter = new InnerUserAbsenceItemClickListenerGetter(this);
            mOnMultiSelectChangeListener = onMultiSelectChangeListener;
            mColumns = new HashMap<>();
            // Stable ids let RecyclerView keep row identity across notifyDataSetChanged calls.
            setHasStableIds(true);

            mTFormatter = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT, Locale.getDefault());
            mTFormatter.setTimeZone(TimeZone.getDefault());
            mDFormatter = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT, Locale.getDefault());
            mDFormatter.setTimeZone(TimeZone.getDefault());

            mBackColors = new int[]{
              context.getResources().getColor(R.color.background_default),
              context.getResources().getColor(R.color.background_default_material),
            };

            mColorsGreen = context.getResources().getColor(R.color.green_darker);
            mColorsRed = context.getResources().getColor(R.color.red_dark);

            mAuthorized = context.getResources().getString(R.string.absence_authorized);
            mAuthorizedNot = context.getResources().getString(R.string.absence_authorized_no);
        }

        public Context getContext()
        {
            return mContext;
        }

        public int getMultiSelectableMaxCount()
        {
            return mMultiSelectableCount;
        }

        public int getMultiSelectableCount()
        {
            return mSelectIdsSet.size();
        }

        public boolean isInMultiSelect()
        {
            return mIsInMultiSelect;
        }

        public void setIsInMultiSelect(boolean isInMultiSelect)
        {
            mIsInMultiSelect = isInMultiSelect;
            // Every row is rebound so checkboxes and disabled stripes appear or vanish at once.
            notifyDataSetChanged();
            notifyMultiSelectChange();
        }

        private void notifyMultiSelectChange()
        {
            if(mOnMultiSelectChangeListener != null)
            {
                mOnMultiSelectChangeListener.onMultiSelectChange(
                        getMultiSelectableCount(),
                        getMultiSelectableMaxCount()
                );
            }
        }

        public void clearSelectedIds()
        {
            // Notifications fire only if something was selected, so clearing an empty selection
            // causes no rebind.
            boolean selectCountMoreThanZero = (getMultiSelectableCount() > 0);
            mSelectIdsSet.clear();
            if(selectCountMoreThanZero)
            {
                notifyMultiSelectChange();
                notifyDataSetChanged();
            }
        }

        public long[] getSelectedIds()
        {
            // Order follows the set's iteration order, not the list order.
            return Longs.toArray(mSelectIdsSet);
        }

        @Override
        public Cursor swapCursor(Cursor cursor)
        {
            if(cursor != null)
            {
                if (!cursor.isClosed())
                {
                    // The column map must be refreshed before counting, because the count reads
                    // each row through it.
                    mColumns = UsersAbsencesHelper.getColumns(cursor);
                    updateMultiSelectableCount(cursor);
                    notifyMultiSelectChange();
                }
            }
            // A null or closed cursor skips the recount and keeps the old count, but is still
            // handed to the base class.
            return super.swapCursor(cursor);
        }

        private void updateMultiSelectableCount(Cursor cursor)
        {
            if(cursor != null)
            {
                if(!cursor.isClosed())
                {
                    // Recounted from zero on each new cursor. A row that is now authorized or
                    // belongs to the admin is dropped from the selection, e.g. an absence
                    // authorized by the last batch.
                    mMultiSelectableCount = 0;
                    if(cursor.moveToFirst())
                    {
                        do
                        {
                            UserAbsence absence = UsersAbsencesHelper.getCurrentFromCursor(cursor, mColumns);
                            if(absence != null)
                            {
                                if(canAddUserAbsence(absence))
                                {
                                    mMultiSelectableCount++;
                                }else
                                {
                                    mSelectIdsSet.remove(absence.getId());
                                }
                            }
                        }while(cursor.moveToNext());
                    }
                }
            }
        }

        @Override
        public UsersAbsencesHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new UsersAbsencesHolder(mLayoutInflater.inflate(R.layout.view_users_absences, parent, false));
        }

        @Override
        public void onBindViewHolder(UsersAbsencesHolder holder, int position)
        {
            // Even positions use the first color and odd positions the second.
            ViewCompat.setBackground(holder.itemView, new ColorDrawable(mBackColors[position % 2]));
            // Holders are recycled, so the border or stripes from an earlier row are cleared
            // before this row decides its own.
            ViewCompat.setBackground(holder.wrapper, null);

            Cursor cursor = getCursor();

            if(cursor != null)
            {
                if(!cursor.isClosed())
                {
                    if(cursor.moveToPosition(position))
                    {
                        UserAbsence absence = UsersAbsencesHelper.getCurrentFromCursor(cursor, mColumns);
                        if(absence != null)
                        {

                            holder.image.setImageDrawable(QuatenusAbsenceType.getPhotoDrawable(holder.itemView.getContext(), absence.getCompanyId(), absence.getTypeId()));
                            ViewCompat.setBackground(holder.image, new ColorDrawable(absence.getTypeColorInt()));
                            holder.description.setText(absence.getDescription());
                            holder.type.setText(absence.getTypeDescription());
                            holder.userName.setText(absence.getUserName());
                            holder.startDate.setText(formatMilis(absence.getDateStartEpoch()));
                            holder.finishDate.setText(formatMilis(absence.getDateFinishEpoch()));
                            if(absence.isAuthorized())
                            {
                                holder.authorized.setText(mAuthorized);
                                holder.authorized.setTextColor(mColorsGreen);
                            }else
                            {
                                holder.authorized.setText(mAuthorizedNot);
                                holder.authorized.setTextColor(mColorsRed);
                            }
                            holder.authUserName.setText(absence.getAuthorizationUserName());

                            // Selectable rows in multi-select show a checkbox; a click toggles
                            // selection, and a selected row gets a border.
                            if( isInMultiSelect() &&
                                !absence.isAuthorized() &&
                                (mAdminUser.getId() != absence.getUserId()))
                            {
                                holder.check.setVisibility(View.VISIBLE);
                                holder.clickable.setOnClickListener(mOnMultiSelectOnClickListenerGetter.getOnClickListener(absence));
                                // The multi-select getter returns null, which removes any
                                // long-click listener left on the recycled view.
                                holder.clickable.setOnLongClickListener(mOnMultiSelectOnClickListenerGetter.getOnLongClickListener(absence));
                                boolean isSelected = mSelectIdsSet.contains(absence.getId());
                                holder.check.setChecked(isSelected);
                                if(isSelected)
                                {
                                    holder.wrapper.setBackgroundResource(R.drawable.border_simple);
                                }
                            }else
                            {
                                holder.check.setVisibility(View.GONE);
                                holder.check.setChecked(false);
                                // In multi-select a row that cannot be selected, because it is
                                // already authorized or is the admin's own, is striped; the stripe
                                // direction alternates with row parity and clicks are removed.
                                if( isInMultiSelect() &&
                                    (absence.isAuthorized() ||
                                    (mAdminUser.getId() == absence.getUserId())))
                                {
                                    holder.wrapper.setBackgroundResource((position % 2 == 0) ?
                                        R.drawable.stripesdisabledrepeat_transparent :
                                        R.drawable.stripesdisabledrepeat_transparent_rotated);

                                    holder.clickable.setOnClickListener(null);
                                }else if(!isInMultiSelect())
                                {
                                    holder.clickable.setOnClickListener(mOnClickListenerGetter.getOnClickListener(absence));
                                    holder.clickable.setOnLongClickListener(mOnClickListenerGetter.getOnLongClickListener(absence));
                                }
                            }
                        }
                    }
                }
            }
        }

        private void onUserAbsenceMultiSelectClick(UserAbsence userAbsence)
        {
            // Acts as a toggle: the remove runs only when the add fails. Example: the first click
            // adds id 42; on the second click the add returns false because 42 is already present,
            // so 42 is removed.
            if(onUserAbsenceMultiSelectAdd(userAbsence) || onUserAbsenceMultiSelectRemove(userAbsence))
            {
                notifyDataSetChanged();
            }
        }

        /**
         * Used for the long press that starts multi-select; it adds without rebinding, since
         * setIsInMultiSelect has already rebound every row.
         */
        private boolean addUserAbsenceMultiSelect(UserAbsence userAbsence)
        {
            return onUserAbsenceMultiSelectAdd(userAbsence);
        }

        private boolean onUserAbsenceMultiSelectAdd(UserAbsence absence)
        {
            boolean isChanged = false;
            // Rows that cannot be selected are refused, so the selection only ever holds
            // unauthorized absences of other users.
            if(canAddUserAbsence(absence))
            {
                isChanged = mSelectIdsSet.add(absence.getId());
                if(isChanged)
                {
                    notifyMultiSelectChange();
                }
            }
            return isChanged;
        }

        private boolean onUserAbsenceMultiSelectRemove(UserAbsence absence)
        {
            boolean isChanged = mSelectIdsSet.remove(absence.getId());
            if(isChanged)
            {
                notifyMultiSelectChange();
            }
            return isChanged;
        }

        /**
         * Walks the whole cursor and adds every selectable absence; listeners and rows are
         * notified only once, and only if something new was added.
         */
        public void onMultiSelectAddAllUserAbsence()
        {
            boolean isChanged = false;

            Cursor cursor = getCursor();
            if(cursor != null)
            {
                if (!cursor.isClosed())
                {
                    if (cursor.moveToFirst())
                    {
                        do
                        {
                            UserAbsence absence = UsersAbsencesHelper.getCurrentFromCursor(cursor, mColumns);
                            if (absence != null)
                            {
                                if(canAddUserAbsence(absence))
                                {
                                    isChanged |= mSelectIdsSet.add(absence.getId());
                                }
                            }
                        } while (cursor.moveToNext());
                    }
                }
            }
            if(isChanged)
            {
                notifyMultiSelectChange();
                notifyDataSetChanged();
            }
        }

        /**
         * Only unauthorized absences that do not belong to the admin can be selected.
         */
        private boolean canAddUserAbsence(UserAbsence absence)
        {
            return  (!absence.isAuthorized() &&
                     (absence.getUserId() != mAdminUser.getId()));
        }

        public void onMultiSelectRemoveAllUserAbsence()
        {
            clearSelectedIds();
        }

        /**
         * Short date and short time in the default locale and time zone, joined by a comma.
         */
        private String formatMilis(long milis)
        {
            return mDFormatter.format(milis) + ", " + mTFormatter.format(milis);
        }

        /**
         * Caches the row views that onBindViewHolder fills for each absence.
         */
        public static class UsersAbsencesHolder extends RecyclerView.ViewHolder
        {
            private int                   id       = -1;
            private final ImageView       image;
            private final TextView        description;
            private final TextView        type;
            private final TextView        userName;
            private final TextView        startDate;
            private final TextView        finishDate;
            private final TextView        authorized;
            private final TextView        authUserName;
            private final View            clickable;
            private final CheckBox        check;
            private final View            wrapper;

            public UsersAbsencesHolder(View itemView)
            {
                super(itemView);
                image = itemView.findViewById(R.id.view_users_absences_image);
                description = itemView.findViewById(R.id.view_users_absences_description);
                type = itemView.findViewById(R.id.view_users_absences_type);
                userName = itemView.findViewById(R.id.view_users_absences_username);
                startDate = itemView.findViewById(R.id.view_users_absences_start_date);
                finishDate = itemView.findViewById(R.id.view_users_absences_finish_date);
                authorized = itemView.findViewById(R.id.view_users_absences_authorized);
                authUserName = itemView.findViewById(R.id.view_users_absences_auth_username);
                clickable = itemView.findViewById(R.id.view_users_absences_clickable);
                check = itemView.findViewById(R.id.view_users_absences_check);
                wrapper = itemView.findViewById(R.id.view_users_absences_wrapper);
            }
        }

        /**
         * Click listeners used in multi-select mode; a click toggles the row's selection on the
         * adapter.
         */
        private class InnerUserAbsenceItemClickListenerGetter implements OnClickListenerGetter
        {
            private final UsersAbsencesCursorAdapter mAdapter;

            private InnerUserAbsenceItemClickListenerGetter(
                UsersAbsencesCursorAdapter adapter
            )
            {
                mAdapter = adapter;
            }

            @Override
            public View.OnClickListener getOnClickListener(UserAbsence userAbsence)
            {
                return new ClickListener(
                        mAdapter,
                        userAbsence
                );
            }

            @Override
            public View.OnLongClickListener getOnLongClickListener(UserAbsence userAbsence)
            {
                // No long press while selecting.
                return null;
            }

            private class ClickListener implements View.OnClickListener
            {
                private final UsersAbsencesCursorAdapter mAdapter;
                private final UserAbsence                mUserAbsence;

                private ClickListener(
                        UsersAbsencesCursorAdapter adapter,
                        UserAbsence        userAbsence
                )
                {
                    mAdapter = adapter;
                    mUserAbsence = userAbsence;
                }

                @Override
                public void onClick(View view)
                {
                    mAdapter.onUserAbsenceMultiSelectClick(mUserAbsence);
                }
            }
        }

        public interface OnClickListenerGetter
        {
            View.OnClickListener getOnClickListener(UserAbsence userAbsence);
            View.OnLongClickListener getOnLongClickListener(UserAbsence userAbsence);
        }

        public interface OnMultiSelectChangeListener
        {
            void onMultiSelectChange(int currentCount, int maxCount);
        }
    }

    /**
     * Applies search text on every change and on submit by restarting the loader.
     */
    private class SearchListener implements SearchView.OnQueryTextListener {
        private final AbsencesManagementActivity mActivity;
        private final Bundle               mBundle;

        private SearchListener(AbsencesManagementActivity activity){
            mActivity = activity;
            // A single Bundle is reused for every query, with the key overwritten each time.
            mBundle = new Bundle();
        }
        @Override
        public boolean onQueryTextSubmit(String query) {
            updateSearch(query);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            updateSearch(newText);
            return true;
        }

        private void updateSearch(String query){
            mBundle.putString(LOADER_BUNDLE_SEARCH, query);
            mActivity.restartLoader(mBundle);
        }
    }

    /**
     * Downloads the shown month's absences into the local table while a modal progress dialog is
     * shown, then restarts the loader. It also acts as the web-service listener, keeping the
     * latest error message for display.
     */
    private class AbsencesFetcherAsyncTask extends AsyncTask<Void, Void, Boolean> implements QuatenusWSUtils.onWebServiceResult
    {
        protected String mError;
        private final AbsencesManagementActivity mActivity;
        private final ProgressDialog       mProgressDialog;

        public AbsencesFetcherAsyncTask(AbsencesManagementActivity activity)
        {
            super();
            mActivity = activity;
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setTitle(R.string.processing);
            mProgressDialog.setMessage(getResources().getString(R.string.wait_please));
            // Not cancelable, so the user cannot leave the dialog while the table is being
            // rebuilt.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            mProgressDialog.show();
            // The lock set here is released in dismissDialog, which both onPostExecute and
            // onCancelled call.
            ActivityUtils.lockOrientation(mActivity);
        }

        @Override
        protected Boolean doInBackground(Void... voids)
        {
            ApplicationPreferences appPreferences = ApplicationPreferences.getInstance(getApplicationContext().getApplicationContext());

            // The admin's user list is fetched only once; later runs reuse mAllUserIds.
            if(mActivity.mAllUserIds == null)
            {
                mActivity.updateUserIds();
            }

            List<QuatenusCheckPointUser> users = new ArrayList<>();
            // When the task is cancelled, users stays empty and no pages are built.
            if(!isCancelled())
            {
                boolean userPlannableOnly = CPAppPreferences.get().isUserPlannableOnly();
                users = userPlannableOnly ?
                        UserHelper.getAllPlannableUsers(mActivity.mAllUserIds, "nameNormalized ASC") :
                        UserHelper.getAllUsers(mActivity.mAllUserIds, "nameNormalized ASC");
            }

            Set<List<Long>> userIdsPages = new HashSet<>();
            int size = users.size();
            List<Long> userIdsP = null;
            // Example: 250 users make pages of 100, 100 and 50 ids, one web call each. Pages are
            // held in a HashSet, so their order is not fixed.
            for(int i = 0; i < size; i++)
            {
                if(i % 100 == 0)
                {//start a new page of user ids every 100 users
                    userIdsP = new ArrayList<>();
                    userIdsPages.add(userIdsP);
                }
                QuatenusCheckPointUser user = users.get(i);
                userIdsP.add(new Long(user.getId()));
            }

            if(!isCancelled())
            {
                // The local table is emptied just before refilling, so it only holds the month
                // just requested.
                UsersAbsencesHelper.deleteAll(0);
                for(List<Long> pageUserIds : userIdsPages)
                {
                    List<UserAbsence> absences = new ArrayList<>();
                    new QuatenusUserAbsenceLoader(
                        pageUserIds,
                        mActivity.mDateStartEpoch,
                        mActivity.mDateFinishEpoch
                    ).load(getApplicationContext(), appPreferences, absences, this);

                    List<UserAbsence> resultAbsences = new ArrayList<>();
                    for(UserAbsence absence : absences)
                    {
                        // Absences in a closed period are skipped; both checks use UTC.
                        boolean timeClosed = MonthEndClosingAlert.isTimeClosed(
                                mActivity.getApplicationContext(),
                                absence.getDateStartEpoch(),
                                absence.getDateFinishEpoch(),
                                TimeZone.getTimeZone("UTC")
                        );
                        // The week check runs only when the time check has not already excluded
                        // the absence.
                        boolean weekClosed = !timeClosed && MonthEndClosingAlert.isWeekClosed(
                                mActivity.getApplicationContext(),
                                absence.getDateFinishEpoch(),
                                TimeZone.getTimeZone("UTC")
                        );

                        if(!timeClosed && !weekClosed)
                        {
                            resultAbsences.add(absence);
                        }
                    }
                    // Each page is stored as soon as its filtering is done.
                    UsersAbsencesHelper.add(resultAbsences, 0);
                }
            }

            // The result is always null; callers rely on mError, not on this value.
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean)
        {
            super.onPostExecute(aBoolean);
            // The dialog is dismissed and the orientation unlocked before any error box appears.
            dismissDialog();
            if(mError != null)
            {
                if(mError.length() > 0)
                {
                    MessageBox.msgBoxOk(mActivity, mActivity.getString(R.string.quatenus), mError, mActivity.getString(R.string.ok), null);
                }
            }
            // The loader is restarted so the list re-reads the refilled table.
            mActivity.restartLoader(null);
        }

        @Override
        protected void onCancelled()
        {
            // A cancelled task only releases the dialog and the orientation lock; the loader is
            // not restarted.
            super.onCancelled();
            dismissDialog();
        }

        private void dismissDialog()
        {
            if(mProgressDialog.isShowing())
            {
                mProgressDialog.dismiss();
            }
            ActivityUtils.unlockOrientation(mActivity);
        }

        @Override
        public void onError(String msg)
        {
            // Only the latest error message is kept.
            mError = msg;
        }

        @Override
        public void secureConnectStarted(){}

        @Override
        public void secureConnectFinished(){}

        @Override
        public void onFinish(boolean success, String details) {}

        @Override
        public void onInformationReport(String information){}

        @Override
        public void informSecurityIssue(String message){}

        @Override
        public boolean hasIssueToInform()
        {
            // An empty message counts as no issue.
            return ((mError != null) && (mError.length() > 0));
        }

        @Override
        public String getIssueToInform()
        {
            return mError;
        }

        @Override
        public void clearListener()
        {
            mError = null;
        }
    }

    /**
     * Authorizes the selected absences on the server and, if no error came back, reuses the
     * parent's fetch to reload the month; the parent's onPostExecute shows any error and restarts
     * the loader.
     */
    private class AbsencesAuthorizedAsyncTask extends AbsencesFetcherAsyncTask
    {
        private final AbsencesManagementActivity mActivity;
        private final QuatenusCheckPointUser           mAdminUser;
        private final long[]                     mUserAbsenceIds;

        public AbsencesAuthorizedAsyncTask(
            AbsencesManagementActivity activity,
            QuatenusCheckPointUser           adminUser,
            long[]                     userAbsenceIds
        )
        {
            super(activity);
            mActivity = activity;
            mAdminUser = adminUser;
            mUserAbsenceIds = userAbsenceIds;
        }

        @Override
        protected Boolean doInBackground(Void... voids)
        {
            Boolean value = null;
            ApplicationPreferences appPreferences = ApplicationPreferences.getInstance(getApplicationContext().getApplicationContext());

            // The absences are read from the local table by the selected ids, then marked
            // authorized by the admin before sending.
            List<UserAbsence> absences = UsersAbsencesHelper.getAll(mUserAbsenceIds);
            for(UserAbsence absence : absences)
            {
                absence.setAuthorized(true);
                absence.setAuthorizationUser(mAdminUser);
            }

            List<SubmitUserAbsencesForMobileApplicationsResult> theResult = new ArrayList<>();
            new SendUserAbsencesPostLoader<>(absences, false).load(mActivity.getApplicationContext(), appPreferences, theResult, this);

            // Only the first result is checked; when the result count equals the absence count and
            // that result failed, its details become the error.
            if( (theResult.size() == absences.size()) &&
                !theResult.get(0).isOk())
            {
                onError(theResult.get(0).getDetails());
            }

            // The month is refetched only if neither the sender nor the result check reported a
            // problem, so a failed batch leaves the list as it was.
            if(!hasIssueToInform())
            {
                super.doInBackground(voids);
            }

            // Always null, like the parent.
            return value;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean)
        {
            super.onPostExecute(aBoolean);
        }
    }

    /**
     * Forwards adapter selection counts to the activity, which writes them into the action-mode
     * title.
     */
    private class OnMultiSelectChangeListener
            implements UsersAbsencesCursorAdapter.OnMultiSelectChangeListener
    {
        private AbsencesManagementActivity mActivity;

        public OnMultiSelectChangeListener(AbsencesManagementActivity activity)
        {
            mActivity = activity;
        }

        @Override
        public void onMultiSelectChange(int currentCount, int maxCount)
        {
            mActivity.onMultiSelectChange(currentCount, maxCount);
        }
    }

    /**
     * Builds the normal-mode row listeners: a click edits the absence, and a long press opens
     * multi-select with that absence selected.
     */
    private class UserAbsenceItemClickListenerGetter
            implements UsersAbsencesCursorAdapter.OnClickListenerGetter
    {
        private final AbsencesManagementActivity mActivity;

        private UserAbsenceItemClickListenerGetter(AbsencesManagementActivity activity) {
            mActivity = activity;
        }

        @Override
        public View.OnClickListener getOnClickListener(UserAbsence userAbsence)
        {
            return new ClickListener(
                    mActivity,
                    userAbsence
            );
        }

        @Override
        public View.OnLongClickListener getOnLongClickListener(UserAbsence userAbsence)
        {
            // The same class serves both roles, as it implements both click and long-click
            // listeners.
            return new ClickListener(
                    mActivity,
                    userAbsence
            );
        }

        private class ClickListener implements View.OnClickListener, View.OnLongClickListener
        {
            private final AbsencesManagementActivity mActivity;
            private final UserAbsence                mUserAbsence;

            private ClickListener(
                    AbsencesManagementActivity activity,
                    UserAbsence        userAbsence
            )
            {
                mActivity = activity;
                mUserAbsence = userAbsence;
            }

            @Override
            public void onClick(View view)
            {
                mActivity.onUserAbsenceClick(mUserAbsence);
            }

            @Override
            public boolean onLongClick(View view)
            {
                return mActivity.onUserAbsenceLongClick(mUserAbsence);
            }
        }
    }
}
