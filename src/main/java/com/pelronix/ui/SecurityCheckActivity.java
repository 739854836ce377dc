package com.pelronix.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dornevan.callback.OnDone;
import com.dornevan.utils.LogUtils;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.UserStateInfo;
import com.pelronix.database.contract.UserSharedPreferences;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.print.BixolonPrintManager;
import com.pelronix.print.DummyBixolonPrinting;
import com.pelronix.ui.fragment.SecurityCheckFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Wrapper ActionBarActivity that shows one tab per active security method.
 */
public class SecurityCheckActivity extends MyCheckPointTimedActivity {
	
	private final boolean LOG = true;
	
	/**
	 * Information to send the {@link SecurityCheckFragment} to determine the way
	 * of security.
	 */
	public static final String SECURITY_METHOD = "com.pelronix.security_method";
	
	/**
	 * Login code to the result of successful entry with a face recognition
	 * method.
	 */
	public static final int LOGIN_CODE_FACERECOGNITION = 1;

	/**
	 * Login code to the result of successful entry with a method of reading fingerprint.
	 */
	public static final int LOGIN_CODE_FINGERPRINT = 2;
	
	/**
	 * Login code to the result of entry with a pin code method.
	 */
	public static final int LOGIN_CODE_PIN = 0;

	/**
	 * Login code to the result of entry with a method of NFC.
	 */
	public static final int LOGIN_CODE_RFID = 3;

	/**
	 * Login code to the result of entry with a method of bluetooth. 
	 */
	public static final int LOGIN_CODE_BLUETOOTH = 4;
	
	/**
	 * Login code to the result of successful entry with the app side wizard
	 * 
	 */
	public static final int LOGIN_CODE_STATE_WIZARD = 5;
	
	/**
	 * Login code to the result of entry with a error or bypass in Login Activity.  
	 */
	public static final int LOGIN_CODE_ERROR_OR_BYPASS = -1;
	
	/**
	 * Object Pojo to represent the Quatenus User in use for the command
	 * Check point.
	 */
	private QuatenusCheckPointUser user;
	
	/**
	 * Object to represent the state of the user.
	 */
	private UserStateInfo userStateInfo;
	
	/**
	 * Preferences of the current user, holding the last used tab.
	 */
	private UserSharedPreferences userPreferences;


	/**
	 * True if the backup security tab is already present.
	 */
	private boolean hasSecurityBackupClass;
	
	/**
	 * Is there as last tab, with its own configuration.
	 */
	private boolean hasLastTab;
	
	/**
	 * The state of the Activity useful for reloading
	 */
	private Bundle savedState;
	
	/**
	 * Interface implemented by fragments to let going to the previous Activity
	 */
	public interface OnBackPressedListener {
		public void onBackPressed();
	}


	/**
	 * Listener being executed on back pressed.
	 */
	private OnBackPressedListener backListener;

