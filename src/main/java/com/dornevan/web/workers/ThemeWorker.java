/*
 * Runs a one-off background job through WorkManager that fetches the company theme setting,
 * requests the company logo, and hands the first non-empty theme data to a static listener. start
 * enqueues the job as unique work named after the class with REPLACE, so a new start supersedes a
 * pending or running job, and then stores the listener. cancel removes that unique work and clears
 * the listener, so only the most recent start's listener can be notified.
 */
package com.dornevan.web.workers;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.dal.QCloudSettings;
import com.dornevan.managers.ImageManager;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.web.loaders.WSSettingPost;

import java.util.ArrayList;
import java.util.List;

public class ThemeWorker extends Worker {
    /**
     * Callback notified with the first non-empty theme setting found by the worker.
     */
    private static OnWorkFinished onWorkFinished;

    public ThemeWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void start(Context context, OnWorkFinished onWorkFinished) {
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(ThemeWorker.class)
                .addTag(ThemeWorker.class.getSimpleName()).build();

        WorkManager.getInstance(context).beginUniqueWork(ThemeWorker.class.getSimpleName(),
                ExistingWorkPolicy.REPLACE, workRequest).enqueue();

        ThemeWorker.onWorkFinished = onWorkFinished;
    }

    public static void cancel(Context context) {
        WorkManager.getInstance(context).cancelUniqueWork(ThemeWorker.class.getSimpleName());
        ThemeWorker.onWorkFinished = null;
    }

    @NonNull
    @Override
    public Result doWork() {
        List<QCloudSettings> qCloudSettingsThemeResults = new ArrayList<>();
        // This object acts as a template: only its code is used below, and the results land in the
        // list passed in rather than in this object.
        QCloudSettings qCloudSettings = new QCloudSettings(new WSSettingPost.CompanySettingAccessInterface(),
                "com.dornevan.theme", null, 0L);

        // The company id array holds just the current company, and the result list is handed in so
        // the loop below can read whatever the call adds to it.
        qCloudSettings.getSettingWS(QuatenusBaseApplication.get().getApplicationContext(), AppPrefs.get(),
                qCloudSettings.getCode(), null, true,
                new int[]{AppPrefs.get().getCompanyId()}, qCloudSettingsThemeResults, null);

        // The same company id is passed as both of the first two arguments, and any return value
        // is ignored, so the logo request affects this job only through its side effects.
        new ImageManager(getApplicationContext()).getImage(AppPrefs.get().getCompanyId(),
                AppPrefs.get().getCompanyId(), ImageTargetType.COMPANY_LOGO);

        // Null entries and entries with empty data are skipped, and the break stops the loop at
        // the first match, so the listener is called at most once per run.
        for (QCloudSettings qCloudSetting : qCloudSettingsThemeResults) {
            String data = (qCloudSetting == null) ? null : qCloudSetting.getData();
            if (!TextUtils.isEmpty(data)) {
                // The static field is copied to a local once, so a cancel that nulls it between
                // the check and the call cannot cause a NullPointerException.
                OnWorkFinished callback = ThemeWorker.onWorkFinished;
                if (callback != null) {
                    callback.onWorkFinished(qCloudSetting.getCompanyId(), data);
                }
                break;
            }
        }
        // Success is reported even when no theme data was found, so WorkManager never retries this
        // job.
        return Result.success();
    }


    public interface OnWorkFinished {
        void onWorkFinished(int companyId, String data);
    }
}
