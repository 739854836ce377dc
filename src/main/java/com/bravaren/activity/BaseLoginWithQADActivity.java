package com.bravaren.activity;

import android.os.Bundle;

import com.dornevan.dal.QuatenusADData;
import com.bravaren.R;

/**
 * Activité pour permettre de se connecter avec des données transmises en externe
 */
public abstract class BaseLoginWithQADActivity extends BaseLoginActivity {

	private QuatenusADData externalQuatenusADData = null; // Quatenus AD data

	@Override
	protected String getInitialUserLogin() {
		return externalQuatenusADData == null ? super.getInitialUserLogin() : externalQuatenusADData.getUserLogin();
	}

	@Override
	protected String getInitialUserPassword() {
		return externalQuatenusADData == null ? super.getInitialUserPassword() : externalQuatenusADData.getUserPassword();
	}

	@Override
	protected String getInitialServer() {
		return externalQuatenusADData == null ? super.getInitialServer() : externalQuatenusADData.getServer();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Try to get external QuatenusAD data
		final Bundle extras = getIntent().getExtras();
		// Parsed before super.onCreate so the getInitial* overrides already return the external
		// values if the base reads them during creation. Invalid data is dropped and the base
		// values are used.
		if (extras != null) {
			final QuatenusADData quatenusADData = new QuatenusADData(extras);
			if (quatenusADData.isValid())
				externalQuatenusADData = quatenusADData;
		}
		super.onCreate(savedInstanceState);
		// Launch login with received data if valid
		if (externalQuatenusADData != null)
			super.onClick(findViewById(R.id.activity_base_login_submit_button));
	}
}
