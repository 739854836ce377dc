/*
 * Confirms a user by finding their registered Bluetooth device near the phone. On resume it binds
 * to BluetoothRSSIService and asks it to start discovery; once bound, a runnable polls the service
 * every second for the device with the user's MAC. When that device was seen recently enough and
 * with strong enough signal, the activity's retry count is reset and the next screen opens with
 * the user and state info. Pausing stops the polling, may cancel discovery and unbinds the
 * service.
 */
package com.pelronix.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dornevan.utils.LogUtils;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.UserStateInfo;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.service.BluetoothRSSIService;
import com.pelronix.ui.ForegroundBackgroundValidationActivity;
import com.pelronix.ui.SecurityCheckActivity;
import com.pelronix.ui.UserStatesActivity;

public class SecurityCheckBluetoothFragment extends SecurityCheckFragment {

    /**
     * Delay in milliseconds between polls.
     */
    private static long BLUETOOTH_VALIDATIONS_DELAY_BETWEEN_TRIES = 1000;

    /**
     * Set once in onActivityCreated; device sightings are judged against this instant, not against
     * the current time.
     */
    private long onCreateTime;
    private Handler bluetoothValidationHandler;
    private FrameLayout frameLayout;
    private BluetoothRSSIService mService;
    private QuatenusCheckPointUser user;
    private UserStateInfo userStateInfo;

    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder bind) {
            BluetoothRSSIService.BluetoothRSSIBinder binder = (BluetoothRSSIService.BluetoothRSSIBinder) bind;

            mService = binder.getService();
            // Polling starts only after binding completes, because the runnable needs mService.
            bluetoothValidationHandler.post(bluetoothDeviceAndVerify);
        }
        public void onServiceDisconnected(ComponentName arg0) {
        }
    };

    private Runnable bluetoothDeviceAndVerify = new Runnable() {

        @Override
        public void run() {

            String bluetoothMAC = user.getBluetoothMAC(getActivity().getApplicationContext());

            // Discovery is restarted whenever the service reports it has stopped, so scanning goes
            // on across polls.
            if (!mService.isDiscovering()) {
                mService.startDiscovery();
            }
            BluetoothRSSIService.BTDevice device = mService.getDevice(bluetoothMAC);

            if (device != null)  {
                // Delta is how far the sighting time plus 5 s lies past onCreateTime; e.g. created
                // at 100000 ms and seen at 96000 gives 101000 > 100000 and passes, while a
                // sighting at 94000 gives 99000 and fails. RSSI must also exceed -65, so -60
                // passes and -70 fails.
                LogUtils.log(Log.INFO, "bluetoothDeviceAndVerify", device.toString() + ", delta: " + (device.getTimeStamp() + 5000L - onCreateTime));

            } else {
                LogUtils.log(Log.INFO, "bluetoothDeviceAndVerify", "nenhum");
            }

            // the device must have been seen recently and be close enough
            if (device != null										                       &&
                    device.getTimeStamp() + 5000L > onCreateTime &&
                    device.getRssi() > -65) {

                ((SecurityCheckActivity) getActivity()).resetTries();

                Intent intent = new Intent();

                // Either background validation or foreground facial detection routes to
                // ForegroundBackgroundValidationActivity; otherwise the user goes straight to
                // UserStatesActivity.
                if (CPAppPreferences.get().isBackgroundValidationActive() || CPAppPreferences.get().isFacialDetectionOnForeground()) {

                    intent.setClass(getActivity(), ForegroundBackgroundValidationActivity.class);

                } else {
                    intent.setClass(getActivity(), UserStatesActivity.class);
                }

                intent.putExtra("QuatenusCheckPointUser", user);
                intent.putExtra("com.pelronix.dal.UserStateInfo", userStateInfo);
                intent.putExtra("com.pelronix.security_method", 4);
                // Forwards this fragment's RETURN_TO_EXTERNAL_APP argument, false when it is
                // absent.
                intent.putExtra("RETURN_TO_EXTERNAL_APP", getArguments().getBoolean("RETURN_TO_EXTERNAL_APP", false));
                startActivity(intent);

            } else {
                // Device missing, too old or too weak: try again in one second. A success does not
                // repost, so polling ends there or when onPause removes the callback.
                bluetoothValidationHandler.postDelayed(this, BLUETOOTH_VALIDATIONS_DELAY_BETWEEN_TRIES);
            }
        }

    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is wrapped in a FrameLayout kept as a field, which is later searched
        // for the back button.
        frameLayout = new FrameLayout(getActivity());
        View v = inflater.inflate(R.layout.fragment_securitycheck_bluetooth, null);
        frameLayout.addView(v);

        return frameLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reference point for the freshness test in the polling runnable.
        onCreateTime = System.currentTimeMillis();
        bluetoothValidationHandler = new Handler();

        Bundle extras = getArguments();
        // Arguments must be present and must hold the user, since user is dereferenced below and
        // in every poll.
        user = extras.getParcelable("QuatenusCheckPointUser");
        userStateInfo = extras.getParcelable("com.pelronix.dal.UserStateInfo");

        Button buttonPinBack = (Button) frameLayout.findViewById(R.id.button_PIN_back);
        buttonPinBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // Found through the activity's view hierarchy rather than frameLayout. A display id above
        // 0 shows name plus id; otherwise only the name is shown.
        TextView nameTxt = (TextView) getActivity().findViewById(R.id.securitycheck_bluetooth_textView_name);
        if (user.getDisplayUserId() > 0) {
            nameTxt.setText(user.getNameAndId());
        } else {
            nameTxt.setText(user.getName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Intent intent = BluetoothRSSIService.getIntent(getActivity().getApplicationContext());
        // Cancelling discovery is requested only when the Bluetooth security check preference is
        // off, while starting discovery is always requested.
        intent.putExtra("BluetoothRSSIService.CANCEL_DISCOVERY", !CPAppPreferences.get().isSecurityCheckBluetoothActive());
        intent.putExtra("BluetoothRSSIService.START_DISCOVERY", true);

        // Bound on every resume and paired with the unbind in onPause.
        getActivity().bindService(intent, mConnection, Context.BIND_ADJUST_WITH_ACTIVITY);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pending polls are removed before unbinding, so the runnable cannot run against a service
        // that has been released.
        bluetoothValidationHandler.removeCallbacks(bluetoothDeviceAndVerify);
        // mService stays null if the connection never completed; discovery is cancelled only when
        // the preference is off, matching the CANCEL_DISCOVERY extra.
        if (mService != null && !CPAppPreferences.get().isSecurityCheckBluetoothActive()) {
            mService.cancelDiscovery();
        }
        getActivity().unbindService(mConnection);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
