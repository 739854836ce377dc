/*
 * Acts as the Android application object for a kiosk-style checkpoint app: it runs version upgrade
 * steps, wires shared singletons and background work at startup, and keeps the device locked to
 * the app. onCreate drives startup in a fixed order: Firebase, preferences, the observer and
 * services, WorkManager, receivers, the foreground watcher timer, the Bluetooth service and then
 * the workers. Every 300 ms the watcher asks getTopApplication which app is in front. It then
 * checks isPackageAuthorized and isPackageTrusted, and relaunches MainMenuActivity when kiosk mode
 * is on and the front app passes none of the checks. Memory and termination callbacks report
 * status messages together with the top activity name.
 */
package com.pelronix;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;
import androidx.preference.PreferenceManager;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dornevan.QuatenusBaseApplication;
import com.dornevan.audio.MessageSpeaker;
import com.dornevan.dal.ApplicationContextWrapper;
import com.dornevan.firebase.messaging.FirebaseConnectionWorker;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.traker.QTrackerUtils;
import com.dornevan.servicefactory.ContextInstantiator;
import com.dornevan.servicefactory.IInstantiator;
import com.dornevan.servicefactory.Instantiator;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ConcurrentUtils;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.FixUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusUserConnection;
import com.pelronix.alarm.AlarmEventDispatcher;
import com.pelronix.alarm.AlarmMediaPlayerController;
import com.pelronix.broadcast.receiver.BackupNowAlarmReceiver;
import com.pelronix.database.provider.MainDatabase;
import com.pelronix.errors.MyCheckPointStatusMessage;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.preferences.dal.PreferencePage;
import com.pelronix.service.BluetoothRSSIService;
import com.pelronix.sync.SyncUtils;
import com.pelronix.sync.worker.SendStatsWorker;
import com.pelronix.ui.MainMenuActivity;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class QuatenusMyCheckPoint extends QuatenusBaseApplication {

    /**
     * Set in the constructor rather than onCreate, so getInstance returns this object as soon as
     * the process creates the Application, even before onCreate runs.
     */
    private static QuatenusMyCheckPoint instance;
    private static MyCheckPointQuatenusObserver myCheckPointObserver;
    /**
     * Holds the current activity only weakly, so a destroyed activity can still be garbage
     * collected; it is replaced with an empty reference in onCreate.
     */
    private WeakReference<Activity> mActiveActivityRef;
    private final String acraService = "/Portal10/QDats/ACRA.aspx";

    public QuatenusMyCheckPoint() {
        super();
        instance = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    protected IInstantiator getApplicationMetaPropertiesService() {
        return new Instantiator<>(MyCheckPointQuatenusObserver.class);
    }

    @Override
    protected IInstantiator getContextApplicationMetaPropertiesService() {
        return new ContextInstantiator<>(MyCheckPointQuatenusObserver.class);
    }

    @Override
    protected void onUpdate(long lastVersionCode, long currentVersionCode) {
        // Each check compares the previously installed version code, so every step whose threshold
        // is above the old version runs once. For example, an upgrade from 2152 skips the first
        // two steps, then runs the database migration (2152 < 3000) and the login flag step (2152
        // < 3056).
        if (lastVersionCode < 2151) {
            FixUtils.fixPreferenceServerUrl(getApplicationContext());
        }
        if (lastVersionCode < 2152) {
            SyncUtils.TriggerRefresh("com.pelronix.userstate");
        }
        if (lastVersionCode < 3000) // Migrate the old database
        {
            new MainDatabase(this).migrateOldDb();
        }
        if (lastVersionCode < 3056) {
            // If there is a name set, lets say that the user has logged in before.
            if (!TextUtils.isEmpty(CPAppPreferences.get(this).getAppPreferences().getUserName())) {
                CPAppPreferences.get(this).getAppPreferences()
                        .setLoginSuccessfully(true)
                        .save();
            }
        }
    }

    private void initAsync() {
        SyncUtils.CreateSyncAccount(this, true);
    }

    @Override
    public void onCreate() {
        // Firebase is initialised before the base class onCreate, so anything run there can
        // already use it.
        FirebaseApp.initializeApp(getApplicationContext());

        super.onCreate();

        CPAppPreferences.get(this);

        // The observer is stored statically so other components can reach it through
        // getMyCheckPointObserver.
        setMyCheckPointObserver(new MyCheckPointQuatenusObserver(this));

        ServiceFactory.getInstance().addService(ImageManager.class, new ContextInstantiator<>(ImageManager.class));

        // Starts with an empty weak reference so getActiveActivity returns null instead of
        // throwing before any activity registers.
        mActiveActivityRef = new WeakReference<>(null);

        QTrackerUtils.checkAndSetTrackerValues(getApplicationContext());

        startMonitoringConnection();

        QuatenusUserConnection.startConnectionAsync(getApplicationContext());

        ApplicationContextWrapper.setAppContext(getApplicationContext());
        MyCheckPointQuatenusObserver.registerApplicationContext(getApplicationContext());

        // WorkManager gets its custom executor here, before initWorkers schedules work;
        // WorkManager.initialize accepts only one call per process.
        initWorkManager();
        updatePrefs();

        AlarmEventDispatcher.getInstance(getApplicationContext());
        // The singleton is first created with a context, which comes before the no-argument
        // accessor on the next line.
        MessageSpeaker.getInstance(getApplicationContext());
        MessageSpeaker.getInstance().setActive(true);

        registerReceivers();
        startTaskWatcher();
        startServices();

        // The device identifiers read here need READ_PHONE_STATE, so this step is deferred when
        // the permission is missing.
        initIfPermissions();

        AlarmMediaPlayerController.getInstance(this);
        // Sync account creation runs on its own thread to keep it off the main thread during
        // startup.
        new InitAsyncThread(this).start();

        initWorkers();
    }

    private void initWorkers() {
        SendStatsWorker.start(this);
        // The backup alarm follows the preference on every start: it is started when enabled and
        // cancelled otherwise, so a setting turned off earlier leaves no schedule behind.
        if (CPAppPreferences.get().isBackupBiometricDataDropboxEnabled()) {
            BackupNowAlarmReceiver.start(this);
        } else {
            BackupNowAlarmReceiver.cancel(this);
        }
    }

    private void initWorkManager() {
        // Work runs on an executor sized to half the available processors instead of the
        // WorkManager default.
        Configuration config = new Configuration.Builder().setExecutor(ConcurrentUtils.getHalfAvailableProcessorsExecutor()).build();
        WorkManager.initialize(this, config);
    }

    /**
     * A named thread that only calls initAsync; it holds the application directly because
     * initAsync is an instance method.
     */
    private class InitAsyncThread extends Thread {
        private QuatenusMyCheckPoint mApp;

        public InitAsyncThread(QuatenusMyCheckPoint app) {
            super("InitAsyncThread");
            mApp = app;
        }

        @Override
        public void run() {
            super.run();
            mApp.initAsync();
        }
    }

    /**
     * When the permission is already granted, the Firebase device connection starts and the
     * identifiers are attached to crash reports at once. Otherwise a runtime receiver waits for a
     * "permissionADD" broadcast that reports the grant, then does the same.
     */
    private void initIfPermissions() {
        int permCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (permCheck == PackageManager.PERMISSION_GRANTED) {
            FirebaseConnectionWorker.startOnlyDevice(getApplicationContext());
            FirebaseCrashlytics.getInstance().setCustomKey("IMEI", DeviceUtils.getDeviceIMEI(this));
            FirebaseCrashlytics.getInstance().setCustomKey("AndroidID", DeviceUtils.getAndroidID(this));
        } else {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The grant result is read from an int extra keyed by the permission name. The
                    // default of -1 differs from PERMISSION_GRANTED (0), so a missing extra is
                    // treated as not granted.
                    if (intent.getAction().equals("permissionADD")
                            && intent.getExtras() != null
                            && intent.getExtras().getInt(Manifest.permission.READ_PHONE_STATE, -1) == PackageManager.PERMISSION_GRANTED) {
                        // The receiver unregisters itself on the first grant, so the identifiers
                        // are set only once for each registration.
                        QuatenusMyCheckPoint.getInstance().unregisterReceiver(this);
                        FirebaseConnectionWorker.startOnlyDevice(getApplicationContext());
                        FirebaseCrashlytics.getInstance().setCustomKey("IMEI", DeviceUtils.getDeviceIMEI(QuatenusMyCheckPoint.get()));
                        FirebaseCrashlytics.getInstance().setCustomKey("AndroidID", DeviceUtils.getAndroidID(QuatenusMyCheckPoint.get()));
                    }
                }
            };
            registerReceiver(receiver, new IntentFilter("permissionADD"));
        }
    }

    /**
     * The Bluetooth service is always started as a foreground service. The preference value goes
     * into the START extra and its negation into the CANCEL extra, so exactly one of the two is
     * true.
     */
    private void startServices() {
        CPAppPreferences prefs = CPAppPreferences.get(this);
        boolean cancelDiscovery = prefs.isSecurityCheckBluetoothActive();
        Intent mServiceIntent = BluetoothRSSIService.getIntent(getApplicationContext());
        mServiceIntent.putExtra("BluetoothRSSIService.START_DISCOVERY", cancelDiscovery);
        mServiceIntent.putExtra("BluetoothRSSIService.CANCEL_DISCOVERY", !cancelDiscovery);
        ContextCompat.startForegroundService(this, mServiceIntent);
    }

    private void updatePrefs() {
        PreferencePage[] pages = PreferencePage.values();
        // Defaults are applied for every preference page on each launch. With readAgain set to
        // true, the XML defaults are read again even when they were applied before.
        for (int i = 0; i < pages.length; i++) {
            //set_defaults(true) wont do anything if it is already set unless you pass readAgain as true
            PreferenceManager.setDefaultValues(this, pages[i].getXmlId(), true);
        }
        CPAppPreferences.get(this).getFacialRecognitionThresholdPercentage();
        // A negative camera index is treated as invalid and reset; zero and above are kept.
        if (CPAppPreferences.get(this).getAlarmCameraIndex() < 0) {
            CPAppPreferences.get(this).resetAlarmCameraIndex();
        }
        // The PIN preference is set to an empty string on every application start.
        CPAppPreferences.get().getAppPreferences().setPin("");
    }

    private Timer taskManagerWatcher = null;
    private TimerTask taskManagerWatcherTask = null;

    /**
     * Polls on a Timer thread, not the main thread: the first run comes after 1000 ms, then one
     * run every 300 ms for the life of the process.
     */
    private void startTaskWatcher() {
        taskManagerWatcher = new Timer();
        taskManagerWatcherTask = new TimerTask() {
            @Override
            public void run() {
                // Airplane mode is switched off on every tick, whether or not kiosk mode is
                // active.
                CPAppPreferences.get().turnOffAirplaneMode();
                // In kiosk mode, bring the main menu back when another app is on top
                if (
                        CPAppPreferences.get().isInKioskMode() &&
                        !isThisApplicationOnTopOrAuthorized()
                        ) {
                    Intent newIntent = new Intent(QuatenusMyCheckPoint.this, MainMenuActivity.class);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // NEW_TASK is required to start an activity from the Application context;
                    // CLEAR_TOP removes activities stacked above an existing MainMenuActivity.
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(newIntent);
                }
            }
        };
        if (taskManagerWatcher != null && taskManagerWatcherTask != null) {
            taskManagerWatcher.schedule(taskManagerWatcherTask, 1000, 300);
        }
    }

    /**
     * Matches either the package or the class name against the trusted_packages resource array.
     * When both names are null or empty it returns true. When the array is empty it returns false
     * for any non-empty name.
     */
    private boolean isPackageTrusted(String packageName, String className) {
        boolean toShow = true;
        if ( (packageName != null && packageName.length() != 0) || ( className!=null && className.length() !=0 ) ) {
            String[] packages = getResources().getStringArray(R.array.trusted_packages);
            Set<String> packagesSet = new HashSet<>(Arrays.asList(packages));
            if (packagesSet.size() == 0) {
                return false;
            } else {
                if (packagesSet.contains(packageName) || packagesSet.contains(className)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return toShow;
    }

    /**
     * Picks the package with the newest lastTimeUsed from daily usage stats over the last
     * 1,000,000 ms (about 16.7 minutes). Older platforms fall back to the first running process or
     * the top task.
     */
    private String getCurrentForegroundActivityPackage() {
        int androidVer = android.os.Build.VERSION.SDK_INT;
        String topPackageName = "";
        if (androidVer >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usage = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            List<UsageStats> appList = usage.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1000, time);
            if (appList != null && appList.size() > 0) {
                // The TreeMap is keyed by timestamp, so lastKey is the most recent use; when two
                // entries share a timestamp, the later one in the list replaces the earlier.
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<>();
                for (UsageStats usageStats : appList) {
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (mySortedMap != null && !mySortedMap.isEmpty()) {
                    topPackageName = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                }
            }
        } else {
            ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                topPackageName = mActivityManager.getRunningAppProcesses().get(0).processName;
                // A process name such as "pkg:remote" is cut at the colon to "pkg", so a secondary
                // process maps to its package.
                if (topPackageName.contains(":")) {
                    topPackageName = topPackageName.substring(0, topPackageName.indexOf(":"));
                }
            } else {
                topPackageName = mActivityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
            }
        }
        return topPackageName;
    }

    private boolean isPackageAuthorized(String foregroundPackageName, String foregroundClassName) {
        boolean authorizedIntent = false;
        if (!authorizedIntent && !foregroundPackageName.toLowerCase(Locale.getDefault()).equals("android")) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            PackageManager packManager = getPackageManager();
            List<ResolveInfo> cameraApps = packManager.queryIntentActivities(cameraIntent, 0);
            for (ResolveInfo resolveInfo : cameraApps) {
                if (resolveInfo.activityInfo.packageName.toLowerCase(Locale.getDefault()).equals(foregroundPackageName.toLowerCase(Locale.getDefault()))) {
                    authorizedIntent = true;
                    break;
                }
            }

            // The gallery apps are queried only when no camera app matched, which saves the second
            // lookup.
            if (!authorizedIntent) {
                Intent galleryIntent = new Intent(Intent.ACTION_VIEW);
                galleryIntent.setType("image/*");
                packManager = getPackageManager();
                List<ResolveInfo> galleryApps = packManager.queryIntentActivities(galleryIntent, 0);
                for (ResolveInfo resolveInfo : galleryApps) {
                    if (resolveInfo.activityInfo.packageName.toLowerCase(Locale.getDefault()).equals(foregroundPackageName.toLowerCase(Locale.getDefault()))) {
                        authorizedIntent = true;
                        break;
                    }
                }
            }
        } else {
            return true;
        }
        return authorizedIntent;
    }

    /**
     * Checks the front app in the order own package, then authorized, then trusted, and stops at
     * the first that passes. If no foreground event is found, both names are empty: that fails the
     * first two checks, but isPackageTrusted returns true for empty names, so the watcher does not
     * relaunch the menu.
     */
    public boolean isThisApplicationOnTopOrAuthorized() {
        LApplication lApplication = getTopApplication();
        boolean top = false;
        boolean authorized;
        boolean trusted;
        top = top || lApplication.packageName.equals(getApplicationContext().getPackageName());
        if (!top) {
            authorized = isPackageAuthorized(lApplication.getPackageName(), lApplication.getClassName());
            top = top || authorized;
        }
        if (!top) {
            trusted = isPackageTrusted(lApplication.getPackageName(), lApplication.getClassName());
            top = top || trusted;
        }
        return top;
    }

    /**
     * On API 22 and up it replays the usage events of the last hour and keeps the last
     * MOVE_TO_FOREGROUND event, so the most recent app brought to the front wins. With no such
     * event, both names stay empty.
     */
    public LApplication getTopApplication() {
        String topPackageName = "";
        String topClassName = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            long currentTime = System.currentTimeMillis();
            final long endTime = currentTime;
            final long beginTime = currentTime - DateUtils.HOUR_IN_MILLIS;

            UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            UsageEvents usageEvents = mUsageStatsManager.queryEvents(beginTime, endTime);
            UsageEvents.Event outEvent = new UsageEvents.Event();
            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(outEvent);
                if (outEvent.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    topPackageName = outEvent.getPackageName();
                    topClassName = outEvent.getClassName();
                }
            }
        } else {
            ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                topPackageName = mActivityManager.getRunningAppProcesses().get(0).processName;
                // On this path the class name keeps the full process name, including any
                // ":suffix", while the package name is trimmed on the next lines.
                topClassName = topPackageName;
                if (topPackageName.contains(":")) {
                    topPackageName = topPackageName.substring(0, topPackageName.indexOf(":"));
                }
            } else {
                ComponentName componentInfo = mActivityManager.getRunningTasks(1).get(0).topActivity;
                topPackageName = componentInfo.getPackageName();
                topClassName = componentInfo.getClassName();
            }
        }

        return new LApplication(topClassName, topPackageName);
    }

    /**
     * A pair of class and package names for the foreground app; getTopApplication passes the class
     * name first.
     */
    public class LApplication {
        final String className;
        final String packageName;

        LApplication(String className, String packageName) {
            this.className = className;
            this.packageName = packageName;
        }

        String getClassName() {
            return className;
        }

        String getPackageName() {
            return packageName;
        }
    }

    /**
     * Reads the top task directly and checks only the own package and isPackageAuthorized, not the
     * trusted list.
     */
    public boolean isThisApplicationOnTop2() {
        boolean top = false;
        boolean authorized = false;
        try {
            ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName componentInfo = mActivityManager.getRunningTasks(1).get(0).topActivity;
            String foregroundPackageName = componentInfo.getPackageName();
            top = getPackageName().equals(foregroundPackageName);
            if (!top) {
                authorized = isPackageAuthorized(foregroundPackageName, "");
            }
            return top || authorized;
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            LogUtils.printException(e, false);
        }
        return top;
    }

    /**
     * Registered on the application context, so any broadcast with this action triggers a full
     * sync refresh while the process lives.
     */
    private void registerReceivers() {
        Context appContext = getApplicationContext();
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SyncUtils.TriggerRefreshAll();
            }
        }, new IntentFilter("com.dornevan.QUATENUS_MYCHECKPOINT_FORCE_SYNC"));
    }

    private synchronized void startMonitoringConnection() {
    }

    public static QuatenusMyCheckPoint getInstance() {
        return instance;
    }

    public static MyCheckPointQuatenusObserver getMyCheckPointObserver() {
        return myCheckPointObserver;
    }

    public static void setMyCheckPointObserver(MyCheckPointQuatenusObserver obs) {
        QuatenusMyCheckPoint.myCheckPointObserver = obs;
    }


    @Override
    public void onTerminate() {
        LogUtils.printAndSendExceptionToServer(getCustomData(), new MyCheckPointStatusMessage("onTerminate"), false);
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        LogUtils.printAndSendExceptionToServer(getCustomData(), new MyCheckPointStatusMessage("onLowMemory"), false);
        super.onLowMemory();
    }

    /**
     * Every listed level sets its own label and report flag. A level that matches none of the
     * constants keeps the defaults and is reported as "TRIM_MEMORY_UNDETERMINED".
     */
    @Override
    public void onTrimMemory(int level) {
        boolean isImportant = true;
        String message = "TRIM_MEMORY_UNDETERMINED";
        if (TRIM_MEMORY_BACKGROUND == level) {
            isImportant = true;
            message = "TRIM_MEMORY_BACKGROUND";
        }
        if (TRIM_MEMORY_COMPLETE == level) {
            isImportant = true;
            message = "TRIM_MEMORY_COMPLETE";
        }
        if (TRIM_MEMORY_MODERATE == level) {
            isImportant = false;
            message = "TRIM_MEMORY_MODERATE";
        }
        if (TRIM_MEMORY_RUNNING_CRITICAL == level) {
            isImportant = true;
            message = "TRIM_MEMORY_RUNNING_CRITICAL";
        }
        if (TRIM_MEMORY_RUNNING_LOW == level) {
            isImportant = true;
            message = "TRIM_MEMORY_RUNNING_LOW";
        }
        if (TRIM_MEMORY_RUNNING_MODERATE == level) {
            isImportant = false;
            message = "TRIM_MEMORY_RUNNING_MODERATE";
        }
        if (TRIM_MEMORY_UI_HIDDEN == level) {
            isImportant = false;
            message = "TRIM_MEMORY_UI_HIDDEN";
        }
        // Only levels flagged as important are sent: TRIM_MEMORY_UI_HIDDEN, for example, sets the
        // flag to false and produces no report.
        if (isImportant) {
            LogUtils.printAndSendExceptionToServer(getCustomData(), new MyCheckPointStatusMessage(String.format("onTrimMemory: %s", message)), false);
        }
        super.onTrimMemory(level);
    }

    /**
     * Returns a map with only the "Top Activity" key, in the short package/class form, or an empty
     * map when no task is available.
     */
    private Map<String, String> getCustomData() {
        final Map<String, String> params = new HashMap<>();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String activityName = null;
        if (am != null) {
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks.size() > 0) {
                ComponentName topActivity = tasks.get(0).topActivity;
                activityName = topActivity.flattenToShortString();
            }
        }
        if (activityName != null) {
            params.put("Top Activity", activityName);
        }
        return params;
    }

    public Activity getActiveActivity() {
        return mActiveActivityRef.get();
    }

    /**
     * The old reference is cleared before the new one replaces it.
     */
    public void setActiveActivity(Activity activity) {
        if (mActiveActivityRef != null) {
            mActiveActivityRef.clear();
        }
        mActiveActivityRef = new WeakReference<>(activity);
    }

    /**
     * Clears only when the given activity is still the one stored. An activity that finishes after
     * another has become active therefore leaves the newer reference in place.
     */
    public void clearActiveActivity(Activity act) {
        if (mActiveActivityRef != null && mActiveActivityRef.get() != null) {
            if (mActiveActivityRef.get() == act) {
                mActiveActivityRef.clear();
            }
        }
    }
}
