/*
 * Adapts the shared BaseLoginActivity flow by supplying the initial user, password, server and
 * server list. It also adds a device check after the base login succeeds in the background. When
 * the launching intent carries all three external login extras, the getInitial hooks return their
 * values and validateAndLogin is posted from onCreate. A successful device check stores the
 * device's company in CPAppPreferences, which onLoginFinishSave saves and onLoginFinishRevert
 * reloads. On success the activity also triggers a sync refresh and starts the Firebase connection
 * worker.
 */
package com.pelronix.login;

import android.os.Bundle;
import android.os.Handler;

import androidx.core.util.Pair;

import com.google.common.base.Optional;
import com.dornevan.dal.Device;
import com.dornevan.dal.QuatenusUserPreferences;
import com.dornevan.database.contract.QuatenusMajorMessage;
import com.dornevan.dialogs.SimpleMajorMessageDialog;
import com.dornevan.firebase.messaging.FirebaseConnectionWorker;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LocationUtils;
import com.dornevan.web.QuatenusWSUtils;
import com.pelronix.QuatenusMyCheckPoint;
import com.pelronix.R;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.sync.SyncUtils;
import com.pelronix.utils.DeviceUtils;
import com.bravaren.activity.BaseLoginActivity;

import java.util.List;

public class Login2019Activity extends BaseLoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasExternalLogin()) {
            // Posted, so that it starts after what the Application's start queued on the main thread:
            // the preference reloads queued there would otherwise undo the login's unsaved values.
            new Handler().post(this::validateAndLogin);
        }
    }

    @Override
    protected String getInitialUserLogin() {
        // The stored user name is read first but returned only when no external login is present.
        String olduser = CPAppPreferences.get().getAppPreferences().getUserName();
        if (hasExternalLogin()) {
            return getExternalLoginUserName();
        }
        return olduser;
    }

    @Override
    protected String getInitialUserPassword() {
        // Without external extras the password always starts empty; only the user name and the
        // server have remembered or default values.
        if (hasExternalLogin()) {
            return getExternalLoginPassword();
        }
        return "";
    }


    @Override
    protected String getInitialServer() {
        // A null or empty server list yields "" rather than an exception; otherwise the first URL
        // is the default, e.g. [A, B] gives A.
        String oldServerUrl = Optional.fromNullable(getServerList()).transform(l -> l.size() > 0 ? l.get(0) : "").get();
        if (hasExternalLogin()) {
            return getExternalLoginServer();
        }
        return oldServerUrl;
    }

    @Override
    protected List<String> getServerList() {
        return LocationUtils.getServerUrlList(this);
    }

    @Override
    protected Pair<QuatenusWSUtils.OnWebServiceResultError, QuatenusUserPreferences> doLoginInBackground(BaseLoginAsyncTask task, String userLogin, String userPassword, String server) {
        // The base login runs first, and the device check runs only when its result is a success.
        // onError then turns that same result object into a failure carrying the device-not-found
        // message.
        Pair<QuatenusWSUtils.OnWebServiceResultError, QuatenusUserPreferences> lastResult = super.doLoginInBackground(task, userLogin, userPassword, server);
        if (lastResult.first.isSuccess()) {
            Device theDevice = DeviceUtils.getThisDeviceFromWB(getApplication(), null);
            // A missing device, a disabled one, or a company id of -1 each fail the login; only a
            // device passing all three checks has its company id and name written.
            if (theDevice == null || !theDevice.isEnabled() || theDevice.getCompanyId() == -1) {
                lastResult.first.onError(getString(R.string.login_devicenotfound));
            } else {
                CPAppPreferences cpAppPreferences = CPAppPreferences.get();
                cpAppPreferences.setCompanyId(theDevice.getCompanyId());
                cpAppPreferences.setCompanyName(theDevice.getCompanyName());
            }
        }
        return lastResult;
    }

    @Override
    protected void onLoginFinishSave() {
        // Persists the in-memory CPAppPreferences values set during login.
        CPAppPreferences.get().save();
    }

    @Override
    protected void onLoginFinishRevert() {
        // Reloads CPAppPreferences from storage in place of the values set in memory by this
        // attempt.
        CPAppPreferences.get().load();
    }

    @Override
    protected void onLoginFinish(QuatenusWSUtils.OnWebServiceResultError onWebServiceResult) {
        super.onLoginFinish(onWebServiceResult);

        // Any major messages attached to the best stored token are shown after the base finish
        // handling.
        List<QuatenusMajorMessage> messages = ApplicationPreferences.getInstance(getApplicationContext()).getBestToken().getMajorMessages();
        if (messages.size() > 0) {
            new SimpleMajorMessageDialog(this, R.style.dialog_style, messages, null).show();
        }
    }

    @Override
    protected void onLoginSuccess() {
        super.onLoginSuccess();
        // The post-login sync starts after the base success handling has run, followed by the
        // Firebase worker.
        SyncUtils.TriggerRefreshFromLogin();
        FirebaseConnectionWorker.startOnlyDevice(getApplicationContext());
    }

    private boolean hasExternalLogin() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            // All three keys must be present; their values may still be empty strings, which the
            // getters then return.
            return extras.containsKey("com.dornevan.QUATENUS_MYCHECKPOINT_LOGIN_SERVER") && extras.containsKey("com.dornevan.QUATENUS_MYCHECKPOINT_LOGIN_USER") && extras.containsKey("com.dornevan.QUATENUS_MYCHECKPOINT_LOGIN_PASSWORD");
        }
        return false;
    }

    private String getExternalLoginUserName() {
        // Returns "" when the intent, its extras or the key is missing; the same holds for the two
        // getters below.
        return getIntent() != null && getIntent().getExtras() != null ? getIntent().getExtras().getString("com.dornevan.QUATENUS_MYCHECKPOINT_LOGIN_USER", "") : "";
    }

    private String getExternalLoginPassword() {
        return getIntent() != null && getIntent().getExtras() != null ? getIntent().getExtras().getString("com.dornevan.QUATENUS_MYCHECKPOINT_LOGIN_PASSWORD", "") : "";
    }

    private String getExternalLoginServer() {
        return getIntent() != null && getIntent().getExtras() != null ? getIntent().getExtras().getString("com.dornevan.QUATENUS_MYCHECKPOINT_LOGIN_SERVER", "") : "";
    }

    @Override
    protected void onPause() {
        // The activity is cleared before super.onPause and set after super.onResume.
        QuatenusMyCheckPoint.getInstance().clearActiveActivity(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        QuatenusMyCheckPoint.getInstance().setActiveActivity(this);
    }
}
