/*
 * Maps a paired Bluetooth device to the recognizer type that drives it and builds that recognizer.
 * fromDevice starts from BlueFin and takes the first constant whose name equals the device name. A
 * match on a MAC address prefix then overrides that choice. Both constants build their recognizer
 * from the context's USB service.
 */
package com.pelronix.fingerprint;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbManager;
import android.text.TextUtils;

public enum FingerPrintRecognizerEnum {

    BlueFin(0, "", null) {
        @Override
        public FingerprintRecognizer getRecognizer(Context context) {
            return new BluefinFingerprintRecognizer((UsbManager)context.getSystemService(Context.USB_SERVICE));
        }
    },

    /**
     * Its null name matches a device whose name is null, because TextUtils.equals treats two nulls
     * as equal.
     */
    Fgtit(1, null, "88:1B:99") {
        @Override
        public FingerprintRecognizer getRecognizer(Context context) {
            return new FgtitFingerprintRecognizer(context, (UsbManager)context.getSystemService(Context.USB_SERVICE));
        }
    };


    private final int mId;
    private final String mName;
    private final String mMacAddressStart;

    FingerPrintRecognizerEnum(int id, String name, String mac) {
        mId = id;
        mName = name;
        mMacAddressStart = mac;
    }

    public static FingerPrintRecognizerEnum fromDevice(BluetoothDevice device) {
        // Also the result for a null device or a device that matches nothing.
        FingerPrintRecognizerEnum result = BlueFin;
        if(device != null) {
            for(FingerPrintRecognizerEnum fp : values()) {
                if(TextUtils.equals(device.getName(), fp.getName())) {
                    result = fp;
                    break;
                }
            }

            for(FingerPrintRecognizerEnum fp : values()) {
                // Only constants with a non-empty prefix take part, which here is only Fgtit; an
                // address starting "88:1B:99" selects Fgtit whatever the device name is.
                if(!TextUtils.isEmpty(fp.getMacAddressStart()) && device.getAddress().startsWith(fp.getMacAddressStart())) {
                    result = fp;
                    break;
                }
            }
        }

        return result;
    }

    public String getMacAddressStart() {
        return mMacAddressStart;
    }

    public String getName() {
        return mName;
    }

    public abstract FingerprintRecognizer getRecognizer(Context context);
}
