/*
 * Reaches the device's Bluetooth adapter and opens serial-style links to remote devices.
 * getBluetoothAdapter picks the adapter lookup that suits the platform level. openSocket builds an
 * unconnected RFCOMM socket. requestPair reuses openSocket on older platforms, where a successful
 * connect counts as bonding. None of the methods keep state between calls.
 */
package com.dornevan.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.util.UUID;

public class BluetoothUtils {

	/**
	 * Above API 17 the adapter comes from the BluetoothManager system service; older platforms
	 * fall back to the static default adapter.
	 */
	public static BluetoothAdapter getBluetoothAdapter(Context context){
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
			BluetoothManager bm = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
			return bm.getAdapter();
		}
		return BluetoothAdapter.getDefaultAdapter();
	}

	public static BluetoothSocket openSocket(final BluetoothDevice device){
		// The well-known Serial Port Profile service id, which serial devices advertise.
		final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
		BluetoothSocket tmp = null;
		try {
			// The socket is created but not connected, and the caller owns it and must close it;
			// an IOException is logged and null is returned instead.
			tmp = device.createInsecureRfcommSocketToServiceRecord(uuid);
		} catch (IOException e) {
			LogUtils.printException(e);
		}
		return tmp;
	}

	/**
	 * Returns true at once for an already bonded device. Newer platforms return createBond's
	 * result, which only says pairing was started. Older ones return whether a socket connect
	 * succeeded.
	 */
	public static boolean requestPair(final BluetoothDevice btDevice){
		boolean bonded = btDevice.getBondState() == BluetoothDevice.BOND_BONDED;
		if(!bonded){
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
				bonded = btDevice.createBond();
			}else{
				final BluetoothSocket s = openSocket(btDevice);
				if(s != null){
					try {
						s.connect();
						bonded = true;
					} catch (IOException e) {
						LogUtils.printException(e);
					} finally {
						// The socket is closed whether or not connect succeeded, so the probe
						// never leaves a link open.
						try {
							s.close();
						} catch (IOException e) {
							LogUtils.printException(e);
						}
					}
				}
			}
		}
		return bonded;
	}
}
