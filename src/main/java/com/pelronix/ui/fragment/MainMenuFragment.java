/*
 * Main menu screen: a grid of users with their current state, narrowed by a search text, an
 * initial letter and the chosen teams, through two cursor loaders that feed the user grid and the
 * letter column. A user is picked by tapping a tile, typing an id, or an RFID code from a
 * Bluetooth reader, a keyboard-style reader typing into a hidden field, or an NFC tag; the pick
 * opens the security check or, with RFID auto-login, the state screens directly. onCreate builds
 * the reader manager and its runnables, onActivityCreated builds the lists and loaders, onResume
 * starts tracker-state updates, the reader and issue polling, and onPause stops them. mLastQuery
 * and mChosenTeamsIds are shared state that onCreateLoader reads on every restart. One Handler
 * carries tracker-state messages, reader reconnects and the randomly spaced issue checks.
 */
package com.pelronix.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Lists;
import com.jaredrummler.cyanea.app.CyaneaFragment;
import com.dornevan.dal.QuatenusResourceGroup;
import com.dornevan.dal.TrackerStatusItem;
import com.dornevan.databinding.DialogRemoteControlConfigInstructionsBinding;
import com.dornevan.databinding.DialogRemoteControlInstallInstructionsBinding;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.BitUtils;
import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.IntentUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.utils.PackageUtils;
import com.dornevan.utils.StorageUtils;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.UserStatus;
import com.pelronix.database.contract.UserSharedPreferences;
import com.pelronix.database.provider.helper.ResourceGroupsHelper;
import com.pelronix.database.provider.helper.UserAndUserStateHelper;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.enums.MainIssuesEnum;
import com.pelronix.fingerprint.BtRFIDManager;
import com.pelronix.fingerprint.BtRFIDManagerObserver;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.print.BixolonPrintManager;
import com.pelronix.print.DummyBixolonPrinting;
import com.pelronix.sync.SyncListActivity;
import com.pelronix.sync.SyncUtils;
import com.pelronix.ui.ForegroundBackgroundValidationActivity;
import com.pelronix.ui.MainMenuActivity;
import com.pelronix.ui.MyCheckPointBaseActivity;
import com.pelronix.ui.SecurityCheckActivity;
import com.pelronix.ui.UserStatesActivity;
import com.pelronix.utils.InternetTrackerStateManager;
import com.pelronix.view.adapter.LettersCursorAdapter;
import com.pelronix.view.adapter.RecyclerViewCursorAdapter;
import com.pelronix.view.adapter.ResourceGroupsCursorAdapter;
import com.pelronix.view.adapter.UserStatusCursorAdapter;
import com.bravaren.dialogs.TrackerStatusDialog;
import com.bravaren.widget.QToast;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

/**
 * Acts as the observer for Bluetooth RFID reader callbacks and as the callbacks for both cursor
 * loaders; the loader id tells the two apart.
 */
