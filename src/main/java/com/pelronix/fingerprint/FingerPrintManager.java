/*
 * Coordinates one Bluetooth fingerprint reader for the whole app and relays its events to the
 * registered observers. The public device calls resume, connect, requestFingerPrint and stop queue
 * their work on a single background thread, so those tasks run one at a time in the order they
 * were submitted. pause also clears both scan flags at once on the caller's thread before it
 * queues its own teardown. resume picks a FingerprintRecognizer for the paired device saved in
 * preferences and initialises its library, and connect and requestFingerPrint then use that
 * recognizer. The keepScanning and fullyStop flags are shared between threads, which lets the
 * retry loops in connectToBT and getFingerPrint end early, while isValid runs directly on the
 * caller's thread.
 */
package com.pelronix.fingerprint;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import androidx.core.util.Pair;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.utils.ImageUtils;
import com.dornevan.utils.LogUtils;
import com.pelronix.R;
import com.pelronix.preferences.CPAppPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FingerPrintManager implements FingerPrintManagerObserver {

    /**
     * Double-checked singleton: volatile makes the fully built object visible to other threads
     * once it has been assigned.
     */
    private static volatile FingerPrintManager instance;
    /**
     * Context from the first getInstance call, used for string lookups and for building
     * recognizers.
     */
    private Context appContext;
    /**
     * Copy-on-write, so callbacks fired from the worker thread can iterate while other threads
     * register or unregister observers, and an observer may unregister itself during a callback.
     */
    private List<FingerPrintManagerObserver> observers;
    /**
     * Replaced by each resume task. It stays null until the first resume task has run, and every
     * worker task checks for that.
     */
    private volatile FingerprintRecognizer fpRecognizer;
    /**
     * True while captures and connection retries may go on; cleared by stopScanning, which pause
     * and every failed device lookup call.
     */
    private volatile boolean keepScanning;
    /**
     * True from construction until a resume task finishes initialising, and set again by pause.
     * While true, startScanning does nothing and isValid returns a non-match.
     */
    private volatile boolean fullyStop;
    private final boolean LOG = true;
    /**
     * Last device found by getPairedBTDeviceFromPref; a failed lookup leaves the previous value in
     * place.
     */
    private volatile BluetoothDevice device;
    /**
     * A single worker thread, so queued device tasks never overlap.
     */
    private final ExecutorService threadPool = Executors.newSingleThreadExecutor();

    private void log(int priority, String tag, String message) {
        if(this.LOG) {
            LogUtils.log(priority, tag, message);
        }
    }

    private void printException(Exception e) {
        if(this.LOG) {
            LogUtils.printException(e);
        }
    }

    private FingerPrintManager(Context context) {
        this.appContext = context;
        observers = new CopyOnWriteArrayList<>();
        keepScanning = false;
        fullyStop = true;
    }

    /**
     * Only the context passed on the first call is kept; the argument of any later call is
     * ignored.
     */
    public static FingerPrintManager getInstance(Context context) {
        if(instance == null) {
            synchronized (FingerPrintManager.class) {
                if(instance == null) {
                    instance = new FingerPrintManager(context);
                }
            }
        }

        return instance;
    }

    public void registerObserver(FingerPrintManagerObserver observer) {
        this.observers.add(observer);
    }

    public void unregisterObserver(FingerPrintManagerObserver observer) {
        this.observers.remove(observer);
    }

    public void clearObservers() { this.observers.clear(); }

    private void sendMessageToObservers(String message) {
        for(FingerPrintManagerObserver observer : observers) {
            observer.onMessageReceived(message);
        }
    }

    private void sendFingerPrintToObservers(byte[] fingerPrint) {
        for(FingerPrintManagerObserver observer : observers) {
            observer.onFingerPrintReceived(fingerPrint);
        }
    }

    // On app paused, stops all device task
    public void pause() {
        // The flags are cleared on the caller's thread so that a capture or connection loop
        // already running on the worker ends promptly; the queued task below then closes the
        // socket and the device after that loop has finished.
        this.fullyStop = true;
        this.stopScanning();
        this.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                if(fpRecognizer != null) {
                    log(Log.ERROR, "FingerPrintManager", "pause()");
                    // Repeated on the worker because a resume task queued ahead of this one may
                    // have turned scanning back on before this task runs.
                    stopScanning();
                    fpRecognizer.disconnectBT();
                    fpRecognizer.closeJSGFPLibDevice();
                }
            }
        });
    }

    // Start and stop scanning
    private void startScanning() {
        // Ignored until a resume task has cleared fullyStop, so after pause nothing restarts
        // scanning except a new resume.
        if(!this.fullyStop) {
            keepScanning = true;
            if(fpRecognizer != null) {
                fpRecognizer.startScanning();
            }
        }
    }

    private void stopScanning() {
        keepScanning = false;
        if(fpRecognizer != null) {
            fpRecognizer.stopScanning();
        }
    }

    // On app resume, inits device
    public void resume() {
        this.threadPool.submit(new Runnable() {
            // Holds the library status codes; the check below treats any non-zero value as an
            // error.
            long error;

            public void run() {
                log(Log.ERROR, "FingerPrintManager", "resume()");
                // First check if fingerprint scanning is available
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                BluetoothDevice device = getPairedBTDeviceFromPref(mBluetoothAdapter);
                // fromDevice falls back to BlueFin for a null device, so a recognizer is built
                // even when the lookup above failed and has already stopped scanning.
                fpRecognizer = FingerPrintRecognizerEnum.fromDevice(device).getRecognizer(appContext);

                error = fpRecognizer.initExJSGFPLib();
                if (error != 0) {
                    log(Log.ERROR, "Fingerprint", "Init Error");
                }
                error = fpRecognizer.setJSGFPLibDefaultTemplateFormat();
                // Cleared only after the library calls, so the startScanning call below takes
                // effect. An init error is only logged and does not prevent this.
                fullyStop = false;
                startScanning();
            }
        });
    }

    // On app attempt to connect to device
    public void connect() {
        // Reports the outcome to observers through onConnect. If no resume task has created a
        // recognizer yet, nothing is reported.
        this.threadPool.submit(new Runnable() {
            public void run() {
                if(fpRecognizer != null) {
                    boolean connected = fpRecognizer.isConnected();
                    if (!connected) {
                        // connectToBT returns false at once, without any attempt, when scanning is
                        // already off.
                        connected = connectToBT();
                    }
                    sendOnConnectToObservers(connected);
                }
            }
        });
    }

    /**
     * Repeats capture until image quality reaches 50 or keepScanning is cleared. Returns null if
     * scanning is off on entry or is cleared before a good capture.
     */
    private byte[] getFingerPrint() {
        byte[] fingerPrint = null;
        if (keepScanning) {
            do {
                // Passes this manager as the observer, so progress messages and download start
                // from the recognizer reach this manager's observers through onMessageReceived and
                // onDownloadBegin.
                Pair<byte[], byte[]> fpData = fpRecognizer.getFingerPrintTemplate(FingerPrintManager.this, getAString(R.string.fingerprint_progress_fingerprint),
                        getAString(R.string.fingerprint_progress_downloading), 50);

                fingerPrint = fpData.first;
                // Quality is measured on the image in second, while the template in first is what
                // gets returned.
                int quality = fpRecognizer.GetImageQuality(fpData.second);

                // Example: quality 49 discards the template, shows the image in red, and continue
                // jumps to the while check to try again; quality 50 keeps the template and leaves
                // the loop.
                if (quality < 50) {
                    fingerPrint = null;
                    ImageUtils.showToastWithMessage(QuatenusBaseApplication.get().getApplicationContext(), String.format(QuatenusBaseApplication.get().getApplicationContext().getString(R.string.finger_bad), String.valueOf(quality)), fpData.second, Color.RED);
                    continue;
                }

                ImageUtils.showToastWithMessage(QuatenusBaseApplication.get().getApplicationContext(), String.format(QuatenusBaseApplication.get().getApplicationContext().getString(R.string.finger_good), String.valueOf(quality)), fpData.second, Color.parseColor("#007F0E"));
                break;
            } while (keepScanning);
        }
        return fingerPrint;
    }

    // On app attempt to request a fingerprint
    public void requestFingerPrint() {
        this.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                if(fpRecognizer != null) {
                    // Observers receive null when scanning was off, or when it was stopped before
                    // a good capture.
                    sendFingerPrintToObservers(getFingerPrint());
                }
            }
        });
    }

    private String getAString(int id) {
        return this.appContext.getString(id);
    }

    /**
     * Runs on the worker thread and retries every 500 ms until a connect succeeds or keepScanning
     * is cleared, for example by pause; it returns false without trying when no matching paired
     * device is found.
     */
    private boolean connectToBT() {

        log(Log.DEBUG, "BT", "Connecting");

        boolean connected = false;
        sendMessageToObservers(getAString(R.string.fingerprint_progress_connecting));

        // First check if fingerprint scanning is available
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice pairedBTDeviceFromPref = getPairedBTDeviceFromPref(mBluetoothAdapter);

        if(pairedBTDeviceFromPref != null) {
            // Discovery is cancelled first because an ongoing discovery slows down connection
            // attempts.
            mBluetoothAdapter.cancelDiscovery();

            while(keepScanning && !connected) {
                // Each attempt first closes the previous socket and then opens a new one before
                // connecting.
                fpRecognizer.disconnectBT();

                try {
                    // A failure here is only logged; connectBT still runs against whatever socket
                    // the recognizer holds.
                    fpRecognizer.openSocket(pairedBTDeviceFromPref);
                } catch (Exception e2) {
                    printException(e2);
                }
                try {
                    fpRecognizer.connectBT(pairedBTDeviceFromPref);
                    connected = true;
                } catch (IOException e) {
                    printException(e);

                    // Once scanning has been stopped the loop is about to exit, so the waiting
                    // message is skipped.
                    if (keepScanning) {
                        sendMessageToObservers(getAString(R.string.fingerprint_progress_bluetooth_waiting));
                    }

                    try {
                        Thread.sleep(500);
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
     * The queued task calls pause, which clears the flags at once and queues its own teardown
     * after this task, and then closes the device. Nothing happens if no recognizer exists.
     */
    public void stop() {
        this.threadPool.submit(new Runnable() {
            public void run() {
                if(fpRecognizer != null) {
                    pause();
                    fpRecognizer.closeJSGFPLibDevice();
                }
            }
        });
    }

    //Compare
    public FingerprintRecognizer.MatchScore isValid(List<byte[]> fpList, byte[] actualFp) {
        // Returns the first template the library reports as a match. Otherwise it returns the one
        // with the highest score, or a non-match with score -1 when the list is empty or no
        // recognizer is active. Example: scores 20 then 35, neither matching, give
        // MatchScore(false, 35).
        long threshold = getSecurityLevel();

        FingerprintRecognizer.MatchScore matchScore = new FingerprintRecognizer.MatchScore(false, -1);

        log(Log.WARN, "FingerPrintManager", "n: " + fpList.size());
        if (fpRecognizer == null || this.fullyStop) return matchScore;

        //compare, keeping the best score seen
        for (byte[] phisto : fpList) {
            FingerprintRecognizer.MatchScore current = fpRecognizer.templatesMatch(actualFp, phisto, threshold);
            // A match found after pause has set fullyStop is not returned early; it then competes
            // only through its score.
            if(!fullyStop && current.isMatch()) {
                return current;
            }
            if (current.getScore() > matchScore.getScore()){
                matchScore = current;
            }
        }

        return matchScore;
    }

    /**
     * Reads the threshold from preferences as text: null, empty or non-numeric values give 9. For
     * example "12" gives 12, while "abc" logs the exception and gives 9.
     */
    private long getSecurityLevel() {
        String param = CPAppPreferences.get().getFingerprintThreshold();
        long threshold = 9;
        if (param != null && !param.isEmpty()) {
            try {
                threshold = Long.parseLong(param);
            } catch (NumberFormatException e2) {
                printException(e2);
            }
        }
        return threshold;
    }

    /**
     * Returns the bonded device whose address equals the one saved in preferences, or null. Each
     * of the three failure paths (adapter not on, no address saved, no bonded device with that
     * address) stops scanning and tells observers the reason.
     */
    private BluetoothDevice getPairedBTDeviceFromPref(final BluetoothAdapter mBluetoothAdapter) {
        String fingerprintBluetoothId = CPAppPreferences.get().getFingerprintBluetoothId();
        // Is bluetooth Turned on?
        if (mBluetoothAdapter.getState() != BluetoothAdapter.STATE_ON) {
            // Bluetooth turned off - no fingerprint scanning available
            this.stopScanning();
            this.sendMessageToObservers(this.getAString(R.string.fingerprint_progress_bluetooth_notconnected));
            return null;
        }

        if (fingerprintBluetoothId == null || fingerprintBluetoothId.isEmpty()) {
            // No fingerprint reader paired
            this.stopScanning();
            this.sendMessageToObservers(this.getAString(R.string.fingerprint_progress_bluetooth_nonepaired));
            return null;
        } else {
            // Look for the saved address among the bonded devices
            Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
            BluetoothDevice device = null;
            if (pairedDevices != null && pairedDevices.size() > 0) {
                // device is reset to null after each entry that does not match, so it ends
                // non-null only when the loop broke on a match.
                for (Iterator<BluetoothDevice> i = pairedDevices.iterator(); i.hasNext(); ) {
                    device = i.next();
                    if (device.getAddress().equals(fingerprintBluetoothId)) {
                        break;
                    }
                    device = null;
                }
            }

            if (device == null) {
                // Devices don't match
                this.stopScanning();
                this.sendMessageToObservers(this.getAString(R.string.fingerprint_progress_bluetooth_paired_dontmatch));
                return null;
            } else this.device = device;

            return device;
        }
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Progress messages from the recognizer arrive here because getFingerPrint passes this manager
     * as its observer, and they are forwarded unchanged.
     */
    @Override
    public void onMessageReceived(String fingerPrint) {
        this.sendMessageToObservers(fingerPrint);
    }
    /**
     * Empty: fingerprints reach observers only through requestFingerPrint.
     */
    @Override
    public void onFingerPrintReceived(byte[] fingerPrint) {}

    private void sendOnConnectToObservers(boolean connectedSuccess) {
        for(FingerPrintManagerObserver observer : observers) {
            observer.onConnect(connectedSuccess);
        }
    }
    /**
     * Empty: connection results reach observers from connect.
     */
    @Override
    public void onConnect(boolean connectedSuccess) {}

    private void sendOnDownloadBeginToObservers() {
        for(FingerPrintManagerObserver observer : observers) {
            observer.onDownloadBegin();
        }
    }
    /**
     * Forwarded to every observer, the same way messages are.
     */
    @Override
    public void onDownloadBegin() {
        this.sendOnDownloadBeginToObservers();
    }


}
