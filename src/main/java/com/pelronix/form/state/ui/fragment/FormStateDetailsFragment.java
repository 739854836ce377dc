/*
 * Form page where the user picks a state from a spinner filled with the company's state types, and
 * sets start and end times with a time picker. Each date field shows formatted text, but its value
 * is the epoch-millisecond Long kept in the view's tag. The fragment arguments and any saved state
 * are merged into one Bundle, which fills the fields. onSaveInstanceState writes the values back
 * into the arguments as well. The state chosen in the spinner decides which date field is enabled
 * and which date the validation rules require. All checks run through the shared FormPageManager.
 */
package com.pelronix.form.state.ui.fragment;

import android.app.TimePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dornevan.dal.UserState;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.LogUtils;
import com.pelronix.R;
import com.pelronix.database.provider.helper.StateTypesHelper;
import com.pelronix.form.base.ui.FormPageManager;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;
import com.pelronix.form.base.validation.Rule;
import com.pelronix.form.base.validation.annotation.DateTimeEnd;
import com.pelronix.form.base.validation.annotation.DateTimeStart;
import com.pelronix.form.state.ui.activity.MainFormActivity;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.view.adapter.SpinnerCursorAdapter;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class FormStateDetailsFragment extends BaseFormFragment {

	@DateTimeEnd(messageResId = R.string.form_page_user_details_invalid_date_end, order = 3)
	private EditText etDateEnd;
	@DateTimeStart(messageResId = R.string.form_page_user_details_invalid_date_start, order = 2)
	private EditText etDateStart;
	private EditText etUserName, etNotes;

	private ImageView imStart, imEnd;

	private Spinner spState;

	/**
	 * Short time format in the default locale; the constructor gives it the default time zone.
	 */
	private DateFormat mTFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
	private DateFormat mDFormatter;

	/**
	 * Base time for the picker when a date field has no tag; it comes from the "defaultTime" entry
	 * or falls back to the current time.
	 */
	private long defaultTime;

	/**
	 * Kept from the last spinner selection that resolved to a state; both the field enabling and
	 * the two required-date rules read these flags.
	 */
	private boolean chosenStateIsStart, chosenStateIsSuper;

	/**
	 * Shared by both date fields; setRules must create it before the addRule calls that pass it,
	 * or a null rule would be added.
	 */
	private Rule<TextView> futureTimeRule;

	public FormStateDetailsFragment() {
		mTFormatter.setTimeZone(TimeZone.getDefault());
		mDFormatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
		mDFormatter.setTimeZone(TimeZone.getDefault());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_form_state_page_state_details, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The manager must exist before any rule or field is registered below.
		formPageManager = new FormPageManager((BaseFormActivity) getActivity(), this);

		// These clear buttons are looked up on the activity, not on the fragment's own view.
		imStart = (ImageView) getActivity().findViewById(R.id.LoginValidityStartButton);
		imEnd = (ImageView) getActivity().findViewById(R.id.LoginValidityEndButton);

		etUserName = (EditText) findViewByName("UserName");
		etDateStart = (EditText) findViewByName("newStartDateEpoch");
		etDateEnd = (EditText) findViewByName("newFinishDateEpoch");

		spState = (Spinner) findViewByName("newStateConfigurationId");

		etNotes = (EditText) findViewByName("newNotes");
		etNotes.setFilters(new InputFilter[] { new InputFilter.LengthFilter(255) });

		// Saved state is added after the arguments, so on a key clash the saved value wins.
		Bundle arguments = new Bundle();
		if (getArguments() != null) {
			arguments.putAll(getArguments());
		}
		if (savedInstanceState != null) {
			arguments.putAll(savedInstanceState);
		}

		// Needs the views found above; it also fills the spinner.
		restoreFields(arguments);
		setEvents();
		setRules();

		spState.setOnItemSelectedListener(getStateSpinnerOnItemSelecterListener());

		formPageManager.addRule(etDateStart, getStartStateDateRule());
		formPageManager.addRule(etDateEnd, getEndsStateDateRule());
		formPageManager.addRule(etDateStart, futureTimeRule);
		formPageManager.addRule(etDateEnd, futureTimeRule);
		formPageManager.add(etNotes);
		formPageManager.add(etDateStart, false);
		formPageManager.add(etDateEnd, false);
		formPageManager.add(etUserName);
		formPageManager.add(spState, true);

		populateStateList();
	}

	private AdapterView.OnItemSelectedListener getStateSpinnerOnItemSelecterListener() {
		return new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				UserState usc;
				// If the adapter's id at this position matches the given id, the row is read from
				// the cursor; otherwise the state is looked up by configuration id.
				StateIdSpinnerAdapter adapter = (StateIdSpinnerAdapter) parent.getAdapter();
				if (adapter.getItemId(position) == id) {
					usc = adapter.getItem(position);
				} else {
					usc = StateTypesHelper.getStateTypeFromConfId((int) id);
				}

				// When no state is found, both flags keep their earlier values.
				if (usc != null) {
					chosenStateIsStart = usc.isStartState();
					chosenStateIsSuper = usc.isSuperState();
				}

				// Everything is enabled first, then at most one side is turned off. A start state
				// that is also a super state disables the end field. A super state that is not a
				// start state disables the start field. Any state that is not a super state leaves
				// both enabled.
				etDateEnd.setEnabled(true);
				etDateStart.setEnabled(true);
				imStart.setEnabled(true);
				imEnd.setEnabled(true);

				if (chosenStateIsStart) {
					etDateEnd.setEnabled(!chosenStateIsSuper);
					imEnd.setEnabled(!chosenStateIsSuper);
				} else {
					etDateStart.setEnabled(!chosenStateIsSuper);
					imStart.setEnabled(!chosenStateIsSuper);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		};
	}

	private Rule<EditText> getStartStateDateRule() {
		return new Rule<EditText>(getResources().getString(R.string.form_page_state_details_required_date)) {
			@Override
			public boolean isValid(EditText p) {
				Long time = (Long) p.getTag();
				// The start date is required only for a start state; the tag is the Long set by
				// the picker or by restoreFields.
				return !chosenStateIsStart || time != null;
			}
		};
	}

	private Rule<EditText> getEndsStateDateRule() {
		return new Rule<EditText>(getResources().getString(R.string.form_page_state_details_required_date)) {
			@Override
			public boolean isValid(EditText p) {
				Long time = (Long) p.getTag();
				// The end date is required only when the chosen state is not a start state.
				return chosenStateIsStart || time != null;
			}
		};
	}

	private void setRules() {
		futureTimeRule = new Rule<TextView>(getResources().getString(R.string.form_page_state_details_invalid_date_future)) {
			@Override
			public boolean isValid(TextView p) {
				Object o = p.getTag();
				long timeMillis = Long.MIN_VALUE;
				try {
					// A missing tag becomes Long.MIN_VALUE, so an empty field passes. An
					// unparsable tag is logged and also passes.
					timeMillis = (o != null) ? Long.parseLong(o.toString()) : timeMillis;
				} catch (NumberFormatException e) {
					LogUtils.printException(e, false);
				}

				// Strict comparison: a time equal to the current millisecond fails.
				return System.currentTimeMillis() > timeMillis;
			}
		};
	}

	private void restoreFields(Bundle savedInstanceState) {
		// The spinner is locked only when "lockState" parses as "true"; a missing key gives false,
		// so the spinner stays enabled.
		spState.setEnabled(!Boolean.parseBoolean(savedInstanceState.getString("lockState")));
		try {
			// An unparsable value is logged and leaves defaultTime at its previous value.
			defaultTime = Long.parseLong(savedInstanceState.getString("defaultTime", String.valueOf(System.currentTimeMillis())));
		} catch (NumberFormatException e) {
			LogUtils.printException(e, false);
		}

		etUserName.setText(getFieldFromBundle(savedInstanceState, etUserName));

		etNotes.setText(getFieldFromBundle(savedInstanceState, etNotes));

		Long longTime = null;
		try {
			// A missing key makes parseLong throw NumberFormatException, which is caught here, so
			// the field stays empty and untagged.
			longTime = Long.parseLong(savedInstanceState.getString(getResources().getResourceEntryName(etDateStart.getId())));
		} catch (NumberFormatException e) {
			LogUtils.printException(e, false);
		}
		if (longTime != null) {
			etDateStart.setTag(longTime);
			etDateStart.setText(formatMilis(longTime));
		}

		longTime = null;
		try {
			longTime = Long.parseLong(savedInstanceState.getString(getResources().getResourceEntryName(etDateEnd.getId())));
		} catch (NumberFormatException e) {
			LogUtils.printException(e, false);
		}
		if (longTime != null) {
			etDateEnd.setTag(longTime);
			etDateEnd.setText(formatMilis(longTime));
		}

		getFieldFromBundle(savedInstanceState, spState);
		populateStateList();

	}

	private void populateStateList() {
		Context context = getContext();
		if (context != null) {
			Object tag = spState.getTag();
			// The cursor holds all state types for the company id stored in the app preferences.
			StateIdSpinnerAdapter adapter = new StateIdSpinnerAdapter(context, R.layout.view_spinner_text_state, StateTypesHelper.getAllCursor(CPAppPreferences.get().getCompanyId()));
			int i = 0;
			if (tag != null) {
				try {
					// Searches for the row whose id equals the tag. For example, with ids [3, 7,
					// 9], a tag of "7" stops at i = 1. A tag of "5" runs to i = 3 and is then
					// reset to 0.
					int spstlId = Integer.parseInt(tag.toString());

					// find the position of the previously selected state
					while (i < adapter.getCount()) {
						long spId = adapter.getItemId(i);

						if (spId == spstlId) {
							break;
						}
						i++;
					}
					if (i >= adapter.getCount()) {
						i = 0;
					}
				} catch (NumberFormatException e) {
					LogUtils.printException(e, false);
				}
			}

			setCursorAdapter(spState, adapter);

			// Selection is set only when the cursor has rows.
			if (adapter.getCount() > 0) {
				spState.setSelection(i);
			}
		}
		// The progress dialog is dismissed even when there is no context; the host activity must
		// be a MainFormActivity.
		if (getActivity() != null) {
			((MainFormActivity) getActivity()).dismissProgressDialog();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		saveFields(outState);

		// Copies the saved values into the arguments too, so a fragment rebuilt from its arguments
		// gets the latest entries.
		if (getArguments() != null) {
			getArguments().putAll(outState);
		}
	}

	private void saveFields(Bundle outState) {
		// Each value is stored under its view's resource entry name; restoreFields reads the date
		// fields back under those same keys.
		outState.putString(getResourceEntryName(etUserName), getTag(etUserName));
		outState.putString(getResourceEntryName(etDateEnd), getTag(etDateEnd));
		outState.putString(getResourceEntryName(etDateStart), getTag(etDateStart));
		outState.putString(getResourceEntryName(etNotes), getTag(etNotes));
		outState.putString(getResourceEntryName(spState), getTag(spState));
	}

	private void setEvents() {
		setCleanDateClicks();
		setDateTimeEvent(etDateStart);
		setDateTimeEvent(etDateEnd);
	}

	private void setDateTimeEvent(EditText et) {
		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focusing the field acts like a tap, so the picker opens from the keyboard as
				// well as from a touch.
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

	private void updateTime(final EditText et) {
		final Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		// The base is the field's own tag if set, else defaultTime. Only the hour and minute
		// change, so the date part is kept. For example, a base of 10:37:42.500 with 14:05 picked
		// becomes 14:05:00.000 on the same day.
		calendar.setTimeInMillis(defaultTime);
		if (et.getTag() != null) {
			calendar.setTimeInMillis((Long) et.getTag());
		}

		TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				calendar.set(Calendar.MINUTE, minute);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				long milis = calendar.getTimeInMillis();
				String date = formatMilis(milis);

				et.setText(date);
				// The tag is updated along with the text, because every rule reads the tag.
				et.setTag(milis);
				// Picking a time validates with true; clearing a field passes false.
				formPageManager.validateAndUpdateSync(true);
			}
		};

		// true selects the 24-hour picker.
		TimePickerDialog pickerDialog = new TimePickerDialog(getActivity(), listener,
				calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);

		pickerDialog.show();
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
	 * Clears the UI form state's start date and its tag.
	 */
	public void clearLoginValidityStart() {
		etDateStart.getText().clear();
		etDateStart.setTag(null);
		formPageManager.validateAndUpdateSync(false);
	}

	/**
	 * Clears the UI form state's end date and its tag.
	 */
	public void clearLoginValidityEnd() {
		etDateEnd.getText().clear();
		etDateEnd.setTag(null);
		formPageManager.validateAndUpdateSync(false);
	}

	private String formatMilis(long milis) {
		// Produces the short date, a comma and a space, then the short time, both in the default
		// time zone.
		return mDFormatter.format(milis) + ", " + mTFormatter.format(milis);
	}

	/**
	 * Provides spinner adapter for StateIds.
	 */
	private class StateIdSpinnerAdapter extends SpinnerCursorAdapter {

		private LayoutInflater inflater;
		private int resource;

		public StateIdSpinnerAdapter(Context context, int resource, Cursor cursor) {
			super("userStateConfigurationId");
			this.resource = resource;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			swapCursor(cursor);
		}

		@Override
		public UserState getItem(int position) {
			Cursor cursor = getCursor();
			// Returns null when the cursor is missing or closed, or the position is outside its
			// rows.
			if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position)) {
				return StateTypesHelper.getCurrentFromCursor(cursor);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The id is the state's configuration id, which the spinner listener and
			// populateStateList compare with the saved tag.
			return getItem(position).getUserStateConfigurationId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		public View getCustomView(int position, View convertView, ViewGroup parent) {
			View row;
			// A recycled row is reused; a new row is inflated only when none is given.
			if (null == convertView) {
				row = inflater.inflate(resource, parent, false);
			} else {
				row = convertView;
			}
			UserState data = getItem(position);

			TextView textView = ((TextView) row.findViewById(R.id.text));
			View view = row.findViewById(R.id.color);
			textView.setText(data.toString());
			// The state's colour string is converted to an RGB int for the swatch.
			view.setBackgroundColor(ColorUtils.stringColorToRGB(data.getStateColor()));

			return row;
		}
	}
}
