package com.pelronix.form.user.ui.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelronix.R;
import com.pelronix.form.base.ui.FormPageManager;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;

/**
 * Form page with a single free-text notes field.
 */
public class FormExtraInfoFragment extends BaseFormFragment {

	private EditText etNotes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_form_user_page_extra_info, container, false);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Requires onActivityCreated() for an instance to be initialized
		this.etNotes = (EditText) findViewByName("Notes");
		// Typed notes are capped at 255 characters.
		this.etNotes.setFilters(new InputFilter[] { new InputFilter.LengthFilter(255) });

		// Load the arguments and the previous state if any was saved
		Bundle bundle = new Bundle();

		if (getArguments() != null) {
			bundle.putAll(getArguments());
		}

		// Merged after the arguments, so restored values take precedence under the same key.
		if (savedInstanceState != null) { // If the activity stopped and saved the previous state
			bundle.putAll(savedInstanceState);
		}

		// Load previous data
		restoreFields(bundle);

		this.formPageManager = new FormPageManager((BaseFormActivity) getActivity(), this);

		// Add list of components that the user may interact with
		formPageManager.add(this.etNotes);
	}

	private void restoreFields(Bundle bundle) {
		this.etNotes.setText(getFieldFromBundle(bundle, this.etNotes));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		saveFields(outState);
	}

    private void saveFields(Bundle outState) {
		// Saves the view's tag under its resource entry name.
		outState.putString(getResourceEntryName(this.etNotes), getTag(this.etNotes));
	}

}
