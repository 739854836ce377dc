/*
 * Shows a dialog with one user's payroll for one day, putting the stored payroll values (real)
 * next to values taken from the timesheet (suggested), and lets the user edit extra hours,
 * remunerated hours and allowances before uploading them. show() loads the PayRoll and
 * PayRollTimeSheet for the day and keeps only the row-type filters. It passes the records, the
 * user's allowance types and the payroll's allowances to AllowancesTypesUserAdapter, whose holder
 * draws one row per filter. Row click handlers change the shared PayRoll object and the shared
 * payRollAllowances list in place, and the submit button uploads that same list with that PayRoll
 * through PayRollAllowanceUpdateTask. showDetails() opens a second, read-only timesheet dialog,
 * and FetchDrawableAsyncTask loads and square-crops the user's picture for both dialogs off the
 * main thread.
 */
package com.pelronix.ui.dialogs;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.dal.ImageTargetType;
import com.dornevan.managers.ImageManager;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.AlertDialogUtils;
import com.dornevan.utils.ImageUtils;
import com.pelronix.R;
import com.pelronix.dal.PayRollFilter;
import com.pelronix.database.contract.AllowanceType;
import com.pelronix.database.contract.AllowanceTypeUser;
import com.pelronix.database.contract.PayRoll;
import com.pelronix.database.contract.PayRollAllowance;
import com.pelronix.database.contract.PayRollTimeSheet;
import com.pelronix.database.provider.helper.AllowancesTypesUsersHelper;
import com.pelronix.database.provider.helper.PayRollAllowancesHelper;
import com.pelronix.database.provider.helper.PayRollHelper;
import com.pelronix.database.provider.helper.PayRollTimeSheetHelper;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.databinding.DialogPayrollDetailBinding;
import com.pelronix.ui.PayRollActivity;
import com.pelronix.ui.PayRollHistoryActivity;
import com.pelronix.ui.WorkMapSingleDayActivity;
import com.pelronix.view.adapter.PayRollAdapter;
import com.pelronix.web.tasks.PayRollAllowanceUpdateTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Holds only static entry points and nested types; nothing here is ever instantiated, so all state
 * lives in the dialogs, the adapter and the objects captured by the click listeners.
 */
public class DialogPayRollDetail {

