/*
 * A form page for closing days in batch. It lists the users found in the shared holder's time
 * sheet status array as checkable rows, checks all of them at start, and sends the checked IDs to
 * CloseDaysMainFormActivity at start and on each click. Each of the three fields keeps its value
 * twice: as epoch millis in the view tag and as formatted text. One field is a time edited through
 * a time picker; the other two are days edited through a date picker bound to one month. Values
 * are restored from the arguments merged with saved state, saved back into both, and each pick
 * triggers FormPageManager validation.
 */
package com.pelronix.form.batch.ui.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.dornevan.utils.AlertDialogUtils;
import com.dornevan.utils.LogUtils;
import com.pelronix.R;
import com.pelronix.dal.QuatenusAbsenceType;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.QuatenusMyCheckpointObjectHolder;
import com.pelronix.dal.TimeSheetUserStatus;
import com.pelronix.form.base.ui.FormPageManager;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;
import com.pelronix.form.base.validation.annotation.DateTimeEnd;
import com.pelronix.form.base.validation.annotation.DateTimeStart;
import com.pelronix.form.base.validation.annotation.Required;
import com.pelronix.form.batch.ui.activity.CloseDaysMainFormActivity;
import com.pelronix.view.adapter.UsersCheckableRelativeLayoutAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CloseDaysFormDetailsFragment extends BaseFormFragment {
    private ListView usersListView;


    @Required(order = 1, messageResId = R.string.form_page_user_details_invalid_date_end)
    private EditText etDateEnd;

    @Required(order = 2, messageResId = R.string.form_page_batch_close_days_invalid_day_start)
    @DateTimeStart(order = 3, messageResId = R.string.form_page_batch_close_days_invalid_day_start)
    private EditText etDayStart;

    @Required(order = 4, messageResId = R.string.form_page_batch_close_days_invalid_day_end)
    @DateTimeEnd(order = 5, messageResId = R.string.form_page_batch_close_days_invalid_day_end)
    private EditText etDayEnd;

    /**
     * A 24-hour format without a leading zero, so a time shows as 9:05 or 17:30.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("H:mm");
    private DateFormat mDayFormatter;
    /**
     * Set by the time picker's Cancel button so that an onTimeSet call following that press writes
     * nothing.
     */
    private boolean mIgnoreTimeSet;
    /**
     * Defaults to now and is replaced by the first user's first day date; restoreFields derives
     * the default day range from it.
     */
    private long mDateEpoch;

    public CloseDaysFormDetailsFragment() {
        mFormatter.setTimeZone(TimeZone.getDefault());

        mDayFormatter = DateFormat.getDateInstance(DateFormat.LONG);
        mDayFormatter.setTimeZone(TimeZone.getDefault());
        mDateEpoch = System.currentTimeMillis();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_form_batch_page_close_days, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mIgnoreTimeSet = false;

        // Multiple choice lets several users be checked at once; getSelectedUserIds reads the
        // checked row IDs.
        usersListView = (ListView) getActivity().findViewById(R.id.batch_closeDays_users_listView);
        usersListView.setItemsCanFocus(false);
        usersListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        List<QuatenusCheckPointUser> users = new ArrayList<>();
        TimeSheetUserStatus[] timeSheetUserStatuses = null;

        // The array is taken from the holder and is not put back here.
        if (QuatenusMyCheckpointObjectHolder.is(TimeSheetUserStatus[].class))
            timeSheetUserStatuses = (TimeSheetUserStatus[]) QuatenusMyCheckpointObjectHolder.take();

        if (timeSheetUserStatuses != null) {
            for (int i = 0; i < timeSheetUserStatuses.length; i++) {
                users.add(timeSheetUserStatuses[i].user);
            }

            // Only the first user's first day entry sets the reference date; a null date leaves
            // the default of now.
            if (timeSheetUserStatuses.length > 0) {
                SparseArray<TimeSheetUserStatus.Status> array = timeSheetUserStatuses[0].dayStatusArray;
                if (array != null && array.size() > 0) {
                    Date date = array.get(array.keyAt(0)).date;
                    if (date != null) {
                        mDateEpoch = date.getTime();
                    }
                }
            }
        }

        UsersCheckableRelativeLayoutAdapter adapter = new UsersCheckableRelativeLayoutAdapter(getActivity(), users);

        usersListView.setAdapter(adapter);

        usersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getActivity() != null && getActivity() instanceof CloseDaysMainFormActivity) {
                    ((CloseDaysMainFormActivity) getActivity()).setUsersIdsToUpdate(getSelectedUserIds());
                }
            }
        });

        // All users start checked, and the activity receives the full ID list once before any
        // click.
        setAllSelected();

        if (getActivity() != null && getActivity() instanceof CloseDaysMainFormActivity) {
            ((CloseDaysMainFormActivity) getActivity()).setUsersIdsToUpdate(getSelectedUserIds());
        }

        formPageManager = new FormPageManager((BaseFormActivity) getActivity(), this);

        // The fields must be found before restoreFields, which reads their resource IDs to build
        // the state keys.
        etDateEnd = (EditText) findViewByName("batch_closeDays_newFinishDateEpoch");
        etDayStart = (EditText) findViewByName("batch_closeDays_start_day");
        etDayEnd = (EditText) findViewByName("batch_closeDays_end_day");

        Bundle state = new Bundle();

        // Need to handle state saving both for when state is saved for
        // configuration changes (getArguments) and when state is saved for backturns (savedInstanceState)
        if (getArguments() != null)
            state.putAll(getArguments());

        if (savedInstanceState != null)
            state.putAll(savedInstanceState);

        // Arguments are merged first and savedInstanceState second, so on a shared key the saved
        // state wins.
        restoreFields(state);

        setEvents();

        formPageManager.add(etDateEnd, false);
        formPageManager.add(etDayStart, false);
        formPageManager.add(etDayEnd, false);
    }


    /**
     * Checks each row the adapter currently reports.
     */
    private void setAllSelected() {
        int count = usersListView.getCount();

        for (int i = 0; i < count; i++) {
            usersListView.setItemChecked(i, true);
        }
    }

    /**
     * Each field's value is read under its view's resource entry name as a numeric string. A
     * missing key yields the default; text that is not a number is logged and the default kept.
     */
    private void restoreFields(Bundle state) {
        long dateMillis = System.currentTimeMillis();
        try {
            dateMillis = Long.parseLong(state.getString(getResources().getResourceEntryName(etDateEnd.getId()), String.valueOf(dateMillis)));
        } catch (NumberFormatException e) {
            LogUtils.printException(e, false);
        }

        etDateEnd.setTag(dateMillis);
        etDateEnd.setText(mFormatter.format(dateMillis));


        // today is a clone of startCalendar, so it shares its time zone and settings but holds the
        // current time.
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(mDateEpoch);

        Calendar today = (Calendar) startCalendar.clone();
        today.setTimeInMillis(System.currentTimeMillis());

        // The default start day is the 1st of mDateEpoch's month, with its time of day unchanged.
        startCalendar.set(Calendar.DATE, 1);
        dateMillis = startCalendar.getTimeInMillis();

        try {
            dateMillis = Long.parseLong(state.getString(getResources().getResourceEntryName(etDayStart.getId()), String.valueOf(dateMillis)));
        } catch (NumberFormatException e) {
            LogUtils.printException(e, false);
        }

        etDayStart.setTag(dateMillis);
        etDayStart.setText(mDayFormatter.format(dateMillis));

        // The default end day is now when mDateEpoch is in the current month and year. Otherwise
        // it is that month's last day: for a 30-day month, day 1 plus one month gives the next
        // 1st, and minus one day gives day 30.
        dateMillis = System.currentTimeMillis();
        if (today.get(Calendar.MONTH) != startCalendar.get(Calendar.MONTH)
                || today.get(Calendar.YEAR) != startCalendar.get(Calendar.YEAR)) {
            startCalendar.set(Calendar.DATE, 1);
            startCalendar.add(Calendar.MONTH, 1);
            startCalendar.add(Calendar.DATE, -1);

            dateMillis = startCalendar.getTimeInMillis();
        }

        try {
            dateMillis = Long.parseLong(state.getString(getResources().getResourceEntryName(etDayEnd.getId()), String.valueOf(dateMillis)));
        } catch (NumberFormatException e) {
            LogUtils.printException(e, false);
        }

        etDayEnd.setTag(dateMillis);
        etDayEnd.setText(mDayFormatter.format(dateMillis));
    }

    /**
     * Copying the saved values into the arguments lets onActivityCreated restore them from
     * getArguments even when no savedInstanceState is passed.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveFields(outState);
        getArguments().putAll(outState);
    }

    /**
     * The keys match those restoreFields reads, so the three values round-trip through both
     * bundles.
     */
    private void saveFields(Bundle bundle) {
        bundle.putString(getResourceEntryName(etDateEnd), getTag(etDateEnd));
        bundle.putString(getResourceEntryName(etDayStart), getTag(etDayStart));
        bundle.putString(getResourceEntryName(etDayEnd), getTag(etDayEnd));
    }


    private void setEvents() {
        setDateTimeEvent(etDateEnd);
        setDayTimeEvend(etDayStart);
        setDayTimeEvend(etDayEnd);
    }

    /**
     * Gaining focus performs a click, so moving focus into the field opens the date picker just as
     * a tap does.
     */
    private void setDayTimeEvend(EditText et) {
        et.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus)
                v.performClick();
        });

        et.setOnClickListener(v -> {
            updateDay((EditText) v);
        });
    }

    private void setDateTimeEvent(EditText et) {
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    v.performClick();
            }
        });

        et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTime((EditText) v);
            }
        });
    }

    /**
     * The picker opens on the tag's date, or on now when there is no tag. Only dayOfMonth from the
     * callback is applied, so the result keeps the calendar's year, month and time of day.
     */
    private void updateDay(final EditText et) {
        final Calendar c = Calendar.getInstance(TimeZone.getDefault());

        if (et.getTag() != null) {
            c.setTimeInMillis((Long) et.getTag());

        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                (view, year, month, dayOfMonth) -> {
                    c.set(Calendar.DATE, dayOfMonth);
                    long time = c.getTimeInMillis();
                    et.setText(mDayFormatter.format(time));
                    et.setTag((Long) time);
                    formPageManager.validateAndUpdateSync(true);
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));


        // c is captured by the listener and is moved here to the month's last day. The listener
        // then sets only the day, which still lands in the same month. For a 31-day month the
        // picker allows days 1 to 31.
        c.set(Calendar.DATE, 1);
        datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());

        c.add(Calendar.MONTH, 1);
        c.add(Calendar.DATE, -1);
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());

        datePickerDialog.show();

        AlertDialogUtils.applyAccentColorToButtons(datePickerDialog);
    }

    /**
     * The flag is cleared on each open so that a Cancel in an earlier dialog cannot suppress this
     * one.
     */
    private void updateTime(final EditText et) {
        mIgnoreTimeSet = false;
        final Calendar c = Calendar.getInstance(TimeZone.getDefault());

        if (et.getTag() != null) {
            c.setTimeInMillis((Long) et.getTag());
        }

        TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Only the hour and minute are replaced; the date and seconds stay those of the
                // tag, or of now.
                if (!mIgnoreTimeSet) {
                    c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    c.set(Calendar.MINUTE, minute);

                    long time = c.getTimeInMillis();
                    String text = mFormatter.format(c.getTime());
                    et.setText(text);
                    et.setTag((Long) time);
                }

                // The flag is reset after every callback, and validation runs whether or not the
                // value changed.
                mIgnoreTimeSet = false;
                formPageManager.validateAndUpdateSync(true);
            }
        };

        TimePickerDialog datePickerDialog = new TimePickerDialog(getActivity(),
                timeSetListener, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                true);

        // The negative button is replaced so that pressing Cancel raises the ignore flag before
        // onTimeSet runs.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mIgnoreTimeSet = true;
            }
        });

        datePickerDialog.show();
    }


    private long[] getSelectedUserIds() {
        return usersListView.getCheckedItemIds();
    }


    // Simple class scoped adapter that associates an absence type ID with a String
    private class AbsenceTypeIdSpinnerAdapter extends ArrayAdapter<String> {

        private List<QuatenusAbsenceType> data;

        public AbsenceTypeIdSpinnerAdapter(Activity context, int textViewResourceId, List<QuatenusAbsenceType> objects, String[] objectsData) {
            super(context, textViewResourceId, objectsData);
            this.data = objects;
        }

        /**
         * Row IDs come from the absence type at the same position, so objects and objectsData must
         * be in the same order.
         */
        @Override
        public long getItemId(int position) {
            return data.get(position).getUserAbsenceTypeId();
        }
    }
}
