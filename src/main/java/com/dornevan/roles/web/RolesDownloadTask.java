/*
 * Downloads device roles and then user roles in the background and replaces the stored roles of
 * each type that came back successfully. Each web request reports through its own callback object,
 * which writes a success flag and error message into fields of the task; doInBackground reads
 * those flags right after each load call returns. Roles from both requests are collected into one
 * list and inserted in a single call, and preferences are saved when either request succeeded.
 * onPostExecute then notifies observers of the roles URI and passes both results to the listener
 * on the main thread.
 */
package com.dornevan.roles.web;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.roles.RoleTypes;
import com.dornevan.roles.database.DatabaseConstants;
import com.dornevan.roles.database.contract.Role;
import com.dornevan.roles.database.helper.RolesHelper;
import com.dornevan.roles.web.dal.DeviceRole;
import com.dornevan.roles.web.loader.GetDeviceRolesPost;
import com.dornevan.roles.web.loader.GetUserRolesPost;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils;

import java.util.ArrayList;
import java.util.List;

public class RolesDownloadTask extends AsyncTask<Void, Void, Void> {
    protected void log(String message) {
        Log.d(RolesDownloadTask.class.getCanonicalName(), message);
    }

    public static final int TIMEOUT = 15;

    public interface RolesDownloadTaskListener {
        void onTaskComplete(boolean userSuccess, String userMsgExp, boolean deviceSuccess, String deviceMsgExp);
    }

    /**
     * Used for preferences, database access and the content resolver across both the background
     * and main-thread steps.
     */
    private final Context mContext;
    private RolesDownloadTaskListener mListener;

    public RolesDownloadTask(Context context, RolesDownloadTaskListener listener) {
        mListener = listener;
        mContext = context;
    }