    /**
     * Builds and shows the detail dialog for the payroll of payRollUserId on the day keyed by
     * PayRollYearMonthDay, rendering rows in the order of activeFilters. payRollAdapter is
     * refreshed by the upload task and switched out of SUGGESTED mode after a submit.
     */
    public static void show(@NonNull final PayRollActivity activity,
                            @NonNull final PayRollAdapter payRollAdapter,
                            @NonNull final PayRollAdapter.PayRollDisplayMode displayMode,
                            @NonNull List<PayRollFilter> activeFilters,
                            final int payRollUserId,
                            int PayRollYearMonthDay) {
        PayRoll payRoll;
        PayRollTimeSheet payRollTimeSheet;

        // Both records are looked up with the same day key and user id; each is needed because
        // rows compare a payroll value with its timesheet counterpart.
        payRoll = PayRollHelper.get(PayRollYearMonthDay, payRollUserId);
        payRollTimeSheet = PayRollTimeSheetHelper.get(PayRollYearMonthDay, payRollUserId);

        // If either record is missing, only a warning is logged and no dialog appears, so callers
        // get no feedback beyond the log.
        if (payRoll == null || payRollTimeSheet == null) {
            Log.w(DialogPayRollDetail.class.getSimpleName(), "PayRoll or PayRollTimeSheet is null");
            return;
        }

        // filter out the input filters
        List<PayRollFilter> includeFilters = new ArrayList<>();
        // Keeps only the five filter types that have a row renderer in the holder and drops any
        // other type, preserving the original order; each kept filter becomes exactly one row, so
        // an empty result gives an empty list.
        for (PayRollFilter filter : activeFilters) {
            switch (filter.getType()) {
                case ALLOWANCE:
                case EXTRA_HOURS:
                case WORK_HOURS:
                case REMUNERATED_HOURS:
                case ABSENCE_HOURS: {
                    includeFilters.add(filter);
                    break;
                }
            }
        }

        final DialogPayrollDetailBinding binding = DialogPayrollDetailBinding.inflate(LayoutInflater.from(activity));
        final View view = binding.getRoot();

        final ImageView imageView = view.findViewById(R.id.dialog_payroll_detail_image);
        // Loads the avatar asynchronously with the application context; the image view keeps its
        // layout default until onPostExecute delivers the cropped drawable.
        new FetchDrawableAsyncTask(
                activity.getApplicationContext(),
                payRoll.getUserId(),
                imageView)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        final TextView username = (TextView) view.findViewById(R.id.dialog_payroll_detail_username);
        username.setText(payRoll.getUserName());

        final SimpleDateFormat dateFormatDay = new SimpleDateFormat("E", Locale.getDefault());
        final SimpleDateFormat dateFormatLong = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // getDateEpochUTC is used directly as milliseconds here, unlike the timesheet start and
        // finish values, which are multiplied by 1000 in showDetails.
        final Date date = new Date(payRollTimeSheet.getDateEpochUTC());

        final TextView dateTextView = (TextView) view.findViewById(R.id.dialog_payroll_detail_date);
        // Shows the short weekday name followed by the numeric date, for example "Mon 03-06-2024"
        // in an English locale.
        dateTextView.setText(String.format(Locale.getDefault(),
                "%s %s",
                dateFormatDay.format(date),
                dateFormatLong.format(date)));

        final TextView titleReal = (TextView) view.findViewById(R.id.dialog_payroll_detail_real_title);
        final TextView titleSuggested = (TextView) view.findViewById(R.id.dialog_payroll_detail_suggested_title);

        final AppCompatButton btnCancel = (AppCompatButton) view.findViewById(R.id.dialog_payroll_detail_btn_cancel);
        final AppCompatButton btnDetail = (AppCompatButton) view.findViewById(R.id.dialog_payroll_detail_btn_detail);
        final AppCompatButton btnSubmit = (AppCompatButton) view.findViewById(R.id.dialog_payroll_detail_btn_submit);

        // Highlights the column title that matches the current display mode so the user can see
        // which of the two values the list screen is showing.
        switch (displayMode) {
            case REAL: {
                titleReal.setTextColor(ContextCompat.getColor(activity.getBaseContext(), R.color.colorPrimaryDark));
                break;
            }
            case SUGGESTED: {
                titleSuggested.setTextColor(ContextCompat.getColor(activity.getBaseContext(), R.color.colorPrimaryDark));
                break;
            }
        }

        // get the user allowance
        final List<AllowanceTypeUser> allowanceTypeUsers = AllowancesTypesUsersHelper.getAll(payRollTimeSheet.getUserId());
        // This list is shared by reference with the adapter: row clicks add, toggle or remove
        // entries in it, and the submit listener uploads whatever it contains at that moment.
        final List<PayRollAllowance> payRollAllowances = PayRollAllowancesHelper.getAll(payRoll.getPayRollId());

        // Create the recycler view
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dialog_payroll_detail_recyclerview);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        final DialogPayRollDetail.AllowancesTypesUserAdapter adapter = new DialogPayRollDetail.AllowancesTypesUserAdapter(activity,
                includeFilters,
                payRoll,
                payRollTimeSheet,
                allowanceTypeUsers,
                payRollAllowances);
        // Stable ids come from getItemId, which keys allowance rows by their allowance type id and
        // other rows by their filter type id.
        adapter.setHasStableIds(true);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setCancelable(true);

