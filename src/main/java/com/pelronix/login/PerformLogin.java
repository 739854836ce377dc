/*
 * Runs one login attempt off the main thread. doInBackground checks the server, reads a token,
 * loads the user preferences and this device, then saves or reloads CPAppPreferences depending on
 * the outcome. It returns a pair of success flag and error message. onPostExecute turns that pair
 * into either a toast or a move to the next intent from LoginData, then shows any major messages
 * and calls the LoginData result callback. The dialog passed in, or one created when it is null,
 * is shown before the work and dismissed after it.
 */
package com.pelronix.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.util.Pair;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.dal.Device;
import com.dornevan.dal.LoginData;
import com.dornevan.dal.QuatenusToken;
import com.dornevan.dal.QuatenusUserPreferences;
import com.dornevan.database.contract.QuatenusMajorMessage;
import com.dornevan.dialogs.SimpleMajorMessageDialog;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.LocationUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSReader;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.pelronix.R;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.sync.SyncUtils;
import com.pelronix.utils.DeviceUtils;
import com.bravaren.widget.QToast;

import java.util.List;
import java.util.Locale;

public class PerformLogin extends AsyncTask<Void, Void, Pair<Boolean, String>> {
	private Activity activity;
	private ProgressDialog dialog;
	private LoginData loginData;

	/**
	 * dialog may be null; onPreExecute creates one, and AsyncTask runs that before doInBackground,
	 * which reads dialog.getContext().
	 */
	public PerformLogin(Activity activity, ProgressDialog dialog,
			LoginData loginData) {
		this.dialog = dialog;
		this.activity = activity;
		this.loginData = loginData;
	}

	@Override
	protected void onPreExecute() {
		if (dialog == null) {
			dialog = new ProgressDialog(this.activity);
		}
		dialog.setMessage(activity.getResources().getString(
				R.string.login_check_for_credentials));
		dialog.show();
	}

	@Override
	protected void onPostExecute(Pair<Boolean, String> resultLogin) {
		try {
			dialog.dismiss();
		} catch (Exception e) {

		}
		;
		// A toast appears only for a failure that has a message. A success, and also a failure
		// with a null or empty message, take the else branch to the next intent.
		if (!resultLogin.first && resultLogin.second != null
				&& resultLogin.second.length() > 0) {
			QToast.makeQText(activity, resultLogin.second, Toast.LENGTH_LONG)
					.show();
		} else {
			if (loginData.getNextIntent() != null) {
				Intent nextIntent = loginData.getNextIntent();
				// Extras from the login screen's intent, such as external login values, are copied
				// into the next intent before it starts.
				Bundle lastIntentBundle = activity.getIntent().getExtras();
				if (lastIntentBundle != null) {
					nextIntent.putExtras(lastIntentBundle);
				}
				activity.startActivity(nextIntent);
				activity.finish();
			}
			SyncUtils.TriggerRefreshFromLogin();
		}

		// Major messages of the best stored token are shown whether or not the login succeeded.
		List<QuatenusMajorMessage> messages = ApplicationPreferences.getInstance(activity).getBestToken().getMajorMessages();
		if (messages.size()>0) {
			SimpleMajorMessageDialog alertDialog = new SimpleMajorMessageDialog(activity, R.style.dialog_style,
					messages, null);
			alertDialog.show();
		}

		// The callback runs last, after any navigation, with the same flag and message.
		if (loginData.getOnLoginDataResult() != null) {
			loginData.getOnLoginDataResult().onLoginResult(loginData, resultLogin.first, resultLogin.second);
		}
	}