public class MainMenuFragment extends CyaneaFragment implements BtRFIDManagerObserver, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Result extra key; onActivityResult reads an ArrayList<String> of codes under it and runs
     * them through the RFID lookup.
     */
    public static final String RFID_RETURN = "com.pelronix.rfid";
    private final boolean LOG = true;

    /**
     * Delays in milliseconds for the issue check: the first runs at once, later ones fall between
     * MIN and just under MAX (see postIssuesUpdate).
     */
    public static final long INTERVAL_ISSUES_UPDATE_FIRST = 0;
    public static final long INTERVAL_ISSUES_UPDATE_MIN = 50000;
    public static final long INTERVAL_ISSUES_UPDATE_MAX = 70000;

    /**
     * Loader ids: 1 loads the user grid, 2 loads the initial letters; onCreateLoader,
     * onLoadFinished and onLoaderReset switch on them.
     */
    private static final int LOADER_USERS_IDS = 1;
    private static final int LOADER_INITIALS = 2;

    /**
     * Package id of the remote-control app; whether it is installed picks the menu icon colour and
     * which instructions dialog is shown.
     */
    private static final String TEAMVIEWER_PACKAGE = "com.teamviewer.host.market";

    /**
     * Kept so onConfigurationChanged can dismiss an open id dialog and resume the activity timer
     * it paused.
     */
    private Dialog pinDialog;
    /**
     * Set by autoJumpToUserFromBundle when the launch extras carry a login user name, and passed
     * on to the security check by onUserClick and verifyIdAndGoToSecurityCheck.
     */
    private boolean returnToExternalApp = false;
    private SearchView searchView;
    private UserStatusCursorAdapter mUserStatusAdapter;

    //Views
    private RecyclerView mUsersRecyclerView;
    private RecyclerView mLettersRecyclerView;
    private MenuItem mMenuItemSearch;
    private MenuItem mMenuItemTeams;

    //Receivers
    private ViewRefreshReceiver myViewReceiver = null;
    
    //Variables
    private Context applicationContext;
    private InternetTrackerStateManager itManager;
    private Dialog teamsDialog;
    private MenuItem mRemoteControlMenuItem;

    private static final String LOADER_BUNDLE_SEARCH = "com.pelronix.ui.fragment.MainMenuFragment.LOADER_BUNDLE_SEARCH";
    private static final String LOADER_BUNDLE_INITIAL = "com.pelronix.ui.fragment.MainMenuFragment.LOADER_BUNDLE_INITIAL";
    /**
     * Last search text. onCreateLoader overwrites it from the loader arguments, so a restart with
     * an empty Bundle (as in setTeamsIds) resets it to null; onStart, onLetterClick and
     * unselectLettersAndRefreshUsers pass it back so the query survives their restarts.
     */
    private String mLastQuery;

    private EditText mEditTextRFID;
    private BtRFIDManager mBtRFIDManager;
    private volatile boolean mRfidstarted = true; //Hack para cada vez que se "conecte" el RFID se antepongan al menos 250ms sin leer
    private StartRFIDBluetoothRunnable mStartRFIDBtRun;
    private RestartRFIDBluetoothRunnable mRestartRFIDBtRun;
    private LettersCursorAdapter mLettersCursorAdapter;
    /**
     * Team ids parsed from the preferences; when null or empty the loaders filter by company id
     * instead of by the users of these teams.
     */
    private int[] mChosenTeamsIds;
    /**
     * Non-null only while the low-storage dialog exists; its dismiss listener clears it, so
     * onResume shows at most one at a time.
     */
    private Dialog lowSpaceAlertDialog = null;

    /**
     * Back press clears the letter filter first; returning true tells the activity the press was
     * consumed.
     */
    private final MainMenuActivity.OnBackPressedListener onBackListener = new MainMenuActivity.OnBackPressedListener() {
        @Override
        public boolean onBackPressed() {
            return unselectLettersAndRefreshUsers();
        }
    };
    
    /**
     * Turns the tracker state into an action bar icon and a pending-location count. Both stay at
     * the default icon and 0 unless the transmission action preference equals that event action.
     * With that action: no tracker gives gray; a tracker without internet keeps the default icon;
     * internet without a server connection gives yellow; a connection with pending events gives
     * blue; otherwise green. The pending count is read only when a tracker exists.
     */
    private final InternetTrackerStateManager.OnUpdatedState onUpdateState = new InternetTrackerStateManager.OnUpdatedState() {
        @Override
        public void onUpdatedState(InternetTrackerStateManager internetTrackerStateManager) {
            int drawableRes = R.drawable.ic_icon_actionbar;
            int pendingLocations = 0;
            if (CPAppPreferences.get().getTransmissionTypeAction().equals("com.sinfic.quatenus.qmxat.action.QUATENUS_EVENT")) {
                if (!internetTrackerStateManager.hasTracker()) {
                    drawableRes = R.drawable.ic_icon_actionbar_gray;
                } else {
                    pendingLocations = internetTrackerStateManager.getNPendingLocations();
                    if (internetTrackerStateManager.hasInternet()) {
                        if (!internetTrackerStateManager.hasConnectionToQServer()) {
                            drawableRes = R.drawable.ic_icon_actionbar_yellow;
                        } else if (internetTrackerStateManager.hasPendingEvents()) {
                            drawableRes = R.drawable.ic_icon_actionbar_blue;
                        } else {
                            drawableRes = R.drawable.ic_icon_actionbar_green;
                        }
                    }
                }
            }
            
            // The results go through the handler as two messages, what 1 with the icon resource
            // and what 2 with the count, so the action bar is changed in handleMessage on the
            // handler's thread rather than in this callback.
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = drawableRes;
            handler.sendMessage(msg);
            
            Message msg2 = new Message();
            msg2.what = 2;
            msg2.arg1 = pendingLocations;
            handler.sendMessage(msg2);
        }
    };
    
    /**
     * Shared handler created with the no-argument constructor, bound to the thread that builds the
     * fragment; it also runs the RFID reconnect runnables and the issue polling runnable.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Messages can arrive after the fragment has left its activity, so each case
                    // checks getActivity() first.
                    if (getActivity() != null) { 
                        ((MainMenuActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(msg.arg1);
                    }
                    break;
                case 2:
                    if (getActivity() != null) {
                        String myLabel = ((MyCheckPointBaseActivity) getActivity()).updateActionBarNameClock();
                        // A positive count prefixes the title, e.g. 3 gives "[3] " before the
                        // label; 0 shows the label alone.
                        if (msg.arg1 > 0) {
                            ((MainMenuActivity) getActivity()).getSupportActionBar().setTitle("[" + msg.arg1 + "] " + myLabel);
                        } else {
                            ((MainMenuActivity) getActivity()).getSupportActionBar().setTitle(myLabel);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Synchronized because updateIssues fills it on an AsyncTask worker thread while showIssues
     * and updateIssuesIcon read it on the main thread; the TreeSet keeps the enum values in
     * declaration order.
     */
    private Set<MainIssuesEnum> mMainErrorsSet;
    private IssuesAsyncTask mIssuesAsyncTask;
    private MenuItem mIssueMenuItem;
    private UpdatePeriodicRunnable mUpdatePeriodicRunnable;

    /**
     * Thin wrappers that route logging and exception printing through LogUtils.
     */
    private void log(int priority, String tag, String message) {
        LogUtils.log(priority, tag, message);
    }

    private void printException(Exception ex) {
        LogUtils.printException(ex);
    }

    private void printException(Exception ex, boolean withSender) {
        LogUtils.printException(ex, withSender);
    }
    
    /**
     * Creates the photo-refresh receiver (registered later in initData) and takes the shared RFID
     * reader manager with the application context; both reconnect runnables hold that same
     * manager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        log(Log.DEBUG, "MainMenuFragment", "onCreate [" + this.toString() + "]");
        super.onCreate(savedInstanceState);
        // Reset on each creation; autoJumpToUserFromBundle sets it again if the launch extras ask
        // for it.
        returnToExternalApp = false;
        // Register receivers
        myViewReceiver = new ViewRefreshReceiver(this);

        //Offline
        mBtRFIDManager = BtRFIDManager.getInstance(getActivity().getApplicationContext()); 
        mStartRFIDBtRun = new StartRFIDBluetoothRunnable(mBtRFIDManager);
        mRestartRFIDBtRun = new RestartRFIDBluetoothRunnable(mBtRFIDManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log(Log.DEBUG, "MainMenuFragment", "onCreateView [" + this.toString() + "]");
        // The RFID field receives text from a keyboard-style reader; the grid and letter lists are
        // configured later in initFragment, after the activity exists.
        View view = inflater.inflate(R.layout.fragment_main_2017, container, false);
        mEditTextRFID = (EditText) view.findViewById(R.id.editText_rfid);
        mUsersRecyclerView = (RecyclerView) view.findViewById(R.id.gridView);
        mLettersRecyclerView = (RecyclerView) view.findViewById(R.id.listView_letters);
        return view;
    }

    /**
     * Sets the action bar home icon, which acts as the tracker-status button, and hooks back
     * presses to the letter filter before building the lists.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        log(Log.DEBUG, "MainMenuFragment", "onActivityCreated()");
        super.onActivityCreated(savedInstanceState);
        // Initialize data and views
        applicationContext = getActivity().getApplicationContext();
        ((MainMenuActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((MainMenuActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MainMenuActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_icon_actionbar);
        ((MainMenuActivity) getActivity()).setOnBackListener(onBackListener);
        initFragment();
        // The launch extras flag a start straight after login; in that case the sync list opens on
        // top of the menu.
        if (goToSync()) {
            startActivity(new Intent(applicationContext, SyncListActivity.class));
        }
    }

    /**
     * No-op until onCreateOptionsMenu has found the item. Yellow means the remote-control app is
     * missing, white means installed; updatePeriodic calls this again on each issue check.
     */
    private void updateRemoteControlIcon() {
        if (mRemoteControlMenuItem == null) {
            return;
        }
        if (!PackageUtils.isInstalled(this.applicationContext, TEAMVIEWER_PACKAGE)) {
            mRemoteControlMenuItem.setIcon(R.drawable.svg_rc_24px_yellow);
        } else {
            mRemoteControlMenuItem.setIcon(R.drawable.svg_rc_24px_white);
        }
    }

    /**
     * Converts the stored string set into ints in the set's iteration order, e.g. {"4", "7"} gives
     * [4, 7]; an empty set gives an empty array, and Integer.parseInt throws NumberFormatException
     * on a non-numeric entry.
     */
    private int[] getChosenTeamsIds() { 
        Set<String> setTeamsId = CPAppPreferences.get().getTeamsIdSet(); 
        int[] teamsId =  new int[setTeamsId.size()]; 
        if (teamsId.length > 0) {
            int i = 0; 
            for (String id : setTeamsId) {
                teamsId[i] = Integer.parseInt(id); 
                i++;
            } 
        }
        return teamsId; 
    }

    /**
     * Both loaders restart with the last query and no initial, so a selected letter filter is
     * dropped whenever the screen returns to the foreground.
     */
    @Override
    public void onStart() {
        log(Log.DEBUG, "MainMenuFragment", "onStart [" + this.toString() + "]");
        Bundle bundle = new Bundle();
        bundle.putString(LOADER_BUNDLE_SEARCH, mLastQuery);
        getActivity().getSupportLoaderManager().restartLoader(LOADER_USERS_IDS, bundle, this);
        getActivity().getSupportLoaderManager().restartLoader(LOADER_INITIALS, bundle, this);
        // With ticket printing on and a printer id stored, a DummyBixolonPrinting job is posted to
        // the print manager for that printer.
        if (CPAppPreferences.get().isPrinterTicketActive()) {
            String printerId = CPAppPreferences.get().getPrinterId();
            if (!TextUtils.isEmpty(printerId)) {
                BixolonPrintManager.get(getApplicationContext()).post(printerId, new DummyBixolonPrinting());
            }
        }
        super.onStart();
    }

    public void initFragment() {
        // Column count comes from a resource so it can vary by configuration;
        // onConfigurationChanged reads it again.
        int NUM_GRID_COLUMNS = getResources().getInteger(R.integer.Grid_nColumns);
        mUserStatusAdapter = new UserStatusCursorAdapter(getApplicationContext(), "userId", NUM_GRID_COLUMNS, false, new UserListItemClickListenerGetter(this));
        // Auto-measure is turned off for both layout managers.
        GridLayoutManager usersLayoutManager = new GridLayoutManager(applicationContext, NUM_GRID_COLUMNS, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean isAutoMeasureEnabled() {
                return false;
            }
        };
        mUsersRecyclerView.setLayoutManager(usersLayoutManager);
        mUsersRecyclerView.setAdapter(mUserStatusAdapter);

        mLettersCursorAdapter = new LettersCursorAdapter(getApplicationContext(), "initialLetter", new LetterListItemClickListenerGetter(this));
        LinearLayoutManager lettersLayoutManager = new LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean isAutoMeasureEnabled() {
                return false;
            }
        };
        mLettersRecyclerView.setLayoutManager(lettersLayoutManager);
        mLettersRecyclerView.setAdapter(mLettersCursorAdapter);

        initData();
        mEditTextRFID.setOnEditorActionListener(new OnRFIDEditorActionListener(this));
        // TYPE_NULL keeps the soft keyboard away from the RFID field while the field can still
        // take key events from a hardware reader.
        mEditTextRFID.setInputType(InputType.TYPE_NULL);
    }

    /**
     * If the launch extras already jump to a user, the activity is finishing and nothing else is
     * set up; this also leaves the receiver unregistered, which updateReceivers(false) tolerates.
     */
    private void initData() {
        if (!autoJumpToUserFromBundle()) {
            // Team ids must be loaded before initLoader because onCreateLoader reads
            // mChosenTeamsIds.
            updateChosenTeamsIds();
            // On the first user-state sync, refreshes of users and user states are requested so
            // the grid has data to load.
            if (CPAppPreferences.get().isFirstUsersStatesSync()) {
                SyncUtils.TriggerRefresh("com.pelronix.users");
                SyncUtils.TriggerRefresh("com.pelronix.userstate");
            }
            updateReceivers(true);
            // initLoader with an empty Bundle starts with no search and no initial.
            getActivity().getSupportLoaderManager().initLoader(LOADER_USERS_IDS, new Bundle(), this);
            getActivity().getSupportLoaderManager().initLoader(LOADER_INITIALS, new Bundle(), this);
        }
    }

    private void updateChosenTeamsIds() {
        mChosenTeamsIds = getChosenTeamsIds();
    }

    private void onLetterClick(String letter) {
        LogUtils.log(Log.INFO, "MainMenuFragment", "onLetterClick: " + letter);
        // The selection is stored in the letters adapter and redrawn; only the user loader
        // restarts, so the letter column keeps its full list.
        mLettersCursorAdapter.setSelectedLetter(letter);
        mLettersCursorAdapter.notifyDataSetChanged();
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString(LOADER_BUNDLE_SEARCH, mLastQuery);
            bundle.putString(LOADER_BUNDLE_INITIAL, mLettersCursorAdapter.getSelectedLetter());
            // The query is carried along so the letter and the search filter combine.
            getActivity().getSupportLoaderManager().restartLoader(LOADER_USERS_IDS, bundle, this);
        }
    }

    private void onUserClick(UserStatus userStatus) {
        Log.d("DebugTimer", "onUserClick");
        Intent i = new Intent(applicationContext, SecurityCheckActivity.class);
        i.putExtra("QuatenusCheckPointUser", userStatus.getUser());
        i.putExtra("com.pelronix.dal.UserStateInfo", userStatus.getUserStateInfo());
        i.putExtra("RETURN_TO_EXTERNAL_APP", returnToExternalApp);
        startActivity(i);
    }
    
    @Override  
    public void onActivityResult(int requestCode, int resultCode, Intent intent) 
    {  
        // Only RESULT_OK results are read and the request code is not checked; a non-null code
        // list goes through the same lookup as a reader scan.
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> rfid = (ArrayList<String>) intent.getSerializableExtra(RFID_RETURN);
            if (rfid != null && !rfid.equals("")) {
                onRFIDcode(rfid);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);  
    }

    /**
     * True only when the launch intent's extras carry FROM_LOGIN set to true; missing intent or
     * extras give false.
     */
    private boolean goToSync() {
        boolean result = false;
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                result = bundle.getBoolean("com.pelronix.sync.SyncConstants.FROM_LOGIN", false);
            }
        }
        return result;
    }

    /**
     * Called from both initData and onResume. A user id of -1 (the default) means no id was
     * passed. When the id resolves to a user in the local database, the security check opens with
     * RETURN_TO_EXTERNAL_APP true, the activity finishes and true is returned so callers skip
     * normal setup; otherwise false.
     */
    private boolean autoJumpToUserFromBundle() {
        final Bundle bundle = getActivity().getIntent().getExtras();
        QuatenusCheckPointUser user = null;
        if (bundle != null) {
            // A non-empty login user name marks the session as launched from another app. The flag
            // belongs to this main menu only; another open main menu keeps its own.
            if (!bundle.getString("com.dornevan.QUATENUS_MYCHECKPOINT_LOGIN_USER", "").equals("")) {
                returnToExternalApp = true;
            }
            int userId = bundle.getInt("com.dornevan.QUATENUS_MYCHECKPOINT_LOGIN_USER_ID", -1);
            if (userId > -1) {
                ApplicationPreferences.getInstance(getApplicationContext());
                // Get user full information from localDB
                user = UserHelper.getUser(userId);
            }
        }
        // Start SecurityCheckActivity with user
        if (user != null) {
            Intent intent = new Intent(getApplicationContext(), SecurityCheckActivity.class);
            intent.putExtra("QuatenusCheckPointUser", user);
            intent.putExtra("RETURN_TO_EXTERNAL_APP", true);
            startActivity(intent);
            getActivity().finish();
            return true;
        } else {
            return false;
        }
    }
    
    private void onRFIDcode(final List<String> id) {
        // False for 250 ms after each reader connection (see onRFIDConnect); codes read during
        // that window are dropped without any message.
        if (mRfidstarted) {
            UserStatus userStatus = null;
            // Codes are tried in order and the loop stops at the first whose user has a display id
            // above 0. If none qualifies, userStatus holds the result of the last lookup, and an
            // empty list leaves it null. Example: for ["A", "B"] where A is unknown and B matches,
            // B is used.
            for (String code : id) {
                userStatus = UserAndUserStateHelper.getFromRFID(code);
                if (userStatus != null && userStatus.getUser() != null && userStatus.getUser().getDisplayUserId() > 0) {
                    break;
                }
            }
            // A null result here shows the "RFID unregistered" toast.
            onRFIDcodeJump(userStatus);
        }
    }

    /**
     * With RFID auto-login on, the security check is skipped: the validation activity opens when
     * background validation or foreground facial detection is active, the user-states activity
     * otherwise, with security method 3. Without auto-login the security check opens. Either way
     * the user's own preferences record the mode used and the time in epoch milliseconds.
     */
    private void onRFIDcodeJump(UserStatus userStatus) {
        if (userStatus != null) {
            boolean myTimeCeck = CPAppPreferences.get().isRfidAutologin();
            UserSharedPreferences.Editor userSharedPreferences = UserSharedPreferences.getUserSharedPreferences(getApplicationContext(), userStatus.getUser().getDisplayUserId()).edit();
            if (myTimeCeck) {
                Intent i = new Intent();
                if (CPAppPreferences.get().isBackgroundValidationActive() ||
                        CPAppPreferences.get().isFacialDetectionOnForeground()) {
                    i.setClass(getActivity(), ForegroundBackgroundValidationActivity.class);
                } else {
                    i.setClass(getActivity(), UserStatesActivity.class);
                }
                i.putExtra("com.pelronix.security_method", 3);
                i.putExtra("QuatenusCheckPointUser", userStatus.getUser());
                i.putExtra("com.pelronix.dal.UserStateInfo", userStatus.getUserStateInfo());
                startActivity(i);
            } else {
                Intent i = new Intent(getApplicationContext(), SecurityCheckActivity.class);
                i.putExtra("QuatenusCheckPointUser", userStatus.getUser());
                i.putExtra("com.pelronix.dal.UserStateInfo", userStatus.getUserStateInfo());
                startActivity(i);
            }
            // commit() writes these two values synchronously before the method returns.
            userSharedPreferences.putBoolean("rfid_last_use_autologin", myTimeCeck);
            userSharedPreferences.putLong("rfid_last_use_epoch", System.currentTimeMillis());
            userSharedPreferences.commit();
        } else {
            QToast.makeQText(getApplicationContext(), R.string.rfid_unregistered, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the auto-jump check again; when it does not jump, a fresh tracker-state manager starts
     * and onPause stops it, so each resume has its own manager.
     */
    @Override
    public void onResume() {
        log(Log.DEBUG, "MainMenuFragment", "onResume [" + this.toString() + "]");
        super.onResume();
        if (!autoJumpToUserFromBundle()) {
            itManager = new InternetTrackerStateManager(onUpdateState, applicationContext);
        }

        // The RFID field takes focus so reader input lands in it, unless the search view does not
        // exist yet or is the focused view.
        if (searchView == null || mEditTextRFID == null || searchView.isFocused()) {
            // nothing
        } else {
            mEditTextRFID.requestFocus();
        }

        // Shown when the free data ratio reported by StorageUtils is at or below 20 and no such
        // dialog is already open.
        if (lowSpaceAlertDialog == null && StorageUtils.getFreeDataRatio() <= 20 && getActivity() != null) {
            lowSpaceAlertDialog = getLowSpaceDialog();
            if (lowSpaceAlertDialog != null) {
                lowSpaceAlertDialog.show();
            }
        }
        // The Bluetooth reader is started only when a reader id is configured; onPause unregisters
        // and stops it.
        if (CPAppPreferences.get().getRFIDBluetoothId() != null && CPAppPreferences.get().getRFIDBluetoothId().length() > 0) {
            mBtRFIDManager.registerObserver(this);
            mBtRFIDManager.resume();
            mBtRFIDManager.connect();
        }
        // The first issue check is posted with delay 0; each finished check schedules the next.
        postIssuesUpdateStart();
    }

    private Dialog getLowSpaceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog_style);
        // The OK button does nothing beyond the default dismissal.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setTitle(R.string.storage_low_dialog_title);
        builder.setMessage(R.string.storage_low_dialog_text);
        AlertDialog alertDialog = builder.create();
        // Clearing the field on dismiss lets a later onResume warn again if space is still low.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                lowSpaceAlertDialog = null;
            }
        });
        return alertDialog;
    }

    @Override
    public void onDestroy() {
        log(Log.DEBUG, "MainMenuFragment", "onDestroy [" + this.toString() + "]");
        // Stops a running issue check; cancel(true) also interrupts its worker thread.
        if (mIssuesAsyncTask != null) {
            mIssuesAsyncTask.cancel(true);
        }
        if (getActivity() != null) {
            // Destroying the loaders releases their cursors through onLoaderReset.
            getActivity().getSupportLoaderManager().destroyLoader(LOADER_USERS_IDS);
            getActivity().getSupportLoaderManager().destroyLoader(LOADER_INITIALS);
        }
        updateReceivers(false);
        super.onDestroy();
    }

    private void updateReceivers(boolean activate) {
        if (getActivity() != null) {
            if (activate) {
                log(Log.DEBUG, "Receivers", "Registered");
                // Listens for the photos sync broadcast; ViewRefreshReceiver then redraws the user
                // grid.
                getActivity().registerReceiver(myViewReceiver, new IntentFilter("com.pelronix.sync.PHOTOS"));
            } else if (myViewReceiver != null) {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, which happens when initData returned early on an auto-jump; the
                // exception is only logged.
                try {
                    getActivity().unregisterReceiver(myViewReceiver);
                    log(Log.DEBUG, "Receivers", "unRegistered View");
                } catch (IllegalArgumentException ex) {
                    printException(ex, false);
                }
            }
        }
    }

    /**
     * Search and teams items follow the preferences on every menu preparation; either item may
     * still be null before the menu is built.
     */
    private void updateMenuItemsVisibility() {
        CPAppPreferences cpAppPreferences = CPAppPreferences.get(getApplicationContext());
        if (mMenuItemSearch != null) {
            mMenuItemSearch.setVisible(cpAppPreferences.isShowOnMainMenuSearch());
        }
        if (mMenuItemTeams != null) {
            mMenuItemTeams.setVisible(cpAppPreferences.isShowOnMainMenuTeams());
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Menus are inflated only when the search item is missing, so a repeated call does not add
        // duplicate items.
        if (menu.findItem(R.id.action_search) == null) {
            inflater.inflate(R.menu.issue, menu);
            // The remote-control menu is added only on API 18 and later; on older versions the
            // item lookup gives null and updateRemoteControlIcon returns early.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                inflater.inflate(R.menu.teamviewer, menu);
            }
            inflater.inflate(R.menu.useridtosecuritycheck, menu);
            inflater.inflate(R.menu.teams, menu);
            inflater.inflate(R.menu.search_userfilter, menu);
        }
        mIssueMenuItem = menu.findItem(R.id.menu_issue);
        mRemoteControlMenuItem = menu.findItem(R.id.menu_teamviewer);
        mMenuItemTeams = menu.findItem(R.id.menu_teams);
        mMenuItemSearch = menu.findItem(R.id.action_search);
        updateRemoteControlIcon();

        // The search item is expected to carry a SearchView action view; closing the search hands
        // focus back to the RFID field, and returning false keeps the default close behaviour.
        searchView  = (SearchView) mMenuItemSearch.getActionView();
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                mEditTextRFID.requestFocus();
                return false;
            }
        });

        //Styling the search widget
        //background
        searchView.findViewById(R.id.search_plate).setBackgroundResource(R.drawable.textfield_searchview_holo_light);

        //text color
        ((TextView) searchView.findViewById(R.id.search_src_text)).setTextColor(getResources().getColor(R.color.searchWidget_text));

        //search icon
        ((ImageView) searchView.findViewById(R.id.search_button)).setImageResource(R.drawable.ic_action_search);
        ((ImageView) searchView.findViewById(R.id.search_close_btn)).setImageResource(R.drawable.ic_action_remove);

        //using reflexion to set an hint that includes the Search Icon charm ;)
        try {
            // Builds a hint of three spaces with the search icon as an image over the middle one.
            // Any failure in these reflective calls is logged and the hint keeps its default.
            View searchText  = searchView.findViewById(R.id.search_src_text);
            @SuppressLint("PrivateApi") Class<?> rchar = Class.forName("android.widget.SearchView$SearchAutoComplete");
            SpannableStringBuilder ssb = new SpannableStringBuilder("   ");
            Drawable searchIcon = getResources().getDrawable(R.drawable.ic_action_search);

            float textSize = (Float) rchar.getMethod("getTextSize").invoke(searchText);
            // getTextSize is in pixels; the icon is drawn 25% larger, e.g. 16 px text gives a 20
            // px square icon.
            int textSizePlus25 = (int) (1.25 * textSize);
            searchIcon.setBounds(0,0,textSizePlus25, textSizePlus25);
            ssb.setSpan(new ImageSpan(searchIcon), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rchar.getMethod("setHint", CharSequence.class).invoke(searchText, ssb);
        } catch (ClassNotFoundException e) {
            printException(e, false);
        } catch (NoSuchMethodException e) {
            printException(e, false);
        } catch (IllegalAccessException e) {
            printException(e, false);
        } catch (IllegalArgumentException e) {
            printException(e, false);
        } catch (InvocationTargetException e) {
            printException(e, false);
        }

        // Every keystroke in the search view restarts both loaders through SearchListener.
        searchView.setOnQueryTextListener(new SearchListener(this));

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        updateMenuItemsVisibility();
    }

    @Override
    public void onRFIDMessageReceived(String message) {
        LogUtils.log(Log.DEBUG, "MainMenuFragment", message);
    }

    @Override
    public void onRFIDReceived(List<String> id) {
        LogUtils.log(Log.DEBUG, "MainMenuFragment", "RFID: " + id);
        onRFIDcode(id);
    }

    /**
     * On a successful connection, reads are blocked for 250 ms by clearing mRfidstarted and
     * setting it again from a main-looper post, then read mode is started.
     */
    @Override
    public void onRFIDConnect(boolean result) {
        if (result) {
            try {
                mRfidstarted = false;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRfidstarted = true;
                    }
                }, 250);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mBtRFIDManager.startRFIDReadMode();
        }
    }

    @Override
    public void onRFIDConnectionLost() {
        LogUtils.log(Log.DEBUG, "MainMenuFragment", "RFID onRFIDConnectionLost");
        // Removing before posting leaves at most one reconnect pending; the reconnect runs 500 ms
        // after the loss.
        handler.removeCallbacks(mStartRFIDBtRun);
        handler.postDelayed(mStartRFIDBtRun, 500);
    }

    @Override
    public void onRFIDError() {
        LogUtils.log(Log.DEBUG, "MainMenuFragment", "RFID onRFIDError");
    }

    /**
     * Both loaders take the same inputs: the search text, the selected initial, and a
     * plannable-only flag that is true when the preference is set and null otherwise. With chosen
     * teams, the rows are limited to those teams' user ids; without them, to the company id. A
     * missing search or initial key gives null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> cursorLoader = null;
        switch (id) {
            case LOADER_USERS_IDS:
                // This writes the shared query, so every loader restart decides what later
                // restarts will reuse.
                mLastQuery = args.getString(LOADER_BUNDLE_SEARCH, null);
                Boolean plannableOnly = CPAppPreferences.get().isUserPlannableOnly() ? true : null;
                String selectedInitial = args.getString(LOADER_BUNDLE_INITIAL, null);
                if (mChosenTeamsIds != null && mChosenTeamsIds.length > 0) {
                    cursorLoader = UserAndUserStateHelper.getCursorLoader(
                            ResourceGroupsHelper.getUsersIds(mChosenTeamsIds), mLastQuery, plannableOnly, selectedInitial);
                } else {
                    cursorLoader = UserAndUserStateHelper.getCursorLoader(
                            CPAppPreferences.get().getCompanyId(), mLastQuery, plannableOnly, selectedInitial);
                }
                break;
            case LOADER_INITIALS:
                mLastQuery = args.getString(LOADER_BUNDLE_SEARCH, null);
                Boolean plannableOnly1 = CPAppPreferences.get().isUserPlannableOnly() ? true : null;
                String selectedInitial1 = args.getString(LOADER_BUNDLE_INITIAL, null);
                if (mChosenTeamsIds != null && mChosenTeamsIds.length > 0) {
                    cursorLoader = UserAndUserStateHelper.getInitialsCursorLoader(
                            ResourceGroupsHelper.getUsersIds(mChosenTeamsIds), mLastQuery, plannableOnly1, selectedInitial1);
                } else {
                    cursorLoader = UserAndUserStateHelper.getInitialsCursorLoader(CPAppPreferences.get().getCompanyId(), mLastQuery, plannableOnly1, selectedInitial1);
                }
                break;
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor returns the cursor that was displayed; it is closed asynchronously unless it
        // is null, already closed or the same as the new one. The activity's finishLoad runs after
        // either loader finishes.
        if (loader != null) {
            switch (loader.getId()) {
                case LOADER_USERS_IDS:
                    if (mUserStatusAdapter != null) {
                        Cursor cursor = mUserStatusAdapter.swapCursor(data);
                        if (cursor != null && !cursor.isClosed() && data != cursor) {
                            DatabaseUtils.closeAsync(cursor);
                        }
                    }
                    break;
                case LOADER_INITIALS:
                    if (mLettersCursorAdapter != null) {
                        Cursor cursor = mLettersCursorAdapter.swapCursor(data);
                        if (cursor != null && !cursor.isClosed() && data != cursor) {
                            DatabaseUtils.closeAsync(cursor);
                        }
                    }
                    break;
            }
            ((MainMenuActivity)getActivity()).finishLoad();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader != null) {
            switch (loader.getId()) {
                case LOADER_USERS_IDS:
                    // On reset the adapters give up their cursors so no closed cursor stays bound.
                    removeCursor(mUserStatusAdapter);
                    break;
                case LOADER_INITIALS:
                    removeCursor(mLettersCursorAdapter);
                    break;
            }
        }
    }

    /**
     * Detaches the adapter's cursor and closes the old one asynchronously; a null adapter is
     * ignored.
     */
    public void removeCursor(RecyclerViewCursorAdapter cursorAdapter) {
        if (cursorAdapter != null) {
            Cursor cursor = cursorAdapter.swapCursor(null);
            if (cursor != null && !cursor.isClosed()) {
                DatabaseUtils.closeAsync(cursor);
            }
        }
    }

    //NFC Login
    public void onNewIntent(Intent intent) {
        // Tag discovered
        if (intent == null) return;
        // The activity passes on new intents; only those carrying an NFC tag are handled, and
        // anything else returns quietly.
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) return;

        // The tag id, in hex, is used as the RFID code
        String id = BitUtils.hex(tag.getId());
        LogUtils.d("MainMenuFragment", "onNewIntent rfid: " + id);
        // The single code goes through the same lookup and 250 ms guard as reader scans.
        onRFIDcode(Lists.newArrayList(id));
    }

    private boolean unselectLettersAndRefreshUsers() {
        // Acts only when a letter is selected: both loaders restart with the query and no initial,
        // and true consumes the back press; otherwise false lets the activity handle it.
        if (getActivity() != null && mLettersCursorAdapter != null && mLettersCursorAdapter.isSelected()) {
            Bundle bundle = new Bundle();
            bundle.putString(LOADER_BUNDLE_SEARCH, mLastQuery);
            getActivity().getSupportLoaderManager().restartLoader(LOADER_USERS_IDS, bundle, this);
            getActivity().getSupportLoaderManager().restartLoader(LOADER_INITIALS, bundle, this);
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A programmatic dismiss does not run the dialog's button handlers, so the paused timer is
        // resumed here.
        if (pinDialog != null && pinDialog.isShowing()) {
            pinDialog.dismiss();
            ((MainMenuActivity) getActivity()).resumeSSTimer();
        }
        super.onConfigurationChanged(newConfig);
        // The grid's span count is reset to the column count for the new configuration.
        RecyclerView gridView = (RecyclerView) getActivity().findViewById(R.id.gridView);
        if (gridView != null) {
            ((GridLayoutManager) gridView.getLayoutManager())
                    .setSpanCount(getResources().getInteger(R.integer.Grid_nColumns));
        }

    }

    private Dialog getTeamsDialog() {
        // Any earlier teams dialog is dismissed before a new one is built.
        if (teamsDialog != null) {
            teamsDialog.dismiss();
        }
        // The company's resource-group cursor belongs to this dialog and is closed in its dismiss
        // listener.
        final Cursor resourceGroupsCursor = ResourceGroupsHelper.getResourceGroupsFromCompanyCursor(CPAppPreferences.get().getCompanyId());

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View titleView = inflater.inflate(R.layout.dialog_teams_title, null);
        CheckBox cbAll = (CheckBox) titleView.findViewById(R.id.checkBox_teams_all);
        // The adapter starts from mChosenTeamsIds, and the row listeners also keep the "all"
        // checkbox in step.
        ResourceGroupsCursorAdapter adapter = new ResourceGroupsCursorAdapter(getActivity(), resourceGroupsCursor, mChosenTeamsIds, new RGOnCheckedChangeListenerGetter(this, cbAll));
        RecyclerView listViewTeams = (RecyclerView) inflater.inflate(R.layout.dialog_teams, null);
        LinearLayoutManager teamsLayoutManager = new LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false);
        listViewTeams.setNestedScrollingEnabled(false);
        listViewTeams.setLayoutManager(teamsLayoutManager);
        listViewTeams.setAdapter(adapter);
        // The "all" checkbox starts from the adapter's state before its listener is attached, so
        // this setChecked does not change the selection.
        cbAll.setChecked(adapter.isAllChecked());
        cbAll.setOnCheckedChangeListener(new DialogTeamsOnCheckedChangeListener(this, adapter));

        teamsDialog = new AlertDialog.Builder(getActivity(), R.style.dialog_style)
                .setCustomTitle(titleView)
                .setView(listViewTeams)
                .setPositiveButton(android.R.string.ok, null)
                .create();

        // Outside taps do not close the dialog, so dismissal goes through OK or Back and always
        // reaches the dismiss listener.
        teamsDialog.setCanceledOnTouchOutside(false);
        // On dismiss: saves the preferences, closes the cursor, reloads the chosen ids and resumes
        // the timer paused in showTeamsDialog.
        teamsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                CPAppPreferences.get().save();
                if (resourceGroupsCursor != null && !resourceGroupsCursor.isClosed()) {
                    resourceGroupsCursor.close();
                }
                updateChosenTeamsIds();
                teamsDialog.dismiss();
                ((MainMenuActivity) getActivity()).resumeSSTimer();
            }
        });
        return teamsDialog;
    }

    private void onResourceGroupChecked(QuatenusResourceGroup mResourceGroup, boolean isChecked) {
        // The team id set from the preferences is changed in place and stored back, e.g. checking
        // group 12 adds "12" and unchecking removes it.
        Set<String> teamsIds = CPAppPreferences.get().getTeamsIdSet();
        if (isChecked) {
            teamsIds.add(String.valueOf(mResourceGroup.getId()));
        } else {
            teamsIds.remove(String.valueOf(mResourceGroup.getId()));
        }
        setTeamsIds(teamsIds);
    }

    private void setTeamsIds(Set<String> teamsIds) {
        // The loaders restart with empty bundles, so the search query and letter filter are
        // cleared whenever the team choice changes.
        CPAppPreferences.get().setTeamsIdSet(teamsIds);
        updateChosenTeamsIds();
        if (getActivity() != null) {
            getActivity().getSupportLoaderManager().restartLoader(LOADER_USERS_IDS, new Bundle(), this);
            getActivity().getSupportLoaderManager().restartLoader(LOADER_INITIALS, new Bundle(), this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // Legend for the tracker-status dialog: one row per state colour that
                // onUpdateState can set on the home icon.
                ArrayList<TrackerStatusItem> trackerStatusItems = new ArrayList<>();

                trackerStatusItems.add(new TrackerStatusItem(R.color.transparent, R.string.tracker_status_not_installed, R.drawable.ic_icon_actionbar_white_border));
                trackerStatusItems.add(new TrackerStatusItem(R.color.tracker_status_gray, R.string.tracker_status_no_internet, R.drawable.ic_icon_actionbar));
                trackerStatusItems.add(new TrackerStatusItem(R.color.yellow_light, R.string.tracker_status_no_connection, R.drawable.ic_icon_actionbar));
                trackerStatusItems.add(new TrackerStatusItem(R.color.blue_dark2, R.string.tracker_status_pending_events, R.drawable.ic_icon_actionbar));
                trackerStatusItems.add(new TrackerStatusItem(R.color.green_medium, R.string.tracker_status_ok, R.drawable.ic_icon_actionbar));

                TrackerStatusDialog dialog = new TrackerStatusDialog(getActivity(), trackerStatusItems, new TrackerStatusDialog.TrackerStatusDialogListener() {
                    @Override
                    public void onTabChanged(String id) {
                        // Opening the pending-events tab forces a fresh tracker state so the count
                        // is current.
                        if (id.equals(TrackerStatusDialog.Tab.PENDING_EVENTS)) {
                            if (itManager != null) {
                                itManager.forceUpdateState();
                            }
                        }
                    }
                }, R.style.ConnectionStatusDialog);
                dialog.show();
                return true;
            case R.id.menu_useridtosecuritycheck:
                dialogVerifyIdAndGoToSecurityCheck();
                return true;
            case R.id.menu_teams:
                showTeamsDialog();
                return true;
            case R.id.menu_teamviewer:
                openRemoteControlDialog();
                return true;
            case R.id.menu_issue:
                showIssues();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void openRemoteControlDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog_style);
        // Installed: configuration instructions with the device serial, and Continue opens the
        // app. Not installed: install instructions, and Continue opens its store listing. Kiosk
        // mode adds an extra line to either.
        if (PackageUtils.isInstalled(getApplicationContext(), TEAMVIEWER_PACKAGE)) {
            DialogRemoteControlConfigInstructionsBinding instructions = DialogRemoteControlConfigInstructionsBinding.inflate(LayoutInflater.from(getActivity()));
            if (CPAppPreferences.get().isInKioskMode()) {
                instructions.remoteControlInstructionsConfigExtra1.setText(R.string.remote_control_instructions_config_extra_1);
                instructions.remoteControlInstructionsConfigExtra1.setVisibility(View.VISIBLE);
            }
            instructions.remoteControlInstructionsConfigSerialNumber.setText(getResources().getString(R.string.remote_control_instructions_config_serial_number, DeviceUtils.getSerial(getApplicationContext())));
            builder.setView(instructions.getRoot());
            builder.setPositiveButton(R.string.generic_continue,
                    (dialog, which) -> openTeamviewerApp());
        } else {
            DialogRemoteControlInstallInstructionsBinding instructions = DialogRemoteControlInstallInstructionsBinding.inflate(LayoutInflater.from(getActivity()));
            if (CPAppPreferences.get().isInKioskMode()) {
                instructions.remoteControlInstructionsInstallExtra1.setText(R.string.remote_control_instructions_install_extra_1);
                instructions.remoteControlInstructionsInstallExtra1.setVisibility(View.VISIBLE);
            }
            instructions.remoteControlInstructionsInstallSerialNumber.setText(getResources().getString(R.string.remote_control_instructions_install_serial_number, DeviceUtils.getSerial(getApplicationContext())));
            builder.setView(instructions.getRoot());
            builder.setPositiveButton(R.string.generic_continue,
                    (dialog, which) -> openTeamviewerPStore());
        }
        builder.setTitle(R.string.remote_control);
        builder.setNegativeButton(R.string.generic_later, null);
        builder.show();
    }

    private void openTeamviewerApp() {
        IntentUtils.openPackage(getApplicationContext(), TEAMVIEWER_PACKAGE);
    }

    private void openTeamviewerPStore() {
        IntentUtils.openOnPlayStore(getApplicationContext(), TEAMVIEWER_PACKAGE);
    }

    private void showIssues() {
        // The popup is focusable and touchable outside, so a tap elsewhere closes it.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_main_issues, null, false);
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        ListView listView = (ListView) view.findViewById(R.id.popup_main_issues_list);
        // The list is a snapshot of the issue set at opening time; later checks do not update an
        // open popup.
        listView.setAdapter(new IssuesAdapter(getApplicationContext(), mMainErrorsSet.toArray(new MainIssuesEnum[0])));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MainIssuesEnum mainIssuesEnum = (MainIssuesEnum) parent.getItemAtPosition(position);
                mainIssuesEnum.goToSolution(parent.getContext(), new Bundle());
                popupWindow.dismiss();
            }
        });

        // A tap on the popup's own background also closes it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);

        TypedValue typedValue = new TypedValue();
        int y = 0;
        // The popup sits at the top right, lowered by half the action bar height, e.g. 56 dp at
        // density 2 gives 112 px and y = 56.
        if (getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
            int actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
            y = actionBarHeight / 2;
        }

        popupWindow.showAtLocation(getView(), Gravity.TOP | Gravity.RIGHT, 0, y);
    }


    // Asks for a user id and opens the security check for that user
    private void dialogVerifyIdAndGoToSecurityCheck() {
        // A new dialog is built on each call and stored in pinDialog for onConfigurationChanged.
        pinDialog = new Dialog(getActivity());
        pinDialog.setContentView(R.layout.dialog_id);
        pinDialog.setTitle(R.string.dialog_id_title);

        final EditText et = (EditText)pinDialog.findViewById(R.id.dialog_pin_edittext);
        et.setHint(R.string.dialog_id_hint);

        Button ok = (Button)pinDialog.findViewById(R.id.dialog_pin_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = et.getText().toString();
                verifyIdAndGoToSecurityCheck(pin);
                ((MainMenuActivity) getActivity()).resumeSSTimer();
                pinDialog.dismiss();
            }
        });

        Button cancel = (Button)pinDialog.findViewById(R.id.dialog_pin_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainMenuActivity) getActivity()).resumeSSTimer();
                pinDialog.dismiss();
            }
        });

        // The dialog cannot be closed by touching outside, so the OK and Cancel buttons and Back
        // are the ways out. Each resumes the timer that is paused when the dialog opens.
        pinDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ((MainMenuActivity) getActivity()).resumeSSTimer();
            }
        });
        pinDialog.setCanceledOnTouchOutside(false);
        // The activity timer is paused after showing; the OK, Cancel and Back handlers resume it.
        pinDialog.show();
        ((MainMenuActivity) getActivity()).pauseSSTimer();
        et.requestFocus();
    }

    /**
     * @param pin to parse into integer
     * */
    private void verifyIdAndGoToSecurityCheck(String pin) {
        // Non-numeric input such as "abc" becomes -1 after logging the exception; leading zeros
        // parse, e.g. "0042" gives 42.
        int id;
        try{
            id = Integer.parseInt(pin);
        }catch(NumberFormatException ex) {
            printException(ex, false);
            id = -1;
        }
        // A null result, including for -1, shows a "user not found" toast instead of opening the
        // security check.
        UserStatus userStatus = UserAndUserStateHelper.getFromUserId(id);
        if (userStatus != null) {
            Intent i = new Intent(getApplicationContext(), SecurityCheckActivity.class);
            i.putExtra("QuatenusCheckPointUser", userStatus.getUser());
            i.putExtra("com.pelronix.dal.UserStateInfo", userStatus.getUserStateInfo());
            i.putExtra("RETURN_TO_EXTERNAL_APP", returnToExternalApp);
            startActivity(i);
        } else {
            QToast.makeQText(getApplicationContext(), R.string.dialog_id_user_not_found, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The timer paused here is resumed by the teams dialog's dismiss listener.
     */
    private void showTeamsDialog() {
        ((MainMenuActivity) getActivity()).pauseSSTimer();
        getTeamsDialog().show();
    }

    @Override
    public void onPause() {
        log(Log.DEBUG, "MainMenuFragment", "onPause [" + this.toString() + "]");
        // Cancels the next scheduled issue check; a check already running is not cancelled here.
        removeUpdatePeriodic();
        if (itManager != null) {
            itManager.stop();
        }

        // Pending reconnects are dropped before the reader is stopped, so no reconnect runs while
        // paused.
        handler.removeCallbacks(mStartRFIDBtRun);
        handler.removeCallbacks(mRestartRFIDBtRun);
        mBtRFIDManager.unregisterObserver(this);
        mBtRFIDManager.stop();
        super.onPause();
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Runs on an AsyncTask worker thread. Each issue type is checked and added to or removed from
     * the shared set, so the set matches the latest results.
     */
    private void updateIssues() {
        for (MainIssuesEnum mainError : MainIssuesEnum.values()) {
            if (mainError.hasIssue(getApplicationContext(), null)) {
                mMainErrorsSet.add(mainError);
            } else {
                mMainErrorsSet.remove(mainError);
            }
        }
    }

    private void updatePeriodic() {
        // A new task per run; onDestroy cancels the latest one.
        mIssuesAsyncTask = new IssuesAsyncTask(this);
        // On API 11 and later the thread pool executor is used so the check runs in parallel with
        // other AsyncTasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mIssuesAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mIssuesAsyncTask.execute();
        }
        updateRemoteControlIcon();
    }

    private void updateIssuesIcon() {
        if (mIssueMenuItem != null) {
            // Visible exactly when at least one issue exists; setVisible is called only when the
            // state changes.
            if (mIssueMenuItem.isVisible() != !(mMainErrorsSet.isEmpty())) {
                mIssueMenuItem.setVisible(!(mMainErrorsSet.isEmpty()));
            }
        }
    }
    private void postIssuesUpdateStart() {
        // First check in the cycle: runnable, then updatePeriodic, then IssuesAsyncTask, then
        // onPostExecute, then postIssuesUpdate.
        handler.postDelayed(mUpdatePeriodicRunnable, INTERVAL_ISSUES_UPDATE_FIRST);
    }
    private void postIssuesUpdate() {
        // nextLong() % 20000 lies between -19999 and 19999, so the absolute value plus 50000 gives
        // 50000 to 69999 ms. Example: -123456789 % 20000 is -16789, giving 66789 ms.
        handler.postDelayed(mUpdatePeriodicRunnable, Math.abs(mRandom.nextLong() % (INTERVAL_ISSUES_UPDATE_MAX - INTERVAL_ISSUES_UPDATE_MIN)) + INTERVAL_ISSUES_UPDATE_MIN);
    }
    private void removeUpdatePeriodic() {
        handler.removeCallbacks(mUpdatePeriodicRunnable);
    }

    private final Random mRandom;

    //Observers
    public class ViewRefreshReceiver extends BroadcastReceiver {
        /**
         * Holds the fragment explicitly even though this inner class could reach it directly.
         */
        private final MainMenuFragment mFragment;

        public ViewRefreshReceiver(MainMenuFragment fragment) {
            mFragment = fragment;
        }

        //The system push this event
        @Override
        public void onReceive(Context context, Intent intent) {
            // Redraws the user tiles after a photos sync broadcast without reloading the cursor.
            mFragment.mUserStatusAdapter.notifyDataSetChanged();
            log(Log.DEBUG, "ViewReceiver", "end onReceive");
        }
    }

    public MainMenuFragment() {
        super();
        // Needed so the framework calls onCreateOptionsMenu and onPrepareOptionsMenu for this
        // fragment.
        setHasOptionsMenu(true);
        // The issue set and polling runnable are built here so they exist before the first
        // onResume posts the runnable.
        mMainErrorsSet = Collections.synchronizedSet(new TreeSet<MainIssuesEnum>());
        mUpdatePeriodicRunnable = new UpdatePeriodicRunnable(this);

        mMenuItemSearch = null;
        mMenuItemTeams = null;

        mLastQuery = null;
        mRandom = new Random();
    }

    /**
     * Submit and every text change both restart the two loaders with the same reused Bundle. It
     * holds only the search key, so any letter filter is dropped while typing.
     */
    private class SearchListener implements SearchView.OnQueryTextListener {
        private final MainMenuFragment mFragment;
        private final Bundle mBundle;

        private SearchListener(MainMenuFragment fragment) {
            super();
            mFragment = fragment;
            mBundle = new Bundle();
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            updateSearch(query);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            updateSearch(newText);
            return true;
        }

        private void updateSearch(String newText) {
            mBundle.putString(LOADER_BUNDLE_SEARCH, newText);
            if (mFragment.getActivity() != null) {
                mFragment.getActivity().getSupportLoaderManager().restartLoader(LOADER_USERS_IDS, mBundle, mFragment);
                mFragment.getActivity().getSupportLoaderManager().restartLoader(LOADER_INITIALS, mBundle, mFragment);
            }
        }
    }

    /**
     * The "all" checkbox: checkAll returns the resulting id set, which is stored and reloads both
     * lists.
     */
    private static class DialogTeamsOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private final MainMenuFragment mFragment;
        private final ResourceGroupsCursorAdapter mAdapter;

        private DialogTeamsOnCheckedChangeListener(MainMenuFragment fragment, ResourceGroupsCursorAdapter adapter) {
            super();
            mFragment = fragment;
            mAdapter = adapter;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            Set<String> teamsIds = mAdapter.checkAll(isChecked);
            mFragment.setTeamsIds(teamsIds);
        }
    }

    /**
     * Handles text typed into the hidden field by a keyboard-style reader.
     */
    private static class OnRFIDEditorActionListener implements TextView.OnEditorActionListener {

        private final MainMenuFragment mFragment;

        private OnRFIDEditorActionListener(MainMenuFragment fragment) {
            mFragment = fragment;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
            String code = v.getText().toString();
            // Acts only on a key-down event with an unspecified IME action, the form that a
            // hardware Enter key produces; other events are consumed without a lookup.
            if (keyEvent != null && actionId == EditorInfo.IME_ACTION_UNSPECIFIED && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (code != null && !code.equals("")) {
                    // The field is cleared before the lookup so the next code starts empty.
                    v.setText("");
                    mFragment.onRFIDcode(new ArrayList<>(Arrays.asList(code)));
                }
            }
            return true;
        }
    }

    /**
     * Gives each letter row its own click listener bound to that letter.
     */
    private static class LetterListItemClickListenerGetter implements LettersCursorAdapter.OnClickListenerGetter {

        private final MainMenuFragment mFragment;

        private LetterListItemClickListenerGetter(MainMenuFragment fragment) {
            super();
            mFragment = fragment;
        }

        @Override
        public View.OnClickListener getOnClickListener(String letter) {
            return new ClickListener(mFragment, letter);
        }

        private static class ClickListener implements View.OnClickListener {
            private final MainMenuFragment mFragment;
            private String mLetter;

            private ClickListener(MainMenuFragment fragment, String letter) {
                super();
                mFragment = fragment;
                mLetter = letter;
            }

            @Override
            public void onClick(View v) {
                mFragment.onLetterClick(mLetter);
            }
        }
    }

    /**
     * Gives each team row a listener bound to its group, the adapter and the dialog's "all"
     * checkbox.
     */
    private static class RGOnCheckedChangeListenerGetter implements ResourceGroupsCursorAdapter.OnCheckedChangeListenerGetter {

        private final MainMenuFragment mFragment;
        private final CheckBox mCbAll;

        private RGOnCheckedChangeListenerGetter(MainMenuFragment fragment, CheckBox cbAll) {
            super();
            mFragment = fragment;
            mCbAll = cbAll;
        }

        @Override
        public CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener(ResourceGroupsCursorAdapter adapter, QuatenusResourceGroup resourceGroup) {
            return new CheckedChangeListener(mFragment, adapter, resourceGroup, mCbAll);
        }

        private static class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
            private final MainMenuFragment mFragment;
            private final ResourceGroupsCursorAdapter mAdapter;
            private final QuatenusResourceGroup mResourceGroup;
            private final CheckBox mCbAll;

            private CheckedChangeListener(MainMenuFragment fragment, ResourceGroupsCursorAdapter adapter, QuatenusResourceGroup resourceGroup, CheckBox cbAll) {
                mFragment = fragment;
                mAdapter = adapter;
                mResourceGroup = resourceGroup;
                mCbAll = cbAll;
            }

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Brings the "all" checkbox in line with the rows. Its listener is detached during
                // setChecked, because that listener would otherwise check or uncheck every team
                // and override this single change.
                boolean cbsChecked = mAdapter.isAllChecked();
                if (mCbAll.isChecked() != cbsChecked) {
                    mCbAll.setOnCheckedChangeListener(null);
                    mCbAll.setChecked(cbsChecked);
                    mCbAll.setOnCheckedChangeListener(new DialogTeamsOnCheckedChangeListener(mFragment, mAdapter));
                }
                // The single team change is stored after the checkbox sync, which restarts the
                // loaders.
                mFragment.onResourceGroupChecked(mResourceGroup, isChecked);
            }
        }
    }

    /**
     * Gives each user tile a click listener bound to its UserStatus.
     */
    private static class UserListItemClickListenerGetter implements UserStatusCursorAdapter.OnClickListenerGetter {
        private final MainMenuFragment mFragment;

        private UserListItemClickListenerGetter(MainMenuFragment fragment) {
            mFragment = fragment;
        }

        @Override
        public View.OnClickListener getOnClickListener(UserStatus userStatus) {
            return new ClickListener(mFragment, userStatus);
        }

        private static class ClickListener implements View.OnClickListener {
            private final MainMenuFragment mFragment;
            private UserStatus mUserStatus;

            private ClickListener(MainMenuFragment fragment, UserStatus userStatus) {
                this.mFragment = fragment;
                this.mUserStatus = userStatus;
            }

            @Override
            public void onClick(View v) {
                mFragment.onUserClick(mUserStatus);
            }
        }
    }

    /**
     * Posted 500 ms after a lost connection; resumes and reconnects the shared reader manager.
     */
    private class StartRFIDBluetoothRunnable implements Runnable {
        private final BtRFIDManager mBtRFIDManager;

        private StartRFIDBluetoothRunnable(BtRFIDManager btRFIDManager) {
            super();
            mBtRFIDManager = btRFIDManager;
        }

        @Override
        public void run() {
            LogUtils.log(Log.DEBUG, "MainMenuFragment", "RFID onRFIDConnectionLost run");
            if (mBtRFIDManager != null) {
                mBtRFIDManager.resume();
                mBtRFIDManager.connect();
            }
        }
    }

    /**
     * Pauses, resumes and reconnects the reader; onPause removes any pending post of it.
     */
    private class RestartRFIDBluetoothRunnable implements Runnable {
        private final BtRFIDManager mBtRFIDManager;

        private RestartRFIDBluetoothRunnable(BtRFIDManager btRFIDManager) {
            super();
            mBtRFIDManager = btRFIDManager;
        }

        @Override
        public void run() {
            LogUtils.log(Log.DEBUG, "MainMenuFragment", "RFID onRFIDError run");
            if (mBtRFIDManager != null) {
                mBtRFIDManager.pause();
                mBtRFIDManager.resume();
                mBtRFIDManager.connect();
            }
        }
    }

    /**
     * doInBackground runs the issue checks on a worker thread; onPostExecute, on the main thread,
     * updates the menu icon and schedules the next check.
     */
    private class IssuesAsyncTask extends AsyncTask<Void, Void, Void> {
        private MainMenuFragment mFragment;

        public IssuesAsyncTask(MainMenuFragment fragment) {
            super();
            mFragment = fragment;
        }

        @Override
        protected Void doInBackground(Void... params) {
            mFragment.updateIssues();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mFragment.updateIssuesIcon();
            mFragment.postIssuesUpdate();
        }
    }

    private class IssuesAdapter extends ArrayAdapter<MainIssuesEnum> {
        private LayoutInflater mLayoutInflater;

        public IssuesAdapter(Context context, MainIssuesEnum[] mainErrorsSet) {
            // Resource id 0 is passed because getView inflates its own item layout.
            super(context, 0, mainErrorsSet);
            mLayoutInflater = LayoutInflater.from(context);
        }

        /**
         * Item ids come from each issue's getId, and hasStableIds reports them as stable.
         */
        @Override
        public long getItemId(int position) {
            MainIssuesEnum mainIssuesEnum = getItem(position);
            return mainIssuesEnum.getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            View mainView = convertView;
            // A recycled row without a holder tag is inflated again; otherwise its holder is
            // reused.
            if (mainView == null || mainView.getTag() == null) {
                mainView = mLayoutInflater.inflate(R.layout.popup_main_issues_item, parent, false);
                holder = new Holder(mainView);
                mainView.setTag(holder);
            } else {
                holder = (Holder) mainView.getTag();
            }
            MainIssuesEnum mainErrors = getItem(position);
            holder.textView.setText(mainErrors.getTitleRes());
            holder.imageView.setImageResource(mainErrors.getDrawableRes());
            return mainView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        private class Holder {
            private View mainView;
            private TextView textView;
            private ImageView imageView;
            
            private Holder(View mainView) {
                this.mainView = mainView;
                this.textView = (TextView) mainView.findViewById(R.id.popup_main_issues_item_textview);
                this.imageView = (ImageView) mainView.findViewById(R.id.popup_main_issues_item_imageview);
            }
        }
    }

    /**
     * Posted on the fragment's handler; each run starts one issue check, whose completion posts
     * this runnable again.
     */
    private static class UpdatePeriodicRunnable implements Runnable {

        private MainMenuFragment mFragment;

        private UpdatePeriodicRunnable(MainMenuFragment fragment) {
            mFragment = fragment;
        }

        @Override
        public void run() {
            mFragment.updatePeriodic();
        }
    }
}
