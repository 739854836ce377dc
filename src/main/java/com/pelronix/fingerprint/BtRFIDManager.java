/*
 * Keeps one shared manager that connects to the RFID reader whose address is saved in the app
 * preferences, and relays the reader's events to registered observers. resume, connect, pause and
 * stop queue their work on a single-thread executor, so those steps run one at a time in call
 * order. resume builds a fresh FgtitFingerprintRecognizer, and connect retries the Bluetooth link
 * while keepScanning holds. pause clears that flag at once, so a running retry loop exits before
 * the queued disconnect.
 */
package com.pelronix.fingerprint;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.dornevan.utils.LogUtils;
import com.pelronix.R;
import com.pelronix.preferences.CPAppPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.CopyOnWriteArrayList;

public class BtRFIDManager implements BtRFIDManagerObserver {

	/**
	 * Volatile for double-checked locking, so a thread outside the lock sees a fully built
	 * instance.
	 */
	private static volatile BtRFIDManager instance;
	/**
	 * Set to a copy-on-write list in the constructor; each loop walks a snapshot, so observers may
	 * register or unregister from other threads or from inside a callback.
	 */
	private List<BtRFIDManagerObserver> observers;
	
	private Context appContext;
	
	private volatile BluetoothDevice device;

	private volatile FgtitFingerprintRecognizer rfidRecognizer;

	/**
	 * keepScanning ends retry loops. fullyStop blocks startScanning from a pause until the next
	 * resume call.
	 */
	private volatile boolean keepScanning;
	private volatile boolean fullyStop;

	// Config
	private final boolean LOG = true;

	private BtRFIDManager(Context AppContext) {
		threadPool = Executors.newSingleThreadExecutor();

		appContext = AppContext;

		observers  = new CopyOnWriteArrayList<>();

		keepScanning = false;
		// Starting with fullyStop set means startScanning does nothing until the first resume.
		fullyStop = true;
	}

	private void log(int logLevel, String tag, String trace) {
		if (LOG) LogUtils.log(logLevel, tag,trace);
	}

	private void printException(Exception ex) {
		if (LOG) LogUtils.printException(ex);
	}

	/**
	 * Only the first call's context is kept; later arguments are ignored.
	 */
	public static BtRFIDManager getInstance(Context appContext) {
		if (instance == null) {
			synchronized (BtRFIDManager.class) {
				if (instance == null) {
					instance = new BtRFIDManager(appContext);
				}
			}
		}
		return instance;
	}

	public void registerObserver(BtRFIDManagerObserver observer) {
		observers.add(observer);
	}

	public void unregisterObserver(BtRFIDManagerObserver observer) {
		observers.remove(observer);
	}

	public void clearObservers() {
		observers.clear();
	}

	private void sendMessageToObservers(String msg) {
		for(BtRFIDManagerObserver observer : observers) {
			observer.onRFIDMessageReceived(msg);
		}
	}

	/**
	 *  Permet de mettre en "pause" la lecture
	 */
	public void pause() {
		fullyStop = true;

		// Cleared on the caller's thread rather than the executor, so a connectToBT loop running
		// there sees keepScanning false after its current attempt and returns, letting the
		// disconnect queued below run.
		stopScanning();

		threadPool.submit(new Runnable() {
			
			@Override
			public void run() {
				if(rfidRecognizer != null) {
					log(Log.ERROR, "BtRFIDManager", "pause()");
					stopScanning();
					rfidRecognizer.disconnectBT();
				}
			}
		});
	}

	private void startScanning() {
		if(!fullyStop) {
			keepScanning = true;
			if(rfidRecognizer != null) {
				rfidRecognizer.startScanning();
			}
		}
	}

	private void stopScanning() {
		keepScanning = false;
		if(rfidRecognizer != null) {
			rfidRecognizer.stopScanning();
		}
	}

	public void resume() {
		fullyStop = false;
		threadPool.submit(new Runnable() {
			
			@Override
			public void run() {

				log(Log.ERROR, "BtRFIDManager", "resume()");
				BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
				
				// The result is unused. The call records the device or, on failure, stops scanning
				// and messages observers, but startScanning below turns scanning back on either
				// way.
				getPairedBTDeviceFromPref(btAdapter);
				
				// A fresh recognizer is built on every resume. A pause called after resume keeps
				// fullyStop set, so scanning stays off.
				rfidRecognizer = new FgtitFingerprintRecognizer(appContext, (UsbManager) appContext.getSystemService(Context.USB_SERVICE));
				
				startScanning();
			}
		});
	}


	public void connect() {
		threadPool.submit(new Runnable() {
			
			@Override
			public void run() {

				boolean isConnected = false;		
				
				// With no recognizer yet, observers get no onRFIDConnect call at all.
				if(rfidRecognizer != null) {
					isConnected = rfidRecognizer.isConnected();
					if(!isConnected) {
						if(connectToBT()) {
							isConnected = true;
						}
					}
					sendOnConnectToObservers(isConnected);
				}
			}
		});
	}
	