	@Override
	public void initActivity(Bundle savedInstanceState) {
		// The action bar keeps no tabs across a recreation (rotation, process restore), so they
		// are built whenever the bar has none, from the intent as on the first start. The printer
		// wake-up below runs on every initialisation.
		if (getSupportActionBar().getTabCount() == 0) {

			user = getIntent()
					.getParcelableExtra("QuatenusCheckPointUser");
			userStateInfo = getIntent().getParcelableExtra(
					"com.pelronix.dal.UserStateInfo");
			boolean returnToExternalApp = getIntent().getBooleanExtra(
					"RETURN_TO_EXTERNAL_APP", false);
			userPreferences = UserSharedPreferences.getUserSharedPreferences(
					getApplicationContext(), user.getDisplayUserId());
			
			final ActionBar bar = getSupportActionBar();
			bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

			Bundle bundle = new Bundle();
			bundle.putParcelable("QuatenusCheckPointUser",
					user);
			bundle.putParcelable("com.pelronix.dal.UserStateInfo", userStateInfo);
			bundle.putBoolean("RETURN_TO_EXTERNAL_APP", returnToExternalApp);

			// Expected behavior depending on the security forms active
			UserSharedPreferences sp = UserSharedPreferences.getUserSharedPreferences(
					getApplicationContext(), user.getDisplayUserId());
			// local user define... returning by default the global funcionality
			Set<String> activeMethods = new HashSet<String>();
			// A per-user method list, when switched on, replaces the global one.
			if (sp.getBoolean("activesecuritymethodson", false)) {
				activeMethods = sp.getStringSet(
						"activesecuritymethods", activeMethods);
			} else {
				/* global security methods */
				activeMethods = CPAppPreferences.get().getActiveSecurityMethodsSet();
			}
			List<String> methods = new ArrayList<String>(activeMethods);
			/* ordening the elements to maintain an order between reoperations */
			Collections.sort(methods);

			hasSecurityBackupClass = false;
			hasLastTab=false;
			String lastUsed = userPreferences.getString(
					"security_last_used", "");
			for (String className : methods) {
				// The stored tag only has to be contained in an entry, which still carries the
				// prefix before "_". A match means the last used tab will be re-added, so only it
				// should be selected.
				if (className.contains(lastUsed)) {
					hasLastTab = true;
					break;
				}
			}
			for (String className : methods) {
				// Each entry must have the form prefix_className. An entry without "_" throws
				// here, and a class name containing "_" would be cut short at that point.
				String[] containers = className.split("_");
				className = containers[1];
				// Records that the PIN fragment is already configured, so addBackupSecurityTab
				// does not add it a second time.
				if (className.equalsIgnoreCase(LoginTries.SECURITY_BACKUP_CLASS)) {
					hasSecurityBackupClass = true;
				}
				addFragmentTab(bar, bundle, className);
			}

			// This must run after the configured tabs, because it reads hasSecurityBackupClass as
			// set by the loop above.
			addBackupSecurityTab();
		}

		//if printer ticket active printer -> try to awake printer
		if (CPAppPreferences.get().isPrinterTicketActive()) {
			String printerMac = CPAppPreferences.get().getPrinterId();
			if(!TextUtils.isEmpty(printerMac)) {
				BixolonPrintManager.get(getApplicationContext()).post(printerMac, new DummyBixolonPrinting());
			}
		}
	}

	/**
	 * Class to manage the successive attempts of security by the user.
	 * 
	 * 
	 */
	public class LoginTries {
		/**
		 * With the base at 1 and a limit of 3, isAtMaxTries turns true after three increments,
		 * when the counter reaches 4.
		 */
		private static final int BASE_COUNTER = 1;
		private static final int MAX_TRIES = 3;
		private static final String SEP = "_";
		public static final String SECURITY_BACKUP_CLASS = "com.pelronix.ui.fragment.SecurityCheckPinFragment";

		private int userId;
		private int counter;
		private Context context;

		public LoginTries(Context context, int userId) {
			this.context = context;
			this.userId = userId;
			this.counter = BASE_COUNTER;
			load();
		}

		private void save() {
			// Stored as "userId_counter", for example "42_3". There is a single slot shared by
			// every user.
			CPAppPreferences.get().setLoginTries(toString()).save();
		}

		private void load() {
			String tries = CPAppPreferences.get().getLoginTries();
			String[] counters = tries.split(SEP);
			// Both parts must be integers, otherwise parseInt throws. A malformed entry, or one
			// belonging to another user, is overwritten with this user's base counter, which drops
			// the other user's attempts.
			if (counters.length == 2
					&& Integer.parseInt(counters[0]) == userId) {
				counter = Integer.parseInt(counters[1]);
			} else {
				save();
			}

		}

		public boolean isAtMaxTries() {
			return counter > MAX_TRIES;
		}

		public void incrementTries() {
			// The counter stops at MAX_TRIES + 1, so further failures neither grow it nor overflow
			// it.
			if (counter <= MAX_TRIES) {
				counter++;
			}
			save();
		}

		public void reset() {
			counter = BASE_COUNTER;
			save();
		}

		@Override
		public String toString() {
			return userId + SEP + counter;
		}
	}

