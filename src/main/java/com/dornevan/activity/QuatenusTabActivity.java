/*
 * Base tab activity that applies the application theme, pushes its title onto TitleStack and
 * builds a custom title bar with a home icon and a key icon before handing over to the subclass.
 * onCreate closes the activity early when a required network connection is missing or the
 * preferences fail isValid. Otherwise it calls initActivity and may open a shared wait dialog.
 * finalLoadResults runs finishLoad, which finishes the activity if loadThread reports an
 * interrupt, or else dismisses the dialog, refreshes the key icon and calls updateResultsInUi.
 * Web-service callbacks are moved onto the UI thread to show toasts and to set the key icon from
 * hasSecureConnection.
 */
package com.dornevan.activity;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.IContextApplicationMetaProperties;
import com.dornevan.R;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.system.Logger;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.utils.TitleStack;
import com.dornevan.web.QuatenusWSUtils;

public abstract class QuatenusTabActivity extends TabActivity implements QuatenusWSUtils.onWebServiceResult
{
	/**
	 * Intent extras captured in onCreate; null when the launching intent carried none.
	 */
	protected Bundle extras;
	/**
	 * Stays null until the first beginProgressDialog call creates it, and that one dialog is
	 * reused by every later call.
	 */
	protected ProgressDialog dialog = null;
	protected TextView titleView;
	protected final Handler finalLoadHandler = new Handler();
	protected ApplicationPreferences pref = null;
	/**
	 * finishLoad reads this thread without a null check, so it has to be assigned before
	 * finalLoadResults runs; beginProgressDialog(String) also hands it to the Back handler.
	 */
	protected Thread loadThread = null;
	/**
	 * The thread that a Back press on the dialog interrupts; each beginProgressDialog call
	 * replaces it.
	 */
	private Thread dialogThread = null;
	/**
	 * Created by disableScreenSaver; startWakeLock and stopWakeLock use it, so that method has to
	 * run first.
	 */
	private PowerManager.WakeLock wl = null;
	protected ImageView keyIcon;
	protected IApplicationMetaProperties applicationMetaProperties;
	protected ImageView homeIcon;
	/**
	 * Set by informSecurityIssue; any non-empty value makes hasIssueToInform return true.
	 */
	protected String securityIssue;

	/**
	 * Wraps finishLoad so it can be posted through finalLoadHandler, which is bound to the looper
	 * of the thread that builds the activity.
	 */
	protected final Runnable finalLoadResults = new Runnable()
	{
		public void run()
		{
			finishLoad();
		}
	};
	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		ServiceFactory serviceFactory = ServiceFactory.getInstance();
		
		// set a special theme for quatenus
		IApplicationMetaProperties applicationImpl = serviceFactory.getService(IApplicationMetaProperties.class, this);
		// The theme is applied before super.onCreate so that the window is created with it.
		setTheme(applicationImpl.getApplicationTheme());
		
		super.onCreate(savedInstanceState);

		// get the application bundle
		extras = getIntent().getExtras();

		// push the title in the stack
		TitleStack.push(getActivityTitle());
		
		// use a custom title bar
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
				
		// enable the main layout
		setContentView(getLayoutId());

		// determine a user has internet connection
		if ( !needInternetAccess() || NetworkUtils.isOnline(this)) {
			// set the titlebar to show the current view title	
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.windowtitle);
			
			// ---------------------------------------------------------
			// prepare the header view			
			// ---------------------------------------------------------
			
			// home icon
			homeIcon = (ImageView)findViewById(R.id.quatenushomelicon);
												
			// The title text is read from the top of TitleStack, which holds the title pushed
			// earlier in this method.
			TextView ttv = (TextView)findViewById(R.id.quatenustitleview);
			ttv.setTextColor(Color.WHITE);			
			ttv.setText(TitleStack.getCurrentTitle());									
			
			applicationMetaProperties = serviceFactory.getService(IApplicationMetaProperties.class, getApplicationContext());
			
			homeIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(QuatenusTabActivity.this, applicationMetaProperties.getHomeClass());	
					// FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing home
					// instance instead of stacking a new one.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
					startActivity(intent);													
				}} 
			);
			
			// security icon
			keyIcon = (ImageView)findViewById(R.id.quatenuskeyicon);
			// Sets the initial key icon state; secureConnectStarted, secureConnectFinished and
			// onResume repeat the same check later.
			if (ApplicationPreferences.getInstance(this).hasSecureConnection()) {
				keyIcon.setVisibility(View.VISIBLE);
			} else {
				keyIcon.setVisibility(View.GONE);
			}
			
			
			keyIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {					
						// The service is resolved again on each click, with this activity as its
						// context.
						IContextApplicationMetaProperties contextAppMetaProps = ServiceFactory.getInstance().getService(IContextApplicationMetaProperties.class, QuatenusTabActivity.this);
						contextAppMetaProps.onSecureKeyClick(QuatenusTabActivity.this);
				}				
				
			});
						
			pref = ApplicationPreferences.getInstance(this);		
			// When validation fails the activity closes before initActivity runs, so subclasses
			// never initialize against preferences that failed the check.
			if (!pref.isValid(this, true))
				finish();						
			else {
				// initialize the activity and its view variables
				initActivity();

				// show the wait dialog ?
				if (showWaitDialog()) {
					// beginProgressDialog(String) wraps the entity description in the loading
					// prefix and the wait suffix.
					beginProgressDialog(getEntityDescription());				
				}
			}
		} else {
			// With no connection the activity closes at once, with no header setup and no
			// initActivity call; a needInternetAccess override returning false skips this branch.
			Toast.makeText(this, R.string.exception_no_internet_connection, Toast.LENGTH_LONG).show();
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		// onDestroy also runs after an early finish in onCreate, so the title pushed there is
		// removed in every case.
		super.onDestroy();
		
		// pop the activity title from the stack
		TitleStack.pop(getActivityTitle());
	}
	
	/**
	 * Override to return false for screens that work offline; onCreate then skips the NetworkUtils
	 * check.
	 */
	public boolean needInternetAccess() {
		return true;
	}
	
	protected abstract String getActivityTitle();

	abstract public void initActivity();

	public abstract String getEntityDescription();

	public abstract int getLayoutId();

	public abstract void updateResultsInUi();

	public abstract String getWindowTitle();

	public boolean validatePreferences() {
		return true;
	}

	/**
	 * Decides both whether onCreate opens the wait dialog and whether finishLoad dismisses it, so
	 * the two calls stay in step.
	 */
	public boolean showWaitDialog() {
		return true;
	}

	/**
	 * Back is tied to whatever thread loadThread holds at the moment of this call.
	 */
	public void beginProgressDialog(String message) {
		beginProgressDialog(message, true, false, loadThread);
	}

	/**
	 * The dialog is built once and then reused, so the Back listener reads the thread of the
	 * latest beginProgressDialog call. Back interrupts that thread if it is alive and dismisses the
	 * dialog. Returning false leaves the key event to its default handling.
	 */
	private void initProgressDialog() {
		dialog = new ProgressDialog(this);
		dialog.setIndeterminate(true);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                	if (dialogThread != null && (dialogThread.isAlive()))
						dialogThread.interrupt();
                	
                    dialogInterface.dismiss();
                }
                return false;
            }
        });
	}

	/**
	 * Builds the dialog message. For example, with message "trips", showLoading true and
	 * messageOnly false give msg_load + " trips, " + msg_wait + "..."; showLoading false drops
	 * only the prefix, and messageOnly true leaves just "trips".
	 */
	public void beginProgressDialog(String message, boolean showLoading,
			boolean messageOnly, Thread thread) {
		// Stored before the dialog is shown, so a Back press targets the thread of this call.
		dialogThread = thread;
		if (dialog == null) {
			initProgressDialog();
		}

		StringBuilder builder = new StringBuilder();

		if (showLoading && !messageOnly) {
			builder.append(getString(R.string.msg_load)).append(" ");
		}

		builder.append(message);

		if (!messageOnly) {
			builder.append(", ").append(getString(R.string.msg_wait))
					.append("...");
		}

		dialog.setMessage(builder.toString());
		dialog.show();
	}

	/**
	 * Same as beginProgressDialog(String), but without the loading prefix.
	 */
	public void beginProgressDialogWithoutLoadingText(String message) {
		beginProgressDialog(message, false, false, loadThread);
	}

	/**
	 * messageOnly is true, so the message is shown exactly as given, and Back interrupts
	 * theThread.
	 */
	public void beginProgressDialogForThread(String message, final Thread theThread) {
		beginProgressDialog(message, true, true, theThread);
	}

	private void finishLoad() {
		// An interrupted load thread closes the activity instead of showing results; the dialog's
		// Back handler is one source of that interrupt.
		if(loadThread.isInterrupted())
		{
			finish();
			return;
		}
		
		if (showWaitDialog()) {
			try {
				// Any exception from dismiss is only logged at debug level, and the results are
				// still shown.
				dialog.dismiss();
			} catch (Exception ex) {
				Logger.Log("Quatenus", "QuatenusTabActivity::finishLoad", ex.toString(), null, Logger.LogType.DEBUG);
			}
		}
		
		// Refreshes the key icon before the subclass updates its views.
		secureConnectStarted();
		
		// update UI elements
		updateResultsInUi();
	}

	// wake lock code is used to keep the screen on
	protected void disableScreenSaver() {
		// Only creates the wake lock; it is held just between startWakeLock and stopWakeLock, and
		// FULL_WAKE_LOCK keeps the screen on while it is held.
		PowerManager pw = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		if (pw != null) {
			wl = pw.newWakeLock(PowerManager.FULL_WAKE_LOCK,
					"_QUATENUS_WAKE_LOCK_TAG");
		}
	}

	protected void stopWakeLock() {
		wl.release();
	}

	protected void startWakeLock() {
		wl.acquire();
	}
	
	@Override
	public void onError(final String errorMessage)
	{
		// show an error message 
		this.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				// The callback may arrive on a worker thread, hence the post to the UI thread; a
				// null or empty message shows nothing.
				if (errorMessage != null && errorMessage.length() > 0)
					Toast.makeText(QuatenusTabActivity.this, errorMessage, Toast.LENGTH_LONG).show();
			}
		});
		
	}
	
	@Override
	public void onFinish(final boolean success, final String errorMessage)
	{
		// show an error message 
		this.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				// The success flag is not read; only a non-empty errorMessage produces a toast.
				if (errorMessage != null && errorMessage.length() > 0)
					Toast.makeText(QuatenusTabActivity.this, errorMessage, Toast.LENGTH_LONG).show();
			}
		});
		
	}
	
	@Override
	public boolean hasIssueToInform() {
		return (securityIssue != null && securityIssue.length() > 0);
	}
	
	@Override
	public void informSecurityIssue(String secIssue) {
		securityIssue = secIssue;
	}
	
	@Override
	public void secureConnectStarted()
	{
		// update the security icon
		this.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				if (ApplicationPreferences.getInstance(QuatenusTabActivity.this).hasSecureConnection()) {
					keyIcon.setVisibility(View.VISIBLE);
				} else {
					keyIcon.setVisibility(View.GONE);
				}
			}
		});
	}
	
	@Override
	public void secureConnectFinished()
	{
		// update the security icon and notify when the secure connection ended
		this.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				if (ApplicationPreferences.getInstance(QuatenusTabActivity.this).hasSecureConnection()) {
					keyIcon.setVisibility(View.VISIBLE);
				} else {
					// Unlike secureConnectStarted, a connection that is no longer secure also
					// triggers a toast here.
					keyIcon.setVisibility(View.GONE);
					
					Resources res = getResources();
					Toast.makeText(QuatenusTabActivity.this, res.getString(R.string.msg_sercure_connection_finished), Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		// update the security icon
		this.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				if (ApplicationPreferences.getInstance(QuatenusTabActivity.this).hasSecureConnection()) {
					keyIcon.setVisibility(View.VISIBLE);
				} else {
					keyIcon.setVisibility(View.GONE);
				}
			}
		});
		
		super.onResume();
	}
}
