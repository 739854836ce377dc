/*
 * Shows the parameters used to suggest user absences and lists the pending suggested absences,
 * which a cursor loader reads from the local database. Each row offers a popup menu to open that
 * day's work map read-only or to delete the suggestion. The submit button opens a confirmation
 * dialog and then starts a background task. That task uploads rows in batches of up to 20 while a
 * progress dialog shows the count. Accepted rows are deleted and rejected rows keep their error
 * text, which the row then shows. The screen finishes with RESULT_OK only when every counted row
 * was submitted.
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

import com.dornevan.dal.ImageTargetType;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.DateTimeUtils;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.web.QuatenusWSUtils;
import com.pelronix.QuatenusMyCheckPoint;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.SubmitUserAbsencesForMobileApplicationsResult;
import com.pelronix.dal.UserAbsence;
import com.pelronix.dal.UserAbsenceSuggested;
import com.pelronix.dal.UserAbsenceSuggestedParams;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.database.provider.helper.UsersAbsencesSuggestedHelper;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.view.adapter.RecyclerViewCursorAdapter;
import com.pelronix.web.uploader.SendUserAbsencesPostLoader;
import com.bravaren.widget.QToast;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Screen that manages suggested absences; it feeds its own RecyclerView from a cursor loader and
 * handles the submit and back buttons through its View.OnClickListener implementation.
 */
