/*
 * Lets an admin user pick one of three export documents, an output format, a date range,
 * destination emails and an ordered, editable set of columns, then builds and mails the document
 * through a background task. initActivity wires views and defaults in a fixed order. After that,
 * every spinner selection goes through setItems, which stores the column list of the previous
 * document and format pair in app preferences and loads the list for the new pair into
 * RecyclerListAdapter. The adapter owns the live Column list: its row listeners write edits
 * straight into the Column objects, and an ItemTouchHelper reorders rows dragged by their handle.
 * On submit the form is validated, sendDocMail saves the columns into this screen's own export
 * data string, and the selected document's doWork reads columns, format, emails, user and epochs
 * back from the activity. onDestroy writes that string into preferences, saves it asynchronously
 * and then triggers a sync refresh.
 */
package com.pelronix.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.utils.ViewUtils;
import com.pelronix.R;
import com.pelronix.dal.ExportColumnCustomTextInput;
import com.pelronix.dal.ExportDoc;
import com.pelronix.dal.ExportDocAbsences;
import com.pelronix.dal.ExportDocAllowances;
import com.pelronix.dal.ExportDocFormat;
import com.pelronix.dal.ExportDocTimeTable;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.contract.UserSharedPreferences;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.sync.SyncUtils;
import com.pelronix.task.BuildAbsencesExportDocSendMailAsyncTask;
import com.pelronix.task.BuildAllowancesExportDocSendMailAsyncTask;
import com.pelronix.task.BuildTimeTableExportDocSendMailAsyncTask;
import com.bravaren.utils.AnimUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Holds the form state that the nested ExportDoc subclasses read back when sending: the date range
 * as epoch millis, the type and format through the two spinners, and the columns through
 * mColumnsAdapter.
 */
public class ExportDataActivity extends com.pelronix.ui.MyCheckPointBaseActivity
{
    /**
     * Medium-style date in the default locale, used only by updateDates to show both range ends;
     * the constructor pins it to the default time zone, the same zone the Calendar code below
     * uses.
     */
    private DateFormat mDateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
    private EditText mEmailEditText;
    private View mEmailError;

    private Spinner mDataTypeSpinner;
    private Spinner mDataFormatSpinner;

    private RecyclerView mColumnsRecyclerView;
    private RecyclerListAdapter mColumnsAdapter;
    private View mColumnsError;
    private ItemTouchHelper mItemTouchHelper;

    private EditText mStartDateEditText;
    private EditText mEndDateEditText;
    /**
     * Both ends are epoch millis in the default time zone; the pickers set the start to midnight
     * of its day and the end to 23:59:59 of its day, and isDateValid requires start strictly
     * before end.
     */
    private long mStartEpoch;
    private long mEndEpoch;
    private View mDateErrorView;
    private View mDateWrapper;

    /**
     * Fixed list shown by the type spinner in this order; each entry is an inner subclass whose
     * doWork builds the export from this activity's current fields.
     */
    private final ExportDoc[] mExportDocs;

    /**
     * Taken from the launching intent; its id keys the per-user preferences that hold the default
     * email, so it must be present before loadDefaultMail runs, and it is handed to every export
     * task.
     */
    private QuatenusCheckPointUser userAdmin;

    /**
     * This screen's private copy of the export data string: read once here, updated by
     * sendDocMail, and written back to preferences in onDestroy.
     */
    private String mExportDocDataString;

    public ExportDataActivity()
    {
        // Field initializers run before the constructor body, so mDateFormatter already exists
        // here.
        mDateFormatter.setTimeZone(TimeZone.getDefault());
        // Both ends start at the current time; initDefaultTime later snaps them to the bounds of
        // the current month.
        mStartEpoch = System.currentTimeMillis();
        mEndEpoch = System.currentTimeMillis();
        // The subclasses only keep the activity reference; they read its views and fields in
        // doWork, which runs after initActivity has filled them.
        mExportDocs = new ExportDoc[]{new MyExportDocTimeTable(this), new MyExportDocAbsences(this), new MyExportDocAllowances(this)};

        mExportDocDataString = CPAppPreferences.get().getExportDocDataString();
    }

    @Override
    public void initActivity(Bundle savedInstanceState)
    {
        // Must be read first because loadDefaultMail dereferences it.
        userAdmin = getIntent().getParcelableExtra("QuatenusCheckPointUser.admin");

        // Order matters: every later step uses the views found here; the adapter must exist before
        // spinner selection can call setItems; the default range is computed before updateDates
        // shows it; and the type spinner needs its adapter before initFormatsSpinner reads its
        // selected item.
        initViews();
        loadDefaultMail();
        initDefaultTime();
        initColumnsView();
        setStartDateOnClickEvent();
        setEndDateOnClickEvent();
        updateDates();
        initTypesSpinner();
        initFormatsSpinner();
    }

    private void loadDefaultMail()
    {
        // Reads the stored destination for this admin user, or an empty field when none has been
        // saved yet.
        final String defaultEMail = UserSharedPreferences.getUserSharedPreferences(getApplicationContext(),
                                                                                   userAdmin.getId())
                .getString("endofday_destination_email", "");
        mEmailEditText.setText(defaultEMail);
    }

