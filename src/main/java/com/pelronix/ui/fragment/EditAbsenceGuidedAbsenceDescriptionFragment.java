/*
 * Edits the absence description through a text field: every text change copies the text into the
 * absence and calls reset() on the hosting EditAbsenceGuidedActivity. updateAbsenceInfoUI writes
 * the stored description back into the field and validates it, and the page is valid only when the
 * description is non-empty. Focus changes show or hide the soft keyboard, and revert sets the
 * description to the empty string.
 */
package com.pelronix.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pelronix.R;
import com.pelronix.dal.SubmitUserAbsencesForMobileApplicationsResult;
import com.pelronix.ui.EditAbsenceGuidedActivity;
import com.bravaren.utils.AnimUtils;

public class EditAbsenceGuidedAbsenceDescriptionFragment extends EditAbsenceGuidedBaseFragment implements TextWatcher,
		View.OnFocusChangeListener
{
	private EditText	mDescriptionEditText;
	private TextView	mErrorView;

	public EditAbsenceGuidedAbsenceDescriptionFragment()
	{
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_edit_absence_guided_absence_description, container, false);
		mDescriptionEditText = (EditText) view.findViewById(R.id.fragment_edit_fragment_guided_absence_description_edittext);
		mErrorView = (TextView) view.findViewById(R.id.fragment_edit_fragment_guided_absence_description_error);

		return (view);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		mDescriptionEditText.addTextChangedListener(this);
		mDescriptionEditText.setOnFocusChangeListener(this);
	}

	@Override
	public void updateAbsenceInfoUI()
	{
		// setText fires the text watcher, so pushing the stored text into the field stores the
		// same text again and also calls reset().
		mDescriptionEditText.setText(getUserAbsence().getDescription());
		// Puts the cursor after the last character, so a 12-character description gets selection
		// 12.
		mDescriptionEditText.setSelection(mDescriptionEditText.getText().length());
		pageIsValid();
	}

	@Override
	public void revertAbsenceChange()
	{
		getUserAbsence().setDescription("");
	}

	@Override
	public boolean pageIsValid()
	{
		boolean valid = true;
		// Both null and empty fail, but a description made only of spaces passes because only the
		// length is checked.
		if (getUserAbsence().getDescription() == null || getUserAbsence().getDescription().length() == 0)
		{
			valid = false;
			AnimUtils.shakeSmall(mDescriptionEditText);
			mErrorView.setText(R.string.form_page_absence_invalid_description);
		}
		mErrorView.setVisibility(booleanToVisibility(!valid));
		if (!valid)
			AnimUtils.shakeSmall(mErrorView);
		return (valid);
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Storing the text on every change keeps the absence equal to the field, so leaving the
		// page needs no separate save step.
		getUserAbsence().setDescription(s.toString());
		FragmentActivity activity = getActivity();
		// getActivity() is null once the fragment is detached; the cast requires the host to be an
		// EditAbsenceGuidedActivity.
		if (activity != null)
			((EditAbsenceGuidedActivity) activity).reset();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		// The keyboard is requested when the field gains focus and hidden with the view's window
		// token when it loses focus.
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (hasFocus)
			imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
		else
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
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
