/*
 * Hosts a set of fragment tabs supplied by subclasses in a TabHost, and swaps fragments on each
 * tab change by detaching the old one and attaching or creating the new one. onCreate builds the
 * toolbar and header, may finish early when offline or when preferences fail validation, then
 * builds the tabs and either runs permission checks or goes straight to
 * performActivityInitialization. The permission manager reports back through its success or
 * failure callbacks. Initialization calls the subclass's initActivity and can show a shared
 * progress dialog whose Back key interrupts the registered thread. finishLoad, run on the UI
 * thread by finalLoadResults, dismisses that dialog, refreshes the secure-connection key icon and
 * calls updateResultsInUi.
 */
package com.dornevan.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jaredrummler.cyanea.app.CyaneaAppCompatActivity;
import com.dornevan.IApplicationMetaProperties;
import com.dornevan.R;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.dal.QuatenusDevice;
import com.dornevan.dal.QuatenusPermission;
import com.dornevan.managers.QuatenusPermissionManager;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.utils.MessageBox;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.utils.TitleStack;
import com.dornevan.web.QuatenusWSUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public abstract class QuatenusFlatTabActivity extends
        CyaneaAppCompatActivity implements TabHost.OnTabChangeListener,
        QuatenusWSUtils.onWebServiceResult, QuatenusPermissionManager.QuatenusPermissionManagerInterface {

    /**
     * One record per tab: clss and args are what onTabChanged uses to instantiate the fragment on
     * first selection, and fragment stays null until then unless addTab finds one restored by the
     * fragment manager.
     */
    protected class TabInfo {
        public String  tag;
        private Class  clss;
        private Bundle args;
        public Fragment fragment;

        public TabInfo(String _tag, Class _class, Bundle _args) {
            tag = _tag;
            clss = _class;
            args = _args;
        }

    }

    /**
     * TabHost needs a view for every tab, but the real content is the fragment placed in
     * R.id.realtabcontent, so each tab gets an empty zero-size placeholder.
     */
    protected class TabFactory implements TabHost.TabContentFactory {

        private final Context mContext;

        public TabFactory(Context context) {
            mContext = context;
        }

        /**
         * (non-Javadoc)
         *
         * @see android.widget.TabHost.TabContentFactory#createTabContent(java .lang.String)
         */
        @Override
        public View createTabContent(String tag) {
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }

    }
    /**
     * Passed to the permission manager so it can match the result delivered to
     * onRequestPermissionsResult.
     */
    private final static int PERMISSION_REQUEST_CODE_RESULT = 1;
    /**
     * Registered in buildTitleBar and unregistered and nulled in onDestroy, so it is never
     * unregistered twice.
     */
    BroadcastReceiver headerReceiver = null;
    protected ImageView homeIcon = null;

    /**
     * Keyed by tab tag, filled by initialiseTabHost and read by onTabChanged; a tag missing from
     * the map gives null and leaves no fragment attached.
     */
    protected Map<String, TabInfo> mapTabInfo = new HashMap<String, TabInfo>();

    private TabHost mTabHost;
    /**
     * Tab whose fragment is currently attached; null until the first onTabChanged with a known
     * tag.
     */
    private TabInfo mLastTab = null;
    protected Bundle extras;
    protected String securityIssue;
    /**
     * Last issue shown by showSecurityIssueIfNecessary, so the same issue is not shown twice in a
     * row.
     */
    protected String lastSecurityIssue = "";
    protected ProgressBar titleProgressBar;
    protected IApplicationMetaProperties applicationMetaProperties;
    /**
     * Shared progress dialog, created lazily by initProgressDialog and then reused by every
     * beginProgressDialog and alterProgressDialog call.
     */
    protected ProgressDialog dialog = null;
    protected ApplicationPreferences pref = null;
    /**
     * finishLoad calls isInterrupted on this without a null check, so it must be set before
     * finalLoadResults runs; it is also the default thread for Back on the progress dialog.
     */
    protected java.lang.Thread loadThread = null;
    /**
     * Thread that Back on the progress dialog interrupts; each beginProgressDialog call replaces
     * it.
     */
    private java.lang.Thread dialogThread = null;
    protected final Handler finalLoadHandler = new Handler();
    /**
     * Can be posted from a worker through finalLoadHandler; the inner runOnUiThread makes
     * finishLoad always run on the UI thread.
     */
    protected final Runnable finalLoadResults = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    finishLoad();
                }
            });
        }
    };
    /**
     * Created by disableScreenSaver only; startWakeLock and stopWakeLock use it unchecked, so
     * disableScreenSaver must run first.
     */
    private PowerManager.WakeLock wl = null;

    protected TextView titleView;

    protected ImageView keyIcon;

    protected TextView headerText1 = null;
    protected TextView headerText2 = null;
    /**
     * Built at field initialization with this activity as both host and listener, so its results
     * come back to the onQuatenusPermissionManager callbacks below.
     */
    protected QuatenusPermissionManager permissionManager = new QuatenusPermissionManager(this, PERMISSION_REQUEST_CODE_RESULT, this);

    /**
     * Shows an issue only when one is pending and it differs from the last one shown. It prefers
     * the app-wide message service and falls back to a plain OK dialog when that service is
     * unavailable.
     */
    protected void showSecurityIssueIfNecessary() {
        if (hasIssueToInform()) {
            if ((lastSecurityIssue == null)
                    || !lastSecurityIssue.equals(securityIssue)) {
                lastSecurityIssue = securityIssue;
                IApplicationMetaProperties props = ServiceFactory.getInstance()
                        .getService(IApplicationMetaProperties.class,
                                getApplicationContext());
                if (props != null) {
                    props.showGlobalMessage(securityIssue);
                } else {
                    MessageBox.msgBoxOk(this, "", securityIssue, null);
                }
            }
        }
    }

    public TabHost getTabHost() {
        return mTabHost;
    }

    /**
     * Header 1 changes only when getHeaderText(0) gives a non-empty string, otherwise it keeps its
     * old text. Header 2 is made INVISIBLE when empty, so it keeps its layout space and does not
     * show stale text.
     */
    private void refreshHeadertexts() {
        if (headerText1 != null) {
            String header1Text = getHeaderText(0);
            if (header1Text != null && header1Text.length() > 0) {
                headerText1.setText(header1Text);
            }
        }
        if (headerText2 != null) {
            String header2Text = getHeaderText(1);
            if (header2Text != null && header2Text.length() > 0) {
                headerText2.setText(header2Text);
                headerText2.setVisibility(View.VISIBLE);
            } else {
                headerText2.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Device picker callback: only the first selected device is used and an empty list does
     * nothing. The switch runs in the background, then the activity is recreated so every tab
     * reloads for the new device.
     */
    private void vehicleChanged(List<QuatenusDevice> devices) {
        if (!devices.isEmpty()) {
            // Local dialog, separate from the shared progress dialog field, so the two never
            // interfere.
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(getString(R.string.msg_load_dots));
            dialog.show();
            BaseAsyncTask.execSimple(
                    this,
                    df -> {
                        applicationMetaProperties.changeCurrentDeviceSync(devices.get(0).getDeviceId());
                        return null;
                    }, df -> {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Recreate runs after the dialog is dismissed, so the dialog is not leaked
                        // with the old window.
                        QuatenusFlatTabActivity.this.recreate();
                    }
            );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        extras = getIntent().getExtras();
        pref = ApplicationPreferences.getInstance(this);
        // Pushed before any early finish below, so the pop in onDestroy always has a matching
        // push.
        TitleStack.push(getActivityTitle());
        // The toolbar id is resolved by name at runtime, so layouts without a toolbar still work;
        // in that case no support action bar is set.
        Toolbar toolbar = (Toolbar) findViewById(
                getResources().getIdentifier("toolbar", "id", getPackageName()));
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        applicationMetaProperties = ServiceFactory.getInstance()
                .getService(IApplicationMetaProperties.class,
                        this.getApplicationContext());

        // Registers the header receiver before the early-finish checks; onDestroy unregisters it
        // either way.
        buildTitleBar();

        if (needInternetAccess() && !NetworkUtils.isOnline(this)) {
            Toast.makeText(
                    this,
                    getResources().getText(
                            R.string.exception_no_internet_connection),
                    Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Preferences are checked only when the subclass asks for it; invalid preferences close
        // the activity before any tab is built.
        if (validatePreferences()
                && !pref.isValid(this, false, true)) {
            finish();
            return;
        }
        initialiseTabHost(savedInstanceState);

        // When checks are needed the flow continues asynchronously in
        // onQuatenusPermissionManagerSuccess or Fail, instead of the direct call in the else
        // branch.
        permissionManager.setPermissions(getPermissions());
        if (permissionManager.needToCheckPermissions()) {
            permissionManager.checkPermissions(savedInstanceState);
        } else {
            performActivityInitialization(savedInstanceState);
        }
    }

    private void performActivityInitialization(Bundle savedInstanceState) {
        initActivity();
        // Restores the previously selected tab from the tag stored under "tab", after initActivity
        // has run.
        if (savedInstanceState != null) {
            if (mTabHost != null) {
                mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
            }
        }
        // Posted to the UI queue, so the dialog appears after the current lifecycle step
        // completes, with getEntityDescription as its message.
        if (showWaitDialog()) {
            runOnUiThread(new Runnable() {
                public void run() {
                    beginProgressDialog(getEntityDescription());
                }
            });
        }
    }

    /**
     * Tabs appear in the insertion order of getTabs, and every tab gets the same args bundle. With
     * an empty map firstTag stays null, and onTabChanged(null) finds no TabInfo equal to the null
     * mLastTab, so it does nothing; a null map adds no tabs but still sets the listener.
     */
    protected void initialiseTabHost(Bundle args) {
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup();
        LinkedHashMap<String, Class> tabs = getTabs();
        TabInfo tabInfo = null;
        String tag = null;

        if (tabs != null) {
            String firstTag = null;
            for (String key : tabs.keySet()) {
                tag = key;
                if (firstTag == null)
                    firstTag = key;
                // No drawable from getImage means a text-only indicator; otherwise the tag is
                // shown with the image.
                Drawable tabImage = getImage(tabs.get(key));
                if (tabImage == null) {
                    TabHost.TabSpec tab = mTabHost.newTabSpec(tag).setIndicator(
                            tag);
                    tabInfo = new TabInfo(tag, tabs.get(key), args);
                    addTab(this, this.mTabHost, tab,
                            tabInfo);
                } else {
                    TabHost.TabSpec tab = mTabHost.newTabSpec(tag).setIndicator(
                            tag, tabImage);
                    tabInfo = new TabInfo(tag, tabs.get(key), args);
                    addTab(this, this.mTabHost, tab,
                            tabInfo);
                }
                this.mapTabInfo.put(tabInfo.tag, tabInfo);
            }
            // Default to first tab
            this.onTabChanged(firstTag);
        }
        mTabHost.setOnTabChangedListener(this);
    }

    /**
     * Any fragment already registered under the tab's tag, for example one restored from saved
     * state, is detached and the detach is applied at once. This keeps the rule that no tab is
     * shown until onTabChanged attaches it.
     */
    protected void addTab(QuatenusFlatTabActivity activity,
                          TabHost tabHost, TabHost.TabSpec tabSpec, TabInfo tabInfo) {
        // Attach a Tab view factory to the spec
        tabSpec.setContent(activity.new TabFactory(activity));
        String tag = tabSpec.getTag();

        // Check to see if we already have a fragment for this tab, probably
        // from a previously saved state. If so, deactivate it, because our
        // initial state is that a tab isn't shown.
        tabInfo.fragment = activity.getSupportFragmentManager()
                .findFragmentByTag(tag);
        if (tabInfo.fragment != null && !tabInfo.fragment.isDetached()) {
            FragmentTransaction ft = activity.getSupportFragmentManager()
                    .beginTransaction();
            ft.detach(tabInfo.fragment);
            ft.commit();
            activity.getSupportFragmentManager().executePendingTransactions();
        }

        tabHost.addTab(tabSpec);
    }

    /**
     * Hook for subclasses, called after every real tab switch with the new tag once the fragment
     * transaction has been applied.
     */
    protected void tabHasChanged(String profileType) {
    }

    /**
     * Switching from tab A to tab B detaches A's fragment, which keeps it for reuse. B's fragment
     * is then created from its class name and args and added under its tag into
     * R.id.realtabcontent on the first visit, and only re-attached on later ones. Selecting the
     * current tab does nothing.
     */
    @Override
    public void onTabChanged(String tag) {
        TabInfo newTab = this.mapTabInfo.get(tag);
        if (mLastTab != newTab) {
            FragmentTransaction ft = this.getSupportFragmentManager()
                    .beginTransaction();
            if (mLastTab != null) {
                if (mLastTab.fragment != null) {
                    ft.detach(mLastTab.fragment);
                }
            }
            if (newTab != null) {
                if (newTab.fragment == null) {
                    newTab.fragment = Fragment.instantiate(this,
                            newTab.clss.getName(), newTab.args);
                    ft.add(R.id.realtabcontent, newTab.fragment, newTab.tag);
                } else {
                    ft.attach(newTab.fragment);
                }
            }

            mLastTab = newTab;
            ft.commit();
            // Applies the transaction at once, so tabHasChanged and later code see the new
            // fragment attached.
            this.getSupportFragmentManager().executePendingTransactions();
            tabHasChanged(tag);
        }
    }

    /**
     * Looks up a platform-internal view id by reflection to clear the title container's padding;
     * any failure, such as the field not existing, is ignored and the padding stays as it was.
     */
    protected void fixTitlePadding() {
        try {
            Class<?> classId = Class.forName("com.android.internal.R$id");
            Field field = classId.getField("title_container");

            int id = (Integer) field.get(null);

            ViewGroup view = (ViewGroup) getWindow().findViewById(id);

            if (view != null) {
                view.setPadding(0, 0, 0, 0);
            }
        } catch (Exception noSuchField) {
        }
    }

    /**
     * Each view looked up here may be missing from the layout, and every use is null-checked.
     * Header text 2 works as a button that opens the device picker, and the picker hands its
     * selection to vehicleChanged.
     */
    protected void buildTitleBar() {
        fixTitlePadding();

        titleProgressBar = (ProgressBar) findViewById(R.id.titleProgressBar);

        headerText1 = (TextView) findViewById(R.id.flatheader_title1);
        headerText2 = (TextView) findViewById(R.id.flatheader_title2);
        if (headerText2 != null) {
            headerText2.setOnClickListener((view) -> {
                        // Clicks are ignored while the second header is empty, since there is then
                        // no device line to tap.
                        if (headerText2.getText() == null || TextUtils.isEmpty(headerText2.getText().toString())) {
                            return;
                        }
                        QuatenusFlatTabActivity
                                .this.applicationMetaProperties.showQuatenusDevices
                                (QuatenusFlatTabActivity.this, QuatenusFlatTabActivity.this::vehicleChanged);
                    }
            );
        }
        headerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context,
                                  Intent intent) {
                refreshHeadertexts();
            }
        };
        // Any broadcast with this action refreshes both header texts, so other components can
        // update the header without a reference to this activity.
        registerReceiver(headerReceiver, new IntentFilter
                ("com.dornevan.ACTIVITY_HEADER_NEEDS_REFRESH"));
        refreshHeadertexts();
    }

    /**
     * Default layout; it must contain the TabHost with android.R.id.tabhost and
     * R.id.realtabcontent used by the tab code.
     */
    public int getLayoutId() {
        return R.layout.quatenusflattablayout;
    }

    /**
     * When the load thread was interrupted, for example by Back on the progress dialog, the
     * activity closes and the UI is never updated. Otherwise the dialog is dismissed only if
     * showWaitDialog says one was shown, and any dismiss error is just logged.
     */
    protected void finishLoad() {
        if (loadThread.isInterrupted()) {
            finish();
            return;
        }

        if (showWaitDialog()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Logger.Log("Quatenus",
                        "QuatenusActivity::finishLoad", e.toString(), null,
                        Logger.LogType.DEBUG);
            }
        }

        secureConnectStarted();

        updateResultsInUi();
    }

    /**
     * Changes the text of the shared dialog without showing it, for example "<msg_load> Trucks,
     * <msg_wait>..." with addLoadTag true and message "Trucks".
     */
    public void alterProgressDialog(String message, boolean addLoadTag) {
        if (dialog == null) {
            initProgressDialog();
        }
        StringBuilder msg = new StringBuilder();
        if (addLoadTag) {
            msg.append(getString(R.string.msg_load));
            msg.append(" ");
        }
        msg.append(message);
        msg.append(", ");
        msg.append(getString(R.string.msg_wait));
        msg.append("...");

        dialog.setMessage(msg.toString());
    }

    /**
     * Only creates the full wake lock; the screen stays on only after startWakeLock acquires it.
     */
    protected void disableScreenSaver() {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (pm != null) {
            wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "_QUATENUS_WAKE_LOCK_TAG");
        }
    }

    protected void stopWakeLock() {
        wl.release();
    }

    protected void startWakeLock() {
        wl.acquire();
    }

    /**
     * Can be called from any thread because the toast is posted to the UI thread; null or empty
     * messages are ignored.
     */
    @Override
    public void onError(final String errorMessage) {

        this.runOnUiThread(new Runnable() {
            public void run() {
                if (errorMessage != null && errorMessage.length() > 0) {
                    Toast.makeText(QuatenusFlatTabActivity.this, errorMessage,
                            Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Shows msg whatever ok is; null or empty messages show nothing.
     */
    @Override
    public void onFinish(final boolean ok, final String msg) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                if (msg != null && msg.length() > 0) {
                    Toast.makeText(QuatenusFlatTabActivity.this, msg,
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public boolean hasIssueToInform() {
        return securityIssue != null && securityIssue.length() > 0;
    }

    @Override
    public String getIssueToInform() {
        return null;
    }

    @Override
    public void informSecurityIssue(String issue) {
        securityIssue = issue;
    }

    @Override
    public void clearListener() {
        // Resetting to null makes hasIssueToInform false, so showSecurityIssueIfNecessary shows
        // nothing until a new issue arrives.
        securityIssue = null;
    }

    /**
     * Shows the key icon only while the preferences report a secure connection; activities without
     * a keyIcon skip this.
     */
    @Override
    public void secureConnectStarted() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (QuatenusFlatTabActivity
                        .this.keyIcon != null) {
                    ApplicationPreferences applicationPreferences = ApplicationPreferences
                            .getInstance(QuatenusFlatTabActivity.this);
                    if (applicationPreferences.hasSecureConnection()) {
                        QuatenusFlatTabActivity.this.keyIcon
                                .setVisibility(View.VISIBLE);
                    } else {
                        QuatenusFlatTabActivity.this.keyIcon
                                .setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    /**
     * Like secureConnectStarted, but also shows a toast when the connection is no longer secure.
     */
    @Override
    public void secureConnectFinished() {
        runOnUiThread(new Runnable() {
            public void run() {
                ApplicationPreferences applicationPreferences = ApplicationPreferences
                        .getInstance(QuatenusFlatTabActivity.this);
                if (applicationPreferences.hasSecureConnection()) {

                    if (QuatenusFlatTabActivity.this.keyIcon != null) {
                        QuatenusFlatTabActivity.this.keyIcon
                                .setVisibility(View.VISIBLE);
                    }

                } else {

                    if (QuatenusFlatTabActivity.this.keyIcon != null) {
                        QuatenusFlatTabActivity.this.keyIcon
                                .setVisibility(View.GONE);
                    }

                    Toast.makeText(
                            QuatenusFlatTabActivity.this,
                            QuatenusFlatTabActivity.this.getResources()
                                    .getString(
                                            R.string.msg_sercure_connection_finished),
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // On the UI thread runOnUiThread runs the Runnable at once, so the key icon is updated
        // before super.onResume.
        runOnUiThread(new Runnable() {
            public void run() {
                if (QuatenusFlatTabActivity
                        .this.keyIcon != null) {
                    ApplicationPreferences applicationPreferences = ApplicationPreferences
                            .getInstance(QuatenusFlatTabActivity.this);
                    if (applicationPreferences.hasSecureConnection()) {
                        QuatenusFlatTabActivity.this.keyIcon
                                .setVisibility(View.VISIBLE);
                    } else {
                        QuatenusFlatTabActivity.this.keyIcon
                                .setVisibility(View.GONE);
                    }
                }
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
     * Yes/no dialog; each listener receives the click on its own button.
     */
    protected void showConfirmationDialog(int titleId, String message,
                                          DialogInterface.OnClickListener yesOcl, DialogInterface.OnClickListener noOcl) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(titleId);

        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
                .getString(R.string.generic_yes), yesOcl);
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources()
                .getString(R.string.generic_no), noOcl);
        alertDialog.show();
    }

    protected void showAlert(int titleId, String message, DialogInterface.OnClickListener ocl) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(titleId);
        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources()
                .getString(R.string.generic_ok), ocl);
        alertDialog.show();
    }

    /**
     * Uses an empty listener, so OK only closes the dialog.
     */
    protected void showAlert(int titleId, String message) {
        showAlert(titleId, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getActivityTitle must return the same value here as in onCreate for the pop to match the
        // push.
        TitleStack.pop(getActivityTitle());
        if (headerReceiver != null) {
            unregisterReceiver(headerReceiver);
            headerReceiver = null;
        }
    }

    /**
     * Obtiene la imagen de un tab. mediante reflection busca si la solapa tiene un metodo static
     * getTabDrawable.
     *
     * @param cls clase contenedora de la solapa
     * @return imagen si la solapa posee el metodo getTabDrawable, de lo contrario devolverá null.
     */
    protected Drawable getImage(Class cls) {
        Drawable image = null;
        // getMethods covers public methods only, inherited ones included; the first one named
        // getTabDrawable is called statically with this activity as its only argument. Any failure
        // leaves image null, which gives a text-only tab.
        for (Method m : cls.getMethods()) {
            if (m.getName().equals("getTabDrawable")) {
                try {
                    image = (Drawable) m.invoke(null, this);
                } catch (Exception e) {
                }
                break;
            }
        }
        return image;
    }

    /**
     * Uses loadThread as it is at call time; a thread assigned to loadThread later is not the one
     * Back interrupts.
     */
    public void beginProgressDialog(String message) {
        beginProgressDialog(message, true, false, loadThread);
    }

    /**
     * The dialog is reused once created, so Back interrupts the thread of the latest
     * beginProgressDialog call.
     */
    private void initProgressDialog() {
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);

        // Back interrupts dialogThread when it is still running, dismisses the dialog and by
        // default finishes the activity; false means the key is not consumed.
        dialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (dialogThread != null && dialogThread.isAlive()) {
                    dialogThread.interrupt();
                }
                dialog.dismiss();
                if (finishActivityOnThreadStop()) {
                    QuatenusFlatTabActivity.this.finish();
                }
            }
            return false;
        });
    }

    /**
     * onlyMessage drops both the load prefix and the wait suffix, while addLoadString controls
     * only the prefix. With ("Users", true, false) the text is "<msg_load> Users, <msg_wait>...".
     */
    public void beginProgressDialog(String message, boolean addLoadString,
                                    boolean onlyMessage, final java.lang.Thread loadThread) {

        dialogThread = loadThread;
        if (dialog == null) {
            initProgressDialog();
        }

        StringBuilder msg = new StringBuilder();
        if (addLoadString && !onlyMessage) {
            msg.append(getString(R.string.msg_load));
            msg.append(" ");
        }

        msg.append(message);

        if (!onlyMessage) {
            msg.append(", ");
            msg.append(getString(R.string.msg_wait));
            msg.append("...");
        }

        dialog.setMessage(msg.toString());
        dialog.show();
    }

    /**
     * Same as beginProgressDialog(message) but without the load prefix: "Users, <msg_wait>...".
     */
    public void beginProgressDialogWithoutLoadingText(String message) {
        beginProgressDialog(message, false, false, loadThread);
    }

    /**
     * The message is shown as given; Back on the dialog interrupts loadThread.
     */
    public void beginProgressDialogForThread(String message,
                                             final java.lang.Thread loadThread) {

        beginProgressDialog(message, true, true, loadThread);

    }

    /**
     * Called once setup and any permission checks have succeeded, before the wait dialog is shown.
     */
    public abstract void initActivity();

    /**
     * Called by finishLoad on the UI thread after the dialog is dismissed and the key icon
     * refreshed.
     */
    public abstract void updateResultsInUi();

    /**
     * Asked with 0 for the first header line and 1 for the second; null or empty leaves the first
     * unchanged and hides the second.
     */
    protected String getHeaderText(int headertextRight) {
        return null;
    }

    /**
     * Tag to fragment class, in display order; the first entry is selected at startup, and null
     * gives no tabs.
     */
    protected abstract LinkedHashMap<String, Class> getTabs();

    /**
     * Controls both showing the wait dialog at startup and dismissing it in finishLoad.
     */
    public boolean showWaitDialog() {
        return true;
    }

    /**
     * When true, onCreate closes the activity with a toast if the device is offline.
     */
    public boolean needInternetAccess() {
        return true;
    }

    public boolean validatePreferences() {
        return true;
    }

    public abstract String getEntityDescription();

    public abstract String getWindowTitle();

    /**
     * Pushed to TitleStack in onCreate and popped in onDestroy.
     */
    protected abstract String getActivityTitle();



    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Forwarded so the manager can match the request code and call the success or fail
        // callback.
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onQuatenusPermissionManagerSuccess(Bundle savedInstance) {
        performActivityInitialization(savedInstance);
    }

    @Override
    public void onQuatenusPermissionManagerFail(Bundle arg0,
                                                List<String> deniedPermissions) {
        // Any denied permission closes the activity, and initActivity never runs.
        finish();
    }

    /**
     * Empty by default; the manager decides from this set whether any check is needed.
     */
    public LinkedHashSet<QuatenusPermission> getPermissions() {
        return new LinkedHashSet<>();
    }

    /**
     * When true, Back on the progress dialog also closes the activity after interrupting the
     * thread.
     */
    protected boolean finishActivityOnThreadStop() {
        return true;
    }

}
