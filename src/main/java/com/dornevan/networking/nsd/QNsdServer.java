/*
 * Publishes one DNS-SD service through NsdManager and acts as its own registration listener. The
 * service info is built once in the constructor. register and unregister start the platform call
 * and block on a latch that the matching callback opens, while the Async forms return at once.
 * Each callback notifies the pending listeners and then clears them, and whether the service
 * counts as registered depends on mServiceInfoRegistered being non-null.
 */
package com.dornevan.networking.nsd;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class QNsdServer implements NsdManager.RegistrationListener {
	public static final String TAG = "QNsdServer";

	private final NsdManager mNsdManager;
	private final NsdServiceInfo mServiceInfo;

	/**
	 * Listeners wait only for the next registration outcome; the callbacks clear the set, so each
	 * listener that is added fires at most once.
	 */
	private Set<OnRegisterListener> mOnRegisterListeners = new HashSet<>();
	private Set<OnUnregisterListener> mOnUnregisterListeners = new HashSet<>();
	/**
	 * Holds a count of 0 until register runs, so a callback after registerAsync counts down a
	 * latch nothing waits on.
	 */
	private CountDownLatch mRegisterLatch = new CountDownLatch(0);
	private CountDownLatch mUnregisterLatch = new CountDownLatch(0);

	/**
	 * Non-null from a successful registration callback until a successful unregistration callback.
	 */
	private NsdServiceInfo mServiceInfoRegistered;

	public QNsdServer(
			NsdManager nsdManager,
			String serviceName,
			String serviceType,
			int localPort,
			Map<String, String> serviceAttributes
	) {
		mNsdManager = nsdManager;

		NsdServiceInfo serviceInfo = new NsdServiceInfo();
		serviceInfo.setServiceName(serviceName);
		serviceInfo.setServiceType(serviceType);
		//The Port on which the service listens for incoming connections
		serviceInfo.setPort(localPort);
		// Null or empty attributes leave the TXT record empty.
		if (serviceAttributes != null && !serviceAttributes.isEmpty()) {
			for (String key : serviceAttributes.keySet()) {
				serviceInfo.setAttribute(key, serviceAttributes.get(key));
			}
		}

		mServiceInfo = serviceInfo;
	}

	public QNsdServer(
			NsdManager nsdManager,
			String serviceName,
			String serviceType,
			Map<String, String> serviceAttributes
	) {
		// Uses port 0 until setLocalPort changes it before registering.
		this(nsdManager, serviceName, serviceType, 0, serviceAttributes);
	}

	public QNsdServer(
			NsdManager nsdManager,
			String serviceName,
			String serviceType,
			int localPort
	) {
		this(nsdManager, serviceName, serviceType, localPort, null);
	}

	public QNsdServer(
			NsdManager nsdManager,
			String serviceName,
			String serviceType
	) {
		this(nsdManager, serviceName, serviceType, 0, null);
	}

	/**
	 * Returns the requested name from the local info, not the name in the info passed to the
	 * registration callback.
	 */
	public String getServiceName() {
		return mServiceInfo.getServiceName();
	}

	/**
	 * Changes the shared info object, so it affects only registrations started afterwards.
	 */
	public void setLocalPort(int localPort) {
		mServiceInfo.setPort(localPort);
	}

	public void registerAsync(OnRegisterListener onRegisterListener) {
		if (onRegisterListener != null) {
			mOnRegisterListeners.add(onRegisterListener);
		}

		// Does not replace mRegisterLatch, so no caller blocks on this registration.
		mNsdManager.registerService(
				mServiceInfo,
				NsdManager.PROTOCOL_DNS_SD,
				this
		);
	}

	public boolean register() {
		return this.register(null);
	}

	public boolean register(OnRegisterListener onRegisterListener) {
		if (onRegisterListener != null) {
			mOnRegisterListeners.add(onRegisterListener);
		}

		// A fresh latch on each call, opened by either onServiceRegistered or
		// onRegistrationFailed.
		mRegisterLatch = new CountDownLatch(1);

		mNsdManager.registerService(
				mServiceInfo,
				NsdManager.PROTOCOL_DNS_SD,
				this
		);
		try {
			// Untimed wait: returns only when a registration callback fires or the thread is
			// interrupted.
			mRegisterLatch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// True once the success callback has stored the registered info.
		return mServiceInfoRegistered != null;
	}

	/* The methods that implement RegistrationListener */
	@Override
	public void onServiceRegistered(NsdServiceInfo serviceInfo) {
		// Service has been registered.
		Log.d(TAG, "onServiceRegistered: " + serviceInfo.toString());

		// Listeners are told of success with a null error code before the registered info is
		// stored.
		for (final OnRegisterListener onRegisterListener : mOnRegisterListeners) {
			onRegisterListener.onRegister(QNsdServer.this, null);
		}
		mOnRegisterListeners.clear();

		this.mServiceInfoRegistered = serviceInfo;
		mRegisterLatch.countDown();
	}

	@Override
	public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
		Log.d(TAG, "onRegistrationFailed: " + serviceInfo.toString() + ", errorCode: " + errorCode);

		String errorMessage;

		// Maps the platform code to a string; any other code gets the generic NSD_REGISTRATION.
		switch (errorCode) {
			case NsdManager.FAILURE_INTERNAL_ERROR:
				errorMessage = "NSD_REGISTRATION_FAILURE_INTERNAL_ERROR";
				break;
			case NsdManager.FAILURE_ALREADY_ACTIVE:
				errorMessage = "NSD_REGISTRATION_FAILURE_ALREADY_ACTIVE";
				break;
			case NsdManager.FAILURE_MAX_LIMIT:
				errorMessage = "NSD_REGISTRATION_FAILURE_MAX_LIMIT";
				break;
			default:
				errorMessage = "NSD_REGISTRATION";

		}

		for (final OnRegisterListener onRegisterListener : mOnRegisterListeners) {
			onRegisterListener.onRegister(QNsdServer.this, errorMessage);
		}
		mOnRegisterListeners.clear();

		// mServiceInfoRegistered is not touched here.
		mRegisterLatch.countDown();
	}

	public void unregisterAsync(OnUnregisterListener onUnregisterListener) {
		if (onUnregisterListener != null) {
			mOnUnregisterListeners.add(onUnregisterListener);
		}
		// Completion is reported only through the listener; mUnregisterLatch is not reset.
		mNsdManager.unregisterService(QNsdServer.this);
	}

	public boolean unregister() {
		return this.unregister(null);
	}

	public boolean unregister(OnUnregisterListener onUnregisterListener) {
		if (onUnregisterListener != null) {
			mOnUnregisterListeners.add(onUnregisterListener);
		}

		mUnregisterLatch = new CountDownLatch(1);

		mNsdManager.unregisterService(QNsdServer.this);
		try {
			mUnregisterLatch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// True after the unregistered callback has cleared the field; after a failure callback the
		// field keeps its value.
		return mServiceInfoRegistered == null;
	}

	@Override
	public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
		Log.d(TAG, "onUnregistrationFailed: " + serviceInfo.toString() + ", errorCode: " + errorCode);

		String errorMessage;

		// Unregistration failed, map error code to message
		switch (errorCode) {
			case NsdManager.FAILURE_INTERNAL_ERROR:
				errorMessage = "NSD_UNREGISTRATION_FAILURE_INTERNAL_ERROR";
				break;
			case NsdManager.FAILURE_ALREADY_ACTIVE:
				errorMessage = "NSD_UNREGISTRATION_FAILURE_ALREADY_ACTIVE";
				break;
			case NsdManager.FAILURE_MAX_LIMIT:
				errorMessage = "NSD_UNREGISTRATION_FAILURE_MAX_LIMIT";
				break;
			default:
				errorMessage = "NSD_UNREGISTRATION";

		}

		for (final OnUnregisterListener onUnregisterListener : mOnUnregisterListeners) {
			onUnregisterListener.onUnregister(QNsdServer.this, errorMessage);
		}
		mOnUnregisterListeners.clear();

		mUnregisterLatch.countDown();
	}

	@Override
	public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
		// Service has been unregistered.
		Log.d(TAG, "onServiceUnregistered: " + serviceInfo.toString());

		// Success is signalled with a null error code, the same convention the registration
		// listeners use.
		for (final OnUnregisterListener onUnregisterListener : mOnUnregisterListeners) {
			onUnregisterListener.onUnregister(QNsdServer.this, null);
		}
		mOnUnregisterListeners.clear();

		// Clearing the field marks the service as no longer published, which unregister then
		// reports.
		mServiceInfoRegistered = null;

		mUnregisterLatch.countDown();
	}

	/**
	 * errorCode is null on success, otherwise one of the NSD_REGISTRATION strings mapped in
	 * onRegistrationFailed.
	 */
	public interface OnRegisterListener {
		void onRegister(QNsdServer qNsdServer, String errorCode);
	}


	/**
	 * errorCode is null on success, otherwise one of the NSD_UNREGISTRATION strings mapped in
	 * onUnregistrationFailed.
	 */
	public interface OnUnregisterListener {
		void onUnregister(QNsdServer qNsdServer, String errorCode);
	}
}
