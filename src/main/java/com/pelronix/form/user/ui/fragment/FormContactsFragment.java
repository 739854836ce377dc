/*
 * Collects an email address, a landline number, a mobile number and a mobile network choice on one
 * form page. onActivityCreated starts a background thread that loads and sorts the network list.
 * It then binds the three text fields, merges the arguments with any saved state to restore their
 * values, and registers the fields and extra rules with a FormPageManager. The spinner is bound
 * later by a main-thread poll that waits for the loader's flag; both sides lock on the runnable
 * field. onSaveInstanceState writes each field's tag back under its view's resource entry name.
 */
package com.pelronix.form.user.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.dornevan.dal.MobileNetwork;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.ticket.loaders.QuatenusMobileNetworkTicketLoader;
import com.dornevan.utils.LogUtils;
import com.pelronix.R;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.form.base.ui.FormPageManager;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;
import com.pelronix.form.base.validation.Rule;
import com.pelronix.form.base.validation.annotation.Email;
import com.pelronix.form.base.validation.annotation.Regex;
import com.pelronix.form.base.validation.annotation.Required;
import com.pelronix.form.user.ui.activity.MainFormActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FormContactsFragment extends BaseFormFragment {

    @Email(messageResId = R.string.form_page_contacts_invalid_email, order = 9)
    @Required(messageResId = R.string.form_page_contacts_invalid_email, order = 8)
    private EditText etEmail;

    @Regex(pattern = "^{0}|((00|\\+){1}[0-9]{7,17})$", messageResId = R.string.form_page_contacts_invalid_phone_number, order = 10)
	private EditText etPhoneNumber;

    /**
     * The mobile number is required and must match this pattern. onActivityCreated also adds a
     * rule that rejects a number already held by another user.
     */
    @Regex(pattern = "^{0}|((00|\\+){1}(([3][5][1][9][12369][0-9]{7})|((?!351)[1-9][0-9]{6,16})))$", messageResId = R.string.form_page_contacts_invalid_phone_number_mobile, order = 2)
    @Required(messageResId = R.string.form_page_contacts_invalid_phone_number_mobile, order = 1)
    private EditText etMobilePhoneNumber;

    /**
     * This field has no validation annotation. It joins the form page manager only after
     * populateSpinnerMobileNetworks has bound its adapter.
     */
    private Spinner spMobileNetworkId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_form_user_page_contacts, container, false);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);

		// The list starts empty before the loader runs, so the binding still has a non-null list
		// if the load throws before publishing its result.
		mobileNetworks = new ArrayList<>();
		// The load runs on its own thread. The binding scheduled through restoreFields below waits
		// for it by polling, so this call does not block.
		new Thread(runnable).start();

		// Requires onActivityCreated() for an instance to be initialized
		this.etEmail = (EditText) findViewByName("Email");
		// setFilters replaces any filters from the layout, so this 63-character cap is the field's
		// only input filter.
		this.etEmail.setFilters(new InputFilter[] { new InputFilter.LengthFilter(63) });

        this.etPhoneNumber = (EditText) findViewByName("PhoneNumber");
        // Both phone fields get the same 19-character cap.
        this.etPhoneNumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(19) });

        this.etMobilePhoneNumber = (EditText) findViewByName("MobilePhoneNumber");
        this.etMobilePhoneNumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(19) });

        this.spMobileNetworkId = (Spinner) findViewByName("MobileNetworkId");

		// Load the arguments and the previous state if any was saved
		Bundle bundle = new Bundle();

		if (getArguments() != null) {
			bundle.putAll(getArguments());
		}

		// Saved state is merged after the arguments, so for a shared key Bundle.putAll lets the
		// saved value replace the argument value.
		if (savedInstanceState != null) { // If the activity stopped and saved the previous state
			bundle.putAll(savedInstanceState);
		}

        // Load previous data
		restoreFields(bundle);

		// The manager is created after restoreFields, so the views already hold their restored
		// text when they are registered.
		this.formPageManager = new FormPageManager((BaseFormActivity) getActivity(), this);

		// Add list of components that the user may interact with
        this.formPageManager.add(this.etEmail);
		this.formPageManager.add(this.etPhoneNumber);
		this.formPageManager.add(this.etMobilePhoneNumber);
		// spMobileNetworkId is not included here. Instead, it's added during populateSpinnerMobileNetworks method

		formPageManager.addRule(etEmail, new Rule<View>(getResources()
				.getString(R.string.form_page_contacts_invalid_email_duplicate)) {
			@Override
			public boolean isValid(View etInput) {
				// if there is email
				if (etInput.getTag() != null && etInput.getTag().toString().length() > 0) {
					String email = etInput.getTag().toString();

					// return false if another user has this email
					return !UserHelper.hasEmail(((MainFormActivity) getActivity()).getUser_2().getId(), email);
				} else {
					return true;
				}
			}
		});
		// This works like the email rule: it checks the tag against other users' mobile numbers
		// and passes when the tag is absent or empty.
		formPageManager.addRule(etMobilePhoneNumber,
				new Rule<View>(getResources().getString(R.string.form_page_contacts_invalid_phone_number_mobile_duplicate)) {
					@Override
					public boolean isValid(View etInput) {
						// if there is mobile phone number
						if (etInput.getTag() != null && etInput.getTag().toString().length() > 0) {
							String email = etInput.getTag().toString();
							// return false if another user has this mobile phone
							return !UserHelper.hasMobilePhone(((MainFormActivity) getActivity()).getUser_2().getId(), email);
						} else {
							return true;
						}
					}
				});

		formPageManager.addRule(etPhoneNumber, new Rule<EditText>(getResources().getString(R.string.form_page_contacts_invalid_phone_number)) {
            @Override
            public boolean isValid(EditText etInput) {
                // Empty text is valid, so the landline stays optional; only non-empty text is
                // parsed.
                boolean valid = etInput.getText().toString().length() == 0;

                if (!valid) {
                    String phoneNumber = etInput.getText().toString();

                    // With region "ZZ", libphonenumber parses only numbers that carry a leading
                    // plus sign, so a 00 prefix is rewritten first. For example, "0012345678"
                    // becomes "+12345678".
                    if (phoneNumber.length() > 1 && phoneNumber.charAt(0) == '0' && phoneNumber.charAt(1) == '0') {
                        phoneNumber = "+" + phoneNumber.substring(2);
                    }

                    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

                    try {
                        PhoneNumber phone = phoneUtil.parse(phoneNumber, "ZZ");
                        valid = phoneUtil.isValidNumber(phone);
                    } catch (NumberParseException e) {
                        // A parse failure is logged and leaves valid false, so text that cannot be
                        // parsed fails the rule.
                        LogUtils.printException(e, false);
                    }
                }

                return valid;
            }
        });
	}

	/**
	 * Fills the three text fields from the merged bundle, then schedules the spinner binding. That
	 * binding picks its selection from the spinner's tag.
	 */
	private void restoreFields(Bundle bundle) {
		this.etEmail.setText(getFieldFromBundle(bundle, this.etEmail));
		this.etPhoneNumber.setText(getFieldFromBundle(bundle, this.etPhoneNumber));
        this.etMobilePhoneNumber.setText(getFieldFromBundle(bundle, this.etMobilePhoneNumber));
		this.getFieldFromBundle(bundle, this.spMobileNetworkId);

		populateSpinnerMobileNetworks();
	}

	private void populateSpinnerMobileNetworks() {
		// The Handler is bound to the calling thread's looper. Here that is the main thread in
		// onActivityCreated, so run() and setAdapter execute there.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Locking on runnable keeps the list from being replaced during binding. Until the
				// loader thread has published the list, the binding is posted again.
				synchronized (runnable) {
					if (!mobileNetworksLoaded) {
						// The task re-posts itself every 100 ms until the loader sets the flag,
						// with no limit on the number of retries.
						handler.postDelayed(this, 100);
						return;
					}
					Object oSelectedId = FormContactsFragment.this.spMobileNetworkId.getTag();
					// Position 0 is the fallback when there is no tag, when the tag is not an
					// integer, or when no network has that id.
					int selection = 0;

					MobileNetworkIdSpinnerAdapter adapter = new MobileNetworkIdSpinnerAdapter(getActivity(), R.layout.view_spinner_text, mobileNetworks,
							toStringArray(mobileNetworks));

					if (oSelectedId != null) {
						try {
							int selectedId = Integer.parseInt(oSelectedId.toString());

							// A linear search for the network whose id equals the tag. For
							// example, tag "7" with sorted ids 3, 7, 9 gives selection 1.
							for (int i = 0; i < mobileNetworks.size(); i++) {
								if (mobileNetworks.get(i).getMobileNetworkId() == selectedId) {
									selection = i;
									break;
								}
							}
						} catch (NumberFormatException nfe) {
							LogUtils.printException(nfe, false);
						}
					}

					FormContactsFragment.this.spMobileNetworkId.setAdapter(adapter);

					// The adapter is set even for an empty list, but setSelection is skipped in
					// that case.
					if (mobileNetworks != null && mobileNetworks.size() > 0) {
						// Set the selection
						FormContactsFragment.this.spMobileNetworkId.setSelection(selection);
					}

					// The spinner is registered only here, once its adapter exists.
					formPageManager.add(spMobileNetworkId);
				}
			}

		}, 100);

	}

	/**
	 * Replaced once by the loader thread under the lock on runnable. The spinner binding reads it
	 * under the same lock.
	 */
	private List<MobileNetwork> mobileNetworks;

	/**
	 * Written by the loader thread and read by the main-thread poll. volatile makes the write
	 * visible to the poll.
	 */
	private volatile boolean mobileNetworksLoaded;

	/**
	 * Displays the strings from toStringArray, while getItemId maps each position to that
	 * network's id. Positions in the two lists must therefore line up; both come from the same
	 * list at construction.
	 */
	private class MobileNetworkIdSpinnerAdapter extends ArrayAdapter<String> {

		private List<MobileNetwork> data;

		public MobileNetworkIdSpinnerAdapter(Activity context, int textViewResourceId, List<MobileNetwork> data, String[] objects) {
			super(context, textViewResourceId, objects);
			this.data = data;
		}

		@Override
		public long getItemId(int position) {
			// Returns the network id, not the position; for example, a network with id 9 at
			// position 2 returns 9.
			return this.data.get(position).getMobileNetworkId();
		}
	}

	/**
	 * Serves both as the loader task and as the lock object shared with the spinner binding. The
	 * field must keep the same object, or the two sides would lock different monitors.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// The lock is held only to publish the list, so a pending spinner binding waits for
			// the finished list without blocking during the load.
			try {

				Context context = FormContactsFragment.this.getActivity().getApplicationContext();

				ApplicationPreferences applicationPreferences = ApplicationPreferences.getInstance(context);

				List<MobileNetwork> mobileNetworks = new QuatenusMobileNetworkTicketLoader().load(FormContactsFragment.this.getActivity(), applicationPreferences,
						true, false, true, null);

				// The list is sorted by MobileNetwork's natural order before it is published, so
				// the spinner positions follow that order.
				Collections.sort(mobileNetworks);
				synchronized (runnable) {
					FormContactsFragment.this.mobileNetworks = mobileNetworks;
				}
			} finally {
				// Set even when the load fails, so the binding stops waiting and keeps the empty list.
				mobileNetworksLoaded = true;
			}
		}
	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		saveFields(outState);
	}

    private void saveFields(Bundle outState) {
		// Each value is stored under its view's resource entry name and read through the getTag
		// helper, not from the text.
		outState.putString(getResourceEntryName(this.etEmail), getTag(this.etEmail));
		outState.putString(getResourceEntryName(this.etPhoneNumber), getTag(this.etPhoneNumber));
		outState.putString(getResourceEntryName(this.etMobilePhoneNumber), getTag(this.etMobilePhoneNumber));

		// The spinner's saved value is its tag, which populateSpinnerMobileNetworks parses as a
		// network id.
		outState.putString(getResourceEntryName(this.spMobileNetworkId), getTag(this.spMobileNetworkId));
	}
}
