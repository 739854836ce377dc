/*
 * Shows the absence change history for one user, or for the users a loader returns for an admin,
 * and filters it by date range, teams, absence types, authorization state and search text. On
 * creation it works out the default date range and wires a RecyclerView to a cursor adapter fed by
 * one cursor loader. It also starts a background task that pulls history pages from a web service
 * into the local database, and restarts the loader when that task ends. Each filter change stores
 * its value in a field and calls restartLoader, and onCreateLoader reads all those fields to build
 * the query. The adapter compares each history row with the next row of the same absence and shows
 * the fields that differ in bold.
 */
package com.pelronix.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;
import androidx.collection.LruCache;
import androidx.core.util.Consumer;
import androidx.core.view.ViewCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Optional;
import com.google.common.primitives.Ints;
import com.dornevan.asynctask.DownloadUserImageTask;
import com.dornevan.dal.QuatenusResourceGroup;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ActivityUtils;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.ConcurrentUtils;
import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.QObjects;
import com.dornevan.utils.ViewUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.retrofit.xml.BaseXMLWebServices;
import com.dornevan.web.retrofit.xml.QuatenusXMLWebServices;
import com.dornevan.web.retrofit.xml.dal.GetAllUserAbsencesHistoryResult;
import com.dornevan.web.retrofit.xml.dal.UserAbsenceHistory;
import com.dornevan.web.retrofit.xml.envelope.GetAllUserAbsencesHistory;
import com.pelronix.R;
import com.pelronix.dal.QuatenusAbsenceType;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.provider.helper.AbsenceHistoryHelper;
import com.pelronix.database.provider.helper.AbsenceTypesHelper;
import com.pelronix.database.provider.helper.ResourceGroupsHelper;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.view.adapter.AbsenceTypesCursorAdapter;
import com.pelronix.view.adapter.RecyclerViewCursorAdapter;
import com.pelronix.view.adapter.ResourceGroupsCursorAdapter;
import com.pelronix.web.loaders.QuatenusCheckPointUserLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executor;

