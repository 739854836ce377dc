/*
 * Shows the suggested user states stored on the device in a list, with a header built from the
 * suggestion parameters passed in the launching Intent: the start state's text, color and image,
 * and the notes. From the list an admin can remove a row, open a day view for a row, or submit all
 * rows. A cursor loader feeds the rows into a nested RecyclerView adapter. The adapter binds each
 * row's user, dates, schedule, status and error, and loads the user's avatar on a background task.
 * Tapping a row passes through a listener getter to a popup menu, which the activity handles.
 * Submitting asks for confirmation first, then runs a background task that re-reads every stored
 * row, sends a start event and a finish event for each, deletes the rows whose two events were
 * both accepted, and finishes with RESULT_OK only when every row was sent.
 */
package com.pelronix.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.primitives.Ints;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.dal.UserState;
import com.dornevan.managers.ImageManager;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.DateTimeUtils;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.web.QuatenusWSUtils;
import com.pelronix.QuatenusMyCheckPoint;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.UserStateSuggested;
import com.pelronix.dal.UserStateSuggestedParams;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.database.provider.helper.UsersStatesSuggestedHelper;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.utils.CheckpointTrackerEventSender;
import com.pelronix.utils.DeviceUtils;
import com.pelronix.view.adapter.RecyclerViewCursorAdapter;
import com.bravaren.widget.QToast;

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

