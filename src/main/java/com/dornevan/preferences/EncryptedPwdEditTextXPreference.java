/*
 * Encrypted text preference that also hides the typed characters in the dialog and masks its
 * summary, so neither the edit field nor the summary line shows the value.
 */
package com.dornevan.preferences;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.google.common.base.Optional;

public class EncryptedPwdEditTextXPreference extends EncryptedEditTextXPreference {

    public EncryptedPwdEditTextXPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public EncryptedPwdEditTextXPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EncryptedPwdEditTextXPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EncryptedPwdEditTextXPreference(Context context) {
        super(context);
    }

    @Override
    public void onBindEditText(@NonNull EditText editText) {
        super.onBindEditText(editText);
        // The transformation is added on top of the input type set by the parent, and the cursor
        // is moved to the end again afterwards.
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editText.setSelection(editText.getText().length());
    }

    /**
     * Masks the summary so the value is never displayed
     */
    @Override
    public CharSequence getSummary() {
        // Any non-null summary, including the decoded text the base fragment sets, reads as six
        // asterisks; a null summary reads as an empty string.
        return Optional.fromNullable(super.getSummary())
                .transform(s -> "******")
                .or("");
    }
}
