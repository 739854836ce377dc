/*
 * Drives one page of a form for editing an allowance type: code and description text, an enabled
 * switch, start and end dates picked from a dialog, three spinners filled from the AllowancesTypes
 * enums, minimum hours, a service code reference and notes. When the activity is created, the
 * views are looked up and earlier values are restored from the fragment arguments merged with any
 * saved state. Each input field is then registered with a FormPageManager, along with a custom
 * rule that demands a positive whole number of minimum hours only while the applying type is
 * MINIMUM_HOURS. Date fields keep the chosen instant as a Long tag and show it through one short
 * date formatter. On save, values are written under each view's resource entry name and also
 * copied into the arguments.
 */
package com.pelronix.form.allowances.ui.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.dornevan.utils.LogUtils;
import com.pelronix.R;
import com.pelronix.enums.AllowancesTypes;
import com.pelronix.form.base.ui.FormPageManager;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;
import com.pelronix.form.base.validation.Rule;
import com.pelronix.form.base.validation.annotation.DateTimeEnd;
import com.pelronix.form.base.validation.annotation.DateTimeStart;
import com.pelronix.form.base.validation.annotation.Required;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;

/**
 * All view fields stay null until onActivityCreated assigns them, so no method that touches them
 * may run earlier; the annotated fields carry validation orders 1 to 4 with their message
 * resources.
 */
public class FormAllowancesTypesFragment extends BaseFormFragment {

    @Required(order = 1, messageResId = R.string.required_field)
    private EditText etCode;

    @Required(order = 2, messageResId = R.string.required_field)
    private EditText etDescription;

    /**
     * The text is only for display; the picked instant, in epoch milliseconds, is kept as a Long
     * in the view tag and is set back to null when the date is cleared.
     */
    @DateTimeStart(order = 3, messageResId = R.string.form_page_user_details_invalid_date_start)
    private EditText etDateStart;

    @DateTimeEnd(order = 4, messageResId = R.string.form_page_user_details_invalid_date_end)
    private EditText etDateEnd;

    private Spinner spClass;

    private Spinner spPeriodicity;

    private Spinner spApplyingType;

    private Switch swIsEnabled;

    /**
     * Clear buttons for the start and end dates, looked up by id in the activity's view tree
     * instead of by name.
     */
    private ImageView imStart;

    private ImageView imEnd;

    private EditText etMinHours;

    private EditText etServiceCodeReference;

    private EditText etNotes;

    /**
     * Shared by every date shown on this page, so the start and end fields always use the same
     * style, locale and time zone.
     */
    private DateFormat mDFormatter;

