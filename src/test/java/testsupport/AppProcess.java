package testsupport;

import androidx.work.impl.WorkManagerImpl;

/**
 * Test glue: Robolectric creates a new Application for every test in the same JVM, while a real
 * device starts a new process. What the previous "process" left in library singletons is cleared
 * here, so the app's Application can initialise them again.
 */
public final class AppProcess {

    private AppProcess() {
    }

    /**
     * Waits until the Application's start thread ("InitAsyncThread": the sync account, its syncs
     * and the first full sync request) has finished, so that a test does not race it.
     */
    public static void awaitStart() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("InitAsyncThread".equals(thread.getName())) {
                thread.join(30000);
            }
        }
    }

    /** Forgets the WorkManager that an earlier Application initialised. */
    public static void end() {
        WorkManagerImpl.setDelegate(null);
    }
}