public class SuggestedStatesManagementActivity extends MyCheckPointBaseActivity
        implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    /**
     * Id of the only cursor loader. It is used for init, restart and destroy, and onCreateLoader
     * and onLoadFinished act only on this id.
     */
    private static final int LOADER_SUGGESTED_STATES = 1;

    /**
     * Admin user taken from the launching Intent. Its company id goes into every submitted event,
     * and it is passed on to the day view.
     */
    private QuatenusCheckPointUser mAdminUser;

    private TextView mParamDescriptionTV;
    private TextView mParamNotesTV;
    private ImageView mParamStateIV;

    /**
     * Created in initActivity and null before that, which is why the loader callbacks check it
     * before swapping cursors.
     */
    private SuggestedStatesCursorAdapter mAdapter;

    /**
     * Suggestion parameters from the Intent. The start state type fills the header views, the
     * notes go into each event, and the offsets and configuration id are saved as preferences
     * after a full submit.
     */
    private UserStateSuggestedParams mSuggestedParams;

    @Override
    public boolean showWaitDialog() {
        return false;
    }

    @Override
    public void updateResultsInUi() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_states_suggested_management;
    }

    @Override
    public String getEntityDescription() {
        return "";
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {

        // Both extras are required. Without either one the activity finishes and returns before
        // updateView, which dereferences mSuggestedParams.
        mAdminUser = this.getIntent().getParcelableExtra("QuatenusCheckPointUser.admin");
        mSuggestedParams = this.getIntent().getParcelableExtra("UserStateSuggestedParams.PARCEL");
        if (mAdminUser == null || mSuggestedParams == null) {
            this.finish();
            return;
        }

        initView();
        updateView();

        this.setTitle(R.string.action_states_suggested_management);

        // Rows are keyed by the "_id" column and the adapter turns on stable ids, so RecyclerView
        // keeps item identity across cursor swaps.
        mAdapter = new SuggestedStatesCursorAdapter(this, "_id", mSuggestedParams, new UserStateItemClickListenerGetter(this));
        // Auto-measure is switched off for this layout manager, so RecyclerView does not lay out
        // its children while measuring itself.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean isAutoMeasureEnabled() {
                return false;
            }
        };

        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_states_suggested_management_recyclerview);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);

        // initLoader reuses an existing loader with this id, for example after a configuration
        // change, and otherwise calls onCreateLoader. Results arrive in onLoadFinished.
        this.getSupportLoaderManager().initLoader(LOADER_SUGGESTED_STATES, new Bundle(), this);
    }

    @Override
    public String updateActionBarNameClock() {
        return getTitle().toString();
    }

    private void restartLoader(Bundle args) {

        // A null bundle becomes an empty one. onCreateLoader never reads the bundle and builds the
        // same loader for any args.
        Bundle mArgs = args == null ? new Bundle() : args;

        this.getSupportLoaderManager().restartLoader(LOADER_SUGGESTED_STATES, mArgs, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Any id other than LOADER_SUGGESTED_STATES returns null.
        Loader<Cursor> loader = null;

        switch (id) {
            case LOADER_SUGGESTED_STATES: {
                loader = UsersStatesSuggestedHelper.getAllCursorLoader();
                break;
            }
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        switch (loader.getId()) {
            case LOADER_SUGGESTED_STATES: {

                // A null cursor leaves the current one in place. Clearing the list is done only in
                // onLoaderReset, through removeCursor.
                if (mAdapter != null && cursor != null) {

                    Cursor old = mAdapter.swapCursor(cursor);

                    // The cursor that was replaced is closed off the main thread. This is skipped
                    // if it is already closed or is the same object that was just swapped in, so a
                    // cursor still in use is not closed.
                    if (old != null && !old.isClosed() && cursor != old) {
                        DatabaseUtils.closeAsync(old);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        // Drops the adapter's cursor when the loader's data is reset, so binds stop reading from
        // it.
        removeCursor();
    }

    @Override
    public void onDestroy() {
        // The loader is destroyed before the base class's onDestroy runs.
        getSupportLoaderManager().destroyLoader(LOADER_SUGGESTED_STATES);

        super.onDestroy();
    }

    public void removeCursor() {

        if (mAdapter != null) {
            // Swapping in null empties the list. The adapter's column map keeps its last value,
            // because it is rebuilt only for an open cursor.
            Cursor old = mAdapter.swapCursor(null);
            if (old != null && !old.isClosed()) {
                DatabaseUtils.closeAsync(old);
            }
        }
    }

    /**
     * The millis argument is not read. The title is always the fixed management string.
     */
    public void setTitle(long millis) {

        setTitle(getString(R.string.action_states_suggested_management));
    }

    private void initView() {

        mParamDescriptionTV = (TextView) findViewById(R.id.activity_states_suggested_management_param_description);
        mParamNotesTV = (TextView) findViewById(R.id.activity_states_suggested_management_param_notes);
        mParamStateIV = (ImageView) findViewById(R.id.activity_states_suggested_management_param_image);
    }

    private void updateView() {

        // The header shows the suggested start state's action text and the notes. The image gets
        // the state's color as its background, with the state's photo drawn over it.
        mParamDescriptionTV.setText(mSuggestedParams.getStartStateType().getStateAction());
        mParamNotesTV.setText(mSuggestedParams.getNotes());

        ViewCompat.setBackground(mParamStateIV, new ColorDrawable(mSuggestedParams.getStartStateType().getStateColorInt()));
        mParamStateIV.setImageDrawable(UserState.getPhotoDrawable(getApplicationContext(),
                mSuggestedParams.getStartStateType().getCompanyId(), mSuggestedParams.getStartStateType().getUserStateConfigurationId()));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.activity_states_suggested_management_button_back: {
                onBackPressed();
                break;
            }
            case R.id.activity_states_suggested_management_button_submit: {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The title is a plural resource chosen by the number of rows now in the adapter,
                // and the same count is its format argument. For example, 3 rows picks the plural
                // form and shows 3.
                builder.setTitle(getResources().getQuantityString(R.plurals.message_state_submit, mAdapter.getItemCount(), mAdapter.getItemCount()));
                builder.setPositiveButton(R.string.dlg_btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button starts the task. Cancel leaves every row
                        // untouched.
                        new StatesSubmitAsyncTask(SuggestedStatesManagementActivity.this).execute();
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
                break;
            }
        }
    }

    private void terminate() {
        // Reports RESULT_OK to the caller. It is called only from the submit task, after every row
        // was sent.
        this.setResult(RESULT_OK);
        finish();
    }

    // region onItemClick
    private void onUserStateClick(View view, UserStateSuggested userState) {

        // Each tap builds a new popup bound to the tapped row's state, so the menu handler knows
        // which row to act on.
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.inflate(R.menu.view_states_suggested);
        popupMenu.setOnMenuItemClickListener(new OnItemPopupMenuItemClickListener(this, userState));
        popupMenu.show();
    }

    private class OnItemPopupMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        private final SuggestedStatesManagementActivity mActivity;
        private final UserStateSuggested mState;

        private OnItemPopupMenuItemClickListener(SuggestedStatesManagementActivity activity, UserStateSuggested state) {
            this.mActivity = activity;
            this.mState = state;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Hands off to the activity, so all menu handling stays in onItemPopupMenuItemClick.
            return mActivity.onItemPopupMenuItemClick(item, mState);
        }
    }

    public boolean onItemPopupMenuItemClick(MenuItem item, UserStateSuggested state) {

        switch (item.getItemId()) {

            case R.id.action_remove: {

                // The row is deleted through the helper. The adapter is not changed directly here.
                UsersStatesSuggestedHelper.delete(state, 0);

                break;
            }
            case R.id.action_details_day: {
                showDetailsDay(state);
                break;
            }
        }

        // Returns false for every item, handled ones included.
        return false;
    }

    private boolean onUserStateLongClick(UserStateSuggested userState) {

        // Reports long clicks as consumed. UserStateItemClickListenerGetter returns null for long
        // clicks, so rows get no long-click listener from it.
        return true;
    }
    // endregion

    private void showDetailsDay(UserStateSuggested userState) {
        final Intent intent = new Intent(this, WorkMapSingleDayActivity.class);
        final Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

        // The day view gets a window from local midnight of the state's start day to 23:59:59 of
        // its finish day. For example, a state from 22:00 on day D to 06:00 on day D+1 gives D
        // 00:00:00 to D+1 23:59:59 in the default time zone.
        calendar.setTimeInMillis(userState.getStartEpochMs());

        // first moment
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        intent.putExtra("WorkMapSingleDayActivity.epochStart", calendar.getTimeInMillis());

        // Milliseconds are set to zero, so the window ends at the start of the finish day's last
        // second, not at its last millisecond.
        calendar.setTimeInMillis(userState.getFinishEpochMs());

        // last moment
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        intent.putExtra("WorkMapSingleDayActivity.epochFinish", calendar.getTimeInMillis());

        // The row's user is looked up by id for the day view, the admin user is passed along, and
        // the day view opens read-only.
        intent.putExtra("QuatenusCheckPointUser", UserHelper.getUser(userState.getUserId()));
        intent.putExtra("QuatenusCheckPointUser.admin", mAdminUser);
        intent.putExtra("WorkMapSingleDayActivity.PARCEL_READ_ONLY", true);

        startActivity(intent);
    }

    /**
     * Adapter that reads each cursor row into a UserStateSuggested and binds it. One Calendar and
     * two formatters are shared by every bind, so binding has to stay on a single thread.
     */
    private static class SuggestedStatesCursorAdapter extends RecyclerViewCursorAdapter<SuggestedStatesCursorAdapter.StatesSuggestedHolder> {

        private final UserStateSuggestedParams mParams;

        private final LayoutInflater mLayoutInflater;
        /**
         * Two row background colors, alternated by position % 2.
         */
        private final int[] mBackColors;
        /**
         * Used as the status area background only when a row has neither status date. The drawable
         * is picked by position % 2.
         */
        private final int[] mBackStripes;
        private final Context mContext;

        private OnClickListenerGetter mOnClickListenerGetter;
        /**
         * Maps each column name to its index. It is rebuilt on every swap to an open cursor and
         * passed to the helper when reading a row.
         */
        private Map<String, Integer> mColumns;

        private final DateFormat mTFormatter;
        private final DateFormat mDFormatter;
        /**
         * Scratch calendar, cleared at construction. onBindViewHolderSchedule resets and moves it,
         * and onBindViewHolderStatus passes it to DateTimeUtils.isSameDay.
         */
        private final Calendar mCalendar;

        public SuggestedStatesCursorAdapter(Context context, String idColumnName, UserStateSuggestedParams params, OnClickListenerGetter onClickListenerGetter) {
            super(idColumnName);

            this.mContext = context;
            this.mLayoutInflater = LayoutInflater.from(context);
            this.mParams = params;
            this.mOnClickListenerGetter = onClickListenerGetter;
            this.mColumns = new HashMap<>();

            // Stable ids are turned on; the id column name was given to the base adapter in the
            // constructor.
            this.setHasStableIds(true);

            // Short time and short date formats in the device's locale and time zone. formatMilis
            // joins the two.
            this.mTFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
            this.mTFormatter.setTimeZone(TimeZone.getDefault());
            this.mDFormatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
            this.mDFormatter.setTimeZone(TimeZone.getDefault());

            // color array
            mBackColors = new int[]{
                    context.getResources().getColor(R.color.background_default),
                    context.getResources().getColor(R.color.background_default_material),
            };

            // lineas en los días que no tienen registros
            mBackStripes = new int[]{
                    R.drawable.stripesdisabledrepeat_transparent,
                    R.drawable.stripesdisabledrepeat_transparent_rotated,
            };

            mCalendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
            mCalendar.clear();
        }

        public Context getContext() {
            return mContext;
        }

        @Override
        public Cursor swapCursor(Cursor cursor) {

            // The column map is rebuilt only for an open cursor. A null or closed cursor keeps the
            // previous map and is still handed to the base adapter.
            if (cursor != null && !cursor.isClosed()) {

                mColumns = UsersStatesSuggestedHelper.getColumns(cursor);
            }

            return super.swapCursor(cursor);
        }

        @Override
        public StatesSuggestedHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            final View view = mLayoutInflater.inflate(R.layout.view_users_states_suggested, parent, false);

            final SuggestedStatesCursorAdapter.StatesSuggestedHolder holder = new SuggestedStatesCursorAdapter.StatesSuggestedHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(StatesSuggestedHolder holder, int position) {

            // Backgrounds are reset before the cursor checks, so a recycled view does not keep the
            // previous row's background or wrapper, even when this position cannot be read.
            ViewCompat.setBackground(holder.itemView, new ColorDrawable(mBackColors[position % 2]));
            ViewCompat.setBackground(holder.wrapper, null);

            final Cursor cursor = getCursor();

            // Binding is skipped when the cursor is null or closed, or cannot move to the
            // position.
            if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position)) {

                final UserStateSuggested userState = UsersStatesSuggestedHelper.getCurrentFromCursor(cursor, mColumns);

                if (userState != null) {

                    // The schedule step sets the shared mCalendar before the status step passes it
                    // to isSameDay, so these two calls keep this order.
                    onBindViewHolderState(holder, userState, position);
                    onBindViewHolderSchedule(holder, userState, position);
                    onBindViewHolderStatus(holder, userState, position);

                    // The getter supplies new listeners on every bind, so each listener holds this
                    // row's state. A null long-click listener removes any listener set earlier.
                    holder.clickable.setOnClickListener(mOnClickListenerGetter.getOnClickListener(userState));
                    holder.clickable.setOnLongClickListener(mOnClickListenerGetter.getOnLongClickListener(userState));
                }
            }
        }

        public void onBindViewHolderState(StatesSuggestedHolder holder, UserStateSuggested userState, int position) {
            // When the holder now shows a different user, the old avatar is cleared and any fetch
            // still running for the old user is cancelled.
            if (userState.getUserId() != holder.userId) {
                holder.image.setImageDrawable(null);

                if (holder.task != null) {
                    holder.task.cancel(true);
                    holder.task = null;
                }
            }

            // holder.userId starts at -1, so the first bind always counts as a change of user.
            holder.userId = userState.getUserId();

            // A fetch starts only when none is running. A rebind of the same user during a fetch
            // reuses that fetch, and once it finishes the task is null again, so the next bind
            // fetches again.
            if (holder.task == null) {
                holder.task = new FetchDrawableAsyncTask(holder.userId, holder);
                holder.task.execute();
            }

            holder.userName.setText(userState.getUserName());
            holder.startDate.setText(formatMilis(userState.getStartEpochMs()));
            holder.finishDate.setText(formatMilis(userState.getFinishEpochMs()));

            // A null or empty error hides the whole error area. Otherwise the text is shown and
            // its wrapper made visible.
            if (userState.getError() == null || userState.getError().length() <= 0) {

                holder.error.setText(null);
                holder.errorWrapper.setVisibility(View.GONE);
            } else {

                holder.error.setText(userState.getError());
                holder.errorWrapper.setVisibility(View.VISIBLE);
            }
        }

        public void onBindViewHolderStatus(StatesSuggestedHolder holder, UserStateSuggested userState, int position) {

            // When both work dates fall on the same day, status start and finish show only the
            // time; otherwise they show date and time.
            boolean sameDay = DateTimeUtils.isSameDay(mCalendar, TimeZone.getDefault(), userState.getStatus().getFirstWorkDateEpochMillis(), userState.getStatus().getLastWorkDateEpochMillis());

            // A zero epoch marks a missing status date. The millis getters are formatted only when
            // their epoch is not zero.
            boolean statusStartDateValid = userState.getStatus().getFirstWorkDateEpoch() != 0;
            boolean statusFinishDateValid = userState.getStatus().getLastWorkDateEpoch() != 0;

            // The striped background is used only when both dates are missing. Otherwise
            // background resource 0 removes it.
            if (!statusStartDateValid && !statusFinishDateValid) {

                holder.statusWrapper.setBackgroundResource(mBackStripes[position % 2]);
            } else {
                holder.statusWrapper.setBackgroundResource(0);
            }

            if (statusStartDateValid) {

                if (sameDay) {

                    holder.statusStartDate.setText(mTFormatter.format(userState.getStatus().getFirstWorkDateEpochMillis()));
                } else {

                    holder.statusStartDate.setText(formatMilis(userState.getStatus().getFirstWorkDateEpochMillis()));
                }
                holder.statusStartDateWrapper.setVisibility(View.VISIBLE);
            } else {

                // INVISIBLE rather than GONE keeps the view's space, so columns stay lined up
                // across rows.
                holder.statusStartDateWrapper.setVisibility(View.INVISIBLE);
                holder.statusStartDate.setText("");
            }

            if (statusFinishDateValid) {

                if (sameDay) {

                    holder.statusFinishDate.setText(mTFormatter.format(userState.getStatus().getLastWorkDateEpochMillis()));
                } else {

                    holder.statusFinishDate.setText(formatMilis(userState.getStatus().getLastWorkDateEpochMillis()));
                }
                holder.statusFinishDateWrapper.setVisibility(View.VISIBLE);
            } else {

                holder.statusFinishDateWrapper.setVisibility(View.INVISIBLE);
                holder.statusFinishDate.setText("");
            }
        }

        public void onBindViewHolderSchedule(StatesSuggestedHolder holder, UserStateSuggested userState, int position) {

            // mCalendar is shared by every bind. It is reset here from the state's start epoch,
            // and its hour, minute, second and millisecond are cleared, before any offset is added.
            mCalendar.setTimeInMillis(userState.getStartEpochMs());
            clearTime(mCalendar);

            boolean sameDay = true;

            // sameDay starts true and is recomputed only when both offsets are positive, on a
            // clone so mCalendar stays at midnight. The finish offset is added on top of the start
            // time. Start 28800 s and finish 32400 s give 08:00 and 17:00 on one day, shown as
            // times only. Start 72000 s and finish 36000 s give 20:00 and 06:00 the next day,
            // shown as date and time.
            if (userState.getSelectedSchedule() != null && userState.getSelectedSchedule().getStartTimeOffsetSeconds() > 0 && userState.getSelectedSchedule().getFinishTimeOffsetSeconds() > 0) {
                Calendar calendar = (Calendar) mCalendar.clone();

                // Offsets are cast to int seconds before being added.
                calendar.add(Calendar.SECOND, (int) userState.getSelectedSchedule().getStartTimeOffsetSeconds());
                long startMillis = calendar.getTimeInMillis();

                calendar.add(Calendar.SECOND, (int) userState.getSelectedSchedule().getFinishTimeOffsetSeconds());
                long finishMillis = calendar.getTimeInMillis();

                sameDay = DateTimeUtils.isSameDay(mCalendar, TimeZone.getDefault(), startMillis, finishMillis);
            }

            if (userState.getSelectedSchedule() != null && userState.getSelectedSchedule().getStartTimeOffsetSeconds() > 0) {

                // mCalendar moves from midnight to the schedule start and stays there. The finish
                // below is therefore start plus finish offset, or midnight plus finish offset when
                // the start offset is not positive.
                mCalendar.add(Calendar.SECOND, (int) userState.getSelectedSchedule().getStartTimeOffsetSeconds());
                long millis = mCalendar.getTimeInMillis();

                String format;

                if (sameDay) {

                    format = mTFormatter.format(millis);
                } else {

                    format = formatMilis(millis);
                }

                holder.scheduleStartDate.setText(format);
                holder.scheduleStartDateWrapper.setVisibility(View.VISIBLE);
            } else {

                holder.scheduleStartDateWrapper.setVisibility(View.INVISIBLE);
                holder.scheduleStartDate.setText("");
            }

            if (userState.getSelectedSchedule() != null && userState.getSelectedSchedule().getFinishTimeOffsetSeconds() > 0) {

                mCalendar.add(Calendar.SECOND, (int) userState.getSelectedSchedule().getFinishTimeOffsetSeconds());
                long millis = mCalendar.getTimeInMillis();
                // Cleared after reading so the next use starts from a blank calendar. When the
                // finish offset is not positive, this clear does not happen.
                mCalendar.clear();

                String format;

                if (sameDay) {

                    format = mTFormatter.format(millis);
                } else {

                    format = formatMilis(millis);
                }

                holder.scheduleFinishDate.setText(format);
                holder.scheduleFinishDateWrapper.setVisibility(View.VISIBLE);
            } else {

                holder.scheduleFinishDateWrapper.setVisibility(View.INVISIBLE);
                holder.scheduleFinishDate.setText("");
            }
        }

        private String formatTolerance(int tolerance) {
            // Splits a count of minutes. 135 gives hh = 2, mm = 15 and "(2h15m)"; 45 gives hh = 0
            // and "(45m)".
            int mm = tolerance % 60;
            int hh = tolerance / 60;
            String text = hh > 0 ? "(" + hh + "h" : "(";
            text += String.format("%02d", mm) + "m";
            text += ")";
            return text;
        }

        private String formatMilis(long millis) {
            // Short date and short time, joined by ", ", both in the default time zone.
            return mDFormatter.format(millis) + ", " + mTFormatter.format(millis);
        }

        /**
         * Changes the given calendar in place and returns the same instance.
         */
        private Calendar clearTime(Calendar calendar) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            return calendar;
        }

        public static class StatesSuggestedHolder extends RecyclerView.ViewHolder {

            /**
             * Avatar fetch now running for this holder, or null when none is. The task clears it
             * when it finishes or is cancelled.
             */
            private FetchDrawableAsyncTask task;

            private long id = -1;
            /**
             * User whose avatar this holder shows. It is -1 until the first bind, and the fetch
             * task compares it before setting its result.
             */
            private long userId = -1;

            private final ImageView image;
            private final TextView userName;
            private final TextView startDate;
            private final TextView finishDate;
            private final TextView scheduleStartDate;
            private final View scheduleStartDateWrapper;
            private final TextView scheduleFinishDate;
            private final View scheduleFinishDateWrapper;
            private final View statusWrapper;
            private final TextView statusStartDate;
            private final View statusStartDateWrapper;
            private final TextView statusFinishDate;
            private final View statusFinishDateWrapper;
            private final TextView error;
            private final View errorWrapper;
            private final View clickable;
            private final View wrapper;

            public StatesSuggestedHolder(View view) {
                super(view);

                image = (ImageView) view.findViewById(R.id.view_users_states_suggested_imageview);
                userName = (TextView) view.findViewById(R.id.view_users_states_suggested_username);
                startDate = (TextView) view.findViewById(R.id.view_users_states_suggested_start_date);
                finishDate = (TextView) view.findViewById(R.id.view_users_states_suggested_finish_date);

                scheduleStartDate = (TextView) view.findViewById(R.id.view_users_states_suggested_schedule_start_date);
                scheduleStartDateWrapper = view.findViewById(R.id.view_users_states_suggested_schedule_start_date_wrapper);
                scheduleFinishDate = (TextView) view.findViewById(R.id.view_users_states_suggested_schedule_finish_date);
                scheduleFinishDateWrapper = view.findViewById(R.id.view_users_states_suggested_schedule_finish_date_wrapper);

                statusWrapper = view.findViewById(R.id.view_users_states_suggested_status_wrapper);
                statusStartDate = (TextView) view.findViewById(R.id.view_users_states_suggested_status_start_date);
                statusStartDateWrapper = view.findViewById(R.id.view_users_states_suggested_status_start_date_wrapper);
                statusFinishDate = (TextView) view.findViewById(R.id.view_users_states_suggested_status_finish_date);
                statusFinishDateWrapper = view.findViewById(R.id.view_users_states_suggested_status_finish_date_wrapper);

                error = (TextView) view.findViewById(R.id.view_users_states_suggested_error);
                errorWrapper = view.findViewById(R.id.view_users_states_suggested_error_wrapper);
                clickable = view.findViewById(R.id.view_users_states_suggested_clickable);
                wrapper = view.findViewById(R.id.view_users_states_suggested_wrapper);
            }
        }

        /**
         * Loads a user's avatar off the main thread, crops it to a centered square and rounds it
         * into a circle. It writes to the holder only if the holder still shows that user.
         */
        private static class FetchDrawableAsyncTask extends AsyncTask<Void, Void, Drawable> {

            private StatesSuggestedHolder mHolder;

            private final long mUserId;

            FetchDrawableAsyncTask(long userId, StatesSuggestedHolder holder) {
                this.mUserId = userId;
                mHolder = holder;
            }

            @Override
            protected Drawable doInBackground(Void... params) {

                // The ImageManager comes from ServiceFactory with the holder view's context. The
                // image is looked up by user id with target USER, and the default_user drawable is
                // used when none is found.
                final ImageManager imageManager = ServiceFactory.getInstance().getService(ImageManager.class, mHolder.itemView.getContext());
                Drawable drawable = imageManager.getImage(0, (int) mUserId, ImageTargetType.USER, false);

                if (drawable == null) {
                    drawable = ContextCompat.getDrawable(mHolder.itemView.getContext(), R.drawable.default_user);
                }

                Bitmap bitmap = ImageUtils.drawableToBitmap(drawable);

                // crop to a centered square
                if (drawable.getIntrinsicWidth() != drawable.getIntrinsicHeight()) {

                    int xx = 0;
                    int yy = 0;

                    // The crop offset comes from the longer side. A 200x100 drawable gives xx = 50
                    // and yy = 0, and for a bitmap of that size a 100x100 crop starting at x = 50.
                    if (drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight()) {
                        xx = (drawable.getIntrinsicWidth() - drawable.getIntrinsicHeight()) / 2;
                    } else {
                        yy = (drawable.getIntrinsicHeight() - drawable.getIntrinsicWidth()) / 2;
                    }

                    bitmap = Bitmap.createBitmap(bitmap, xx, yy, bitmap.getWidth() - (xx * 2), bitmap.getHeight() - (yy * 2));
                }

                RoundedBitmapDrawable drawable2 = RoundedBitmapDrawableFactory.create(QuatenusMyCheckPoint.getInstance().getResources(), bitmap);
                drawable2.setAntiAlias(true);
                // A corner radius of half the larger side turns the square bitmap into a circle.
                drawable2.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 2F);

                return drawable2;
            }

            @Override
            protected void onPostExecute(Drawable drawable) {

                // The image is set only if the holder was not rebound to another user in the
                // meantime. The task reference is cleared in both cases, so a later bind can start
                // a new fetch.
                if (drawable != null && mHolder.userId == mUserId) {
                    mHolder.image.setImageDrawable(drawable);
                }

                mHolder.task = null;
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();

                // Clears the reference only if the holder still points at this task, so a newer
                // fetch is not dropped.
                if (mHolder.task == this) {
                    mHolder.task = null;
                }
            }
        }

        /**
         * Lets the activity supply per-row listeners without the static adapter holding a
         * reference to it.
         */
        public interface OnClickListenerGetter {
            View.OnClickListener getOnClickListener(UserStateSuggested userState);

            View.OnLongClickListener getOnLongClickListener(UserStateSuggested userState);
        }
    }

    private class UserStateItemClickListenerGetter implements SuggestedStatesCursorAdapter.OnClickListenerGetter {
        private final SuggestedStatesManagementActivity mActivity;

        private UserStateItemClickListenerGetter(SuggestedStatesManagementActivity activity) {
            this.mActivity = activity;
        }

        @Override
        public View.OnClickListener getOnClickListener(UserStateSuggested userState) {
            return new ClickListener(mActivity, userState);
        }

        @Override
        public View.OnLongClickListener getOnLongClickListener(UserStateSuggested userState) {
            // Returning null means rows get no long-click listener.
            return null;
        }

        private class ClickListener implements View.OnClickListener, View.OnLongClickListener {
            private final SuggestedStatesManagementActivity mActivity;
            private final UserStateSuggested mUserState;

            private ClickListener(SuggestedStatesManagementActivity activity, UserStateSuggested userState) {
                this.mActivity = activity;
                this.mUserState = userState;
            }

            @Override
            public void onClick(View v) {
                mActivity.onUserStateClick(v, mUserState);
            }

            @Override
            public boolean onLongClick(View v) {
                return mActivity.onUserStateLongClick(mUserState);
            }
        }
    }

    /**
     * Sends every stored suggestion to the server as a start event and a finish event, shows
     * progress in a modal dialog, and returns the counts of rows submitted and rows read.
     */
    private class StatesSubmitAsyncTask extends AsyncTask<Void, Integer, Pair<Integer, Integer>>
            implements QuatenusWSUtils.onWebServiceResult {

        private final ProgressDialog mProgressDialog;
        private final SuggestedStatesManagementActivity mActivity;

        /**
         * Set by onError and shown after the run. hasIssueToInform and getIssueToInform read it,
         * and clearListener resets it.
         */
        private String mError;

        public StatesSubmitAsyncTask(SuggestedStatesManagementActivity activity) {
            this.mActivity = activity;
            this.mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setTitle(R.string.processing);
            mProgressDialog.setMessage(getResources().getString(R.string.wait_please));
            // The dialog cannot be cancelled and is horizontal and determinate. Its max comes from
            // the row count and its progress from the number of rows fully sent.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // values[0]: 0 = progress, 1 = max
            if (values != null && values.length == 2) {

                // 0 sets the progress and 1 sets the max. Arrays of any other length are ignored.
                switch (values[0]) {
                    case 0: {
                        mProgressDialog.setProgress(values[1]);
                        break;
                    }
                    case 1: {
                        mProgressDialog.setMax(values[1]);
                    }
                }
            }
        }

        @Override
        protected Pair doInBackground(Void... params) {

            final CheckpointTrackerEventSender eventSender = new CheckpointTrackerEventSender(mActivity.getApplicationContext());
            final Set<Integer> ids = new HashSet<>();
            // Rows are read fresh from the helper, not from the adapter's cursor, so every stored
            // row is submitted whatever the list shows.
            final Cursor cursor = UsersStatesSuggestedHelper.getAllCursor();
            final int msgsCount = cursor.getCount();

            // The max is published before any send, so the bar starts at 0 of the row count.
            publishProgress(1, msgsCount);

            final String appDesc = DeviceUtils.getAppDescription(mActivity.getApplicationContext());
            final String notes = mActivity.mSuggestedParams.getNotes();

            long start;
            long finish;
            String[] data;

            if (cursor != null) {

                try {

                    if (cursor.moveToFirst()) {

                        Map<String, Integer> columns = UsersStatesSuggestedHelper.getColumns(cursor);

                        do {

                            UserStateSuggested userState = UsersStatesSuggestedHelper.getCurrentFromCursor(cursor, columns);

                            // Each row sends two events: first the start, with its start
                            // configuration id, raw event number and epoch, then the finish with
                            // its own values.
                            data = getData(userState, userState.getStartStateConfId(), mActivity.mAdminUser.getCompanyId(), notes, appDesc);
                            start = eventSender.sendEvent(userState.getStartRawEventNumber(), data, true, 0, userState.getStartEpochMs());

                            data = getData(userState, userState.getFinishStateConfId(), mActivity.mAdminUser.getCompanyId(), notes, appDesc);
                            finish = eventSender.sendEvent(userState.getFinishRawEventNumber(), data, true, 0, userState.getFinishEpochMs());

                            // A negative result from either send skips the row. It is not counted
                            // and not deleted, so it stays stored for a later submit.
                            if (start < 0 || start == -2L
                                    || finish < 0 || finish == -2L) {
                                continue;
                            }

                            ids.add(userState.getId());

                            // Progress counts only rows sent in full. For example, 5 rows with 1
                            // failure end at 4 of 5.
                            publishProgress(0, ids.size());

                        } while (cursor.moveToNext());
                    }

                } finally {

                    // Closed in finally, so the cursor is released even if a send throws.
                    cursor.close();
                }
            }

            // Only rows sent in full are deleted, all in one call after the loop.
            UsersStatesSuggestedHelper.delete(Ints.toArray(ids), 0);

            // first is the number of rows submitted and second the number read. onPostExecute
            // compares the two.
            return new Pair(ids.size(), msgsCount);
        }

        private String[] getData(UserStateSuggested userState, int stateConfId, int companyId, String notes, String appDesc) {
            List<String> props = new ArrayList<>();

            // Each property is a "key=value" string. The keys and the fixed value 5 for d1 are
            // sent exactly as written.
            props.add(String.format("%s=%s", "u", String.valueOf(userState.getUserId())));
            props.add(String.format("%s=%s", "n1", String.valueOf(userState.getCompanyId())));
            props.add(String.format("%s=%s", "n2", String.valueOf(stateConfId)));
            props.add(String.format("%s=%s", "n3", String.valueOf(companyId)));
            props.add(String.format("%s=%s", "d1", String.valueOf(5)));
            // s1 is left out when the notes are null or empty. s2 always carries the app
            // description.
            if (notes != null && !notes.isEmpty()) {
                props.add(String.format("%s=%s", "s1", notes));
            }
            props.add(String.format("%s=%s", "s2", appDesc));

            return props.toArray(new String[props.size()]);
        }

        @Override
        protected void onPostExecute(Pair<Integer, Integer> result) {
            super.onPostExecute(result);

            dismissDialog();

            final Integer submitCount = result.first;
            final Integer readCount = result.second;

            // An error reported through onError is shown in a message box, whatever the number of
            // rows sent.
            if (mError != null && mError.length() > 0) {

                MessageBox.msgBoxOk(mActivity, mActivity.getString(R.string.quatenus) , mError, mActivity.getString(R.string.ok), null);
            }

            if (submitCount > 0) {
                // The plural is chosen by readCount, and the submitted and read counts are the
                // format arguments, for example 3 and 4.
                QToast.makeQText(mActivity, mActivity.getResources().getQuantityString(R.plurals.message_state_submit_success, readCount, submitCount, readCount), Toast.LENGTH_SHORT).show();

                // intValue is compared because == on two Integer objects compares references. Only
                // when every row was sent are the parameters saved and the activity closed. After
                // a partial submit it stays open.
                if (submitCount.intValue() == readCount.intValue()) {

                    // The start offset, end offset and start state configuration id are stored as
                    // preferences, then saved asynchronously.
                    CPAppPreferences.get().setSuggestingStateStartTimeOffsetMs(mActivity.mSuggestedParams.getStartTimeOffsetMillis());
                    CPAppPreferences.get().setSuggestingStateEndTimeOffsetMs(mActivity.mSuggestedParams.getFinishTimeOffsetMillis());
                    CPAppPreferences.get().setSuggestingStateLastStateConfigurationId(mActivity.mSuggestedParams.getStartStateType().getUserStateConfigurationId());
                    CPAppPreferences.get().saveAsync();

                    mActivity.terminate();
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            // Dismisses the dialog only. Results and rows are left as they are.
            dismissDialog();
        }

        private void dismissDialog() {
            // Checked so dismiss is called only on a dialog that is showing.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }

        @Override
        public void onError(String message) {

            mError = message;
        }

        @Override
        public void informSecurityIssue(String details) {
            // do nothing
        }

        @Override
        public void secureConnectStarted() {
            // do nothing
        }

        @Override
        public void secureConnectFinished() {
            // do nothing
        }

        @Override
        public void onInformationReport(String message) {
            // do nothing
        }

        @Override
        public void onFinish(boolean error, String errorMessage) {
            // do nothing
        }

        @Override
        public boolean hasIssueToInform() {
            // Reports an issue only when a non-empty error message was recorded.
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
    }
}
