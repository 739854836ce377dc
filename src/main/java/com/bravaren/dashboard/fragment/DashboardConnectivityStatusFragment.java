/*
 * Shows live Bluetooth, cellular, Wi-Fi and GPS satellite status through LiveData that the
 * data-bound layout reads via the public getters. System callbacks feed private update methods
 * that set raw values; Transformations and RangeMaps turn those values into text and icon
 * resources. The callbacks are broadcast receivers, a PhoneStateListener, and a GNSS or legacy GPS
 * status listener chosen by API level. The constructor builds the LiveData chains and icon tables,
 * onCreateView binds the observers and Bluetooth drawables, and onActivityCreated fetches system
 * services and takes first readings. Receivers and listeners are attached in onStart or onResume
 * and detached in the matching onStop or onPause.
 */
package com.bravaren.dashboard.fragment;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.common.collect.ImmutableRangeMap;
import com.google.common.collect.Range;
import com.google.common.collect.RangeMap;
import com.dornevan.callback.OnDone;
import com.dornevan.callback.OnDoubleItemListener;
import com.dornevan.callback.OnItemListener;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.NetworkUtils;
import com.bravaren.R;
import com.bravaren.databinding.DashboardFragmentConnectivityStatusBinding;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DashboardConnectivityStatusFragment extends BaseDashboardFragment {

    /**
     * Maps a Bluetooth adapter state constant to its tinted icon. initBTStateDrawableMap fills it
     * in onCreateView, before any state is observed, and updateStateImageView reads it.
     */
    private final Map<Integer, Drawable> mBTStateDrawableMap = new HashMap<>();
    private DashboardFragmentConnectivityStatusBinding mBinding;
    private MutableLiveData<Integer> mBTStateLive = new MutableLiveData<>();
    /**
     * Mapped lazily: btStateToString runs only while this LiveData has an active observer, and
     * again on each new state.
     */
    private LiveData<String> mBTStateStrLive = Transformations.map(mBTStateLive, state -> btStateToString(state));
    private MutableLiveData<String> mBTTypeStrLive = new MutableLiveData<>();
    /**
     * Built at field initialisation so onStart registers the same instance that onStop
     * unregisters. It forwards each valid new adapter state to setBTState.
     */
    private final BTStateBroadcastReceiver mBTStateBroadcastReceiver = new BTStateBroadcastReceiver(state -> setBTState(state));
    private TelephonyManager mTelephonyManager;
    private PhoneSignalStrengthListener mPhoneSignalStrengthListener = new PhoneSignalStrengthListener(this);
    private LocationManager mLocationManager;
    private GnssStatusListener mGnssStatusListener;
    private GpsStatusListener mGpsStatusListener;
    /**
     * Both counts are set to 0 in the constructor, so updateGPSCountStr can unbox them without a
     * null check.
     */
    private MutableLiveData<Integer> mGPSCountSeeingLive;
    private MutableLiveData<Integer> mGPSCountFixLive;
    private MutableLiveData<String> mGPSCountStrLive;

    private MutableLiveData<String> mWifiSSIDStrLive;
    private MutableLiveData<String> mWifiMACStrLive;
    private MutableLiveData<Integer> mWifiStrengthLive;
    private LiveData<Integer> mWifiStrengthDrawableLive;
    private WifiStateChangedReceiver mWifiStateChangedReceiver;
    private MutableLiveData<String> mGSMTitleStrLive;
    private MutableLiveData<Integer> mGSMStrengthLive;
    private LiveData<String> mGSMStrengthStrLive;
    private LiveData<Integer> mGSMStrengthDrawableLive;
    /**
     * Keys are percentages and values are drawable resource ids. The closed ranges are contiguous
     * from MIN_VALUE to MAX_VALUE, so every int maps to exactly one icon.
     */
    private RangeMap<Integer, Integer> mGsmIconMap;
    private RangeMap<Integer, Integer> mWifiIconMap;

    public DashboardConnectivityStatusFragment() {
        mGSMTitleStrLive = new MutableLiveData<>();
        mGSMStrengthLive = new MutableLiveData<>();
        // A null value is shown as "0%". For example, a level of 60 gives "60%".
        mGSMStrengthStrLive = Transformations.map(mGSMStrengthLive, input -> (input == null ? 0 : input) + "%");
        // The lambda reads mGsmIconMap when it runs, not when it is created. The maps built below
        // are therefore in place before any mapping happens, because observation only starts in
        // onCreateView.
        mGSMStrengthDrawableLive = Transformations.map(mGSMStrengthLive, input -> mGsmIconMap.get(input));
        mWifiStrengthLive = new MutableLiveData<>();
        // -1 falls in the MIN_VALUE..0 range, so until the first reading the Wi-Fi icon resolves
        // to the plain Wi-Fi drawable.
        mWifiStrengthLive.setValue(-1);
        mWifiSSIDStrLive = new MutableLiveData<>();
        mWifiMACStrLive = new MutableLiveData<>();
        mWifiStrengthDrawableLive = Transformations.map(mWifiStrengthLive, input -> mWifiIconMap.get(input));

        mGsmIconMap = ImmutableRangeMap.<Integer, Integer>builder()
                .put(Range.closed(Integer.MIN_VALUE, 0), R.drawable.ic_signal_wifi_0_bar_red_24dp)
                .put(Range.closed(1, 24), R.drawable.ic_signal_wifi_1_bar_orange_24dp)
                .put(Range.closed(25, 49), R.drawable.ic_signal_wifi_2_bar_yellow_24dp)
                .put(Range.closed(50, 84), R.drawable.ic_signal_wifi_3_bar_green_24dp)
                .put(Range.closed(85, Integer.MAX_VALUE), R.drawable.ic_signal_wifi_4_bar_blue_24dp)
                .build();
        // Keyed by the 0..99 level from updateWifiStrength. For example, level 40 falls in 30..49
        // and shows the yellow two-bar icon, while -1 or 0 shows the plain Wi-Fi icon.
        mWifiIconMap = ImmutableRangeMap.<Integer, Integer>builder()
                .put(Range.closed(Integer.MIN_VALUE, 0), R.drawable.ic_wifi_black_24dp)
                .put(Range.closed(1, 9), R.drawable.ic_signal_wifi_0_bar_red_24dp)
                .put(Range.closed(10, 29), R.drawable.ic_signal_wifi_1_bar_orange_24dp)
                .put(Range.closed(30, 49), R.drawable.ic_signal_wifi_2_bar_yellow_24dp)
                .put(Range.closed(50, 84), R.drawable.ic_signal_wifi_3_bar_green_24dp)
                .put(Range.closed(85, Integer.MAX_VALUE), R.drawable.ic_signal_wifi_4_bar_blue_24dp)
                .build();

        mGPSCountSeeingLive = new MutableLiveData<>();
        mGPSCountSeeingLive.setValue(0);
        mGPSCountFixLive = new MutableLiveData<>();
        mGPSCountFixLive.setValue(0);
        mGPSCountStrLive = new MutableLiveData<>();
        // GnssStatus.Callback exists only from API 24 (N). Older devices use the GpsStatusListener
        // built in onActivityCreated, and both report through updateGpsCount.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            mGnssStatusListener = new GnssStatusListener((first, second) -> updateGpsCount(first, second));
    }

    public static DashboardConnectivityStatusFragment newInstance() {
        Bundle args = new Bundle();

        DashboardConnectivityStatusFragment fragment = new DashboardConnectivityStatusFragment();
        // The bundle is empty; attaching it just gives getArguments a non-null value.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.dashboard_fragment_connectivity_status, container, false);
        // Using the view lifecycle owner lets the binding observe the LiveData getters and stop
        // when the view is destroyed.
        mBinding.setLifecycleOwner(getViewLifecycleOwner());
        mBinding.setHandler(this);

        // Must run before initBluetoothType, called from onActivityCreated, registers the
        // Bluetooth state observer, because updateStateImageView looks icons up in this map.
        initBTStateDrawableMap(inflater.getContext());
        // These observers are tied to the view lifecycle, so a recreated view gets fresh observers
        // and the old ones are dropped.
        mGSMStrengthDrawableLive.observe(getViewLifecycleOwner(), drawable -> mBinding.gsmSignal.setImageResource(drawable));
        mWifiStrengthDrawableLive.observe(getViewLifecycleOwner(), drawable -> mBinding.wifiSignal.setImageResource(drawable));

        // A change to either count rebuilds the combined text, so a change to only one of them
        // still refreshes it.
        mGPSCountSeeingLive.observe(getViewLifecycleOwner(), value -> updateGPSCountStr());
        mGPSCountFixLive.observe(getViewLifecycleOwner(), value -> updateGPSCountStr());
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Services are fetched here because getContext is null during construction. onStart and
        // onStop use both managers, so this must have run first.
        mLocationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        mTelephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);

        // Built on every API level, but startListeningGPSSatellites registers it only below API
        // 24.
        mGpsStatusListener = new GpsStatusListener((first, second) -> updateGpsCount(first, second), mLocationManager);

        // Refreshes strength, SSID and MAC on each Wi-Fi network change. The null check skips the
        // refresh when the fragment has no context.
        mWifiStateChangedReceiver = new WifiStateChangedReceiver(() -> {
            Context context = getContext();
            if (context != null) {
                Context applicationContext = context.getApplicationContext();
                updateWifiStrength(applicationContext);
                updateWifiSSID(applicationContext);
                updateWifiMAC();
            }
        });

        // First reading, so the card shows Wi-Fi data before any broadcast arrives. The MAC lookup
        // needs no context, so it runs even without one.
        Context context = getContext();
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            updateWifiStrength(applicationContext);
            updateWifiSSID(applicationContext);
        }
        updateWifiMAC();

        initBluetoothType();
    }

    /**
     * Builds "fix/seen" text. For example, 3 satellites used in the fix out of 8 seen gives "3/8".
     * When both counts are 0 the none string is shown, but only if a context is available;
     * otherwise the previous text stays.
     */
    private void updateGPSCountStr() {
        int fix = mGPSCountFixLive.getValue();
        int sees = mGPSCountSeeingLive.getValue();
        if (fix + sees > 0) {
            mGPSCountStrLive.setValue(fix + "/" + sees);
        } else {
            Context context = getContext();
            if (context != null)
                mGPSCountStrLive.setValue(context.getResources().getString(R.string.gps_satellite_none));
        }
    }

    private void initBluetoothType() {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();

        // Observes on the view lifecycle, so this must run after onCreateView has created the
        // view.
        mBTStateLive.observe(getViewLifecycleOwner(), state -> updateStateImageView(state));
        // Without a default adapter no state or type is ever set, so the Bluetooth icon, state
        // text and type text are left unset.
        if (btAdapter != null) {
            Context context = getContext();
            setBTState(btAdapter.getState());

            // The label comes from a package-manager feature check: devices reporting Bluetooth LE
            // get the BLE label, others the classic label.
            String btType = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                    ? context.getString(R.string.bluetooth_type_ble)
                    : getString(R.string.bluetooth_type_classic);
            mBTTypeStrLive.setValue(btType);
        }
    }

    private void updateWifiStrength(Context applicationContext) {
        WifiManager wifiManager = (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
        int level = wifiManager.getConnectionInfo().getRssi();
        int numberOfLevels = 100;
        // Turns an RSSI in dBm into one of 100 steps, 0..99, which mWifiIconMap then maps to an
        // icon.
        int calculatedLevel = WifiManager.calculateSignalLevel(level, numberOfLevels);
        mWifiStrengthLive.setValue(calculatedLevel);
    }

    private void updateWifiSSID(Context applicationContext) {
        WifiManager wifiManager = (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
        String ssid = wifiManager.getConnectionInfo().getSSID();
        // Stored exactly as WifiInfo returns it, with no quote stripping.
        mWifiSSIDStrLive.setValue(ssid);
    }

    private void updateWifiMAC() {
        String wlanMac = NetworkUtils.getDeviceWifiPhysicalMacAddress();
        mWifiMACStrLive.setValue(wlanMac);
    }

    /**
     * Converts GSM ASU (0..31, with 99 meaning unknown) to a percentage: asu times 3, clamped to
     * 0..100. For example, asu 20 gives 60 (the green three-bar icon), 31 gives 93 (blue four
     * bars) and 99 becomes 0 (red).
     */
    private void updateGSMSignalStrength(SignalStrength signalStrength) {
        int asu = signalStrength.getGsmSignalStrength();
        if (asu == 99)
            asu = 0;
        int level = Math.max(0, Math.min(100, asu * 3));
        mGSMStrengthLive.setValue(level);

        // The network-class title needs a context; without one only the strength is updated.
        Context context = getContext();
        if (context != null) {
            String networkClass = NetworkUtils.getNetworkClass(context);
            mGSMTitleStrLive.setValue(String.format("GSM: %s", networkClass));
        }
    }

    /**
     * Called from onStart. stopListeningGPSSatellites takes the same API-level branch, so the
     * object that was registered is the one removed.
     */
    private void startListeningGPSSatellites() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            mLocationManager.registerGnssStatusCallback(mGnssStatusListener);
        else
            mLocationManager.addGpsStatusListener(mGpsStatusListener);
    }

    private void stopListeningGPSSatellites() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            mLocationManager.unregisterGnssStatusCallback(mGnssStatusListener);
        else
            mLocationManager.removeGpsStatusListener(mGpsStatusListener);
    }

    /**
     * Takes the fix count first and the seen count second, the same order both satellite listeners
     * pass to onItem. Each setValue triggers updateGPSCountStr through the observers set in
     * onCreateView.
     */
    private void updateGpsCount(int inFix, int seen) {
        mGPSCountFixLive.setValue(inFix);
        mGPSCountSeeingLive.setValue(seen);
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filterBTStateChanged = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Registered on the activity, so onStop must also unregister it from the activity.
        // Bluetooth, signal-strength and GPS listening all run from onStart to onStop.
        getActivity().registerReceiver(mBTStateBroadcastReceiver, filterBTStateChanged);
        mTelephonyManager.listen(mPhoneSignalStrengthListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        startListeningGPSSatellites();
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filterWifiStateChanged = new IntentFilter();
        // Only this action is registered, and WifiStateChangedReceiver ignores every other action
        // anyway.
        filterWifiStateChanged.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        getContext().registerReceiver(mWifiStateChangedReceiver, filterWifiStateChanged);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The Wi-Fi receiver is removed in onPause and registered again in onResume. The catch
        // absorbs the IllegalArgumentException when it is already gone.
        try {
            getContext().unregisterReceiver(mWifiStateChangedReceiver);
        } catch (IllegalArgumentException ex) {
            // Was not registered
        }
    }

    @Override
    public void onStop() {
        try {
            getActivity().unregisterReceiver(mBTStateBroadcastReceiver);
        } catch (IllegalArgumentException ex) {
            // Was not registered
        }
        // LISTEN_NONE stops all callbacks to this listener.
        mTelephonyManager.listen(mPhoneSignalStrengthListener, PhoneStateListener.LISTEN_NONE);
        stopListeningGPSSatellites();
        super.onStop();
    }

    private void initBTStateDrawableMap(Context context) {
        // Each state gets its own VectorDrawableCompat created with a fresh theme and then tinted.
        // Blue marks on or connected, gray marks transitions, and obscure gray marks off.
        Drawable drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_bluetooth_white_24dp, context.getResources().newTheme());
        Drawable coloredDrawable = ImageUtils.tintDrawable(drawable, context.getResources().getColor(R.color.blue_dark2));
        mBTStateDrawableMap.put(BluetoothAdapter.STATE_ON, coloredDrawable);

        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_bluetooth_white_24dp, context.getResources().newTheme());
        coloredDrawable = ImageUtils.tintDrawable(drawable, context.getResources().getColor(R.color.gray));
        mBTStateDrawableMap.put(BluetoothAdapter.STATE_TURNING_ON, coloredDrawable);

        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_bluetooth_connected_black_24dp, context.getResources().newTheme());
        coloredDrawable = ImageUtils.tintDrawable(drawable, context.getResources().getColor(R.color.blue_dark2));
        mBTStateDrawableMap.put(BluetoothAdapter.STATE_CONNECTED, coloredDrawable);

        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_bluetooth_connected_black_24dp, context.getResources().newTheme());
        coloredDrawable = ImageUtils.tintDrawable(drawable, context.getResources().getColor(R.color.gray));
        mBTStateDrawableMap.put(BluetoothAdapter.STATE_CONNECTING, coloredDrawable);
        // CONNECTING and DISCONNECTING share one gray drawable instance.
        mBTStateDrawableMap.put(BluetoothAdapter.STATE_DISCONNECTING, coloredDrawable);

        // Disconnected shares the "on" drawable
        mBTStateDrawableMap.put(BluetoothAdapter.STATE_DISCONNECTED, mBTStateDrawableMap.get(BluetoothAdapter.STATE_ON));

        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_bluetooth_disabled_black_24dp, context.getResources().newTheme());
        coloredDrawable = ImageUtils.tintDrawable(drawable, context.getResources().getColor(R.color.obscure_gray));
        mBTStateDrawableMap.put(BluetoothAdapter.STATE_OFF, coloredDrawable);

        drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_bluetooth_disabled_black_24dp, context.getResources().newTheme());
        coloredDrawable = ImageUtils.tintDrawable(drawable, context.getResources().getColor(R.color.gray));
        mBTStateDrawableMap.put(BluetoothAdapter.STATE_TURNING_OFF, coloredDrawable);
    }

    public LiveData<String> getGSMStrengthStrLive() {
        return mGSMStrengthStrLive;
    }

    public LiveData<String> getBTStateStrLive() {
        return mBTStateStrLive;
    }

    public MutableLiveData<String> getBTTypeStrLive() {
        return mBTTypeStrLive;
    }

    /**
     * Setting this updates both the icon observer and the mapped state text.
     */
    private void setBTState(int newState) {
        mBTStateLive.setValue(newState);
    }

    private void updateStateImageView(int state) {
        // A state with no entry in the map gives null here, which clears the image.
        mBinding.bluetoothState.setImageDrawable(mBTStateDrawableMap.get(state));
    }

    public MutableLiveData<String> getGSMTitleStrLive() {
        return mGSMTitleStrLive;
    }

    public MutableLiveData<String> getWifiMACLive() {
        return mWifiMACStrLive;
    }

    public MutableLiveData<String> getWifiSSIDLive() {
        return mWifiSSIDStrLive;
    }

    public MutableLiveData<String> getGPSCountStrLive() {
        return mGPSCountStrLive;
    }

    /**
     * Any state other than the eight cases below returns the empty string.
     */
    private String btStateToString(int state) {
        String result = "";
        switch (state) {
            case BluetoothAdapter.STATE_ON: {
                result = getString(R.string.bluetooth_state_on);
                break;
            }
            case BluetoothAdapter.STATE_TURNING_ON: {
                result = getString(R.string.bluetooth_state_turning_on);
                break;
            }
            case BluetoothAdapter.STATE_CONNECTED: {
                result = getString(R.string.bluetooth_state_connected);
                break;
            }
            case BluetoothAdapter.STATE_CONNECTING: {
                result = getString(R.string.bluetooth_state_connecting);
                break;
            }
            case BluetoothAdapter.STATE_DISCONNECTED: {
                result = getString(R.string.bluetooth_state_disconnected);
                break;
            }
            case BluetoothAdapter.STATE_DISCONNECTING: {
                result = getString(R.string.bluetooth_state_disconnecting);
                break;
            }
            case BluetoothAdapter.STATE_OFF: {
                result = getString(R.string.bluetooth_state_off);
                break;
            }
            case BluetoothAdapter.STATE_TURNING_OFF: {
                result = getString(R.string.bluetooth_state_turning_off);
                break;
            }
        }
        return result;
    }

    /**
     * Calls onDone only for network-state broadcasts whose NetworkInfo has the Wi-Fi type.
     */
    private class WifiStateChangedReceiver extends BroadcastReceiver {

        private OnDone onDone;

        private WifiStateChangedReceiver(OnDone onDone) {
            this.onDone = onDone;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (ConnectivityManager.TYPE_WIFI == netInfo.getType()) {
                    onDone.onDone();
                }
            }
        }
    }

    /**
     * Forwards each signal-strength change to updateGSMSignalStrength while it is registered
     * between onStart and onStop.
     */
    private class PhoneSignalStrengthListener extends PhoneStateListener {

        private DashboardConnectivityStatusFragment fragment;

        private PhoneSignalStrengthListener(DashboardConnectivityStatusFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            fragment.updateGSMSignalStrength(signalStrength);
        }
    }

    private class BTStateBroadcastReceiver extends BroadcastReceiver {

        private final OnItemListener<Integer> onStateListener;

        private BTStateBroadcastReceiver(OnItemListener<Integer> onStateListener) {
            this.onStateListener = onStateListener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // ERROR is the fallback when the extra is missing. Such broadcasts are dropped, so
                // no ERROR state ever reaches setBTState.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state != BluetoothAdapter.ERROR)
                    onStateListener.onItem(state);
            }
        }
    }

    private class GnssStatusListener extends GnssStatus.Callback {

        private OnDoubleItemListener<Integer, Integer> onResult;

        private GnssStatusListener(OnDoubleItemListener<Integer, Integer> onResult) {
            this.onResult = onResult;
        }

        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            int count = 0;
            int inFix = 0;
            for (int i = 0, len = status.getSatelliteCount(); i < len; i++) {
                count++;
                if (status.usedInFix(i))
                    inFix++;
            }
            onResult.onItem(inFix, count);
        }
    }

    private class GpsStatusListener implements GpsStatus.Listener {

        private OnDoubleItemListener<Integer, Integer> onResult;
        private final LocationManager locationManager;

        private GpsStatusListener(OnDoubleItemListener<Integer, Integer> onResult, LocationManager locationManager) {
            this.onResult = onResult;
            this.locationManager = locationManager;
        }

        @Override
        public void onGpsStatusChanged(int event) {
            int count = 0;
            int inFix = 0;
            @SuppressLint("MissingPermission") GpsStatus gpsStatus = locationManager.getGpsStatus(null);

            if (gpsStatus != null) {
                if (gpsStatus.getSatellites() != null) {
                    Iterator<GpsSatellite> satellites = gpsStatus.getSatellites().iterator();
                    while (satellites.hasNext()) {
                        count++;
                        GpsSatellite satellite = satellites.next();

                        if (satellite.usedInFix())
                            inFix++;
                    }
                }
            }
            onResult.onItem(inFix, count);
        }
    }
}