    private void saveDefaultMail()
    {
        // commit writes synchronously, and the raw field text is stored, so several
        // comma-separated addresses are kept as typed.
        UserSharedPreferences.getUserSharedPreferences(getApplicationContext(), userAdmin.getId())
                .edit().putString("endofday_destination_email", mEmailEditText.getText().toString())
                .commit();
    }

    private void initColumnsView()
    {
        mColumnsAdapter = new RecyclerListAdapter(this);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(this,
                                                                                 DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        mColumnsRecyclerView.addItemDecoration(mDividerItemDecoration);
        // The list size does not change the RecyclerView's own size; the columns list adds and
        // removes rows through the adapter.
        mColumnsRecyclerView.setHasFixedSize(true);
        mColumnsRecyclerView.setLayoutManager(linearLayoutManager);
        mColumnsRecyclerView.setAdapter(mColumnsAdapter);

        // Drag can start only through onStartDrag from a row's handle, because the callback turns
        // long-press drag off.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mColumnsAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mColumnsRecyclerView);
    }

    /**
     * Switches the column list to a new document and format pair. First the current rows,
     * including unsaved edits, are stored under the old pair; this is skipped on the first call,
     * when the adapter has no pair yet. Then the stored list for the new pair is loaded, and when
     * its length differs from the defaults it is merged: stored columns keep their order and
     * defaults not yet present are appended. Example: stored [B, A] and defaults [A, B, C] give B,
     * A, C. Duplicates are judged by Column's equals and hashCode.
     */
    public void setItems(ExportDoc exportDoc, ExportDocFormat exportDocFormat)
    {
        final ExportDoc oldExportDoc = mColumnsAdapter.getExportDoc();
        final ExportDocFormat oldExportDocFormat = mColumnsAdapter.getExportDocFormat();
        if (oldExportDocFormat != null && oldExportDoc != null)
        {
            CPAppPreferences.get().setExportDocDataDocColumns(oldExportDoc,
                                                              oldExportDocFormat,
                                                              mColumnsAdapter.getItems().toArray(new ExportDoc.Column[mColumnsAdapter.getItems().size()]));
        }

        ExportDoc.Column[] columns = CPAppPreferences.get().getExportDocDataDocColumns(exportDoc, exportDocFormat);
        ExportDoc.Column[] defaultColumns = exportDoc.getDefaultColumns();
        if (columns.length != defaultColumns.length)
        {
            Set<ExportDoc.Column> newColumns = new LinkedHashSet<>();
            newColumns.addAll(Arrays.asList(columns));
            newColumns.addAll(Arrays.asList(defaultColumns));
            // The set already holds every stored column, so adding them again leaves both order
            // and content unchanged.
            newColumns.addAll(Arrays.asList(columns));
            columns = newColumns.toArray(new ExportDoc.Column[newColumns.size()]);
        }
        // Replaces the adapter's list and redraws it; the chosen format also decides which per-row
        // fields are shown.
        mColumnsAdapter.setItems(exportDoc, exportDocFormat, columns);
    }

    private void initTypesSpinner()
    {
        mDataTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // A type change keeps whatever format the format spinner currently shows.
                final ExportDoc selectedDoc = (ExportDoc) parent.getItemAtPosition(position);
                final ExportDocFormat selectedFormat = (ExportDocFormat) mDataFormatSpinner.getSelectedItem();
                setItems(selectedDoc, selectedFormat);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // The spinner selects position 0 as soon as it gets a non-empty adapter, so the first
        // document is selected before initFormatsSpinner runs.
        DocTypeSpinnerAdapter adapter = new DocTypeSpinnerAdapter(this, mExportDocs);
        mDataTypeSpinner.setAdapter(adapter);
    }

    private void initFormatsSpinner()
    {
        mDataFormatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // A format change keeps the currently selected document type.
                final ExportDocFormat selectedFormat = (ExportDocFormat) parent.getItemAtPosition(position);
                final ExportDoc selectedDoc = (ExportDoc) mDataTypeSpinner.getSelectedItem();
                setItems(selectedDoc, selectedFormat);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // This is the first entry of mExportDocs, because the type adapter was just set; its
        // getTypes array fills the format spinner.
        ExportDoc exportDoc = (ExportDoc) mDataTypeSpinner.getSelectedItem();
        DocFormatSpinnerAdapter adapter = new DocFormatSpinnerAdapter(this, exportDoc.getTypes());
        mDataFormatSpinner.setAdapter(adapter);
    }

    /**
     * Sets the default range to the whole current month. Example: at 15 March 14:30 the start
     * becomes 1 March 00:00:00.000, and the end becomes 1 April 00:00:00.000 minus 1 ms, which is
     * 31 March 23:59:59.999. Calendar.add rolls a December start over into January of the next
     * year.
     */
    private void initDefaultTime()
    {
        final Calendar tCal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());

        tCal.setTimeInMillis(mStartEpoch);
        tCal.set(Calendar.DAY_OF_MONTH, 1);
        tCal.set(Calendar.HOUR_OF_DAY, 0);
        tCal.set(Calendar.MINUTE, 0);
        tCal.set(Calendar.SECOND, 0);
        tCal.set(Calendar.MILLISECOND, 0);
        mStartEpoch = tCal.getTimeInMillis();

        // Going one month forward and one millisecond back gives the last instant of the month,
        // whatever its length.
        tCal.add(Calendar.MONTH, 1);
        tCal.add(Calendar.MILLISECOND, -1);
        mEndEpoch = tCal.getTimeInMillis();
    }

