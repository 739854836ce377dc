/*
 * Keeps the app's settings as one shared instance per process. Each field holds one preference
 * item: load() fills the fields from the application-preferences content provider, and save()
 * writes them all back in a single ContentValues insert. CPPreferencesItemEnum does the per-item
 * work: it sets fields from cursor rows, supplies defaults for keys that are missing or fail to
 * load, and produces the values to store. Setters change only memory and return this for chaining,
 * so nothing persists until save() or saveAsync() runs. A content observer calls load() whenever a
 * notified URI carries a "save" segment, and save() sends exactly such a notification. Static
 * helpers keep per-user filters and Bluetooth details in UserSharedPreferences, apart from the
 * shared instance.
 */
package com.pelronix.preferences;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnItemListener;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.preferences.PreferenceConstants;
import com.dornevan.utils.LogUtils;
import com.pelronix.dal.BackupPeriodicity;
import com.pelronix.dal.ExportDoc;
import com.pelronix.dal.ExportDocFormat;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.contract.UserSharedPreferences;
import com.pelronix.facerecognition.JavaSurfaceView;
import com.pelronix.preferences.dal.CPPreferencesItemEnum;
import com.pelronix.ui.fragment.SecurityCheckBluetoothFragment;
import com.pelronix.utils.CameraUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CPAppPreferences implements ApplicationPreferences.IPreferencesItem.Interface {

    /**
     * Keys of the export-column JSON. "docs" holds an array indexed by export document id. Each
     * element is an array indexed by format id, and each of its entries is an object holding
     * "columns" and "epoch", the milliseconds when that entry was written.
     */
    public static final String JSON_EXPORT_DATA_DOCS = "docs";
    public static final String JSON_EXPORT_DATA_COLUMNS = "columns";
    public static final String JSON_EXPORT_DATA_EPOCH = "epoch";

    /**
     * Volatile so that the double-checked locking in get(Context) hands other threads a fully
     * constructed instance, not a half-built one.
     */
    private static volatile CPAppPreferences mInstance;
    private final boolean LOG = true;
    /**
     * Reloads this instance when a save is announced. save() detaches it during the provider
     * insert and attaches it again afterwards.
     */
    private final ContentObserver mPrefObserver;
    /**
     * Shared base preferences. The debug flag and the company id live there rather than in fields
     * of this class, and load() and save() call its own load() and save() first.
     */
    private final ApplicationPreferences mAppPreferences;
    /**
     * Runnable whose run() calls save() on this instance.
     */
    private final Runnable mSaveRunnable = new SaveRunnable(this);
    private QuatenusCheckPointUser.NameFormat mpNameFormat;
    private String mpRebootValue;
    /**
     * Both string sets are copied in and out by their accessors, so callers never hold the live
     * set.
     */
    private Set<String> mpTeamsIdSet = new HashSet<>();
    private Set<String> mpSecurityMethodsSet = new HashSet<>();
    private boolean mpPlannableUsersOnly;
    private String mpTransmissionTypeAction;
    private int mpTransmissionAvailableCount;
    private long mpLastUserStateEpoch;
    private boolean mpIsFirstUserStateSync;
    private boolean mpSyncWifiOnly;
    private boolean mpBackValidationSendDetails;
    private boolean mpBackValidationSendNoComparison;
    private boolean mpBackValidationSendNoRecognition;
    private boolean mpTTSThanksCordial;
    private int mpAlarmCameraIndex;
    private String mpCompanyName;
    private String mpDeviceDescription;
    private boolean mpIsAlarmActive;
    private boolean mpIsAutostartOnBoot;
    private String mpBackValidationReceiversMail;
    private String mpBackValidationSenderPassword;
    private String mpBackValidationSenderMail;
    private boolean mpShowConfirmStateActivity;
    private boolean mpBackValidationActive;
    private int mpBackValidationThresholdPercent;
    private boolean mpAlarmNotificationSilentOn;
    private int mpAlarmReliability;
    /**
     * Kept in seconds. getAlarmEventsSendDelay() multiplies by 1000 and setAlarmEventsSendDelay()
     * divides by 1000.
     */
    private long mpAlarmEventsSendDelay;
    private boolean mpAlarmMotionOn;
    private boolean mpAlarmPluggedOn;
    private int mpFaceRecogThresholdPercent;
    private boolean mpEditAbsenceGuidedStepConfirmation;
    private boolean mpEditAbsenceGuidedStepNotes;
    private boolean mpInKioskMode;
    private String mpScreensaverTimeoutValue;
    private int mpSuggestingStateStartTimeOffsetMs;
    private String mpScreensaverLightTimeoutValue;
    private long mpTimeMachineEpoch;
    private String mpPrinterId;
    private String mpPrinterName;
    private boolean mpPrinterTicketActive;
    private String mpCameraRotationValue;
    private String mpFingerprintBluetoothName;
    private String mpFingerprintThreshold;
    private String mpFingerprintBluetoothId;
    private boolean mpShowLastThumbnail;
    private String mpPrefPassword;
    private String mpLoginTries;
    private boolean mpRfidAutologin;
    private boolean mpShowUserPhoto;
    private String mpTemperatureUnits;
    private String mpRFIDBluetoothName;
    private String mpRFIDBluetoothId;
    private boolean mpEditAbsenceGuidedStepDigiDocs;
    private boolean mpFacialDetectionOnForeground;
    private int mpSuggestingStateEndTimeOffsetMs;
    private int mpSuggestingStateLastStateConfId;
    /**
     * Created lazily by initExportDocData(). Its layout is described by the JSON_EXPORT_DATA_*
     * keys.
     */
    private JSONObject mpExportDocData;
    private boolean mpShowOnMainMenuSearch;
    private boolean mpShowOnMainMenuTeams;
    private String mpBackupBiometricDataDropboxKey;
    private int mpBackupBiometricDataDropboxIntervalType;
    private int mpBackupBiometricDataDropboxIntervalValue;
    /**
     * Time of day in milliseconds. updateBackupBiometricDataDropboxNextEpoch() combines it with
     * the interval type and interval value.
     */
    private int mpBackupBiometricDataDropboxTimeOfDayMillis;
    private long mpBackupBiometricDataDropboxNextEpoch;
    private boolean mpIsBackupBiometricDataDropboxEnabled;

    /**
     * The singleton is normally reached through get(Context). The fields are loaded before the
     * observer is registered. new Handler() binds to the calling thread's Looper, so the first
     * construction must run on a thread that has one, or the Handler constructor throws. Observer
     * callbacks then run on that thread.
     */
    protected CPAppPreferences(Context ctx) {
        mAppPreferences = ApplicationPreferences.getInstance(ctx);
        load();

        mPrefObserver = new CPPrefsContentObserver(new Handler(), this);
        // notifyForDescendants is true so that the ".../cp_prefs/save" URI, a descendant built in
        // save(), reaches this observer.
        getContext().getContentResolver().registerContentObserver(
                PreferenceConstants.URI.getApplicationPreferencesUri(ctx), true,
                mPrefObserver);
    }

    private void log(int logLevel, String tag, String text) {
        LogUtils.log(logLevel, tag, text);
    }

    private void printException(Exception ex) {
        LogUtils.printException(ex);
    }

    /**
     * Per-user Bluetooth values are stored in that user's UserSharedPreferences, outside the
     * shared fields. The getters return an empty string when the value was never set.
     */
    public static String getUserBluetoothName(Context ctx, long userId) {
        return getUserSharedPreferences(ctx, userId).getString("bluetoothname", "");
    }

    public static String getUserBluetoothMAC(Context ctx, long userId) {
        return getUserSharedPreferences(ctx, userId).getString("bluetoothmac", "");
    }

    /**
     * Committed right away on the per-user store, independent of save().
     */
    public static void setUserBluetoothName(Context ctx, long userId, String value) {
        getUserSharedPreferences(ctx, userId).edit().putString("bluetoothname", value).commit();
    }

    public static void setUserBluetoothMAC(Context ctx, long userId, String value) {
        getUserSharedPreferences(ctx, userId).edit().putString("bluetoothmac", value).commit();
    }

    private static UserSharedPreferences getUserSharedPreferences(Context context, long userId) {
        return UserSharedPreferences.getUserSharedPreferences(context, userId);
    }

    /**
     * Joins the ids with commas and no trailing comma: {4,7,9} becomes "4,7,9". An empty array
     * stores "", which getEndOfDayDeltaFilters reads back as an empty array, not as the default.
     * The user id is repeated as a suffix of the key.
     */
    public static void setEndOfDayDeltaFilters(Context context, int[] endOfDayFilters, long userId) {

        UserSharedPreferences userSharedPreferences = getUserSharedPreferences(context, userId);
        StringBuilder filters = new StringBuilder();
        // Stops one short of the end so that the last id can be appended without a separator. For
        // a one-element array the loop does not run at all.
        for (int i = 0; i < endOfDayFilters.length - 1; i++) {
            filters.append(endOfDayFilters[i]);
            filters.append(",");
        }
        if (endOfDayFilters.length > 0) {
            filters.append(endOfDayFilters[endOfDayFilters.length - 1]);
        }
        userSharedPreferences.edit().putString("end_of_day_delta_filters_" + userId, filters.toString()).commit();
    }

    /**
     * Same comma format as the delta filters, stored under its own key.
     */
    public static void setEndOfDayFilters(Context context, int[] endOfDayFilters, long userId) {

        UserSharedPreferences userSharedPreferences = getUserSharedPreferences(context, userId);
        StringBuilder filters = new StringBuilder();
        for (int i = 0; i < endOfDayFilters.length - 1; i++) {
            filters.append(endOfDayFilters[i]);
            filters.append(",");
        }
        if (endOfDayFilters.length > 0) {
            filters.append(endOfDayFilters[endOfDayFilters.length - 1]);
        }
        userSharedPreferences.edit().putString("end_of_day_filters_" + userId, filters.toString()).commit();
    }

    /**
     * Has three outcomes. A missing key gives the default {1,2,3,9,10,11}. A stored "" gives an
     * empty array. Otherwise each comma-separated part is parsed, so "2,5" gives {2,5}. A
     * non-numeric part makes Integer.parseInt throw NumberFormatException.
     */
    public static int[] getEndOfDayFilters(Context context, long userId) {
        final UserSharedPreferences userSharedPreferences = getUserSharedPreferences(context, userId);
        final String prefName = "end_of_day_filters_" + userId;
        String endOfDayFiltersString = userSharedPreferences.getString(prefName, null);
        int[] endOfDayFilters;
        if (endOfDayFiltersString != null) {
            final int eodfLength = endOfDayFiltersString.length();
            // Needed before split: "".split(",") yields one empty element, and parseInt would
            // reject it.
            if (eodfLength == 0) return new int[0];
            final String[] typeDayIds = endOfDayFiltersString.split(",");
            final int tdiLength = typeDayIds.length;
            endOfDayFilters = new int[tdiLength];
            for (int i = 0; i < tdiLength; i++) {
                endOfDayFilters[i] = Integer.parseInt(typeDayIds[i]);
            }
            return endOfDayFilters;
        } else {
            // This default applies only when the key is absent. An explicitly emptied filter stays
            // empty.
            return new int[]{1, 2, 3, 9, 10, 11};
        }
    }

    /**
     * Same parsing as getEndOfDayFilters, with a different key and the default {1,2,3,4,5,6}.
     */
    public static int[] getEndOfDayDeltaFilters(Context context, long userId) {
        final UserSharedPreferences userSharedPreferences = getUserSharedPreferences(context, userId);
        final String prefName = "end_of_day_delta_filters_" + userId;
        String endOfDayFiltersString = userSharedPreferences.getString(prefName, null);
        int[] endOfDayFilters;
        if (endOfDayFiltersString != null) {
            final int eodfLength = endOfDayFiltersString.length();
            if (eodfLength == 0) return new int[0];
            final String[] typeDayIds = endOfDayFiltersString.split(",");
            final int tdiLength = typeDayIds.length;
            endOfDayFilters = new int[tdiLength];
            for (int i = 0; i < tdiLength; i++) {
                endOfDayFilters[i] = Integer.parseInt(typeDayIds[i]);
            }
            return endOfDayFilters;
        } else {
            return new int[]{1, 2, 3, 4, 5, 6};
        }

    }

    /**
     * Uses the same comma joining, so [3,8] becomes "3,8". An empty list stores null instead of
     * "", so the getter returns null both for a cleared list and for a list that was never set.
     */
    public static void setEndOfDayTeamFilters(Context context, List<Integer> teamIds, long userId) {
        UserSharedPreferences userSharedPreferences = getUserSharedPreferences(context, userId);
        StringBuilder filters = new StringBuilder();
        for (int i = 0; i < teamIds.size() - 1; i++) {
            filters.append(teamIds.get(i));
            filters.append(",");
        }
        if (teamIds.size() > 0) {
            filters.append(teamIds.get(teamIds.size() - 1));
            userSharedPreferences.edit().putString("end_of_day_team_filters_" + userId, filters.toString()).commit();
        } else {
            userSharedPreferences.edit().putString("end_of_day_team_filters_" + userId, null).commit();
        }
    }

    /**
     * Returns null, not an empty list, when nothing usable is stored, so callers must check for
     * null. Malformed parts make parseInt throw.
     */
    public static List<Integer> getEndOfDayTeamFilters(Context context, long userId) {
        UserSharedPreferences userSharedPreferences = getUserSharedPreferences(context, userId);
        final String prefName = "end_of_day_team_filters_" + userId;
        String endOfDayFiltersString = userSharedPreferences.getString(prefName, null);
        List<Integer> endOfDayFilters;
        if (endOfDayFiltersString != null && endOfDayFiltersString.length() > 0) {
            final String[] typeDayIds = endOfDayFiltersString.split(",");
            final int tdiLength = typeDayIds.length;
            endOfDayFilters = new ArrayList<>();
            for (int i = 0; i < tdiLength; i++) {
                endOfDayFilters.add(Integer.parseInt(typeDayIds[i]));
            }
            return endOfDayFilters;
        } else {
            return null;
        }
    }

    /**
     * Gives an empty set when the user has no stored type-day filter.
     */
    public static Set<String> getTypesDayFilters(Context context, int userId) {
        return getUserSharedPreferences(context, userId).getStringSet("type_day_filter", new HashSet<>());
    }

    /**
     * Replaces the whole stored set under "type_day_filter" and commits it at once.
     */
    public static void setTypesDayFilters(Context context, Set<String> typeDayIds, int userId) {
        UserSharedPreferences userSharedPreferences = getUserSharedPreferences(context, userId);
        UserSharedPreferences.Editor editor = userSharedPreferences.edit();
        editor.putStringSet("type_day_filter", typeDayIds);
        editor.commit();
    }

    /**
     * Returns null until get(Context) has created the instance.
     */
    public static CPAppPreferences get() {
        return mInstance;
    }

    /**
     * Double-checked locking. The lock is taken only while the instance is missing, and the second
     * check inside it stops two threads that both saw null from each constructing one. The lock
     * object is ApplicationPreferences.class.
     */
    public static CPAppPreferences get(Context ctx) {
        if (mInstance == null) {
            synchronized (ApplicationPreferences.class) {
                if (mInstance == null) {
                    mInstance = new CPAppPreferences(ctx);
                }
            }
        }
        return mInstance;
    }

    /**
     * This context comes from the base preferences and is used for every content-provider call in
     * this class.
     */
    public Context getContext() {
        return getAppPreferences().getContext();
    }

    /**
     * Loads the base preferences first, then each item of CPPreferencesItemEnum from the provider.
     * Items the provider did not return, or that failed to parse, get their defaults.
     */
    public CPAppPreferences load() {
        log(Log.DEBUG, "debug", "ctx =" +
                (getContext() == null ? "null" : getContext()) +  "PreferenceManager");
        mAppPreferences.load();

        // Builds the key set from every enum item and passes it to the provider query as the
        // projection.
        Set<String> keys = new HashSet<>();
        for (CPPreferencesItemEnum cppie : CPPreferencesItemEnum.values()) {
            keys.add(cppie.getKey());
        }

        Cursor cur;
        Set<CPPreferencesItemEnum> notLoadedItems = new HashSet<>();
        Set<String> loadedItems = new HashSet<>();
        if ((cur = getContext().getContentResolver().query(
                PreferenceConstants.URI.getApplicationPreferencesUri(getContext()),
                keys.toArray(new String[keys.size()]), null, null, null)) != null) {
            int columnValueIndex;
            // Each row carries "key" and "value" columns. The matching enum item parses the value
            // into its field, and a false result queues that item for its default. The key counts
            // as returned either way.
            if (cur.moveToFirst()) {
                columnValueIndex = cur.getColumnIndex("value");
                do {
                    String key = cur.getString(cur.getColumnIndex("key"));
                    CPPreferencesItemEnum cppie = CPPreferencesItemEnum.from(key);

                    if (!cppie.setValue(this, cur, columnValueIndex)) {
                        notLoadedItems.add(cppie);
                    }
                    loadedItems.add(key);
                } while (cur.moveToNext());
            } else notLoadedItems.addAll(Arrays.asList(CPPreferencesItemEnum.values()));
            if (!cur.isClosed()) cur.close();
        }
        // Catches keys the provider never returned, including every key when the query produced no
        // cursor, so those items fall back to defaults as well.
        if (loadedItems.size() != keys.size()) {
            CPPreferencesItemEnum t;
            for (String k : keys) {
                if (!loadedItems.contains(k) && (t = CPPreferencesItemEnum.from(k)) != null)
                    notLoadedItems.add(t);
            }
        }
        loadDefaults(notLoadedItems);
        // Announces the read under ".../cp_prefs/read". The observer here reacts only to "save",
        // so a load() started by the observer does not trigger another load().
        getContext().getContentResolver().notifyChange(
                PreferenceConstants.URI.getApplicationPreferencesUri(getContext()).buildUpon()
                        .appendPath("cp_prefs").appendPath("read").build(), null, false);
        return this;
    }

    private void loadDefaults(Set<CPPreferencesItemEnum> notLoadedItems) {
        for (CPPreferencesItemEnum cppie : notLoadedItems) {
            cppie.setDefault(this);
        }
    }

    /**
     * The steps run in a fixed order: detach the observer, write the base preferences and then
     * this class's values, re-attach the observer, then announce the save. The return value
     * reports only whether the provider insert produced a Uri.
     */
    public boolean save() {
        // Detached so that a change notification raised during the insert is not delivered to this
        // instance's observer.
        getContext().getContentResolver().unregisterContentObserver(mPrefObserver);

        mAppPreferences.save();

        // Every item goes into a single ContentValues insert. A null Uri from the provider makes
        // save() return false.
        boolean r = getContext().getContentResolver().insert(
                PreferenceConstants.URI.getApplicationPreferencesUri(getContext()),
                getContentValues()) != null;

        // Re-registered before the save notification below, so this instance's observer receives
        // that notification too.
        getContext().getContentResolver().registerContentObserver(
                PreferenceConstants.URI.getApplicationPreferencesUri(getContext()), true,
                mPrefObserver);

        // Observers registered on the preferences URI, this one included, see the "save" segment
        // and call load(). That re-reads the values just written, for other instances as well.
        getContext().getContentResolver().notifyChange(
                PreferenceConstants.URI.getApplicationPreferencesUri(getContext()).buildUpon()
                        .appendPath("cp_prefs").appendPath("save").build(), null, false);
        return r;
    }

    public void saveAsync() {
        saveAsync(null);
    }

    /**
     * Passes onFinish to BaseAsyncTask.execSimple together with a task that returns save()'s
     * boolean result.
     */
    public void saveAsync(OnItemListener<Boolean> onFinish) {
        BaseAsyncTask.execSimple(null, o -> save(), onFinish);
    }

    /**
     * Merges each enum item's values in enum order. If two items produced the same key, the later
     * item's putAll would overwrite the earlier one.
     */
    private ContentValues getContentValues() {
        ContentValues v = new ContentValues();
        for (CPPreferencesItemEnum cppie : CPPreferencesItemEnum.values())
            v.putAll(cppie.getContentValues(this));
        return v;
    }

    public ApplicationPreferences getAppPreferences() {
        return mAppPreferences;
    }

    public boolean isValid(Context ctx, boolean showMsg) {
        return mAppPreferences.isValid(ctx, showMsg);
    }

    public boolean isSyncServicesOnlyWifi() {
        return mpSyncWifiOnly;
    }

    public CPAppPreferences setSyncServicesOnlyWifi(boolean syncServicesOnlyWifi) {
        mpSyncWifiOnly = syncServicesOnlyWifi;
        return this;
    }

    public boolean isUserPlannableOnly() {
        return mpPlannableUsersOnly;
    }

    public CPAppPreferences setUserPlannableOnly(boolean plannable) {
        mpPlannableUsersOnly = plannable;
        return this;
    }

    public String getTransmissionTypeAction() {
        return mpTransmissionTypeAction;
    }

    public CPAppPreferences setTransmissionTypeAction(String transmissionTypeAction) {
        mpTransmissionTypeAction = transmissionTypeAction;

        return this;
    }

    public int getTransmissionAvailableCount() {
        return mpTransmissionAvailableCount;
    }

    public CPAppPreferences setTransmissionAvailableCount(int transmissionAvailableCount) {
        mpTransmissionAvailableCount = transmissionAvailableCount;

        return this;
    }

    public boolean sendDetailedFacialRecognitionBackVali() {
        return mpBackValidationSendDetails;
    }

    public CPAppPreferences setSendDetailedFacialRecognitionBackVali(boolean sendDetails) {
        mpBackValidationSendDetails = sendDetails;
        return this;
    }

    public boolean sendOnNoComparisonBackVali() {
        return mpBackValidationSendNoComparison;
    }

    public CPAppPreferences setSendOnNoComparisonBackVali(boolean sendNoComparison) {
        mpBackValidationSendNoComparison = sendNoComparison;
        return this;
    }

    /**
     * Getter for the no-recognition flag, despite the "set" prefix. The setter with the same name
     * takes a boolean argument.
     */
    public boolean setSendOnNoFacialRecognitionBackVali() {
        return mpBackValidationSendNoRecognition;
    }

    public CPAppPreferences setSendOnNoFacialRecognitionBackVali(boolean sendOnNoFacialRecognition) {
        mpBackValidationSendNoRecognition = sendOnNoFacialRecognition;
        return this;
    }

    /**
     * Reads the flag from the base preferences, which save() persists in its
     * mAppPreferences.save() step.
     */
    public boolean isDebugOn() {
        return getAppPreferences().isDebugOn();
    }

    public CPAppPreferences setDebugOn(boolean debugOn) {
        getAppPreferences().setDebugOn(debugOn);
        return this;
    }

    public boolean isFirstUsersStatesSync() {
        return mpIsFirstUserStateSync;
    }

    public CPAppPreferences setFirstUsersStatesSync(boolean isFirst) {
        mpIsFirstUserStateSync = isFirst;
        return this;
    }

    public long getUserstatesLastUpdateEpoch() {
        return mpLastUserStateEpoch;

    }

    public CPAppPreferences setUserstatesLastUpdateEpoch(long epoch) {
        mpLastUserStateEpoch = epoch;
        return this;
    }

    public String getRebootValue() {
        return mpRebootValue;
    }

    public CPAppPreferences setRebootValue(String mpRebootValue) {
        this.mpRebootValue = mpRebootValue;
        return this;
    }

    /**
     * Returns a copy. Changes go through setActiveSecurityMethodsSet.
     */
    public Set<String> getActiveSecurityMethodsSet() {
        return new HashSet<>(mpSecurityMethodsSet);
    }

    /**
     * Empties the existing set and copies the argument's entries in, so later changes to the
     * caller's set do not leak into this one.
     */
    public CPAppPreferences setActiveSecurityMethodsSet(Set<String> activeSecurityMethods) {
        mpSecurityMethodsSet.clear();
        mpSecurityMethodsSet.addAll(activeSecurityMethods);
        return this;
    }

    public Set<String> getTeamsIdSet() {
        return new HashSet<>(mpTeamsIdSet);
    }

    public CPAppPreferences setTeamsIdSet(Set<String> teamsId) {
        mpTeamsIdSet.clear();
        mpTeamsIdSet.addAll(teamsId);
        return this;
    }

    /**
     * Each entry must contain an underscore; otherwise indexing [1] throws
     * ArrayIndexOutOfBoundsException. The text between the first and second underscore is split on
     * dots, and its last segment is compared with the simple class name. For example,
     * "2_com.example.ui.SecurityCheckBluetoothFragment" gives true.
     */
    public boolean isSecurityCheckBluetoothActive() {
        for (String clazz : mpSecurityMethodsSet) {
            clazz = clazz.split("_")[1];
            String[] classes = clazz.split("\\.");
            String securityMethodName = classes[classes.length - 1];
            if (securityMethodName.equals(SecurityCheckBluetoothFragment.class.getSimpleName())) {
                return true;
            }
        }
        return false;
    }

    public QuatenusCheckPointUser.NameFormat getNameFormat() {
        return mpNameFormat;
    }

    public CPAppPreferences setNameFormat(QuatenusCheckPointUser.NameFormat nameFormat) {
        mpNameFormat = nameFormat;
        return this;
    }

    public boolean isTTSThankYouCordial() {
        return mpTTSThanksCordial;
    }

    public CPAppPreferences setTTSThankYouCordial(boolean cordial) {
        mpTTSThanksCordial = cordial;
        return this;
    }

    /**
     * Prefers the front-facing camera and asks for the back-facing one only when the front lookup
     * reports -1. The index is stored in memory only, until save().
     */
    public CPAppPreferences resetAlarmCameraIndex() {
        int index = JavaSurfaceView.findFrontFacingCamera();
        if (index == -1)
            index = JavaSurfaceView.findBackFacingCamera();
        return setAlarmCameraIndex(index);
    }

    public CPAppPreferences setAlarmCameraIndex(int alarmCameraIndex) {
        mpAlarmCameraIndex = alarmCameraIndex;
        return this;
    }

    public int getAlarmCameraIndex() {
        return mpAlarmCameraIndex;
    }

    /**
     * The company id is stored in the base preferences, not in a field here, just like the debug
     * flag.
     */
    public int getCompanyId() {
        return getAppPreferences().getCompanyId();
    }

    public String getDeviceDescription() {
        return mpDeviceDescription;
    }

    public CPAppPreferences setDeviceDescription(String deviceDescription) {
        mpDeviceDescription = deviceDescription;
        return this;
    }

    public String getCompanyName() {
        return mpCompanyName;
    }

    public CPAppPreferences setCompanyName(String companyName) {
        mpCompanyName = companyName;
        return this;
    }

    public CPAppPreferences setCompanyId(int companyId) {
        getAppPreferences().setCompanyId(companyId);
        return this;
    }

    public boolean isAlarmActive() {
        return mpIsAlarmActive;
    }

    public CPAppPreferences setAlarmActive(boolean alarmActive) {
        mpIsAlarmActive = alarmActive;
        return this;
    }

    public boolean isAutostartOnBoot() {
        return mpIsAutostartOnBoot;
    }

    public CPAppPreferences setAutostartOnBoot(boolean autostartOnBoot) {
        mpIsAutostartOnBoot = autostartOnBoot;
        return this;
    }

    /**
     * From API 17 the airplane flag lives in Settings.Global; older versions read it from
     * Settings.System. The default of 0 treats a missing value as off.
     */
    public boolean isInAirplaneMode() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                ? Settings.Global.getInt(getContext().getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) == 1
                : Settings.System.getInt(getContext().getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) == 1;
    }

    /**
     * Acts only below API 17 and only while airplane mode is on, and does nothing on newer
     * versions. Because isEnabled is true inside the block, it writes 0 and broadcasts
     * ACTION_AIRPLANE_MODE_CHANGED with state false.
     */
    public void turnOffAirplaneMode() {
        boolean isEnabled = isInAirplaneMode();
        if (isEnabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ContentResolver cr = getContext().getContentResolver();
            Settings.System.putInt(cr, Settings.System.AIRPLANE_MODE_ON, isEnabled ? 0 : 1);
            Intent bI = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            bI.putExtra("state", !isEnabled);
            getContext().sendBroadcast(bI);
        }
    }

    public String getBackgroundValidationReceiversMail() {
        return mpBackValidationReceiversMail;
    }

    public CPAppPreferences setBackgroundValidationReceiversMail(String backgroundValidationReceiversMail) {
        mpBackValidationReceiversMail = backgroundValidationReceiversMail;
        return this;
    }

    public String getBackgroundValidationSenderPassword() {
        return mpBackValidationSenderPassword;
    }

    public CPAppPreferences setBackgroundValidationSenderPassword(String backgroundValidationSenderPassword) {
        mpBackValidationSenderPassword = backgroundValidationSenderPassword;
        return this;
    }

    public String getBackgroundValidationSenderMail() {
        return mpBackValidationSenderMail;
    }

    public CPAppPreferences setBackgroundValidationSenderMail(String backgroundValidationSenderMail) {
        mpBackValidationSenderMail = backgroundValidationSenderMail;
        return this;
    }

    public boolean isBackgroundValidationActive() {
        return mpBackValidationActive;
    }

    public CPAppPreferences setBackgroundValidationActive(boolean active) {
        mpBackValidationActive = active;
        return this;
    }

    public int getBackgroundValidationThresholdPercentage() {
        return mpBackValidationThresholdPercent;
    }

    public CPAppPreferences setBackgroundValidationThresholdPercentage(int backgroundValidationThresholdPercent) {
        mpBackValidationThresholdPercent = backgroundValidationThresholdPercent;
        return this;
    }

    /**
     * Converts the stored percentage to the absolute scale of CameraUtils.percentageToAbsolute.
     * getFacialRecognitionThreshold does the same for its own percentage.
     */
    public int getBackgroundValidationRecognitionThreshold() {
        return CameraUtils.percentageToAbsolute(getBackgroundValidationThresholdPercentage());
    }

    public int getFacialRecognitionThresholdPercentage() {
        return mpFaceRecogThresholdPercent;
    }

    public CPAppPreferences setFacialRecognitionThresholdPercentage(int facialRecognitionThresholdPercent) {
        mpFaceRecogThresholdPercent = facialRecognitionThresholdPercent;
        return this;
    }

    public int getFacialRecognitionThreshold() {
        return CameraUtils.percentageToAbsolute(getFacialRecognitionThresholdPercentage());
    }

    public boolean isAlarmPluggedOn() {
        return mpAlarmPluggedOn;
    }

    public CPAppPreferences setAlarmPluggedOn(boolean alarmPluggedOn) {
        mpAlarmPluggedOn = alarmPluggedOn;
        return this;
    }

    public boolean isAlarmMotionOn() {
        return mpAlarmMotionOn;
    }

    public CPAppPreferences setAlarmMotionOn(boolean alarmMotionOn) {
        mpAlarmMotionOn = alarmMotionOn;
        return this;
    }

    public boolean isAlarmNotificationSilentOn() {
        return mpAlarmNotificationSilentOn;
    }

    public CPAppPreferences setAlarmNotificationSilentOn(boolean alarmNotificationSilentOn) {
        mpAlarmNotificationSilentOn = alarmNotificationSilentOn;
        return this;
    }

    /**
     * Returns milliseconds: a stored 30 seconds gives 30000.
     */
    public long getAlarmEventsSendDelay() {
        return mpAlarmEventsSendDelay * 1000;
    }

    public long getAlarmEventsSendDelaySeconds() {
        return mpAlarmEventsSendDelay;
    }

    public CPAppPreferences setAlarmEventsSendDelaySeconds(long alarmEventsSendDelay) {
        mpAlarmEventsSendDelay = alarmEventsSendDelay;
        return this;
    }

    /**
     * Integer division truncates: 2500 ms stores 2 seconds, which reads back as 2000 ms.
     */
    public CPAppPreferences setAlarmEventsSendDelay(long alarmEventsSendDelay) {
        mpAlarmEventsSendDelay = alarmEventsSendDelay / 1000;
        return this;
    }

    public int getAlarmReliability() {
        return mpAlarmReliability;
    }

    public CPAppPreferences setAlarmReliability(int alarmReliability) {
        mpAlarmReliability = alarmReliability;
        return this;
    }

    public boolean isInKioskMode() {
        return mpInKioskMode;
    }

    public CPAppPreferences setInKioskMode(boolean inKioskMode) {
        mpInKioskMode = inKioskMode;
        return this;
    }

    /**
     * The screensaver counts as off only when the timeout string is exactly "0", so "60000" counts
     * as on.
     */
    public boolean isScreensaverOn() {
        return !getScreensaverTimeoutValue().equals("0");
    }

    public String getScreensaverTimeoutValue() {
        return mpScreensaverTimeoutValue;
    }

    public CPAppPreferences setScreensaverTimeoutValue(String screensaverTimeoutValue) {
        mpScreensaverTimeoutValue = screensaverTimeoutValue;
        return this;
    }

    public String getScreensaverLightTimeoutValue() {
        return mpScreensaverLightTimeoutValue;
    }

    public CPAppPreferences setScreensaverLightTimeoutValue(String screensaverLightTimeoutValue) {
        mpScreensaverLightTimeoutValue = screensaverLightTimeoutValue;
        return this;
    }

    public long getTimeMachineEpoch() {
        return mpTimeMachineEpoch;
    }

    public CPAppPreferences setTimeMachineEpoch(long timeMachineEpoch) {
        mpTimeMachineEpoch = timeMachineEpoch;
        return this;
    }

    public String getPrinterId() {
        return mpPrinterId;
    }

    public CPAppPreferences setPrinterId(String printerId) {
        mpPrinterId = printerId;
        return this;
    }

    public String getPrinterName() {
        return mpPrinterName;
    }

    public CPAppPreferences setPrinterName(String printerName) {
        mpPrinterName = printerName;
        return this;
    }

    public boolean isPrinterTicketActive() {
        return mpPrinterTicketActive;
    }

    public CPAppPreferences setPrinterTicketActive(boolean printerTicketActive) {
        mpPrinterTicketActive = printerTicketActive;
        return this;
    }

    public String getCameraRotationValue() {
        return mpCameraRotationValue;
    }

    public CPAppPreferences setCameraRotationValue(String cameraRotationValue) {
        mpCameraRotationValue = cameraRotationValue;
        return this;
    }

    public String getFingerprintBluetoothName() {
        return mpFingerprintBluetoothName;
    }

    public CPAppPreferences setFingerprintBluetoothName(String name) {
        mpFingerprintBluetoothName = name;
        return this;
    }

    public String getFingerprintThreshold() {
        return mpFingerprintThreshold;
    }

    public CPAppPreferences setFingerprintThreshold(String  threshold) {
        mpFingerprintThreshold = threshold;
        return this;
    }

    public String getFingerprintBluetoothId() {
        return mpFingerprintBluetoothId;
    }

    public CPAppPreferences setFingerprintBluetoothId(String id) {
        mpFingerprintBluetoothId = id;
        return this;
    }

    public boolean isShowLastThumbnail() {
        return mpShowLastThumbnail;
    }

    public CPAppPreferences setShowLastThumbnail(boolean show) {
        mpShowLastThumbnail = show;
        return this;
    }

    public String getPrefPassword() {
        return mpPrefPassword;
    }

    public CPAppPreferences setPrefPassword(String mpPrefPassword) {
        this.mpPrefPassword = mpPrefPassword;
        return this;
    }

    public String getLoginTries() {
        return mpLoginTries;
    }

    public CPAppPreferences setLoginTries(String loginTries) {
        mpLoginTries = loginTries;
        return this;
    }

    public boolean isShowConfirmStateActivity() {
        return mpShowConfirmStateActivity;
    }

    public CPAppPreferences setShowConfirmStateActivity(boolean show) {
        mpShowConfirmStateActivity = show;
        return this;
    }

    public boolean isShowUserPhoto() {
        return mpShowUserPhoto;
    }

    public CPAppPreferences setShowUserPhoto(boolean show) {
        mpShowUserPhoto = show;
        return this;
    }

    public boolean isRfidAutologin() {
        return mpRfidAutologin;
    }

    public CPAppPreferences setRfidAutologin(boolean autologin) {
        mpRfidAutologin = autologin;
        return this;
    }

    public String getTemperatureUnits() {
        return mpTemperatureUnits;
    }

    public CPAppPreferences setTemperatureUnits(String units) {
        mpTemperatureUnits = units;
        return this;
    }

    public String getRFIDBluetoothName() {
        return mpRFIDBluetoothName;
    }

    public CPAppPreferences setRFIDBluetoothName(String name) {
        mpRFIDBluetoothName = name;
        return this;
    }

    public boolean isEditAbsenceGuidedStepDigiDocs() {
        return mpEditAbsenceGuidedStepDigiDocs;
    }

    public CPAppPreferences setEditAbsenceGuidedStepDigiDocs(boolean editAbsenceGuidedStepDigiDocs) {
        mpEditAbsenceGuidedStepDigiDocs = editAbsenceGuidedStepDigiDocs;
        return this;
    }

    public boolean isFacialDetectionOnForeground() {
        return mpFacialDetectionOnForeground;
    }

    public CPAppPreferences setFacialDetectionOnForeground(boolean facialDetectionOnForeground) {
        mpFacialDetectionOnForeground = facialDetectionOnForeground;
        return this;
    }

    public int getSuggestingStateStartTimeOffsetMs() {
        return mpSuggestingStateStartTimeOffsetMs;
    }

    public CPAppPreferences setSuggestingStateStartTimeOffsetMs(int suggestingStateStartTimeOffsetMs) {
        mpSuggestingStateStartTimeOffsetMs = suggestingStateStartTimeOffsetMs;
        return this;
    }

    public int getSuggestingStateEndTimeOffsetMs() {
        return mpSuggestingStateEndTimeOffsetMs;
    }

    public CPAppPreferences setSuggestingStateEndTimeOffsetMs(int suggestingStateEndTimeOffsetMs) {
        mpSuggestingStateEndTimeOffsetMs = suggestingStateEndTimeOffsetMs;
        return this;
    }

    public int getSuggestingStateLastStateConfigurationId() {
        return mpSuggestingStateLastStateConfId;
    }

    public CPAppPreferences setSuggestingStateLastStateConfigurationId(int suggestingStateLastStateConfId) {
        mpSuggestingStateLastStateConfId = suggestingStateLastStateConfId;
        return this;
    }

    /**
     * The lazy init means this never returns null. With nothing stored it gives {"docs":[]}.
     */
    public String getExportDocDataString() {
        initExportDocData();
        return mpExportDocData.toString();
    }

    /**
     * Accepts the current object layout first. If that fails to parse, the input is read as the
     * legacy layout of nested arrays.
     */
    public CPAppPreferences setExportDocDataString(String exportDocData) {
        try {
            mpExportDocData = new JSONObject(exportDocData);
        } catch (JSONException ex) {
            ex.printStackTrace();
            // Older format: nested arrays of columns per doc and format
            try {
                // Only "docs" is replaced when the legacy parse works, so any other keys already
                // present are kept. If the input matches neither layout, the earlier data, or the
                // empty initial object, stays in place.
                initExportDocData();
                // In the legacy layout, element 0 is the docs array, each doc is an array indexed
                // by format, and each format is a columns array. For example, [[[["a","b"]]]]
                // becomes docs[0][0] = {"epoch": now, "columns": ["a","b"]}.
                JSONArray oDocs = new JSONArray(exportDocData).optJSONArray(0);
                if (oDocs != null) {
                    JSONArray docs = new JSONArray();
                    for (int docId = 0, docsCount = oDocs.length(); docId < docsCount; docId++) {
                        JSONArray oFormats = oDocs.optJSONArray(docId);
                        if (oFormats != null) {
                            JSONArray formats = new JSONArray();
                            for (int formatId = 0, oFormatsCount = oFormats.length(); formatId < oFormatsCount; formatId++) {
                                JSONArray oColumns = oFormats.optJSONArray(formatId);
                                // Non-array entries are skipped, and their positions are left
                                // empty. JSONArray.put(index, value) pads gaps with null, so later
                                // ids keep their positions.
                                if (oColumns != null) {
                                    JSONObject docFormat = new JSONObject();
                                    // The legacy layout had no timestamp, so the conversion time
                                    // is used.
                                    docFormat.put(JSON_EXPORT_DATA_EPOCH, System.currentTimeMillis());
                                    docFormat.put(JSON_EXPORT_DATA_COLUMNS, oColumns);
                                    formats.put(formatId, docFormat);
                                }
                            }
                            docs.put(docId, formats);
                        }
                    }
                    mpExportDocData.put(JSON_EXPORT_DATA_DOCS, docs);
                }
            } catch (JSONException ex2) {
                ex2.printStackTrace();
            }
        }
        return this;
    }

    private void initExportDocData() {
        if (mpExportDocData == null) {
            mpExportDocData = new JSONObject();
            try {
                mpExportDocData.put(JSON_EXPORT_DATA_DOCS, new JSONArray());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Starts from the document's default columns and replaces them only when docs[doc id][format
     * id] holds a "columns" array. A missing level at any depth, including a null padding slot,
     * keeps the defaults.
     */
    public ExportDoc.Column[] getExportDocDataDocColumns(ExportDoc exportDoc, ExportDocFormat docFormat) {
        ExportDoc.Column[] columns;
        initExportDocData();
        JSONArray oDocs = mpExportDocData.optJSONArray(JSON_EXPORT_DATA_DOCS);
        columns = exportDoc.getDefaultColumns();
        if (oDocs != null) {
            JSONArray oFormats = oDocs.optJSONArray(exportDoc.getId());
            if (oFormats != null) {
                JSONObject oColumns = oFormats.optJSONObject(docFormat.getId());
                if (oColumns != null) {
                    JSONArray oColumnsData = oColumns.optJSONArray(JSON_EXPORT_DATA_COLUMNS);
                    if (oColumnsData != null) {
                        columns = exportDoc.load(oColumnsData);
                    }
                }
            }
        }
        return columns;
    }

    /**
     * Creates any missing level on the path docs[doc id][format id], then replaces the columns and
     * stamps the epoch. For example, writing doc 2, format 1 into empty data leaves docs as
     * [null,null,[null,{columns,epoch}]], because put(index, value) pads with null.
     */
    public CPAppPreferences setExportDocDataDocColumns(ExportDoc exportDoc, ExportDocFormat docFormat, ExportDoc.Column[] columns) {
        initExportDocData();
        JSONArray oDocs = mpExportDocData.optJSONArray(JSON_EXPORT_DATA_DOCS);
        if (oDocs == null) {
            oDocs = new JSONArray();
            try {
                mpExportDocData.put(JSON_EXPORT_DATA_DOCS, oDocs);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        JSONArray oDocFormats = oDocs.optJSONArray(exportDoc.getId());
        if (oDocFormats == null) {
            oDocFormats = new JSONArray();
            try {
                oDocs.put(exportDoc.getId(), oDocFormats);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        // optJSONObject also returns null for a null padding slot, so such a slot is filled with a
        // fresh object here.
        JSONObject oDocFormat = oDocFormats.optJSONObject(docFormat.getId());
        if (oDocFormat == null) {
            oDocFormat = new JSONObject();
            try {
                oDocFormats.put(docFormat.getId(), oDocFormat);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        try {
            oDocFormat.put(JSON_EXPORT_DATA_COLUMNS, exportDoc.getJSONArrayData(columns));
            oDocFormat.put(JSON_EXPORT_DATA_EPOCH, System.currentTimeMillis());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return this;
    }

    public boolean isEditAbsenceGuidedStepNotes() {
        return mpEditAbsenceGuidedStepNotes;
    }

    public CPAppPreferences setEditAbsenceGuidedStepNotes(boolean editAbsenceGuidedStepNotes) {
        mpEditAbsenceGuidedStepNotes = editAbsenceGuidedStepNotes;
        return this;
    }

    public boolean isEditAbsenceGuidedStepConfirmation() {
        return mpEditAbsenceGuidedStepConfirmation;
    }

    public CPAppPreferences setEditAbsenceGuidedStepConfirmation(boolean editAbsenceGuidedStepConfirmation) {
        mpEditAbsenceGuidedStepConfirmation = editAbsenceGuidedStepConfirmation;
        return this;
    }

    public String getRFIDBluetoothId() {
        return mpRFIDBluetoothId;
    }

    public CPAppPreferences setRFIDBluetoothId(String rIDBluetoothId) {
        mpRFIDBluetoothId = rIDBluetoothId;
        return this;
    }

    public boolean isShowOnMainMenuSearch() {
        return mpShowOnMainMenuSearch;
    }

    public CPAppPreferences setShowOnMainMenuSearch(boolean showOnMainMenuSearch) {
        mpShowOnMainMenuSearch = showOnMainMenuSearch;
        return this;
    }

    public boolean isShowOnMainMenuTeams() {
        return mpShowOnMainMenuTeams;
    }

    public CPAppPreferences setShowOnMainMenuTeams(boolean showOnMainMenuTeams) {
        mpShowOnMainMenuTeams = showOnMainMenuTeams;
        return this;
    }

    public String getMpBackupBiometricDataDropboxKey() {
        return mpBackupBiometricDataDropboxKey;
    }

    public CPAppPreferences setBackupBiometricDataDropboxKey(String backupBiometricDataDropboxKey) {
        mpBackupBiometricDataDropboxKey = backupBiometricDataDropboxKey;
        return this;
    }

    public int getBackupBiometricDataDropboxIntervalTypeId() {
        return mpBackupBiometricDataDropboxIntervalType;
    }

    public CPAppPreferences setBackupBiometricDataDropboxIntervalTypeId(int backupBiometricDataDropboxIntervalType) {
        mpBackupBiometricDataDropboxIntervalType = backupBiometricDataDropboxIntervalType;
        return this;
    }

    /**
     * Maps the stored id to a BackupPeriodicity through getFrom. Only the id from getId() is what
     * persists.
     */
    public BackupPeriodicity getBackupBiometricDataDropboxIntervalType() {
        return BackupPeriodicity.getFrom(mpBackupBiometricDataDropboxIntervalType);
    }

    public CPAppPreferences setBackupBiometricDataDropboxIntervalType(BackupPeriodicity backupBiometricDataDropboxIntervalType) {
        mpBackupBiometricDataDropboxIntervalType = backupBiometricDataDropboxIntervalType.getId();
        return this;
    }

    public int getBackupBiometricDataDropboxIntervalValue() {
        return mpBackupBiometricDataDropboxIntervalValue;
    }

    public CPAppPreferences setBackupBiometricDataDropboxIntervalValue(int backupBiometricDataDropboxIntervalValue) {
        mpBackupBiometricDataDropboxIntervalValue = backupBiometricDataDropboxIntervalValue;
        return this;
    }

    public long getBackupBiometricDataDropboxNextEpoch() {
        return mpBackupBiometricDataDropboxNextEpoch;
    }

    /**
     * Reads the current interval type, time of day and interval value, so those must be set before
     * this call. The type's getNext computes the epoch, and the result is then stored.
     */
    public CPAppPreferences updateBackupBiometricDataDropboxNextEpoch() {
        return setBackupBiometricDataDropboxNextEpoch(getBackupBiometricDataDropboxIntervalType().
                getNext(getBackupBiometricDataDropboxTimeOfDayMillis(), getBackupBiometricDataDropboxIntervalValue()));
    }

    public CPAppPreferences setBackupBiometricDataDropboxNextEpoch(long backupBiometricDataDropboxNextEpoch) {
        mpBackupBiometricDataDropboxNextEpoch = backupBiometricDataDropboxNextEpoch;
        return this;
    }

    public int getBackupBiometricDataDropboxTimeOfDayMillis() {
        return mpBackupBiometricDataDropboxTimeOfDayMillis;
    }

    public CPAppPreferences setBackupBiometricDataDropboxTimeOfDayMillis(int backupBiometricDataDropboxTimeOfDayMillis) {
        mpBackupBiometricDataDropboxTimeOfDayMillis = backupBiometricDataDropboxTimeOfDayMillis;
        return this;
    }

    public boolean isBackupBiometricDataDropboxEnabled() {
        return mpIsBackupBiometricDataDropboxEnabled;
    }

    public CPAppPreferences setBackupBiometricDataDropboxEnabled(boolean backupBiometricDataDropboxEnabled) {
        mpIsBackupBiometricDataDropboxEnabled = backupBiometricDataDropboxEnabled;
        return this;
    }

    /**
     * Keeps an explicit reference to the instance it reloads.
     */
    private class CPPrefsContentObserver extends ContentObserver {

        private final CPAppPreferences mcpAppPreferences;

        public CPPrefsContentObserver(Handler handler, CPAppPreferences cpAppPreferences) {
            super(handler);
            mcpAppPreferences = cpAppPreferences;
        }

        /**
         * Reloads when any path segment equals "save", which covers saves by this instance and by
         * others. The "read" announced by load() has no such segment, so a reload does not trigger
         * another reload.
         */
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            List<String> path = uri.getPathSegments();
            if (path.contains("save")) mcpAppPreferences.load();
        }
    }

    /**
     * When run, calls save() on the held instance. The provider work happens on whichever thread
     * runs it.
     */
    private class SaveRunnable implements Runnable {

        private final CPAppPreferences mCPAppPreferences;

        private SaveRunnable(CPAppPreferences cpAppPreferences) {
            mCPAppPreferences = cpAppPreferences;
        }

        @Override
        public void run() {
            mCPAppPreferences.save();
        }
    }
}
