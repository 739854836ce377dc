/*
 * Runs a panic flow. panic stores the context and loader, starts location updates and shows a
 * dialog, which the user can dismiss with its button or the back key. Ten seconds later, a delayed
 * task reads the shared dismissSOS flag. If the flag is still false, the task closes the dialog
 * and starts a background thread. That thread has the loader fill a QuatenusSosInfo from the
 * LocationManager, passes it to QuatenusSosWriter, and then stops the updates. Dismissing sets the
 * flag, stops the updates and shows a toast, so the later check does nothing.
 */
package com.talvovik;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.servicefactory.ServiceFactory;
import com.talvovik.dal.IQuatenusSosInfoLoader;
import com.talvovik.dal.QuatenusSosInfo;
import com.talvovik.web.writers.QuatenusSosWriter;

public class QuatenusSos {
    private Context context;
    private IQuatenusSosInfoLoader infoLoader;

    private boolean dismissSOS = false;
    private LocationManager locMgr = null;
    private AlertDialog alertDialog = null;

    private Runnable sendRealSOSMessage = new Runnable() {

        @Override
        public void run() {
            QuatenusSosInfo info = new QuatenusSosInfo();
            infoLoader.loader(context, info, locMgr);
            QuatenusSosWriter sosWriter = new QuatenusSosWriter();
            sosWriter.lauchSOS(context, ApplicationPreferences
                            .getInstance(context), info);
            stopListeners();
        }
    };

    /**
     * Its callbacks ignore every update; it is only the listener object that is registered with
     * the LocationManager and later removed from it.
     */
    LocationListener onLocationChange = new LocationListener() {

        public void onProviderDisabled(String provider) {
            // required for interface, not used
        }

        public void onProviderEnabled(String provider) {
            // required for interface, not used
        }

        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {
            // required for interface, not used
        }

        public void onLocationChanged(Location loc) {
        }
    };

    public void panic(final Context ctx, IQuatenusSosInfoLoader infoLoader) {
        context = ctx;
        this.infoLoader = infoLoader;
        locMgr = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        startListeners();
        // Reset on each call, so a dismissal from an earlier panic does not cancel this one.
        dismissSOS = false;

        alertDialog = new AlertDialog.Builder(ctx, R.style.dialog_style).create();
        alertDialog.setTitle(ServiceFactory.getInstance().getService(IApplicationMetaProperties.class, ctx).getApplicationName());
        alertDialog.setMessage(ctx.getResources().getString(R.string.sos_message));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, ctx.getResources().getString(R.string.sos_dismiss), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dismissSOS();
                dialog.dismiss();
            }
        });
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    dismissSOS();
                // Returning false leaves the key unconsumed, so the dialog still handles back
                // itself after the flag is set.
                return false;
            }
        });

        // Send the SOS if it was not dismissed within 10 seconds
        new Handler().postDelayed(new Runnable() {

            public void run() {
                if (!dismissSOS) {
                    try {
                        // Any failure while closing the dialog is ignored, so the SOS is still
                        // sent.
                        alertDialog.dismiss();
                    } catch (Exception ex) {
                    }
                    sendSOS();
                }
            }
        }, 10000);
        alertDialog.show();
    }

    protected void sendSOS() {
        (new Thread(sendRealSOSMessage, "sendSOSThread")).start();
    }

    protected void dismissSOS() {
        dismissSOS = true;
        stopListeners();
        Toast.makeText(context, R.string.main_sos_dismissed,
                Toast.LENGTH_LONG).show();
    }

    protected void stopListeners() {
        if (locMgr != null && onLocationChange != null)
            locMgr.removeUpdates(onLocationChange);
    }

    private void startListeners() {
        // Updates are only requested from providers the device has, at most every 1000 ms and
        // after 1 metre of movement. Requesting them needs location permission, or the manager
        // throws SecurityException.
        if (locMgr.getAllProviders().contains("gps"))
            locMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, onLocationChange);

        if (locMgr.getAllProviders().contains("network"))
            locMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    1000, 1, onLocationChange);
    }

}
