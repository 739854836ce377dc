/*
 * Edits the absence's free-text notes, writing each change straight into the shared user absence
 * and telling the host activity to reset. Listeners are attached in onActivityCreated, after the
 * view exists. updateAbsenceInfoUI fills the field from the model, and focus changes show or hide
 * the soft keyboard.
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

import androidx.fragment.app.FragmentActivity;

import com.pelronix.R;
import com.pelronix.dal.SubmitUserAbsencesForMobileApplicationsResult;
import com.pelronix.ui.EditAbsenceGuidedActivity;

public class EditAbsenceGuidedAbsenceNotesFragment extends EditAbsenceGuidedBaseFragment implements  TextWatcher, View.OnFocusChangeListener
{
    private EditText mNotesEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_edit_absence_guided_absence_notes, container, false);

        mNotesEditText = view.findViewById(R.id.fragment_edit_absence_guided_absence_notes_edittext);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Because the watcher is attached here, the setText call in updateAbsenceInfoUI also fires
        // onTextChanged, which writes the same notes back and resets the activity.
        mNotesEditText.addTextChangedListener(this);
        mNotesEditText.setOnFocusChangeListener(this);
    }

    @Override
    public void updateAbsenceInfoUI()
    {
        mNotesEditText.setText(getUserAbsence().getNotes());
        // Places the cursor after the existing text, so typing appends to it.
        mNotesEditText.setSelection(mNotesEditText.getText().length());
    }

    @Override
    public boolean pageIsValid() {
        // Notes are optional, so any content, including none, passes.
        return true;
    }

    @Override
    public void revertAbsenceChange()
    {
        // Reverting sets the notes to an empty string rather than null.
        getUserAbsence().setNotes("");
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
    {
        // The model is updated on every change, so leaving the page needs no separate save step.
        getUserAbsence().setNotes(s.toString());

        FragmentActivity activity = getActivity();
        // Assumes the host is EditAbsenceGuidedActivity, and the cast fails with any other
        // activity; a detached fragment skips the reset.
        if (activity != null)
            ((EditAbsenceGuidedActivity) activity).reset();
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
    {

    }

    @Override
    public void afterTextChanged(final Editable s)
    {
    }

    @Override
    public void onBack() {

    }

    @Override
    public void onFinishSuccess(SubmitUserAbsencesForMobileApplicationsResult absence) {

    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus)
    {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // SHOW_IMPLICIT requests the keyboard when the field gains focus; losing focus hides it
        // using the field's window token.
        if (hasFocus)
        {
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
        else
        {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

}