	@Override
	protected Pair<Boolean, String> doInBackground(Void... arg0) {
		boolean resultLogin = false;
		String errorDescription = null;
		CPAppPreferences cpAppPreferences = CPAppPreferences
				.get(this.activity);

		ServiceFactory.getInstance().getService(IApplicationMetaProperties.class).setGlobalMessage(false);

		String server = loginData.getServer().trim();
		String userName = loginData.getUserName().trim();
		String password = loginData.getPassword().trim();

		List<String> serverUrlList = LocationUtils.getServerUrlList(activity);

		// Compared before the protocol is added, so the raw trimmed text must match the first list
		// entry exactly.
		boolean isDefaultServer = server.equals(serverUrlList.get(0));

		// Add protocol to server URL if neccessary
		if (!(server.length() >= 4 && server.substring(0, 4).toLowerCase(
				Locale.US).equals("http"))) {
			server = "http://" + server;
		}

		QuatenusToken theToken = new QuatenusToken();
		// For the default server, each URL in the list is tried in order, and the credentials are
		// stored for each one that answers as a server. The loop stops at the first valid token,
		// and theToken ends as the last token read. A message from a server that did not answer
		// can remain even after a later one succeeds, e.g. [A, B] with A down and B valid gives
		// success with A's message.
		if (isDefaultServer) {
			QuatenusToken theTokenAux = new QuatenusToken();

			for (String possibleServer : serverUrlList) {
				Pair<Boolean, String> resultIsQuatenusServer = NetworkUtils
						.isQuatenusServer(dialog.getContext(), possibleServer);

				if (resultIsQuatenusServer.first) {
					cpAppPreferences.getAppPreferences().setUrl(possibleServer);

					cpAppPreferences.getAppPreferences().setUserName(
							userName.toString().trim());
					cpAppPreferences.getAppPreferences().setPassword(
							password.toString().trim());

					(new QuatenusTokenReader()).read(activity,
							cpAppPreferences.getAppPreferences(),
							theTokenAux, true);
					resultLogin = theTokenAux.isValid();
					theToken = theTokenAux;
					if (resultLogin) {
						break;
					}

				} else {
					errorDescription = resultIsQuatenusServer.second;
				}
			}
		} else {
			// A custom server is checked once, using the URL with the protocol added.
			Pair<Boolean, String> resultIsQuatenusServer = NetworkUtils
					.isQuatenusServer(dialog.getContext(), server);
			if (resultIsQuatenusServer.first) {
				cpAppPreferences.getAppPreferences().setUrl(server);
				cpAppPreferences.getAppPreferences().setUserName(userName);
				cpAppPreferences.getAppPreferences().setPassword(password);

				(new QuatenusTokenReader()).read(activity,
						cpAppPreferences.getAppPreferences(), theToken, true);

				resultLogin = theToken.isValid();
			} else {
				errorDescription = resultIsQuatenusServer.second;
			}
		}

		// Load user data
		QuatenusUserPreferences theUserPreferences = new QuatenusUserPreferences();
		QuatenusWSReader.getUserPreferences(activity,
				cpAppPreferences.getAppPreferences(), theUserPreferences, null);
		// A user id of -1 means the user preferences could not be loaded.
		boolean resultFillUserPreferences = theUserPreferences.getUserId() != -1;

		Device theDevice = DeviceUtils.getThisDeviceFromWB(activity, null);

		// These values are written on every attempt, but they are persisted only if the save below
		// runs.
		cpAppPreferences.getAppPreferences().setUserId(theToken.getUserId());
		cpAppPreferences.setCompanyId(theDevice.getCompanyId());
		cpAppPreferences.setCompanyName(theDevice.getCompanyName());

		cpAppPreferences.getAppPreferences().setUserToken(activity, theToken);

		// Success needs a valid token, loaded user preferences, and an enabled device with a
		// company id other than -1. Each failing check sets its own message, and the user
		// preferences' own error text is preferred when present.
		if (theToken.isValid()) {
			if (!resultFillUserPreferences) {
				resultLogin = false;
				if (!theUserPreferences.getErrorDescription().equals("")) {
					errorDescription = theUserPreferences
							.getErrorDescription();
				} else {
					errorDescription = activity.getResources().getString(
							R.string.msg_unable_to_load_references);
				}
			} else {
				if (theDevice.isEnabled() && theDevice.getCompanyId() != -1) {
					resultLogin = true;
				} else {
					resultLogin = false;
					errorDescription = activity
							.getString(R.string.login_devicenotregistered);
				}
			}
		} else {
			// An invalid token keeps its own error text when it has one, and a refresh of the
			// device sync is requested.
			if (theToken.getErrorMessage() != null
					&& theToken.getErrorMessage().length() > 0) {
				errorDescription = theToken.getErrorMessage();
			}
			SyncUtils.TriggerRefresh("com.pelronix.device");
		}

		// The login-successful flag is set before saving; a failure reloads the stored preferences
		// instead.
		if (resultLogin) {
			cpAppPreferences.getAppPreferences().setLoginSuccessfully(true);
			cpAppPreferences.save();
		} else {
			cpAppPreferences.load();
		}

		return new Pair<Boolean, String>(resultLogin, errorDescription);
	}
}
