/*
 * Drives a Bluefin fingerprint device over a Bluetooth socket by handing each request to a
 * BF_ComUtil together with the one BFDeviceData object that those calls read and fill in.
 * prepareDevice brings the link up in a fixed order: integrity check, then an info request, then a
 * fresh random session key. Once the util reports the link as secure, prepareDevice returns at
 * once. Images are fetched in normal or alternate mode through loadImage and cached in imgData for
 * getImgData.
 */
package com.pelronix.fingerprint.bluefin.handler;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.security.SecureRandom;

import com.dornevan.utils.LogUtils;
import com.pelronix.fingerprint.bluefin.classes.BFDeviceData;
import com.pelronix.fingerprint.bluefin.classes.BF_ComUtil;

public class BluefinHandler implements IBluefinHandler {
    private final boolean LOG = true;
    /**
     * Static, so every handler instance shares one util, and building another handler replaces the
     * connection used by all existing ones.
     */
    protected static BF_ComUtil util;
    private BFDeviceData data;
    private byte[] imgData;
    private static final String TAG = "MYBLUETOOTH-UtilHandler";

    // Buffer for the 32-byte session key, filled with random bytes before it is set
    private byte[] key = new byte[] {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    private void log(int priority, String tag, String msg) {
        LogUtils.log(priority, tag, msg);
    }

    private void printException(Exception e) {
        LogUtils.printException(e);
    }

    public BluefinHandler(BluetoothSocket btSocket) throws IOException {
        log(Log.DEBUG, TAG, "On create");
        try {
            // If the util cannot be built, the exception is logged and rethrown, so no handler is
            // returned and util keeps its previous value.
            util = new BF_ComUtil(btSocket);
        } catch (Exception e) {
            log(Log.ERROR, "UTILHANDLER", "CREATING UTIL CLASS ERRORRRR" + e.getMessage());
            printException(e);
            throw e;
        }
        this.data = new BFDeviceData();
        imgData = null;
        log(Log.DEBUG, TAG, "Created");
    }

    @Override
    public boolean verifyBFIntegrity() {
        return util.BF_Verify(this.data);
    }

    @Override
    public boolean getBFInfo() {
        return util.BF_GetInfo(this.data);
    }

    @Override
    public byte[] echoTest(byte[] eco) {
        return util.BF_Echo(eco);
    }

    private boolean setSessionKey() {
        // A new random key is drawn into the same buffer on each call, overwriting the previous
        // one, before it is sent to the device.
        new SecureRandom().nextBytes(key);
        return util.BF_SetSessionKey(key, this.data);
    }

    private boolean setDefaultKey() {
        return util.BF_GetFPStatus(this.data);
    }

    private byte[] getFingerprintKomp() {
        return util.BF_GetKCAImg(this.data);
    }

    private byte[] getFingerprintNorm() {
        return util.BF_GetFPImg(this.data);
    }

    private boolean isSecure() {
        return util.isSecure();
    }

    @Override
    public boolean prepareDevice() {
        // An already secure link skips the whole handshake, so calling this twice does not replace
        // the session key.
        if (isSecure()) {
            return true;
        }

        // Before any key is set, the device has to verify its own integrity
        boolean verified = false;
        int i = 0;
        // Makes up to four verification attempts and stops at the first success; for example,
        // success on the second try leaves i at 1.
        while (i < 4) {
            if (tryConnect('v')) {
                verified = true;
                break;
            }
            i++;
        }

        // And get info, only if the verification succeeded
        if (verified) {
            // The info result does not decide the outcome: after four failed info attempts, the
            // session key is still set.
            i = 0;
            while (i < 4) {
                if (tryConnect('g')) {
                    break;
                }
                i++;
            }
        }
        // Without verification, no key is sent and false is returned.
        if (!verified) {
            return false;
        }
        // Finally set the session-key
        return setSessionKey();
    }

    @Override
    public boolean confirmDeviceSecure() {
        // Only a secure link is re-verified, up to three times; a link that is not yet secure
        // counts as confirmed and returns true.
        if (isSecure()) {
            boolean verify = false;
            int i = 0;
            while (i < 3) {
                if (tryConnect('v')) {
                    verify = true;
                    break;
                }
                i++;
            }
            return verify;
        }
        return true;
    }

    private boolean tryConnect(char method) {

        // Any character other than 'g' or 'v' counts as a failed attempt.
        switch (method) {
        case ('g'):
            return getBFInfo();
        case 'v':
            return verifyBFIntegrity();
        default:
            return false;
        }
    }

    @Override
    public byte[] loadImage(boolean collectNormalMode) {
        byte[] img;
        if (collectNormalMode)
            img = getFingerprintNorm();
        else
            img = getFingerprintKomp();
        // The cache is overwritten even if the fetch returns null, in which case getImgData
        // returns null rather than the previous image.
        setImgData(img);
        return img;
    }

    private void setImgData(byte[] data) {
        this.imgData = data;
    }

    @Override
    public byte[] getImgData() {
        return this.imgData;
    }
    
    @Override
    public void clearData(){
        util.clearData();
    }
    
    @Override
    public boolean deviceAvailable(){
        return util.BF_GetFPStatus(data);
    }
    
    @Override
    public void closeCom(){
        util.closeCom();
    }
    
    public boolean hasNewFigerprint(){
        // The boolean result is discarded; the check depends only on the status value read from
        // data after this call.
        util.BF_GetFPStatus(data);
        
        return (data.getfingerImgStatus() == 2);
    }
    
    
}