    private void initViews()
    {
        mEmailEditText = (EditText) findViewById(R.id.activity_export_data_email_edittext);
        mEmailError = findViewById(R.id.activity_export_data_email_error);
        mDataTypeSpinner = (Spinner) findViewById(R.id.activity_export_data_type_spinner);
        mDataFormatSpinner = (Spinner) findViewById(R.id.activity_export_data_format_spinner);
        mColumnsRecyclerView = (RecyclerView) findViewById(R.id.activity_export_data_columns_recyclerview);
        mColumnsError = findViewById(R.id.activity_export_data_columns_error);

        mDateWrapper = findViewById(R.id.activity_export_data_date_wrapper);
        mStartDateEditText = (EditText) findViewById(R.id.activity_export_data_date_start_edittext);
        mEndDateEditText = (EditText) findViewById(R.id.activity_export_data_date_end_edittext);
        mDateErrorView = findViewById(R.id.activity_export_data_date_error);
    }

    /**
     * Wires the start field to a date picker that opens on the current start day. A picked date
     * becomes midnight of that day. Milliseconds are not reset, so they carry over from the
     * previous start, which is zero after initDefaultTime. DatePicker months are zero-based, like
     * Calendar.MONTH, so the value is set unchanged.
     */
    private void setStartDateOnClickEvent()
    {
        final DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                final Calendar tCal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
                tCal.setTimeInMillis(mStartEpoch);
                tCal.set(Calendar.YEAR, year);
                tCal.set(Calendar.MONTH, monthOfYear);
                tCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                tCal.set(Calendar.HOUR_OF_DAY, 0);
                tCal.set(Calendar.MINUTE, 0);
                tCal.set(Calendar.SECOND, 0);
                mStartEpoch = tCal.getTimeInMillis();
                updateDates();
            }
        };
        mStartDateEditText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final Calendar tCal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
                tCal.setTimeInMillis(mStartEpoch);
                onDateOnClickEvent(tCal, onDateSetListener);
            }
        });
    }

    /**
     * Wires the end field the same way, but a picked date becomes 23:59:59 of that day, with
     * milliseconds carried over (999 after initDefaultTime). The picked day is therefore included,
     * and the same day for start and end still passes isDateValid.
     */
    private void setEndDateOnClickEvent()
    {
        final DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                final Calendar tCal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
                tCal.setTimeInMillis(mEndEpoch);
                tCal.set(Calendar.YEAR, year);
                tCal.set(Calendar.MONTH, monthOfYear);
                tCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                tCal.set(Calendar.HOUR_OF_DAY, 23);
                tCal.set(Calendar.MINUTE, 59);
                tCal.set(Calendar.SECOND, 59);
                mEndEpoch = tCal.getTimeInMillis();
                updateDates();
            }
        };
        mEndDateEditText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final Calendar tCal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
                tCal.setTimeInMillis(mEndEpoch);
                onDateOnClickEvent(tCal, onDateSetListener);
            }
        });
    }

    /**
     * A theme id of 0 lets the dialog take its theme from the activity; the picker opens on the
     * year, month and day of the given Calendar.
     */
    private void onDateOnClickEvent(Calendar cal, DatePickerDialog.OnDateSetListener listener)
    {
        new DatePickerDialog(this,
                             0,
                             listener,
                             cal.get(Calendar.YEAR),
                             cal.get(Calendar.MONTH),
                             cal.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Refreshes both fields from the epochs; called once at setup and again after each picked
     * date.
     */
    private void updateDates()
    {
        mStartDateEditText.setText(mDateFormatter.format(mStartEpoch));
        mEndDateEditText.setText(mDateFormatter.format(mEndEpoch));
    }

    /**
     * Called by OnDragTouchListener when a finger goes down on a row's drag handle, so a drag
     * starts without a long press.
     */
    public void onStartDrag(RecyclerView.ViewHolder viewHolder)
    {
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Dispatches clicks by view id; ids not listed here are ignored.
     */
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.activity_export_data_button_back:
                onBackPressed();
                break;
            case R.id.activity_export_data_columns_add_button:
                addCustomTextColumn();
                // The new custom column is appended, so the last index is where it appears.
                mColumnsRecyclerView.scrollToPosition(mColumnsAdapter.mItems.size() - 1);
                break;
            case R.id.activity_export_data_button_submit:
                // The mail is sent only when every check in isValid passes.
                if (isValid())
                {
                    sendDocMail();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Appends a custom-text column at the end of the list. The next id comes from Column's helper
     * over the current items and is passed as both constructor arguments. getItemId returns
     * Column.getId, so this value also becomes the row's stable id.
     */
    private void addCustomTextColumn()
    {
        final int nextCustomId = mColumnsAdapter.getNextCustomColumnId();
        mColumnsAdapter.mItems.add(new ExportColumnCustomTextInput(nextCustomId, nextCustomId));
        mColumnsAdapter.notifyDataSetChanged();
    }

    /**
     * && stops at the first failing check, so only that check's error is shown and later checks do
     * not run. The format check gets false; per-field format errors are already set by
     * validateColumnFormat during binding and typing.
     */
    private boolean isValid()
    {
        boolean isValid = isEMailValid(true)
                          && isDateValid(true)
                          && isColumnsValid(true)
                          && isColumnsFormatValid(false);
        return isValid;
    }

    /**
     * Returns false at the first column whose format is invalid, selected or not; an empty list
     * passes.
     */
    private boolean isColumnsFormatValid(boolean showError)
    {
        boolean isValid = true;
        for (ExportDoc.Column column : mColumnsAdapter.getItems())
        {
            isValid &= column.isFormatValid();
            if (!isValid)
            {
                break;
            }
        }

        return isValid;
    }

    /**
     * Passes when at least one column is checked; an empty list fails. On failure with showError
     * it hides the keyboard, asks the error view's parent to focus it, shows the error and shakes
     * the list. When the check fails and showError is false, the error view's visibility is left
     * as it was.
     */
    private boolean isColumnsValid(boolean showError)
    {
        boolean isSelected = false;
        for (ExportDoc.Column column : mColumnsAdapter.getItems())
        {
            isSelected |= column.isSelected();
            if (isSelected)
            {
                break;
            }
        }

        if (showError && !isSelected)
        {
            ViewUtils.hideKeyboard(this);
            mColumnsError.getParent().requestChildFocus(mColumnsError, mColumnsError);
            mColumnsError.setVisibility(View.VISIBLE);
            AnimUtils.shakeSmall(mColumnsRecyclerView);
            AnimUtils.shakeSmall(mColumnsError);
        }
        else if (isSelected)
        {
            mColumnsError.setVisibility(View.GONE);
        }

        return isSelected;
    }

    protected boolean isEMailValid(boolean showError)
    {
        final String[] emails = mEmailEditText.getText().toString().split(",");
        boolean valid = true;

        for (int i = 0; i < emails.length; i++)
        {
            if (emails[i].length() == 0 || !Patterns.EMAIL_ADDRESS.matcher(emails[i]).matches())
            {
                valid = false;
            }
        }

        if (showError && !valid)
        {
            ViewUtils.hideKeyboard(this);
            mEmailError.getParent().requestChildFocus(mEmailError, mEmailError);
            mEmailError.setVisibility(View.VISIBLE);
            AnimUtils.shakeSmall(mEmailEditText);
            AnimUtils.shakeSmall(mEmailError);
        }
        else if (valid)
        {
            mEmailError.setVisibility(View.GONE);
        }

        return valid;
    }

    /**
     * Strict comparison, so equal ends fail; with the pickers' midnight and 23:59:59 times this
     * fails only when the end day is before the start day, or the same instant.
     */
    private boolean isDateValid(boolean showError)
    {
        final boolean isValid = mStartEpoch < mEndEpoch;

        if (showError && !isValid)
        {
            ViewUtils.hideKeyboard(this);
            mDateErrorView.getParent().requestChildFocus(mDateErrorView, mDateErrorView);
            mDateErrorView.setVisibility(View.VISIBLE);
            AnimUtils.shakeSmall(mDateWrapper);
            AnimUtils.shakeSmall(mDateErrorView);
        }
        else if (isValid)
        {
            mDateErrorView.setVisibility(View.GONE);
        }

        return isValid;
    }

    /**
     * The email is saved before sending, so the next visit starts with the same destination. The
     * format comes from the adapter, which setItems keeps in step with the format spinner. After
     * the preference swap, doWork on the selected document starts the background task.
     */
    private void sendDocMail()
    {
        saveDefaultMail();
        final ExportDoc exportDoc = (ExportDoc) mDataTypeSpinner.getSelectedItem();
        final List<ExportDoc.Column> columns = mColumnsAdapter.getItems();
        final ExportDocFormat exportDocFormat = mColumnsAdapter.getExportDocFormat();
        CPAppPreferences preferences = CPAppPreferences.get();
        // Store the columns in this screen's export data string and restore the shared one afterwards
        final String oldExportPreferencesString = preferences.getExportDocDataString();
        preferences.setExportDocDataString(mExportDocDataString);
        preferences.setExportDocDataDocColumns(exportDoc,
                                               exportDocFormat,
                                               columns.toArray(new ExportDoc.Column[columns.size()]));
        // Captures the string after the columns were written into it, so onDestroy persists this
        // screen's column choices.
        mExportDocDataString = preferences.getExportDocDataString();
        preferences.setExportDocDataString(oldExportPreferencesString);

        exportDoc.doWork(null);
    }

    /**
     * While the keyboard is visible, the first back press only hides it; the next one leaves the
     * screen.
     */
    @Override
    public void onBackPressed()
    {
        if (ViewUtils.isKeyboardVisible(getBaseContext()))
        {
            ViewUtils.hideKeyboard(this);
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * The private string is written into preferences and saved asynchronously before the activity
     * is torn down; onSaved then requests a sync.
     */
    @Override
    protected void onDestroy()
    {
        CPAppPreferences.get().setExportDocDataString(mExportDocDataString)
                        .saveAsync(this::onSaved);
        super.onDestroy();
    }

    /**
     * Requests a sync refresh of the named authority whatever the save result was.
     */
    @SuppressWarnings("UnusedParameters")
    public void onSaved(boolean success)
    {
        SyncUtils.TriggerRefresh("com.pelronix.centralsettingscompany");
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_export_data;
    }

    /**
     * This and the following overrides fill base-activity hooks with no-op or empty values for
     * this screen.
     */
    @Override
    public void updateResultsInUi()
    {

    }

    @Override
    public boolean showWaitDialog()
    {
        return false;
    }

    @Override
    public String updateActionBarNameClock()
    {
        return "";
    }

    @Override
    public String getEntityDescription()
    {
        return "";
    }

    /**
     * Drag and swipe callback for the columns list. Drag starts only through startDrag, since
     * long-press drag is off, and swipe is disabled in isItemViewSwipeEnabled. A moved row gets a
     * light grey background while active and is reset in clearView.
     */
    public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback
    {

        public static final float ALPHA_FULL = 1.0f;

        private final RecyclerListAdapter mAdapter;

        public SimpleItemTouchHelperCallback(RecyclerListAdapter adapter)
        {
            mAdapter = adapter;
        }

        @Override
        public boolean isLongPressDragEnabled()
        {
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled()
        {
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
        {
            // This screen uses a LinearLayoutManager, so the else branch applies and rows move
            // only up and down.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager)
            {
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                final int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }
            else
            {
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
                return makeMovementFlags(dragFlags, swipeFlags);
            }
        }

        @Override
        public boolean onMove(RecyclerView recyclerView,
                RecyclerView.ViewHolder source,
                RecyclerView.ViewHolder target)
        {
            // RecyclerListAdapter does not override getItemViewType, so every row shares one type
            // and this never blocks a move here.
            if (source.getItemViewType() != target.getItemViewType())
            {
                return false;
            }

            // The helper calls onMove each time the dragged row passes a neighbour, so swapping
            // the two positions moves the row one step at a time.
            return mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir)
        {
            mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                float dX, float dY, int actionState, boolean isCurrentlyActive)
        {
            // While swiping, the row fades with its offset: alpha = 1 - |dX| / width, so dX of 100
            // on a 400 px row gives 0.75.
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE)
            {
                final float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
                viewHolder.itemView.setAlpha(alpha);
                viewHolder.itemView.setTranslationX(dX);
            }
            else
            {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState)
        {
            // Highlights the row while it is being dragged or swiped; the idle state is left to
            // clearView.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE)
            {
                if (viewHolder instanceof RecyclerListAdapter.ItemViewHolder)
                {
                    RecyclerListAdapter.ItemViewHolder itemViewHolder =
                            (RecyclerListAdapter.ItemViewHolder) viewHolder;
                    itemViewHolder.onItemSelected();
                }
            }

            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
        {
            // Runs when the interaction ends: restores full opacity changed by a swipe, and the
            // background set in onSelectedChanged.
            super.clearView(recyclerView, viewHolder);

            viewHolder.itemView.setAlpha(ALPHA_FULL);

            if (viewHolder instanceof RecyclerListAdapter.ItemViewHolder)
            {
                RecyclerListAdapter.ItemViewHolder itemViewHolder =
                        (RecyclerListAdapter.ItemViewHolder) viewHolder;
                itemViewHolder.onItemClear();
            }
        }
    }

    /**
     * Owns the live Column list shown in the columns view. The activity also adds to mItems
     * directly and calls notifyDataSetChanged itself. mExportDoc and mExportDocFormat record which
     * pair the list belongs to, so setItems in the activity can store it under that pair before
     * switching.
     */
    private static class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder>
    {
        private final ExportDataActivity mActivity;
        private final List<ExportDoc.Column> mItems;
        private final LayoutInflater mLayoutInflater;
        private ExportDoc mExportDoc;
        private ExportDocFormat mExportDocFormat;

        public RecyclerListAdapter(ExportDataActivity activity)
        {
            mActivity = activity;
            mItems = new ArrayList<>();
            mLayoutInflater = LayoutInflater.from(mActivity);
            // Stable ids rely on getItemId, so every column in the list needs a distinct id.
            setHasStableIds(true);
        }

        @Override
        public long getItemId(int position)
        {
            return mItems.get(position).getId();
        }

        /**
         * Replaces the whole list and redraws; the array is copied into mItems, so later changes
         * to the list do not touch it.
         */
        public void setItems(ExportDoc exportDoc, ExportDocFormat exportDocFormat, ExportDoc.Column[] columns)
        {
            mExportDoc = exportDoc;
            mExportDocFormat = exportDocFormat;
            mItems.clear();
            mItems.addAll(Arrays.asList(columns));
            notifyDataSetChanged();
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            final View view = mLayoutInflater.inflate(R.layout.view_export_data_column, parent, false);
            return new ItemViewHolder(view);
        }

        /**
         * Every listener from the previous bind is detached before any field is set. Otherwise
         * setText and setChecked on a recycled row would fire the old row's watchers and write
         * this column's values into the previous Column. Removing a watcher that is still null on
         * a fresh holder does nothing.
         */
        @Override
        public void onBindViewHolder(final ItemViewHolder holder, int position)
        {
            holder.customTextInput.removeTextChangedListener(holder.customTextInputTextWatcher);
            holder.customTitle.removeTextChangedListener(holder.customTitleInputTextWatcher);
            holder.offset.removeTextChangedListener(holder.offsetTextWatcher);
            holder.format.removeTextChangedListener(holder.formatTextWatcher);

            // Only custom-text columns get a delete listener below, so others must lose any
            // listener left from a recycled row.
            holder.delete.setOnClickListener(null);

            final ExportDoc.Column column = mItems.get(position);
            // Custom-title columns show "#. " with an empty title, since their title is edited in
            // customTitle. Others show index and name, so index 3 with title "Start" gives "3.
            // Start". The title resource is resolved in both cases.
            String titleStr = "";
            String indexStr = "" + column.getIndex();
            String columnTitleStr = "" + holder.itemView.getContext().getString(column.getTitle());
            if (column.isUseCustomTitle())
            {
                indexStr = "#";
            }
            else
            {
                titleStr = columnTitleStr;
            }
            holder.title.setText(String.format(Locale.getDefault(), "%s. %s", indexStr, titleStr));

            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(column.isSelected());
            holder.checkBox.setOnCheckedChangeListener(new OnColumnCheckedChangeListener(column));
            // A fresh touch listener bound to this holder lets the handle start a drag of this
            // row.
            holder.dragView.setOnTouchListener(new OnDragTouchListener(mActivity, holder));

            // These texts are set while no watcher is attached, so filling the row does not write
            // back into the column.
            holder.customTitle.setText(column.getCustomTitle());
            holder.customTextInput.setText(column.getCustomText());
            holder.type.setText(column.getTypeStrRes());
            holder.formatTitle.setText(column.getFormatTitleStrRes());
            holder.offset.setText(String.valueOf(column.getLeftOffset()));
            holder.format.setText(column.getFormat());

            ViewUtils.setVisible(holder.customTitle, column.isUseCustomTitle());
            ViewUtils.setVisible(holder.delete, column.isUseCustomText());
            ViewUtils.setVisible(holder.customTextInputWrapper, column.isUseCustomText());
            // The format's flags decide whether type, offset and format fields appear, so
            // mExportDocFormat must be set by setItems before any bind.
            ViewUtils.setVisible(holder.type, mExportDocFormat.isShowColumnType());
            ViewUtils.setVisible(holder.offsetWrapper, mExportDocFormat.isShowOffset());
            ViewUtils.setVisible(holder.formatWrapper, mExportDocFormat.isShowFormatting());

            if (column.isUseCustomTitle())
            {
                holder.customTitleInputTextWatcher = new TitleTextWatcher(column);
                holder.customTitle.addTextChangedListener(holder.customTitleInputTextWatcher);
            }
            if (column.isUseCustomText())
            {
                holder.customTextInputTextWatcher = new UserInputTextWatcher(column);
                holder.customTextInput.addTextChangedListener(holder.customTextInputTextWatcher);
                holder.delete.setOnClickListener(new RemoveClickListener(this, column));
            }
            if (mExportDocFormat.isShowOffset())
            {
                holder.offsetTextWatcher = new OffsetLeftTextWatcher(column);
                holder.offset.addTextChangedListener(holder.offsetTextWatcher);
            }
            if (mExportDocFormat.isShowFormatting())
            {
                // Validated once at bind, so a stored invalid format shows its error before the
                // user types.
                validateColumnFormat(column, holder.format);
                holder.formatTextWatcher = new FormatTextWatcher(column, holder.format);
                holder.format.addTextChangedListener(holder.formatTextWatcher);
            }
        }

        /**
         * Shows the column's own format error message on the field, or clears it when the format
         * is valid.
         */
        private static void validateColumnFormat(ExportDoc.Column column, EditText formatEditText)
        {
            if (!column.isFormatValid())
            {
                String errorStr = formatEditText.getContext().getString(column.getFormatErrorStrRes());
                formatEditText.setError(errorStr);
            }
            else
            {
                formatEditText.setError(null);
            }
        }

        /**
         * Removes by position with an item-removed animation.
         */
        public void onItemDismiss(int position)
        {
            mItems.remove(position);
            notifyItemRemoved(position);
        }

        /**
         * Always returns true, so the helper treats every move as accepted and keeps tracking the
         * drag.
         */
        public boolean onItemMove(int fromPosition, int toPosition)
        {
            Collections.swap(mItems, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);

            return true;
        }

        @Override
        public int getItemCount()
        {
            return mItems.size();
        }

        /**
         * Returns a new list each call, so callers can convert or iterate it freely; the Column
         * objects inside are the same ones the rows edit.
         */
        public List<ExportDoc.Column> getItems()
        {
            return new ArrayList<>(mItems);
        }

        /**
         * The watcher fields are replaced on each bind where the row's column needs them and
         * detached at the start of the next bind; a watcher may stay attached across binds in
         * which its field is hidden.
         */
        public static class ItemViewHolder extends RecyclerView.ViewHolder
        {
            public final TextView title;
            public final ImageView dragView;
            public final CheckBox checkBox;
            public final TextView type;
            public final EditText customTitle;
            public final EditText customTextInput;
            public final View customTextInputWrapper;
            public final View delete;
            public final EditText offset;
            public final View offsetWrapper;
            public final EditText format;
            public final TextView formatTitle;
            public final View formatWrapper;

            public TextWatcher customTextInputTextWatcher;
            public TextWatcher offsetTextWatcher;
            public TextWatcher formatTextWatcher;
            public TextWatcher customTitleInputTextWatcher;

            public ItemViewHolder(View itemView)
            {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.view_export_data_column_title);
                dragView = (ImageView) itemView.findViewById(R.id.view_export_data_column_drag);
                checkBox = (CheckBox) itemView.findViewById(R.id.view_export_data_column_checkbox);
                type = (TextView) itemView.findViewById(R.id.view_export_data_column_type);
                customTitle = (EditText) itemView.findViewById(R.id.view_export_data_column_custom_title);
                customTextInput = (EditText) itemView.findViewById(R.id.view_export_data_column_custom_text);
                customTextInputWrapper = itemView.findViewById(R.id.view_export_data_column_custom_text_wrapper);
                offset = (EditText) itemView.findViewById(R.id.view_export_data_column_offset);
                offsetWrapper = itemView.findViewById(R.id.view_export_data_column_offset_wrapper);
                format = (EditText) itemView.findViewById(R.id.view_export_data_column_format);
                formatTitle = (TextView) itemView.findViewById(R.id.view_export_data_column_format_title);
                formatWrapper = itemView.findViewById(R.id.view_export_data_column_format_wrapper);

                delete = itemView.findViewById(R.id.view_export_data_column_delete_imageview);
            }

            public void onItemSelected()
            {
                itemView.setBackgroundColor(Color.LTGRAY);
            }

            public void onItemClear()
            {
                itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        public ExportDocFormat getExportDocFormat()
        {
            return mExportDocFormat;
        }

        public ExportDoc getExportDoc()
        {
            return mExportDoc;
        }

        /**
         * Lets the column helper choose the next custom id from the current items.
         */
        public int getNextCustomColumnId()
        {
            return ExportDoc.Column.getNextCustomColumnId(mItems);
        }

        /**
         * Removes by object rather than by position, so the click still hits the right column
         * after rows were moved; the whole list is then redrawn.
         */
        private void removeColumn(ExportDoc.Column column)
        {
            mItems.remove(column);
            notifyDataSetChanged();
        }

        /**
         * Writes the checkbox state straight into its column; isColumnsValid later reads these
         * flags.
         */
        private class OnColumnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
        {
            private final ExportDoc.Column mColumn;

            private OnColumnCheckedChangeListener(ExportDoc.Column column)
            {
                mColumn = column;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                mColumn.setSelected(isChecked);
            }
        }

        private class RemoveClickListener implements View.OnClickListener
        {
            private final RecyclerListAdapter mAdapter;
            private final ExportDoc.Column mColumn;

            private RemoveClickListener(RecyclerListAdapter adapter, ExportDoc.Column column)
            {
                mAdapter = adapter;
                mColumn = column;
            }

            @Override
            public void onClick(View v)
            {
                mAdapter.removeColumn(mColumn);
            }
        }

        /**
         * Starts a drag on finger-down and returns false, so the touch is not consumed.
         */
        private class OnDragTouchListener implements View.OnTouchListener
        {
            private final ExportDataActivity mActivity;
            private final ItemViewHolder mHolder;

            private OnDragTouchListener(ExportDataActivity activity, final ItemViewHolder holder)
            {
                mActivity = activity;
                mHolder = holder;
            }

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN)
                {
                    mActivity.onStartDrag(mHolder);
                }
                return false;
            }
        }

        /**
         * Stores the typed custom text in the column on each change; null or empty input becomes
         * "".
         */
        private class UserInputTextWatcher implements TextWatcher
        {
            private final ExportDoc.Column mColumn;

            private UserInputTextWatcher(ExportDoc.Column column)
            {
                mColumn = column;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (s != null && s.length() > 0)
                {
                    mColumn.setCustomText(s.toString());
                }
                else
                {
                    mColumn.setCustomText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        }

        /**
         * Writes the row's left offset into its column on each edit; typing 1 and then 2 sets 1
         * and then 12.
         */
        private class OffsetLeftTextWatcher implements TextWatcher
        {
            private final ExportDoc.Column mColumn;

            private OffsetLeftTextWatcher(ExportDoc.Column column)
            {
                mColumn = column;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Empty text means offset 0, and so does text that is no number within int range,
                // such as a lone sign, on which Integer.parseInt throws.
                if (s != null && s.length() > 0)
                {
                    try
                    {
                        mColumn.setLeftOffset(Integer.parseInt(s.toString()));
                    }
                    catch (NumberFormatException e)
                    {
                        mColumn.setLeftOffset(0);
                    }
                }
                else
                {
                    mColumn.setLeftOffset(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        }

        /**
         * Stores the raw format text on each edit, then re-validates so the field error appears or
         * clears at once.
         */
        private class FormatTextWatcher implements TextWatcher
        {
            private final ExportDoc.Column mColumn;
            private final EditText mFormat;

            private FormatTextWatcher(ExportDoc.Column column, EditText format)
            {
                mColumn = column;
                mFormat = format;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                mColumn.setFormat(s.toString());
                validateColumnFormat(mColumn, mFormat);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        }

        /**
         * Stores the typed custom title in the column on each change; null or empty input becomes
         * "".
         */
        private class TitleTextWatcher implements TextWatcher
        {
            private final ExportDoc.Column mColumn;

            private TitleTextWatcher(ExportDoc.Column column)
            {
                mColumn = column;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (s != null && s.length() > 0)
                {
                    mColumn.setCustomTitle(s.toString());
                }
                else
                {
                    mColumn.setCustomTitle("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        }
    }

    /**
     * Format spinner adapter. The resource id 0 given to ArrayAdapter is never used, because
     * getView inflates its own layout. The closed spinner and the drop-down share the same row
     * view, reusing convertView when one is given.
     */
    private class DocFormatSpinnerAdapter extends ArrayAdapter<ExportDocFormat>
    {
        private final LayoutInflater mLayoutInflater;

        public DocFormatSpinnerAdapter(Context context, ExportDocFormat[] objects)
        {
            super(context, 0, objects);
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {

            if (convertView == null)
            {
                convertView = mLayoutInflater.inflate(R.layout.view_spinner_export_data_doc_format, parent, false);
            }

            final ExportDocFormat exportDoc = getItem(position);

            final TextView title = (TextView) convertView.findViewById(R.id.view_spinner_export_data_doc_format_title);
            title.setText(exportDoc.getTitle());

            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent)
        {
            return getView(position, convertView, parent);
        }
    }

    /**
     * Type spinner adapter, built the same way as DocFormatSpinnerAdapter but with its own row
     * layout.
     */
    private class DocTypeSpinnerAdapter extends ArrayAdapter<ExportDoc>
    {
        private final LayoutInflater mLayoutInflater;

        public DocTypeSpinnerAdapter(Context context, ExportDoc[] objects)
        {
            super(context, 0, objects);
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {

            if (convertView == null)
            {
                convertView = mLayoutInflater.inflate(R.layout.view_spinner_export_data_doc_type, parent, false);
            }

            final ExportDoc exportDoc = getItem(position);

            final TextView title = (TextView) convertView.findViewById(R.id.view_spinner_export_data_doc_type_title);
            title.setText(exportDoc.getTitle());

            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent)
        {
            return getView(position, convertView, parent);
        }
    }

    /**
     * Allowances export bound to this activity. doWork takes a snapshot of the columns, the
     * adapter's format, the raw email text, the admin user and both epochs, and starts the
     * matching send-mail task. The number passed to super is the one given to this type's base
     * class.
     */
    private class MyExportDocAllowances extends ExportDocAllowances
    {
        private final ExportDataActivity mActivity;

        private MyExportDocAllowances(ExportDataActivity activity)
        {
            super(2);
            mActivity = activity;
        }

        @Override
        public void doWork(Bundle user)
        {
            List<ExportDoc.Column> columnsList = mActivity.mColumnsAdapter.getItems();
            ExportDoc.Column[] columns = columnsList.toArray(new ExportDoc.Column[columnsList.size()]);

            final ExportDocFormat exportDocFormat = mActivity.mColumnsAdapter.getExportDocFormat();
            final BuildAllowancesExportDocSendMailAsyncTask task = new BuildAllowancesExportDocSendMailAsyncTask(
                    mActivity,
                    this,
                    columns,
                    exportDocFormat,
                    mActivity.mEmailEditText.getText().toString(),
                    mActivity.userAdmin,
                    mActivity.mStartEpoch, mActivity.mEndEpoch);
            task.execute();
        }
    }

    /**
     * Time-table export bound to this activity; it collects the same form state as
     * MyExportDocAllowances and starts the time-table send-mail task.
     */
    private class MyExportDocTimeTable extends ExportDocTimeTable
    {
        private final ExportDataActivity mActivity;

        private MyExportDocTimeTable(ExportDataActivity activity)
        {
            super(0);
            mActivity = activity;
        }

        @Override
        public void doWork(Bundle user)
        {
            List<ExportDoc.Column> columnsList = mActivity.mColumnsAdapter.getItems();
            ExportDoc.Column[] columns = columnsList.toArray(new ExportDoc.Column[columnsList.size()]);

            final ExportDocFormat exportDocFormat = mActivity.mColumnsAdapter.getExportDocFormat();
            final BuildTimeTableExportDocSendMailAsyncTask task = new BuildTimeTableExportDocSendMailAsyncTask(
                    mActivity,
                    this,
                    columns,
                    exportDocFormat,
                    mActivity.mEmailEditText.getText().toString(),
                    mActivity.userAdmin,
                    mActivity.mStartEpoch, mActivity.mEndEpoch);
            task.execute();
        }
    }

    /**
     * Absences export bound to this activity; it collects the same form state and starts the
     * absences send-mail task.
     */
    private class MyExportDocAbsences extends ExportDocAbsences
    {
        private final ExportDataActivity mActivity;

        private MyExportDocAbsences(ExportDataActivity activity)
        {
            super(1);
            mActivity = activity;
        }

        @Override
        public void doWork(Bundle user)
        {
            List<ExportDoc.Column> columnsList = mActivity.mColumnsAdapter.getItems();
            ExportDoc.Column[] columns = columnsList.toArray(new ExportDoc.Column[columnsList.size()]);

            final ExportDocFormat exportDocFormat = mActivity.mColumnsAdapter.getExportDocFormat();
            final BuildAbsencesExportDocSendMailAsyncTask task = new BuildAbsencesExportDocSendMailAsyncTask(
                    mActivity,
                    this,
                    columns,
                    exportDocFormat,
                    mActivity.mEmailEditText.getText().toString(),
                    mActivity.userAdmin,
                    mActivity.mStartEpoch, mActivity.mEndEpoch);
            task.execute();
        }
    }

}
