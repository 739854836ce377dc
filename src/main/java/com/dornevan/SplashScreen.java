/*
 * Shows a splash image on a yellow background, starts the user connection in the background, then
 * after a delay opens either the login screen or the home screen and closes itself. The choice
 * depends on the stored user name: an empty name leads to the login class, and any other name
 * leads to the home class. Both classes come from the application meta properties service. The one
 * delayed runnable is shared by the lifecycle callbacks. onStop and onDestroy cancel it, and
 * onRestart posts it again, so coming back to the splash restarts the full countdown.
 */
package com.dornevan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ColorUtils;
import com.dornevan.web.QuatenusUserConnection;

public class SplashScreen extends Activity {

    /**
     * Delay in milliseconds before the next screen opens. 5000 ms gives five seconds, counted
     * again from each post.
     */
    private static final int SPLASH_DISPLAY_LENGHT = 5000;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * mNextScreen runs on the main thread.
     */
    private final Handler mHandler = new Handler();

    /**
     * Kept as a field so that the lifecycle callbacks can remove and repost this same instance.
     */
    private Runnable mNextScreen;

    @Override
    public void onCreate(Bundle icicle) {

        super.onCreate(icicle);
        setContentView(R.layout.splashscreen);
        try {
            // Short pause before looking up the splash image view
            Thread.sleep(1000);
        } catch (Exception ex) {
        }
        ImageView iv = (ImageView) findViewById(R.id.splashscreenid);
        if (iv != null) {
            iv.setBackgroundColor(Color.YELLOW);
            // The splash image comes from the meta properties service rather than the layout, so
            // each application built on this code supplies its own.
            iv.setImageDrawable(ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, getApplicationContext()).getApplictionSplashImage());
        }
        QuatenusUserConnection.startConnectionAsync(getApplicationContext());

        mNextScreen = new Runnable() {
            @Override
            public void run() {

                ColorUtils.getSafeColor();

                IApplicationMetaProperties metaProps = ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, SplashScreen.this.getApplicationContext());
                ApplicationPreferences prf = ApplicationPreferences.getInstance(SplashScreen.this.getApplicationContext());
                Intent mainIntent = null;
                // The user name is compared with an empty string, so any stored value, even
                // whitespace, counts as a logged-in user and goes to the home class.
                if (prf.getUserName().equals("")) {
                    mainIntent = new Intent(SplashScreen.this, metaProps.getLoginClass());
                } else {
                    mainIntent = new Intent(SplashScreen.this, metaProps.getHomeClass());
                }
                SplashScreen.this.startActivity(mainIntent);
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                SplashScreen.this.finish();
            }
        };
        mHandler.postDelayed(mNextScreen, SPLASH_DISPLAY_LENGHT);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Removing the callback first keeps a single pending post, so the restarted splash again
        // waits the full 5000 ms.
        mHandler.removeCallbacks(mNextScreen);
        mHandler.postDelayed(mNextScreen, SPLASH_DISPLAY_LENGHT);
    }

    @Override
    protected void onStop() {
        // Cancelling here stops navigation while the splash is not visible. onRestart reposts it
        // if the user returns.
        mHandler.removeCallbacks(mNextScreen);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mNextScreen);
        super.onDestroy();
    }
}
