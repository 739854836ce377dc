/*
 * Collects classic Bluetooth devices found by discovery, keeping the latest signal strength and
 * time for each MAC address, and starts discovery again after each round ends or when the adapter
 * turns on. onStartCommand looks up the adapter and clears the device map. startDiscovery
 * registers one receiver for four adapter and device actions, then starts discovery or enables the
 * adapter. Bound clients get the service through the binder's getService and read results with
 * getDevicesList or getDevice. cancelDiscovery unregisters the receiver and stops any running
 * round, and onDestroy calls it. onBind and onUnbind act only after onStartCommand has set the
 * adapter.
 */
package com.pelronix.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dornevan.utils.LogUtils;
import com.pelronix.R;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BluetoothRSSIService extends Service {

    /**
     * Boolean intent extras: START_DISCOVERY is read by onStartCommand and onBind,
     * CANCEL_DISCOVERY only by onUnbind.
     */
    public static final String START_DISCOVERY = "BluetoothRSSIService.START_DISCOVERY";
    public static final String CANCEL_DISCOVERY = "BluetoothRSSIService.CANCEL_DISCOVERY";

    private final IBinder mBinder = new BluetoothRSSIBinder();

    /**
     * Returned from onBind; getService hands the client this running instance so it can call the
     * public methods directly.
     */
    public class BluetoothRSSIBinder extends Binder{

        public BluetoothRSSIService getService(){
            return BluetoothRSSIService.this;
        }

    }

    /**
     * One discovery result. The raw Comparable orders devices by name with accents and case
     * removed, then by MAC address.
     */
    public class BTDevice implements Comparable{
        private String macAddress;
        private short rssi;
        private long timeStamp;
        private String name;

        public BTDevice(String macAddress, String name, short rssi, long timeStamp){
            this.macAddress = macAddress;
            this.name = name;
            this.rssi = rssi;
            this.timeStamp = timeStamp;
        }

        public String getMacAddress() {
            return macAddress;
        }
        public short getRssi() {
            return rssi;
        }
        public long getTimeStamp() {
            return timeStamp;
        }
        public String getName(){
            return name;
        }
        public String toString(){
            return getName() + "[" + getMacAddress() + "], " + getRssi() + "dBm, " + getTimeStamp() + "ms";
        }

        @Override
        public int compareTo(Object another) {
            if(!(another instanceof BTDevice))
                throw new ClassCastException();

            BTDevice anotherBTDevice = (BTDevice)another;
            // NFD splits an accented letter into a base letter plus a combining mark, the regex
            // drops the marks, and the result is lowercased in the default locale, so "Émile"
            // becomes "emile". A null name becomes "", which sorts before any non-empty name.
            String thisNameTreated = getName() != null ? Normalizer.normalize(getName(), Normalizer.Form.NFD)
                    .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase(Locale.getDefault()) : "";
            String anotherNameTreated = anotherBTDevice.getName() != null ?
                    Normalizer.normalize(anotherBTDevice.getName(), Normalizer.Form.NFD)
                            .replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toLowerCase(Locale.getDefault()) : "";

            int nameComp = thisNameTreated.compareTo(anotherNameTreated);
            if(nameComp != 0)
                return nameComp;

            // The MAC tie-break gives devices with the same treated name a fixed order, and they
            // compare equal only when their addresses match.
            return getMacAddress().compareTo(anotherBTDevice.getMacAddress());
        }
    }

    /**
     * Notification id passed to startForeground in onCreate.
     */
    public static final int FOREGROUND_NOTIFICATION_ID = 111;
    private static final String FOREGROUND_CHANNEL_ID = "BluetoothRSSIService";
    private static final String FOREGROUND_CHANNEL_NAME = "Bluetooth RSSI Service";

    private BluetoothAdapter myBluetoothAdapter;
    /**
     * Keyed by MAC address, so a later ACTION_FOUND for the same device replaces the earlier entry
     * and only the newest reading is kept.
     */
    private Map<String, BTDevice> btDevicesMap = new HashMap<>();
    /**
     * One receiver handles every registered action; startDiscovery registers it and
     * cancelDiscovery unregisters it.
     */
    final BroadcastReceiver bReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Short.MIN_VALUE (-32768) is stored when the broadcast has no RSSI extra.
                short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                BTDevice btDevice = new BTDevice(device.getAddress(), device.getName(), rssi, System.currentTimeMillis());
                btDevicesMap.put(btDevice.getMacAddress(), btDevice);
                LogUtils.log(Log.INFO, "ACTION_FOUND", btDevice.toString());
            }

            if(BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                LogUtils.log(Log.INFO, "BluetoothService", "ACTION_DISCOVERY_STARTED");
            }

            // When a round finishes, a new one starts at once, so scanning goes on until
            // cancelDiscovery unregisters this receiver.
            if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                if(myBluetoothAdapter != null && myBluetoothAdapter.isDiscovering())
                    myBluetoothAdapter.cancelDiscovery();
                myBluetoothAdapter.startDiscovery();
            }

            // Once the adapter reaches STATE_ON, discovery restarts. If it reaches STATE_OFF, it
            // is enabled again, which later leads back to the STATE_ON branch.
            if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                if(myBluetoothAdapter != null && myBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                    if(myBluetoothAdapter.isDiscovering())
                        myBluetoothAdapter.cancelDiscovery();
                    myBluetoothAdapter.startDiscovery();
                } else if(myBluetoothAdapter != null && myBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                    myBluetoothAdapter.enable();
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Discovery starts on bind only when the START_DISCOVERY extra is set and onStartCommand
        // has already found an adapter.
        if(myBluetoothAdapter != null && intent.getBooleanExtra(START_DISCOVERY, false))
            startDiscovery();
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if(myBluetoothAdapter != null && intent.getBooleanExtra(CANCEL_DISCOVERY, false))
            cancelDiscovery();
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // On API 26 and above, creates a silent channel (IMPORTANCE_NONE) and puts the service in
        // the foreground as soon as it is created. Below that level it runs as an ordinary
        // background service.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel chan = new NotificationChannel(FOREGROUND_CHANNEL_ID,
                    FOREGROUND_CHANNEL_NAME, NotificationManager.IMPORTANCE_NONE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            Notification notification =
                    new NotificationCompat.Builder(this, FOREGROUND_CHANNEL_ID)
                            .setCategory(Notification.CATEGORY_SERVICE)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .build();
            startForeground(FOREGROUND_NOTIFICATION_ID, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Before API 18 the default adapter is used. Later levels take it from the
        // BLUETOOTH_SERVICE system service, normally a BluetoothManager.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        } else {
            Object bluetoothServiceObject = getSystemService(BLUETOOTH_SERVICE);
            if(bluetoothServiceObject instanceof BluetoothManager) {
                BluetoothManager bluetoothManager = (BluetoothManager)bluetoothServiceObject;
                myBluetoothAdapter = bluetoothManager.getAdapter();
            } else
                myBluetoothAdapter = (BluetoothAdapter)bluetoothServiceObject;
        }

        // A null intent, as a sticky restart delivers, or a missing adapter stops discovery
        // instead of starting it.
        if(myBluetoothAdapter == null || intent == null)
            cancelDiscovery();
        else {
            // A fresh map drops the devices found in earlier runs.
            btDevicesMap = new HashMap<>();
            if(intent.getBooleanExtra(START_DISCOVERY, false))
                startDiscovery();
        }

        // The service asks to be restarted only when a Bluetooth adapter exists.
        return myBluetoothAdapter != null ? START_STICKY : START_NOT_STICKY;
    }

    public List<BTDevice> getDevicesList() {
        // Returns a copy of the values in HashMap order, unsorted, so callers can sort it with
        // compareTo without touching the map.
        return new ArrayList<>(btDevicesMap.values());
    }

    public BTDevice getDevice(String macAddress) {
        // A string that checkBluetoothAddress rejects returns null without a lookup. That method
        // expects the uppercase colon form, such as 00:11:22:AA:BB:CC.
        return BluetoothAdapter.checkBluetoothAddress(macAddress) ? btDevicesMap.get(macAddress) : null;
    }

    public void cancelDiscovery() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Swallowing it lets this method run before startDiscovery or more than once.
        try {
            if(bReceiver != null)
                unregisterReceiver(bReceiver);
        } catch (IllegalArgumentException ignore){}

        if(myBluetoothAdapter != null && myBluetoothAdapter.isDiscovering())
            myBluetoothAdapter.cancelDiscovery();
    }

    public void startDiscovery() {
        // Each action is registered through its own filter on the same receiver.
        if(bReceiver != null) {
            registerReceiver(bReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            registerReceiver(bReceiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
            registerReceiver(bReceiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
            registerReceiver(bReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }

        // A running round is cancelled before a new one starts. A disabled adapter is only enabled
        // here, and discovery then starts from the STATE_ON branch of the receiver.
        if(myBluetoothAdapter != null && myBluetoothAdapter.isEnabled()) {
            if(myBluetoothAdapter.isDiscovering())
                myBluetoothAdapter.cancelDiscovery();
            myBluetoothAdapter.startDiscovery();
        } else if(myBluetoothAdapter != null)
            myBluetoothAdapter.enable();
    }

    public boolean isDiscovering() {
        return myBluetoothAdapter != null ? myBluetoothAdapter.isDiscovering() : false;
    }

    @Override
    public void onDestroy() {
        cancelDiscovery();
        super.onDestroy();
    }

    /**
     * Explicit intent for this service; callers add START_DISCOVERY as a boolean extra.
     */
    public static Intent getIntent(Context context){
        return new Intent(context, BluetoothRSSIService.class);
    }
}
