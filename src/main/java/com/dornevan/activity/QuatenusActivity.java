/*
 * Base activity for screens that load data and then show it. onCreate sets the layout, toolbar and
 * title bar, then checks connectivity and preferences. If checkPermissions returns false, it shows
 * a wait dialog and calls the subclass initActivity. Work run on loadThread can post
 * finalLoadResults through finalLoadHandler; finishLoad then closes the dialog, refreshes the key
 * icon and calls updateResultsInUi. Pressing Back in the wait dialog interrupts loadThread.
 * Several callbacks refresh the key icon from ApplicationPreferences.hasSecureConnection. Security
 * issues arrive through informSecurityIssue and are shown once each. The activity title is pushed
 * onto TitleStack in onCreate and popped in onDestroy.
 */
package com.dornevan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.IContextApplicationMetaProperties;
import com.dornevan.R;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.utils.TitleStack;
import com.dornevan.web.QuatenusWSUtils;

import java.lang.reflect.Field;

public abstract class QuatenusActivity extends QuatenusRootActivity implements QuatenusWSUtils.onWebServiceResult {

    private static final boolean DBG = false;
    protected static final String LOG_TAG = "QuatenusActivity";

    /**
     * Last security issue already shown. It starts empty, so the first non-empty issue is always
     * shown.
     */
    protected String lastSecurityIssue = "";

    /**
     * Created lazily by initProgressDialog on the first begin or alter call, then reused for the
     * life of the activity.
     */
    protected ProgressDialog dialog = null;
    protected ApplicationPreferences pref = null;
    protected Bundle extras;
    /**
     * Set by informSecurityIssue and cleared by clearListener. A non-empty value makes
     * hasIssueToInform true.
     */
    protected String securityIssue;
    protected TextView titleView;
    protected ImageView homeIcon;
    protected ImageView keyIcon;

    /**
     * Not assigned in this class, yet finishLoad calls isInterrupted on it, so it must be set
     * before finalLoadResults runs.
     */
    protected Thread loadThread = null;

    // Create runnable for posting on end of load results
    protected final Handler finalLoadHandler = new Handler();

    protected Toolbar toolbar;
    protected ProgressBar titleProgressBar;

    protected IApplicationMetaProperties applicationMetaProperties;

    public abstract void updateResultsInUi();

    public abstract void initActivity(Bundle icicle);

    public abstract int getLayoutId();

    // app name to show at left upper corner
    public abstract String getWindowTitle();

    // the title of the activity to be displayed on the tile bar
    protected abstract String getActivityTitle();

    // The entity description to be shown on the wait dialog
    public abstract String getEntityDescription();

    /**
     * Created by disableScreenSaver. startWakeLock and stopWakeLock do nothing until it exists.
     */
    private PowerManager.WakeLock wl = null;

    /**
     * Read through isShowDialog. beginProgressDialog shows the dialog only while this is true.
     */
    private boolean showDialog = true;


