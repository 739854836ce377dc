/*
 * Drives a login screen: user name, password and server are held in LiveData fields, checked on
 * submit, and signed in on a background AsyncTask that asks one or several servers for a token and
 * then loads the user's preferences. Control runs from onClick to toggleLogin and
 * validateAndLogin, then into BaseLoginAsyncTask, whose callbacks call onLoginStart,
 * doLoginInBackground, onLoginFinish or onLoginCancel on the activity. During an attempt, the
 * ApplicationPreferences singleton holds the credentials, URL and ids. They are saved on success
 * and reloaded from storage on failure or cancel. A separate dialog and task send a
 * password-recovery request for a user name or phone number.
 */
package com.bravaren.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.util.Pair;
import androidx.core.widget.ImageViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.dd.processbutton.iml.ActionProcessButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Optional;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.dal.QuatenusToken;
import com.dornevan.dal.QuatenusUserPreferences;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ActivityUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.utils.ViewUtils;
import com.dornevan.web.QuatenusWSReader;
import com.dornevan.web.QuatenusWSUtils;
import com.dornevan.web.dal.RecoverPasswordForMobileAppResponse;
import com.dornevan.web.loaders.RecoverPasswordForMobileAppLoader;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.bravaren.R;
import com.bravaren.databinding.ActivityBaseLoginBinding;
import com.bravaren.utils.AnimUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses must supply getServerList and may override the initial values, text hooks and bottom
 * view stub. The activity itself is the click handler given to the layout binding, so one onClick
 * dispatches by view id.
 */
public abstract class BaseLoginActivity extends QuatenusRootActivity implements View.OnClickListener {

    /**
     * if true, a toolbar will be shown
     */
    protected boolean mShowToolbar = false;

    /**
     * Intent extra keys. The toolbar flag decides between standalone and toolbar mode, and the two
     * title keys are read only when that flag is true.
     */
    public static final String PARCEL_PARAM_SHOW_TOOLBAR   = "com.bravaren.activity.BaseLoginActivity.PARCEL_PARAM_SHOW_TOOLBAR";
    /**
     * Carries a string resource name, not an id. onCreate turns it into an id by looking up the
     * name at runtime.
     */
    public static final String PARCEL_PARAM_TITLE_RES_NAME = "com.bravaren.activity.BaseLoginActivity.PARCEL_PARAM_TITLE_RES_NAME";
    public static final String PARCEL_PARAM_SUBTITLE_RES_NAME =
            "com.bravaren.activity.BaseLoginActivity.PARCEL_PARAM_SUBTITLE_RES_NAME";

    /**
     * Set in onCreate. Every view access goes through it, so no other method here may run before
     * onCreate.
     */
    private ActivityBaseLoginBinding mViewBinding;

    /**
     * Most recent login task. toggleLogin checks its status to decide between cancel and start,
     * and onDestroy cancels it.
     */
    private BaseLoginAsyncTask mLoginTask;

    /**
     * Current field values, exposed through the public getters below. Submit code reads them
     * through cleanString, never directly.
     */
    private MutableLiveData<String> mUserLogin = new MutableLiveData<>();
    private  MutableLiveData<String> mPassword = new MutableLiveData<>();
    private  MutableLiveData<String> mServer = new MutableLiveData<>();
    /**
     * A null or empty value hides the error. For example, onLoginStart sets null, so
     * mShowSubmitError maps it to false; a non-empty failure message maps to true.
     */
    private MutableLiveData<String> mSubmitError = new MutableLiveData<>();
    private LiveData<Boolean> mShowSubmitError =
            Transformations.map(mSubmitError, input -> ((input != null && input.length() > 0)));

    /**
     * In toolbar mode the stored user name is prefilled; standalone, the field starts empty.
     */
    protected String getInitialUserLogin() {
        return (isShowToolbar()) ? AppPrefs.get().getUserName() : "";
    }

    protected String getInitialUserPassword() {
        return "";
    }

    /**
     * In toolbar mode this starts from the stored URL. Otherwise it starts from the first server
     * in the list, or an empty string when the list has no entries.
     */
    protected String getInitialServer() {
        return (isShowToolbar()) ? AppPrefs.get().getUrl() : Optional.fromNullable(getServerList()).transform(
                urls -> (urls.size() > 0) ? urls.get(0) : "").get();
    }

