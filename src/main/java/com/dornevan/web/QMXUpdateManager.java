/*
 * Asks the server's updater endpoint whether a newer build of the app exists, and downloads it as
 * an APK into the external cache. Each public operation has three overloads: the shorter ones fill
 * in the version code, server URL, IMEI and user id from preferences and the device. Both
 * operations build the same query, which differs only in isquery, and both send it through
 * executeRequest. Failures are reported through the OnWebServiceResultError callback, which the
 * caller may omit.
 */
package com.dornevan.web;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.dornevan.R;
import com.dornevan.callback.OnItemListener;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.FileUtils;
import com.dornevan.utils.NetworkUtils;
import com.dornevan.web.QuatenusWSUtils.OnWebServiceResultError;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class QMXUpdateManager {
	@WorkerThread
	public static boolean checkForUpdate(
			Context context,
			String appName,
			@Nullable OnWebServiceResultError callback
	) {
		// The installed version code is sent as the current version.
		return checkForUpdate(context, appName, String.valueOf(DeviceUtils.getAppVersionInt(context)), callback);
	}

	@WorkerThread
	public static boolean checkForUpdate(
			Context context,
			String appName,
			String appVersionCore,
			@Nullable OnWebServiceResultError callback
	) {
		// The stored user id, turned into a string, is what travels as prefUserName.
		return checkForUpdate(
				context,
				AppPrefs.get(context).getUrl(),
				DeviceUtils.getDeviceIMEI(context),
				String.valueOf(AppPrefs.get().getUserId()),
				appName,
				appVersionCore,
				callback
		);
	}

	@WorkerThread
	public static boolean checkForUpdate(
			Context context,
			String prefUrl,
			String prefDeviceIMEI,
			String prefUserName,
			String appName,
			String versionCore,
			@Nullable OnWebServiceResultError callback
	) {

		// A default callback is created so the isSuccess checks below never face null.
		if (callback == null) {
			callback = new OnWebServiceResultError();
		}

		boolean result = false;

		if (NetworkUtils.isOnline(context)) {

			String updaterQueryUriStr = prefUrl + "/Quatenus10/QDats/SrvQuatenusMXAppUpdater.aspx";
			Uri.Builder uriBuilder = Uri.parse(updaterQueryUriStr).buildUpon();

			uriBuilder.appendQueryParameter("id", prefDeviceIMEI);
			// An empty user name is sent as "n/a" instead of an empty parameter.
			uriBuilder.appendQueryParameter("user", TextUtils.isEmpty(prefUserName) ? "n/a" : prefUserName);
			uriBuilder.appendQueryParameter("appname", appName);
			uriBuilder.appendQueryParameter("appcurrentversion", versionCore);
			uriBuilder.appendQueryParameter("appos", Build.VERSION.RELEASE);
			// isquery=true asks only whether an update exists; the download overload sends false.
			uriBuilder.appendQueryParameter("isquery", String.valueOf(true));

			OkHttpClient okHttpClient = NetworkUtils.getOKHttpClient(context, prefUrl);
			Request request = new Request.Builder().url(uriBuilder.build().toString()).build();
			ResponseBody response = executeRequest(context, okHttpClient, request, callback);

			// A response counts only when the callback still reports success and executeRequest
			// returned a body.
			if (callback.isSuccess() && response != null) {
				try {
					String responseStr = response.string();
					if (!TextUtils.isEmpty(responseStr)) {
						// Only the first ";"-separated field is inspected. For example, "True;x"
						// gives true and "False;x" gives false, and any first field that merely
						// contains "True" also gives true.
						result = responseStr.split(";")[0].contains("True");
					} else {
						callback.informSecurityIssue(context.getString(R.string.invalid_server_response));
					}
				} catch (IOException e) {
					callback.informSecurityIssue(context.getString(R.string.invalid_server_response));
				}
			}
		} else {
			callback.informSecurityIssue(context.getString(R.string.exception_no_internet_connection));
		}
		return result;
	}


	@WorkerThread
	public static @Nullable File downloadLastVersion(
			Context context,
			String appName,
			@Nullable OnWebServiceResultError callback,
			@Nullable OnItemListener<Pair<Long, Long>> progress
	) {
		return downloadLastVersion(context, appName, String.valueOf(DeviceUtils.getAppVersionInt(context)), callback, progress);
	}

	@WorkerThread
	public static @Nullable File downloadLastVersion(
			Context context,
			String appName,
			String appVersionCore,
			@Nullable OnWebServiceResultError callback,
			@Nullable OnItemListener<Pair<Long, Long>> progress
	) {
		return downloadLastVersion(
				context,
				AppPrefs.get(context).getUrl(),
				DeviceUtils.getDeviceIMEI(context),
				String.valueOf(AppPrefs.get().getUserId()),
				appName,
				appVersionCore,
				callback,
				progress
		);
	}


	@WorkerThread
	public static @Nullable File downloadLastVersion(
			Context context,
			String prefUrl,
			String prefDeviceIMEI,
			String prefUserName,
			String appName,
			String versionCore,
			@Nullable OnWebServiceResultError callback,
			@Nullable OnItemListener<Pair<Long, Long>> progress
	) {

		if (callback == null) {
			callback = new OnWebServiceResultError();
		}

		File result = null;

		if (NetworkUtils.isOnline(context)) {

			String updaterQueryUriStr = prefUrl + "/Quatenus10/QDats/SrvQuatenusMXAppUpdater.aspx";
			Uri.Builder uriBuilder = Uri.parse(updaterQueryUriStr).buildUpon();

			uriBuilder.appendQueryParameter("id", prefDeviceIMEI);
			uriBuilder.appendQueryParameter("user", TextUtils.isEmpty(prefUserName) ? "n/a" : prefUserName);
			uriBuilder.appendQueryParameter("appname", appName);
			uriBuilder.appendQueryParameter("appcurrentversion", versionCore);
			uriBuilder.appendQueryParameter("appos", Build.VERSION.RELEASE);
			uriBuilder.appendQueryParameter("isquery", String.valueOf(false));

			OkHttpClient okHttpClient = NetworkUtils.getOKHttpClient(context, prefUrl);
			Request request = new Request.Builder().url(uriBuilder.build().toString()).build();
			ResponseBody response = executeRequest(context, okHttpClient, request, callback);

			if (callback.isSuccess() && response != null) {

				InputStream inputStream = response.byteStream();
				// OkHttp reports -1 when the length is unknown, and progress listeners receive
				// that value unchanged.
				final long contentLength = response.contentLength();

				// Any earlier update.apk is deleted so a stale file cannot pass the exists check
				// after a failed copy.
				final File updateFile = new File(context.getExternalCacheDir(), "update.apk");
				if (updateFile.exists()) {
					updateFile.delete();
				}

				// The stream is copied in 4096-byte chunks. Each progress report pairs the bytes
				// copied so far with the total, such as (8192, 20480).
				boolean isCompleted = FileUtils.copyInputStreamToFile(inputStream, updateFile, 4096, bytesDownloaded -> {
					if (bytesDownloaded != null && progress != null) {
						progress.onItem(new Pair<>(bytesDownloaded, contentLength));
					}
				});

				if (isCompleted && updateFile.exists()) {
					result = updateFile;
				} else {
					// On failure the partial file is removed, so a non-null result always means a
					// completed copy.
					callback.onError(context.getString(R.string.unable_to_save_file_to_disk));

					if (updateFile.exists()) {
						updateFile.delete();
					}
				}
			}
		} else {
			callback.informSecurityIssue(context.getString(R.string.exception_no_internet_connection));
		}
		return result;
	}


	/**
	 * Runs the request synchronously and maps failures to callback messages. An HTTP 403 is
	 * reported as "server too busy", and any other unsuccessful code or missing body as an invalid
	 * response. A returned body stays open, and reading or closing it is left to the caller.
	 */
	private static @Nullable ResponseBody executeRequest(
			@NonNull Context context,
			@NonNull OkHttpClient okHttpClient,
			@NonNull Request request,
			@NonNull OnWebServiceResultError callback
	) {

		ResponseBody result = null;

		try {
			Response response = okHttpClient.newCall(request).execute();

			if (response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
				callback.informSecurityIssue(context.getString(R.string.server_to_busy));
			} else if (response.isSuccessful() && response.body() != null) {
				result = response.body();
			} else {
				callback.informSecurityIssue(context.getString(R.string.invalid_server_response));
			}

			// The response is closed only when no body is handed back, because closing it would
			// also close the body the caller reads.
			if (result == null) {
				response.close();
			}

		} catch (UnknownHostException e) {
			// The specific IOException subclasses must be caught before IOException itself, or the
			// compiler rejects them as unreachable.
			callback.onError(context.getString(R.string.exception_unknown_host));
		} catch (IllegalArgumentException e) {
			// An IllegalArgumentException, for example from a malformed request, is reported with
			// the invalid-token message.
			callback.onError(context.getString(R.string.invalid_quatenus_token));
		} catch (SocketTimeoutException e) {
			callback.onError(context.getString(R.string.networkerror_timeout));
		} catch (SocketException e) {
			callback.onError(context.getString(R.string.networkerror_generic));
		} catch (IOException e) {
			callback.onError(context.getString(R.string.networkerror_generic));
		} catch (IllegalStateException e) {
			callback.onError(context.getString(R.string.networkerror_unknown));
		}

		return result;
	}


}
