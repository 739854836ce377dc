/*
 * Lets the user set the absence's start and finish date-times, either one at a time through a
 * date-time picker dialog or both at once with the whole-day button. Each chosen value goes
 * through setTime, which writes the matching epoch field, redraws both buttons and revalidates.
 * Opening a picker calls pause() on the hosting EditAbsenceGuidedActivity, and setTime calls
 * resume(). The page is valid only when a finish time is set and it is strictly later than the
 * start.
 */
package com.pelronix.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dornevan.dialogs.QuatenusDateTimePickerDialog;
import com.dornevan.view.DateTimePicker;
import com.pelronix.R;
import com.pelronix.dal.SubmitUserAbsencesForMobileApplicationsResult;
import com.pelronix.ui.EditAbsenceGuidedActivity;
import com.bravaren.utils.AnimUtils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class EditAbsenceGuidedAbsenceDateFragment extends EditAbsenceGuidedBaseFragment implements View.OnClickListener
{
	/**
	 * Long date and short time in the default locale and time zone, shown on two lines of each
	 * date button.
	 */
	private final DateFormat			mDFormatter;
	private final DateFormat			mTFormatter;

	private Button						mDateStartView;
	private Button						mDateFinishView;
	private TextView					mErrorView;

	/**
	 * Tags captured by the click listeners so that changeTime and setTime know which epoch field
	 * to read and write.
	 */
	private static final int			DATE_START_ID		= 1;
	private static final int			DATE_FINISH_ID		= 2;
	
	public EditAbsenceGuidedAbsenceDateFragment()
	{
		super();
		mTFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
		mTFormatter.setTimeZone(TimeZone.getDefault());
		mDFormatter = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
		mDFormatter.setTimeZone(TimeZone.getDefault());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_edit_absence_guided_absence_date, container, false);

		// The whole-day button is handled by this fragment's own onClick, while the two date
		// buttons get separate listeners in setEvents.
		view.findViewById(R.id.fragment_edit_fragment_guided_absence_date_complete_day).setOnClickListener(this);
		
		mDateStartView = (Button) view.findViewById(R.id.fragment_edit_fragment_guided_absence_date_startdate);
		mDateFinishView = (Button) view.findViewById(R.id.fragment_edit_fragment_guided_absence_date_finishdate);
		mErrorView = (TextView) view.findViewById(R.id.fragment_edit_fragment_guided_absence_date_error);
		
		return (view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// setEvents uses the buttons bound in onCreateView, which has already run by the time
		// onActivityCreated is called.
		setEvents();
	}

	@Override
	public void updateAbsenceInfoUI()
	{
		long dateStartEpoch = getUserAbsence().getDateStartEpoch();
		long dateFinishEpoch = getUserAbsence().getDateFinishEpoch();
		// -1 marks an unset epoch, so the button text is cleared rather than showing a formatted
		// -1.
		if (dateStartEpoch != -1)
			mDateStartView.setText(formatMilis(dateStartEpoch));
		else
			mDateStartView.setText(null);

		if (dateFinishEpoch != -1)
			mDateFinishView.setText(formatMilis(dateFinishEpoch));
		else
			mDateFinishView.setText(null);

		// Revalidating on every redraw keeps the error text and shakes in step with the current
		// values; the returned boolean is not used here.
		pageIsValid();
	}

	@Override
	public void revertAbsenceChange()
	{
		// Both ends are set to the current minute with seconds and milliseconds zeroed, so start
		// equals finish and pageIsValid rejects the page until one of them changes.
		Calendar today = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
		today.set(Calendar.MILLISECOND, 0);
		today.set(Calendar.SECOND, 0);
		long now = today.getTimeInMillis();
		getUserAbsence().setDateStartEpoch(now);
		getUserAbsence().setDateFinishEpoch(now);
	}
	
	@Override
	public boolean pageIsValid()
	{
		boolean valid = true;
		// An unset finish fails first, and the valid flag then skips the second check, so only one
		// error path runs.
		if (getUserAbsence().getDateFinishEpoch() == -1)
		{
			AnimUtils.shakeSmall(mDateFinishView);
			mErrorView.setText(R.string.form_page_user_details_invalid_date_end);
			valid = false;
		}
		// Equal times fail as well, for example a start and finish both at the same minute after
		// revertAbsenceChange.
		if (valid && (getUserAbsence().getDateStartEpoch() >= getUserAbsence().getDateFinishEpoch()) )
		{
			AnimUtils.shakeSmall(mDateStartView);
			AnimUtils.shakeSmall(mDateFinishView);
			mErrorView.setText(R.string.form_page_user_details_invalid_date_end);
			valid = false;
		}
		mErrorView.setVisibility(booleanToVisibility(!valid));
		if (!valid)
			AnimUtils.shakeSmall(mErrorView);
		return (valid);
	}

	private void setEvents()
	{
		setDateTimeEvent(mDateStartView, DATE_START_ID);
		setDateTimeEvent(mDateFinishView, DATE_FINISH_ID);
	}

	private void setDateTimeEvent(final View view, final int dateTypeId)
	{
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				changeTime(dateTypeId);
			}
		});
	}

	private void changeTime(final int dateTypeId)
	{
		// The picker is seeded with the stored epoch of the field being changed, so it opens on
		// the current value.
		final Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		switch (dateTypeId)
		{
		case (DATE_START_ID):
			calendar.setTimeInMillis(getUserAbsence().getDateStartEpoch());
			break;
		case (DATE_FINISH_ID):
			calendar.setTimeInMillis(getUserAbsence().getDateFinishEpoch());
			break;
		}
		DateTimePicker.OnDateTimeChangedListener listener = new DateTimePicker.OnDateTimeChangedListener()
		{
			@Override
			public void onDateTimeChanged(DateTimePicker view, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute)
			{
				// Only year through minute are overwritten, so the seconds and milliseconds of the
				// seeded epoch carry into the new value.
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfYear);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				calendar.set(Calendar.MINUTE, minute);

				long dateMilis = calendar.getTimeInMillis();
				setTime(dateTypeId, dateMilis);
				// setTime already validates through updateAbsenceInfoUI, so this call runs the
				// same checks a second time.
				pageIsValid();
			}
		};
		new QuatenusDateTimePickerDialog(getActivity(), listener, calendar, true).show();
		// pause() is called only while the fragment is attached; the matching resume() is made in
		// setTime.
		if (getActivity() != null)
			((EditAbsenceGuidedActivity) getActivity()).pause();
	}
	
	private void setTime(int dateTypeId, long timeMilis)
	{
		switch (dateTypeId)
		{
		case (DATE_START_ID):
			getUserAbsence().setDateStartEpoch(timeMilis);
			break;
		case (DATE_FINISH_ID):
			getUserAbsence().setDateFinishEpoch(timeMilis);
			break;
		}
		// Because this method serves both the picker and the whole-day button, resume() runs on
		// both paths.
		updateAbsenceInfoUI();
		if (getActivity() != null)
			((EditAbsenceGuidedActivity) getActivity()).resume();
	}

	private String formatMilis(long milis)
	{
		// The newline places the date and the time on separate lines inside the button.
		return (mDFormatter.format(milis) + "\n" + mTFormatter.format(milis));
	}
	
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.fragment_edit_fragment_guided_absence_date_complete_day)
		{
			// Whole current day: from midnight to one second before the next midnight
			Calendar today = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
			today.set(Calendar.HOUR_OF_DAY, 0);
			today.set(Calendar.MINUTE, 0);
			today.set(Calendar.SECOND, 0);
			today.set(Calendar.MILLISECOND, 0);
			long startOfDayMilis = today.getTimeInMillis();

			// Start is written first, and the redraw inside setTime validates it against the old
			// finish, so an error can appear briefly until the finish is written on the next call.
			setTime(DATE_START_ID, startOfDayMilis);
			// Calendar.add rolls over month and year ends, so on the last day of a month the
			// finish still lands on that same day at 23:59:59.
			today.add(Calendar.DATE, 1);
			today.add(Calendar.SECOND, -1);
			long endOfDayMilis = today.getTimeInMillis();
			setTime(DATE_FINISH_ID, endOfDayMilis);
		}
	}

	@Override
	public void onBack()
	{
	}

	@Override
	public void onFinishSuccess(SubmitUserAbsencesForMobileApplicationsResult absence)
	{
	}
}