public class SuggestedAbsencesManagementActivity extends MyCheckPointBaseActivity
        implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    /**
     * Single loader id, used by the init, restart, create, finish and destroy calls.
     */
    private static final int LOADER_SUGGESTED_ABSENCES = 1;

    /**
     * Administrator passed in by the caller; it is forwarded unchanged to the day-detail screen.
     */
    private QuatenusCheckPointUser mAdminUser;
    /**
     * Generation parameters; they fill the header and also decide whether row schedules show
     * tolerance.
     */
    private UserAbsenceSuggestedParams mSuggestedParams;

    private ImageView mAbsenceIV;
    private TextView mParamDescriptionTV;
    private TextView mParamAbsTypeTV;
    private TextView mParamMarkTypeTV;
    private TextView mParamMarkType2TV;
    private TextView mParamTolStartTV;
    private TextView mParamTolFinishTV;
    private TextView mHeaderScheduleTV;

    private SuggestedAbsencesCursorAdapter mAdapter = null;

    @Override
    public void initActivity(Bundle bundle) {
        // Both extras are parcelables read under these exact string keys, so callers must use the
        // same keys.
        mAdminUser = getIntent().getParcelableExtra("QuatenusCheckPointUser.admin");
        mSuggestedParams = getIntent().getParcelableExtra("UserAbsenceSuggestedParams.PARCEL");

        // Without either extra the header and adapter cannot be built, so the activity closes at
        // once and skips all view setup.
        if(mAdminUser == null || mSuggestedParams == null){
            finish();
            return;
        }

        // initView must run first because updateView writes to the views it looks up.
        initView();
        updateView();
        setTitle(R.string.action_absences_suggested_management);

        // "id" is the cursor column name handed to the base cursor adapter; the getter builds
        // per-row click listeners that call back into this activity.
        mAdapter = new SuggestedAbsencesCursorAdapter(this, "id", mSuggestedParams, new UserAbsenceItemClickListenerGetter(this));

        // Auto-measure is turned off for this layout manager, so item sizes are not measured when
        // the RecyclerView wraps its content.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean isAutoMeasureEnabled() {
                return false;
            }
        };

        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.activity_absences_suggested_management_recyclerview);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);

        // Starts or reattaches the loader with an empty bundle; cursors arrive in onLoadFinished.
        getSupportLoaderManager().initLoader(LOADER_SUGGESTED_ABSENCES, new Bundle(), this);
    }

    private void initView(){
        mAbsenceIV = (ImageView) findViewById(R.id.activity_absences_suggested_management_absence_image);
        mParamDescriptionTV = (TextView) findViewById(R.id.activity_absences_suggested_management_param_description);
        mParamAbsTypeTV = (TextView) findViewById(R.id.activity_absences_suggested_management_param_absence_type);
        mParamMarkTypeTV = (TextView) findViewById(R.id.activity_absences_suggested_management_param_mark_type);
        mParamMarkType2TV = (TextView) findViewById(R.id.activity_absences_suggested_management_param_mark_type2);
        mParamTolStartTV = (TextView) findViewById(R.id.activity_absences_suggested_management_param_tol_start);
        mParamTolFinishTV =(TextView) findViewById(R.id.activity_absences_suggested_management_param_tol_finish);
        mHeaderScheduleTV =(TextView) findViewById(R.id.activity_absences_suggested_management_param_schedule_header);
    }
    /**
     * Fills the header from mSuggestedParams: absence type icon on its own colour, description,
     * mark type and the tolerance labels.
     */
    private void updateView(){
        mAbsenceIV.setImageDrawable(mSuggestedParams.getAbsenceType().getPhotoDrawable(this));
        ViewCompat.setBackground(mAbsenceIV, new ColorDrawable(mSuggestedParams.getAbsenceType().getColorInt()));
        mParamDescriptionTV.setText(mSuggestedParams.getDescription());
        mParamAbsTypeTV.setText(mSuggestedParams.getAbsenceType().getDescription());
        // Mark-type text comes from the two day-state flags: both set means all working days,
        // otherwise one of the single-flag texts. With neither set, the view keeps the text it
        // already had.
        if (mSuggestedParams.isWithStatesDay() && mSuggestedParams.isWithoutStatesDay()){
            mParamMarkType2TV.setText(R.string.mark_type_all_working_days);
        } else if (mSuggestedParams.isWithStatesDay()){
            mParamMarkType2TV.setText(R.string.mark_type_incomplete_working_days);
        } else if (mSuggestedParams.isWithoutStatesDay()){
            mParamMarkType2TV.setText(R.string.mark_type_working_days_without_mincing);
        }

        // Tolerance labels count only when the with-states-day flag is set, the same rule the
        // adapter uses when it appends tolerance to row times.
        boolean haveTol = false;
        if (mSuggestedParams.isToleranceInAfter() && mSuggestedParams.isWithStatesDay()){
            mParamTolStartTV.setText(R.string.tolerance_of_entry);
            haveTol = true;
        } else {
            mParamTolStartTV.setText("");
        }
        if (mSuggestedParams.isToleranceOutBefore() && mSuggestedParams.isWithStatesDay()){
            mParamTolFinishTV.setText(R.string.tolerance_of_exit);
            haveTol = true;
        } else {
            mParamTolFinishTV.setText("");
        }

        // The schedule header says "with tolerance" when at least one of the entry or exit
        // tolerance labels was shown.
        if (haveTol){
            mHeaderScheduleTV.setText(R.string.generic_schedule_with_tolerance);
        } else {
            mHeaderScheduleTV.setText(R.string.generic_schedule);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_absences_suggested_management;
    }

    @Override
    public String updateActionBarNameClock() {
        // The action bar name is the current title, which initActivity set to the management
        // string.
        return getTitle().toString();
    }

    @Override
    public String getEntityDescription() {
        return "";
    }

    @Override
    public boolean showWaitDialog() {
        return false;
    }

    /**
     * A null argument becomes an empty bundle before the loader is restarted.
     */
    private void restartLoader(Bundle arguments){
        if (arguments == null) {
            arguments = new Bundle();
        }
        getSupportLoaderManager().restartLoader(LOADER_SUGGESTED_ABSENCES, arguments, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Only LOADER_SUGGESTED_ABSENCES yields a loader; any other id returns null.
        switch(i){
            case LOADER_SUGGESTED_ABSENCES:
                return UsersAbsencesSuggestedHelper.getAllCursorLoader();
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()){
            case LOADER_SUGGESTED_ABSENCES:{
                // A null cursor is ignored here; clearing the list is left to removeCursor.
                if (mAdapter != null && cursor != null) {
                    Cursor toClose = mAdapter.swapCursor(cursor);
                    // The old cursor is closed off the UI thread, and only when it is still open
                    // and is not the same object as the new one, so the cursor now in the adapter
                    // is never closed.
                    if (toClose != null && !toClose.isClosed() && cursor != toClose) {
                        DatabaseUtils.closeAsync(toClose);
                    }
                }
            }break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The loader's data is going away, so the adapter drops its cursor before the loader
        // closes it.
        removeCursor();
    }

    @Override
    public void onDestroy() {
        // Destroying the loader before super.onDestroy triggers onLoaderReset, which lets
        // removeCursor detach and close the adapter's cursor.
        getSupportLoaderManager().destroyLoader(LOADER_SUGGESTED_ABSENCES);
        super.onDestroy();
    }

    /**
     * Swaps in null so the adapter holds no cursor, then closes the cursor it returns
     * asynchronously unless it is already closed.
     */
    public void removeCursor() {
        if (mAdapter != null) {
            Cursor cursorToClose = mAdapter.swapCursor(null);
            if (cursorToClose != null && !cursorToClose.isClosed()) {
                DatabaseUtils.closeAsync(cursorToClose);
            }
        }
    }

    @Override
    public void updateResultsInUi() {
    }

    /**
     * Hands the adapter a fresh listener for each bound row, so every listener carries the absence
     * it was created for.
     */
    private class UserAbsenceItemClickListenerGetter implements SuggestedAbsencesCursorAdapter.OnClickListenerGetter{

        private final SuggestedAbsencesManagementActivity mActivity;
        private UserAbsenceItemClickListenerGetter(SuggestedAbsencesManagementActivity suggestedAbsencesManagementActivity) {
            mActivity = suggestedAbsencesManagementActivity;
        }

        @Override
        public View.OnClickListener getOnClickListener(UserAbsenceSuggested absence) {
            return new ClickListener(mActivity, absence);
        }

        @Override
        public View.OnLongClickListener getOnLongClickListener(UserAbsenceSuggested absence) {
            // Returning null means the adapter sets no long-click listener on rows.
            return null;
        }

        /**
         * Keeps one row's absence and forwards clicks to the activity; its long-click path is not
         * attached, because the getter returns null for long clicks.
         */
        private class ClickListener implements View.OnClickListener, View.OnLongClickListener{
            private final SuggestedAbsencesManagementActivity mActivity;
            private final UserAbsenceSuggested mUserAbsence;
            private ClickListener(SuggestedAbsencesManagementActivity activity, UserAbsenceSuggested userAbsence) {
                mActivity = activity;
                mUserAbsence = userAbsence;
            }

            @Override
            public void onClick(View view) {
                mActivity.onUserAbsenceClick(view, mUserAbsence);
            }

            @Override
            public boolean onLongClick(View view) {
                return mActivity.onUserAbsenceLongClick(mUserAbsence);
            }
        }
    }

    /**
     * Shows the row's popup menu anchored to the clicked view; menu choices go to
     * onItemPopupMenuItemClick with the same absence.
     */
    private void onUserAbsenceClick(View view, UserAbsenceSuggested absence) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.inflate(R.menu.view_absences_suggested);
        popupMenu.setOnMenuItemClickListener(new OnItemPopupMenuItemClickListener(this, absence));
        popupMenu.show();
    }

    private boolean onUserAbsenceLongClick(UserAbsence absence) {
        return true;
    }

    /**
     * Binds a popup menu to one absence and passes the chosen item back to the activity.
     */
    private class OnItemPopupMenuItemClickListener implements PopupMenu.OnMenuItemClickListener{

        private final SuggestedAbsencesManagementActivity mActivity;
        private final UserAbsenceSuggested mAbsence;

        private OnItemPopupMenuItemClickListener(SuggestedAbsencesManagementActivity activity, UserAbsenceSuggested absence) {
            mActivity = activity;
            mAbsence = absence;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            return mActivity.onItemPopupMenuItemClick(item, mAbsence);
        }
    }

    /**
     * Opens the single-day work map covering the absence's start day through its finish day in the
     * device time zone.
     */
    private void showDetailsDay(final UserAbsenceSuggested absence){
        Intent intent = new Intent(this, WorkMapSingleDayActivity.class);
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());

        // The start is moved back to local midnight: for example, a start at 14:35 on a given day
        // becomes 00:00:00.000 that same day.
        calendar.setTimeInMillis(absence.getDateStartEpoch());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        intent.putExtra("WorkMapSingleDayActivity.epochStart", calendar.getTimeInMillis());

        // The finish is moved forward to 23:59:59.000 on the finish epoch's local day, so the
        // range covers whole days.
        calendar.setTimeInMillis(absence.getDateFinishEpoch());
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);

        intent.putExtra("WorkMapSingleDayActivity.epochFinish", calendar.getTimeInMillis());

        // The user id is narrowed to int for the lookup; the user found is passed to the day
        // screen.
        final QuatenusCheckPointUser targetUser = UserHelper.getUser((int) absence.getUserId());
        intent.putExtra("QuatenusCheckPointUser", targetUser);
        intent.putExtra("QuatenusCheckPointUser.admin", mAdminUser);
        // The detail screen is opened read-only.
        intent.putExtra("WorkMapSingleDayActivity.PARCEL_READ_ONLY", true);

        startActivity(intent);
    }

    /**
     * Sets the fixed management title string; the date argument plays no part in it.
     */
    public void setTitle(long date) {
        String title = getString(R.string.action_absences_suggested_management);
        setTitle(title);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id between the submit and back buttons.
        switch (view.getId()){
            case R.id.activity_absences_suggested_management_button_submit:{
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

                // The plural title is chosen by the adapter's current item count, and that count
                // is also the format argument.
                builder.setTitle(getResources().getQuantityString(R.plurals.message_absence_submit, mAdapter.getItemCount(), mAdapter.getItemCount()));

                builder.setPositiveButton(R.string.dlg_btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The upload starts only after the user confirms; cancelling does nothing.
                        new AbsencesSubmitAsyncTask(SuggestedAbsencesManagementActivity.this).execute();
                    }
                });

                builder.setNegativeButton(R.string.cancel, null);

                builder.show();
            }break;
            case R.id.activity_absences_suggested_management_button_back:{
                onBackPressed();
            }break;

        }
    }

    /**
     * Reports success to the caller and closes the screen; it is called only after every counted
     * row was submitted.
     */
    private void terminate(){
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Background upload of all suggested absences. It also acts as the web-service listener, so
     * errors reported by the uploader land in mError. Progress values are (kind, value) pairs, and
     * the result pair is (submitted, total).
     */
    private class AbsencesSubmitAsyncTask extends AsyncTask<Void, Integer, Pair<Integer, Integer>> implements QuatenusWSUtils.onWebServiceResult{

        private final SuggestedAbsencesManagementActivity mActivity;
        private final ProgressDialog mProgressDialog;
        private String mError;

        /**
         * The dialog is built and configured here, on the thread that creates the task. It cannot
         * be dismissed by the user and shows a horizontal bar whose maximum is set later.
         */
        public AbsencesSubmitAsyncTask(SuggestedAbsencesManagementActivity suggestedAbsencesManagementActivity) {
            mActivity = suggestedAbsencesManagementActivity;
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setTitle(R.string.processing);
            mProgressDialog.setMessage(getResources().getString(R.string.wait_please));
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
            // Kind 0 sets the bar's current progress and kind 1 sets its maximum; any pair with
            // another kind, or any array not of length 2, is ignored.
            if (values != null && values.length == 2) {
                switch (values[0]) {
                    case 0: {
                        mProgressDialog.setProgress(values[1]);
                    }
                    break;
                    case 1: {
                        mProgressDialog.setMax(values[1]);
                    }
                    break;
                }
            }
        }

        /**
         * Uploads batch by batch until an error is recorded or no rows remain, and counts the rows
         * the server accepted.
         */
        @Override
        protected Pair doInBackground(Void... voids) {
            int done = 0;
            int processed = 0;

            final ApplicationPreferences appPreferences = CPAppPreferences.get().getAppPreferences();
            final int maxValue = UsersAbsencesSuggestedHelper.getCount();
            publishProgress(1, maxValue);

            // Each pass sends up to 20 rows. The loop repeats while no error is recorded and the
            // table still has rows, so the first error of any kind stops it after the current
            // batch.
            do{
                // Accepted rows are deleted and rejected rows stay, so each query returns what is
                // still pending.
                final List<UserAbsenceSuggested> userAbsencesSuggestedList = UsersAbsencesSuggestedHelper.getTop(20);
                final List<SubmitUserAbsencesForMobileApplicationsResult> resultList = new ArrayList<>();

                SendUserAbsencesPostLoader sendLoader = new SendUserAbsencesPostLoader(userAbsencesSuggestedList, true);

                // The loader fills resultList and reports errors through this task's onError.
                sendLoader.load(mActivity.getApplicationContext(), appPreferences, resultList, this);

                // Only the first result object is read, and each individual response within it is
                // matched to a row by its requested id.
                if(resultList.size() > 0){
                    final SubmitUserAbsencesForMobileApplicationsResult result = resultList.get(0);
                    for(SubmitUserAbsencesForMobileApplicationsResult.SingleUserAbsencesResponseForMobileApplications singleResult : result.getIndividualResultList()){
                        if (singleResult.isOk()){
                            // An accepted row is removed locally and counted as done.
                            UsersAbsencesSuggestedHelper.delete(singleResult.getRequestedId().intValue(), 0);
                            done++;
                        } else {
                            // A rejected row records the server's details as the task error, which
                            // ends the loop, and stores those details on the row so the list shows
                            // them.
                            onError(singleResult.getDetails());
                            UsersAbsencesSuggestedHelper.updateError(singleResult.getRequestedId(), singleResult.getDetails(), 0);
                        }
                        // Progress advances once per individual response, accepted or rejected.
                        publishProgress(0, ++processed);
                    }
                }

            } while (!hasIssueToInform() && UsersAbsencesSuggestedHelper.getCount()>0);

            // For example, with 45 pending rows and no errors, the batches are 20, 20 and 5, and
            // the result is (45, 45).
            return new Pair<Integer, Integer>(done, maxValue);
        }

        @Override
        protected void onPostExecute(Pair<Integer, Integer> integerIntegerPair) {
            super.onPostExecute(integerIntegerPair);
            // The progress dialog is closed before any message or toast appears.
            dismissDialog();

            Integer done = integerIntegerPair.first;
            Integer todo = integerIntegerPair.second;

            // Shows the last recorded error, if any; a batch with several rejections keeps only
            // the final details.
            if (mError != null && mError.length() > 0) {
                MessageBox.msgBoxOk(mActivity, mActivity.getString(R.string.quatenus), mError, mActivity.getString(R.string.ok), null);
            }

            // A toast appears only when at least one row went through; for example, (12, 45) shows
            // 12 of 45 and keeps the screen open.
            if (done.intValue() > 0) {
                QToast.makeQText(mActivity,
                        mActivity.getResources().getQuantityString(R.plurals.message_absence_submit_success, todo.intValue(), done, todo) , 0).show();
                // Only a full success, where done equals the starting total, closes the activity.
                if (done.intValue() == todo.intValue()) {
                    mActivity.terminate();
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            dismissDialog();
        }

        /**
         * Dismisses only when the dialog is still showing, and it is shared by the post-execute
         * and cancel paths.
         */
        private void dismissDialog() {
            if(mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }

        /**
         * The latest error replaces any earlier one.
         */
        @Override
        public void onError(String error) {
            mError = error;
        }

        @Override
        public void secureConnectStarted() { }
        @Override
        public void secureConnectFinished() { }
        @Override
        public void onInformationReport(String report) { }
        @Override
        public void informSecurityIssue(String error) { }
        @Override
        public void onFinish(boolean error, String message) { }

        /**
         * The loop condition in doInBackground reads this, so any non-empty error stops further
         * batches.
         */
        @Override
        public boolean hasIssueToInform() {
            return mError != null && mError.length() > 0;
        }
        @Override
        public String getIssueToInform() {
            return mError;
        }
        /**
         * Clearing the error lets further batches run again.
         */
        @Override
        public void clearListener() {
            mError = null;
        }
    }

    /**
     * Handles the row popup choices; removal deletes the suggestion from the local table.
     */
    public boolean onItemPopupMenuItemClick(MenuItem item, UserAbsenceSuggested absence) {
        switch (item.getItemId()) {
            // Opens the day view for this absence's date range.
            case R.id.action_details_day: {
                showDetailsDay(absence);
            }
            break;
            // This is the last case, so the missing break falls through to nothing.
            case R.id.action_remove: {
                UsersAbsencesSuggestedHelper.delete(absence, 0);
            }
        }
        // Returns false for every item, including the two it handles.
        return false;
    }

    /**
     * Binds each cursor row to a card showing the user photo, the absence range, the schedule with
     * optional tolerance, the recorded work times, and any submit error.
     */
    private static class SuggestedAbsencesCursorAdapter extends RecyclerViewCursorAdapter<SuggestedAbsencesCursorAdapter.AbsencesSuggestedHolder> {

        private final Context mContext;
        private final LayoutInflater mLayoutInflater;
        private final UserAbsenceSuggestedParams mParams;
        private final DateFormat mTFormatter;
        private final DateFormat mDFormatter;
        /**
         * Row backgrounds alternate between these two colours by position parity.
         */
        private final int[] mBackColors;
        /**
         * Drawable ids for striped status backgrounds, also picked by position parity.
         */
        private final int[] mBackStripes;
        /**
         * One calendar shared by the bind methods. onBindViewHolderSchedule resets and offsets it
         * on each call, so binding must stay on one thread.
         */
        private final Calendar mCalendar;


        public interface OnClickListenerGetter {
            View.OnClickListener getOnClickListener(UserAbsenceSuggested absence);

            View.OnLongClickListener getOnLongClickListener(UserAbsenceSuggested absence);
        }

        /**
         * Column lookups for the current cursor, rebuilt on every non-null open swap.
         */
        private Map<String, Integer> mColumns;

        private OnClickListenerGetter mOnClickListenerGetter;

        public SuggestedAbsencesCursorAdapter(Context context, String columnId, UserAbsenceSuggestedParams params, OnClickListenerGetter onClickListenerGetter) {
            super(columnId);
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
            mParams = params;
            mOnClickListenerGetter = onClickListenerGetter;
            mColumns = new HashMap<>();
            // Stable ids are turned on; the id column name was passed to the base adapter.
            setHasStableIds(true);
            mTFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
            mTFormatter.setTimeZone(TimeZone.getDefault());
            mDFormatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
            mDFormatter.setTimeZone(TimeZone.getDefault());
            mBackColors = new int[]{
                    mContext.getResources().getColor(R.color.background_default),
                    mContext.getResources().getColor(R.color.background_default_material)};
            mBackStripes = new int[]{
                    R.drawable.stripesdisabledrepeat_transparent,
                    R.drawable.stripesdisabledrepeat_transparent_rotated};
            mCalendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
            mCalendar.clear();
        }

        public Context getContext() {
            return mContext;
        }

        /**
         * The column map is refreshed before the base swap, so binds never read the new cursor
         * with stale indexes; a null or closed cursor keeps the old map.
         */
        @Override
        public Cursor swapCursor(Cursor cursor) {
            if (cursor != null && !cursor.isClosed()) {
                mColumns = UsersAbsencesSuggestedHelper.getColumns(cursor);
            }
            return super.swapCursor(cursor);
        }

        @Override
        public AbsencesSuggestedHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            return new AbsencesSuggestedHolder(mLayoutInflater.inflate(R.layout.view_users_absences_suggested, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(AbsencesSuggestedHolder holder, int position) {
            // Even positions get the first colour and odd ones the second, for example position 3
            // uses the second colour.
            ViewCompat.setBackground(holder.itemView, new ColorDrawable(mBackColors[position%2]));
            // The inner wrapper's background is cleared on each bind, since holders are reused.
            ViewCompat.setBackground(holder.wrapper, null);

            Cursor cursor = getCursor();
            // When the cursor is missing, closed or cannot reach the position, only the
            // backgrounds are set and the rest of the row keeps its old content.
            if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position)) {
                UserAbsenceSuggested absenceSuggested = UsersAbsencesSuggestedHelper.getCurrentFromCursor(cursor, mColumns);
                if (absenceSuggested != null) {
                    onBindViewHolderAbsence(holder, absenceSuggested, position);
                    onBindViewHolderSchedule(holder, absenceSuggested, position);
                    onBindViewHolderStatus(holder, absenceSuggested, position);


                    // Listeners are built for each bind so they refer to the absence now shown; a
                    // null long-click listener removes any previous one.
                    holder.clickable.setOnClickListener(mOnClickListenerGetter.getOnClickListener(absenceSuggested));
                    holder.clickable.setOnLongClickListener(mOnClickListenerGetter.getOnLongClickListener(absenceSuggested));
                }
            }
        }

        /**
         * Fills user, dates and error, and makes sure the holder's photo task belongs to the bound
         * user.
         */
        public void onBindViewHolderAbsence(AbsencesSuggestedHolder holder, UserAbsenceSuggested absence, int position) {
            // A reused holder for a different user clears the old photo and cancels its pending
            // fetch, so the earlier user's image cannot appear here.
            if (absence.getUserId() != holder.userId) {
                holder.image.setImageDrawable(null);
                if (holder.task != null) {
                    holder.task.cancel(true);
                    holder.task = null;
                }
            }
            holder.userId = absence.getUserId();

            // For the same user, a fetch still running is reused; a new one starts only when none
            // is pending, so each bind of a row with a running fetch does not start another.
            if (holder.task == null) {
                holder.task = new FetchDrawableAsyncTask(holder.userId, holder);
                holder.task.execute();
            }

            holder.userName.setText(absence.getUserName());

            holder.startDate.setText(formatMilis(absence.getDateStartEpoch()));
            holder.finishDate.setText(formatMilis(absence.getDateFinishEpoch()));

            // An error with text shows the error block, while null or empty text hides it with
            // GONE so it takes no space.
            if (absence.getError() != null && absence.getError().length() > 0) {
                holder.error.setText(absence.getError());
                holder.errorWrapper.setVisibility(View.VISIBLE);
            } else {
                holder.error.setText(null);
                holder.errorWrapper.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the first and last recorded work times; both are shown as times only when they
         * fall on the same day, otherwise as date and time.
         */
        public void onBindViewHolderStatus(AbsencesSuggestedHolder holder, UserAbsenceSuggested absence, int position) {
            // The same-day check reads the millisecond getters and passes the shared calendar to
            // the utility.
            boolean sameDay = DateTimeUtils.isSameDay(mCalendar, TimeZone.getDefault(), absence.getStatus().getFirstWorkDateEpochMillis(), absence.getStatus().getLastWorkDateEpochMillis());
            // A zero epoch means no recorded time for that end.
            boolean haveFirstDate = absence.getStatus().getFirstWorkDateEpoch() != 0L;
            boolean haveLastDate = absence.getStatus().getLastWorkDateEpoch() != 0L;

            // With neither time recorded, the status area gets the striped background for its
            // parity, for example the rotated stripes on odd positions.
            if (!haveFirstDate && !haveLastDate) {
                holder.statusWrapper.setBackgroundResource(mBackStripes[position % 2]);
            } else {
                holder.statusWrapper.setBackgroundResource(0);
            }

            if (haveFirstDate) {
                // Wrappers without a time are INVISIBLE, not GONE, so they keep the row layout in
                // place.
                if (sameDay) {
                    holder.statusStartDate.setText(mTFormatter.format(absence.getStatus().getFirstWorkDateEpochMillis()));
                } else {
                    holder.statusStartDate.setText(formatMilis(absence.getStatus().getFirstWorkDateEpochMillis()));
                }

                holder.statusStartDateWrapper.setVisibility(View.VISIBLE);
            } else {
                holder.statusStartDateWrapper.setVisibility(View.INVISIBLE);
                holder.statusStartDate.setText("");
            }

            if (haveLastDate) {
                if (sameDay) {
                    holder.statusFinishDate.setText(mTFormatter.format(absence.getStatus().getLastWorkDateEpochMillis()));
                } else {
                    holder.statusFinishDate.setText(formatMilis(absence.getStatus().getLastWorkDateEpochMillis()));
                }

                holder.statusFinishDateWrapper.setVisibility(View.VISIBLE);
            } else {
                holder.statusFinishDateWrapper.setVisibility(View.INVISIBLE);
                holder.statusFinishDate.setText("");
            }
        }

        /**
         * Shows the selected schedule's start and finish as offsets from the absence's start day
         * at local midnight, adding tolerance text when the parameters ask for it.
         */
        public void onBindViewHolderSchedule(AbsencesSuggestedHolder holder, UserAbsenceSuggested absence, int position) {
            boolean sameDay = true;
            // The shared calendar is set to the start day at midnight; the start and finish blocks
            // below add their offsets to it in order.
            mCalendar.setTimeInMillis(absence.getDateStartEpoch());
            clearTime(mCalendar);

            if (absence.getSelectedSchedule()!=null) {
                // The same-day check runs only when both offsets are positive, and it uses a clone
                // so the shared calendar is not moved. The finish is added on top of the start:
                // for example, offsets of 8h and 9h give 08:00 and 17:00, both on the same day.
                if (absence.getSelectedSchedule().getStartTimeOffsetSeconds() > 0 && absence.getSelectedSchedule().getFinishTimeOffsetSeconds() > 0){
                    Calendar calendar = (Calendar) mCalendar.clone();
                    calendar.add(Calendar.SECOND, (int)absence.getSelectedSchedule().getStartTimeOffsetSeconds());
                    long startTime = calendar.getTimeInMillis();
                    calendar.add(Calendar.SECOND, (int)absence.getSelectedSchedule().getFinishTimeOffsetSeconds());
                    long finishTime = calendar.getTimeInMillis();
                    sameDay = DateTimeUtils.isSameDay(mCalendar, TimeZone.getDefault(), startTime, finishTime);
                }
            }

            // A zero or negative start offset hides the start block, and the calendar then stays
            // at midnight for the finish block.
            if (absence.getSelectedSchedule() != null && absence.getSelectedSchedule().getStartTimeOffsetSeconds() > 0) {
                mCalendar.add(Calendar.SECOND, (int)absence.getSelectedSchedule().getStartTimeOffsetSeconds());
                long startTime = mCalendar.getTimeInMillis();
                String startTimeFormat;
                if (sameDay) {
                    startTimeFormat = mTFormatter.format(startTime);
                } else {
                    startTimeFormat = formatMilis(startTime);
                }
                // Tolerance
                if (mParams.isToleranceInAfter() && mParams.isWithStatesDay()){
                    startTimeFormat += " " + formatTolerance(absence.getSelectedSchedule().getStartTimeTolAfterMinutes());
                }
                holder.scheduleStartDate.setText(startTimeFormat);
                holder.scheduleStartDateWrapper.setVisibility(View.VISIBLE);
            } else {
                holder.scheduleStartDateWrapper.setVisibility(View.INVISIBLE);
                holder.scheduleStartDate.setText("");
            }

            // After the start block, the finish offset is added to the already shifted calendar,
            // the same accumulation used by the same-day check.
            if (absence.getSelectedSchedule() != null && absence.getSelectedSchedule().getFinishTimeOffsetSeconds() > 0) {
                mCalendar.add(Calendar.SECOND, (int)absence.getSelectedSchedule().getFinishTimeOffsetSeconds());
                long finishTime = mCalendar.getTimeInMillis();
                // The shared calendar is cleared here, but only on this path.
                mCalendar.clear();
                String finishTimeFormat;
                if (sameDay) {
                    finishTimeFormat = mTFormatter.format(finishTime);
                } else {
                    finishTimeFormat = formatMilis(finishTime);
                }
                // Tolerance
                if (mParams.isToleranceOutBefore() && mParams.isWithStatesDay()){
                    finishTimeFormat += " " + formatTolerance(absence.getSelectedSchedule().getFinishTimeTolBeforeMinutes());
                }
                holder.scheduleFinishDate.setText(finishTimeFormat);
                holder.scheduleFinishDateWrapper.setVisibility(View.VISIBLE);
            } else {
                holder.scheduleFinishDateWrapper.setVisibility(View.INVISIBLE);
                holder.scheduleFinishDate.setText("");
            }
        }

        /**
         * Minutes become "(HhMMm)", with the hours left out when they are zero: 90 gives "(1h30m)"
         * and 5 gives "(05m)".
         */
        private String formatTolerance(final int minutes){
            final int m = minutes%60;
            final int h = minutes/60;
            String time = h>0 ? "(" + h +"h" : "(";
            time += String.format("%02d", m) + "m";
            time += ")";
            return time;
        }

        /**
         * Short date plus short time in the device locale and time zone, joined by a comma.
         */
        private String formatMilis(final long milis) {
            return mDFormatter.format(milis)
                    + ", " +
                    mTFormatter.format(milis);
        }

        /**
         * Moves the calendar to midnight of its current day in place and returns the same
         * instance.
         */
        private Calendar clearTime(final Calendar calendar) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar;
        }

        /**
         * Caches the row's views and tracks the user it shows, together with that user's photo
         * fetch.
         */
        public static class AbsencesSuggestedHolder extends RecyclerView.ViewHolder {
            private long id;
            private long userId;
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

            /**
             * Pending photo fetch; the task clears it when it finishes or is cancelled.
             */
            private FetchDrawableAsyncTask task;

            public AbsencesSuggestedHolder(View itemView) {
                super(itemView);
                // -1 marks a holder that has not yet been bound to any user.
                id = -1L;
                userId = -1L;
                image = (ImageView) itemView.findViewById(R.id.view_users_absences_suggested_imageview);
                userName = (TextView) itemView.findViewById(R.id.view_users_absences_suggested_username);
                startDate = (TextView) itemView.findViewById(R.id.view_users_absences_suggested_start_date);
                finishDate = (TextView) itemView.findViewById(R.id.view_users_absences_suggested_finish_date);
                scheduleStartDate = (TextView) itemView.findViewById(R.id.view_users_absences_suggested_schedule_start_date);
                scheduleStartDateWrapper = itemView.findViewById(R.id.view_users_absences_suggested_schedule_start_date_wrapper);
                scheduleFinishDate = (TextView) itemView.findViewById(R.id.view_users_absences_suggested_schedule_finish_date);
                scheduleFinishDateWrapper = itemView.findViewById(R.id.view_users_absences_suggested_schedule_finish_date_wrapper);
                statusWrapper = itemView.findViewById(R.id.view_users_absences_suggested_status_wrapper);
                statusStartDate = (TextView) itemView.findViewById(R.id.view_users_absences_suggested_status_start_date);
                statusStartDateWrapper = itemView.findViewById(R.id.view_users_absences_suggested_status_start_date_wrapper);
                statusFinishDate = (TextView) itemView.findViewById(R.id.view_users_absences_suggested_status_finish_date);
                statusFinishDateWrapper = itemView.findViewById(R.id.view_users_absences_suggested_status_finish_date_wrapper);
                error = (TextView) itemView.findViewById(R.id.view_users_absences_suggested_error);
                errorWrapper = itemView.findViewById(R.id.view_users_absences_suggested_error_wrapper);
                clickable = itemView.findViewById(R.id.view_users_absences_suggested_clickable);
                wrapper = itemView.findViewById(R.id.view_users_absences_suggested_wrapper);
            }
        }

        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // Task for user image
        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        private static class FetchDrawableAsyncTask extends AsyncTask<Void, Void, Drawable> {
            /**
             * Loads a user's photo off the UI thread, falls back to a default image, crops it to a
             * centred square and rounds it into a circle. mUserId is fixed when the task is
             * created, so the result can be checked against the holder's current user.
             */
            private final long mUserId;
            private AbsencesSuggestedHolder mHolder;

            FetchDrawableAsyncTask(final long userId, AbsencesSuggestedHolder holder) {
                mUserId = userId;
                mHolder = holder;
            }

            @Override
            protected Drawable doInBackground(Void... args) {
                // Looks up the USER image for this id through the service factory, using the
                // holder's context.
                final Drawable rawDrawable = ServiceFactory.getInstance().getService(ImageManager.class,mHolder.itemView.getContext()).
                        getImage(0, (int) mUserId, ImageTargetType.USER, false);
                Drawable drawable;
                // A missing photo is replaced by the default user drawable, so the rounding below
                // always has an image to work on.
                if (rawDrawable == null) {
                    drawable = ContextCompat.getDrawable(mHolder.itemView.getContext(), R.drawable.default_user);
                } else {
                    drawable = rawDrawable;
                }

                Bitmap bitmap = ImageUtils.drawableToBitmap(drawable);

                // A non-square image is cropped around its centre: for a 200x100 image originX is
                // 50, giving a 100x100 bitmap starting at x=50.
                if (drawable.getIntrinsicWidth() != drawable.getIntrinsicHeight()) {
                    int originX = 0;
                    int originY = 0;

                    if (drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight()) {
                        originX = (drawable.getIntrinsicWidth() - drawable.getIntrinsicHeight()) / 2;
                    } else {
                        originY = (drawable.getIntrinsicHeight() - drawable.getIntrinsicWidth()) / 2;
                    }

                    bitmap = Bitmap.createBitmap(bitmap, originX, originY, bitmap.getWidth() - originX * 2, bitmap.getHeight() - originY * 2);
                }

                RoundedBitmapDrawable roundedBitMapDrawable = RoundedBitmapDrawableFactory.create(QuatenusMyCheckPoint.getInstance().getResources(), bitmap);
                roundedBitMapDrawable.setAntiAlias(true);
                // The radius is half the longer side, so a 100x100 bitmap gets radius 50 and
                // becomes a full circle.
                roundedBitMapDrawable.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 2.0f);

                return roundedBitMapDrawable;
            }

            @Override
            protected void onPostExecute(Drawable drawable) {
                // The photo is applied only if the holder still shows the same user, since a
                // reused holder may have moved on.
                if (drawable != null && mHolder.userId == mUserId) {
                    mHolder.image.setImageDrawable(drawable);
                }
                mHolder.task = null;
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                // The holder's reference is cleared only if it still points to this task, which
                // leaves a newer task untouched.
                if (mHolder.task == this) {
                    mHolder.task = null;
                }
            }
        }
    }
}
