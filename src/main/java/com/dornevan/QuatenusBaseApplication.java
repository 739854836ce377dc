/*
 * Serves as the abstract application base that sets up shared process-wide state before and during
 * onCreate. The constructor publishes the instance for get(), registers two subclass-supplied
 * service instantiators with ServiceFactory, and creates synchronized sets of live activities.
 * onCreate then does the following: a one-time file cleanup, background gallery and URL fixes, a
 * version check that calls onUpdate on upgrade, registration of itself as the lifecycle callback,
 * and network observers that reset the HTTP client in NetworkUtils. The lifecycle callbacks keep
 * the created and resumed activity sets and the last-interaction timestamp current; the getters
 * read that shared state.
 */
package com.dornevan;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaredrummler.cyanea.CyaneaApp;
import com.jaredrummler.cyanea.inflator.CyaneaViewProcessor;
import com.dornevan.dal.ApplicationContextWrapper;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.IInstantiator;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.FileUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Subclasses supply the two service instantiators and the upgrade hook; the class itself is the
 * activity lifecycle callback it registers.
 */
abstract public class QuatenusBaseApplication extends CyaneaApp implements Application.ActivityLifecycleCallbacks, CyaneaViewProcessor.Provider {

    /**
     * Set in the constructor, so get() returns null until the framework has instantiated the
     * application object.
     */
    static private QuatenusBaseApplication mInstance;

    public QuatenusBaseApplication() {
        super();

        mInstance = this;

        // These abstract methods run inside the superclass constructor. Overrides therefore
        // execute before the subclass's own field initializers and constructor body, and must not
        // depend on them.
        ServiceFactory.getInstance().addService(IContextApplicationMetaProperties.class, getContextApplicationMetaPropertiesService());
        ServiceFactory.getInstance().addService(IApplicationMetaProperties.class, getApplicationMetaPropertiesService());

        // Collections.synchronizedSet makes single add and remove calls atomic, but iterating
        // still requires holding the set's lock; LinkedHashSet keeps insertion order.
        createdActivities = Collections.synchronizedSet(new LinkedHashSet<Activity>());
        resumedActivities = Collections.synchronizedSet(new LinkedHashSet<Activity>());

        // Starting the clock at construction gives getLastUserInteractionMillis a sensible value
        // before any activity resumes.
        lastUserInteractionMillis = System.currentTimeMillis();
        ignoreUserInteraction = false;
    }

    public static QuatenusBaseApplication get() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        // Delete the ZoomTables.data file once, remembered through the "fixed" flag
        SharedPreferences googleBug154855417 = getSharedPreferences("google_bug_154855417",
                Context.MODE_PRIVATE);
        // Runs before super.onCreate and only while the "fixed" flag is missing. A failed delete,
        // such as when the file does not exist, is ignored, and the flag is still written, so this
        // never runs again.
        if (!googleBug154855417.contains("fixed")) {
            File corruptedZoomTables = new File(getFilesDir(), "ZoomTables.data");
            corruptedZoomTables.delete();
            googleBug154855417.edit().putBoolean("fixed", true).apply();
        }

        super.onCreate();

        // Starts a background thread and returns immediately; onCreate does not wait for it.
        removeQMXFolderFromGallery();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        ApplicationContextWrapper.setAppContext(getApplicationContext());
        ApplicationPreferences appPrefs = ApplicationPreferences.getInstance(this);
        long versionCodeSaved = appPrefs.getAppVersionCode();
        long versionCode = DeviceUtils.getAppVersionInt(this);
        Log.i("ApplicationVersion", "old: " + versionCodeSaved + ", new: " + versionCode);

        // onUpdate fires only when the installed version code exceeds the stored one and saving
        // the new code succeeds. For example, stored 41 and installed 42 call onUpdate(41, 42). A
        // downgrade, or an equal version, leaves the stored value untouched.
        if (versionCode > versionCodeSaved) {
            if (appPrefs.setAppVersionCode(versionCode).save()) {
                onUpdate(versionCodeSaved, versionCode);
            }
        }

        // Also runs on its own thread, so the URL may change after onCreate has returned.
        checkHttpsServers(appPrefs);

        registerActivityLifecycleCallbacks(this);

