/*
 * Shows a full-screen login form with server, user and password fields, and starts a PerformLogin
 * task once the entered values pass local checks. The server field starts with the first URL from
 * LocationUtils.getServerUrlList. Intent extras can prefill all three fields and call validate()
 * straight away. The field text and the isServerFieldVisible flag are carried across configuration
 * changes and saved state, so the form looks the same after a rotation or restore. While resumed,
 * the activity registers itself with the QuatenusMyCheckPoint singleton.
 */
package com.pelronix.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dornevan.activity.QuatenusActivity;
import com.dornevan.dal.LoginData;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.LocationUtils;
import com.dornevan.utils.NetworkUtils;
import com.pelronix.QuatenusMyCheckPoint;
import com.pelronix.R;
import com.pelronix.ui.MainMenuActivity;
import com.bravaren.widget.QToast;

public class Login extends QuatenusActivity {
	private EditText serverField;
	private EditText userField;
	private EditText passwordField;
	private Button loginButton;
	private Button cancelButton;
	/**
	 * Set only by showServerField; read after a layout rebuild or a state restore so
	 * showServerField is called again on the new views.
	 */
	private boolean isServerFieldVisible = false;

	@Override
	protected void buildTitleBar() {
		// Hides the status bar before the layout from getLayoutId is installed.
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		setContentView(getLayoutId());
	}

