/*
 * Drives a Bluetooth fingerprint reader through a BluefinHandler. openSocket must store the socket
 * first, and connectBT runs the base connection and then wraps that socket in the handler.
 * getFingerPrintTemplate polls the handler once a second for an image to turn into a template, and
 * disconnectBT closes the handler before the base disconnect.
 */
package com.pelronix.fingerprint;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.hardware.usb.UsbManager;
import android.util.Log;

import androidx.core.util.Pair;

import com.pelronix.fingerprint.bluefin.handler.BluefinHandler;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BluefinFingerprintRecognizer extends FingerprintRecognizer {
	
	/**
	 * Image geometry passed to the base library setup in initExJSGFPLib.
	 */
	private static final int BF_FP_IMG_WIDTH = 256;
	private static final int BF_FP_IMG_HEIGHT = 360;
	private static final int BF_FP_IMG_PPI = 508;
	
	private BluefinHandler bluefinHandler;

	/**
	 * @param man
	 */
	public BluefinFingerprintRecognizer(UsbManager man) {
		super(man);
	}

	@Override
	public long initExJSGFPLib() {
		return initExJSGFPLib(BF_FP_IMG_WIDTH, BF_FP_IMG_HEIGHT, BF_FP_IMG_PPI);
	}

	/**
	 * Returns (template, image) and needs the handler created by connectBT. The loop ends once an
	 * image is loaded, so a failed createTemplate, or a stop right after capture, returns the
	 * image with a null template; a stop before capture returns a null image.
	 */
	@Override
	public Pair<byte[], byte[]> getFingerPrintTemplate(final FingerPrintManagerObserver observer, String ongoingMsg, String modifiedMsg, int quality) {
		boolean showMessage = observer != null && ongoingMsg != null && modifiedMsg != null;

		int[] templateSize = {0};
		getMaxTemplateSize(templateSize);
		byte[] template = new byte[templateSize[0]];
	
		
		byte[] pFPImageBuf = null;
		while(pFPImageBuf == null && isKeepScanning()) {
			if(showMessage && isKeepScanning()) {
				observer.onMessageReceived(ongoingMsg);
			}
			
			try {Thread.sleep(1000);} catch (InterruptedException e) {printException(e);}
			if(isKeepScanning()) {
				if(bluefinHandler.prepareDevice()) {
					if(bluefinHandler.hasNewFigerprint()) {
						if(showMessage && isKeepScanning()) {
							observer.onMessageReceived(modifiedMsg);
							observer.onDownloadBegin();
						}
						
						pFPImageBuf = bluefinHandler.loadImage(false);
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
		}

		return new Pair<>(template, pFPImageBuf);
	}

	/**
	 * Calls the device's createRfcommSocket through reflection on channel 1; if the reflective
	 * lookup or call fails, the trace is printed and null is stored and returned.
	 */
	@Override
	public BluetoothSocket openSocket(BluetoothDevice device) {
		BluetoothSocket s = null;
		
		try
		{			
			Method m = device.getClass().getMethod(
					"createRfcommSocket", new Class[] {int.class});

			s = (BluetoothSocket)m.invoke(device, 1);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		setBluetoothSocket(s);
		return s;
	}

	@Override
	public void connectBT(BluetoothDevice device) throws IOException {
		super.connectBT(device);
		// Built only after the base connect returns, so a thrown IOException keeps the previous
		// handler.
		bluefinHandler = new BluefinHandler(getBluetoothSocket());
	}

	@Override
	public void disconnectBT(){
		log(Log.DEBUG, "BT", "Disconnecting");
		if(bluefinHandler != null) {
			bluefinHandler.closeCom();
		}
		super.disconnectBT();
	}
}
