package com.pelronix.preferences.preference;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.preferences.preference.DialogXPreferenceQCompat;
import com.dornevan.utils.LogUtils;
import com.pelronix.R;
import com.pelronix.preferences.CPAppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Dialog for choosing the sender mail account from the device's accounts and entering its
 * password. The spinner and password field write into mCurrentEmailValue and mCurrentPwdValue
 * through the listener callbacks this class implements. The layout's own accept and cancel buttons
 * replace the builder's buttons. Accepting saves the email and the encrypted password to
 * CPAppPreferences.
 */
public final class GMailPickerDialogPreference extends DialogXPreferenceQCompat implements TextWatcher,
                                                                                           AdapterView.OnItemSelectedListener {

    private String mCurrentEmailValue;
    private String mCurrentPwdValue;
    private EditText mEditTextPwd;
    private Spinner mSpinnerMails;

    public GMailPickerDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts from the saved sender mail so the spinner can preselect it; the password always
        // starts empty.
        this.mCurrentEmailValue = CPAppPreferences.get(context).getBackgroundValidationSenderMail();
        this.mCurrentPwdValue = "";
    }

    @Override
    protected View onCreateDialogView(Context context) {
        LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
        View mainView = inflater.inflate(R.layout.preference_dialog_gmail_picker, null);
        this.mEditTextPwd = mainView.findViewById(R.id.password_edittext);
        this.mEditTextPwd.addTextChangedListener(this);
        this.mSpinnerMails = mainView.findViewById(R.id.email_picker_spinner);
        this.mSpinnerMails.setOnItemSelectedListener(this);
        // The picker is filled before the buttons are wired; the spinner listener was attached
        // above, so selection changes update mCurrentEmailValue.
        this.initPicker(mainView);
        this.setButtons(mainView);
        return mainView;
    }

    @Override
    protected void onClick() {
        super.onClick();
    }

    private List<String> getGoogleAccounts() {
        List<String> result = new ArrayList<>();

        // From API 26 (O) only accounts of type "com.google" are listed; older versions list all
        // accounts whose name matches an email address pattern.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Account[] accounts = AccountManager.get(this.getContext()).getAccountsByType("com.google");

            for (Account account : accounts) {
                result.add(account.name);
            }
        } else {
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;

            Account[] accounts = AccountManager.get(this.getContext()).getAccounts();
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    result.add(account.name);
                }
            }
        }

        return result;
    }

    private void initPicker(View mainView) {

        List<String> list = this.getGoogleAccounts();

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this.getContext(),
            android.R.layout.simple_spinner_item,
            list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.mSpinnerMails.setAdapter(dataAdapter);

        // When the saved mail is not in the list, the index is -1 and the spinner keeps its
        // default selection.
        int index = this.getIndex(this.mSpinnerMails, this.mCurrentEmailValue);

        if (index > -1) {
            this.mSpinnerMails.setSelection(index);
        }
    }

    private int getIndex(Spinner spinner, String myString) {
        int index = -1;
        for (int i = 0; i < spinner.getCount(); i++) {
            // Scans every item without breaking, so with duplicates the last match wins; a null
            // target never matches.
            if (spinner.getItemAtPosition(i).equals(myString)) {
                index = i;
            }
        }
        return index;
    }

    private void setButtons(View mainView) {
        // Despite the variable name, this first binds the layout's accept button, then reuses the
        // variable for the cancel button.
        Button cancel = mainView.findViewById(R.id.button_accept);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GMailPickerDialogPreference.this.acceptButton();
            }
        });

        cancel = mainView.findViewById(R.id.button_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GMailPickerDialogPreference.this.cancelButton();
            }
        });
    }

    /***
     * Removes the default buttons during dialog onPrepareDialogBuilder event
     */
    @Override
    protected void onPrepareDialogBuilder(final AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        // Both builder buttons are removed because the inflated layout supplies its own.
        builder.setNegativeButton(null, null);
        builder.setPositiveButton(null, null);
    }

    private void cancelButton() {
        this.onDialogClosed(false);
        this.getDialog().cancel();
    }

    private void acceptButton() {
        this.onDialogClosed(true);
        this.getDialog().cancel();
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (!positiveResult) {
            return;
        }

        // The password is encrypted inside the chain before save(), so an encryption exception
        // skips the save and is only logged.
        if (this.shouldPersist()) {
            try {
                CPAppPreferences.get().setBackgroundValidationSenderMail(this.mCurrentEmailValue)
                        .setBackgroundValidationSenderPassword(
                            QuatenusCrypt.getInstance().encrypt(this.getContext(), this.mCurrentPwdValue))
                        .save();
            } catch (Exception e) {
                LogUtils.printException(e, false);
            }
        }

        // Runs even when saving failed, so the summary is redrawn from whatever is stored.
        this.notifyChanged();
    }

    @Override
    public CharSequence getSummary() {
        // The configured summary is used as a format pattern with the saved sender mail as its
        // argument.
        String summary = super.getSummary().toString();
        return String.format(summary, CPAppPreferences.get().getBackgroundValidationSenderMail());
    }

    @Override
    public void afterTextChanged(Editable s) {
        // empty implementation

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // empty implementation

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Captures the field text on every edit; it is only encrypted and stored when the dialog
        // is accepted.
        this.mCurrentPwdValue = s.toString();

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Stores the selected account name as the current email.
        this.mCurrentEmailValue = parent.getItemAtPosition(pos).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
        // empty implementation

    }

}