	private void addBackupSecurityTab() {
		final LoginTries tries = new LoginTries(this, user.getId());
		final ActionBar bar = getSupportActionBar();
		final Bundle bundle = new Bundle();
		bundle.putParcelable("QuatenusCheckPointUser",
				user);
		bundle.putParcelable("com.pelronix.dal.UserStateInfo", userStateInfo);
		// The backup PIN tab is added only once, and only after the attempt limit is passed.
		// Setting the flag stops repeated calls from adding it again.
		if (hasSecurityBackupClass == false && tries.isAtMaxTries()) {
			hasSecurityBackupClass = true;
			// The tab is added on the UI thread even when this runs on another thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Position 0 puts the backup tab first.
					addFragmentTab(bar, bundle, LoginTries.SECURITY_BACKUP_CLASS,
							0);
				}
			});

		}
	}

	/**
	 * Add a tab to the ActionBar to the end of the set.
	 * 
	 * @param bar
	 *            - Bar which we will display the tabs.
	 * @param bundle
	 *            - Bundle containing the {@link QuatenusCheckPointUser}
	 *            user profile and flowState can use the Fragment.
	 * @param className
	 *            - Class name will need to manage the Tab, this name is also
	 *            used to find a name to the Tab.
	 */
	private void addFragmentTab(ActionBar bar, Bundle bundle, String className) {
		addFragmentTab(bar, bundle, className, -1);
	}

	/**
	 * Add a tab to the ActionBar on the reported position.
	 * 
	 * @param bar
	 *            - Bar which we will display the tabs.
	 * @param bundle
	 *            - Bundle containing the {@link QuatenusCheckPointUser}
	 *            user profile and flowState can use the Fragment.
	 * @param className
	 *            - Class name will need to manage the Tab, this name is also
	 *            used to find a name to the Tab.
	 * @param position
	 *            - Position a negative value to place it at the end.
	 */
	private void addFragmentTab(ActionBar bar, Bundle bundle,
			String className, int position) {
		Class<?> clazz = getClass(className);

		if (clazz != null) {
			String lastUsed = userPreferences.getString(
					"security_last_used", "");
			boolean setAsSelected = true;
			// A tab is left unselected only when a last used tag is stored, names another class,
			// and its tab is expected among the configured ones. If the stored tag matches none of
			// them, the first tab added is selected.
			if (!lastUsed.equalsIgnoreCase(className) && lastUsed.length()!=0 && hasLastTab) 
								setAsSelected = false;
			// After the first tab, later tabs take the selection only when their class equals the
			// stored tag.
			hasLastTab = true;
			// The simple class name should match a field of R.string. For example,
			// "com.pelronix.ui.fragment.SecurityCheckPinFragment" becomes
			// "SecurityCheckPinFragment". Without such a field the name itself is shown.
			String friendlyName = className.substring(className
					.lastIndexOf('.') + 1);
			int textId = getResId(friendlyName, com.pelronix.R.string.class);

			ActionBar.Tab tab = bar
					.newTab()
					.setText(textId != -1 ? getString(textId) : friendlyName)
					.setTabListener(
							new TabListener<SecurityCheckFragment>(this,
									className, (Class<SecurityCheckFragment>) clazz, bundle));
			if (position < 0) {
				bar.addTab(tab, setAsSelected);
			} else {
				bar.addTab(tab, position, setAsSelected);
			}
		}
	}

	public static int getResId(String variableName, Class<?> c) {
		try {
			// The field is static, so getInt ignores its object argument. A missing field is
			// logged and -1 is returned.
			Field idField = c.getDeclaredField(variableName);
			return idField.getInt(idField);
		} catch (Exception e) {
			LogUtils.printException(e);
			return -1;
		}
	}

	/**
	 * Get the class being executed in a given o an empty fragment.
	 * 
	 * @param className
	 *            - Name of the fragment's class configured in the profile.
	 * @return the fragment class, the empty fragment class if not found, or
	 *         null for a null name
	 */
	private Class<?> getClass(String className) {
		Class<?> clazz = null;
		try {
			// A null name yields null and the caller adds no tab. An unknown class falls back to
			// EmptySecurityCheckFragment, so the tab still appears.
			clazz = className != null ? Class.forName(className) : null;
		} catch (ClassNotFoundException e) {
			log(Log.WARN, "System.err", "Class: " + className);
			printException(e);
			clazz = com.pelronix.ui.fragment.EmptySecurityCheckFragment.class;
		}

		return clazz;
	}

	/**
	 * Declaration of the multi-tabs for the checkpoint.
	 * 
	 * 
	 */
	public class TabListener<T extends SecurityCheckFragment> implements
			ActionBar.TabListener {
		private SecurityCheckFragment mFragment;
		private final SecurityCheckActivity mActivity;
		private final String mTag;
		private final Class<T> mClass;
		private Bundle bundle;

		/**
		 * Constructor used each time a new tab is created.
		 * 
		 * @param activity
		 *            - The host Activity, used to instantiate the fragment
		 * @param tag
		 *            - The identifier tag for the fragment
		 * @param clz
		 *            - The fragment's Class, used to instantiate the fragment
		 */
		public TabListener(SecurityCheckActivity activity, String tag, Class<T> clz) {
			mActivity = activity;
			mTag = tag;
			mClass = clz;
			bundle = new Bundle();
		}

		/**
		 * Constructor used each time a new tab is created,
		 * 
		 * @param activity
		 *            - The host Activity, used to instantiate the fragment
		 * @param tag
		 *            - The identifier tag for the fragment
		 * @param clz
		 *            - The fragment's Class, used to instantiate the fragment
		 * @param bundle
		 *            - Bundle for <code>mClass</code> who is in usage.
		 */
		public TabListener(SecurityCheckActivity activity, String tag, Class<T> clz, Bundle bundle) {
			this(activity, tag, clz);
			this.bundle = bundle;
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			// Check if the fragment is already initialized
			if (mFragment == null) {
				// If not, instantiate and add it to the activity
				mFragment = (SecurityCheckFragment) Fragment.instantiate(mActivity, mClass.getName(),
						bundle);
				// The fragment is created once per tab and tagged with its class name. Later
				// selections reattach that same instance.
				ft.replace(android.R.id.content, mFragment, mTag);
			} else {
				// If it exists, simply attach it in order to show it
				ft.attach(mFragment);
			}

			mActivity.setCurrentFragment(mFragment);
			// The selected tag is saved for the next opening, where it decides which tab starts
			// selected. commit writes synchronously.
			userPreferences.edit()
					.putString("security_last_used", mTag)
					.commit();
		}

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			if (mFragment != null) {
				// Detach the fragment, because another one is being attached
				ft.detach(mFragment);
			}
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			// User selected the already selected tab. Usually do nothing.
		}
	}

	/**
	 * The current selected {@link SecurityCheckFragment}
	 */
	private SecurityCheckFragment currentFragment;

	/**
	 * Allows change, pass the currently selected Fragment.
	 * 
	 * @param fragment
	 *            fragment selected
	 */
	private void setCurrentFragment(SecurityCheckFragment fragment) {
		currentFragment = fragment;
	}

	/**
	 * Allows identify an increase of security in the current session of the
	 * user. Increases the counters to control the number of login attempts the
	 * user.
	 * 
	 * @param addTabWhenFull
	 *            - Can you add new tabs automatically. (true-yes, false-no)
	 */
	public void incrementSecurityTries(boolean addTabWhenFull) {
		// Each call reloads the counter from preferences, so separate LoginTries instances for the
		// same user share one count.
		new LoginTries(this, user.getId()).incrementTries();
		if (addTabWhenFull) {
			addBackupSecurityTab();
		}
	}

	@Override
	protected void runAfterTimeoutOnUi() {
		if (currentFragment != null) {
			// On timeout the current fragment decides whether to leave. Its callback performs the
			// activity's own back handling.
			currentFragment.onBackPressed(user, new OnDone() {

				@Override
				public void onDone() {
					SecurityCheckActivity.this.onBackPressed();
				}
			});

		}
	}

	@Override
	public void reset() {
		super.reset();
		// Nothing else to reset here

	}

	@Override
	public void onBackPressed() {
		// A listener set by a fragment takes priority over returning to the main screen.
		if (backListener != null) {
			backListener.onBackPressed();
		} else {
			backToMain();
		}
	}

	/**
	 * Sets the OnBackPressedListener to be executed on go back.
	 * 
	 * @param onBack
	 */
	public void setOnBackListener(OnBackPressedListener onBack) {
		backListener = onBack;
	}
	
	public void resetTries() {
		if(user != null) {
			new LoginTries(this, user.getId()).reset();
		}
	}
	
	/** LOGGING */
	/**
	 * Show log message
	 * @param priority
	 * @param tag
	 * @param message
	 */
	private void log(int priority, String tag, String message) {
		if (LOG) {
			LogUtils.log(priority, tag, message);
		}
	}
	
	/**
	 * Print error message
	 * @param t
	 */
	private void printException(Exception t) {
		LogUtils.printException(t);
	}

	@Override
	public int getLayoutId() {
		return com.pelronix.R.layout.empty;
	}

	@Override
	public void updateResultsInUi() {
		/* nothing to update */
	}
	
	@Override
	public boolean showWaitDialog(){
		return false;
	}

	@Override
	public String getEntityDescription() {
		return "";
	}
}
