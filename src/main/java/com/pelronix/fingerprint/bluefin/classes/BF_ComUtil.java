package com.pelronix.fingerprint.bluefin.classes;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.dornevan.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Request and answer exchange with the Bluefin fingerprint reader over its Bluetooth socket.
 * A request is STX, the command, the data length (two bytes, high first), the data, the XOR of
 * command, length and data, and ETX; the reader answers in the same frame with the same command
 * and a status byte first in its data (0 = ok).
 */
public class BF_ComUtil {

    private static final String TAG = "BF_ComUtil";

    private static final byte STX = 0x02;
    private static final byte ETX = 0x03;

    private static final byte CMD_VERIFY = 'V';
    private static final byte CMD_INFO = 'I';
    private static final byte CMD_ECHO = 'E';
    private static final byte CMD_SESSION_KEY = 'K';
    private static final byte CMD_FP_STATUS = 'S';
    private static final byte CMD_FP_IMAGE = 'F';
    private static final byte CMD_KCA_IMAGE = 'C';

    private final BluetoothSocket socket;
    private final InputStream in;
    private final OutputStream out;
    private boolean secure = false;

    public BF_ComUtil(BluetoothSocket socket) throws IOException {
        this.socket = socket;
        this.in = socket.getInputStream();
        this.out = socket.getOutputStream();
    }

    /**
     * True once a session key was accepted by the reader.
     */
    public boolean isSecure() {
        return secure;
    }

    public boolean BF_Verify(BFDeviceData data) {
        byte[] answer = request(CMD_VERIFY, null);
        data.setVerified(answer != null);
        return answer != null;
    }

    public boolean BF_GetInfo(BFDeviceData data) {
        byte[] answer = request(CMD_INFO, null);
        if (answer != null) {
            data.setInfo(answer);
        }
        return answer != null;
    }

    public byte[] BF_Echo(byte[] echo) {
        return request(CMD_ECHO, echo);
    }

    public boolean BF_SetSessionKey(byte[] key, BFDeviceData data) {
        byte[] answer = request(CMD_SESSION_KEY, key);
        if (answer != null) {
            data.setSessionKey(key);
            secure = true;
        }
        return answer != null;
    }

    /**
     * Reads the finger image state into data.
     */
    public boolean BF_GetFPStatus(BFDeviceData data) {
        byte[] answer = request(CMD_FP_STATUS, null);
        if (answer != null && answer.length > 0) {
            data.setFingerImgStatus(answer[0]);
        }
        return answer != null;
    }

    /**
     * The finger image in normal (gray) form, or null.
     */
    public byte[] BF_GetFPImg(BFDeviceData data) {
        return requestImage(CMD_FP_IMAGE, data);
    }

    /**
     * The finger image in compressed (KCA) form, or null.
     */
    public byte[] BF_GetKCAImg(BFDeviceData data) {
        return requestImage(CMD_KCA_IMAGE, data);
    }

    private byte[] requestImage(byte command, BFDeviceData data) {
        byte[] image = request(command, data.getSessionKey());
        if (image != null) {
            data.setFingerImgStatus(BFDeviceData.FINGER_IMG_NONE);
        }
        return image;
    }

    /**
     * Drops whatever the reader sent and nobody read.
     */
    public void clearData() {
        try {
            while (in.available() > 0) {
                if (in.read() < 0) {
                    break;
                }
            }
        } catch (IOException e) {
            LogUtils.printException(e, false);
        }
    }

    public void closeCom() {
        secure = false;
        try {
            socket.close();
        } catch (IOException e) {
            LogUtils.printException(e, false);
        }
    }

    /**
     * Sends a request and reads its answer.
     *
     * @return the answer data after the status byte, or null when the reader failed or refused
     */
    private synchronized byte[] request(byte command, byte[] data) {
        int length = data != null ? data.length : 0;
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(STX);
        frame.write(command);
        frame.write((length >> 8) & 0xff);
        frame.write(length & 0xff);
        byte check = (byte) (command ^ ((length >> 8) & 0xff) ^ (length & 0xff));
        for (int i = 0; i < length; i++) {
            frame.write(data[i]);
            check ^= data[i];
        }
        frame.write(check);
        frame.write(ETX);
        try {
            out.write(frame.toByteArray());
            out.flush();

            // Answer: STX, command, length, data (status first), check, ETX
            int b;
            while ((b = in.read()) != STX) {
                if (b < 0) {
                    return null;
                }
            }
            int answerCommand = readByte();
            int answerLength = (readByte() << 8) | readByte();
            byte[] answer = new byte[answerLength];
            int read = 0;
            while (read < answerLength) {
                int n = in.read(answer, read, answerLength - read);
                if (n < 0) {
                    return null;
                }
                read += n;
            }
            int answerCheck = readByte();
            readByte(); // ETX
            byte expected = (byte) (answerCommand ^ (answerLength >> 8) ^ (answerLength & 0xff));
            for (byte value : answer) {
                expected ^= value;
            }
            if (answerCommand != command || (byte) answerCheck != expected || answerLength == 0 || answer[0] != 0) {
                LogUtils.log(Log.WARN, TAG, "request " + (char) command + " refused");
                return null;
            }
            return Arrays.copyOfRange(answer, 1, answer.length);
        } catch (IOException e) {
            LogUtils.printException(e, false);
            return null;
        }
    }

    private int readByte() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new IOException("end of stream");
        }
        return b;
    }
}
