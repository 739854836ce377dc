/*
 * Password edit preference that opens with an empty, single-line, masked field and shows the
 * stored value only as a fixed mask. Every constructor registers this object as its own bind
 * listener.
 */
package com.pelronix.preferences.preference;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.preference.EditTextPreference;

import com.google.common.base.Optional;

public class PreferencesPasswordEditTextPreference extends EditTextPreference  implements EditTextPreference.OnBindEditTextListener  {

	public PreferencesPasswordEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.init();
	}

	public PreferencesPasswordEditTextPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.init();
	}

	public PreferencesPasswordEditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public PreferencesPasswordEditTextPreference(Context context) {
		super(context);
		this.init();
	}
	
	private void init()
	{
		// Self-registration lets onBindEditText configure the field each time the dialog binds it.
		this.setOnBindEditTextListener(this);
	}
	
	/* (non-Javadoc)
	 * @see androidx.preference.EditTextPreference.OnBindEditTextListener#onBindEditText(android.widget.EditText)
	 */
	@Override
	public void onBindEditText(EditText editText) {
		// Clearing the text means the stored password is never shown in the editor; the user
		// always types a new one.
		editText.setText("");
		editText.setSingleLine(true);
		editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

	/**
	 * Masks the stored password in the summary
	 */
	@Override
	public CharSequence getSummary() {
		// A null or empty text gives an empty summary; any non-empty text gives exactly four
		// asterisks, whatever its length.
		return Optional.fromNullable(this.getText()).transform(input -> input.length() > 0 ? "****" : "").or("");
	}
	
	
	
}
