package com.bravaren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.web.QuatenusUserConnection;

/**
 * Activité de base pour le SplashScreen, qui permet de gérer la navigation vers l'activité suivante.
 */
public abstract class BaseSplashScreenActivity extends QuatenusRootActivity
{
	/**
	 * Used only when delayed is true. Both calls in this class pass false, so navigation is
	 * immediate.
	 */
	protected final long DELAY_MILLIS = 3000;

	private final Handler mHandler = new Handler();

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Navigation happens here only when checkPermissions returns false. Otherwise it is left
		// to permissionsGranted.
		if (!checkPermissions(savedInstanceState))
		{
			jumpToNextActivity(false, DELAY_MILLIS);
		}
		// Started whatever the permission outcome, even if navigation has already begun.
		QuatenusUserConnection.startConnectionAsync(getApplicationContext());
	}

	@Override
	protected void permissionsGranted(final Bundle savedInstance)
	{
		jumpToNextActivity(false, DELAY_MILLIS);
	}

	/**
	 * Passe à l'activité suivante, déterminée d'après le résultat du dernier login.
	 *
	 * @param delayed     booleen indiquant si l'on souhaite retarder la navigation
	 * @param delayMillis éventuel délai de navigation
	 */
	protected void jumpToNextActivity(final boolean delayed, final long delayMillis)
	{
		jumpToNextActivity(null, delayed, delayMillis);
	}

	/**
	 * Méthode de base permettant de passer à l'activité suivante.
	 * L'activité suivante dépend du résultat de requête de login.
	 *
	 * @param intent            intent de l'activité à lancer
	 * @param delayed           booleen indiquant si l'on souhaite retarder la navigation
	 * @param delayTimeInMillis éventuel délai de navigation
	 */
	protected void jumpToNextActivity(@Nullable Intent intent, final boolean delayed, final long delayTimeInMillis)
	{
		if (null == intent)
		{
			// Déterminer l'intent vers la page d'accueil si login réussi, sinon page de login
			final IApplicationMetaProperties mApplicationProperties = ServiceFactory.getInstance()
					.getService(IApplicationMetaProperties.class);
			// Launch extras are forwarded to whichever of home or login is chosen.
			final Bundle extras = getIntent().getExtras();
			final Intent loginIntent = new Intent(this, mApplicationProperties.getLoginClass());
			// Home only if the last login succeeded, otherwise login.
			intent = ApplicationPreferences.getInstance(this).isLoginSuccessfully()
					? new Intent(this, mApplicationProperties.getHomeClass())
					: loginIntent;
			if (null != extras)
			{
				intent.putExtras(extras);
			}
		}
		if (delayed)
		{
			// The posted jump is dropped in onDestroy, so a destroyed splash never starts the next
			// activity.
			mHandler.postDelayed(new JumpToNextRunnable(this, intent), delayTimeInMillis);
		}
		else
		{
			jumpToNextActivityNow(intent);
		}
	}

	/**
	 * Passe directement à l'activité suivante.
	 *
	 * @param intent intent de l'activité à lancer
	 */
	private void jumpToNextActivityNow(final Intent intent)
	{
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Removes every pending jump, including delayed ones not yet run.
		mHandler.removeCallbacksAndMessages(null);
	}

	private class JumpToNextRunnable
			implements Runnable
	{
		private final BaseSplashScreenActivity mActivity;
		private final Intent mIntent;

		private JumpToNextRunnable(final BaseSplashScreenActivity activity, final Intent intent)
		{
			mActivity = activity;
			mIntent = intent;
		}

		@Override
		public void run()
		{
			mActivity.jumpToNextActivityNow(mIntent);
		}
	}
}
