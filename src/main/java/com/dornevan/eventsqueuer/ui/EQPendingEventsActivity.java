/*
 * Lists queued events and lets the user select some or all of them and clear their errors. A
 * cursor of all events is swapped into PendingEventsAdapter on resume and again whenever the event
 * content URI reports a change, and the toolbar title shows the count of events not yet sent.
 * Tapping a row toggles its row id in a selection set held by the activity; the first tap starts
 * an action mode that uses the activity as its callback, and emptying the set ends it. The clean
 * action runs RestoreEventsTask in the background behind a progress dialog, and finishing the
 * action mode afterwards clears the selection.
 */
package com.dornevan.eventsqueuer.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.activity.QuatenusRootActivity;
import com.pelronix.view.adapter.RecyclerViewCursorAdapter;
import com.dornevan.dal.EventType;
import com.dornevan.dal.EventTypes;
import com.dornevan.eventsqueuer.R;
import com.dornevan.eventsqueuer.database.DBConstants;
import com.dornevan.eventsqueuer.database.contract.EQEvent;
import com.dornevan.eventsqueuer.database.helper.EQEventHelper;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class EQPendingEventsActivity extends QuatenusRootActivity implements EventTypes.EventTypesObserver, ActionMode.Callback {

    private PendingEventsAdapter mAdapter;
    /**
     * Created with the activity, so the same instance is registered in onResume and unregistered
     * in onPause.
     */
    private final DataContentObserver mEventsObserver = new DataContentObserver(this);
    /**
     * Selected events are keyed by row id rather than list position, so the selection survives
     * cursor swaps that add or reorder rows; ViewHolder reads it to shade selected cards.
     */
    private Set<Long> mSelectedEventsRowIds = new HashSet<>();
    /**
     * Non-null only while the selection action mode is open; onDestroyActionMode resets it.
     */
    private ActionMode actionMode = null;
    /**
     * Kept so onDestroy can dismiss the progress dialog of the last task started.
     */
    private RestoreEventsTask mRestoreTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_events);

        Toolbar toolbar = findViewById(R.id.activity_pending_events_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            updateTile();
        }

        // The adapter constructor registers this activity as an EventTypes observer; onDestroy
        // removes it.
        mAdapter = new PendingEventsAdapter(this, new OnEventClickListener(this));

        // Returning false turns off RecyclerView's auto-measure mode, so the list is measured by
        // the normal view measure pass rather than by laying out rows during measurement.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext()) {
            @Override
            public boolean isAutoMeasureEnabled() {
                return false;
            }
        };

        RecyclerView recyclerView = findViewById(R.id.activity_pending_events_recycler);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventTypes eventTypes = EventTypes.getInstance(getApplicationContext(), ApplicationPreferences.getInstance());
        eventTypes.removeObserver(this);
        // Dismissing the dialog here means the task's onPostExecute later finds it no longer
        // showing and leaves the action mode alone.
        if (mRestoreTask != null) {
            mRestoreTask.mDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume queries all events again, so changes made while paused, when the observer is
        // unregistered, still reach the list.
        mAdapter.swapCursor(EQEventHelper.getAllCursor(false));
        updateTile();
        Uri uri = DBConstants.EQMainData.Provider.QEvent.getContentUri(this.getApplicationContext());
        // Passing true also reports changes to URIs below the event URI.
        getContentResolver().registerContentObserver(uri, true, mEventsObserver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getContentResolver().unregisterContentObserver(mEventsObserver);
    }

    /**
     * Fills the plural title with the not-sent count, which both picks the quantity form and is
     * its format argument; for example, a count of 1 takes the singular form and 3 the plural form
     * with 3 filled in.
     */
    private void updateTile() {
        int notSentCount = EQEventHelper.getNotSentCount();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources()
                    .getQuantityString(R.plurals.eq_pending_events_count, notSentCount, notSentCount));
        }
    }

    @Override
    public void onEventTypesLoaded() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the action mode start with the menu inflated here.
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.pending_events_action_mode, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Select-all adds the row id of every row in the current cursor; ids already selected are
        // not added twice, so the title counts distinct rows.
        if (item.getItemId() == R.id.action_mode_pending_events_all) {
            mSelectedEventsRowIds.addAll(mAdapter.getAllItemsIds());
            actionMode.setTitle(getResources().getQuantityString(R.plurals.eq_selected_events, mSelectedEventsRowIds.size(), mSelectedEventsRowIds.size()));
            mAdapter.notifyDataSetChanged();
            return true;
        } else if (item.getItemId() == R.id.action_mode_pending_events_clean) {
            // The task runs on the shared thread-pool executor, and its dialog is shown as soon as
            // the task is constructed here.
            mRestoreTask = new RestoreEventsTask(this, ArrayUtils.toLongArray(mSelectedEventsRowIds), actionMode);
            mRestoreTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        }

        // Any other menu item is reported as unhandled.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs both when the user closes the mode and when finish is called; clearing the
        // selection and rebinding removes the gray shading from every row.
        actionMode = null;
        mSelectedEventsRowIds.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu was left unchanged.
        return false;
    }

    private static class OnEventClickListener implements EventClickListener {

        private final EQPendingEventsActivity mActivity;

        OnEventClickListener(EQPendingEventsActivity activity) {
            mActivity = activity;
        }

        @Override
        public void onClick(View v, EQEvent item) {
            // The activity itself is passed as the action mode callback, so its onCreateActionMode
            // inflates the menu.
            if (mActivity.actionMode == null) {
                mActivity.actionMode = mActivity.startActionMode(mActivity);
            }

            // Toggle selection: add when absent, otherwise remove
            if (mActivity.mSelectedEventsRowIds.add(item.getRowId()) || mActivity.mSelectedEventsRowIds.remove(item.getRowId())) {
                // Either branch of the toggle changes the set, so the list is rebound on every
                // click.
                mActivity.mAdapter.notifyDataSetChanged();
            }

            // Example: with one row selected, tapping it again removes its id, the set becomes
            // empty, and finishing the mode runs onDestroyActionMode; otherwise the title shows
            // the new count.
            if (mActivity.mSelectedEventsRowIds.isEmpty()) {
                mActivity.actionMode.setTitle("");
                mActivity.actionMode.finish();
            } else {
                mActivity.actionMode.setTitle(
                        v.getContext()
                                .getResources()
                                .getQuantityString(R.plurals.eq_selected_events, mActivity.mSelectedEventsRowIds.size(), mActivity.mSelectedEventsRowIds.size()));
            }
        }
    }

    private interface EventClickListener {
        void onClick(View v, EQEvent item);
    }

    /**
     * Holds the views of one pending-event row; populate sets the icon, texts, visibilities, click
     * listener and card color on every bind, so a recycled holder keeps nothing from its previous
     * event.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        private final CardView mCardView;
        private final ImageView mIcon;
        private final TextView mDesription;
        private final TextView mDate;
        private final TextView mTries;
        private final TextView mError;
        private final View mWrapper;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            rootView = itemView;

            mCardView = itemView.findViewById(R.id.item_pending_event_row_top_card);
            mIcon = itemView.findViewById(R.id.item_pending_event_row_icon);
            mDesription = itemView.findViewById(R.id.item_pending_event_row_description);
            mDate = itemView.findViewById(R.id.item_pending_event_row_date);
            mTries = itemView.findViewById(R.id.item_pending_event_row_tries);
            mError = itemView.findViewById(R.id.item_pending_event_row_error);
            mWrapper = itemView.findViewById(R.id.item_pending_event_row_wrapper);
        }

        /**
         * The description comes from the event type or, when the type is unknown or has no
         * description, a label followed by ": " and the raw number, for example ": 17" after the
         * label. The error text shows only when non-empty, and the tries line only when the error
         * count is non-zero.
         */
        private void populate(final EQEvent item, EventTypes eventTypes, DateFormat dateFormat, final OnEventClickListener onClickListener, EQPendingEventsActivity activity) {
            Context context = rootView.getContext();
            String description = null;
            EventType eventType = eventTypes.getFromRawEventNumber(item.getRawEventNumber());
            if (eventType != null) {
                description = eventType.getDescription();
                String tag = String.valueOf(item.getRawEventNumber());
                mIcon.setTag(tag);
                eventType.setDrawableImageInUI(context, mIcon, tag, false, false);
            } else {
                // Clears the icon so a recycled holder does not keep another event's image.
                mIcon.setImageDrawable(null);
            }

            if (TextUtils.isEmpty(description)) {
                description = String.format(
                        Locale.getDefault(),
                        "%s: %d",
                        context.getString(R.string.raw_event_number),
                        item.getRawEventNumber());
            }
            mDesription.setText(description);

            mDate.setText(dateFormat.format(item.getQEventEpochUTC()));

            if (TextUtils.isEmpty(item.getCommLastErrorMessage())) {
                mError.setVisibility(View.GONE);
            } else {
                mError.setText(item.getCommLastErrorMessage());
                mError.setVisibility(View.VISIBLE);
            }

            if (item.getNumberOfErrors() == 0) {
                mTries.setVisibility(View.GONE);
            } else {
                // The error count picks the plural form and is also its first format argument; the
                // second is the last-try time, or an empty string when none is recorded, so 2
                // errors yields the plural form with 2 filled in.
                String tries = context.getResources()
                        .getQuantityString(
                                R.plurals.eq_event_tries,
                                item.getNumberOfErrors(),
                                item.getNumberOfErrors(),
                                item.getCommLastTryEpochUTC() == null ?
                                        "" : dateFormat.format(item.getCommLastTryEpochUTC()));
                mTries.setText(tries);
                mTries.setVisibility(View.VISIBLE);
            }

            // The listener is set on every bind so it captures this row's item rather than one
            // from an earlier binding of the recycled holder.
            mWrapper.setOnClickListener(v -> onClickListener.onClick(v, item));

            // Selection is read from the activity's set at bind time, which is why every change to
            // the selection calls notifyDataSetChanged.
            boolean isSelected = activity.mSelectedEventsRowIds.contains(item.getRowId());
            mCardView.setCardBackgroundColor(isSelected ? ContextCompat.getColor(context, R.color.gray_eee) : Color.WHITE);
        }
    }

    private static class PendingEventsAdapter extends RecyclerViewCursorAdapter<ViewHolder> {

        private final EQPendingEventsActivity mActivity;
        private final LayoutInflater mLayoutInflater;
        private final OnEventClickListener mOnclickListener;
        private final EventTypes mEventTypes;
        private final DateFormat mDateFormat;

        PendingEventsAdapter(EQPendingEventsActivity activity, OnEventClickListener onClickListener) {
            super("_id");
            // Stable ids let RecyclerView keep rows matched to their items across
            // notifyDataSetChanged; the base adapter is given the _id column name.
            setHasStableIds(true);
            mActivity = activity;
            mLayoutInflater = activity.getLayoutInflater();
            mOnclickListener = onClickListener;
            mEventTypes = EventTypes.getInstance(activity.getApplicationContext(), ApplicationPreferences.getInstance());
            mEventTypes.addObserver(activity);
            mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        }

        /**
         * Walks the whole current cursor from its first row and collects each event's row id; a
         * missing or empty cursor gives an empty list. It leaves the cursor at its last row, which
         * does not affect binding because onBindViewHolder moves to the needed position first.
         */
        List<Long> getAllItemsIds() {
            List<Long> values = new ArrayList<>();
            final Cursor cursor = getCursor();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    EQEvent item = EQEventHelper.fromCursor(cursor, false);
                    values.add(item.getRowId());
                } while (cursor.moveToNext());
            }

            return values;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.item_pending_event_row, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Cursor cursor = getCursor();
            // Skips binding when there is no cursor or the position lies past its last row,
            // leaving the holder as it was.
            if (cursor == null || !cursor.moveToPosition(position)) {
                return;
            }

            EQEvent item = EQEventHelper.fromCursor(cursor, false);
            holder.populate(item, mEventTypes, mDateFormat, mOnclickListener, mActivity);
        }
    }

    private static class DataContentObserver extends ContentObserver {

        private final EQPendingEventsActivity mActivity;

        DataContentObserver(EQPendingEventsActivity activity) {
            // A main-looper handler makes onChange run on the main thread, where the adapter and
            // action bar are updated.
            super(new Handler(Looper.getMainLooper()));
            mActivity = activity;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            mActivity.mAdapter.swapCursor(EQEventHelper.getAllCursor(false));
            mActivity.updateTile();
        }
    }

    private static class RestoreEventsTask extends AsyncTask<Void, Void, Void> {

        private final ProgressDialog mDialog;
        private final long[] mRowIds;
        private final ActionMode mActionMode;

        RestoreEventsTask(EQPendingEventsActivity activity, long[] rowIds, ActionMode actionMode) {
            // The dialog is shown as soon as the task is constructed. It is indeterminate and not
            // cancelable, so it blocks the screen until onPostExecute or the activity's onDestroy
            // dismisses it.
            mDialog = ProgressDialog.show(activity, null, activity.getString(R.string.cleaning_errors), true, false);
            mRowIds = rowIds;
            mActionMode = actionMode;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a pool thread, so the database work does not hold up the main thread while
            // the dialog is up.
            EQEventHelper.cleanErrors(mRowIds, false);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is still showing only if the activity's onDestroy has not dismissed it;
            // only then is the action mode finished, which clears the selection and rebinds the
            // list.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
                mActionMode.finish();
            }
        }
    }
}
