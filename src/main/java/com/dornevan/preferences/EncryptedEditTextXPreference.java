/*
 * Text preference whose persisted value is ciphertext. setText encrypts a value before handing it
 * to the base class, getText decrypts what the base class holds, and onSetInitialValue loads the
 * stored string without encrypting it a second time. Both the row's edit view and the dialog's
 * EditText are set to single-line password input; the dialog field is handled through the bind
 * listener that every constructor registers.
 */
package com.dornevan.preferences;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceViewHolder;

import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.utils.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class EncryptedEditTextXPreference extends EditTextPreference
        implements EditTextPreference.OnBindEditTextListener {

    public EncryptedEditTextXPreference(Context context, AttributeSet attrs,
                                        int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public EncryptedEditTextXPreference(Context context, AttributeSet attrs,
                                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EncryptedEditTextXPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EncryptedEditTextXPreference(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The preference is its own OnBindEditTextListener, so onBindEditText runs each time the
        // dialog's EditText is bound.
        setOnBindEditTextListener(this);
    }

    /*
     * Override that decodes (String) (ends up using EditText)
     */
    @Override
    public String getText() {

        String strToEncode = super.getText();
        // Null and blank stored values skip decryption and are returned as they are.
        if ((strToEncode != null) && (strToEncode.trim().length() > 0)) {
            try {
                return QuatenusCrypt.getInstance().decode(getContext(), strToEncode);
            } catch (InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException | IOException e) {
                LogUtils.d(this.getClass().toString(),
                        e.toString());
                // A value that cannot be decrypted is logged at debug level and reported as an
                // empty string rather than as the stored ciphertext.
                return "";
            }
        } else {
            return strToEncode;

        }
    }

    /**
     * Override that sets the stored value without encoding it again
     */
    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // The persisted string is already encrypted, so it goes straight to super.setText; calling
        // this class's setText would encrypt it twice.
        String strToEncode = restoreValue ? getPersistedString(null)
                : (String) defaultValue;
        super.setText(strToEncode);
    }

    /**
     * Encodes the value; use getText() if want decoded value
     */
    @Override
    public void setText(String strToDecode) {

        // Blank input, such as "   ", is stored as null rather than encrypted.
        if ((strToDecode != null) && (strToDecode.trim().length() != 0)) {
            try {
                super.setText(QuatenusCrypt.getInstance().encrypt(getContext(), strToDecode));
            } catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException | ArithmeticException | InvalidAlgorithmParameterException e) {
                // On an encryption failure the base class is not called, so the previously stored
                // value stays in place.
                LogUtils.d(this.getClass().toString(),
                        e.toString());
            }
        } else {
            super.setText(null);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        TextView titleText = (TextView) holder.findViewById(android.R.id.edit);
        if (titleText != null) {
            titleText.setSingleLine(true);
            // Applies only when the bound row contains an android.R.id.edit view.
            titleText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        }
    }

    @Override
    public void onBindEditText(@NonNull EditText editText) {
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Puts the cursor after the existing text so editing starts at its end.
        editText.setSelection(editText.getText().length());
    }
}
