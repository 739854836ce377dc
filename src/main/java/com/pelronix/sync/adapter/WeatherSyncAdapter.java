/*
 * Refreshes the weather for the device's current position. It reads the token, takes a location
 * from the best provider, loads the weather locations near it, picks the nearest one and loads its
 * weather in the device language. An invalid token only records an error and does not stop the
 * weather requests. When no location is available, the no-location message replaces any token
 * error.
 */
package com.pelronix.sync.adapter;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.location.Location;
import android.os.Bundle;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.sync.QuatenusBaseSyncAdapter;
import com.dornevan.ticket.loaders.WeatherLocationsTicketLoader;
import com.dornevan.ticket.loaders.WeatherTicketLoader;
import com.dornevan.utils.LocationUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.weather.SimpleLocation;
import com.dornevan.weather.WeatherLocation;
import com.dornevan.web.readers.QuatenusTokenReader;
import com.pelronix.R;
import com.pelronix.sync.SyncConstants;

import java.util.ArrayList;

public class WeatherSyncAdapter extends QuatenusBaseSyncAdapter {

	private static final String TAG = "WeatherSyncAdapter";
	ContentResolver mContentResolver;
	private final boolean LOG = true;

	public WeatherSyncAdapter(Context context, boolean autoInitialize) {
		super(context, autoInitialize);
		mContentResolver = context.getContentResolver();
	}

	public WeatherSyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
		super(context, autoInitialize, allowParallelSyncs);
		mContentResolver = context.getContentResolver();
	}

	private void log(int type, String TAG, String text) {
		LogUtils.log(type, TAG, text);
	}

	private void printException(Exception e) {
		LogUtils.printException(e);
	}

	@Override
	protected long getSyncFrequency() {
		return SyncConstants.SYNC_FREQUENCY.get(getAuthority()).longValue();
	}

	@Override
	public void onPerformSyncQuatenus(Account account, Bundle extras, String authority, ContentProviderClient provider,
			SyncResult syncResult) {

		if(LOG) {
			log("Sync Started");
		}
		
		String errorMessage = "";
		ApplicationPreferences applicationPreferences = ApplicationPreferences.getInstance(getContext()
				.getApplicationContext());
		applicationPreferences.load();
		QuatenusTokenReader tokenReader = new QuatenusTokenReader();
		tokenReader.read(getContext().getApplicationContext(), applicationPreferences, true);
			
		// Unlike the other checks, this does not skip the work below, so the weather loaders run
		// even with an invalid token.
		if (!applicationPreferences.getBestToken().isValid()) {
			errorMessage = applicationPreferences.getBestToken().getErrorMessage();
		}
			
		Location location = LocationUtils.getCoordinatesFromBestLocationProvider(getContext());
		if(location != null) {
			// Only latitude and longitude are kept. Other fields of the Location are dropped.
			SimpleLocation simpleLocation = new SimpleLocation(location.getLatitude(), location.getLongitude());		
			WeatherLocationsTicketLoader weatherLocationsTicketLoader = new WeatherLocationsTicketLoader(
                simpleLocation);				
            ArrayList<WeatherLocation> weatherList = weatherLocationsTicketLoader
                .load(getContext(), applicationPreferences, false, true, null);	            
            // An empty result list ends the work without an error, and only a missing location
            // sets one.
            if (weatherList.size() > 0) {
                // -1 means no nearest entry was found, so no weather request is made.
                int index = SimpleLocation.getIndexOfNearest(simpleLocation,weatherList);
                if(index > -1) {
                	// The device locale's language code, such as "en", is passed so the weather is
                	// requested in that language.
                	String language = getContext().getResources().getConfiguration().locale.getLanguage();
                	WeatherTicketLoader weatherTicketLoader = new WeatherTicketLoader(weatherList.get(index), language);
                	weatherTicketLoader.load(getContext(), applicationPreferences, false, true, null);
                }
            }
            
        	Long date = System.currentTimeMillis();
		} else {
			// This replaces any token error set above, so only one message reaches onError.
			errorMessage = getContext().getResources().getString(R.string.msg_no_location);
		}
		

		if (errorMessage.length() > 0) {
			this.onError(errorMessage);
		}

		if(LOG) {
			log("Sync Ended");
		}
	}

	@Override
	protected String getUriSyncAdapter() {
		return getAuthority();
	}

	@Override
	protected boolean abortSyncCustom() {
		return false;
	}

	@Override
	public String getIssueToInform() {
		return null;
	}

	@Override
	protected boolean showDebugLogs() {
		return true;
	}
}
