/*
 * Checks on a background task whether this device is already known to the web service, and
 * registers it under a company when it is not. The registration runs a chain of web loaders that
 * all write into one OnWebServiceResultError. Each later step runs only while that error reports
 * success and the task is not cancelled. Along the way it reloads the user's roles, so the
 * edit-device permission can widen the list of companies allowed. It may block on a picker dialog
 * shown on the UI thread, and the outcome reaches the caller as an error and device pair.
 */
package com.dornevan.roles.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnItemListener;
import com.dornevan.dal.DeviceRegisterInfo;
import com.dornevan.dal.GetRoamingActivesForMobileApplicationResult;
import com.dornevan.dal.QuatenusCompany;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.dialogs.PickerDialog;
import com.dornevan.errors.QuatenusErrorCode;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.roles.R;
import com.dornevan.roles.RoleTypes;
import com.dornevan.roles.database.contract.Role;
import com.dornevan.roles.database.helper.RolesHelper;
import com.dornevan.roles.permissions.PermissionType;
import com.dornevan.roles.permissions.PermissionsManager;
import com.dornevan.roles.web.dal.DeviceRole;
import com.dornevan.roles.web.loader.GetUserRolesPost;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils.OnWebServiceResultError;
import com.dornevan.web.loaders.GetRoamingActivesForMobileApplication;
import com.dornevan.web.loaders.QuatenusCompanyShortLoader;
import com.dornevan.web.uploaders.WriteDevicePostLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public class DeviceRegisterHelper {

    /**
     * Variant that runs whether or not the network is online.
     */
    public static BaseAsyncTask checkDeviceAndRegister(final QuatenusRootActivity activity, final @Nullable PermissionType permissionEditDevice,
                                                       final OnItemListener<Pair<OnWebServiceResultError, QuatenusDevice>> callback,
                                                       final OnItemListener<String> checkingListener) {
        return checkDeviceAndRegister(activity, permissionEditDevice, callback, false, checkingListener);
    }

    /**
     * Returns the started task. The callback receives the error and device pair, or nothing when
     * onlyIfOnline is set and the network is offline, because a null result is not forwarded. The
     * checking listener receives progress texts and may be null.
     */
    public static BaseAsyncTask checkDeviceAndRegister(final QuatenusRootActivity activity, final @Nullable PermissionType permissionEditDevice,
                                                       final OnItemListener<Pair<OnWebServiceResultError, QuatenusDevice>> callback,
                                                       final boolean onlyIfOnline,
                                                       final OnItemListener<String> checkingListener) {
        return BaseAsyncTask.exec(null, (asyncTask, params) -> {
            if (!onlyIfOnline || NetworkUtils.isOnline(activity.getApplicationContext())) {
                final OnWebServiceResultError error = new OnWebServiceResultError();
                // Check if this device is already registered
                if (checkingListener != null) {
                    checkingListener.onItem(activity.getString(R.string.base_login_checking_device));
                }
                // Lookup errors are returned as they are; only a successful lookup that finds no
                // device leads to registration.
                final QuatenusDevice device = DeviceUtils.getThisQuatenusDeviceFromWB(activity.getApplicationContext(), error);

                // Not registered yet -> register it
                if (error.isSuccess() && device == null) {
                    if (checkingListener != null) {
                        checkingListener.onItem(activity.getString(R.string.base_login_registering_device));
                    }
                    return register(activity, asyncTask, permissionEditDevice);
                }
                return new Pair<>(error, device);
            } else {
                return null;
            }

        }, (result) -> {
            if (result != null) {
                callback.onItem(result);
            }
        });
    }

    /**
     * Blocks its thread while waiting for the company picker on the UI thread, so it has to run
     * off the UI thread. When no company is chosen and no step failed, it returns a success error
     * with a null device.
     */
    private static Pair<OnWebServiceResultError, QuatenusDevice> register(@NonNull QuatenusRootActivity activity, @NonNull AsyncTask asyncTask,
                                                                          PermissionType permissionEditDevice) {

        final Context context = activity.getApplicationContext();
        final OnWebServiceResultError error = new OnWebServiceResultError();

        QuatenusDevice device = null;

        // Get all available companies
        final List<QuatenusCompany> companiesResult = new ArrayList<>();
        new QuatenusCompanyShortLoader().load(context, ApplicationPreferences.getInstance(), companiesResult, error);

        // An empty company list after a successful load is reported through informSecurityIssue,
        // with the generic and no-companies texts.
        if (!asyncTask.isCancelled() && error.isSuccess() && companiesResult.isEmpty()) {
            error.informSecurityIssue(String.format(Locale.getDefault(), "%s %s", context.getString(R.string.register_device_error_generic),
                    context.getString(R.string.register_device_error_no_companies)));
        }

        // Get device type
        if (!asyncTask.isCancelled() && error.isSuccess()) {
            final String mDeviceCode = DeviceUtils.getDeviceIMEI(context);
            // The first company only supplies the id for the roaming lookup of this IMEI.
            final int companyId = companiesResult.get(0).getCompanyId();
            final List<GetRoamingActivesForMobileApplicationResult> roamingActivesResult = new ArrayList<>();
            new GetRoamingActivesForMobileApplication(companyId, Collections.singletonList(mDeviceCode)).load(context,
                    ApplicationPreferences.getInstance(), roamingActivesResult, error);
            // A found entry whose tag type is not 'U' records a not-access error; an empty answer
            // lets registration go on.
            if (!asyncTask.isCancelled() && error.isSuccess() && !roamingActivesResult.isEmpty() && roamingActivesResult.get(0).getTagType() != 'U') {
                error.onError(String.format(Locale.getDefault(), "%s %s", context.getString(R.string.register_device_error_generic),
                        context.getString(R.string.register_device_error_not_access)));
            }
        }

        // Get profiles
        if (!asyncTask.isCancelled() && permissionEditDevice != null && error.isSuccess()) {
            final List<DeviceRole> rolesResult = new ArrayList<>();
            new GetUserRolesPost(AppPrefs.get(context).getUserId()).load(context, AppPrefs.get(), rolesResult, error);
            if (!asyncTask.isCancelled() && error.isSuccess()) {
                // The sync time is recorded before the local store is changed.
                AppPrefs.get().setUserRolesLastSyncEpochUTCMS(System.currentTimeMillis());
                final List<Role> profiles = new ArrayList<>();
                for (DeviceRole profile : rolesResult) {
                    profiles.add(new Role(profile));
                }
                // Remove old profiles
                RolesHelper.Roles.remove(context, RoleTypes.USER);
                if (!asyncTask.isCancelled() && !profiles.isEmpty()) {
                    RolesHelper.Roles.addAll(context, profiles);
                }
            }

        }

        // Ask for company to set device
        if (!asyncTask.isCancelled() && error.isSuccess()) {
            // Without a permission type the user cannot edit; otherwise the check uses the QMXL
            // role URIs when that provider is reachable, and the device role URIs when it is not.
            final boolean canEdit = permissionEditDevice != null &&
                    PermissionsManager.hasPermissionWithDefaultFallBack(context, permissionEditDevice);
            final List<QuatenusCompany> companiesFiltered = new ArrayList<>();
            for (final QuatenusCompany c : companiesResult) {
                // If we can edit add all companies. Otherwise only add self companies
                if (canEdit || c.getUserType() == 'S') {
                    companiesFiltered.add(c);
                }
            }

            // -1 marks that no company has been chosen, and only a positive id leads to a write. A
            // picker answer without a selection, or a destroyed activity, therefore ends without
            // registering.
            final AtomicReference<Integer> selectedCompanyId = new AtomicReference<>();
            selectedCompanyId.set(-1);

            if (companiesFiltered.isEmpty()) {
                // This will happen only if an user CAN'T edit devices
                error.onError(context.getString(R.string.register_device_error_not_allowed));
            } else if (companiesFiltered.size() == 1) {
                // With one company just set device
                selectedCompanyId.set(companiesFiltered.get(0).getCompanyId());
            } else if (!activity.isActivityDestroyed()) {
                // Otherwise, let the user choose the company where register/update the device
                final CountDownLatch latch = new CountDownLatch(1);
                // The picker is shown on the UI thread while this background thread waits on the
                // latch. Its callback counts the latch down with or without a selection.
                activity.runOnUiThread(() -> new PickerDialog<QuatenusCompany>(activity, R.style.RegisterDeviceDialog,
                        new ColorDrawable(ContextCompat.getColor(activity, R.color.colorPrimary)),
                        context.getString(R.string.register_device_company_select_title),
                        mSelectedCompanies -> {
                            if (!mSelectedCompanies.isEmpty()) {
                                selectedCompanyId.set(mSelectedCompanies.get(0).getCompanyId());
                            }
                            latch.countDown();

                        }, new ArrayList<>(), companiesFiltered, false, false).show());

                try {
                    // An interrupted wait records a generic error through informSecurityIssue, so
                    // no write follows.
                    latch.await();
                } catch (InterruptedException ignored) {
                    error.informSecurityIssue(context.getString(R.string.register_device_error_generic));
                }
            }

            // Example: a picker answer with no selection leaves -1, so nothing is written and the
            // returned pair carries a null device.
            if (!asyncTask.isCancelled() && error.isSuccess() && selectedCompanyId.get() > 0) {
                // Register device

                final List<WriteDevicePostLoader.WriteDeviceResult> writeDeviceResult = new ArrayList<>();
                new WriteDevicePostLoader(getDevice(selectedCompanyId.get())).load(context, AppPrefs.get(), writeDeviceResult, error);
                // An empty answer from a successful write is recorded as a generic registration
                // error.
                if (error.isSuccess() && writeDeviceResult.isEmpty()) {
                    error.onError(context.getString(R.string.register_device_error_generic));
                }
                if (error.isSuccess()) {
                    final WriteDevicePostLoader.WriteDeviceResult result = writeDeviceResult.get(0);
                    // A duplicated-device code is handled like a success, and in either case the
                    // device is read back from the web service.
                    if (result.isSuccess() ||
                            QuatenusErrorCode.fromErrorCode(result.getQuatenusCode()) == QuatenusErrorCode.Device_DuplicatedDevice) {
                        device = DeviceUtils.getThisQuatenusDeviceFromWB(activity.getApplicationContext(), error);
                    } else {
                        // The server's details become the error text when present; otherwise the
                        // generic registration text is used.
                        if (TextUtils.isEmpty(result.getDetails())) {
                            error.onError(context.getString(R.string.register_device_error_generic));
                        } else {
                            error.onError(result.getDetails());
                        }
                    }
                }
            }
        }

        return new Pair<>(error, device);
    }

    /**
     * Builds the device record sent for registration from DeviceRegisterInfo and the stored user,
     * who is set as both owner and default user. The device id is 0, and the annotation requires
     * companyId to be at least 1.
     */
    private static QuatenusDevice getDevice(@IntRange(from = 1) int companyId) {
        final Context context = QuatenusBaseApplication.get().getApplicationContext();
        final int ownerUserId = ApplicationPreferences.getInstance().getUserId();
        final DeviceRegisterInfo deviceRegisterInfo = new DeviceRegisterInfo();

        final String deviceDescription = deviceRegisterInfo.getDeviceInfo().toString();
        // Notes keep at most the first 200 characters of the device info text; for example, 250
        // characters become 200.
        final String notes = (deviceDescription.length() > 200) ? deviceDescription.substring(0, 200) : deviceDescription;

        final QuatenusDevice d = new QuatenusDevice();
        d.setActiveReader(false);
        d.setAuxiliarInputMode("0");
        d.setBuzzer(false);
        d.setCode(deviceRegisterInfo.getCode());
        d.setCompanyId(companyId);
        d.setContainerId(0);
        d.setDefaultUserId(ownerUserId);
        d.setDeviceDescription(deviceRegisterInfo.getDescription());
        d.setDeviceId(0);
        d.setDeviceState(String.valueOf(65));
        // Tablets are marked TB and other devices MP.
        d.setDeviceTrackedObjectType(DeviceUtils.isTablet(context) ? "TB" : "MP");
        d.setDeviceTrackingType('T');
        d.setDeviceTypeId(2);
        d.setExtendedInfoOverride(false);
        d.setFactoryId(deviceRegisterInfo.getSerial());
        d.setImei(deviceRegisterInfo.getImei());
        d.setIOBoxExtension(false);
        d.setIsBeacon(false);
        d.setIsEnabled(true);
        d.setEncrypted(false);
        d.setLockable(false);
        d.setMsgOsdCapable(true);
        d.setMsgOsdTransmissionProtocol(3);
        d.setNotes(notes);
        d.setOpeningSensor(false);
        d.setOwnerUserId(ownerUserId);
        d.setRfidReader(false);
        d.setSendsExtendedInfo(false);
        // The serial number field takes the Android id, while the factory id takes the hardware
        // serial.
        d.setSerialNumber(deviceRegisterInfo.getAndroidId());
        // Codes longer than 12 characters are cut to their first 12, e.g. 13 characters become 12.
        // Codes of 12 or fewer pass unchanged.
        d.setShortDescription(deviceRegisterInfo.getCode().length() > 12 ? deviceRegisterInfo.getCode().substring(0, 12) : deviceRegisterInfo.getCode());
        d.setSimCardId(null);
        d.setSosButton(false);
        d.setTemperatureSensor(false);

        return d;
    }

}
