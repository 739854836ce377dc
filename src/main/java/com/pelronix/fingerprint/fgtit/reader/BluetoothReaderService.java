package com.pelronix.fingerprint.fgtit.reader;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dornevan.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serial link with the Fgtit Bluetooth fingerprint and card reader. A command is sent as a packet
 * ("FT", two zero bytes, the command, the data length in two bytes low first, the data and a two
 * byte sum of everything before it, low first). While connected a thread reads what the reader
 * sends back and hands every chunk to the listener, on the main thread, with the command it
 * answers.
 */
public class BluetoothReaderService {

    private static final String TAG = "BluetoothReaderService";

    /**
     * Told what the reader sends and when the link fails.
     */
    public interface OnCommandListener {
        void onReceiveCommand(byte requestCode, byte[] pResPackagesBuffer, int uLen);

        void onConnectionFailed();

        void onConnectionLost();
    }

    private final Context mContext;
    private final OnCommandListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ConnectedThread mConnectedThread;
    private volatile byte mLastCommand = 0;

    public BluetoothReaderService(Context context, OnCommandListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Starts reading from a connected socket; a previous link is stopped first.
     */
    public synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        stop();
        if (socket == null) {
            mListener.onConnectionFailed();
            return;
        }
        try {
            mConnectedThread = new ConnectedThread(socket);
            mConnectedThread.start();
            LogUtils.log(Log.DEBUG, TAG, "connected to " + (device != null ? device.getAddress() : "?"));
        } catch (IOException e) {
            LogUtils.printException(e);
            try {
                socket.close();
            } catch (IOException closeError) {
                LogUtils.printException(closeError, false);
            }
            mListener.onConnectionFailed();
        }
    }

    /**
     * Sends a command to the reader.
     *
     * @param command the command code
     * @param data    the command data, or null
     * @param size    number of data bytes to send
     */
    public void sendCommand(byte command, byte[] data, int size) {
        int length = data != null ? Math.min(size, data.length) : 0;
        byte[] packet = new byte[7 + length + 2];
        packet[0] = 'F';
        packet[1] = 'T';
        packet[2] = 0;
        packet[3] = 0;
        packet[4] = command;
        packet[5] = (byte) (length & 0xff);
        packet[6] = (byte) ((length >> 8) & 0xff);
        if (length > 0) {
            memcpy(packet, 7, data, 0, length);
        }
        int sum = 0;
        for (int i = 0; i < 7 + length; i++) {
            sum += packet[i] & 0xff;
        }
        packet[7 + length] = (byte) (sum & 0xff);
        packet[8 + length] = (byte) ((sum >> 8) & 0xff);

        ConnectedThread thread;
        synchronized (this) {
            thread = mConnectedThread;
        }
        if (thread != null) {
            mLastCommand = command;
            thread.write(packet);
        }
    }

    /**
     * Stops the link.
     */
    public synchronized void stop() {
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
    }

    /**
     * Copies len bytes from src[srcPos] to dst[dstPos].
     */
    public void memcpy(byte[] dst, int dstPos, byte[] src, int srcPos, int len) {
        System.arraycopy(src, srcPos, dst, dstPos, len);
    }

    /**
     * Unpacks an image sent with two 4-bit pixels a byte into one 8-bit gray pixel a byte, and
     * returns it as an 8-bit gray BMP file.
     *
     * @param packed the packed pixels, starting at offset
     * @param width  image width
     * @param height image height
     * @param offset first packed byte
     * @return the BMP file bytes
     */
    public byte[] getFingerprintImage(byte[] packed, int width, int height, int offset) {
        byte[] image = new byte[width * height];
        for (int i = 0; i < image.length / 2 && offset + i < packed.length; i++) {
            int value = packed[offset + i] & 0xff;
            image[2 * i] = (byte) (value & 0xf0);
            image[2 * i + 1] = (byte) ((value << 4) & 0xf0);
        }
        int rowSize = (width + 3) & ~3;
        int dataOffset = 14 + 40 + 256 * 4;
        java.nio.ByteBuffer bmp = java.nio.ByteBuffer.allocate(dataOffset + rowSize * height)
                .order(java.nio.ByteOrder.LITTLE_ENDIAN);
        bmp.put((byte) 'B').put((byte) 'M').putInt(bmp.capacity()).putInt(0).putInt(dataOffset);
        bmp.putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) 8)
                .putInt(0).putInt(rowSize * height).putInt(0).putInt(0).putInt(256).putInt(0);
        for (int gray = 0; gray < 256; gray++) {
            bmp.put((byte) gray).put((byte) gray).put((byte) gray).put((byte) 0);
        }
        // rows bottom-up, each padded to 4 bytes
        for (int y = height - 1; y >= 0; y--) {
            bmp.put(image, y * width, width);
            bmp.position(bmp.position() + rowSize - width);
        }
        return bmp.array();
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket mSocket;
        private final InputStream mInStream;
        private final OutputStream mOutStream;
        private volatile boolean mRunning = true;

        ConnectedThread(BluetoothSocket socket) throws IOException {
            super("BluetoothReaderService");
            mSocket = socket;
            mInStream = socket.getInputStream();
            mOutStream = socket.getOutputStream();
        }

        @Override
        public void run() {
            byte[] buffer = new byte[1024];
            while (mRunning) {
                try {
                    int bytes = mInStream.read(buffer);
                    if (bytes < 0) {
                        throw new IOException("end of stream");
                    }
                    byte[] chunk = new byte[bytes];
                    memcpy(chunk, 0, buffer, 0, bytes);
                    byte command = mLastCommand;
                    mHandler.post(() -> mListener.onReceiveCommand(command, chunk, bytes));
                } catch (IOException e) {
                    if (mRunning) {
                        LogUtils.log(Log.WARN, TAG, "connection lost: " + e.getMessage());
                        mHandler.post(mListener::onConnectionLost);
                    }
                    break;
                }
            }
        }

        void write(byte[] packet) {
            try {
                mOutStream.write(packet);
                mOutStream.flush();
            } catch (IOException e) {
                LogUtils.printException(e, false);
            }
        }

        void cancel() {
            mRunning = false;
            try {
                mSocket.close();
            } catch (IOException e) {
                LogUtils.printException(e, false);
            }
        }
    }
}