    /**
     * The first entry is treated as the default. Submitting with exactly that value makes
     * doLoginInBackground try every listed server in order.
     */
    protected abstract List<String> getServerList();

    public boolean isShowToolbar() {
        return mShowToolbar;
    }

    /**
     * Override points with fixed defaults; both text getters return the same string resource
     * unless a subclass changes them.
     */
    public boolean showViewTextInfo() {
        return false;
    }

    public boolean showServerButton() {
        return true;
    }

    public int getViewTextRecoverPassword() {
        return R.string.login_no_password;
    }

    public int getViewTextInfo() {
        return R.string.login_no_password;
    }

    /**
     * Intent extras are read before initViews because both the toolbar setup and the initial field
     * values depend on mShowToolbar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mViewBinding = DataBindingUtil.setContentView(this, R.layout.activity_base_login);
        mViewBinding.setLifecycleOwner(this);
        mViewBinding.setHandler(this);

        int tittleResourceId = 0;
        int subtitleResourceId = 0;

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {

                // The current field value (false) is the default, so a missing key keeps the
                // toolbar hidden.
                mShowToolbar = bundle.getBoolean(PARCEL_PARAM_SHOW_TOOLBAR, mShowToolbar);

                if (mShowToolbar) {

                    String titleParameter = bundle.getString(PARCEL_PARAM_TITLE_RES_NAME, null);
                    if (titleParameter != null) {
                        // getIdentifier returns 0 when no string of that name exists in the
                        // application package, the same value used when the extra is absent.
                        tittleResourceId = getResources().getIdentifier(titleParameter, "string",
                                QuatenusBaseApplication.get().getPackageName());
                    }

                    // The same local is reused for the subtitle name.
                    titleParameter = bundle.getString(PARCEL_PARAM_SUBTITLE_RES_NAME, null);
                    if (titleParameter != null) {
                        subtitleResourceId = getResources().getIdentifier(titleParameter, "string",
                                QuatenusBaseApplication.get().getPackageName());
                    }
                }
            }
        }

        bindViews();
        initViews(tittleResourceId, subtitleResourceId);
    }

    private void bindViews() { }

    private void initViews(int toolbarTittleResource, int toolbarSubtitleResource) {

        // Always installed, even when hidden, so getSupportActionBar has a bar to return in the
        // toolbar branch.
        setSupportActionBar(mViewBinding.activityBaseLoginToolbar);

        if (mShowToolbar) {
            mViewBinding.activityBaseLoginAppbarlayout.setVisibility(View.VISIBLE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(toolbarTittleResource);
            getSupportActionBar().setSubtitle(toolbarSubtitleResource);

        } else {
            mViewBinding.activityBaseLoginAppbarlayout.setVisibility(View.GONE);
        }
        // Focus listeners swap the icon tint between normal and highlight colours. The password
        // field uses the subclass that also tints the visibility toggle.
        mViewBinding.activityBaseLoginUser.setOnFocusChangeListener(
                new ChangeImageTintOnFocusChangeListener(mViewBinding.activityBaseLoginUser,
                    mViewBinding.activityBaseLoginUserImage));
        mViewBinding.activityBaseLoginPassword.setOnFocusChangeListener(
                new ChangeImageTintPswOnFocusChangeListener(mViewBinding.activityBaseLoginPassword,
                    mViewBinding.activityBaseLoginPasswordImage,
                    mViewBinding.activityBaseLoginPasswordParent));
        mViewBinding.activityBaseLoginServer.setOnFocusChangeListener(
                new ChangeImageTintOnFocusChangeListener(mViewBinding.activityBaseLoginServer,
                    mViewBinding.activityBaseLoginServerImage));

        // Runs after mShowToolbar is final, since the initial user and server values depend on it.
        mUserLogin.setValue(getInitialUserLogin());
        mPassword.setValue(getInitialUserPassword());
        mServer.setValue(getInitialServer());

        // ORs in the underline flag so the link keeps its existing paint flags.
        mViewBinding.activityBaseLoginNoPassword.setPaintFlags(
                mViewBinding.activityBaseLoginNoPassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Progress values used with this button: 1 in onLoginStart, 100 or -1 in onLoginFinish,
        // and 0 in onLoginCancel.
        mViewBinding.activityBaseLoginSubmitButton.setMode(ActionProcessButton.Mode.ENDLESS);

        // Inflates the stub only once; subclasses fill it through inflateBottomViewStub.
        if (!mViewBinding.activityBaseLoginBottomViewstub.isInflated()) {
            inflateBottomViewStub(mViewBinding.activityBaseLoginBottomViewstub.getViewStub());
        }
    }

    /**
     * Hook for subclasses to inflate extra content below the form; by default nothing is added.
     */
    protected void inflateBottomViewStub(ViewStub viewstub) { }

