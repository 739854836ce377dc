/*
 * Wraps the JSGFPLib fingerprint library and one Bluetooth socket as the common base of the
 * device-specific recognizers. Subclasses supply capture through getFingerPrintTemplate and socket
 * creation through openSocket. This class handles library set-up, image quality, template creation
 * and matching, and connecting or closing the stored socket. The manager's resume calls
 * initExJSGFPLib and setJSGFPLibDefaultTemplateFormat on each new instance before any capture. The
 * keepScanning flag here is separate from the manager's; the manager toggles it through
 * startScanning and stopScanning.
 */
package com.pelronix.fingerprint;

import SecuGen.FDxSDKPro.JSGFPLib;
import SecuGen.FDxSDKPro.SGFDxTemplateFormat;
import SecuGen.FDxSDKPro.SGFingerInfo;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.usb.UsbManager;
import android.util.Log;

import androidx.core.util.Pair;

import com.dornevan.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class FingerprintRecognizer {

    private JSGFPLib sgfplib;

    /**
     * Templates use ISO 19794 format once setJSGFPLibDefaultTemplateFormat has run.
     */
    private static final short TEMPLATE_FORMAT = SGFDxTemplateFormat.TEMPLATE_FORMAT_ISO19794;
    /**
     * Default geometry for initExJSGFPLib: images of 256 by 360 pixels at 508 pixels per inch.
     */
    private static final int BF_FP_IMG_WIDTH = 256;
    private static final int BF_FP_IMG_HEIGHT = 360;
    private static final int BF_FP_IMG_PPI = 508;


    protected final boolean LOG = true;
    /**
     * Starts true because the constructor calls startScanning; subclasses can poll it through
     * isKeepScanning.
     */
    private volatile boolean keepScanning;
    /**
     * Null until setBluetoothSocket is called. connectBT needs it set, while isConnected and
     * disconnectSocket accept null.
     */
    private BluetoothSocket tempSocket = null;

    protected void log(int priority, String tag, String message) {
        if(this.LOG) {
            LogUtils.log(priority, tag, message);
        }
    }

    protected void printException(Exception e) {
        if(this.LOG) {
            LogUtils.printException(e);
        }
    }

    public FingerprintRecognizer(UsbManager manager) {
        startScanning();
        sgfplib = new JSGFPLib(manager);
    }

    public long initExJSGFPLib(){
        return initExJSGFPLib(BF_FP_IMG_WIDTH, BF_FP_IMG_HEIGHT, BF_FP_IMG_PPI);
    }

    public final long initExJSGFPLib(int width, int height, int ppi){
        return sgfplib.InitEx(width, height, ppi);
    }

    public long setJSGFPLibDefaultTemplateFormat(){
        return sgfplib.SetTemplateFormat(TEMPLATE_FORMAT);
    }

    public long closeJSGFPLib(){
        return sgfplib.Close();
    }

    public long closeJSGFPLibDevice(){
        return sgfplib.CloseDevice();
    }

    /**
     * Gives the image quality associated with a specific fingerprint.
     * @param fpData encoded fingerprint image
     * @return quality, 0 if the image can't be decoded
     */
    public int GetImageQuality(byte[] fpData){
        int fp_quality = 0;
        if(fpData != null) {
            InputStream in = new ByteArrayInputStream(fpData);
            // The bitmap is decoded only to learn its width and height; the library receives the
            // bytes exactly as they were passed in. Null or undecodable input gives 0, which the
            // manager counts as a bad capture.
            Bitmap mImageBitmap = BitmapFactory.decodeStream(in);
            if(mImageBitmap != null) {
                int width = mImageBitmap.getWidth();
                int height = mImageBitmap.getHeight();
                int[] new_quality = new int[1];
                sgfplib.GetImageQuality(width, height, fpData, new_quality);
                fp_quality = new_quality[0];
            }
        }
        return fp_quality;
    }

    public MatchScore templatesMatch(final byte[] template1, final byte[] template2, final long threshold){
        boolean[] matched = new boolean[1];
        matched[0] = false;
        int[] score = new int[1];
        score[0] = -1;

        long error = 0;
        // Both templates are cloned so the library works on copies and the caller's arrays stay
        // unchanged; a null template throws here.
        byte[] t1 = template1.clone();
        byte[] t2 = template2.clone();

        // Empty templates skip the library entirely, leaving no match and a raw score of -1.
        if(template1.length > 0 && template2.length > 0){
            log(Log.ERROR, "FingerPrintManager", "templatesMatch() before");
            // Compare the template to the alternate template for verification
            error = sgfplib.MatchTemplate(t1, t2, threshold, matched);
            sgfplib.GetMatchingScore(t1, t2, score);
            log(Log.ERROR, "FingerPrintManager", "templatesMatch() after");
        }

        if(error != 0){
            log(Log.WARN, "FingerprintRecognizer", "Matching error");
        }

        // The raw score is halved with integer division: for example 151 gives 75, and the unset
        // -1 gives 0.
        return new MatchScore(matched[0], score[0]/2);
    }

    /**
     * The device argument is not read; the connection uses the stored socket, so that socket must
     * have been set beforehand.
     */
    public void connectBT(BluetoothDevice device) throws IOException {
        if(!getBluetoothSocket().isConnected()) {
            getBluetoothSocket().connect();
        }
    }

    public void disconnectBT() {
        log(Log.DEBUG, "BT", "Disconnecting");
        this.disconnectSocket();
        log(Log.DEBUG, "BT", "Disconnected");
    }

    public void stopScanning() { this.keepScanning = false; }

    public void disconnectSocket() {
        // Closing leaves the reference in place, so afterwards isConnected answers from the closed
        // socket's state.
        if(this.getBluetoothSocket() != null) {
            try {
                this.getBluetoothSocket().close();
            } catch (IOException e) {
                printException(e);
            }
        }
    }

    public void startScanning() { this.keepScanning = true; }

    public boolean isConnected() { return getBluetoothSocket() != null && getBluetoothSocket().isConnected(); }

    public abstract Pair<byte[], byte[]> getFingerPrintTemplate(FingerPrintManagerObserver observer, String message, String message1, int extra);
    public abstract BluetoothSocket openSocket(BluetoothDevice device);

    public BluetoothSocket getBluetoothSocket() {
        return this.tempSocket;
    }
    public void setBluetoothSocket(BluetoothSocket tempSocket) {
        this.tempSocket = tempSocket;
    }
    public boolean isKeepScanning() {
        return keepScanning;
    }

    /**
     * template must be large enough to hold the result, and getMaxTemplateSize reports the size
     * needed. Both methods return the library status code unchanged.
     */
    public long createTemplate(byte[] currentFP, byte[] template) {
        SGFingerInfo fpInfo = new SGFingerInfo();
        return sgfplib.CreateTemplate(fpInfo, currentFP, template);
    }

    public long getMaxTemplateSize(int[] size) {
        return sgfplib.GetMaxTemplateSize(size);
    }

    /**
     * Immutable result of templatesMatch: the library's match decision together with the halved
     * score.
     */
    public static class MatchScore {
        private final boolean mMatch;
        private final int mScore;
        public MatchScore(boolean match, int score) {
            mMatch = match;
            mScore = score;
        }

        public int getScore() {
            return mScore;
        }

        public boolean isMatch() {
            return mMatch;
        }
    }
}
