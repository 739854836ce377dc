package testsupport;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Test glue: runs a WorkManager worker's doWork on the test thread, as WorkManager would once its
 * constraints are met. WorkManager itself is initialised so that the workers can enqueue each
 * other.
 */
public final class Workers {

    private Workers() {
    }

    /** Initialises WorkManager for the context once (a later call is ignored). */
    public static void initWorkManager(Context context) {
        try {
            WorkManager.initialize(context, new Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitialised) {
            // initialised by an earlier call in this process
        }
    }

    public static ListenableWorker.Result run(Context context, Class<? extends Worker> workerClass) throws Exception {
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.<String>emptyList(), new WorkerParameters.RuntimeExtras(), 0,
                Executors.newSingleThreadExecutor(), null, null, null, null);
        Worker worker = workerClass.getConstructor(Context.class, WorkerParameters.class).newInstance(context, parameters);
        return worker.doWork();
    }
}