    public MutableLiveData<String> getPasswordLive() {
        return mPassword;
    }

    public MutableLiveData<String> getUserLoginLive() {
        return mUserLogin;
    }

    public MutableLiveData<String> getServerLive() {
        return mServer;
    }

    public LiveData<String> getSubmitErrorLive() {
        return mSubmitError;
    }

    public LiveData<Boolean> getShowSubmitErrorLive() {
        return mShowSubmitError;
    }

    /**
     * Trimmed values are what validation checks and what the login task sends. For example, "  bob
     * " becomes "bob", and whitespace-only input becomes "" and fails validation.
     */
    protected String getUserLogin() {
        return cleanString(mUserLogin.getValue());
    }

    protected String getUserPassword() {
        return cleanString(mPassword.getValue());
    }

    protected String getServer() {
        return cleanString(mServer.getValue());
    }

    /**
     * A LiveData that was never set yields null, which becomes "" here so callers can call
     * length() directly.
     */
    private String cleanString(String value) {
        return (value != null) ? value.trim() : "";
    }

    /**
     * Routes the three clickable views by id. Other ids are ignored.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (R.id.activity_base_login_submit_button == viewId) {
            toggleLogin();
        } else if (R.id.activity_base_login_server_show_image == viewId) {
            // Reveals the server field and hides the reveal icon. From then on isServerValid
            // requires a non-empty server.
            mViewBinding.activityBaseLoginServerParentWrapper.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
        } else if (R.id.activity_base_login_no_password == viewId) {
            // Prefills the recovery dialog with the trimmed login typed so far.
            showRecoverPasswordDialog(getUserLogin());
        }
    }

    /**
     * Validation also shows field errors. The task runs on the thread pool, and the return value
     * tells whether a login was started.
     */
    protected boolean validateAndLogin() {
        boolean isValid = isAllValid();

        if (isValid) {
            mLoginTask = new BaseLoginAsyncTask(this, getUserLogin(), getUserPassword(), getServer());
            mLoginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        return isValid;
    }

    /**
     * The submit button acts as start and stop. cancel(false) does not interrupt the worker;
     * doLoginInBackground checks isCancelled between its steps instead. A task that is pending or
     * finished does not block a new start.
     */
    protected boolean toggleLogin() {
        boolean started;

        if ((mLoginTask != null) && (mLoginTask.getStatus() == AsyncTask.Status.RUNNING)) {
            mLoginTask.cancel(false);
            started = false;
        } else {
            started = validateAndLogin();
        }

        return started;
    }

    /**
     * Validate fields for all errors.
     *
     * @return true is all fields are valid
     */
    private boolean isAllValid() {

        // Short-circuit order means only the first invalid field gets focus, the shake and an
        // error. For example, with both user and password empty, only the user field is marked,
        // and the password field keeps its earlier error state.
        return isUserLoginValid(true) && isUserPasswordValid(true) && isServerValid(true);
    }

    /**
     * Check if user input is valid and show error if needed
     *
     * @param showError if true, update the UI with the validation result
     *
     * @return true if user input is valid, false otherwise
     */
    private boolean isUserLoginValid(boolean showError) {
        // Any non-blank trimmed login passes; there is no format check.
        boolean isValid = (getUserLogin().length() > 0);

        if (showError) {
            if (isValid) {
                mViewBinding.activityBaseLoginUserParent.setError(null);
            } else {
                ViewUtils.scrollTo(mViewBinding.activityBaseLoginUser);
                mViewBinding.activityBaseLoginUser.requestFocus();
                mViewBinding.activityBaseLoginUserParent.setError(
                        getString(R.string.login_required_user_login));

                AnimUtils.shakeSmall(mViewBinding.activityBaseLoginUserParentWrapper);
            }
            // Runs after setError so the error space collapses again once the field is valid.
            mViewBinding.activityBaseLoginUserParent.setErrorEnabled(!isValid);
        }

        return isValid;
    }

    /**
     * Check if password input is valid and show error if needed
     *
     * @param showError if true, update the UI with the validation result
     *
     * @return true if user input is valid, false otherwise
     */
    private boolean isUserPasswordValid(boolean showError) {
        // Same rule as the login: any non-blank trimmed password passes.
        boolean isValid = (getUserPassword().length() > 0);

        if (showError) {
            if (isValid) {
                mViewBinding.activityBaseLoginPasswordParent.setError(null);
            } else {
                ViewUtils.scrollTo(mViewBinding.activityBaseLoginPassword);
                mViewBinding.activityBaseLoginPassword.requestFocus();
                mViewBinding.activityBaseLoginPasswordParent.setError(
                        getString(R.string.login_required_password_login));
                AnimUtils.shakeSmall(mViewBinding.activityBaseLoginPasswordParentWrapper);
            }
            mViewBinding.activityBaseLoginPasswordParent.setErrorEnabled(!isValid);
        }

        return isValid;
    }

    /**
     * Check if server input is valid and show error if needed
     *
     * @param showError if true, update the UI with the validation result
     *
     * @return true if user input is valid, false otherwise
     */
    private boolean isServerValid(boolean showError) {
        // While the server field is still hidden, the prefilled server from getInitialServer is
        // accepted as is.
        boolean isValid = true;

        if ((mViewBinding.activityBaseLoginServerParentWrapper.getVisibility() == View.VISIBLE)
                && (getServer().length() <= 0)) {
            isValid = false;
        }

        if (showError) {
            if (isValid) {
                mViewBinding.activityBaseLoginServerParent.setError(null);
            } else {
                ViewUtils.scrollTo(mViewBinding.activityBaseLoginServer);
                mViewBinding.activityBaseLoginServer.requestFocus();
                mViewBinding.activityBaseLoginServerParent.setError(
                        getString(R.string.login_required_server_login));
                AnimUtils.shakeSmall(mViewBinding.activityBaseLoginServerParentWrapper);
            }
            mViewBinding.activityBaseLoginServerParent.setErrorEnabled(!isValid);
        }

        return isValid;
    }

    /**
     * cancel(false) stops onPostExecute from running and leads to onCancelled, which skips the
     * preference reload for a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoginTask != null) {
            mLoginTask.cancel(false);
        }
    }

    /**
     * Called on the main thread just before the background work starts. Clearing the error hides
     * any message left from the last attempt.
     */
    protected void onLoginStart() {
        mViewBinding.activityBaseLoginSubmitButton.setProgress(1);
        mSubmitError.setValue(null);
    }

    protected void onLoginCancel() {
        mViewBinding.activityBaseLoginSubmitButton.setProgress(0);
    }

    /**
     * Runs on the task's worker thread. The error object starts out successful and turns into a
     * failure through onError. The caller gets it along with the user preferences that were filled
     * in.
     */
    protected Pair<QuatenusWSUtils.OnWebServiceResultError, QuatenusUserPreferences>
                    doLoginInBackground(BaseLoginAsyncTask loginTask, String userLogin, String password,
                    String server) {
        Context applicationContext = getApplicationContext();
        ApplicationPreferences applicationPreferences =
                ApplicationPreferences.getInstance(applicationContext);
        QuatenusUserPreferences userPreferences = new QuatenusUserPreferences();
        QuatenusWSUtils.OnWebServiceResultError wsError = new QuatenusWSUtils.OnWebServiceResultError();

        List<String> servers;

        // Credentials are written to the shared preferences before any request, because the token
        // reader reads them from there. They are kept by save() on success and undone by load() on
        // failure in onLoginFinish, and on a cancel in onCancelled.
        applicationPreferences.setUserName(userLogin);
        applicationPreferences.setPassword(password);

        // connectivity check
        if (!loginTask.isCancelled() && wsError.isSuccess() && !NetworkUtils.isOnline(this)) {
            wsError.onError(getString(R.string.exception_no_internet_connection));
        }

        // if the default server is selected, we should try all servers
        if (server.equals(getServerList().get(0))) {
            servers = getServerList();
        } else {
            servers = new ArrayList<>();
            servers.add(server);
        }

        // servers loop
        QuatenusToken bestToken = null;

        for (String ser : servers) {
            // Each URL is written to the preferences before the token read because the reader
            // takes the server from there.
            applicationPreferences.setUrl(ser);

            if (!loginTask.isCancelled()) {
                // The read leaves its result in the preferences, where getBestToken picks it up.
                new QuatenusTokenReader().read(applicationContext, applicationPreferences, true);

                // The first token is kept, and a later one replaces it only if the later one is
                // valid, or if the kept one is invalid with an empty message. For example, A
                // invalid with a message and then B invalid without one keeps A's message; a valid
                // C then replaces it.
                if ((bestToken == null) || applicationPreferences.getBestToken().isValid()
                        || (!bestToken.isValid() && (TextUtils.isEmpty(bestToken.getErrorMessage())))) {
                    bestToken = applicationPreferences.getBestToken();
                }

                // An invalid kept token records its message. A valid token from the current server
                // clears errors recorded by earlier servers.
                if (!bestToken.isValid()) {
                    wsError.onError(bestToken.getErrorMessage());
                } else if (applicationPreferences.getBestToken().isValid()) {
                    wsError.clearListener();
                }
            }

            // Preferences load only when the task was not cancelled, no error is pending, and this
            // server's own token is valid.
            if ((!loginTask.isCancelled() && wsError.isSuccess()
                    && applicationPreferences.getBestToken().isValid())) {
                QuatenusWSReader.getUserPreferences(applicationContext, applicationPreferences,
                        userPreferences, wsError);

                // A user id of -1 means the preferences did not load. The server's description is
                // used when it has one; otherwise a generic message is used.
                if (userPreferences.getUserId() == -1) {
                    if ((userPreferences.getErrorDescription() != null)
                            && (userPreferences.getErrorDescription().length() > 0)) {
                        wsError.onError(userPreferences.getErrorDescription());
                    } else {
                        wsError.onError(
                                applicationContext.getResources().getString(
                                    R.string.msg_unable_to_load_preferences_user));
                    }
                } else {
                    // Ids are copied into the shared preferences here. onLoginFinish keeps them
                    // with save or discards them with load.
                    applicationPreferences.setUserId(userPreferences.getUserId());
                    applicationPreferences.setTimeZoneId(userPreferences.getTimeZoneId());
                    applicationPreferences.setCompanyId(userPreferences.getCompanyId());

                    // success, clearing errors. This is needed for several servers
                    wsError.clearListener();
                    // Stops at the first server that fully succeeds, so later servers are never
                    // contacted.
                    break;
                }
            }
        }

        // A cancel with no other error still reports a failure, using the cancel text. An error
        // recorded earlier is kept instead.
        if (loginTask.isCancelled() && wsError.isSuccess()) {
            wsError.onError(getString(R.string.cancel));
        }

        return new Pair<>(wsError, userPreferences);
    }

    /**
     * Standalone, the screen opens the home activity class supplied by the service factory. In
     * toolbar mode it only closes and returns to the caller.
     */
    protected void onLoginSuccess() {
        if (!mShowToolbar) {
            IApplicationMetaProperties metaProperties =
                    ServiceFactory.getInstance().getService(IApplicationMetaProperties.class);
            startActivity(new Intent(this, metaProperties.getHomeClass()));
        }
        finish();
    }

    /**
     * Lets subclasses relabel the submit button.
     */
    protected void setText(String label) {
        mViewBinding.activityBaseLoginSubmitButton.setText(label);
    }

    /**
     * Preferences are persisted or reloaded first, then the button state and error text are
     * updated, and only after that does success navigation finish the screen.
     */
    protected void onLoginFinish(QuatenusWSUtils.OnWebServiceResultError wsError) {
        if (wsError.isSuccess()) {
            onLoginFinishSave();
        } else {
            onLoginFinishRevert();
        }
        mViewBinding.activityBaseLoginSubmitButton.setProgress(
                (wsError.isSuccess()) ? 100 : -1);
        // null on success keeps the error hidden; on failure the recorded message is shown.
        mSubmitError.setValue((wsError.isSuccess()) ? null : wsError.getError());

        if (wsError.isSuccess()) {
            onLoginSuccess();
        }
    }

    /**
     * Persists the credentials, URL and ids written during the attempt.
     */
    protected void onLoginFinishSave() {
        ApplicationPreferences.getInstance().save();
    }

    /**
     * Reloads stored values, dropping whatever the failed or cancelled attempt wrote into the
     * shared preferences.
     */
    protected void onLoginFinishRevert() {
        ApplicationPreferences.getInstance().load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returnValue = false;
        int itemId = item.getItemId();
        // The toolbar's up arrow acts like the back key.
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    /**
     * The positive button is created with a null listener, and the real one is attached in onShow.
     * That replaces the default handler, which would dismiss the dialog even when the input is
     * empty.
     */
    private void showRecoverPasswordDialog(String user) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View alertDialogLayout = LayoutInflater.from(this).inflate(
                R.layout.dialog_recover_password, null, false);

        TextInputLayout usernameInputLayout =
                alertDialogLayout.findViewById(
                    R.id.dialog_recover_password_username_phone_textinputlayout);
        TextInputEditText usernameEditText =
                alertDialogLayout.findViewById(R.id.dialog_recover_password_username_phone_edittext);
        // The watcher is added before setText so the prefilled value also goes through it.
        usernameEditText.addTextChangedListener(
                new RecoverPasswordUserPhoneTextWatcher(usernameInputLayout, usernameEditText));
        usernameEditText.setText(user);
        usernameEditText.setSelection(usernameEditText.getText().length());
        // The server is read once when the dialog opens, so edits made to the server field later
        // do not reach this request.
        String server = getServer();

        builder.setView(alertDialogLayout);
        builder.setPositiveButton(R.string.generic_recover, null);
        final AlertDialog alertDialog = builder.create();

        OnRecoverPasswordDialogContinueClickListener lRecover =
                new OnRecoverPasswordDialogContinueClickListener(this, alertDialog,
                    usernameInputLayout, usernameEditText, server);

        alertDialog.setTitle(R.string.dialog_password_recovery_title);
        alertDialog.setOnShowListener(new OnRecoverPasswordDialogShowListener(lRecover));
        alertDialog.show();
    }

    /**
     * Reads the dialog input when the positive button is pressed.
     */
    private class OnRecoverPasswordDialogContinueClickListener implements View.OnClickListener {

        private final BaseLoginActivity mLogin;
        private final AlertDialog mAlertDialog;
        private final TextInputLayout mTextWrapper;
        private final EditText mInputEditText;
        private final String mServerUrl;

        public OnRecoverPasswordDialogContinueClickListener(BaseLoginActivity loginActivity,
                                                            AlertDialog alertDialog, TextInputLayout textWrapper, EditText username,
                                                            String serverUrl) {
            super();
            mLogin = loginActivity;
            mAlertDialog = alertDialog;
            mTextWrapper = textWrapper;
            mInputEditText = username;
            mServerUrl = serverUrl;
        }

        @Override
        public void onClick(View v) {
            String username = mInputEditText.getText().toString().trim();

            // Non-blank input starts the recovery request on the serial executor and closes the
            // dialog. Blank input shakes the field and leaves the dialog open.
            if (username.length() > 0) {
                // No captcha token is sent.
                new RecoverPasswordAsyncTask(mLogin, username, null, mServerUrl).executeOnExecutor(
                        AsyncTask.SERIAL_EXECUTOR);
                mAlertDialog.dismiss();
            } else {
                // show error
                final Animation animShake =
                        AnimationUtils.loadAnimation(v.getContext(), R.anim.shake_small);
                mTextWrapper.startAnimation(animShake);
            }
        }
    }

    /**
     * Dialog buttons exist only once the dialog is shown, so the click listener is attached here.
     */
    private class OnRecoverPasswordDialogShowListener implements DialogInterface.OnShowListener {

        private final OnRecoverPasswordDialogContinueClickListener mOnRecoverPasswordDialogContinueClickListener;

        private OnRecoverPasswordDialogShowListener(
                OnRecoverPasswordDialogContinueClickListener onRecoverPasswordDialogContinueClickListener) {
            super();
            mOnRecoverPasswordDialogContinueClickListener =
                    onRecoverPasswordDialogContinueClickListener;
        }

        @Override
        public void onShow(DialogInterface dialogInterface) {
            Button b = ((AlertDialog)dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
            b.setOnClickListener(mOnRecoverPasswordDialogContinueClickListener);
        }
    }

    /**
     * Runs one recovery request with a progress dialog. The orientation stays locked until
     * dismissDialog, which runs on both the completion and the cancel paths.
     */
    private class RecoverPasswordAsyncTask extends
            AsyncTask<Void, String, RecoverPasswordForMobileAppResponse> {

        private ProgressDialog mDialog;
        private final BaseLoginActivity mActivity;
        private final String mUserText;
        private final String mCaptchaToken;
        private final String mServerUrl;

        private RecoverPasswordAsyncTask(BaseLoginActivity baseLoginActivity, String userText,
                                         String captchaToken, String serverUrl) {
            mActivity = baseLoginActivity;
            mUserText = userText;
            mCaptchaToken = captchaToken;
            mServerUrl = serverUrl;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ActivityUtils.lockOrientation(mActivity);
            mDialog = ProgressDialog.show(mActivity, null, mActivity.getApplicationContext()
                    .getString(R.string.generic_loading));
        }

        @Override
        protected RecoverPasswordForMobileAppResponse doInBackground(Void... params) {
            RecoverPasswordForMobileAppResponse response = null;
            ApplicationPreferences preferences = ApplicationPreferences.getInstance();
            String phone = null, email = null;
            // Phone-like input such as "+12345" is sent as a phone number; anything else, such as
            // "name", is sent as an email.
            if (PhoneNumberUtils.isGlobalPhoneNumber(mUserText)) {
                phone = mUserText;
            } else {
                email = mUserText;
            }

            List<RecoverPasswordForMobileAppResponse> responses = new ArrayList<>();
            RecoverPasswordForMobileAppLoader l =
                    new RecoverPasswordForMobileAppLoader(mServerUrl, email, phone, mCaptchaToken);
            // The loader fills the list. Only the first response is used, and an empty list gives
            // null.
            l.load(mActivity.getApplicationContext(), preferences, responses, null);

            if (responses.size() > 0) {
                response = responses.get(0);
            }

            return response;
        }

        @Override
        protected void onPostExecute(RecoverPasswordForMobileAppResponse result) {
            // Without a response, a generic network error is shown under the error title. With
            // one, the server's message is shown, and the success title is used only when the
            // response reports success.
            super.onPostExecute(result);
            dismissDialog();
            String message =
                    mActivity.getApplicationContext().getString(R.string.networkerror_generic);
            String title = mActivity.getApplicationContext().getString(
                    R.string.dialog_password_response_error);

            if (result != null) {
                message = result.getMessage();

                if (result.isSuccess()) {
                    title = mActivity.getApplicationContext().getString(
                            R.string.dialog_password_response_success);
                }
            }
            new AlertDialog.Builder(mActivity).setMessage(message).setTitle(title).show();
        }

        @Override
        protected void onCancelled(RecoverPasswordForMobileAppResponse result) {
            super.onCancelled(result);
            dismissDialog();
        }

        /**
         * Dismisses the progress dialog only if it is still showing, and always unlocks the
         * orientation locked in onPreExecute.
         */
        private void dismissDialog() {
            if ((mDialog != null) && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            ActivityUtils.unlockOrientation(mActivity);
        }
    }

    private class RecoverPasswordUserPhoneTextWatcher implements TextWatcher {

        private final TextInputLayout mTextInputLayout;
        private final TextInputEditText mTextInputEditText;

        private RecoverPasswordUserPhoneTextWatcher(TextInputLayout textInputLayout,
                                                    TextInputEditText textInputEditText) {
            super();
            mTextInputLayout = textInputLayout;
            mTextInputEditText = textInputEditText;
        }

        /**
         * Shows the recovery error while the field is empty and clears it as soon as any text is
         * present; the other two callbacks do nothing.
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // check if input is valid and show error if needed
            if ((charSequence != null) && (charSequence.length() > 0)) {
                mTextInputLayout.setErrorEnabled(false);
                mTextInputLayout.setError(null);
            } else {
                mTextInputLayout.setErrorEnabled(true);
                mTextInputLayout.setError(
                        mTextInputLayout.getContext().getString(R.string.dialog_password_recovery_error));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void afterTextChanged(Editable editable) { }
    }

    /**
     * Class to change color to the image in edit text. Saves color list to a member variable to
     * prevent load it every time we focus on an edit text
     */
    private class ChangeImageTintOnFocusChangeListener implements View.OnFocusChangeListener {

        private final EditText mEditText;
        private final ImageView mImageView;
        /**
         * Both colour lists are resolved once, in the constructor, and reused on every focus
         * change.
         */
        private final ColorStateList mColorStNormal;
        private final ColorStateList mColorStHighlight;

        private ChangeImageTintOnFocusChangeListener(EditText editText, ImageView imageView) {
            super();
            mEditText = editText;
            mImageView = imageView;
            mColorStNormal = AppCompatResources.getColorStateList(mImageView.getContext(),
                    R.color.login_base_normal);
            mColorStHighlight = AppCompatResources.getColorStateList(mImageView.getContext(),
                    R.color.login_base_highlight);
        }

        /**
         * Focus gained uses the highlight colours, and focus lost goes back to the normal ones.
         */
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                onFocusGained(view, mColorStHighlight);
            } else {
                onFocusLost(view, mColorStNormal);
            }
        }

        void onFocusLost(View v, ColorStateList lColorSt) {
            tint(lColorSt);
        }

        void onFocusGained(View v, ColorStateList lColorSt) {
            // Moves the cursor to the end of the text, so a prefilled value is extended rather
            // than overwritten from the start.
            mEditText.setSelection(mEditText.getText().length());
            tint(lColorSt);
        }

        /**
         * Both focus paths go through this method, so overriding it changes the tint for gain and
         * loss alike.
         */
        void tint(ColorStateList colorStList) {
            ImageViewCompat.setImageTintList(mImageView, colorStList);
        }
    }

    /**
     * Class similar to previous one, but we need to notify also about the password-visibility to the
     * parent of the view
     */
    private class ChangeImageTintPswOnFocusChangeListener extends ChangeImageTintOnFocusChangeListener {

        /**
         * Text input layout that also receives the tint for its password-visibility toggle.
         */
        private final TextInputLayout mTextInputLayout;

        private ChangeImageTintPswOnFocusChangeListener(EditText editText, ImageView imageView,
                                                        TextInputLayout textInputLayout) {
            super(editText, imageView);
            mTextInputLayout = textInputLayout;
        }

        @Override
        void tint(ColorStateList colorStList) {
            super.tint(colorStList);
            mTextInputLayout.setPasswordVisibilityToggleTintList(colorStList);
        }
    }

    /**
     * This class will manage the login if is performed in background, also all calls to User
     * Preferences while log in, only this object should do this calls
     */
    public class BaseLoginAsyncTask extends
            AsyncTask<Void, Void, QuatenusWSUtils.OnWebServiceResultError> {

        /**
         * Every callback calls back into this activity; onCancelled also checks whether it was
         * destroyed.
         */
        private final BaseLoginActivity mActivity;
        private String mUserLogin;
        private String mUserPassword;
        private String mServer;


        private BaseLoginAsyncTask(BaseLoginActivity activity, String userLogin,
                                   String userPassword, String server) {
            super();
            mActivity = activity;
            mUserLogin = userLogin;
            mUserPassword = userPassword;
            mServer = server;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread, before doInBackground.
            mActivity.onLoginStart();
        }

        @Override
        protected QuatenusWSUtils.OnWebServiceResultError doInBackground(Void... params) {
            Pair<QuatenusWSUtils.OnWebServiceResultError, QuatenusUserPreferences> result =
                    mActivity.doLoginInBackground(this, mUserLogin, mUserPassword, mServer);

            // Written on the worker thread. A cancelled login always records false, because
            // cancelling with no other error is turned into a failure.
            ApplicationPreferences.getInstance().setLoginSuccessfully(result.first.isSuccess());

            return result.first;
        }

        @Override
        protected void onPostExecute(QuatenusWSUtils.OnWebServiceResultError wsError) {
            super.onPostExecute(wsError);

            // Only reached when the task was not cancelled; otherwise AsyncTask calls onCancelled.
            mActivity.onLoginFinish(wsError);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            // Reloads the stored preferences, as a failed login does. Not when the screen was
            // destroyed: a recreated screen may already run its own login on the same preferences.
            if (!mActivity.isDestroyed()) {
                mActivity.onLoginFinishRevert();
            }
            // The button returns to idle either way. The error text stays cleared, as onLoginStart
            // left it.
            mActivity.onLoginCancel();
        }
    }
}
