/*
 * Shows a read-only summary of the absence being edited: the start and finish date-times,
 * description, type, notes and digital document count, all read from getUserAbsence() each time
 * onStart runs. onCreateView binds the text views and their wrapper views, and updateAbsenceInfoUI
 * needs those bindings, so it must not run before the view exists. The notes and digital document
 * rows are shown or hidden by app preference flags. Nothing here can be edited: pageIsValid always
 * returns true, and the revert, back and finish hooks do nothing.
 */
package com.pelronix.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelronix.R;
import com.pelronix.dal.SubmitUserAbsencesForMobileApplicationsResult;
import com.pelronix.preferences.CPAppPreferences;

import java.text.DateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class EditAbsenceGuidedAbsenceConfirmationFragment extends EditAbsenceGuidedBaseFragment
{
	/**
	 * Short date and short time formatters in the default locale and time zone, which formatMilis
	 * joins into one line.
	 */
	private final DateFormat			mDFormatter;
	private final DateFormat			mTFormatter;


	private TextView					mDescriptionView;
	private View						mDescriptionWrapperView;
	private TextView					mStartDateView;
	private TextView					mFinishDateView;
	private View						mDateWrapperView;
	private TextView					mAbsenceTypeView;
	private View						mAbsenceTypeWrapperView;
	private TextView					mNotesView;
	private View						mNotesWrapperView;
	private TextView					mDigitalDocsView;
	private View						mDigitalDocsWrapperView;

	public EditAbsenceGuidedAbsenceConfirmationFragment()
	{
		super();
		// Locale and zone are read once at construction, so a later change of the device default
		// does not reach an existing fragment.
		mTFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
		mTFormatter.setTimeZone(TimeZone.getDefault());
		mDFormatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
		mDFormatter.setTimeZone(TimeZone.getDefault());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_edit_absence_guided_absence_confirmation, container, false);
		mDescriptionView = (TextView) view.findViewById(R.id.fragment_edit_absence_guided_absence_confirmation_description);
		mDescriptionWrapperView = view.findViewById(R.id.fragment_edit_absence_guided_absence_confirmation_description_wrapper);
		mStartDateView = (TextView) view.findViewById(R.id.fragment_edit_absence_guided_absence_confirmation_startdate);
		mFinishDateView = (TextView) view.findViewById(R.id.fragment_edit_absence_guided_absence_confirmation_finishdate);
		mDateWrapperView = view.findViewById(R.id.fragment_edit_absence_guided_absence_confirmation_date_wrapper);
		mAbsenceTypeView = (TextView) view.findViewById(R.id.fragment_edit_absence_guided_absence_confirmation_absencetype);
		mAbsenceTypeWrapperView = view.findViewById(R.id.fragment_edit_absence_guided_absence_confirmation_absencetype_wrapper);
		mNotesView = (TextView) view.findViewById(R.id.fragment_edit_absence_guided_absence_confirmation_notes);
		mNotesWrapperView = view.findViewById(R.id.fragment_edit_absence_guided_absence_confirmation_notes_wrapper);
		mDigitalDocsView = (TextView) view.findViewById(R.id.fragment_edit_absence_guided_absence_confirmation_digidocs);
		mDigitalDocsWrapperView = view.findViewById(R.id.fragment_edit_absence_guided_absence_confirmation_digidocs_wrapper);
		return (view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Refreshing on every onStart means the page shows whatever the earlier steps last wrote
		// into the absence when it becomes visible again.
		updateAbsenceInfoUI();
	}

	@Override
	public void updateAbsenceInfoUI()
	{
		long startEpoch = getUserAbsence().getDateStartEpoch();
		long finishEpoch = getUserAbsence().getDateFinishEpoch();
		// An epoch of -1 means no date is set, so the field is cleared instead of formatting -1 as
		// a real instant.
		if (startEpoch != -1)
			mStartDateView.setText(formatMilis(startEpoch));
		else
			mStartDateView.setText(null);

		if (finishEpoch != -1)
			mFinishDateView.setText(formatMilis(finishEpoch));
		else
			mFinishDateView.setText(null);

		mDescriptionView.setText(getUserAbsence().getDescription());
		// The count is shown as a plain number, so 3 documents display as "3".
		mDigitalDocsView.setText(String.valueOf(getTotalDigitalDocsCount()));
		mNotesView.setText(getUserAbsence().getNotes());
		mAbsenceTypeView.setText(getUserAbsence().getTypeDescription());

		// Only the notes and digital document rows depend on preferences; the description, date
		// and type rows keep the visibility set in the layout.
		mNotesWrapperView.setVisibility(booleanToVisibility(CPAppPreferences.get().isEditAbsenceGuidedStepNotes()));
		mDigitalDocsWrapperView.setVisibility(booleanToVisibility(CPAppPreferences.get().isEditAbsenceGuidedStepDigiDocs()));
	}

	private String formatMilis(long milis)
	{
		// Date and time are joined by a comma and a space on a single line, while the date step
		// splits them with a newline.
		return (mDFormatter.format(milis) + ", " + mTFormatter.format(milis));
	}
	@Override
	public boolean pageIsValid()
	{
		// The summary has nothing to check, so this method never blocks moving past the page.
		return (true);
	}

	@Override
	public void revertAbsenceChange()
	{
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