        // From API 23 on, registering a network callback needs ACCESS_NETWORK_STATE. Without that
        // permission, registration waits for a "permissionADD" broadcast whose extras report the
        // permission as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
                registerNetworkObservers();
            } else {
                registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // The extra is keyed by the permission name and defaults to -1, so a
                        // missing key never equals PERMISSION_GRANTED (0).
                        if (intent.getAction() != null && intent.getAction().equals("permissionADD") && intent.getExtras() != null
                                && intent.getExtras().getInt(Manifest.permission.ACCESS_NETWORK_STATE, -1) == PackageManager.PERMISSION_GRANTED) {
                            registerNetworkObservers();
                        }
                    }
                }, new IntentFilter("permissionADD"));
            }
        } else {
            registerNetworkObservers();
        }
    }

    /**
     * Both branches react to connectivity changes by resetting the HTTP client in NetworkUtils.
     * The callback path resets whenever a network becomes available or is lost. The broadcast path
     * resets only when a connection is active after the change.
     */
    private void registerNetworkObservers() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // This callback is never unregistered in this class, so it stays registered for the
            // life of the process.
            connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    NetworkUtils.resetHttpClient();
                }

                @Override
                public void onLost(Network network) {
                    NetworkUtils.resetHttpClient();
                }
            });
        } else {
            registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Ignores null intents and any other action that might be delivered to this
                    // receiver.
                    if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                        if (cm != null) {
                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                            if (isConnected) {
                                NetworkUtils.resetHttpClient();
                            }
                        }
                    }
                }
            }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Called on the main thread during onCreate, at most once per process start and only after the
     * new code has been saved; oldVersionCode is the value stored before.
     */
    protected abstract void onUpdate(long oldVersionCode, long newVersionCode);

    /**
     * Called from the constructor, before onCreate has set ApplicationContextWrapper's context.
     */
    protected abstract IInstantiator getApplicationMetaPropertiesService();

    protected abstract IInstantiator getContextApplicationMetaPropertiesService();

    /**
     * Hides the external "qmx" folder from the gallery. When the folder exists without a .nomedia
     * file, it creates that file and moves the folder to "qmx_temp". It then deletes MediaStore
     * image rows whose path contains the original folder path and moves the folder back.
     */
    private void removeQMXFolderFromGallery() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                File qmxFolder = new File(Environment.getExternalStorageDirectory(), "qmx");
                if (qmxFolder.exists()) {
                    File noMediaFile = new File(qmxFolder, ".nomedia");
                    if (!noMediaFile.exists()) {
                        try {
                            // createNewFile returns false if the file appeared in the meantime,
                            // and in that case nothing else is done.
                            if (noMediaFile.createNewFile()) {
                                File tempFolder = new File(Environment.getExternalStorageDirectory(), "qmx_temp");
                                if (qmxFolder.renameTo(tempFolder)) {
                                    getContentResolver()
                                            .delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                    MediaStore.Images.ImageColumns.DATA + " like ?",
                                                    new String[]{"%" + qmxFolder.getAbsolutePath() + "%"});

                                    // If moving back fails while a "qmx" folder exists again, that
                                    // folder is pushed aside to "qmx_temptemp". The original is
                                    // moved back, and the pushed-aside folder is deleted.
                                    if (!tempFolder.renameTo(qmxFolder)) {
                                        if (qmxFolder.exists()) {
                                            File tempTempFolder = new File(Environment.getExternalStorageDirectory(), "qmx_temptemp");
                                            qmxFolder.renameTo(tempTempFolder);
                                            tempFolder.renameTo(qmxFolder);
                                            FileUtils.deleteDir(tempTempFolder);
                                        }
                                    }
                                }
                            }
                        } catch (IOException e) {
                            // Only the IOException from createNewFile lands here; renameTo reports
                            // failure through its return value instead of throwing.
                            LogUtils.d(QuatenusBaseApplication.class.getSimpleName(), e.toString());
                        }
                    }
                }
            }
        };

        thread.start();
    }

    private void checkHttpsServers(final ApplicationPreferences prefs) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (prefs.getUrl().contains("http://")) {
                    String httpsUrl = prefs.getUrl().replace("http://", "https://");

                    if (NetworkUtils.pingWithTimeout(httpsUrl, 5000) > 0) {
                        prefs.setUrl(httpsUrl);
                        prefs.save();
                    }
                }
            }
        }).start();
    }

    /**
     * Marks every task of this app as excluded from the recents screen. It does nothing when the
     * manager or the task list is null or empty.
     */
    public void excludeFromRecents() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        if (manager != null) {
            List<ActivityManager.AppTask> appTaskList = manager.getAppTasks();
            if (appTaskList != null && !appTaskList.isEmpty()) {
                for (ActivityManager.AppTask appTask : appTaskList) {
                    appTask.setExcludeFromRecents(true);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Created activities stay in the set until onActivityDestroyed, whether or not they are
        // visible.
        createdActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * Resuming counts as user interaction, so bringing any activity to the front resets the idle
     * clock.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivities.add(activity);
        onUserInteraction();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pausing removes the activity only from the resumed set, so an activity can be created
        // but not resumed.
        resumedActivities.remove(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        createdActivities.remove(activity);
    }

    private Set<Activity> createdActivities;

    public Set<Activity> getCreatedActivities() {
        return createdActivities;
    }

    private Set<Activity> resumedActivities;

    public Set<Activity> getResumedActivities() {
        return resumedActivities;
    }

    /**
     * Returns a fresh union of both sets. Each source is copied while holding its own lock,
     * because iterating a synchronized set requires that lock. The result is a plain HashSet, so
     * no order is kept.
     */
    public Set<Activity> getCreatedAndResumedActivities() {
        Set<Activity> activities = Collections.synchronizedSet(new HashSet<Activity>());

        synchronized (resumedActivities) {
            activities.addAll(new LinkedHashSet<Activity>(resumedActivities));
        }
        synchronized (createdActivities) {
            activities.addAll(new LinkedHashSet<Activity>(createdActivities));
        }

        return activities;
    }

    private long lastUserInteractionMillis;
    /**
     * When true, getLastUserInteractionMillis reports the current time instead of the stored
     * timestamp.
     */
    private boolean ignoreUserInteraction;

    public void onUserInteraction() {
        lastUserInteractionMillis = System.currentTimeMillis();
    }

    /**
     * While ignoring is on, a caller that subtracts the result from the current time gets roughly
     * zero idle time.
     */
    public long getLastUserInteractionMillis() {
        return (ignoreUserInteraction ? System.currentTimeMillis() : lastUserInteractionMillis);
    }

    public void setIgnoreLastUserInteraction(boolean ignoreLastUserInteraction) {
        this.ignoreUserInteraction = ignoreLastUserInteraction;
    }

    /**
     * Returns a new empty list here. An override's list is what getViewProcessors turns into the
     * array handed to the theming library.
     */
    public List<CyaneaViewProcessor<? extends View>> getViewProcessorsList() {
        List<CyaneaViewProcessor<? extends View>> viewProcessorList = new ArrayList<CyaneaViewProcessor<? extends android.view.View>>();

        return viewProcessorList;
    }

    @Override
    public CyaneaViewProcessor<? extends View>[] getViewProcessors() {
        // Passing a zero-length array lets toArray allocate an array of exactly the list's size.
        return getViewProcessorsList().toArray(new CyaneaViewProcessor[0]);
    }

    /**
     * Attaches device identifiers to crash reports as Crashlytics custom keys. The user id, login
     * and server URL are added only when ApplicationPreferences.getInstance() is non-null. It
     * reads the context from ApplicationContextWrapper, so call it after onCreate has set that
     * context.
     */
    public static void crashlyticsApplicationInfo() {
        FirebaseCrashlytics.getInstance().setCustomKey("DEVICE_IMEI", DeviceUtils.getDeviceIMEI(ApplicationContextWrapper.getAppContext()));
        FirebaseCrashlytics.getInstance().setCustomKey("DEVICE_ID", DeviceUtils.getAndroidID(ApplicationContextWrapper.getAppContext()));
        if (ApplicationPreferences.getInstance() != null) {
            FirebaseCrashlytics.getInstance().setCustomKey("QUATENUS_USER_ID", String.valueOf(ApplicationPreferences.getInstance().getUserId()));
            FirebaseCrashlytics.getInstance().setCustomKey("QUATENUS_USER_LOGIN", ApplicationPreferences.getInstance().getUserName());
            FirebaseCrashlytics.getInstance().setCustomKey("QUATENUS_SERVER", ApplicationPreferences.getInstance().getUrl());
        }
    }
}