    /**
     * The formatter is built once with the SHORT date style in the default locale and default time
     * zone, matching the calendar that updateTime uses.
     */
    public FormAllowancesTypesFragment() {
        mDFormatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        mDFormatter.setTimeZone(TimeZone.getDefault());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_form_state_page_allowances_types, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The manager must exist before the fields are registered below and before any date or
        // spinner callback calls validateAndUpdateSync on it.
        formPageManager = new FormPageManager((BaseFormActivity) getActivity(), this);

        etCode = (EditText) findViewByName("allowanceCode");
        etDescription = (EditText) findViewByName("allowanceDescription");
        swIsEnabled = (Switch) findViewByName("isEnabled");
        imStart = (ImageView) getActivity().findViewById(R.id.LoginValidityStartButton);
        imEnd = (ImageView) getActivity().findViewById(R.id.LoginValidityEndButton);
        etDateStart = (EditText) findViewByName("newStartDateEpoch");
        etDateEnd = (EditText) findViewByName("newFinishDateEpoch");
        spClass = (Spinner) findViewByName("classTypeSpinner");
        spPeriodicity = (Spinner) findViewByName("periodicitySpinner");
        spApplyingType = (Spinner) findViewByName("applicationTypeSpinner");
        etMinHours = (EditText) findViewByName("allowanceMinHours");
        etServiceCodeReference = (EditText) findViewByName("serviceCodeReference");
        // LengthFilter caps the text at 32 characters; setFilters replaces the whole filter array,
        // so any filter set in the layout for this field is dropped.
        etServiceCodeReference.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        etNotes = (EditText) findViewByName("newNotes");
        etNotes.setFilters(new InputFilter[]{new InputFilter.LengthFilter(255)});

        // Arguments are copied first and saved state second, so a key present in both takes the
        // saved value; with neither present, the bundle is empty and the fields are restored from
        // nothing.
        Bundle bundle = new Bundle();
        if (getArguments() != null)
            bundle.putAll(getArguments());
        if (savedInstanceState != null)
            bundle.putAll(savedInstanceState);

        // restoreFields relies on every view having been assigned above.
        restoreFields(bundle);

        setEvents();

        // The rule passes for any applying type except MINIMUM_HOURS; for that type "" fails, "0"
        // fails, "abc" fails on the parse, "99999999999" fails because it overflows int, and "8"
        // passes.
        Rule rule = new Rule<TextView>(getString(R.string
                .required_field_greater_than_zero)) {
            @Override
            public boolean isValid(TextView view) {
                AllowancesTypes.ApplyingTypeEnum ate = AllowancesTypes.ApplyingTypeEnum.byId(spApplyingType.getSelectedItemPosition());
                if (ate != null && ate == AllowancesTypes.ApplyingTypeEnum.MINIMUM_HOURS) {
                    boolean text = false;
                    if (etMinHours.getText().length() > 0)
                        text = true;
                    if (!text)
                        return text;
                    try {
                        text = Integer.parseInt(etMinHours.getText().toString()) > 0;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        text = false;
                    }
                    return text;
                }
                return true;
            }
        };

        formPageManager.add(etCode);

        formPageManager.add(etDescription);
        formPageManager.add(swIsEnabled);
        formPageManager.add(etDateStart, false);
        formPageManager.add(etDateEnd, false);

        // The rule depends on the spinner selection, so each change revalidates the page at once
        // instead of waiting for the next edit.
        spApplyingType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AllowancesTypes.ApplyingTypeEnum ate = AllowancesTypes.ApplyingTypeEnum.byId(position);
                boolean isMinimumHours = ate != null && ate == AllowancesTypes.ApplyingTypeEnum.MINIMUM_HOURS;
                // Hiding the container for the other types matches the rule, which then accepts
                // any minimum hours value.
                getActivity().findViewById(R.id.allowanceMinHoursContainer).setVisibility(isMinimumHours ? View.VISIBLE : View.GONE);
                formPageManager.validateAndUpdateSync(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                getActivity().findViewById(R.id.allowanceMinHoursContainer).setVisibility(View.GONE);
                formPageManager.validateAndUpdateSync(true);
            }
        });

        formPageManager.add(spClass, true);
        formPageManager.add(spPeriodicity, true);
        formPageManager.add(spApplyingType, true);
        formPageManager.add(etMinHours);
        formPageManager.add(etServiceCodeReference);
        formPageManager.add(etNotes);

        // Attaches the positive hours check to etMinHours, which was registered with the manager
        // just above.
        formPageManager.addRule(etMinHours, rule);

        populateClassTypeSpinner();
        populatePeriodicitySpinner();
        populateApplyingTypeSpinner();
    }

    /**
     * Each date is read as a string under the resource entry name of its view id and parsed as
     * epoch milliseconds; a missing key makes Long.parseLong throw NumberFormatException, which is
     * logged, and that date is left blank.
     */
    private void restoreFields(Bundle savedInstanceState) {
        etCode.setText(getFieldFromBundle(savedInstanceState, etCode));
        etDescription.setText(getFieldFromBundle(savedInstanceState, etDescription));

        // Boolean.parseBoolean yields false for anything but a case-insensitive "true", so a
        // missing value leaves the switch off.
        boolean isEnabled = Boolean.parseBoolean(getFieldFromBundle(savedInstanceState, swIsEnabled));
        swIsEnabled.setChecked(isEnabled);

        etMinHours.setText(getFieldFromBundle(savedInstanceState, etMinHours));
        etServiceCodeReference.setText(getFieldFromBundle(savedInstanceState, etServiceCodeReference));
        etNotes.setText(getFieldFromBundle(savedInstanceState, etNotes));

        Long tmp = null, epochStart, epochEnd;

        try {
            tmp = Long.parseLong(savedInstanceState.getString(getResources().getResourceEntryName(etDateStart.getId())));
        } catch (NumberFormatException e) {
            LogUtils.printException(e, false);
        }
        epochStart = tmp;
        if (epochStart != null) {
            // The tag is set along with the text, so updateTime opens the picker on this date and
            // not on today.
            etDateStart.setTag(epochStart);
            etDateStart.setText(formatMilis(epochStart));

        }
        tmp = null;
        try {
            tmp = Long.parseLong(savedInstanceState.getString(getResources().getResourceEntryName(etDateEnd.getId())));
        } catch (NumberFormatException e) {
            LogUtils.printException(e, false);
        }
        epochEnd = tmp;

        if (epochEnd != null) {
            etDateEnd.setTag(epochEnd);
            etDateEnd.setText(formatMilis(epochEnd));
        }

        getFieldFromBundle(savedInstanceState, spClass);
        getFieldFromBundle(savedInstanceState, spPeriodicity);
        getFieldFromBundle(savedInstanceState, spApplyingType);

        populateClassTypeSpinner();
        populatePeriodicitySpinner();
        populateApplyingTypeSpinner();
    }

    private void populateClassTypeSpinner() {
        LinkedList<String> list = new LinkedList<String>();
        for (AllowancesTypes.ClassesEnum ce : AllowancesTypes.ClassesEnum.values())
            list.add(ce.getName(getContext()));
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                getContext(),
                android.R.layout.simple_spinner_dropdown_item,
                list
        );
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spClass.setAdapter(spinnerArrayAdapter);

        restoreSpinnerPosition(spClass, spinnerArrayAdapter);

    }

    private void populateApplyingTypeSpinner() {
        LinkedList<String> list = new LinkedList<String>();
        for (AllowancesTypes.ApplyingTypeEnum ate : AllowancesTypes.ApplyingTypeEnum.values())
            list.add(ate.getName(getContext()));
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                getContext(),
                android.R.layout.simple_spinner_dropdown_item,
                list
        );
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spApplyingType.setAdapter(spinnerArrayAdapter);

        restoreSpinnerPosition(spApplyingType, spinnerArrayAdapter);
    }

    private void populatePeriodicitySpinner() {
        LinkedList<String> list = new LinkedList<String>();
        for (AllowancesTypes.PeriodicityEnum pe : AllowancesTypes.PeriodicityEnum.values())
            list.add(pe.getName(getContext()));
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                getContext(),
                android.R.layout.simple_spinner_dropdown_item,
                list
        );
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPeriodicity.setAdapter(spinnerArrayAdapter);

        restoreSpinnerPosition(spPeriodicity, spinnerArrayAdapter);

    }

    /**
     * ArrayAdapter.getItemId returns the position itself, so the spinner tag is matched as an
     * index: with three items, a tag of "2" selects position 2 and "7" leaves position 0; a tag
     * that is not a number is logged and also gives 0.
     */
    private void restoreSpinnerPosition(Spinner spinner, ArrayAdapter<String> spinnerArrayAdapter) {
        int spinnerPosition = 0;
        Object tagIndex = spinner.getTag();
        if (tagIndex != null) {
            try {
                Integer tmpIndex = Integer.parseInt(tagIndex.toString());
                // falls back to the first item when the stored id is not in the adapter
                for (int i = 0; i < spinnerArrayAdapter.getCount(); i++)
                    if (spinnerArrayAdapter.getItemId(i) == tmpIndex) {
                        spinnerPosition = i;
                        break;
                    }
            } catch (NumberFormatException e) {
                LogUtils.printException(e, false);
            }
        }
        // setSelection runs only when the adapter has items, so an empty enum leaves the spinner
        // without a selection.
        if (spinnerArrayAdapter != null && spinnerArrayAdapter.getCount() > 0) {
            spinner.setSelection(spinnerPosition);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveFields(outState);
        // Copying the saved values into the arguments makes a later recreation from arguments
        // alone see the latest input.
        getArguments().putAll(outState);
    }

    /**
     * Each value is stored under the resource entry name of its view, the same keys restoreFields
     * reads back.
     */
    private void saveFields(Bundle outState) {
        outState.putString(getResourceEntryName(etCode), getTag(etCode));
        outState.putString(getResourceEntryName(etDescription), getTag(etDescription));
        outState.putString(getResourceEntryName(swIsEnabled), getTag(swIsEnabled));

        outState.putString(getResourceEntryName(etDateEnd), getTag(etDateEnd));
        outState.putString(getResourceEntryName(etDateStart), getTag(etDateStart));

        outState.putString(getResourceEntryName(spClass), getTag(spClass));
        outState.putString(getResourceEntryName(spPeriodicity), getTag(spPeriodicity));
        outState.putString(getResourceEntryName(spApplyingType), getTag(spApplyingType));
        outState.putString(getResourceEntryName(etMinHours), getTag(etMinHours));
        outState.putString(getResourceEntryName(etNotes), getTag(etNotes));
        outState.putString(getResourceEntryName(etServiceCodeReference), getTag(etServiceCodeReference));
    }

    private void setEvents() {
        setCleanDateClicks();

        setDateTimeEvent(etDateStart);
        setDateTimeEvent(etDateEnd);
    }

    /**
     * A field that gains focus runs its own click handler, so both a tap and a focus move open the
     * date picker.
     */
    private void setDateTimeEvent(EditText et) {
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.performClick();
                }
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
     * The dialog opens on the date in the field's tag, or on today when the tag is null; the
     * calendar is captured by the listener and changed only when a date is confirmed.
     */
    private void updateTime(final EditText et) {

        final Calendar c = Calendar.getInstance(TimeZone.getDefault());
        c.setTimeInMillis(System.currentTimeMillis());

        if (et.getTag() != null)
            c.setTimeInMillis((Long) et.getTag());

        DatePickerDialog.OnDateSetListener mOnDateSetListener =
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, month);
                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        // The stored instant is always 00:00:01.000 local time on the chosen day;
                        // for example, picking the 5th keeps that day at one second past midnight,
                        // whatever time the calendar held before.
                        c.set(Calendar.HOUR_OF_DAY, 0);
                        c.set(Calendar.MINUTE, 0);
                        c.set(Calendar.SECOND, 1);
                        c.set(Calendar.MILLISECOND, 0);
                        final long milis = c.getTimeInMillis();
                        String formattedDate = formatMilis(milis);

                        et.setText(formattedDate);
                        et.setTag(milis);
                        // Revalidating after the tag changes keeps the start and end checks in
                        // step with the new date.
                        formPageManager.validateAndUpdateSync(true);
                    }
                };

        DatePickerDialog dlg = new DatePickerDialog(
                getActivity(),
                mOnDateSetListener,
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)
        );

        dlg.show();
    }

    private void setCleanDateClicks() {

        imStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearLoginValidityStart();
            }
        });

        imEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearLoginValidityEnd();
            }
        });
    }

    /**
     * Clearing both the text and the tag is needed, because updateTime and saveFields go by the
     * tag while the field shows the text.
     */
    public void clearLoginValidityStart() {
        etDateStart.getText().clear();
        etDateStart.setTag(null);
        formPageManager.validateAndUpdateSync(false);
    }

    public void clearLoginValidityEnd() {
        etDateEnd.getText().clear();
        etDateEnd.setTag(null);
        formPageManager.validateAndUpdateSync(false);
    }

    /**
     * Formats through the shared SHORT formatter in the default locale and time zone.
     */
    private String formatMilis(long milis) {
        return mDFormatter.format(milis);
    }

}
