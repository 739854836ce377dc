/*
 * A form page for recording one absence for a batch of users. It lists the users taken from
 * QuatenusMyCheckpointObjectHolder with every row checked, and sends the checked ids to
 * MarkAbsencesMainFormActivity at start and again after each row click. Description, start and end
 * times, an authorized flag and an absence type come from arguments merged with saved state and
 * are registered with a FormPageManager for validation. The fields are written back into both the
 * saved state and the arguments. Picking a time rewrites the text and the millisecond tag of the
 * date field, then revalidates the page.
 */
package com.pelronix.form.batch.ui.fragment;

import android.app.TimePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dornevan.utils.LogUtils;
import com.pelronix.R;
import com.pelronix.dal.QuatenusAbsenceType;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.QuatenusMyCheckpointObjectHolder;
import com.pelronix.dal.TimeSheetUserStatus;
import com.pelronix.database.provider.helper.AbsenceTypesHelper;
import com.pelronix.enums.AbsenceTypeInternalClass;
import com.pelronix.form.base.ui.FormPageManager;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;
import com.pelronix.form.base.validation.annotation.DateTimeEnd;
import com.pelronix.form.base.validation.annotation.DateTimeStart;
import com.pelronix.form.base.validation.annotation.Required;
import com.pelronix.form.batch.ui.activity.MarkAbsencesMainFormActivity;
import com.pelronix.view.adapter.SpinnerCursorAdapter;
import com.pelronix.view.adapter.UsersCheckableRelativeLayoutAdapter;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class MarkAbsencesFormDetailsFragment extends BaseFormFragment {

	/**
	 * The order values run 1 to 5 across the three annotated fields: description first, then the
	 * start checks, then the end checks.
	 */
	@Required(messageResId = R.string.form_page_absence_invalid_description, order = 1)
	private EditText etDescription;

	@Required(messageResId = R.string.form_page_user_details_invalid_date_start, order = 2)
	@DateTimeStart(messageResId = R.string.form_page_user_details_invalid_date_start, order = 3)
	private EditText etDateStart;

	@Required(messageResId = R.string.form_page_user_details_invalid_date_end, order = 4)
	@DateTimeEnd(messageResId = R.string.form_page_user_details_invalid_date_end, order = 5)
	private EditText etDateEnd;

	private CheckBox cbAuthorized;
	private Spinner spAbsenceType;

	/**
	 * Both formatters are built once in the constructor with the default locale and time zone, and
	 * formatMilis joins their output.
	 */
	private DateFormat mTFormatter;
	private DateFormat mDFormatter;

	private ListView usersListView;

	public MarkAbsencesFormDetailsFragment() {
		super();
		mTFormatter = DateFormat.getTimeInstance(DateFormat.SHORT,
				Locale.getDefault());
		mTFormatter.setTimeZone(TimeZone.getDefault());
		mDFormatter = DateFormat.getDateInstance(DateFormat.SHORT,
				Locale.getDefault());
		mDFormatter.setTimeZone(TimeZone.getDefault());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(
				R.layout.fragment_form_batch_absences_page_mark, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The list is found through the activity's view hierarchy rather than through
		// findViewByName.
		usersListView = (ListView) getActivity().findViewById(
				R.id.batch_markAbsences_users_listView);

		usersListView.setItemsCanFocus(false);
		usersListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		final List<QuatenusCheckPointUser> users = new ArrayList<>();
		TimeSheetUserStatus[] status = null;

		// The cast is guarded by is(...), so if the holder has no TimeSheetUserStatus[] then
		// status stays null and the list starts empty.
		if (QuatenusMyCheckpointObjectHolder
				.is(TimeSheetUserStatus[].class)) {
			status = (TimeSheetUserStatus[]) QuatenusMyCheckpointObjectHolder
					.take();
		}

		if (status != null) {
			for (int i = 0; i < status.length; i++) {
				users.add(status[i].user);
			}
		}

		UsersCheckableRelativeLayoutAdapter adapter = new UsersCheckableRelativeLayoutAdapter(
				getActivity(), users);

		usersListView.setAdapter(adapter);
		// Each click sends the whole checked set again, so the activity always has the current
		// selection rather than a change.
		usersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (getActivity() != null) {
					if (getActivity() instanceof MarkAbsencesMainFormActivity) {
						((MarkAbsencesMainFormActivity) getActivity())
								.setUsersIdsToUpdate(getSelectedUserIds());
					}
				}
			}
		});

		// Every row is checked before the first report, so the activity starts with every listed
		// user's id.
		setAllSelected();
		if (getActivity() != null) {
			if (getActivity() instanceof MarkAbsencesMainFormActivity) {
				((MarkAbsencesMainFormActivity) getActivity())
						.setUsersIdsToUpdate(getSelectedUserIds());
			}
		}

		formPageManager = new FormPageManager((BaseFormActivity) getActivity(),
				this);

		etDescription = (EditText) findViewByName("Description");
		// LengthFilter stops input past 59 characters as it is typed, before any validation runs.
		etDescription
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(59) });
		etDateStart = (EditText) findViewByName("StartDateEpoch");
		etDateEnd = (EditText) findViewByName("FinishDateEpoch");
		cbAuthorized = (CheckBox) findViewByName("IsAuthorized");
		spAbsenceType = (Spinner) findViewByName("UserAbsenceTypeId");

		// Arguments go in first and saved state second, so a key present in both takes the saved
		// value.
		Bundle args = new Bundle();
		if (getArguments() != null) {
			args.putAll(getArguments());
		}
		if (savedInstanceState != null) {
			args.putAll(savedInstanceState);
		}
		restoreFields(args);
		setEvents();

		formPageManager.add(etDescription);
		formPageManager.add(cbAuthorized);
		formPageManager.add(etDateStart, false);
		formPageManager.add(etDateEnd, false);
		formPageManager.add(spAbsenceType);

		populateAbsenceTypeList();
	}

	private void setAllSelected() {
		for (int i = 0; i < usersListView.getCount(); i++) {
			usersListView.setItemChecked(i, true);
		}
	}

	private void restoreFields(Bundle savedInstanceState) {
		etDescription.setText(this.getFieldFromBundle(savedInstanceState,
				etDescription));
		// The date defaults to now. A missing key falls back to String.valueOf(now), which parses
		// back to now. An unparsable string is logged and also leaves now. The Long tag set below
		// is what updateTime casts back to long.
		long dateStart = System.currentTimeMillis();
		try {
			dateStart = Long.parseLong(savedInstanceState.getString(

					this.getResources().getResourceEntryName(
							this.etDateStart.getId()),
					String.valueOf(dateStart)));
		} catch (NumberFormatException e) {
			LogUtils.printException(e, false);
		}
		this.etDateStart.setTag(dateStart);
		etDateStart.setText(formatMilis(dateStart));

		long dateEnd = System.currentTimeMillis();
		try {
			dateEnd = Long.parseLong(savedInstanceState.getString(

					this.getResources().getResourceEntryName(
							this.etDateEnd.getId()),
					String.valueOf(dateEnd)));
		} catch (NumberFormatException e) {
			LogUtils.printException(e, false);
		}
		this.etDateEnd.setTag(dateEnd);
		etDateEnd.setText(formatMilis(dateEnd));
		// Boolean.parseBoolean gives false for null or for any text other than "true" (case
		// ignored), so the box starts unchecked when nothing was saved.
		boolean cbAuthorizedChecked = Boolean.parseBoolean(this
				.getFieldFromBundle(savedInstanceState, this.cbAuthorized));
		cbAuthorized.setChecked(cbAuthorizedChecked);
		this.getFieldFromBundle(savedInstanceState, this.spAbsenceType);
		populateAbsenceTypeList();
	}

	private void populateAbsenceTypeList() {
		// With no context, for example when the fragment is detached, the spinner is left
		// unchanged.
		if (getContext() == null)
			return;
		Object absenceType = spAbsenceType.getTag();
		AbsenceTypeIdSpinnerAdapter adapter = new AbsenceTypeIdSpinnerAdapter(
				getContext(), AbsenceTypesHelper.getAllCursor());
		// The search looks for the row whose id equals the tag. With a tag of "7" and row ids 3,
		// 7, 9 it stops at position 1. If parseInt throws, position stays 0 and the first row is
		// chosen.
		int position = 0;
		if (absenceType != null) {
			try {
				int absenceTypeInt = Integer.parseInt(absenceType.toString());
				// ends past the last item when no id matches, so nothing is selected
				for (position = 0; position < adapter.getCount()
						&& adapter.getItemId(position) != absenceTypeInt; position++) {
				}
			} catch (NumberFormatException e) {
				LogUtils.printException(e, false);
			}
		}
		setCursorAdapter(spAbsenceType, adapter);
		// This check skips selection both for an empty cursor and when the search ran past the
		// last row.
		if (adapter.getCount() > 0 && adapter.getCount() > position) {
			spAbsenceType.setSelection(position);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The values are also copied into the arguments so restoreFields finds them in args even
		// when savedInstanceState is null.
		super.onSaveInstanceState(outState);
		saveFields(outState);
		if (getArguments() != null) {
			getArguments().putAll(outState);
		}
	}

	private void saveFields(Bundle outState) {
		// Keys are the views' resource entry names, the same keys restoreFields reads back. For
		// the two dates it parses the stored string with Long.parseLong.
		outState.putString(this.getResourceEntryName(cbAuthorized),
				this.getTag(cbAuthorized));
		outState.putString(this.getResourceEntryName(etDateEnd),
				this.getTag(etDateEnd));
		outState.putString(this.getResourceEntryName(etDateStart),
				this.getTag(etDateStart));
		outState.putString(this.getResourceEntryName(etDescription),
				this.getTag(etDescription));
		outState.putString(this.getResourceEntryName(spAbsenceType),
				this.getTag(spAbsenceType));
	}

	private void setEvents() {
		setDateTimeEvent(etDateStart);
		setDateTimeEvent(etDateEnd);
	}

	private void setDateTimeEvent(EditText et) {
		// Turning focus into a click opens the time picker on the first focus as well as on a
		// later tap.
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

	private void updateTime(final EditText et) {
		// The calendar starts from the field's stored millis, so only hour and minute change. For
		// example, 09:15 set to 14:30 keeps the same day, and seconds and milliseconds stay as
		// they were.
		final Calendar calendar = Calendar.getInstance();
		if (et.getTag() != null) {
			calendar.setTimeInMillis((long) et.getTag());
		}
		TimePickerDialog.OnTimeSetListener t = new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hour, int minute) {
				calendar.set(Calendar.HOUR_OF_DAY, hour);
				calendar.set(Calendar.MINUTE, minute);
				long mili = calendar.getTimeInMillis();
				String date = formatMilis(mili);
				et.setText(date);
				et.setTag(mili);
				// The page is revalidated right away, so the start and end checks see the new tag
				// values.
				formPageManager.validateAndUpdateSync(true);
			}

		};
		// The last argument true shows the picker in 24-hour mode.
		new TimePickerDialog(getActivity(), t, calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), true).show();
	}

	private long[] getSelectedUserIds() {
		// The ids come from the list adapter's item ids for the checked rows.
		return usersListView.getCheckedItemIds();
	}

	private String formatMilis(long milis) {
		// The result is the short date, then ", ", then the short time, all in the default locale
		// and zone.
		return (mDFormatter.format(milis)) + ", "
				+ (mTFormatter.format(milis));
	}

	/**
	 * Rows come from the absence-type cursor, and "id" is handed to the base adapter as its id
	 * column. Each row shows a description, the internal class, and remunerated and justified
	 * flags.
	 */
	private class AbsenceTypeIdSpinnerAdapter extends SpinnerCursorAdapter {

		private Context context;
		private LayoutInflater inflater;

		/**
		 * Each map has an entry for true and for false, so a lookup by either flag value finds an
		 * entry.
		 */
		private final Map<Boolean, Drawable> IMG_CHECKED_MAP;
		private final Map<Boolean, Integer> REMUNERATED_STR_RES_MAP;
		private final Map<Boolean, Integer> JUSTIFIED_STR_RES_MAP;

		public AbsenceTypeIdSpinnerAdapter(Context context, Cursor cursor) {
			super("id");
			this.context = context;
			inflater = LayoutInflater.from(context);

			IMG_CHECKED_MAP = new HashMap<>();
			REMUNERATED_STR_RES_MAP = new HashMap<>();
			JUSTIFIED_STR_RES_MAP = new HashMap<>();

			IMG_CHECKED_MAP.put(true,
					this.context.getResources().getDrawable(R.drawable.ic_checked_true));
			IMG_CHECKED_MAP.put(false,
					this.context.getResources().getDrawable(R.drawable.ic_checked_false));

			REMUNERATED_STR_RES_MAP.put(true,
					R.string.form_page_absence_details_hint_type_remunerated);
			REMUNERATED_STR_RES_MAP.put(false,
					R.string.form_page_absence_details_hint_type_remunerated_not);

			JUSTIFIED_STR_RES_MAP.put(true,
					R.string.form_page_absence_details_hint_type_justified);
			JUSTIFIED_STR_RES_MAP.put(false,
					R.string.form_page_absence_details_hint_type_justified_not);

			// The cursor is attached only after the maps are filled, since row views read them.
			swapCursor(cursor);
		}

		@SuppressWarnings("deprecation")
        @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getViewCustom(position, convertView, parent,
					R.layout.view_spinner_text_absence_type);
		}

		@Override
		public QuatenusAbsenceType getItem(int position) {
			Cursor c = getCursor();
			// This returns null when there is no cursor, the cursor is closed, or the position is
			// outside its rows.
			return (c != null && !c.isClosed() && c.moveToPosition(position)) ? AbsenceTypesHelper.getCurrentFromCursor(c) : null;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getViewCustom(position, convertView, parent,
					R.layout.view_spinner_text_absence_type_item);
		}

		@SuppressWarnings("deprecation")
		private View getViewCustom(int position, View convertView,
				ViewGroup parent, int layoutId) {

			// A recycled row view is reused as is, and only a missing one is inflated, with no
			// parent.
			if (convertView == null) {
				convertView = inflater.inflate(layoutId, null);
			}

			TextView textViewDescription = (TextView) convertView
					.findViewById(R.id.text_description);
			TextView textViewInternalClass = (TextView) convertView
					.findViewById(R.id.text_internalClass);

			TextView textViewRemuneration = (TextView) convertView
					.findViewById(R.id.text_remuneration);
			TextView textViewJustification = (TextView) convertView
					.findViewById(R.id.text_justification);

			ImageView imageViewRemuneration = (ImageView) convertView
					.findViewById(R.id.imageView_remuneration);
			ImageView imageViewJustification = (ImageView) convertView
					.findViewById(R.id.imageView_justification);

			QuatenusAbsenceType absenceType = getItem(position);

			textViewDescription.setText(absenceType.getDescription());
			// The internal-class string goes through AbsenceTypeInternalClass.fromString to get
			// the string resource that is shown.
			textViewInternalClass.setText(AbsenceTypeInternalClass.fromString(
					absenceType.getInternalClass()).getResString());

			boolean isRemunerated = absenceType.isRemunerated();
			boolean isJustified = absenceType.isJustified();

			// setBackground exists only from Jelly Bean, so older versions use the deprecated
			// setBackgroundDrawable with the same drawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				imageViewRemuneration.setBackgroundDrawable(IMG_CHECKED_MAP
						.get(isRemunerated));
				imageViewJustification.setBackgroundDrawable(IMG_CHECKED_MAP
						.get(isJustified));
			} else {
				imageViewRemuneration.setBackground(IMG_CHECKED_MAP
						.get(isRemunerated));
				imageViewJustification.setBackground(IMG_CHECKED_MAP
						.get(isJustified));
			}

			textViewRemuneration.setText(REMUNERATED_STR_RES_MAP
					.get(isRemunerated));
			textViewJustification.setText(JUSTIFIED_STR_RES_MAP
					.get(isJustified));

			return convertView;
		}

		@Override
		public CharSequence[] getAutofillOptions() {
			// No autofill options are offered for this spinner.
			return new CharSequence[0];
		}
	}
}
