/*
 * Edits the login credentials in a settings dialog whose layout has its own accept and cancel
 * buttons. Opening the dialog decodes the stored value with QuatenusCrypt to prefill the username
 * and leaves the password empty. Two text watchers copy each field into a StringBuilder, and the
 * validation and login code reads only those builders. Accept checks the username, renews the
 * token and starts PerformLogin with the server URL from the app preferences. The dialog closes
 * only when the login callback reports success.
 */
package com.pelronix.preferences.preference;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dornevan.crypt.QuatenusCrypt;
import com.dornevan.dal.LoginData;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.preferences.preference.DialogXPreferenceQCompat;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.pelronix.R;
import com.pelronix.login.PerformLogin;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.sync.SyncUtils;
import com.bravaren.widget.QToast;

public final class UserLoginDialogPreference extends DialogXPreferenceQCompat {

    /**
     * Holds the username field's current text. It starts from the decoded stored value and is read
     * by validateDialog and performLogin.
     */
    private StringBuilder mCurrentUsernameValue;
    /**
     * Holds the password field's current text. A new empty builder is made on each open, so a
     * password is never prefilled.
     */
    private StringBuilder mCurrentPwdValue;
    private EditText mEditTextUsername;
    private EditText mEditTextPwd;

    //region Class-constructors

    /**
     * Perform inflation from XML and apply a class-specific base style. This
     * constructor of subclass will be called by the framework.
     *
     * @param context The Context this is associated with, through which it can
     *                access the current theme, resources, {@link SharedPreferences}, etc.
     * @param attrs   The attributes of the XML tag that is inflating the
     *                preference.
     */
    public UserLoginDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //endregion Class-constructors


    /**
     * When overriding this method, simply inflate your custom layout using
     * {@link LayoutInflater#inflate(int, ViewGroup)} and return the result. Do not attach
     * the custom layout to the view returned by {@link Preference#onCreateView},
     * which constructs the appearance of the preference itself.
     */
    @Override
    protected View onCreateDialogView() {
        //Load username from preference
        String sprefUsername = "";
        mCurrentUsernameValue = new StringBuilder();
        try {
            // If decoding throws, the error is only logged and the username stays empty, but the
            // dialog still opens.
            sprefUsername = QuatenusCrypt.getInstance().decode(this.getContext(),
                    getPersistedString(""));
            mCurrentUsernameValue.append(sprefUsername);
        } catch (Exception e) {
            LogUtils.printException(e, false);
        }

        //Password always starts empty
        mCurrentPwdValue = new StringBuilder();

        //Get input data for dialog box
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.preference_dialog_login, null);
        mEditTextPwd = (EditText) v.findViewById(R.id.password_edittext);
        mEditTextPwd.addTextChangedListener(new EditTextWatcher(mCurrentPwdValue));
        mEditTextPwd.setText(mCurrentPwdValue.toString());

        mEditTextUsername = (EditText) v.findViewById(R.id.username_edittext);
        // The watcher is attached before setText, so setText rewrites the builder with the same
        // text and the field and builder match from the start.
        mEditTextUsername.addTextChangedListener(new EditTextWatcher(mCurrentUsernameValue));
        mEditTextUsername.setText(mCurrentUsernameValue.toString());
        // Places the cursor after the prefilled username.
        mEditTextUsername.setSelection(mEditTextUsername.getText().length());

        setButtons(v);