public class AbsencesHistoryActivity extends MyCheckPointBaseActivity
        implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Intent extra key for a reference time in epoch milliseconds. initActivity falls back to the
     * current time when the extra is absent, and setTime derives the default date range from it.
     */
    public static final String PARCEL_CURRENT_EPOCH = "AbsencesManagementActivity.PARCEL_CURRENT_EPOCH";
    /**
     * Bundle key that carries the search text into onCreateLoader, which copies it back into
     * mLastQuery.
     */
    private static final String LOADER_BUNDLE_SEARCH = "AbsencesHistoryActivity.LOADER_BUNDLE_SEARCH";
    /**
     * Saved-state key for the start bound. Only the two date bounds are saved, so the
     * authorization and absence type filters return to their defaults after recreation.
     */
    private static final String STATE_DATE_START = "AbsencesHistoryActivity.STATE_DATE_START";
    private static final String STATE_DATE_FINISH = "AbsencesHistoryActivity.STATE_DATE_FINISH";

    /**
     * Id of the single loader. Every restart, init and destroy call in this class uses this id,
     * and the loader callbacks ignore any other id.
     */
    private static final int LOADER_USERS_ABSENCES_HISTORY = 1;

    /**
     * Authorization filter states that nextAuth cycles through. onCreateLoader maps them to null
     * (no filter), true or false.
     */
    private static final int AUTH_ALL = 0;
    private static final int AUTH_TRUE = 1;
    private static final int AUTH_FALSE = 2;

    /**
     * Must equal the number of AUTH_ constants, because nextAuth wraps the state with a modulo of
     * this value.
     */
    private static final int AUTH_TYPE_COUNT = 3;

    /**
     * Holds the last teams dialog built. getTeamsDialog dismisses it before building a new one, so
     * at most one is shown at a time.
     */
    private Dialog mTeamsDialog;
    /**
     * Assigned only when the options menu is created. Until then nextAuth skips the icon update
     * because this is null.
     */
    private MenuItem mFilterAuthViewItem;
    private Dialog mAbsenceTypesDialog;
    /**
     * True when the intent carries a plain user rather than an admin. It widens the default range
     * to a whole year, hides the teams menu and limits the user id set to that one user.
     */
    private boolean mSingleUser;
    /**
     * Search text last read by onCreateLoader. restartLoader(null) puts it back into the bundle,
     * so changing any other filter keeps the current search.
     */
    private String mLastQuery = null;
    private QuatenusCheckPointUser mActiveUser;
    /**
     * Null until the background fetch fills it through updateUserIds. While it is null,
     * onCreateLoader builds an empty user id array.
     */
    private int[] mAllUserIds;
    /**
     * Team ids read from preferences at start. An empty array means no team restriction in
     * onCreateLoader.
     */
    private int[] mChosenTeamsIds;
    /**
     * Starts empty. An empty array is sent to the query as null, which applies no absence type
     * filter.
     */
    private int[] mChosenAbsenceTypesIds = new int[0];
    private int mAuthType = AUTH_ALL;
    /**
     * Non-null only while a fetch is running. updateAbsences checks it so that only one fetch runs
     * at a time, and onPostExecute and onCancelled clear it.
     */
    private AbsencesHistoryFetcherAsyncTask mFetchTask;
    /**
     * The bounds span the whole long range until setTime sets them or saved state restores them.
     */
    private long mDateStartEpoch = Long.MIN_VALUE;
    private long mDateFinishEpoch = Long.MAX_VALUE;
    private AbsencesHistoryCursorAdapter mAdapter;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // A plain user extra takes precedence over the admin extra and switches on single-user
        // mode. With neither extra the activity finishes at once.
        QuatenusCheckPointUser userFromIntent =
                getIntent().getParcelableExtra("QuatenusCheckPointUser");
        QuatenusCheckPointUser adminFromIntent =
                getIntent().getParcelableExtra("QuatenusCheckPointUser.admin");
        if (adminFromIntent == null && userFromIntent == null) {
            finish();
            return;
        }
        mActiveUser = adminFromIntent;
        if (userFromIntent != null) {
            mActiveUser = userFromIntent;
            mSingleUser = true;
        }
        // setTime runs only on first creation. After recreation the saved bounds are restored.
        if (savedInstanceState == null) {
            // mSingleUser must already be set here, because setTime uses it to choose a month or a
            // year range. setTime also restarts the loader, so on first creation the loader exists
            // before initLoader runs.
            setTime(getIntent().getLongExtra(PARCEL_CURRENT_EPOCH, System.currentTimeMillis()));
            setTitle(0L);
        } else {
            mDateStartEpoch = savedInstanceState.getLong(STATE_DATE_START, Long.MIN_VALUE);
            mDateFinishEpoch = savedInstanceState.getLong(STATE_DATE_FINISH, Long.MAX_VALUE);
        }
        // Null makes getChosenTeamsIds read the team id set stored in preferences.
        updateChosenTeamsIds(null);

        // "id" names the cursor column the adapter uses for its stable item ids.
        mAdapter = new AbsencesHistoryCursorAdapter(this, "id");

        // Auto-measure is turned off for this list's layout manager.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean isAutoMeasureEnabled() {
                return false;
            }
        };

        RecyclerView absencesHistoryRV =
                (RecyclerView) findViewById(R.id.activity_absences_history_recyclerview);
        absencesHistoryRV.setLayoutManager(linearLayoutManager);
        absencesHistoryRV.setAdapter(mAdapter);

        Button buttonBack =
                (Button) findViewById(R.id.activity_absences_history_button_back);
        buttonBack.setOnClickListener(v -> onBackPressed());

        // On first creation this reuses the loader that setTime already started. After recreation
        // it creates the loader with an empty bundle, so the search text starts as null.
        getSupportLoaderManager().initLoader(LOADER_USERS_ABSENCES_HISTORY, new Bundle(), this);
        // Starts the web fetch. Its completion restarts the loader so that rows written to the
        // database show up in the list.
        updateAbsences();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the date bounds are stored. Team ids come back from preferences and the other
        // filters are rebuilt with their defaults.
        super.onSaveInstanceState(outState);
        outState.putLong(STATE_DATE_START, mDateStartEpoch);
        outState.putLong(STATE_DATE_FINISH, mDateFinishEpoch);
    }

    @Override
    public void onBackPressed() {
        // When the keyboard is open, the first back press only hides it and the second one leaves
        // the activity.
        if (ViewUtils.isKeyboardVisible(AbsencesHistoryActivity.this)) {
            ViewUtils.hideKeyboard(AbsencesHistoryActivity.this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void updateResultsInUi() {
    }

    @Override
    public boolean showWaitDialog() {
        return false;
    }

    @Override
    public String updateActionBarNameClock() {
        return getTitle().toString();
    }

    private void updateAbsences() {
        // A second call while a fetch is still running does nothing, so pressing refresh
        // repeatedly does not stack requests.
        if (mFetchTask == null) {
            mFetchTask = new AbsencesHistoryFetcherAsyncTask(this);
            mFetchTask.execute();
        }
    }

    private void restartLoader(Bundle args) {
        // Search input passes its own bundle here. Every other caller passes null, and the bundle
        // is then rebuilt with mLastQuery so the current text survives the restart.
        if (args == null) {
            args = new Bundle();
            args.putString(LOADER_BUNDLE_SEARCH, mLastQuery);
        }
        getSupportLoaderManager().restartLoader(LOADER_USERS_ABSENCES_HISTORY, args, this);
    }

    private void nextAuth() {
        // Cycles ALL to TRUE to FALSE and back. For example, AUTH_FALSE is 2, (2 + 1) % 3 is 0,
        // which is AUTH_ALL.
        mAuthType = (mAuthType + 1) % AUTH_TYPE_COUNT;

        restartLoader(null);

        if (mFilterAuthViewItem != null) {
            switch (mAuthType) {
                case AUTH_ALL:
                    mFilterAuthViewItem.setIcon(R.drawable.svg_auth_all_white_24px);
                    break;
                case AUTH_TRUE:
                    mFilterAuthViewItem.setIcon(R.drawable.svg_auth_true_white_24px);
                    break;
                case AUTH_FALSE:
                    mFilterAuthViewItem.setIcon(R.drawable.svg_auth_false_white_24px);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        if (id == LOADER_USERS_ABSENCES_HISTORY) {
            mLastQuery = args.getString(LOADER_BUNDLE_SEARCH, null);

            Set<Integer> usersIds = new HashSet<>();
            // The user set starts from all known user ids and is then narrowed. If no team is
            // chosen, all users stay in the set.
            if (mAllUserIds != null) {
                usersIds.addAll(Ints.asList(mAllUserIds));
            }
            if (mChosenTeamsIds != null && mChosenTeamsIds.length > 0) {
                // Keeps only users who belong to at least one chosen team. For example, users {1,
                // 2, 3} and team members {2, 3, 4} leave {2, 3}.
                usersIds.retainAll(Ints.asList(ResourceGroupsHelper.getUsersIds(mChosenTeamsIds)));
            }
            // An empty set skips the user lookup and goes to the query as an empty id array.
            if (!usersIds.isEmpty()) {
                List<QuatenusCheckPointUser> users;
                // The plannable-only preference further narrows the set to users the helper
                // returns. The name ordering is lost because the ids go back into a HashSet, which
                // here only filters.
                if (CPAppPreferences.get().isUserPlannableOnly()) {
                    users = UserHelper.getAllPlannableUsers(
                            Ints.toArray(usersIds),
                            "nameNormalized ASC");
                } else {
                    users = UserHelper.getAllUsers(
                            Ints.toArray(usersIds),
                            "nameNormalized ASC");
                }
                usersIds.clear();
                for (QuatenusCheckPointUser user : users) {
                    usersIds.add(user.getId());
                }
            }

            Boolean authorized;
            switch (mAuthType) {
                case AUTH_ALL:
                    authorized = null;
                    break;
                case AUTH_TRUE:
                    authorized = true;
                    break;
                case AUTH_FALSE:
                    authorized = false;
                    break;
                default:
                    authorized = null;
                    break;
            }

            // Null arguments apply no filter. The date bounds are epoch milliseconds, and
            // authorized is null for AUTH_ALL.
            loader = AbsenceHistoryHelper.getAllCursorLoader(
                    null
                    , null
                    , (mChosenAbsenceTypesIds.length > 0) ? mChosenAbsenceTypesIds : null
                    , null
                    , Ints.toArray(usersIds)
                    , mDateStartEpoch
                    , mDateFinishEpoch
                    , authorized
                    , mLastQuery
            );
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == LOADER_USERS_ABSENCES_HISTORY) {
            // A null result leaves the previous cursor on screen.
            if (mAdapter != null && data != null) {
                // The adapter returns the cursor it held before. That cursor is closed off the
                // main thread, unless it is the same object as the new data, which must stay open.
                Cursor cursor = mAdapter.swapCursor(data);
                if (cursor != null && !cursor.isClosed()) {
                    if (data != cursor) {
                        DatabaseUtils.closeAsync(cursor);
                    }
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Releases the adapter's cursor, because the loader's data is no longer valid.
        removeCursor();
    }

    @Override
    public void onDestroy() {
        // The loader is destroyed first, so no result arrives after this point. The fetch is then
        // cancelled with interruption allowed.
        getSupportLoaderManager().destroyLoader(LOADER_USERS_ABSENCES_HISTORY);
        if (mFetchTask != null) {
            // Cancelling runs onCancelled on the task, which closes the progress dialog and
            // unlocks orientation.
            mFetchTask.cancel(true);
            mFetchTask = null;
        }
        super.onDestroy();
    }

    @Override
    public String getEntityDescription() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_absences_history;
    }

    /**
     * Detaches the adapter's cursor and closes it asynchronously if it is still open. Also reached
     * through onLoaderReset.
     */
    public void removeCursor() {
        if (mAdapter != null) {
            Cursor oldCursor = mAdapter.swapCursor(null);
            if (oldCursor != null && !oldCursor.isClosed()) {
                DatabaseUtils.closeAsync(oldCursor);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.absences_history, menu);
        // The teams menu appears only when several users are listed, because team filtering has no
        // effect on a single user.
        if (!mSingleUser) {
            menuInflater.inflate(R.menu.teams, menu);
        }
        menuInflater.inflate(R.menu.search_userfilter, menu);

        // Stored so nextAuth can change this item's icon to match the current authorization state.
        mFilterAuthViewItem = menu.findItem(R.id.action_filter_auth);
        final MenuItem item = menu.findItem(R.id.action_search);

        //Search title------------------------------------------------------------------------------
        final SearchView searchView = (SearchView) item.getActionView();

        // set listeners
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            // Returning false keeps the SearchView's default close behaviour.
            @Override
            public boolean onClose() {
                return false;
            }
        });

        //search_plate
        View searchPlateView = searchView.findViewById(R.id.search_plate);
        // Restyles the SearchView's inner plate, text, search icon and close icon through the
        // widget's internal view ids.
        searchPlateView.setBackgroundResource(R.drawable.textfield_searchview_holo_light);
        TextView searchText = (TextView) searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(getResources().getColor(R.color.searchWidget_text));
        ImageView imageIcon = (ImageView) searchView.findViewById(R.id.search_button);
        imageIcon.setImageResource(R.drawable.ic_action_search);
        ImageView imageRemove = (ImageView) searchView.findViewById(R.id.search_close_btn);
        imageRemove.setImageResource(R.drawable.ic_action_remove);

        // the search icon is shown as the hint, sized relative to the text size
        try {
            // Reflection reads the text size of the inner text view. The icon is 1.25 times that
            // size, so a 16 px text gives a 20 px icon.
            int SIZE = (int) (1.25 * ((Float) Class.forName("android.widget.SearchView$SearchAutoComplete").getMethod("getTextSize").invoke(
                    searchView.findViewById(R.id.search_src_text))));

            // The hint is three spaces with the icon spanned over the middle one, covering
            // characters 1 to 2.
            SpannableStringBuilder ssb = new SpannableStringBuilder("   ");
            Drawable d = getResources().getDrawable(R.drawable.ic_action_search);

            d.setBounds(0, 0, SIZE, SIZE);

            ImageSpan span = new ImageSpan(d);
            ssb.setSpan(span, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Class clazz = Class.forName("android.widget.SearchView$SearchAutoComplete");
            Method method = clazz.getMethod("setHint", CharSequence.class);
            // If the inner view is not of the reflected class, invoke throws
            // IllegalArgumentException. Any reflection failure below is logged and the default
            // hint stays.
            method.invoke(searchView.findViewById(R.id.search_src_text), ssb); // set hint
        } catch (ClassNotFoundException e) {
            LogUtils.printException(e, false);
        } catch (NoSuchMethodException e) {
            LogUtils.printException(e, false);
        } catch (IllegalAccessException e) {
            LogUtils.printException(e, false);
        } catch (IllegalArgumentException e) {
            LogUtils.printException(e, false);
        } catch (InvocationTargetException e) {
            LogUtils.printException(e, false);
        }

        // Attach the on query text listener
        searchView.setOnQueryTextListener(new SearchListener(this));
        //Search title------------------------------------------------------------------------------
        return super.onCreateOptionsMenu(menu);
    }

    private Dialog getTeamsDialog() {
        // A dialog is rebuilt on every call, so its check state always comes from the current
        // mChosenTeamsIds.
        if (mTeamsDialog != null) {
            mTeamsDialog.dismiss();
        }
        // This cursor stays open while the dialog is shown and is closed only in the dismiss
        // listener.
        final Cursor cursor = ResourceGroupsHelper.getResourceGroupsFromCompanyCursor(
                CPAppPreferences.get().getCompanyId());

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View customTitleView = layoutInflater.inflate(R.layout.dialog_teams_title, null);

        final CheckBox rbAll = (CheckBox) customTitleView.findViewById(R.id.checkBox_teams_all);

        // The adapter starts with the currently chosen ids checked and asks the getter for a
        // listener for each row. The getter keeps rbAll in step with the rows.
        final ResourceGroupsCursorAdapter adapter = new ResourceGroupsCursorAdapter(
                this
                , cursor
                , mChosenTeamsIds
                , new RGOnCheckedChangeListenerGetter(this, rbAll));

        RecyclerView rv =
                (RecyclerView) layoutInflater.inflate(R.layout.dialog_teams, null);

        LinearLayoutManager absencesLayoutManager = new LinearLayoutManager(
                getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(absencesLayoutManager);
        rv.setAdapter(adapter);

        // The "all" box is set before its listener is attached, so this first setChecked does not
        // call checkAll.
        rbAll.setChecked(adapter.isAllChecked());
        rbAll.setOnCheckedChangeListener(new DialogTeamsOnCheckedChangeListener(this, adapter));
        mTeamsDialog = new AlertDialog.Builder(this, R.style.dialog_style)
                .setCustomTitle(customTitleView)
                .setView(rv)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        // On dismiss the preferences are saved and the groups cursor is released.
        mTeamsDialog.setOnDismissListener(dialog -> {
            CPAppPreferences.get().save();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            mTeamsDialog.dismiss();
        });

        return mTeamsDialog;
    }

    private void showTeamsDialog() {
        Dialog dialog = getTeamsDialog();
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Each tap advances the authorization filter one step and restarts the loader.
            case R.id.action_filter_auth:
                nextAuth();
                return true;

            case R.id.action_date_start:
                // The picker opens on the current bound, and the chosen day is widened to its
                // first millisecond by setStartTime.
                openDatePickerDialog(
                        time -> setStartTime(time),
                        getString(R.string.start_date),
                        mDateStartEpoch);
                return true;

            case R.id.action_date_finish:
                // The chosen day is widened to its last millisecond by setFinishTime.
                openDatePickerDialog(
                        time -> setFinishTime(time),
                        getString(R.string.ending_date_cap),
                        mDateFinishEpoch);
                return true;

            case R.id.action_refresh:
                // Does nothing while a fetch is already running.
                updateAbsences();
                return true;

            case R.id.menu_teams:
                showTeamsDialog();
                return true;

            case R.id.action_absences_type:
                showAbsencesTypeDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setTitle(long currentTime) {
        this.setTitle(getString(R.string.action_absences_history));
    }

    public void openDatePickerDialog(
            final Consumer<Long> function, String message, long currentTime) {

        // The picker shows currentTime's calendar day in the device's default time zone.
        Calendar calendar =
                Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendar.setTimeInMillis(currentTime);

        final DatePicker picker = new DatePicker(this);
        picker.init(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                null
        );
        picker.setPadding(
                0,
                (int) getResources().getDimension(R.dimen.common_padding_x3),
                0,
                0
        );

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog_style);
        builder.setView(picker);
        builder.setTitle(message);
        //ok
        builder.setPositiveButton(R.string.ok,
                (dialog, which) -> function.accept(getPickerTime(picker, currentTime)));
        //cancel
        builder.setNegativeButton(R.string.cancel, null);
        //today
        builder.setNeutralButton(R.string.today, null);

        final AlertDialog dialog = builder.create();
        dialog.show();

        // size the dialog window to the picker once it is laid out
        picker.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Window window = dialog.getWindow();
                window.setLayout(picker.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                // The listener removes itself after the first layout, so the window is sized only
                // once.
                picker.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        Button neutralButton =
                dialog.getButton(Dialog.BUTTON_NEUTRAL);
        // Setting the button's own click listener after show overrides the dialog's
        // dismiss-on-click. "Today" therefore only moves the picker to the current date and leaves
        // the dialog open.
        neutralButton.setOnClickListener(v -> {
            Calendar calAux =
                    Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
            calAux.setTimeInMillis(System.currentTimeMillis());
            picker.init(
                    calAux.get(Calendar.YEAR),
                    calAux.get(Calendar.MONTH),
                    calAux.get(Calendar.DAY_OF_MONTH),
                    null
            );
        });
    }

    /**
     * Only year, month and day come from the picker, and the time of day stays from currentTime.
     * For example, 14:30 on the 3rd with the 10th picked gives 14:30 on the 10th of the picked
     * month and year.
     */
    private long getPickerTime(DatePicker picker, long currentTime) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendar.setTimeInMillis(currentTime);
        calendar.set(Calendar.YEAR, picker.getYear());
        calendar.set(Calendar.MONTH, picker.getMonth());
        calendar.set(Calendar.DAY_OF_MONTH, picker.getDayOfMonth());
        return calendar.getTimeInMillis();
    }

    private void setTime(long time) {
        Calendar calendar =
                Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendar.setTimeInMillis(time);

        // In single-user mode the range covers the whole year of the given time. Otherwise it
        // covers its month.
        if (mSingleUser) {
            //first day of the year
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
        }
        //first day of the month
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        //first millisecond of the day
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        mDateStartEpoch = calendar.getTimeInMillis();

        // Adds one period to the start and steps back one millisecond. A time on the 15th at 10:00
        // thus gives the 1st at 00:00:00.000 as start and the month's last day at 23:59:59.999 as
        // end.
        if (mSingleUser) {
            //year after...
            calendar.add(Calendar.YEAR, 1);
        } else {
            //month after...
            calendar.add(Calendar.MONTH, 1);
        }
        //last millisecond of the period
        calendar.add(Calendar.MILLISECOND, -1);

        mDateFinishEpoch = calendar.getTimeInMillis();

        // Restarts the loader with an empty bundle, so the search text becomes null. This runs
        // only on first creation, before any search can exist.
        getSupportLoaderManager().restartLoader(
                LOADER_USERS_ABSENCES_HISTORY,
                new Bundle(),
                this);
    }

    private void setFinishTime(long time) {
        Calendar calendar =
                Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendar.setTimeInMillis(time);

        //last millisecond of the day
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MILLISECOND, -1);

        mDateFinishEpoch = calendar.getTimeInMillis();

        // Null args keep the current search text.
        restartLoader(null);
    }

    private void setStartTime(long time) {
        Calendar calendar =
                Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendar.setTimeInMillis(time);

        //first millisecond of the day
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        mDateStartEpoch = calendar.getTimeInMillis();

        // Null args keep the current search text.
        restartLoader(null);
    }

    private void onResourceGroupChecked(QuatenusResourceGroup resourceGroup, boolean isChecked) {
        // Team ids are kept as strings, the form getChosenTeamsIds reads from preferences. The set
        // removes duplicates, and removing an id that is not present does nothing.
        Set<String> set = new HashSet<>();
        for (int id : mChosenTeamsIds) {
            set.add(String.valueOf(id));
        }
        if (isChecked) {
            set.add(String.valueOf(resourceGroup.getId()));
        } else {
            set.remove(String.valueOf(resourceGroup.getId()));
        }
        setTeamsIds(set);
    }

    private void onAbsenceTypeChecked(QuatenusAbsenceType absenceType, boolean isChecked) {
        // Copies the current ids into a set so that a repeated check adds no duplicate.
        // setAbsenceTypeIds then turns the set back into the array and restarts the loader.
        Set<Integer> set = new HashSet<>(Ints.asList(mChosenAbsenceTypesIds));
        if (isChecked) {
            set.add(absenceType.getUserAbsenceTypeId());
        } else {
            set.remove(absenceType.getUserAbsenceTypeId());
        }
        setAbsenceTypeIds(set);
    }

    private void setAbsenceTypeIds(Set<Integer> set) {
        updateChosenAbsenceTypeIds(set);
        restartLoader(null);
    }

    private void setTeamsIds(Set<String> set) {
        // The field is updated before the loader restarts, because onCreateLoader reads it.
        updateChosenTeamsIds(set);
        restartLoader(null);
    }

    private void updateChosenTeamsIds(@Nullable Set<String> set) {
        mChosenTeamsIds = getChosenTeamsIds(set);
    }

    /**
     * A null set means the team set stored in preferences is used. Each entry is parsed with
     * Integer.parseInt, which throws NumberFormatException on non-numeric text. The array order
     * follows the set's iteration order.
     */
    private int[] getChosenTeamsIds(@Nullable Set<String> set) {
        if (set == null) {
            set = CPAppPreferences.get().getTeamsIdSet();
        }
        int[] idArray = new int[set.size()];
        if (idArray.length > 0) {
            int i = 0;
            for (String id : set) {
                idArray[i] = Integer.parseInt(id);
                i++;
            }
        }
        return idArray;
    }

    private void updateChosenAbsenceTypeIds(@NonNull Set<Integer> set) {
        mChosenAbsenceTypesIds = Ints.toArray(set);
    }

    private void updateUserIds() {
        // Runs on the fetch task's background thread. In single-user mode the set is just the
        // active user.
        if (mSingleUser) {
            mAllUserIds = new int[]{mActiveUser.getId()};
        } else {
            List<QuatenusCheckPointUser> users = new ArrayList<>();
            // The loader fills the list in this call. If it returns no users, mAllUserIds stays
            // null and the next fetch tries again.
            new QuatenusCheckPointUserLoader(mActiveUser.getId(), null, null)
                    .load(
                            getApplicationContext()
                            , CPAppPreferences.get().getAppPreferences()
                            , users
                            , null);
            int size = users.size();
            if (size > 0) {
                mAllUserIds = new int[size];
                for (int i = 0; i < size; i++) {
                    mAllUserIds[i] = users.get(i).getId();
                }
            }

        }
    }

    private void showAbsencesTypeDialog() {
        Dialog dialog = getAbsencesTypeDialog();
        dialog.show();
    }

    private Dialog getAbsencesTypeDialog() {
        // Same pattern as the teams dialog, applied to absence types, with its own cursor and
        // "all" box.
        if (mAbsenceTypesDialog != null) {
            mAbsenceTypesDialog.dismiss();
        }
        final Cursor cursor = AbsenceTypesHelper.getAllCursor();

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View customTitleView = layoutInflater.inflate(R.layout.dialog_absence_types_title, null);

        final CheckBox rbAll = (CheckBox) customTitleView.findViewById(R.id.checkBox_absence_types_all);

        final AbsenceTypesCursorAdapter adapter = new AbsenceTypesCursorAdapter(
                this
                , cursor
                , mChosenAbsenceTypesIds
                , new ATOnCheckedChangeListenerGetter(this, rbAll));

        RecyclerView rv =
                (RecyclerView) layoutInflater.inflate(R.layout.dialog_absence_types, null);

        LinearLayoutManager absencesLayoutManager = new LinearLayoutManager(
                getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(absencesLayoutManager);
        rv.setAdapter(adapter);

        // Set before the listener is attached, so the first sync does not call checkAll.
        rbAll.setChecked(adapter.isAllChecked());
        rbAll.setOnCheckedChangeListener(new DialogAbsenceTypesOnCheckedChangeListener(this, adapter));
        mAbsenceTypesDialog = new AlertDialog.Builder(this, R.style.dialog_style)
                .setCustomTitle(customTitleView)
                .setView(rv)
                .setPositiveButton(android.R.string.ok, null)
                .create();

        // Saves the preferences and closes the types cursor that was held open while the dialog
        // was shown.
        mAbsenceTypesDialog.setOnDismissListener(dialog -> {

            CPAppPreferences.get().save();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            mAbsenceTypesDialog.dismiss();
        });

        return mAbsenceTypesDialog;
    }

    /**
     * Inner class, so it reads and writes the activity's fields directly. Errors from the web
     * service calls reach it through the listener methods and are shown once the task finishes.
     */
    class AbsencesHistoryFetcherAsyncTask extends AsyncTask<Void, Void, Boolean> implements QuatenusWSUtils.onWebServiceResult {

        private final AbsencesHistoryActivity mActivity;
        private final ProgressDialog mProgressDialog;
        private String mError;

        public AbsencesHistoryFetcherAsyncTask(final AbsencesHistoryActivity activity) {
            mActivity = activity;
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setTitle(R.string.processing);
            mProgressDialog.setMessage(getResources().getString(R.string.wait_please));
            mProgressDialog.setCancelable(true);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            // Cancelling the progress dialog cancels the task with interruption allowed, which
            // leads to onCancelled instead of onPostExecute.
            mProgressDialog.setOnCancelListener(dialogInterface -> cancel(true));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
            // Orientation stays locked while the fetch runs. dismissDialog unlocks it on both
            // finish and cancel.
            ActivityUtils.lockOrientation(mActivity);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            ApplicationPreferences.getInstance(getApplicationContext().getApplicationContext());
            // The user ids are filled in only once, because a later fetch finds them already set.
            if (mAllUserIds == null) {
                updateUserIds();
            }

            int[] companyIds = ArrayUtils.of(mActiveUser.getCompanyId());

            // The latest change time stored locally, converted from milliseconds to seconds, is
            // sent so that only newer rows are requested. Without local rows it is null.
            Long lastChangedEpoch = Optional.fromNullable(AbsenceHistoryHelper.getLastChangedEpoch(companyIds))
                    .transform(millis -> millis / 1000L).orNull();

            QuatenusXMLWebServices.Endpoints ws = QuatenusXMLWebServices.get();

            int page = 0;
            GetAllUserAbsencesHistoryResult result;
            // The executor gives each call a token and reports problems to this task's listener
            // methods, which store them in mError.
            BaseXMLWebServices.Executor executor = new BaseXMLWebServices.Executor.Builder()
                    .setWSListener(this).useToken().build();
            // fetch pages of 500 rows until a shorter page is returned
            do {
                final int finalPage = page;
                // finalPage copies page because the lambda may only capture an effectively final
                // value.
                result = executor.exec(
                        token -> ws.getAllUserAbsencesHistory(
                                token
                                , new GetAllUserAbsencesHistory(
                                        companyIds
                                        , null
                                        , lastChangedEpoch
                                        , finalPage
                                        , 500
                                )
                        ));
                if (result != null && result.getRows() != null) {
                    // Each returned page is written to the local database at once, so pages
                    // already stored remain even if a later page fails.
                    AbsenceHistoryHelper.add(result.getRows(), 0);
                }
                page++;
            } while (result != null && result.getRows() != null &&
                    result.getRows().size() == 500);

            return null;
        }

        @Override
        protected void onPostExecute(Boolean finished) {
            super.onPostExecute(finished);
            // Clearing the field first lets a new refresh start even while the error box below is
            // shown.
            mFetchTask = null;
            dismissDialog();

            if (mError != null && mError.length() > 0) {
                MessageBox.msgBoxOk(mActivity,
                        mActivity.getString(R.string.quatenus),
                        mError,
                        mActivity.getString(R.string.ok),
                        null);
            }
            // Restarts the loader so the rows written in the background appear. onCancelled does
            // not do this.
            restartLoader(null);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mFetchTask = null;
            dismissDialog();
        }

        private void dismissDialog() {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Always unlocks orientation, even when the progress dialog had already been closed by
            // cancelling.
            ActivityUtils.unlockOrientation(mActivity);
        }

        @Override
        public void secureConnectStarted() {
        }

        @Override
        public void secureConnectFinished() {
        }

        @Override
        public void onError(String error) {
            // Only the last error is kept. onPostExecute shows it in a message box.
            mError = error;
        }

        @Override
        public void onInformationReport(String msg) {
        }

        @Override
        public void onFinish(boolean result, String msg) {
        }

        /**
         * Reports an issue only for a non-empty error message.
         */
        @Override
        public boolean hasIssueToInform() {
            return mError != null && mError.length() > 0;
        }

        @Override
        public String getIssueToInform() {
            return mError;
        }

        @Override
        public void clearListener() {
            mError = null;
        }

        @Override
        public void informSecurityIssue(String msg) {
        }
    }

    /**
     * Reuses a single bundle for every query. A restart with the same loader id replaces the
     * previous query.
     */
    private class SearchListener implements SearchView.OnQueryTextListener {

        private final AbsencesHistoryActivity mActivity;
        private final Bundle mBundle;

        private SearchListener(final AbsencesHistoryActivity activity) {
            mActivity = activity;
            mBundle = new Bundle();
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Submit and text change run the same update, so the list already matches the text
            // before submit.
            updateSearch(query);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            updateSearch(newText);
            return true;
        }

        private void updateSearch(String newText) {
            mBundle.putString(LOADER_BUNDLE_SEARCH, newText);
            mActivity.restartLoader(mBundle);
        }
    }

    /**
     * Builds the listener for each row of the teams dialog. Each listener is bound to one group
     * and to the dialog's shared "all" box.
     */
    private class RGOnCheckedChangeListenerGetter
            implements ResourceGroupsCursorAdapter.OnCheckedChangeListenerGetter {

        private final AbsencesHistoryActivity mActivity;
        private final CheckBox mCbAll;

        private RGOnCheckedChangeListenerGetter(final AbsencesHistoryActivity activity, final CheckBox rbAll) {
            mActivity = activity;
            mCbAll = rbAll;
        }

        @Override
        public CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener(
                final ResourceGroupsCursorAdapter adapter,
                final QuatenusResourceGroup resourceGroup) {
            return new CheckedChangeListener(mActivity, adapter, resourceGroup, mCbAll);
        }

        private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

            private final AbsencesHistoryActivity mActivity;
            private final ResourceGroupsCursorAdapter mAdapter;
            private final QuatenusResourceGroup mResourceGroup;
            private final CheckBox mCbAll;

            private CheckedChangeListener(
                    final AbsencesHistoryActivity activity,
                    final ResourceGroupsCursorAdapter adapter,
                    final QuatenusResourceGroup resourceGroup,
                    final CheckBox rbAll) {
                mActivity = activity;
                mAdapter = adapter;
                mResourceGroup = resourceGroup;
                mCbAll = rbAll;
            }

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // The "all" box follows the rows after each row change. Its listener is detached
                // while it is set, otherwise setChecked would call checkAll and overwrite every
                // row. A new listener is attached afterwards.
                boolean isAllCheckedNow = mAdapter.isAllChecked();
                if (mCbAll.isChecked() != isAllCheckedNow) {
                    mCbAll.setOnCheckedChangeListener(null);
                    mCbAll.setChecked(isAllCheckedNow);
                    mCbAll.setOnCheckedChangeListener(
                            new DialogTeamsOnCheckedChangeListener(mActivity, mAdapter));
                }

                // Applies this single group change to the chosen ids, which restarts the loader.
                mActivity.onResourceGroupChecked(mResourceGroup, isChecked);

            }
        }
    }

    private class DialogTeamsOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        private final AbsencesHistoryActivity mActivity;
        private final ResourceGroupsCursorAdapter mAdapter;

        private DialogTeamsOnCheckedChangeListener(
                final AbsencesHistoryActivity activity,
                final ResourceGroupsCursorAdapter adapter) {
            mActivity = activity;
            mAdapter = adapter;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // checkAll checks or unchecks every row and returns the resulting id set. That set
            // replaces the chosen team ids.
            Set<String> set = mAdapter.checkAll(isChecked);
            mActivity.setTeamsIds(set);
        }
    }


    /**
     * Same per-row listener pattern as the teams dialog, with integer absence type ids.
     */
    private class ATOnCheckedChangeListenerGetter
            implements AbsenceTypesCursorAdapter.OnCheckedChangeListenerGetter {

        private final AbsencesHistoryActivity mActivity;
        private final CheckBox mCbAll;

        private ATOnCheckedChangeListenerGetter(final AbsencesHistoryActivity activity, final CheckBox rbAll) {
            mActivity = activity;
            mCbAll = rbAll;
        }

        @Override
        public CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener(
                final AbsenceTypesCursorAdapter adapter,
                final QuatenusAbsenceType absenceType) {
            return new CheckedChangeListener(mActivity, adapter, absenceType, mCbAll);
        }

        private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

            private final AbsencesHistoryActivity mActivity;
            private final AbsenceTypesCursorAdapter mAdapter;
            private final QuatenusAbsenceType mAbsenceType;
            private final CheckBox mCbAll;

            private CheckedChangeListener(
                    final AbsencesHistoryActivity activity,
                    final AbsenceTypesCursorAdapter adapter,
                    final QuatenusAbsenceType absenceType,
                    final CheckBox rbAll) {
                mActivity = activity;
                mAdapter = adapter;
                mAbsenceType = absenceType;
                mCbAll = rbAll;
            }

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // Syncs the "all" box with its listener detached, so the change does not cascade
                // into checkAll.
                boolean isAllCheckedNow = mAdapter.isAllChecked();
                if (mCbAll.isChecked() != isAllCheckedNow) {
                    mCbAll.setOnCheckedChangeListener(null);
                    mCbAll.setChecked(isAllCheckedNow);
                    mCbAll.setOnCheckedChangeListener(
                            new DialogAbsenceTypesOnCheckedChangeListener(mActivity, mAdapter));
                }

                mActivity.onAbsenceTypeChecked(mAbsenceType, isChecked);
            }
        }
    }

    private class DialogAbsenceTypesOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        private final AbsencesHistoryActivity mActivity;
        private final AbsenceTypesCursorAdapter mAdapter;

        private DialogAbsenceTypesOnCheckedChangeListener(
                final AbsencesHistoryActivity activity,
                final AbsenceTypesCursorAdapter adapter) {
            mActivity = activity;
            mAdapter = adapter;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // The set returned by checkAll replaces the chosen type ids, and an empty set removes
            // the type filter.
            Set<Integer> set = mAdapter.checkAll(isChecked);
            mActivity.setAbsenceTypeIds(set);
        }
    }

    /**
     * Binds each history row from the cursor and caches parsed rows by position. It compares each
     * row with its neighbours to draw group separators and bold changed fields, and it loads user
     * photos on a shared executor.
     */
    private static class AbsencesHistoryCursorAdapter
            extends RecyclerViewCursorAdapter<AbsencesHistoryCursorAdapter.AbsencesHistoryHolder> {

        private final Context mContext;
        private final LayoutInflater mLayoutInflater;
        /**
         * Up to 10 parsed rows, keyed by adapter position. Because positions belong to one cursor,
         * swapCursor clears it.
         */
        private final LruCache<Integer, UserAbsenceHistory> mAbsHistoryCache;
        private final Executor mExecutor;
        /**
         * History usage ids of the rows whose extra panel is expanded. It is keyed by id rather
         * than position and is not cleared on cursor swap.
         */
        private final Set<Long> mMoreSet;
        private final int mColorsBlue;
        private final int mColorsGreen;
        private final int mColorsRed;
        /**
         * Maps the action character I, U or D to its label and colour.
         */
        private final ArrayMap<Character, String> mActionStringMap;
        private final ArrayMap<Character, Integer> mActionColorMap;
        private final DateFormat mTFormatter;
        private final DateFormat mDFormatter;
        private final DateFormat mDTFormatter;
        private final String mAuthorized;
        private final String mAuthorizedNot;
        private final String mPrepositionOn;
        private final String mGenericBy;
        /**
         * Two alternating row backgrounds, indexed by position % 2.
         */
        private final int[] mBackColors;
        /**
         * Column indexes for the current cursor, rebuilt on each swap and used by getItem.
         */
        private Map<String, Integer> mColumns;

        public AbsencesHistoryCursorAdapter(Context context, String idColumnName) {
            super(idColumnName);
            setHasStableIds(true);
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
            mAbsHistoryCache = new LruCache<>(10);
            mExecutor = ConcurrentUtils.getHalfAvailableProcessorsExecutorDiscardOldestPolicy();
            mMoreSet = new ArraySet<>();
            mColorsBlue = context.getResources().getColor(R.color.blue_dark2);
            mColorsGreen = context.getResources().getColor(R.color.green_darker);
            mColorsRed = context.getResources().getColor(R.color.red_dark);
            mColumns = new HashMap<>();

            mActionStringMap = new ArrayMap<>();
            mActionStringMap.put(
                    'I'
                    , context.getString(R.string.absence_history_insert));

            mActionStringMap.put(
                    'U'
                    , context.getString(R.string.absence_history_update));

            mActionStringMap.put(
                    'D'
                    , context.getString(R.string.absence_history_delete));

            mActionColorMap = new ArrayMap<>();

            mActionColorMap.put('I', mColorsGreen);
            mActionColorMap.put('U', mColorsBlue);
            mActionColorMap.put('D', mColorsRed);

            setHasStableIds(true);
            mTFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
            mTFormatter.setTimeZone(TimeZone.getDefault());
            mDFormatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
            mDFormatter.setTimeZone(TimeZone.getDefault());
            mDTFormatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, Locale.getDefault());
            mDFormatter.setTimeZone(TimeZone.getDefault());

            mBackColors = new int[]{
                    context.getResources().getColor(R.color.background_default),
                    context.getResources().getColor(R.color.background_default_material)
            };

            mAuthorized = context.getResources().getString(R.string.absence_authorized);
            mAuthorizedNot = context.getResources().getString(R.string.absence_authorized_no);
            mPrepositionOn = context.getResources().getString(R.string.preposition_on);
            mGenericBy = context.getResources().getString(R.string.generic_by);
        }

        public Context getContext() {
            return mContext;
        }

        @Override
        public Cursor swapCursor(Cursor cursor) {
            // The cache is cleared before the swap, because cached positions would otherwise point
            // into the old cursor.
            mAbsHistoryCache.evictAll();
            if (cursor != null && !cursor.isClosed()) {
                mColumns = AbsenceHistoryHelper.getColumns(cursor);
            }
            return super.swapCursor(cursor);
        }

        private UserAbsenceHistory getItem(int position) {
            // A position outside the cursor, such as -1 or the row count, makes moveToPosition
            // return false and yields null. onBindViewHolder relies on this for the first and last
            // rows.
            UserAbsenceHistory absenceHistory = mAbsHistoryCache.get(position);
            Cursor cursor = getCursor();
            if (absenceHistory == null && cursor != null &&
                    !cursor.isClosed() && cursor.moveToPosition(position)) {
                absenceHistory =
                        AbsenceHistoryHelper.getCurrentFromCursor(cursor, mColumns);
                mAbsHistoryCache.put(position, absenceHistory);
            }
            return absenceHistory;
        }

        @Override
        public AbsencesHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AbsencesHistoryHolder(
                    mLayoutInflater.inflate(
                            R.layout.view_absences_history
                            , parent
                            , false));
        }

        @Override
        public void onBindViewHolder(AbsencesHistoryHolder holder, int position) {
            // The background alternates by position. For example, rows 0, 2 and 4 use the first
            // colour.
            ViewCompat.setBackground(
                    holder.itemView, new ColorDrawable(mBackColors[position % 2]));
            ViewCompat.setBackground(holder.getWrapper(), null);

            final UserAbsenceHistory absenceHistory = getItem(position);
            if (absenceHistory != null) {
                // The neighbours come from the same cache. Each bind can therefore parse up to
                // three rows, and the cache of 10 keeps nearby rows for the next binds.
                final UserAbsenceHistory absenceHistoryNext = getItem(position + 1);
                final UserAbsenceHistory absenceHistoryPrev = getItem(position - 1);

                //region separators
                ViewUtils.setVisible(holder.topSep,
                        (absenceHistoryPrev == null ||
                                absenceHistoryPrev.getUserAbsenceId() !=
                                        absenceHistory.getUserAbsenceId()));

                ViewUtils.setVisible(holder.botSep,
                        (absenceHistoryNext == null ||
                                absenceHistoryNext.getUserAbsenceId() !=
                                        absenceHistory.getUserAbsenceId()));
                //endregion

                //region is modified?
                boolean isUserNameModified;
                boolean isActionModified;
                boolean isActionUserNameModified;
                boolean isDescriptionModified;
                boolean isNotesModified;
                boolean isAbsenceClassModified;
                boolean isAbsenceTypeModified;
                boolean isStartDateModified;
                boolean isFinishDateModified;
                boolean isAuthorizedModified;
                boolean isAuthorizedNotesModified;
                boolean isAuthorizedUserModified;
                boolean isAuthorizedDateModified;

                // A field counts as modified when it differs from the next row of the same
                // absence. The last row of each block has nothing in bold.
                if (absenceHistoryNext != null &&
                        absenceHistoryNext.getUserAbsenceId() == absenceHistory.getUserAbsenceId()) {
                    isUserNameModified = !QObjects.equals(
                            absenceHistoryNext.getUserName(), absenceHistory.getUserName());
                    isActionModified = !QObjects.equals(absenceHistoryNext.getActionType(),
                            absenceHistory.getAbsenceType());
                    isActionUserNameModified = !QObjects.equals(
                            absenceHistoryNext.getActionUserName(),
                            absenceHistory.getActionUserName());
                    isDescriptionModified = !QObjects.equals(
                            absenceHistoryNext.getDescription(),
                            absenceHistory.getDescription());
                    isNotesModified = !QObjects.equals(
                            absenceHistoryNext.getNotes(),
                            absenceHistory.getNotes());
                    isAbsenceClassModified = !QObjects.equals(
                            absenceHistoryNext.getUserAbsenceTypeClass(),
                            absenceHistory.getUserAbsenceTypeClass());
                    isAbsenceTypeModified = !QObjects.equals(
                            absenceHistoryNext.getUserAbsenceTypeDescription(),
                            absenceHistory.getUserAbsenceTypeDescription());
                    isStartDateModified = !QObjects.equals(
                            absenceHistoryNext.getStartDateAsEpochSeconds(),
                            absenceHistory.getStartDateAsEpochSeconds());
                    isFinishDateModified = !QObjects.equals(
                            absenceHistoryNext.getFinishDateAsEpochSeconds(),
                            absenceHistory.getFinishDateAsEpochSeconds());
                    isAuthorizedModified = !QObjects.equals(
                            absenceHistoryNext.isAuthorized(),
                            absenceHistory.isAuthorized());

                    // Each row shows either its authorized or its not-authorized "last updated"
                    // user and date, according to its own state. The comparison picks the same
                    // pair each row displays.
                    if (absenceHistory.isAuthorized()) {
                        if (absenceHistoryNext.isAuthorized()) {
                            isAuthorizedUserModified = !QObjects.equals(
                                    absenceHistoryNext.getIsAuthorizedLastUpdatedUserName(),
                                    absenceHistory.getIsAuthorizedLastUpdatedUserName());

                            isAuthorizedDateModified = !QObjects.equals(
                                    absenceHistoryNext.getIsAuthorizedLastUpdatedDateAsEpochSeconds(),
                                    absenceHistory.getIsAuthorizedLastUpdatedDateAsEpochSeconds());
                        } else {
                            isAuthorizedUserModified = !QObjects.equals(
                                    absenceHistoryNext.getIsNotAuthorizedLastUpdatedUserName(),
                                    absenceHistory.getIsAuthorizedLastUpdatedUserName());
                            isAuthorizedDateModified = !QObjects.equals(
                                    absenceHistoryNext.getIsNotAuthorizedLastUpdatedDateAsEpochSeconds(),
                                    absenceHistory.getIsAuthorizedLastUpdatedDateAsEpochSeconds());
                        }
                    } else {
                        if (absenceHistoryNext.isAuthorized()) {
                            isAuthorizedUserModified = !QObjects.equals(
                                    absenceHistoryNext.getIsAuthorizedLastUpdatedUserName(),
                                    absenceHistory.getIsNotAuthorizedLastUpdatedUserName());

                            isAuthorizedDateModified = !QObjects.equals(
                                    absenceHistoryNext.getIsAuthorizedLastUpdatedDateAsEpochSeconds(),
                                    absenceHistory.getIsNotAuthorizedLastUpdatedDateAsEpochSeconds());

                        } else {
                            isAuthorizedUserModified = !QObjects.equals(
                                    absenceHistoryNext.getIsNotAuthorizedLastUpdatedUserName(),
                                    absenceHistory.getIsNotAuthorizedLastUpdatedUserName());

                            isAuthorizedDateModified = !QObjects.equals(
                                    absenceHistoryNext.getIsNotAuthorizedLastUpdatedDateAsEpochSeconds(),
                                    absenceHistory.getIsNotAuthorizedLastUpdatedDateAsEpochSeconds());
                        }
                    }

                    isAuthorizedNotesModified = !QObjects.equals(
                            absenceHistoryNext.getAuthorizationNotes(),
                            absenceHistory.getAuthorizationNotes());
                } else {
                    isUserNameModified = false;
                    isActionModified = false;
                    isActionUserNameModified = false;
                    isDescriptionModified = false;
                    isNotesModified = false;
                    isAbsenceClassModified = false;
                    isAbsenceTypeModified = false;
                    isStartDateModified = false;
                    isFinishDateModified = false;
                    isAuthorizedModified = false;
                    isAuthorizedNotesModified = false;
                    isAuthorizedUserModified = false;
                    isAuthorizedDateModified = false;
                }
                //endregion

                //region action
                SpannableString spannableString =
                        new SpannableString(
                                Optional.fromNullable(absenceHistory.getActionUserName()).or(""));
                if (isActionUserNameModified) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                // The action line reads label, "by" text, user, "on" text and date-time, and is
                // coloured by the action character.
                spannableStringBuilder.append(mActionStringMap.get(absenceHistory.getActionType()));
                spannableStringBuilder.append(mGenericBy);
                spannableStringBuilder.append(spannableString);
                spannableStringBuilder.append(" ");
                spannableStringBuilder.append(mPrepositionOn);
                spannableStringBuilder.append(" ");
                spannableStringBuilder.append(mDTFormatter.format(absenceHistory.getActionDateTimeAsEpoch()));
                holder.getActionName().setText(spannableStringBuilder);
                holder.getActionName().setTextColor(mActionColorMap.get(absenceHistory.getActionType()));
                // The builder is emptied here so the authorization line below can reuse it.
                spannableStringBuilder.clear();
                spannableStringBuilder.clearSpans();
                //endregion

                //region history main data
                holder.getAbsenceIdView().setText("#" + absenceHistory.getUserAbsenceId());

                spannableString = new SpannableString(Optional.fromNullable(absenceHistory.getUserAbsenceTypeDescription()).or(""));
                if (isAbsenceTypeModified) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.getAbsenceType().setText(spannableString);

                spannableString = new SpannableString(Optional.fromNullable(absenceHistory.getUserAbsenceTypeClass()).or(""));
                if (isAbsenceClassModified) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.getAbsenceClass().setText(spannableString);

                spannableString = new SpannableString(Optional.fromNullable(absenceHistory.getDescription()).or(""));
                if (isDescriptionModified) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.getDescription().setText(spannableString);

                spannableString = new SpannableString(Optional.fromNullable(absenceHistory.getNotes()).or(""));
                if (isNotesModified) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.getNotes().setText(spannableString);
                // The notes view is hidden when the notes are empty or null.
                boolean hasNotes = spannableString.length() > 0;
                ViewUtils.setVisible(holder.getNotes(), hasNotes);

                spannableString = new SpannableString(Optional.fromNullable(absenceHistory.getUserName()).or(""));
                if (isUserNameModified) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.getUserName().setText(spannableString);

                spannableString = new SpannableString(formatMilis(absenceHistory.getStartDateAsEpoch()));
                if (isStartDateModified) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.getStartDate().setText(spannableString);

                spannableString = new SpannableString(formatMilis(absenceHistory.getFinishDateAsEpoch()));
                if (isFinishDateModified) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.getFinishDate().setText(spannableString);
                //endregion

                //region authorized data
                spannableString = new SpannableString(absenceHistory.isAuthorized() ? mAuthorized : mAuthorizedNot);
                if (isAuthorizedModified) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                spannableStringBuilder.append(spannableString);
                spannableStringBuilder.append(mGenericBy);

                spannableString = new SpannableString(
                        Optional.fromNullable(
                                absenceHistory.isAuthorized() ?
                                        absenceHistory.getIsAuthorizedLastUpdatedUserName()
                                        : absenceHistory.getIsNotAuthorizedLastUpdatedUserName())
                                .or(""));
                if (isAuthorizedUserModified) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                spannableStringBuilder.append(spannableString);
                spannableStringBuilder.append(" ");
                spannableStringBuilder.append(mPrepositionOn);
                spannableStringBuilder.append(" ");

                spannableString = new SpannableString(
                        mDTFormatter.format(
                                absenceHistory.isAuthorized() ?
                                        absenceHistory.getIsAuthorizedLastUpdatedDateAsEpoch() :
                                        absenceHistory.getIsNotAuthorizedLastUpdatedDateAsEpoch()));
                if (isAuthorizedDateModified) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                spannableStringBuilder.append(spannableString);
                holder.getAuthUserName().setTextColor(absenceHistory.isAuthorized() ? mColorsGreen : mColorsRed);
                holder.getAuthUserName().setText(spannableStringBuilder);
                spannableStringBuilder.clearSpans();
                spannableStringBuilder.clear();

                spannableString = new SpannableString(Optional.fromNullable(absenceHistory.getAuthorizationNotes()).or(""));
                if (isAuthorizedNotesModified) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.getAuthNotes().setText(spannableString);
                // The whole authorization notes wrapper hides when there are no notes.
                boolean hasAuthNotes = spannableString.length() > 0;
                ViewUtils.setVisible(holder.getAuthNotesWrapper(), hasAuthNotes);
                //endregion

                boolean more = mMoreSet.contains(absenceHistory.getUserAbsenceUsageHistoryId());
                // The expand and collapse buttons appear only when there are notes of either kind.
                // The panel shows whenever the row's id is in the set.
                ViewUtils.setVisible(holder.getLess(), more && (hasAuthNotes || hasNotes));
                ViewUtils.setVisible(holder.getMore(), !more && (hasAuthNotes || hasNotes));
                ViewUtils.setVisible(holder.getMorePanel(), more);

                holder.getLess().setOnClickListener(v -> {
                    // Removing the id and refreshing the list redraws the row collapsed. Nothing
                    // is refreshed if the id was already absent.
                    if (mMoreSet.remove(absenceHistory.getUserAbsenceUsageHistoryId())) {
                        notifyDataSetChanged();
                    }
                });

                holder.getMore().setOnClickListener(v -> {
                    if (mMoreSet.add(absenceHistory.getUserAbsenceUsageHistoryId())) {
                        notifyDataSetChanged();
                    }
                });

                // A download starts only when the holder shows a different user than before. The
                // -1 start value makes the first bind always download unless a user id is -1.
                if (holder.imageUserId != absenceHistory.getUserId()) {
                    if (holder.userImageTask != null) {
                        // Cancels the earlier download for this recycled holder without
                        // interrupting it.
                        holder.userImageTask.cancel(false);
                        holder.userImageTask = null;
                    }
                    holder.imageUserId = absenceHistory.getUserId();
                    // The supplier gives the task the holder's current user id when it asks for
                    // it, which may differ from the id the download started with.
                    holder.userImageTask = new DownloadUserImageTask(holder.itemView.getContext(),
                            holder.getImageUser(),
                            holder.imageUserId,
                            () -> holder.imageUserId,
                            true,
                            true);
                    holder.userImageTask.executeOnExecutor(mExecutor);
                }
            }
        }

        /**
         * Joins the short date and the short time with a comma, both in the default time zone.
         */
        private String formatMilis(long milis) {
            return mDFormatter.format(milis) + ", " + mTFormatter.format(milis);
        }

        public static class AbsencesHistoryHolder extends RecyclerView.ViewHolder {

            private final ImageView imageUser;
            private final TextView absenceIdView;
            private final TextView actionName;
            private final TextView absenceClass;
            private final TextView absenceType;
            private final TextView description;
            private final TextView notes;
            private final View notesWrapper;
            private final TextView userName;
            private final TextView startDate;
            private final TextView finishDate;
            private final TextView authUserName;
            private final TextView authNotes;
            private final View authNotesWrapper;
            private final View morePanel;
            private final View wrapper;
            private final View topSep;
            private final View botSep;
            private final View less;
            private final View more;
            /**
             * Set when the holder is created and not read anywhere in this adapter.
             */
            private int id = -1;
            /**
             * Id of the user whose photo this holder last requested. It starts at -1 before any
             * bind.
             */
            private int imageUserId = -1;
            /**
             * Download running for this holder, or null. It is kept so a rebind for another user
             * can cancel it.
             */
            private DownloadUserImageTask userImageTask = null;

            /**
             * Looks up every child view once at creation, so binding does not repeat the
             * findViewById calls.
             */
            public AbsencesHistoryHolder(View itemView) {
                super(itemView);
                imageUser = (ImageView) itemView.findViewById(R.id.view_absences_history_user_photo);
                absenceIdView = (TextView) itemView.findViewById(R.id.view_absences_history_absence_id);
                actionName = (TextView) itemView.findViewById(R.id.view_absences_history_action_name);
                absenceClass = (TextView) itemView.findViewById(R.id.view_absences_history_class);
                absenceType = (TextView) itemView.findViewById(R.id.view_absences_history_type);
                description = (TextView) itemView.findViewById(R.id.view_absences_history_description);
                notes = (TextView) itemView.findViewById(R.id.view_absences_history_notes);
                notesWrapper = itemView.findViewById(R.id.view_absences_history_notes_wrapper);
                userName = (TextView) itemView.findViewById(R.id.view_absences_history_username);
                startDate = (TextView) itemView.findViewById(R.id.view_absences_history_start_date);
                finishDate = (TextView) itemView.findViewById(R.id.view_absences_history_finish_date);
                authUserName = (TextView) itemView.findViewById(R.id.view_absences_history_auth_username);
                authNotes = (TextView) itemView.findViewById(R.id.view_absences_history_auth_notes);
                authNotesWrapper = itemView.findViewById(R.id.view_absences_history_auth_notes_wrapper);
                morePanel = itemView.findViewById(R.id.view_absences_history_more_panel);
                wrapper = itemView.findViewById(R.id.view_absences_history_wrapper);
                topSep = itemView.findViewById(R.id.view_absences_history_top_sep);
                botSep = itemView.findViewById(R.id.view_absences_history_bottom_sep);
                less = itemView.findViewById(R.id.view_absences_history_button_less);
                more = itemView.findViewById(R.id.view_absences_history_button_more);
            }

            public ImageView getImageUser() {
                return imageUser;
            }

            public TextView getAbsenceIdView() {
                return absenceIdView;
            }

            public TextView getActionName() {
                return actionName;
            }

            public TextView getAbsenceClass() {
                return absenceClass;
            }

            public TextView getAbsenceType() {
                return absenceType;
            }

            public TextView getDescription() {
                return description;
            }

            public TextView getNotes() {
                return notes;
            }

            public View getNotesWrapper() {
                return notesWrapper;
            }

            public TextView getUserName() {
                return userName;
            }

            public TextView getStartDate() {
                return startDate;
            }

            public TextView getFinishDate() {
                return finishDate;
            }

            public TextView getAuthUserName() {
                return authUserName;
            }

            public TextView getAuthNotes() {
                return authNotes;
            }

            public View getAuthNotesWrapper() {
                return authNotesWrapper;
            }

            public View getMorePanel() {
                return morePanel;
            }

            /**
             * The wrapper's background is cleared on every bind, so only the item's alternating
             * colour shows.
             */
            public View getWrapper() {
                return wrapper;
            }

            public View getBotSep() {
                return botSep;
            }

            public View getLess() {
                return less;
            }

            public View getMore() {
                return more;
            }
        }
    }
}