        final AlertDialog dialog = builder.create();
        // The dialog is shown before the accent color is applied, since an AlertDialog creates its
        // buttons only when it is shown.
        dialog.show();
        AlertDialogUtils.applyAccentColorToButtons(dialog);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        });

        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the timesheet details as a second dialog on top of this one; the payroll
                // dialog stays open.
                showDetails(activity, payRollTimeSheet, payRollUserId);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the upload starts, so edits made after pressing
                // submit cannot happen.
                if (dialog.isShowing())
                    dialog.dismiss();

                List<PayRollAllowance> payRollAllowancesToUpload = new ArrayList<>();

                // Entries created locally have zero ids, so each one gets a temporary negative id
                // derived from the current time, stepping down by 2 per entry so the allowance id
                // and the payroll allowance id of every entry stay distinct. Example: with a clock
                // of 1000 ms, the first entry gets allowance id -1000 and payroll allowance id
                // -1001, and the second gets -1002 and -1003. Entries that already have non-zero
                // ids keep them, but epoch still moves down.
                long epoch = -System.currentTimeMillis();
                for (PayRollAllowance payRollAllowance : payRollAllowances) {
                    if (payRollAllowance.getAllowanceId() == 0) {
                        payRollAllowance.setAllowanceId(epoch);
                    }
                    if (payRollAllowance.getPayRollAllowanceId() == 0) {
                        payRollAllowance.setPayRollAllowanceId(epoch - 1L);
                    }
                    payRollAllowancesToUpload.add(payRollAllowance);
                    epoch -= 2L;
                }

                // The task takes a map from payroll to its allowances; here it always holds a
                // single entry, the PayRoll object that the time pickers may have changed in
                // place.
                Map<PayRoll, List<PayRollAllowance>> result = new HashMap<>();
                result.put(payRoll, payRollAllowancesToUpload);
                new PayRollAllowanceUpdateTask(activity, result, payRollAdapter)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                // After a submit from SUGGESTED mode, the list adapter switches mode and the
                // activity title and data are refreshed; in REAL mode the list is left as it is.
                if (displayMode == PayRollAdapter.PayRollDisplayMode.SUGGESTED) {
                    PayRollAdapter.PayRollDisplayMode newDisplayMode = payRollAdapter.changeDisplayMode();
                    activity.setTitle(newDisplayMode.getName(activity));
                    activity.requery();
                }
            }
        });

        // The history button is reached through the view binding field rather than findViewById,
        // and it opens the payroll history for this PayRoll without closing the dialog.
        binding.dialogPayrollDetailBtnHistory.setOnClickListener(view1 -> {
            activity.startActivity(PayRollHistoryActivity.getIntent(activity, payRoll));
        });
    }

    /**
     * Fills the shared end-of-day cell layout with the raw timesheet figures. The absence button
     * is hidden and the detail button opens the single-day work map for userId, so nothing in this
     * dialog changes data.
     */
    private static void showDetails(final PayRollActivity activity, final PayRollTimeSheet payRollTimeSheet, final int userId) {
        final SimpleDateFormat dateFormatDay = new SimpleDateFormat("E", Locale.getDefault());
        final SimpleDateFormat dateFormatLong = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        final SimpleDateFormat dateFormatTime = new SimpleDateFormat("HH:mm", Locale.getDefault());

        final String notAvailable = activity.getString(R.string.not_available);

        final Dialog dialog = new Dialog(activity);
        // The title feature must be requested before setContentView; the layout supplies its own
        // title view below.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_eod_cell_dialog);

        final int colorPrimary = ContextCompat.getColor(activity, R.color.colorPrimary);

        final TextView dialogTitle = (TextView) dialog.findViewById(R.id.eod_cell_dialog_title);
        dialogTitle.setText(activity.getString(R.string.generic_details));
        dialogTitle.setTextColor(Color.WHITE);
        dialogTitle.setBackgroundColor(colorPrimary);

        final ImageView imageView = (ImageView) dialog.findViewById(R.id.eod_cell_dialog_image);
        new FetchDrawableAsyncTask(
                activity.getApplicationContext(),
                payRollTimeSheet.getUserId(),
                imageView)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        final TextView username = (TextView) dialog.findViewById(R.id.eod_cell_dialog_user);
        username.setText(payRollTimeSheet.getUserName());

        final Date date = new Date(payRollTimeSheet.getDateEpochUTC());
        final TextView dateTextView = (TextView) dialog.findViewById(R.id.eod_cell_dialog_date);
        dateTextView.setText(String.format(Locale.getDefault(),
                "%s %s",
                dateFormatDay.format(date),
                dateFormatLong.format(date)));

        final TextView startTextView = (TextView) dialog.findViewById(R.id.eod_cell_dialog_start);
        // Start and finish are nullable epoch seconds with three cases: null shows the
        // not-available text, 0 shows the zero-time string, and any other value is turned into
        // milliseconds and formatted as HH:mm in the default time zone.
        if (payRollTimeSheet.getTimeSheetStartDateEpoch() == null) {
            startTextView.setText(notAvailable);
        } else if (payRollTimeSheet.getTimeSheetStartDateEpoch() == 0) {
            startTextView.setText(R.string.time_zero);
        } else {
            startTextView.setText(dateFormatTime.format(payRollTimeSheet.getTimeSheetStartDateEpoch() * 1000L));
        }

        final TextView endTextView = (TextView) dialog.findViewById(R.id.eod_cell_dialog_end);
        if (payRollTimeSheet.getTimeSheetFinishDateEpoch() == null) {
            endTextView.setText(notAvailable);
        } else if (payRollTimeSheet.getTimeSheetFinishDateEpoch() == 0) {
            endTextView.setText(R.string.time_zero);
        } else {
            endTextView.setText(dateFormatTime.format(payRollTimeSheet.getTimeSheetFinishDateEpoch() * 1000L));
        }

        final TextView workHoursTextView = (TextView) dialog.findViewById(R.id.eod_cell_dialog_work_hours);
        workHoursTextView.setText(secondToTime(payRollTimeSheet.getTimeSheetWorkTimeInSeconds()));

        final TextView extraHoursTextView = (TextView) dialog.findViewById(R.id.eod_cell_dialog_extra_hours);
        extraHoursTextView.setText(secondToTime(payRollTimeSheet.getTimeSheetExtraTimeInSeconds()));

        final TextView restHoursTextView = (TextView) dialog.findViewById(R.id.eod_cell_dialog_rest_hours);
        restHoursTextView.setText(secondToTime(payRollTimeSheet.getTimeSheetPauseDeltaInSeconds()));

        final TextView driveTimeTextView = (TextView) dialog.findViewById(R.id.eod_cell_dialog_drive_time);
        // The drive time row shows the timesheet's elapsed time in seconds, formatted the same way
        // as the hour rows.
        driveTimeTextView.setText(secondToTime(payRollTimeSheet.getTimeSheetElapsedTimeInSeconds()));

        final TextView driveDistanceTextView = (TextView) dialog.findViewById(R.id.eod_cell_dialog_drive_distance);
        driveDistanceTextView.setText(formatDistance(payRollTimeSheet.getTimeSheetNavigationDistanceInMeters()));

        final TextView workPeriodTextView = (TextView) dialog.findViewById(R.id.eod_cell_dialog_work_period_hours);
        // A null start or finish counts as 0 and a negative span becomes 0. Example: start 1000
        // with a null finish gives 0 - 1000 = -1000, which shows "00:00"; start 3600 with finish
        // 7200 shows "01:00".
        long start = (payRollTimeSheet.getTimeSheetStartDateEpoch() == null) ? 0 : payRollTimeSheet.getTimeSheetStartDateEpoch();
        long finish = (payRollTimeSheet.getTimeSheetFinishDateEpoch() == null) ? 0 : payRollTimeSheet.getTimeSheetFinishDateEpoch();
        long deltaSeconds = finish - start;
        if (deltaSeconds < 0) {
            deltaSeconds = 0;
        }
        workPeriodTextView.setText(secondToTime(deltaSeconds));

        final TextView absenceTimeTextView = (TextView) dialog.findViewById(R.id.eod_cell_dialog_absence_time);
        absenceTimeTextView.setText(secondToTime(payRollTimeSheet.getTimeSheetAbsenceTimeInSeconds()));

        Button btnCancel = (Button) dialog.findViewById(R.id.eod_cell_dialog_btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button btnDelete = (Button) dialog.findViewById(R.id.eod_cell_dialog_btn_absence);
        // Absence editing is not offered from the payroll screen, so that button is removed from
        // the layout rather than wired.
        btnDelete.setVisibility(View.GONE);
        Button btnDetail = (Button) dialog.findViewById(R.id.eod_cell_dialog_btn_detail);
        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent workMapSingleDayIntent = new Intent(activity, WorkMapSingleDayActivity.class);

                // Builds the bounds of the local calendar day that contains the timesheet date,
                // from 00:00:00.000 to 23:59:59.999 in the device time zone, and passes both as
                // millisecond extras.
                Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                calendar.setTimeInMillis(payRollTimeSheet.getDateEpochUTC());
                calendar.set(Calendar.HOUR_OF_DAY, 00);
                calendar.set(Calendar.MINUTE, 00);
                calendar.set(Calendar.SECOND, 00);
                calendar.set(Calendar.MILLISECOND, 00);

                workMapSingleDayIntent.putExtra("WorkMapSingleDayActivity.epochStart", calendar.getTimeInMillis());

                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                calendar.set(Calendar.MILLISECOND, 999);

                workMapSingleDayIntent.putExtra("WorkMapSingleDayActivity.epochFinish", calendar.getTimeInMillis());
                // Passes the user for userId and the activity's admin user as extras; the extra
                // key names must match the ones WorkMapSingleDayActivity reads.
                workMapSingleDayIntent.putExtra("QuatenusCheckPointUser", UserHelper.getUser(userId));
                workMapSingleDayIntent.putExtra("QuatenusCheckPointUser.admin", activity.getAdminUser());

                activity.startActivity(workMapSingleDayIntent);

                // The details dialog is dismissed after the map activity starts, so returning from
                // the map shows the payroll dialog again.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Formats seconds as HH:mm by truncation: leftover seconds are dropped and hours do not wrap
     * at 24. Example: 3725 gives 1 hour and 2 minutes, "01:02", and 90000 gives "25:00".
     */
    private static String secondToTime(long totalSeconds) {
        final long hours = totalSeconds / 3600;
        final long minutes = (totalSeconds % 3600) / 60;
        return String.format(Locale.getDefault(), "%02d:%02d", hours, minutes);
    }

    /**
     * Turns meters into kilometers with one decimal place in the default locale, so 12340 becomes
     * "12.3km", or "12,3km" where a comma is the decimal separator.
     */
    private static String formatDistance(long value) {
        final float result = value / 1000f;
        return String.format(Locale.getDefault(), "%.1f", result) + "km";
    }

    /**
     * Adapter with one row per filter; it stores the lists and records it is given, without
     * copying them, so changes made by row clicks go straight to the lists that show() uploads.
     */
    public static class AllowancesTypesUserAdapter extends RecyclerView.Adapter<DialogPayRollDetailHolderUsersHolder> {

        private final LayoutInflater mLayoutInflater;
        private final List<PayRollFilter> mFilters;
        private final PayRoll mPayRoll;
        private final PayRollTimeSheet mPayRollTimeSheet;
        private final List<AllowanceTypeUser> mUserAllowances;
        private final List<PayRollAllowance> mPayRollAllowances;

        AllowancesTypesUserAdapter(Context context,
                                   List<PayRollFilter> filters,
                                   PayRoll payRoll,
                                   PayRollTimeSheet payRollTimeSheet,
                                   List<AllowanceTypeUser> userAllowances,
                                   List<PayRollAllowance> payRollAllowances) {
            mFilters = filters;
            mLayoutInflater = LayoutInflater.from(context);

            mPayRoll = payRoll;
            mPayRollTimeSheet = payRollTimeSheet;
            mUserAllowances = userAllowances;
            mPayRollAllowances = payRollAllowances;
        }

        @Override
        public DialogPayRollDetail.DialogPayRollDetailHolderUsersHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = mLayoutInflater.inflate(R.layout.dialog_payroll_detail_row, parent, false);
            return new DialogPayRollDetail.DialogPayRollDetailHolderUsersHolder(v);
        }

        @Override
        public void onBindViewHolder(DialogPayRollDetail.DialogPayRollDetailHolderUsersHolder holder, int position) {
            // Each row gets the full data set and picks what to show from the filter type, so only
            // the filter decides the content of a position.
            final PayRollFilter filter = mFilters.get(position);
            holder.populate(this, filter, mPayRoll, mPayRollTimeSheet, mUserAllowances, mPayRollAllowances);
        }

        @Override
        public int getItemCount() {
            return mFilters.size();
        }

        /**
         * Allowance rows use the id of the AllowanceType stored in the filter bundle under the
         * class's simple name, and fall back to the position when the bundle or the type is
         * missing. All other rows use their filter type id, which is unique because each type
         * appears once.
         */
        @Override
        public long getItemId(int position) {
            final PayRollFilter filter = mFilters.get(position);
            switch (filter.getType()) {
                case ALLOWANCE: {
                    final Bundle data = filter.getData();
                    if (data != null) {
                        final AllowanceType allowanceType = data.getParcelable(AllowanceType.class.getSimpleName());
                        if (allowanceType != null) {
                            return allowanceType.getId();
                        }
                    }
                    return position;
                }
            }
            return filter.getType().getId();
        }
    }

    /**
     * Holds the row views; the real value cell is the only part that reacts to clicks, and the two
     * frames behind the values carry the yes/no colors for allowance rows.
     */
    static class DialogPayRollDetailHolderUsersHolder extends RecyclerView.ViewHolder {

        private final TextView mText;
        private final TextView mSuggestedText;
        private final FrameLayout mSuggestedTextFrame;
        private final TextView mRealText;
        private final FrameLayout mRealTextFrame;
        private final Drawable mDefaultBackground;

        DialogPayRollDetailHolderUsersHolder(View v) {
            super(v);
            mText = (TextView) v.findViewById(R.id.dialog_payroll_detail_row_title);

            mRealText = (TextView) v.findViewById(R.id.dialog_payroll_detail_row_real_title);
            mRealTextFrame = (FrameLayout) v.findViewById(R.id.dialog_payroll_detail_row_real_frame_title);
            mSuggestedText = (TextView) v.findViewById(R.id.dialog_payroll_detail_row_suggested_title);
            mSuggestedTextFrame = (FrameLayout) v.findViewById(R.id.dialog_payroll_detail_row_suggested_frame_title);

            // Captures the real cell's background from the inflated layout once, so each rebind
            // can reset it before deciding whether to apply the striped drawable.
            mDefaultBackground = mRealText.getBackground();
        }

        /**
         * Rebinds every visual property on each call because holders are recycled: the background
         * and both frame colors start from defaults, and then the filter type decides the texts,
         * the listener and any override. Read-only payrolls and the two hour types that cannot be
         * edited get the striped background.
         */
        void populate(final DialogPayRollDetail.AllowancesTypesUserAdapter adapter,
                      final PayRollFilter filter,
                      final PayRoll payRoll,
                      final PayRollTimeSheet payRollTimeSheet,
                      final List<AllowanceTypeUser> userAllowances,
                      final List<PayRollAllowance> payRollAllowances) {
            final Context context = itemView.getContext();

            // Frame colors default to white; only allowance rows change them to green or red.
            Drawable background = mDefaultBackground;
            int colorReal = R.color.white;
            int colorSuggested = R.color.white;

            if (payRoll.isReadOnly()) {
                background = ContextCompat.getDrawable(context, R.drawable.stripesdisabledrepeat_transparent);
            }

            // row title
            mText.setText(String.format(
                    Locale.getDefault(),
                    "%s - %s",
                    filter.getCode(),
                    filter.getDescription()));

            // Real values come from the stored PayRoll and suggested values from the timesheet,
            // both in seconds and shown as HH:mm.
            switch (filter.getType()) {
                case WORK_HOURS: {
                    mRealText.setText(DialogPayRollDetail.secondToTime(payRoll.getWorkHoursInSeconds()));
                    mSuggestedText.setText(DialogPayRollDetail.secondToTime(payRollTimeSheet.getTimeSheetWorkTimeInSeconds()));
                    background = ContextCompat.getDrawable(context, R.drawable.stripesdisabledrepeat_transparent);
                    // Work and absence hours cannot be edited here, so any listener left from a
                    // recycled row is removed.
                    mRealText.setOnClickListener(null);
                    break;
                }
                case ABSENCE_HOURS: {
                    mRealText.setText(DialogPayRollDetail.secondToTime(payRoll.getAbsenceHoursInSeconds()));
                    mSuggestedText.setText(DialogPayRollDetail.secondToTime(payRollTimeSheet.getTimeSheetAbsenceTimeInSeconds()));
                    background = ContextCompat.getDrawable(context, R.drawable.stripesdisabledrepeat_transparent);
                    mRealText.setOnClickListener(null);
                    break;
                }
                case EXTRA_HOURS: {
                    mRealText.setText(DialogPayRollDetail.secondToTime(payRoll.getExtraHoursInSeconds()));
                    mSuggestedText.setText(DialogPayRollDetail.secondToTime(payRollTimeSheet.getTimeSheetExtraTimeInSeconds()));

                    // Extra hours can be edited only when the payroll is not read-only; the picker
                    // opens at the current stored value in 24-hour mode.
                    if (!payRoll.isReadOnly()) {
                        mRealText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final long extraHours = payRoll.getExtraHoursInSeconds();

                                final int hour = (int) extraHours / 3600;
                                final int minute = (int) (extraHours % 3600L) / 60;

                                TimePickerDialog dialog = new TimePickerDialog(context,
                                        new TimePickerDialog.OnTimeSetListener() {
                                            @Override
                                            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                                                // Stores the picked time as seconds, for example
                                                // 2:30 becomes (2 * 60 + 30) * 60 = 9000, then
                                                // rebinds every row so the new value shows. The
                                                // 24-hour picker caps the value at 23:59.
                                                payRoll.setExtraHoursInSeconds((hourOfDay * 60 + minuteOfHour) * 60);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }, hour, minute, true);
                                dialog.show();
                                AlertDialogUtils.applyAccentColorToButtons(dialog);
                            }
                        });
                    }
                    break;
                }
                // The allowance type travels in the filter bundle; without a bundle the row keeps
                // white frames and the layout's texts, and with a bundle but no type it shows "no"
                // in red on both sides.
                case ALLOWANCE: {  // allowances show yes/no for the real and the suggested value
                    final Bundle data = filter.getData();
                    if (data != null) {
                        boolean suggestAllowance = false;
                        boolean isRealAllowance = false;

                        final AllowanceType allowanceType = data.getParcelable(AllowanceType.class.getSimpleName());
                        if (allowanceType != null) {
                            // check if the user is one of the users with that allowance
                            boolean hasUserWithAllowance = false;
                            for (AllowanceTypeUser user : userAllowances) {
                                if (user.getAllowanceTypeId() == allowanceType.getId()) {
                                    hasUserWithAllowance = true;
                                    break;
                                }
                            }

                            // check if the allowance is assigned to a payroll
                            PayRollAllowance existingAllowance = null;
                            // Finds the first payroll allowance with this allowance type; that
                            // entry decides the real state and is the one a click toggles.
                            for (PayRollAllowance payRollAllowance : payRollAllowances) {
                                if (payRollAllowance.getAllowanceTypeId() == allowanceType.getId()) {
                                    existingAllowance = payRollAllowance;
                                    break;
                                }
                            }

                            if (!payRoll.isReadOnly()) {
                                // Captured at bind time; after each click the adapter is notified,
                                // so the row rebinds and captures the entry that is now current.
                                final PayRollAllowance currentAllowance = existingAllowance;
                                mRealText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // With no entry for this type, a click appends a new one
                                        // marked to pay, with zero payroll allowance id and an
                                        // allowance id taken from the user's matching allowance
                                        // type user, or 0 if none matches. Submit later gives the
                                        // zero ids temporary negative values.
                                        if (currentAllowance == null) {
                                            long allowanceId = 0;
                                            for (AllowanceTypeUser allowanceTypeUserCheck : userAllowances) {
                                                if (allowanceTypeUserCheck.getAllowanceTypeId() == allowanceType.getId()) {
                                                    allowanceId = allowanceTypeUserCheck.getAllowanceId();
                                                    break;
                                                }
                                            }
                                            PayRollAllowance payRollAllowance = new PayRollAllowance(
                                                    payRoll.getPayRollId(),
                                                    allowanceId,
                                                    0,
                                                    allowanceType.getId(),
                                                    true,
                                                    null,
                                                    null,
                                                    null,
                                                    null);
                                            payRollAllowances.add(payRollAllowance);
                                        } else {
                                            // toggle the allowance
                                            currentAllowance.setToPay(!currentAllowance.isToPay());
                                            int index = payRollAllowances.indexOf(currentAllowance);
                                            if (index != -1) {
                                                payRollAllowances.remove(index);
                                                if (currentAllowance.getAllowanceId() != 0)
                                                    payRollAllowances.add(index, currentAllowance);
                                            }
                                        }

                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }

                            // calculate the suggested and real allowance state
                            Pair<Boolean, ?> bool = allowanceType.hasAllowance(
                                    payRollTimeSheet.getPayedWorkTimeInSeconds(),
                                    payRollTimeSheet.getTimeSheetExtraTimeInSeconds(),
                                    payRollTimeSheet.getTimeSheetPayedAbsenceTimeInSeconds(),
                                    payRollTimeSheet.getDateEpochUTC(),
                                    payRollTimeSheet.hasSchedule(),
                                    userAllowances);
                            if (bool.first != null && bool.first) {
                                suggestAllowance = true;
                            }

                            // Real is yes only when an entry exists and is marked to pay; an entry
                            // toggled off shows "no" while it stays in the list.
                            isRealAllowance = (existingAllowance != null) && existingAllowance.isToPay();
                        }

                        colorSuggested = (suggestAllowance) ? R.color.green_dark : R.color.red;
                        mSuggestedText.setText(suggestAllowance ? R.string.generic_yes : R.string.generic_no);

                        colorReal = (isRealAllowance) ? R.color.green_dark : R.color.red;
                        mRealText.setText(isRealAllowance ? R.string.generic_yes : R.string.generic_no);
                    }
                    break;
                }
                case REMUNERATED_HOURS: {
                    // Remunerated hours read and write the payroll's paid work time through its
                    // getPayedWorkTimeInSecons accessors and compare it with the timesheet's paid
                    // work seconds; editing works like the extra hours row.
                    mRealText.setText(DialogPayRollDetail.secondToTime(payRoll.getPayedWorkTimeInSecons()));
                    mSuggestedText.setText(DialogPayRollDetail.secondToTime(payRollTimeSheet.getPayedWorkTimeInSeconds()));

                    if (!payRoll.isReadOnly()) {
                        mRealText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final int hour = (int) payRoll.getPayedWorkTimeInSecons() / 3600;
                                final int minute = (int) (payRoll.getPayedWorkTimeInSecons() % 3600L) / 60;

                                TimePickerDialog dialog = new TimePickerDialog(context,
                                        new TimePickerDialog.OnTimeSetListener() {
                                            @Override
                                            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                                                payRoll.setPayedWorkTimeInSecons((hourOfDay * 60 + minuteOfHour) * 60);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }, hour, minute, true);
                                dialog.show();
                                AlertDialogUtils.applyAccentColorToButtons(dialog);
                            }
                        });
                    }
                    break;
                }
            }

            // setBackground exists only from API 16, so older devices use the deprecated
            // setBackgroundDrawable with the same drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mRealText.setBackground(background);
            } else {
                mRealText.setBackgroundDrawable(background);
            }

            // Frame colors are applied on every bind so a recycled allowance row does not keep
            // green or red on a row of another type.
            mRealTextFrame.setBackgroundColor(ContextCompat.getColor(context, colorReal));
            mSuggestedTextFrame.setBackgroundColor(ContextCompat.getColor(context, colorSuggested));
        }
    }

    /**
     * Loads a user's picture on a pool thread, falls back to the default user drawable, crops it
     * to a centered square and hands the result to the given image view on the main thread.
     */
    public static class FetchDrawableAsyncTask extends AsyncTask<Void, Void, Drawable> {
        private final Context mContext;
        private final int mUserId;
        private ImageView mImageView;

        public FetchDrawableAsyncTask(Context context, int userId, ImageView imageView) {
            mContext = context;
            mUserId = userId;
            mImageView = imageView;
        }

        @Override
        protected Drawable doInBackground(Void... params) {
            final ImageManager imageManager = ServiceFactory.getInstance().getService(ImageManager.class, mContext);
            // Asks the image manager for the picture of user mUserId with the USER target type; a
            // null result selects the bundled default drawable.
            final Drawable image = imageManager.getImage(0, mUserId, ImageTargetType.USER, false);
            final Drawable visible = (image == null) ? ContextCompat.getDrawable(mContext, R.drawable.default_user) : image;

            Bitmap bitmap = ImageUtils.drawableToBitmap(visible);

            // crop to a centered square
            if (visible.getIntrinsicWidth() != visible.getIntrinsicHeight()) {
                int offsetHorizontal = 0;
                int offsetVertical = 0;
                if (visible.getIntrinsicWidth() > visible.getIntrinsicHeight()) {
                    offsetHorizontal = (visible.getIntrinsicWidth() - visible.getIntrinsicHeight()) / 2;
                } else {
                    offsetVertical = (visible.getIntrinsicHeight() - visible.getIntrinsicWidth()) / 2;
                }
                bitmap = Bitmap.createBitmap(bitmap,
                        offsetHorizontal,
                        offsetVertical,
                        bitmap.getWidth() - (2 * offsetHorizontal),
                        bitmap.getHeight() - (2 * offsetVertical));
            }

            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            // Bounds are set to the bitmap drawable's intrinsic size so it has a defined size
            // before the image view takes it.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            return drawable;
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            // Runs on the main thread; the result is only set when both the drawable and the image
            // view are present.
            if (drawable != null) {
                if (mImageView != null) {
                    mImageView.setImageDrawable(drawable);
                }
            }
        }
    }
}
