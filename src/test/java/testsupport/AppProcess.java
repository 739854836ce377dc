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

    /** Forgets the WorkManager that an earlier Application initialised. */
    public static void end() {
        WorkManagerImpl.setDelegate(null);
    }
}