    /**
     * Shows the pending issue through the meta properties' global message, or through an OK box
     * when that service is null. An issue equal to the last one shown is skipped, so the same text
     * appears only once until a different issue arrives.
     */
    protected void showSecurityIssueIfNecessary() {
        if (hasIssueToInform()) {
            if (lastSecurityIssue != null && lastSecurityIssue.equals(securityIssue)) {
                return;
            }
            // Recorded before showing, so a second call with the same issue returns early.
            lastSecurityIssue = securityIssue;

            IApplicationMetaProperties metaProperties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, getApplicationContext());
            if (metaProperties != null) {
                metaProperties.showGlobalMessage(securityIssue);
            } else {
                MessageBox.msgBoxOk(this, "", securityIssue, null);
            }
        }

    }

    @Override
    public void onInformationReport(final String info) {
    }

    /**
     * Uses reflection to look up the platform's internal title_container id and clear its padding.
     * Any failure, such as a missing class or field, is ignored.
     */
    protected void fixTitlePadding() {


        try {
            Class<?> cl = Class.forName("com.android.internal.R$id");
            Field id = cl.getField("title_container");
            int cId = (Integer) id.get(null);
            ViewGroup vg = (ViewGroup) this.getWindow().findViewById(cId);
            if (vg != null) {
                vg.setPadding(0, 0, 0, 0);
            }
        } catch (Exception e) {

        }
    }

    protected void makeActionOverflowMenuShown() {
        //Devices with a permanent menu key should never show the overflow button.
        try {
            // sHasPermanentMenuKey is a static field, so forcing it to false makes the overflow
            // button appear across the whole process. Failures are only logged.
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            LogUtils.d("QuatenusActivity", e.toString());
        }
    }

    /**
     * Runs before the toolbar lookup and title bar setup. An override must still set the content
     * view, or those findViewById calls find nothing.
     */
    protected void initActivityBeforePermissions(Bundle icicle) {
        setContentView(getLayoutId());
    }

    @Override
    public void onCreate(Bundle icicle) {
        log("onCreate start");
        super.onCreate(icicle);

        initActivityBeforePermissions(icicle);

        // The toolbar is found by resource name in the app's package, so layouts without a
        // "toolbar" id still work.
        toolbar = (Toolbar) findViewById(getResources().getIdentifier("toolbar", "id", getPackageName()));
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        extras = getIntent().getExtras();

        pref = ApplicationPreferences.getInstance(this);

        // Popped in onDestroy with a fresh getActivityTitle call, so that method must return the
        // same value both times.
        TitleStack.push(getActivityTitle());

        applicationMetaProperties = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, getApplicationContext());

        buildTitleBar();


        log("Quatenus Activity: before needInternetAccess");
        //    Check for Internet connection
        if (needInternetAccess() && !NetworkUtils.isOnline(this)) {
            // The default callback shows a toast, finishes and returns true, which ends onCreate.
            // An override returning false continues into the preference check offline.
            if (onNotOnlineCallback()) {
                return;
            }
        }

        log("Quatenus Activity: before validatePreferences");
        // When validation applies and the preferences fail, the activity finishes without any
        // initialization.
        if (validatePreferences() && !pref.isValid(this, false, false, true)) {
            //    Preferences are not ok
            finish();
        } else if (!checkPermissions(icicle)) {
            performActivityInitialization(icicle);
        }

        log("onCreate finish");
    }

    protected boolean onNotOnlineCallback() {
        Toast.makeText(this, R.string.exception_no_internet_connection, Toast.LENGTH_LONG).show();
        finish();
        return true;
    }

    /**
     * onCreate runs on the UI thread, where runOnUiThread executes at once. So the wait dialog is
     * already shown when initActivity starts.
     */
    public void performActivityInitialization(Bundle icicle) {
        log("Quatenus Activity: before getQuatenusHttpClient");
        log("Quatenus Activity: before initActivity");

        // Show progress dialog before the initActivity is called
        if (showWaitDialog()) {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {

                        beginProgressDialog(getEntityDescription());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }


        initActivity(icicle);
    }

    /**
     * Overriding this to return false skips the dialog both here and in finishLoad.
     */
    protected boolean showWaitDialog() {
        return true;
    }

    // Methods to build the top quatenus bar over every screen.
    // As information it populates the keyIcon, homeIcon, titleProgressBar
    // OnClick listener must be process here
    protected void buildTitleBar() {
        log("buildTitleBar start");
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.windowtitle);
        titleProgressBar = (ProgressBar) findViewById(R.id.titleProgressBar);

        homeIcon = (ImageView) findViewById(R.id.quatenushomelicon);
        if (homeIcon != null) {
            homeIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Returns to the home class with FLAG_ACTIVITY_CLEAR_TOP and empties
                    // TitleStack, so the screens above home and their titles are dropped together.
                    Intent myIntent = new Intent(QuatenusActivity.this, applicationMetaProperties.getHomeClass());
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    TitleStack.clear();
                    startActivity(myIntent);
                }
            });
        }

        keyIcon = (ImageView) findViewById(R.id.quatenuskeyicon);
        if (keyIcon != null) {
            // The icon is visible only while the preferences report a secure connection.
            // secureConnectStarted and onResume repeat the same check, and secureConnectFinished
            // applies it too.
            if (ApplicationPreferences.getInstance(this).hasSecureConnection()) {
                keyIcon.setVisibility(View.VISIBLE);
            } else {
                keyIcon.setVisibility(View.GONE);
            }
        }

        if (keyIcon != null) {
            keyIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The service is resolved on each click, using the activity as its context.
                    IContextApplicationMetaProperties contextApplicationMetaProperties = ServiceFactory.getInstance().getService(IContextApplicationMetaProperties.class, QuatenusActivity.this);
                    contextApplicationMetaProperties.onSecureKeyClick(QuatenusActivity.this);
                }
            });
        }
        log("buildTitleBar finish");

    }

    // Called when loading ends; closes the wait dialog and updates the UI
    protected void finishLoad() {
        log("finishLoad start");

        // An interrupted loadThread, as set by Back in the wait dialog, finishes the activity
        // without updating the UI.
        if (loadThread.isInterrupted()) {
            finish();
            log("finishLoad finish");
            return;
        }

        if (showWaitDialog()) {
            finishProgressDialog();
        }

        // Refreshes the key icon before the subclass fills in its results.
        secureConnectStarted();
        updateResultsInUi();

        log("finishLoad finish");

    }

    public void finishProgressDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // A dismiss failure is only logged at debug level.
            Logger.Log("Quatenus", "QuatenusActivity::finishLoad", e.toString(), null, Logger.LogType.DEBUG);
        }

    }

    /**
     * Rewrites the message of the current dialog without showing it, creating the dialog if none
     * exists. The message is msg_load, a space, the message, ", ", msg_wait and "..."; the first
     * part is left out when showLoading is false.
     */
    public void alterProgressDialog(String message, boolean showLoading) {
        log("alterProgressDialog start");
        if (dialog == null) {
            initProgressDialog();
        }

        StringBuilder msg = new StringBuilder();
        if (showLoading) {
            msg.append(getString(R.string.msg_load)).append(" ");
        }

        msg.append(message).
                append(", ").
                append(getString(R.string.msg_wait)).
                append("...");

        dialog.setMessage(msg.toString());
        log("alterProgressDialog finish");

    }

    public void beginProgressDialog(String message) {
        log("beginProgressDialog start");

        beginProgressDialog(message, true, false);

        log("beginProgressDialog finish");
    }

    /**
     * Builds the shared indeterminate dialog. Back interrupts loadThread if it is alive, dismisses
     * the dialog, and finishes the activity when finishActivityOnThreadStop returns true.
     */
    private void initProgressDialog() {
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(isProgressDialogCanceledOnTouchOutside());
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (loadThread != null && loadThread.isAlive()) {
                        loadThread.interrupt();
                    }
                    dialog.dismiss();
                    if (finishActivityOnThreadStop()) {
                        finish();
                    }
                }

                // Returning false lets the dialog handle the key as well
                return handled;
            }
        });
    }

    // Begin the progress dialog with the message
    public void beginProgressDialog(String message, boolean showLoading, boolean showMessageOnly) {
        // With "X", showLoading true and showMessageOnly false, the message is msg_load + " X, " +
        // msg_wait + "...". When showMessageOnly is true, it is just "X", and showLoading is
        // ignored.
        if (dialog == null) {
            initProgressDialog();
        }


        StringBuilder msg = new StringBuilder();
        if (showLoading && !showMessageOnly) {
            msg.append(getString(R.string.msg_load)).append(" ");
        }

        msg.append(message);

        if (!showMessageOnly) {
            msg.append(", ").
                    append(getString(R.string.msg_wait)).
                    append("...");
        }
        dialog.setMessage(msg.toString());
        // isActivityDestroyed comes from the root class. Showing a dialog for a destroyed activity
        // would throw, so it is skipped then.
        if (!isActivityDestroyed() && isShowDialog()) {
            dialog.show();
        }
    }

    public void beginProgressDialogWithoutLoadingText(String message) {
        log("beginProgressDialog start");
        beginProgressDialog(message, false, false);
        log("beginProgressDialog finish");
    }

    public void beginProgressDialogMessageOnly(String message) {
        log("beginProgressDialogMessageOnly start");
        beginProgressDialog(message, false, true);
        log("beginProgressDialogMessageOnly finish");
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public boolean validatePreferences() {
        return true;
    }

    protected boolean isProgressDialogCanceledOnTouchOutside() {
        return true;
    }

    /**
     * Empty by default; a subclass can override it to receive the start and finish traces.
     */
    protected void log(String msg) {
    }

    /**
     * Creates a full wake lock but does not acquire it. startWakeLock acquires it, and
     * stopWakeLock should only follow a matching startWakeLock.
     */
    protected void disableScreenSaver() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            wl = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "_QUATENUS_WAKE_LOCK_TAG");
        }
    }

    protected void stopWakeLock() {
        if (wl != null) wl.release();
    }

    protected void startWakeLock() {
        if (wl != null) wl.acquire();
    }

    @Override
    public void onError(final String error) {
        log("onError start");

        // Web service callbacks may come from other threads, so the toast is posted to the UI
        // thread. A null or empty error shows nothing.
        runOnUiThread(new Runnable() {
            public void run() {
                if (error != null && error.length() > 0) {
                    Toast.makeText(QuatenusActivity.this, error, Toast.LENGTH_LONG).show();
                }
                log("onError finish");
            }
        });
    }

    @Override
    public void onFinish(final boolean status, final String statusMessage) {
        log("onFinish start");
        // The status flag is not used. Only a non-empty status message is shown as a toast.
        runOnUiThread(new Runnable() {
            public void run() {
                if (statusMessage != null && statusMessage.length() > 0) {
                    Toast.makeText(QuatenusActivity.this, statusMessage, Toast.LENGTH_LONG).show();
                }
                log("onError finish");
            }
        });

    }

    /**
     * The default true makes onCreate require a network connection.
     */
    public boolean needInternetAccess() {
        return true;
    }

    /**
     * The default true finishes the activity when Back stops the load.
     */
    protected boolean finishActivityOnThreadStop() {
        return true;
    }

    @Override
    public boolean hasIssueToInform() {
        return (securityIssue != null && securityIssue.length() > 0);
    }

    @Override
    public String getIssueToInform() {
        return securityIssue;
    }

    /**
     * Drops the pending issue but keeps lastSecurityIssue, so the same text later is still not
     * shown again.
     */
    @Override
    public void clearListener() {
        securityIssue = null;
    }


    @Override
    public void informSecurityIssue(final String issue) {
        this.securityIssue = issue;
    }

    @Override
    public void secureConnectStarted() {
        log("secureConnectStarted start");

        runOnUiThread(new Runnable() {
            public void run() {
                if (keyIcon != null) {
                    if (ApplicationPreferences.getInstance(QuatenusActivity.this).hasSecureConnection()) {
                        keyIcon.setVisibility(View.VISIBLE);
                    } else {
                        keyIcon.setVisibility(View.GONE);
                    }
                }
                log("secureConnectStarted finish");
            }
        });
    }

    @Override
    public void secureConnectFinished() {
        log("secureConnectFinished start");

        // If the secure connection has ended, the icon is hidden and the user is told with a
        // toast.
        runOnUiThread(new Runnable() {
            public void run() {
                if (ApplicationPreferences.getInstance(QuatenusActivity.this).hasSecureConnection()) {

                    if (keyIcon != null) {
                        keyIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (keyIcon != null) {
                        keyIcon.setVisibility(View.GONE);
                    }

                    Toast.makeText(QuatenusActivity.this, getResources().getString(R.string.msg_sercure_connection_finished), Toast.LENGTH_LONG).show();
                }
                log("secureConnectFinished finish");
            }
        });
    }

    @Override
    protected void onResume() {
        log("onResume start");
        // Re-checks the key icon on every resume, since the connection state may change while the
        // activity is paused.
        runOnUiThread(new Runnable() {
            public void run() {
                if (keyIcon != null) {
                    if (ApplicationPreferences.getInstance(QuatenusActivity.this).hasSecureConnection()) {

                        keyIcon.setVisibility(View.VISIBLE);
                    } else {
                        keyIcon.setVisibility(View.GONE);
                    }
                }
                log("onResume finish");
            }
        });

        super.onResume();
    }

    public void startProgressInTitle() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (titleProgressBar != null) {
                    titleProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    public void stopProgressInTitle() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (titleProgressBar != null) {
                    titleProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Meant to be posted through finalLoadHandler. The runOnUiThread wrapper keeps finishLoad on
     * the UI thread even if it runs from another thread.
     */
    protected final Runnable finalLoadResults = new Runnable() {
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    log("finalLoadResults start");
                    finishLoad();
                    log("finalLoadResults finish");
                }
            });

        }
    };

    /**
     * Button labels come from the generic yes and no strings. A null listener just closes the
     * dialog on click.
     */
    protected void showConfirmationDialog(int title, String msg, DialogInterface.OnClickListener onPositiveButton, DialogInterface.OnClickListener onNegativeButton) {

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        String positive = this.getResources().getString(R.string.generic_yes);
        String negative = this.getResources().getString(R.string.generic_no);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, positive, onPositiveButton);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, negative, onNegativeButton);

        alertDialog.show();
    }

    protected void showAlert(int title, String msg, DialogInterface.OnClickListener onOkButton) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        String okText = this.getResources().getString(R.string.generic_ok);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, okText, onOkButton);
        alertDialog.show();
    }

    protected void showAlert(int title, String msg) {
        // The empty listener means OK only closes the alert.
        showAlert(title, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // to be implemented if necessary
            }
        });
    }


    @Override
    protected void onDestroy() {
        log("Quatenus Activity: onDestroy");
        super.onDestroy();
        // Pops the title pushed in onCreate.
        TitleStack.pop(getActivityTitle());
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key toggles the toolbar's overflow menu. The key is consumed only when a
        // toolbar exists.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (toolbar != null) {
                if (toolbar.isOverflowMenuShowing()) {
                    toolbar.dismissPopupMenus();
                } else {
                    toolbar.showOverflowMenu();
                }
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Keeps the given activity's screen on and dismisses the keyguard while its window is shown.
     */
    public static void SreenAlwaysOn(Activity act) {
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

    }

    /**
     * Unlike performActivityInitialization, this path shows no wait dialog before initActivity.
     */
    @Override
    protected void permissionsGranted(Bundle icicle) {
        // Here we must call the child Activity to initialize actual screen fields
        initActivity(icicle);
    }

}
