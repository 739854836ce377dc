package com.dornevan.marketquery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.dornevan.R;
import com.dornevan.web.QMXUpdateManager;
import com.dornevan.web.QuatenusWSUtils;

/**
 * Checks whether a newer version of the application is published and offers it in the store.
 * The check asks the server's application updater.
 */
public final class MarketQueryUtils {

	/**
	 * Checks on a background thread; the callback gets the result or the error.
	 */
	public static void startNewVersionCheck(final Activity activity, final OnMarketQueryAsyncResult callback) {
		final android.content.Context context = activity.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				QuatenusWSUtils.OnWebServiceResultError error = new QuatenusWSUtils.OnWebServiceResultError();
				boolean available = QMXUpdateManager.checkForUpdate(context, context.getPackageName(), error);
				if (error.isSuccess()) {
					callback.onResultSuccess(new MarketQueryResult(context.getPackageName(), available));
				} else {
					callback.onResultFail(error.getIssueToInform());
				}
			}
		}).start();
	}

	/**
	 * Offers the newer version in the store.
	 *
	 * @return false when there is no newer version (no dialog shown)
	 */
	public static boolean showNewVersionDialog(final Activity activity, final MarketQueryResult result) {
		if (result == null || !result.isNewVersionAvailable()) {
			return false;
		}
		new AlertDialog.Builder(activity)
				.setTitle(R.string.core_market_new_version_title)
				.setMessage(R.string.core_market_new_version_message)
				.setPositiveButton(R.string.core_market_new_version_update, (dialog, which) -> {
					try {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + result.getPackageName())));
					} catch (ActivityNotFoundException e) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + result.getPackageName())));
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
		return true;
	}
}
