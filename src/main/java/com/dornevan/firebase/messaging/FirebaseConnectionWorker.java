/*
 * WorkManager job that keeps the app's channel subscriptions in line with a server-provided
 * identifier that FirebaseConstants puts at the front of every channel name. When the user is
 * logged in, doWork fetches the FCM_SERVER_IDENTIFIER cloud setting, unsubscribes every stored
 * channel if the value changed, and saves it in AppPrefs. With a non-empty saved identifier it
 * subscribes the device and/or user channel chosen by the input flags and unsubscribes every
 * stored channel outside that set; with none it unsubscribes them all. The static start methods
 * enqueue one of three prebuilt requests under one unique work name.
 */
package com.dornevan.firebase.messaging;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.ObjectsCompat;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dornevan.dal.GlobalQCloudSettings;
import com.dornevan.dal.QCloudSettings;
import com.dornevan.firebase.messaging.database.entity.QFirebaseChannel;
import com.dornevan.firebase.messaging.database.repository.QFirebaseChannelsRepository;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.LogUtils;
import com.dornevan.web.QuatenusWSUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class FirebaseConnectionWorker extends Worker {

    private static void log(String message) {
        LogUtils.d(FirebaseConnectionWorker.class.getSimpleName(), message);
    }

    /**
     * Key of the cloud setting whose data becomes the identifier prefix of channel names.
     */
    private static final String FCM_SERVER_IDENTIFIER = "FCM_SERVER_IDENTIFIER";
    private static final String DEVICE = "device";
    private static final String USER = "user";
    /**
     * Each request requires a connected network and uses linear backoff from 10 seconds; the three
     * differ only in which of the user and device flags they set.
     */
    private static final OneTimeWorkRequest REQUEST_ALL = new OneTimeWorkRequest.Builder(FirebaseConnectionWorker.class)
            .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10L, TimeUnit.SECONDS)
            .addTag(FirebaseConnectionWorker.class.getSimpleName())
            .setInputData(getRequestData(true, true))
            .build();
    private static final OneTimeWorkRequest REQUEST_DEVICE = new OneTimeWorkRequest.Builder(FirebaseConnectionWorker.class)
            .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10L, TimeUnit.SECONDS)
            .addTag(FirebaseConnectionWorker.class.getSimpleName())
            .setInputData(getRequestData(false, true))
            .build();
    private static final OneTimeWorkRequest REQUEST_USER = new OneTimeWorkRequest.Builder(FirebaseConnectionWorker.class)
            .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10L, TimeUnit.SECONDS)
            .addTag(FirebaseConnectionWorker.class.getSimpleName())
            .setInputData(getRequestData(true, false))
            .build();

    /**
     * The parameters come in the order user then device, so REQUEST_DEVICE passes (false, true) to
     * select the device channel only.
     */
    protected static Data getRequestData(boolean user, boolean device) {
        Data.Builder builder = new Data.Builder();
        builder.putBoolean(DEVICE, device)
                .putBoolean(USER, user);
        return builder.build();
    }

    /**
     * All three start methods share one unique work name with REPLACE, so a later call cancels a
     * pending or running earlier one whatever its scope; startOnlyUser right after start leaves
     * only the user-only run.
     */
    public static void start(@NonNull Context context) {
        WorkManager.getInstance(context).enqueueUniqueWork(
                FirebaseConnectionWorker.class.getSimpleName(),
                ExistingWorkPolicy.REPLACE,
                REQUEST_ALL);
    }

    public static void startOnlyDevice(@NonNull Context context) {
        WorkManager.getInstance(context).enqueueUniqueWork(
                FirebaseConnectionWorker.class.getSimpleName(),
                ExistingWorkPolicy.REPLACE,
                REQUEST_DEVICE);
    }

    public static void startOnlyUser(@NonNull Context context) {
        WorkManager.getInstance(context).enqueueUniqueWork(
                FirebaseConnectionWorker.class.getSimpleName(),
                ExistingWorkPolicy.REPLACE,
                REQUEST_USER);
    }

    public FirebaseConnectionWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data inputData = getInputData();
        // Missing keys default to true, so a run without input data handles both channels.
        boolean deviceEnabled = inputData.getBoolean(DEVICE, true);
        boolean userEnabled = inputData.getBoolean(USER, true);
        // The refresh needs a successful login and loadFcmServerIdentifier() returning true; a
        // subclass returning false skips the web call and keeps the saved identifier.
        if (ApplicationPreferences.getInstance(getApplicationContext()).isLoginSuccessfully() && loadFcmServerIdentifier()) {
            log("Load FCM Server Identifier");
            QuatenusWSUtils.OnWebServiceResultError error = new QuatenusWSUtils.OnWebServiceResultError();
            List<QCloudSettings> cloudSettings = new ArrayList<>();
            // The result list and the error holder are passed in and read afterwards, which is why
            // both are created before the call.
            new GlobalQCloudSettings(null, null, null, null).getSettingWS(getApplicationContext(),
                    AppPrefs.get(),
                    FCM_SERVER_IDENTIFIER,
                    null,
                    true,
                    null,
                    cloudSettings,
                    error);
            if (error.isSuccess()) {
                // A successful call that returns no settings stores an empty identifier, which
                // then takes the unsubscribe-everything branch below.
                String newFcmServerIdentifier = "";
                if (!cloudSettings.isEmpty()) {
                    QCloudSettings cloudSetting = cloudSettings.get(0);
                    newFcmServerIdentifier = cloudSetting.getData();
                }
                // Channels already subscribed were named with the old prefix, so on a change all
                // of them are unsubscribed before the new value is saved.
                if (!ObjectsCompat.equals(AppPrefs.get().getFcmServerIdentifier(), newFcmServerIdentifier)) {
                    log("New FCM Server Identifier loaded: " + newFcmServerIdentifier + " - OLD(" + AppPrefs.get().getFcmServerIdentifier() + ")");
                    unsubscribeAll();
                } else {
                    log("Same FCM Server Identifier loaded: " + newFcmServerIdentifier);
                }
                AppPrefs.get().setFcmServerIdentifier(newFcmServerIdentifier).save();
            } else {
                // On failure the previously saved identifier stays in effect for the subscription
                // step below.
                log("Error loading FCM Server Identifier: " + error.getError());
            }
        }
        // This step runs even when the refresh was skipped or failed, working from whatever
        // identifier is saved.
        if (!TextUtils.isEmpty(AppPrefs.get().getFcmServerIdentifier())) {
            log("FCM Server Identifier ok: " + AppPrefs.get().getFcmServerIdentifier());
            Set<String> subscribeTopics = new HashSet<>();
            // A false flag does more than skip a channel: unsubscribeNotIn removes everything
            // outside this set, so a device-only run also unsubscribes a stored user channel.
            if (deviceEnabled) {
                subscribeTopics.add(FirebaseConstants.getDeviceChannel());
            }
            // Here the login state is read from AppPrefs, while the refresh check above reads it
            // from ApplicationPreferences.
            if (AppPrefs.get().isLoginSuccessfully()) {
                if (userEnabled) {
                    subscribeTopics.add(FirebaseConstants.getUserChannel());
                }
            }
            QFirebaseUtils.subscribeChannels(getApplicationContext(), subscribeTopics.toArray(new String[0]));
            log("Subscribe topics: " + ArrayUtils.join(" - ", subscribeTopics.toArray(new String[0])));
            // Names are matched by exact string equality against the channel names just built, so
            // a channel stored under an old identifier prefix is always removed here.
            unsubscribeNotIn(subscribeTopics);
        } else {
            log("FCM Server Identifier is null or empty");
            unsubscribeAll();
        }
        return Result.success();
    }

    /**
     * Collects every channel name from the repository and unsubscribes them in one call; nothing
     * is sent when the repository is empty.
     */
    private void unsubscribeAll() {
        Set<String> unsubscribeTopics = new HashSet<>();
        for (QFirebaseChannel channel : QFirebaseChannelsRepository.get(getApplicationContext()).getAllAsync()) {
            unsubscribeTopics.add(channel.getChannelName());
        }
        if (!unsubscribeTopics.isEmpty()) {
            QFirebaseUtils.unsubscribeChannels(getApplicationContext(), unsubscribeTopics.toArray(new String[0]));
            log("Unsubscribe all topics: " + ArrayUtils.join(" - ", unsubscribeTopics.toArray(new String[0])));
        }
    }

    /**
     * Like unsubscribeAll but keeps names found in subscribeTopics; a repository holding {A, B}
     * with topics {A} unsubscribes only B.
     */
    private void unsubscribeNotIn(Set<String> subscribeTopics) {
        Set<String> unsubscribeTopics = new HashSet<>();
        for (QFirebaseChannel channel : QFirebaseChannelsRepository.get(getApplicationContext()).getAllAsync()) {
            if (!subscribeTopics.contains(channel.getChannelName())) {
                unsubscribeTopics.add(channel.getChannelName());
            }
        }
        if (!unsubscribeTopics.isEmpty()) {
            QFirebaseUtils.unsubscribeChannels(getApplicationContext(), unsubscribeTopics.toArray(new String[0]));
            log("Unsubscribe old topics: " + ArrayUtils.join(" - ", unsubscribeTopics.toArray(new String[0])));
        }
    }

    /**
     * Hook for subclasses; returning false makes doWork skip the server request and use the saved
     * identifier as it is.
     */
    protected boolean loadFcmServerIdentifier() {
        return true;
    }
}
