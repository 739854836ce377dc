/*
 * Edits one string in an EditText and stores it only when the layout's accept button is pressed.
 * Opening the dialog loads the stored string, or an empty string, into mCurrentValue and the
 * field. The TextWatcher then copies each edit back into mCurrentValue. Accept persists that value
 * and calls notifyChanged, and the summary shows the stored text.
 */
package com.pelronix.preferences.preference;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dornevan.preferences.preference.DialogXPreferenceQCompat;
import com.pelronix.R;

public final class SingleTextDialogPreference extends DialogXPreferenceQCompat implements TextWatcher {

    private EditText mEditText;
    private String mCurrentValue;
    /**
     * The empty string serves both when nothing is stored and as the summary fallback.
     */
    private final String mDefaultValue = "";

    public SingleTextDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateDialogView() {
        // Reloaded on every open, so text typed in a cancelled session is dropped.
        mCurrentValue = getPersistedString(mDefaultValue);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mainView = inflater.inflate(R.layout.preference_dialog_mail_destination, null);

        mEditText = (EditText) mainView.findViewById(R.id.emails_edittext);
        mEditText.setText(mCurrentValue);
        // Places the cursor after the last character of the loaded text.
        mEditText.setSelection(mEditText.getText().length());
        // The watcher is added after setText, so loading the stored value does not pass through
        // onTextChanged.
        mEditText.addTextChangedListener(this);

        setButtons(mainView);

        return mainView;
    }

    private void setButtons(View mainView) {
        ((Button) mainView.findViewById(R.id.button_accept)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptButton();
            }
        });
        ((Button) mainView.findViewById(R.id.button_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelButton();
            }
        });
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        // The layout supplies its own buttons
        builder.setNegativeButton(null, null);
        builder.setPositiveButton(null, null);
    }

    private void cancelButton() {
        onDialogClosed(false);
        getDialog().cancel();
    }

    private void acceptButton() {
        onDialogClosed(true);
        getDialog().cancel();
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (!positiveResult) {
            return;
        }

        // With persistence off, the text is not saved, so the summary keeps showing whatever was
        // stored before.
        if (shouldPersist()) {
            persistString(mCurrentValue);
        }
        notifyChanged();
    }

    @Override
    public CharSequence getSummary() {
        // Shows the stored text, not the unsaved mCurrentValue, so edits appear here only after
        // accept.
        return getPersistedString(mDefaultValue);
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change replaces mCurrentValue with the whole field text; typing "a" then "b" leaves
        // "ab".
        mCurrentValue = s.toString();
    }
}
