package com.bravaren.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnDone;
import com.dornevan.dal.QuatenusADData;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.utils.FileUtils;
import com.bravaren.room.BRAVARENRoomDatabase;

import java.io.File;

/**
 * Activité de fond, permettant de valider les données externes AD transmises lors du lancement de l'application,
 * et de rediriger ensuite sur l'une des deux activités Login ou bien Home selon la validité des données.
 */
public class BaseSplashScreenWithADActivity extends BaseSplashScreenActivity
{
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		// The leftover directory is deleted on the calling thread before the base class starts
		// navigation.
		final File oldDir = new File(QuatenusBaseApplication.get().getExternalFilesDir(null), "speedSigns");
		if (oldDir.exists())
		{
			FileUtils.deleteDir(oldDir);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void jumpToNextActivity(@Nullable final Intent intent, final boolean delayed,
			final long delayTimeInMillis)
	{
		boolean wait = false;
		if (null == intent)
		{
			// Récupérer les données éventuellement transmises en externe AD, et valider à la volée si besoin
			final Bundle extras = getIntent().getExtras();
			if (null != extras)
			{
				// With extras, navigation waits for background validation. The callback calls
				// super directly, so it never re-enters this override and cannot loop.
				wait = true;
				validateQuatenusADDataAsync(extras, () -> super.jumpToNextActivity(intent, delayed,
																				   delayTimeInMillis));
			}
		}
		if (!wait)
		{
			super.jumpToNextActivity(intent, delayed, delayTimeInMillis);
		}
	}

	/**
	 * Valider les nouvelles données AD transmises lors du lancement de l'application.
	 * En cas de changement des données AD, la méthode se charge de supprimer l'ensemble des données locales relatives à
	 * l'ancienne base, ou l'ancien utilisateur, avant d'igérer les nouvelles données Quatenus AD.
	 *
	 * @param extras les données éventuellement transmises en externe AD
	 */
	protected void validateQuatenusADData(final Bundle extras)
	{
		// Invalid data changes nothing. Local data is wiped only when a login already succeeded
		// and the new data differs from the stored data.
		final QuatenusADData externalQuatenusADData = new QuatenusADData(extras);
		if (externalQuatenusADData.isValid())
		{
			final QuatenusADData storedQuatenusADData = new QuatenusADData(AppPrefs.get());

			// Interception des données Quatenus AD transmises, et effacement de la base de données si login ok et modification des données AD
			if (AppPrefs.get().isLoginSuccessfully()
					&& !externalQuatenusADData.equals(storedQuatenusADData))
			{
				onQuatenusADDataChange(externalQuatenusADData);
			}
		}
	}

	/**
	 * Valider les nouvelles données AD transmises lors du lancement de l'application, en tache de fond (AsyncTask).
	 *
	 * @param extras les données éventuellement transmises en externe AD
	 */
	protected void validateQuatenusADDataAsync(final Bundle extras, final OnDone onDone)
	{
		// Validation runs off the caller, and onDone runs once it completes.
		BaseAsyncTask.execSimple(this, activity ->
		{
			activity.validateQuatenusADData(extras);
			return activity;
		}, activity -> onDone.onDone());
	}

	/**
	 * Traiter le changement des données AD d'origine d'après les nouvelles données Quatenus AD.
	 * Il permet de supprimer l'ensemble des données locales relatives à l'ancien utilisateur ou à l'ancienne base.
	 *
	 * @param quatenusADData les nouvelle données Quatenus AD
	 */
	protected void onQuatenusADDataChange(QuatenusADData quatenusADData)
	{
		// Suppression des fichiers de l'ancien utilisateur: préférences,'files' et 'cache' manuellement
		FileUtils.deleteDir(new File(getFilesDir().getParent(), "shared_prefs"), false);
		// Files, cache and preference files under the app data directory are emptied first. The
		// in-memory preferences and the database are cleared next.
		FileUtils.deleteDir(new File(getFilesDir().getParent(), "files"), false);
		FileUtils.deleteDir(new File(getFilesDir().getParent(), "cache"), false);

		// Effacement des préférences
		AppPrefs.get().clearAll();

		// Vider la base de données
		final BRAVARENRoomDatabase rdb = BRAVARENRoomDatabase.Companion.getDatabase(this);
		// A null database is skipped, leaving only the files and preferences cleared.
		if (null != rdb)
		{
			rdb.clearAllTables();
		}
	}
}
