/*
 * Identification page of the form, covering employee number, category, and national document type
 * and number. onActivityCreated finds the four text fields and caps their lengths. It restores
 * their values from the arguments merged with any saved state, then registers them with a
 * FormPageManager and adds a paired rule on the two document fields. onSaveInstanceState writes
 * each field back under its view's resource entry name.
 */
package com.pelronix.form.user.ui.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelronix.R;
import com.pelronix.form.base.rules.AllOrNoneFilledRule;
import com.pelronix.form.base.ui.FormPageManager;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;

public class FormIdentificationFragment extends BaseFormFragment {

	private EditText etEmployeeNumber;
	private EditText etCategory;
	private EditText etNationalDocType;
	private EditText etNationalDocNumber;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_form_user_page_identification, container, false);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Requires onActivityCreated() for an instance to be initialized
		this.etEmployeeNumber = (EditText) findViewByName("EmployeeNumber");
		// setFilters replaces any filters from the layout. The four caps are 19, 127, 24 and 31
		// characters.
		this.etEmployeeNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});

		this.etCategory = (EditText) findViewByName("Category");
		this.etCategory.setFilters(new InputFilter[]{new InputFilter.LengthFilter(127)});

		this.etNationalDocType = (EditText) findViewByName("NationalDocumentType");
		this.etNationalDocType.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});

		this.etNationalDocNumber = (EditText) findViewByName("NationalDocumentNumber");
		this.etNationalDocNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(31)});


		// Load the arguments and the previous state if any was saved
		Bundle bundle = new Bundle();

		if (getArguments() != null) {
			bundle.putAll(getArguments());
		}

		if (savedInstanceState != null) { // If the activity stopped and saved the previous state
			// Saved state is merged after the arguments, so for a shared key the saved value
			// replaces the argument value.
			bundle.putAll(savedInstanceState);
		}

		// Load previous data
		restoreFields(bundle);

		// The manager is created after restoreFields, so the views already hold their restored
		// text when they are registered.
		this.formPageManager = new FormPageManager((BaseFormActivity) getActivity(), this);

		// Add list of components that the user may interact with
		formPageManager.add(this.etEmployeeNumber);
		formPageManager.add(this.etCategory);
		formPageManager.add(this.etNationalDocType);
		formPageManager.add(this.etNationalDocNumber);

		String requiredMessage = getContext().getString(R.string.required_field);
		// Each document field gets the rule with the other as its partner, so the pair is checked
		// from both sides with the same required-field message.
		formPageManager.addRule(etNationalDocType, new AllOrNoneFilledRule(requiredMessage, new EditText[]{etNationalDocNumber}));
		formPageManager.addRule(etNationalDocNumber, new AllOrNoneFilledRule(requiredMessage, new EditText[]{etNationalDocType}));
	}

	/**
	 * Each field receives the value found for it in the merged bundle.
	 */
	private void restoreFields(Bundle bundle) {
		this.etEmployeeNumber.setText(getFieldFromBundle(bundle, this.etEmployeeNumber));
		this.etCategory.setText(getFieldFromBundle(bundle, this.etCategory));
		this.etNationalDocType.setText(getFieldFromBundle(bundle, this.etNationalDocType));
		this.etNationalDocNumber.setText(getFieldFromBundle(bundle, this.etNationalDocNumber));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		saveFields(outState);
	}


	private void saveFields(Bundle outState) {
		// Keys are resource entry names, so the values come back through restoreFields when the
		// page is recreated.
		outState.putString(getResourceEntryName(this.etEmployeeNumber), getTag(this.etEmployeeNumber));
		outState.putString(getResourceEntryName(this.etCategory), getTag(this.etCategory));
        outState.putString(getResourceEntryName(this.etNationalDocType), getTag(this.etNationalDocType));
        outState.putString(getResourceEntryName(this.etNationalDocNumber), getTag(this.etNationalDocNumber));
	}

}