	@Override
	public void initActivity(Bundle savedInstanceState) {
		this.serverField = (EditText) findViewById(R.id.serverfield);
		this.userField = (EditText) findViewById(R.id.userfield);
		this.passwordField = (EditText) findViewById(R.id.passwordfield);
		this.loginButton = (Button) findViewById(R.id.loginbutton);
		this.cancelButton = (Button) findViewById(R.id.cancelbutton);
		// Index 0 is the default server; PerformLogin compares the entered server with the same
		// index to decide whether to try every URL in the list.
		String defaultServer = LocationUtils.getServerUrlList(this).get(0);
		this.serverField.setText(defaultServer);

		this.loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validate();
			}
		});
		this.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel ends the whole app process, not only this screen.
				Process.killProcess(Process.myPid());
				Login.this.finish();
			}
		});

		// Extras let another app or screen pass credentials. Each non-empty value overrides its
		// field, so an empty server extra keeps the default from index 0.
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			String serverStr = extras.getString(
					"com.dornevan.QUATENUS_MYCHECKPOINT_LOGIN_SERVER", "");
			String userStr = extras.getString(
					"com.dornevan.QUATENUS_MYCHECKPOINT_LOGIN_USER", "");
			String passwordStr = extras.getString(
					"com.dornevan.QUATENUS_MYCHECKPOINT_LOGIN_PASSWORD", "");

			if (!TextUtils.isEmpty(serverStr)) {
				this.serverField.setText(serverStr);
			}
			if (!TextUtils.isEmpty(userStr)) {
				this.userField.setText(userStr);
			}
			if (!TextUtils.isEmpty(passwordStr)) {
				this.passwordField.setText(passwordStr);
			}

			// Login starts without a tap only when all three values are non-empty. For example,
			// server, user and password together run validate() at once, while a missing password
			// just prefills the other two fields.
			if (!TextUtils.isEmpty(serverStr) && !TextUtils.isEmpty(userStr)
					&& !TextUtils.isEmpty(passwordStr)) {
				validate();
			}
		}
	}

	/**
	 * Called with the view that revealed the field, which is then hidden; passing null only
	 * reveals the field and its label.
	 */
	public void showServerField(View v) {
		isServerFieldVisible = true;

		if (v != null) {
			v.setVisibility(View.GONE);
		}
		if (this.serverField != null) {
			this.serverField.setVisibility(View.VISIBLE);
		}
		TextView tv = ((TextView) findViewById(R.id.serverfield_label));
		if (tv != null) {
			tv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Checks run in the order server, user, password, network. Each later check requires errors to
	 * still be true, so only the first failure's message is kept.
	 */
	protected void validate() {
		// errors stays true only while every check passes; once it is false, errorDescription
		// holds the message to show.
		boolean errors = true;
		String errorDescription = "";

		String server = this.serverField.getText().toString().trim();
		String userName = this.userField.getText().toString().trim();
		String password = this.passwordField.getText().toString().trim();

		if (server.equals("")) {
			errors = false;
			errorDescription = getString(R.string.msg_no_server_selected);
		}
		if (errors && userName.equals("")) {
			errors = false;
			errorDescription = getString(R.string.msg_no_user_account_selected);
		}
		if (errors && password.equals("")) {
			errors = false;
			errorDescription = getString(R.string.msg_no_password_defined);
		}
		if (errors && !NetworkUtils.isOnline(this)) {
			errors = false;
			errorDescription = getString(R.string.exception_no_internet_connection);
		}

		if (errors) {
			beginProgressDialogWithoutLoadingText(
					getString(R.string.login_check_for_credentials));
			this.dialog.show();
			Intent defaultIntent = new Intent(this, MainMenuActivity.class);
			// MainMenuActivity receives this flag when PerformLogin starts it after the login.
			defaultIntent.putExtra("com.pelronix.sync.SyncConstants.FROM_LOGIN", true);
			// The same dialog is handed to PerformLogin, whose onPreExecute shows it again with
			// the credentials message and whose onPostExecute dismisses it.
			PerformLogin performLogin = new PerformLogin(this, this.dialog,
					new LoginData(userName, password, server,
							ApplicationPreferences.getInstance(this),
							defaultIntent));
			// On API 11 and later the task runs on the thread pool instead of the serial default
			// executor, so another running AsyncTask does not hold up the login.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				performLogin.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				performLogin.execute();
			}
			;

		} else {
			// Any exception from dismissing, for example when no dialog exists yet, is ignored so
			// the error toast still shows.
			try {
				this.dialog.dismiss();
			} catch (Exception e) {

			}
			if (errorDescription != null && errorDescription.length() > 0) {
				QToast.makeQText(this, errorDescription, Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The values are read before setContentView replaces the views, since the new EditTexts
		// start from the layout's own contents.
		String server = this.serverField.getText().toString();
		String user = this.userField.getText().toString();
		String password = this.passwordField.getText().toString();
		setContentView(R.layout.activity_login);
		this.serverField = (EditText) findViewById(R.id.serverfield);
		this.userField = (EditText) findViewById(R.id.userfield);
		this.passwordField = (EditText) findViewById(R.id.passwordfield);
		this.loginButton = (Button) findViewById(R.id.loginbutton);
		this.cancelButton = (Button) findViewById(R.id.cancelbutton);
		this.serverField.setText(server);
		this.userField.setText(user);
		this.passwordField.setText(password);
		// Listeners must be attached again because the buttons are new objects after
		// setContentView.
		this.loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validate();
			}
		});
		this.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Process.killProcess(Process.myPid());
				Login.this.finish();
			}
		});
		// The hide view of the new layout is passed in, so it disappears again just as after the
		// original tap.
		if (isServerFieldVisible) {
			showServerField(findViewById(R.id.hide_serverfield));
		}
	};

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// The password is stored in the saved-state bundle along with the other fields, so the
		// form comes back filled in.
		savedInstanceState.putString("server", this.serverField.getText()
				.toString());
		savedInstanceState.putString("user", this.userField.getText()
				.toString());
		savedInstanceState.putString("password", this.passwordField.getText()
				.toString());
		savedInstanceState.putBoolean("isServerFieldVisible",
				isServerFieldVisible);
		// call superclass to save any view hierarchy
		super.onSaveInstanceState(savedInstanceState);
	};

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		this.serverField.setText(savedInstanceState.getString("server"));
		this.userField.setText(savedInstanceState.getString("user"));
		this.passwordField.setText(savedInstanceState.getString("password"));
		// The current flag is the fallback when the key is absent, so a bundle without it keeps
		// the present visibility.
		if (savedInstanceState.getBoolean("isServerFieldVisible",
				isServerFieldVisible)) {
			showServerField(findViewById(R.id.hide_serverfield));
		}
	}

	@Override
	public boolean showWaitDialog() {
		return false;
	}

	@Override
	public boolean validatePreferences() {
		return false;
	}

	@Override
	protected String getActivityTitle() {
		return "";
	}

	@Override
	public String getEntityDescription() {
		return "";
	}

	@Override
	public String getWindowTitle() {
		return "";
	}

	@Override
	public void updateResultsInUi() {

	}

	@Override
	protected void onPause() {
		// The activity is cleared before super.onPause and set after super.onResume, so the
		// singleton names it only between those two points.
		QuatenusMyCheckPoint.getInstance().clearActiveActivity(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		QuatenusMyCheckPoint.getInstance().setActiveActivity(this);
	}
}
