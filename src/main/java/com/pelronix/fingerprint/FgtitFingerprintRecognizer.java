/*
 * Talks to a Bluetooth reader that returns both fingerprint images and RFID card numbers, using a
 * BluetoothReaderService with this object as its reply listener. Requests go out as command codes.
 * onReceiveCommand assembles image chunks in mImageBuffer, publishes a finished image through
 * setLastFingerPrintBmpData, and parses card replies. getFingerPrintTemplate polls for that image
 * and takes it under the same monitor, while card numbers, read errors and lost connections go to
 * the observer set by startRFIDReadMode.
 */
package com.pelronix.fingerprint;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import androidx.core.util.Pair;

import com.dornevan.utils.LogUtils;
import com.pelronix.fingerprint.fgtit.reader.BluetoothReaderService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class FgtitFingerprintRecognizer extends FingerprintRecognizer implements BluetoothReaderService.OnCommandListener {

	private BluetoothReaderService mBluetoothReaderService;
	private byte[] mLastFingerPrintBmpData;
	private byte[] mImageBuffer;
	private int mImageBufferSize;
	private BtRFIDManagerObserver mBTRFIDManagerObserver;

	/**
	 * isReading and startTime only time an image's arrival for the debug log.
	 */
	private boolean isReading = false;
	private long startTime = 0;
	
	/**
	 * Sizes mImageBuffer at 256 × 288 = 73728 bytes; image replies count as complete at half that,
	 * 36864.
	 */
	private static final int BF_FP_IMG_WIDTH = 256;
	private static final int BF_FP_IMG_HEIGHT = 288;
	private static final int BF_FP_IMG_PPI = 508;

	/**
	 * The standard Serial Port Profile UUID, used for the RFCOMM socket.
	 */
	private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	
	/**
	 * @param man
	 */
	public FgtitFingerprintRecognizer(Context context, UsbManager man) {
		super(man);
		log(Log.DEBUG, "FgtitFingerprintRecognizer", ".::. ctor");
		mImageBuffer = new byte[BF_FP_IMG_WIDTH * BF_FP_IMG_HEIGHT];
		mImageBufferSize = 0;
		mBluetoothReaderService = new  BluetoothReaderService(context, this);
	}

	@Override
	public long initExJSGFPLib() {
		log(Log.DEBUG, "FgtitFingerprintRecognizer", ".::. initExJSGFPLib");
		return initExJSGFPLib(BF_FP_IMG_WIDTH, BF_FP_IMG_HEIGHT, BF_FP_IMG_PPI);
	}

	/**
	 * Stores the observer for card numbers, read errors and lost connections, then sends command
	 * 14, whose reply onReceiveCommand logs as CMD_CARDSN.
	 */
	public void startRFIDReadMode(BtRFIDManagerObserver observer) {
		log(Log.DEBUG, "FgtitFingerprintRecognizer", ".::. startRFIDReadMode");
		mBTRFIDManagerObserver = observer;
		mBluetoothReaderService.sendCommand((byte) 14, null ,0);
	}

	/**
	 * Every 400 ms it requests an image with command 48 and checks whether onReceiveCommand has
	 * published one. A failed createTemplate, or a stop right after capture, ends the loop with
	 * the image and a null template.
	 */
	@Override
	public Pair<byte[], byte[]> getFingerPrintTemplate(final FingerPrintManagerObserver observer, String ongoingMsg, String modifiedMsg, int quality) {
		log(Log.DEBUG, "FgtitFingerprintRecognizer", ".::. getFingerPrintTemplate");
		boolean showMessage = observer != null && ongoingMsg != null && modifiedMsg != null;

		int[] templateSize = {0};
		getMaxTemplateSize(templateSize);
		byte[] template = new byte[templateSize[0]];



		byte[] pFPImageBuf = null;
		// Local timer for the log; it hides the startTime field.
		long startTime = System.currentTimeMillis();

		while(pFPImageBuf == null && isKeepScanning()) {
			log(Log.DEBUG, "FgtitFingerprintRecognizer", ".::. isKeepScanning");
			mBluetoothReaderService.sendCommand((byte) 48, null,0);
			if(showMessage && isKeepScanning()) {
				observer.onMessageReceived(ongoingMsg);
			}

			try {Thread.sleep(400);} catch (InterruptedException e) {printException(e);}
			if(isKeepScanning()) {
				if(hasNewFingerprint()) {
					if(showMessage && isKeepScanning()) {
						observer.onMessageReceived(modifiedMsg);
						observer.onDownloadBegin();
					}

					// onReceiveCommand holds the same monitor, so no image can be published
					// between the two reads and the clear. Clearing makes the next call wait for a
					// new image.
					synchronized (FgtitFingerprintRecognizer.this) {
						pFPImageBuf = Arrays.copyOf(getLastFingerPrintBmpData(), getLastFingerPrintBmpData().length);
						setLastFingerPrintBmpData(null);
					}

					long result = createTemplate(pFPImageBuf, template);
					if(result == 0 && isKeepScanning() ) {
						// the image is set, so the loop ends with a valid template
						continue;
					}
					else {
						template = null;
					}
				}
			}
		}

		log(Log.DEBUG, "FgtitFingerprintRecognizer", ".::.  in " + (System.currentTimeMillis() - startTime) + " mills");
		return new Pair<>(template, pFPImageBuf);
	}

	private boolean hasNewFingerprint() {
		log(Log.DEBUG, "FgtitFingerprintRecognizer", ".::. hasNewFingerprint");
		return getLastFingerPrintBmpData() != null;
	}

	@Override
	public void stopScanning() {
		super.stopScanning();
		if(mBluetoothReaderService != null) {
			mBluetoothReaderService.stop();
		}
	}

	/**
	 * Uses an insecure RFCOMM socket from API level 10 (GINGERBREAD_MR1) up and a secure one
	 * below; an IOException leaves null, which is still stored and returned.
	 */
	@Override
	public BluetoothSocket openSocket(BluetoothDevice device) {
		log(Log.DEBUG, "FgtitFingerprintRecognizer", ".::. openSocket");
		BluetoothSocket s = null;

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
				s = device.createInsecureRfcommSocketToServiceRecord(MY_UUID);
			}
			else {
				s = device.createRfcommSocketToServiceRecord(MY_UUID);
			}
		} catch (IOException e) {
			LogUtils.printException(e);
		}
		setBluetoothSocket(s);
		return s;
	}

	@Override
	public void connectBT(BluetoothDevice device) throws IOException {
		super.connectBT(device);
		log(Log.DEBUG, "FgtitFingerprintRecognizer", ".::. connectBT");
		mBluetoothReaderService.connected(getBluetoothSocket(), device);
	}

	@Override
	public void disconnectBT(){
		log(Log.DEBUG, "BT", "Disconnecting");
		if(mBluetoothReaderService != null) {
			mBluetoothReaderService.stop();
		}
		super.disconnectBT();
	}
	
	/**
	 * Handles each reply from the service; synchronized on this, the monitor the image accessors
	 * and getFingerPrintTemplate's copy also use.
	 */
	@Override
	public synchronized void onReceiveCommand(byte requestCode, byte[] pResPackagesBuffer, int uLen) {
		log(Log.DEBUG, "FgtitFingerprintRecognizer", "onReceiveCommand: " + String.valueOf(requestCode));
		if (requestCode == 48) {
			if(isReading == false){
				isReading = true;
				startTime = System.currentTimeMillis();
			}
			log(Log.DEBUG, "FgtitFingerprintRecognizer", "onReceiveCommand: CMD_GETIMAGE [" +mImageBufferSize + "]");
			// Clamped to the free space and to zero, so a long or negative uLen never copies past
			// the buffer. Example: 36000 bytes stored plus a 1000-byte chunk gives 37000, which
			// passes the 36864 threshold below.
			int imageChunkLen = Math.max(0, Math.min(uLen, mImageBuffer.length - mImageBufferSize));
			mBluetoothReaderService.memcpy(mImageBuffer,mImageBufferSize,pResPackagesBuffer,0,imageChunkLen);
			mImageBufferSize += imageChunkLen;
			// the image arrives packed, half the size of the decoded picture
			if (mImageBufferSize >= BF_FP_IMG_WIDTH * BF_FP_IMG_HEIGHT / 2) {
				setLastFingerPrintBmpData(mBluetoothReaderService.getFingerprintImage(mImageBuffer,BF_FP_IMG_WIDTH, BF_FP_IMG_HEIGHT, 0));
				log(Log.DEBUG, "FgtitFingerprintRecognizer", "image readed in : " + (System.currentTimeMillis() - startTime) + " mills");
				mImageBufferSize = 0;
				Arrays.fill(mImageBuffer,(byte)0);
				isReading = false;
			}
		}
		else {
			// Other replies go into a 10240-byte scratch buffer, clamped the same way, so the
			// fixed offsets read below stay in range.
			byte[] opBuffer = new byte[10240];
			mBluetoothReaderService.memcpy(opBuffer, 0, pResPackagesBuffer, 0, Math.max(0, Math.min(uLen, opBuffer.length)));
			if (requestCode == 14 || requestCode == 67) {
				if (requestCode == 67) {
					log(Log.DEBUG, "FgtitFingerprintRecognizer", "onReceiveCommand: CMD_UPCARDSN");
				}
				log(Log.DEBUG, "FgtitFingerprintRecognizer", "onReceiveCommand: CMD_CARDSN");
				// Length is a 16-bit value with the low byte at offset 5 and the high byte at 6,
				// minus one. Example: 5 and 0 give 4, so four serial bytes are copied from offset
				// 8; a length of 1 to 3 copies fewer and leaves the rest zero.
				int llLen = opBuffer[5] & 0xff;
				int lHLen= (opBuffer[6] << 8) & 0xff00;
				llLen +=lHLen;
				llLen -=1;
				if(llLen>0){
					byte[] m_cardSN_Data = new byte[4];
					mBluetoothReaderService.memcpy(m_cardSN_Data,0,opBuffer,8,Math.min(llLen, m_cardSN_Data.length));
					// The serial is built twice, as unpadded hex here and two-digit hex below.
					// Example: bytes 0A 1B 02 FF give A1B2FF and 0A1B02FF after upper-casing; the
					// padded one is listed first, and the unpadded one is added only if it
					// differs.
					String sntemp1=Integer.toHexString(m_cardSN_Data[0]&0xff);
					String sntemp2=Integer.toHexString(m_cardSN_Data[1]&0xff);
					String sntemp3=Integer.toHexString(m_cardSN_Data[2]&0xff);
					String sntemp4=Integer.toHexString(m_cardSN_Data[3]&0xff);
					String sntemp = sntemp1+sntemp2+sntemp3+sntemp4;

					sntemp1=String.format("%02x", m_cardSN_Data[0]);
					sntemp2=String.format("%02x", m_cardSN_Data[1]);
					sntemp3=String.format("%02x", m_cardSN_Data[2]);
					sntemp4=String.format("%02x", m_cardSN_Data[3]);
					String sntemp5 = sntemp1+sntemp2+sntemp3+sntemp4;

					if(sntemp != null && sntemp.length()>0){
						sntemp = sntemp.toUpperCase();
					}
					if(sntemp5 != null && sntemp5.length()>0){
						sntemp5 = sntemp5.toUpperCase();
					}

					List<String> rfids = new ArrayList<>();
					rfids.add(sntemp5);
					if (!sntemp5.equals(sntemp)) {
						rfids.add(sntemp);
					}

					log(Log.DEBUG, "FgtitFingerprintRecognizer", "onReceiveCommand: CMD_CARDSN: "+sntemp);

					if(mBTRFIDManagerObserver != null) {
						mBTRFIDManagerObserver.onRFIDReceived(rfids);
					}

				}else{
					// Only status -87 at offset 8 is reported as an error; other failures are only
					// logged.
					log(Log.DEBUG, "FgtitFingerprintRecognizer", "onReceiveCommand: CMD_CARDSN: Read Card SN Fail "+pResPackagesBuffer[8]);
					if(pResPackagesBuffer[8] == -87 && mBTRFIDManagerObserver != null){
						mBTRFIDManagerObserver.onRFIDError();
					}
				}
			}
			else if(requestCode == 8){
				log(Log.DEBUG, "FgtitFingerprintRecognizer", "onReceiveCommand: CMD_CAPTUREHOST");
				// Shares mImageBuffer and its count with the code 48 path. The reply is complete
				// once the count reaches 9 plus the 16-bit length at offsets 5 and 6; a length of
				// 100 needs 109 bytes.
				int captureChunkLen = Math.max(0, Math.min(uLen, mImageBuffer.length - mImageBufferSize));
				mBluetoothReaderService.memcpy(mImageBuffer,mImageBufferSize,pResPackagesBuffer,0,captureChunkLen);
				mImageBufferSize+=captureChunkLen;
				int llLen = mImageBuffer[5] & 0xff;
				int lHLen= (mImageBuffer[6] << 8) & 0xff00;
				llLen +=lHLen;
				if(mImageBufferSize >= 9 + llLen){
					log(Log.DEBUG,
							"FgtitFingerprintRecognizer",
							"onReceiveCommand: CMD_CAPTUREHOST: this.mImageBufferSize >= totalsize");
					mImageBufferSize = 0;
					llLen = mImageBuffer[5] & 0xff;
					lHLen= (mImageBuffer[6] << 8) & 0xff00;
					llLen +=lHLen;
					llLen -= 1;
					if(mImageBuffer[7]==1){
						log(Log.DEBUG,
								"FgtitFingerprintRecognizer",
								"onReceiveCommand: CMD_CAPTUREHOST: this.mImageBuffer[7] == 1");
						// Moves the payload from offset 8 to the front, reading from a clone so
						// the source stays as received while the front is overwritten. The
						// published array is mImageBuffer itself, so getFingerPrintTemplate's
						// Arrays.copyOf keeps a caller's image apart from later replies.
						mBluetoothReaderService.memcpy(mImageBuffer, 0, mImageBuffer.clone(), 8, Math.max(0, Math.min(llLen, mImageBuffer.length - 8)));
						setLastFingerPrintBmpData(mImageBuffer);
					}
				}
			}
		}
    }

	@Override
	public void onConnectionFailed() {
	}

	/**
	 * Forwarded only once startRFIDReadMode has set the observer.
	 */
	@Override
	public void onConnectionLost() {
		if(mBTRFIDManagerObserver != null) {
			mBTRFIDManagerObserver.onRFIDConnectionLost();
		}
	}

	/**
	 * Both accessors lock the monitor that onReceiveCommand also holds, so reads and replacements
	 * of the field never interleave with a reply being handled.
	 */
	private byte[] getLastFingerPrintBmpData() {
		synchronized (FgtitFingerprintRecognizer.this) {
			log(Log.DEBUG, "FgtitFingerprintRecognizer", ".::. getLastFingerPrintBmpData");
			return mLastFingerPrintBmpData;
		}
	}

	private void setLastFingerPrintBmpData(byte[] lastFingerPrintBmpData) {
		synchronized (FgtitFingerprintRecognizer.this) {
			log(Log.DEBUG, "FgtitFingerprintRecognizer", ".::. setLastFingerPrintBmpData");
			mLastFingerPrintBmpData = lastFingerPrintBmpData;
		}
	}
}
