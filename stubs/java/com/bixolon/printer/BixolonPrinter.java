/*
 * Stand-in for the Bixolon printer SDK (com.bixolon.printer.BixolonPrinter), which no registry serves:
 * a Bluetooth (SPP) ESC/POS printer connection that reports to the caller's Handler with the SDK's
 * message codes: MESSAGE_STATE_CHANGE (1) with arg1 STATE_NONE (0) / STATE_CONNECTING (1) /
 * STATE_CONNECTED (2), MESSAGE_READ (2) with arg1 PROCESS_AUTO_STATUS_BACK (6) and the status mask in
 * arg2, MESSAGE_DEVICE_NAME (4), MESSAGE_TOAST (5) with the text under "toast", and
 * MESSAGE_BLUETOOTH_DEVICE_SET (7) with the paired devices (null when there are none).
 */
package com.bixolon.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

public class BixolonPrinter {

    private static final String TAG = "BixolonPrinter";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static final int MESSAGE_STATE_CHANGE = 1;
    private static final int MESSAGE_READ = 2;
    private static final int MESSAGE_DEVICE_NAME = 4;
    private static final int MESSAGE_TOAST = 5;
    private static final int MESSAGE_BLUETOOTH_DEVICE_SET = 7;
    private static final int STATE_NONE = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    private static final int PROCESS_AUTO_STATUS_BACK = 6;

    /**
     * Status mask bits reported in MESSAGE_READ / PROCESS_AUTO_STATUS_BACK.
     */
    private static final int STATUS_BATTERY_LOW = 1;
    private static final int STATUS_UNRECOVERABLE_ERROR = 2;
    private static final int STATUS_RECOVERABLE_ERROR = 4;
    private static final int STATUS_OFF_LINE = 8;
    private static final int STATUS_PAPER_END = 12;
    private static final int STATUS_COVER_OPEN = 32;
    private static final int STATUS_PAPER_FED = 64;

    private final Handler handler;
    private BluetoothSocket socket;
    private int state = STATE_NONE;

    /**
     * @param handler receives the messages
     * @param looper  the caller's looper; messages go through the handler's own looper
     */
    public BixolonPrinter(Context context, Handler handler, Looper looper) {
        this.handler = handler;
    }

    /**
     * Connects, on a worker thread, to the paired printer with this Bluetooth address.
     *
     * @throws IllegalArgumentException when the address is not a valid Bluetooth address
     */
    public void connect(final String address) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            toast("Bluetooth is not available");
            return;
        }
        final BluetoothDevice device = adapter.getRemoteDevice(address);
        disconnect();
        setState(STATE_CONNECTING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket s = null;
                try {
                    s = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    s.connect();
                } catch (IOException | SecurityException e) {
                    Log.e(TAG, "connect " + address, e);
                    close(s);
                    toast("Unable to connect device");
                    setState(STATE_NONE);
                    return;
                }
                synchronized (BixolonPrinter.this) {
                    socket = s;
                    new Thread(new StatusReader(s), "BixolonPrinterReader").start();
                }
                String name;
                try {
                    name = device.getName();
                } catch (SecurityException e) {
                    name = address;
                }
                Message msg = handler.obtainMessage(MESSAGE_DEVICE_NAME);
                Bundle data = new Bundle();
                data.putString("device_name", name);
                msg.setData(data);
                msg.sendToTarget();
                setState(STATE_CONNECTED);
            }
        }, "BixolonPrinterConnect").start();
    }

    public void disconnect() {
        BluetoothSocket s;
        synchronized (this) {
            s = socket;
            socket = null;
        }
        if (s != null) {
            close(s);
            setState(STATE_NONE);
        }
    }

    /**
     * Reports the paired Bluetooth devices in MESSAGE_BLUETOOTH_DEVICE_SET (null when none).
     */
    public void findBluetoothPrinters() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> devices = null;
        if (adapter != null) {
            try {
                devices = adapter.getBondedDevices();
            } catch (SecurityException e) {
                Log.e(TAG, "findBluetoothPrinters", e);
            }
        }
        if (devices != null && devices.isEmpty()) {
            devices = null;
        }
        handler.obtainMessage(MESSAGE_BLUETOOTH_DEVICE_SET, devices).sendToTarget();
    }

    /**
     * Turns the printer's automatic status back on or off (GS a n); while on, each status the
     * printer sends is reported in MESSAGE_READ.
     */
    public void automateStatusBack(boolean enable) {
        write(new byte[]{0x1D, 0x61, (byte) (enable ? 0xFF : 0x00)});
    }

    /**
     * Selects the character code table for single byte text (ESC t n).
     */
    public void setSingleByteFont(int codePage) {
        write(new byte[]{0x1B, 0x74, (byte) codePage});
    }

    private void write(byte[] command) {
        BluetoothSocket s;
        synchronized (this) {
            s = socket;
        }
        if (s == null) {
            Log.w(TAG, "not connected");
            return;
        }
        try {
            OutputStream out = s.getOutputStream();
            out.write(command);
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, "write", e);
            connectionLost(s);
        }
    }

    private synchronized void setState(int newState) {
        state = newState;
        handler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    private void toast(String text) {
        Message msg = handler.obtainMessage(MESSAGE_TOAST);
        Bundle data = new Bundle();
        data.putString("toast", text);
        msg.setData(data);
        msg.sendToTarget();
    }

    private void connectionLost(BluetoothSocket s) {
        synchronized (this) {
            if (socket != s) {
                return;
            }
            socket = null;
        }
        close(s);
        toast("Device connection was lost");
        setState(STATE_NONE);
    }

    private static void close(BluetoothSocket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                Log.e(TAG, "close", e);
            }
        }
    }

    /**
     * Reads the printer's 4 byte automatic status back packets and reports them as a status mask.
     */
    private class StatusReader implements Runnable {

        private final BluetoothSocket socket;

        StatusReader(BluetoothSocket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            byte[] status = new byte[4];
            try {
                InputStream in = socket.getInputStream();
                while (true) {
                    int read = 0;
                    while (read < status.length) {
                        int n = in.read(status, read, status.length - read);
                        if (n < 0) {
                            throw new IOException("end of stream");
                        }
                        read += n;
                    }
                    handler.obtainMessage(MESSAGE_READ, PROCESS_AUTO_STATUS_BACK, statusMask(status)).sendToTarget();
                }
            } catch (IOException e) {
                connectionLost(socket);
            }
        }
    }

    /**
     * ESC/POS automatic status back: byte 1 off line (0x08), cover open (0x20), paper fed by the
     * button (0x40); byte 2 unrecoverable error (0x20), recoverable error (0x40); byte 3 paper end
     * (0x0C); byte 4 battery low (0x01) on battery printers.
     */
    private static int statusMask(byte[] status) {
        int mask = 0;
        if ((status[0] & 0x08) != 0) {
            mask |= STATUS_OFF_LINE;
        }
        if ((status[0] & 0x20) != 0) {
            mask |= STATUS_COVER_OPEN;
        }
        if ((status[0] & 0x40) != 0) {
            mask |= STATUS_PAPER_FED;
        }
        if ((status[1] & 0x20) != 0) {
            mask |= STATUS_UNRECOVERABLE_ERROR;
        }
        if ((status[1] & 0x40) != 0) {
            mask |= STATUS_RECOVERABLE_ERROR;
        }
        if ((status[2] & 0x0C) != 0) {
            mask |= STATUS_PAPER_END;
        }
        if ((status[3] & 0x01) != 0) {
            mask |= STATUS_BATTERY_LOW;
        }
        return mask;
    }
}