        return v;
    }

    private void setButtons(View mainView) {
        Button accept = (Button) mainView.findViewById(R.id.button_accept);
        accept.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                acceptButton();
            }
        });
        Button cancel = (Button) mainView.findViewById(R.id.button_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancelButton();
            }
        });
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // Clearing the builder's own buttons leaves only the layout buttons. This lets accept keep
        // the dialog open while a login runs or after it fails.
        super.onPrepareDialogBuilder(builder);
        //Non persisted dialogs, buttons will not used
        builder.setNegativeButton(null, null);
        builder.setPositiveButton(null, null);
    }

    private void cancelButton() {
        // Reports a negative result before cancelling, so no login is attempted.
        onDialogClosed(false);
        //close dialog
        getDialog().cancel();
    }

    private void acceptButton() {
        //if validated perform the login
        if (validateDialog()) {
            performLogin();
        }
    }

    private boolean validateDialog() {
        boolean valid = true;

        // An empty username shows a toast and returns false. For example, username "" with
        // password "x" is rejected, while "joe" with "" passes, because the empty-password branch
        // changes nothing.
        if (mCurrentUsernameValue.toString().isEmpty()) {
            QToast.makeQText(this.getContext(),
                    this.getContext().getString(R.string.msg_no_user_account_selected),
                    1).show();
            valid = false;
        } else if (mCurrentPwdValue.toString().isEmpty()) {
            //empty password is valid
        }

        return valid;
    }

    private void performLogin() {
        // When shouldPersist is false, no login is started and only notifyChanged runs.
        if (shouldPersist()) {
            CPAppPreferences cpAppPreferences =
                    CPAppPreferences.get(this.getContext().getApplicationContext());

            // Renews the token before the new login.
            QuatenusWSUtils.renewToken(this.getContext().getApplicationContext(),
                    ApplicationPreferences.getInstance(this.getContext().getApplicationContext()));

            // The server URL comes from the app preferences rather than the dialog, and is passed
            // into LoginData.
            String url = CPAppPreferences.get().getAppPreferences().getUrl();

            try {
                new PerformLogin((Activity) (this.getContext()), null,
                        new LoginData(mCurrentUsernameValue.toString(),
                                mCurrentPwdValue.toString(), url,
                                cpAppPreferences.getAppPreferences(), null,
                                new LoginData.OnLoginDataResult() {
                                    @Override
                                    public void onLoginResult(LoginData user, boolean result, String resultMsg) {
                                        // On success the dialog reports a positive close, cancels
                                        // itself and starts a sync refresh. On failure the
                                        // callback's message is toasted and the dialog stays open
                                        // for another try.
                                        if (result == true) {
                                            onDialogClosed(true);
                                            //close dialog
                                            getDialog().cancel();
                                            SyncUtils.TriggerRefreshFromLogin();
                                        } else {
                                            QToast.makeQText(UserLoginDialogPreference.this.getContext(),
                                                    resultMsg, 1).show();
                                        }
                                    }
                                }
                        )).execute();
            } catch (Exception e) {
                // If building or starting the login throws, the error is only logged, and the
                // dialog stays open with no message.
                LogUtils.printException(e, false);
            }

        }

        // Runs whether or not a login was started, so the preference refreshes its shown state.
        notifyChanged();
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Adds nothing to the base handling. The accept path calls it only from the successful
        // login callback.
        super.onDialogClosed(positiveResult);
    }

    @Override
    public CharSequence getSummary() {
        // Return the decoded user name as summary of the preference
        String ssUserPwd = getPersistedString("");
        try {
            // An empty stored value shows the default summary string, and a non-empty one is
            // decoded. If decoding throws, the raw stored string is returned unchanged.
            if (ssUserPwd.length() > 0) {
                ssUserPwd = QuatenusCrypt.getInstance().decode(this.getContext(),
                        ssUserPwd);
            } else {
                ssUserPwd = this.getContext().getResources().getString(R.string.menu_prf_user_summary);
            }


        } catch (Exception e) {
            LogUtils.printException(e, false);
        }

        return ssUserPwd;
    }

    private class EditTextWatcher implements TextWatcher {

        private StringBuilder strBuilder;

        public EditTextWatcher(StringBuilder strBuilder) {
            this.strBuilder = strBuilder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Replaces the builder's whole content on every change, so it always equals the
            // field's full text.
            this.strBuilder.setLength(0);
            this.strBuilder.append(s.toString());

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