    public void setListener(RolesDownloadTaskListener listener) {
        mListener = listener;
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * Maps web-service events for the device request onto deviceRolesSuccess and
     * deviceRolesErrorMessage. onFinish overwrites both fields, so a later success clears an
     * earlier error message.
     */
    private final QuatenusWSUtils.onWebServiceResult deviceRolesServiceResult = new QuatenusWSUtils.onWebServiceResult() {
        @Override
        public void informSecurityIssue(String message) {
            RolesDownloadTask.this.deviceRolesSuccess = false;
            RolesDownloadTask.this.deviceRolesErrorMessage = message;
        }

        @Override
        public boolean hasIssueToInform() {
            // Only a non-empty message counts as an issue; an empty string is treated like null.
            if (RolesDownloadTask.this.deviceRolesErrorMessage != null && RolesDownloadTask.this.deviceRolesErrorMessage.length() > 0) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public String getIssueToInform() {
            return RolesDownloadTask.this.deviceRolesErrorMessage;
        }

        @Override
        public void clearListener() {
            RolesDownloadTask.this.deviceRolesErrorMessage = null;
        }

        @Override
        public void onFinish(boolean success, String exceptionMessage) {
            RolesDownloadTask.this.deviceRolesSuccess = success;
            RolesDownloadTask.this.deviceRolesErrorMessage = exceptionMessage;
        }

        @Override
        public void onInformationReport(String strReportLog) {
            // nothing
        }

        @Override
        public void onError(String message) {
            RolesDownloadTask.this.deviceRolesSuccess = false;
            RolesDownloadTask.this.deviceRolesErrorMessage = message;
        }

        @Override
        public void secureConnectFinished() {
            // nothing
        }

        @Override
        public void secureConnectStarted() {
            // nothing
        }
    };
    /**
     * Same mapping as the device callback, writing userRolesSuccess and userRolesErrorMessage
     * instead.
     */
    private final QuatenusWSUtils.onWebServiceResult userRolesServiceResult = new QuatenusWSUtils.onWebServiceResult() {
        @Override
        public void informSecurityIssue(String message) {
            RolesDownloadTask.this.userRolesSuccess = false;
            RolesDownloadTask.this.userRolesErrorMessage = message;
        }

        @Override
        public boolean hasIssueToInform() {
            if (RolesDownloadTask.this.userRolesErrorMessage != null && RolesDownloadTask.this.userRolesErrorMessage.length() > 0) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public String getIssueToInform() {
            return RolesDownloadTask.this.userRolesErrorMessage;
        }

        @Override
        public void clearListener() {
            RolesDownloadTask.this.userRolesErrorMessage = null;
        }

        @Override
        public void onFinish(boolean success, String exceptionMessage) {
            RolesDownloadTask.this.userRolesSuccess = success;
            RolesDownloadTask.this.userRolesErrorMessage = exceptionMessage;
        }

        @Override
        public void onInformationReport(String strReportLog) {
            // nothing
        }

        @Override
        public void onError(String message) {
            RolesDownloadTask.this.userRolesSuccess = false;
            RolesDownloadTask.this.userRolesErrorMessage = message;
        }

        @Override
        public void secureConnectFinished() {
            // nothing
        }

        @Override
        public void secureConnectStarted() {
            // nothing
        }
    };
    /**
     * Written by the callbacks while doInBackground runs and read in onPostExecute and by the
     * listener; they start false and null, so a request that never runs reports failure with no
     * message.
     */
    private boolean userRolesSuccess;
    private boolean deviceRolesSuccess;
    private String userRolesErrorMessage;
    private String deviceRolesErrorMessage;

    {
        userRolesSuccess = false;
        deviceRolesSuccess = false;
        userRolesErrorMessage = null;
        deviceRolesErrorMessage = null;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // When offline nothing is fetched or changed, but onPostExecute still notifies observers
        // and the listener gets false and null for both types.
        if (NetworkUtils.isOnline(mContext)) {
            // - DEVICE ROLES - //
            final List<Role> roles = new ArrayList<>();
            List<DeviceRole> lstDeviceRoles = new ArrayList<>();
            ApplicationPreferences.getInstance(mContext).getDeviceRolesLastSyncEpochUTCMS();
            GetDeviceRolesPost getDeviceRolesPost = new GetDeviceRolesPost(DeviceUtils.getDeviceIMEI(mContext));
            // The loader fills lstDeviceRoles and sets the success flag through the callback; the
            // check below relies on both being done once load returns.
            getDeviceRolesPost.load(mContext, ApplicationPreferences.getInstance(mContext), lstDeviceRoles, deviceRolesServiceResult);

            if (this.deviceRolesSuccess) {
                // Old device roles are removed only on success, so a failed request keeps the
                // previous set.
                RolesHelper.Roles.remove(mContext, RoleTypes.DEVICE);
                log(".::doInBackground::.filterind roles!!!");

                for (DeviceRole role : lstDeviceRoles) {
                    roles.add(new Role(role));
                }
                ApplicationPreferences.getInstance(mContext).setDeviceRolesLastSyncEpochUTCMS(System.currentTimeMillis());
            }

            // - USER ROLES - //
            List<DeviceRole> lstUserRoles = new ArrayList<>();
            ApplicationPreferences.getInstance(mContext).getUserRolesLastSyncEpochUTCMS();
            int userId = ApplicationPreferences.getInstance(mContext).getUserId();
            // With no positive user id no request is made, userRolesSuccess stays false and the
            // stored user roles are kept.
            if (userId > 0) {
                GetUserRolesPost getUserRolesPost = new GetUserRolesPost(userId);
                getUserRolesPost.load(mContext, ApplicationPreferences.getInstance(mContext), lstUserRoles, userRolesServiceResult);
            }

            if (this.userRolesSuccess) {
                RolesHelper.Roles.remove(mContext, RoleTypes.USER);
                log(".::doInBackground::.filterind roles!!!");

                for (DeviceRole role : lstUserRoles) {
                    roles.add(new Role(role));
                }
                ApplicationPreferences.getInstance(mContext).setUserRolesLastSyncEpochUTCMS(System.currentTimeMillis());
            }

            // A single insert covers both types; e.g. 3 device roles and 2 user roles go in as one
            // list of 5.
            if (!roles.isEmpty()) {
                RolesHelper.Roles.addAll(mContext, roles);
            }

            // Preferences are saved only when a sync time changed.
            if (this.userRolesSuccess || this.deviceRolesSuccess) {
                ApplicationPreferences.getInstance(mContext).save();
            }
            log(".::doInBackground::.roles filtered!!!");
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Observers are notified on every run, even when nothing was changed.
        mContext.getContentResolver().notifyChange(DatabaseConstants.Uri.ROLES_UPDATED(mContext), null);
        if (mListener != null) {
            // The listener call is posted to the main looper instead of being made here.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // mListener is read again when the runnable runs, so a listener cleared
                    // through setListener(null) after posting is not called.
                    RolesDownloadTaskListener listener = mListener;
                    if (listener == null) {
                        return;
                    }
                    listener.onTaskComplete(RolesDownloadTask.this.userRolesSuccess, RolesDownloadTask.this.userRolesErrorMessage,
                            RolesDownloadTask.this.deviceRolesSuccess, RolesDownloadTask.this.deviceRolesErrorMessage);
                }
            });
        }
    }
}