	private String getAString(int resId) {
		return this.appContext.getString(resId);
	}
	
	/**
	 * Returns false without trying when the device lookup fails. Otherwise it retries every second
	 * until connected or keepScanning is cleared, and returns false at once if the flag is already
	 * clear.
	 */
	private boolean connectToBT() {
		
		log(Log.DEBUG, "BT", "Connecting");
		this.sendMessageToObservers(getAString(R.string.fingerprint_progress_connecting));
		
		boolean connected = false;
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		
		BluetoothDevice btDevice = this.getPairedBTDeviceFromPref(btAdapter);
		
		if(btDevice != null)
		{
			btAdapter.cancelDiscovery();
			
			while(keepScanning && !connected) {
				// Each attempt drops the previous socket before openSocket stores a new one; an
				// openSocket failure is only logged, and connectBT is still tried.
				rfidRecognizer.disconnectBT();
				try {
					rfidRecognizer.openSocket(btDevice);
				} catch (Exception e) {
					printException(e);
				}
				try {
					rfidRecognizer.connectBT(btDevice);
					connected = true;
				}
				catch (IOException e)
				{
					printException(e);
					if(keepScanning) {
						sendMessageToObservers(getAString(R.string.fingerprint_progress_bluetooth_waiting));
					}
					
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
						printException(e1);
					}
				}
			}
		}
		
		log(Log.DEBUG, "BT", "End Connecting");
		
		return connected;
	}
	
	
	
	/**
	 * Runs on the caller's thread and needs a recognizer from resume; passing this routes card
	 * events into the callbacks below.
	 */
	public void startRFIDReadMode() {
		rfidRecognizer.startRFIDReadMode(this);
	}
	
	public void stop() {

		// The task calls pause from the executor, which queues the disconnect again, so it follows
		// everything submitted before stop.
		threadPool.submit(new Runnable() {
			@Override
			public void run() {
				if(rfidRecognizer != null) {
					pause();
				}
			}
		});
	}
	
	
	/**
	 * Checks in order that the adapter is on, that an address is saved, and that it matches a
	 * bonded device exactly. Each failure stops scanning, sends its own message and returns null.
	 * device changes only on success, so getDevice keeps the last match.
	 */
	private BluetoothDevice getPairedBTDeviceFromPref(BluetoothAdapter btAdapter) {
		String addressBT = CPAppPreferences.get().getRFIDBluetoothId();
		int btState = btAdapter.getState();
		
		//Verifier si le BT est allumé 
		if(btState != BluetoothAdapter.STATE_ON){
			stopScanning();
			sendMessageToObservers(getAString(R.string.fingerprint_progress_bluetooth_notconnected));
			return null;
		}
		
		//Verifier la preference contient une adresse valide
		if(addressBT == null || addressBT.isEmpty()) {
			stopScanning();
			sendMessageToObservers(getAString(R.string.rfid_progress_bluetooth_nonepaired));
			return null;
		}
		
		//A partir de l'adresse trouver le device bluetooth dans la liste des devices appairé
		Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();
		BluetoothDevice btDevice = null;

		if(pairedDevices != null && pairedDevices.size() > 0) {

			for(BluetoothDevice device : pairedDevices){
				if(device.getAddress().equals(addressBT)) {
					btDevice = device;
					break;
				}
			}
		}
		
		if(btDevice == null) {
			stopScanning();
			sendMessageToObservers(getAString(R.string.rfid_progress_bluetooth_paired_dontmatch));
			return null;
		}
		
		device = btDevice;
		
		return btDevice;
	}

	public BluetoothDevice getDevice() { return device; }
	
	////  BtRFIDManagerObserver
	@Override
	public void onRFIDMessageReceived(String message) {
		sendMessageToObservers(message);		
	}

	@Override
	public void onRFIDReceived(List<String> rfids) {
		for(BtRFIDManagerObserver observer : observers) {
			observer.onRFIDReceived(rfids);
		}
	}

	@Override
	public void onRFIDConnectionLost() {
		for(BtRFIDManagerObserver observer : observers) {
			observer.onRFIDConnectionLost();
		}
	}

	@Override
	public void onRFIDError() {
		for(BtRFIDManagerObserver observer : observers) {
			observer.onRFIDError();
		}
	}

	private void sendOnConnectToObservers(boolean connected) {
		for(BtRFIDManagerObserver observer : observers) {
			observer.onRFIDConnect(connected);
		}
	}

	/**
	 * Empty: connect reports its results to observers through sendOnConnectToObservers instead.
	 */
	@Override
	public void onRFIDConnect(boolean connected) {
	}
	
	
	private final ExecutorService threadPool;
}
