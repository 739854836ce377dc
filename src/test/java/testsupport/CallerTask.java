package testsupport;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test glue: the task of another app that the app's screens open in (standard launch mode), which
 * Robolectric does not keep. The app's screens go on top of the caller's as they are created;
 * finishAffinity finishes a screen and the app's screens below it, down to the caller's, as
 * Android does.
 */
@Implements(Activity.class)
public class CallerTask extends ShadowActivity {

    /** The app's screens in the task, bottom first. */
    public static final List<Activity> SCREENS = new CopyOnWriteArrayList<>();

    @RealObject
    private Activity activity;

    /** Puts every screen the app creates from now on in the task. */
    public static void follow(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { SCREENS.add(a); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
    }

    @Implementation
    protected void finishAffinity() {
        super.finishAffinity();
        for (int i = SCREENS.indexOf(activity); i >= 0; i--) {
            SCREENS.get(i).finish();
        }
    }

    @Resetter
    public static void reset() {
        SCREENS.clear();
    }
}
