/*
 * Wraps an NsdManager so DNS-SD discovery and resolution can run as blocking calls with timeouts.
 * One discovery listener per client forwards each NSD callback to the matching public method here,
 * and onServiceFound passes every found service to the per-call filter chains held in
 * mOnServiceFoundListeners. discover builds a filter chain, registers it, starts discovery and
 * waits on a latch until the limit or the timeout, then stops discovery and removes its chain.
 * resolve starts an asynchronous resolve, waits on its own latch, then drops a result whose TXT
 * attributes do not match the ones required.
 */
package com.dornevan.networking.nsd;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

import com.dornevan.callback.OnDoubleItemListener;
import com.dornevan.callback.OnItemListener;
import com.dornevan.utils.QObjects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class QNsdClient {
	public static final String TAG = "QNsdClient";
	private final NsdManager mNsdManager;
	/**
	 * Set by onDiscoveryStarted and cleared by onDiscoveryStopped; onStopDiscoveryFailed reads it
	 * to decide whether to retry the stop.
	 */
	private boolean isDiscovering = false;
	/**
	 * Copy-on-write so onServiceFound can iterate on the callback thread while a discover call
	 * adds or removes its chain from another thread.
	 */
	private final Set<OnItemListener<NsdServiceInfo>> mOnServiceFoundListeners = new CopyOnWriteArraySet<>();

	/**
	 * A single listener is used for every start and stop, so all discover calls on this client
	 * share it.
	 */
	private final NsdDiscoveryListenerWrapper mDiscoveryListener;

	public QNsdClient(NsdManager nsdManager) {
		mNsdManager = nsdManager;
		mDiscoveryListener = new NsdDiscoveryListenerWrapper(this);
	}

	/*
	 * Discover services, return first item or null if timeout
	 */
	public NsdServiceInfo discoverFirst(String serviceType, long timeout, Set<String> notThisNamesSet) {
		return discoverFirst(serviceType, null, timeout, notThisNamesSet);
	}

	/*
	 * Discover services, return first item or null if timeout
	 */
	public NsdServiceInfo discoverFirst(String serviceType, String serviceName, long timeout, Set<String> notThisNamesSet) {
		// A limit of 1 makes discover return as soon as the first matching service arrives,
		// instead of waiting out the timeout.
		List<NsdServiceInfo> serviceInfoList = discover(serviceType, serviceName, timeout, 1, notThisNamesSet);
		return serviceInfoList.isEmpty() ? null : serviceInfoList.get(0);
	}

	/*
	 * Discover services
	 */

	public List<NsdServiceInfo> discover(String serviceType, String serviceName, long timeout,
										 Set<String> notThisNamesSet) {
		// With limit 0 the latch is never opened, so this form always waits the full timeout and
		// returns everything it collected.
		return this.discover(serviceType, serviceName, timeout, 0, notThisNamesSet);
	}

	/*
	 * Discover services, stop early once limit is reached (0 means no limit)
	 */
	private List<NsdServiceInfo> discover(String serviceType, String serviceName, long timeout,
										  final int limit, Set<String> notThisNamesSet) {
		CountDownLatch latch = new CountDownLatch(1);
		// Synchronized because NSD callbacks add to it on another thread while this thread later
		// copies it.
		List<NsdServiceInfo> serviceInfos = Collections.synchronizedList(new ArrayList<>());

		// Base collector: without a limit it only adds and never counts the latch down.
		OnItemListener<NsdServiceInfo> onServiceFoundListener = serviceInfos::add;

		if (limit > 0) {
			onServiceFoundListener = nsdServiceInfo -> {
				Log.d(TAG, "onServiceFound: discover+ " + nsdServiceInfo.toString());
				serviceInfos.add(nsdServiceInfo);
				// Example: with limit 1, the first service that passes the filters makes the size
				// 1, the latch opens and await returns early.
				if (serviceInfos.size() >= limit) {
					latch.countDown();
				}
			};
		}

		// Wraps the collector so only services whose name equals serviceName reach it and count
		// toward the limit.
		if (serviceName != null) {
			final OnItemListener<NsdServiceInfo> finalOnServiceFoundListener = onServiceFoundListener;
			onServiceFoundListener = nsdServiceInfo -> {
				if (QObjects.equals(serviceName, nsdServiceInfo.getServiceName())) {
					finalOnServiceFoundListener.onItem(nsdServiceInfo);
				}
			};
		}

		// Outermost filter: excluded names are dropped before the name check and before the limit
		// count.
		if (notThisNamesSet != null && !notThisNamesSet.isEmpty()) {
			final OnItemListener<NsdServiceInfo> finalOnServiceFoundListener = onServiceFoundListener;
			onServiceFoundListener = nsdServiceInfo -> {
				if (!notThisNamesSet.contains(nsdServiceInfo.getServiceName())) {
					finalOnServiceFoundListener.onItem(nsdServiceInfo);
				}
			};
		}

		// The chain is registered before discovery starts so that services reported straight away
		// are not missed.
		mOnServiceFoundListeners.add(onServiceFoundListener);
		startServiceDiscovery(serviceType);

		try {
			// An interrupt ends the wait early, and the method returns whatever was collected up
			// to then.
			latch.await(timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
		}

		// stop discovery after limit reached or timeout; after a failed start the system has
		// already unregistered the listener
		try {
			// Services reported between the end of the wait and the removal below are still
			// collected and returned.
			stopServiceDiscovery(mDiscoveryListener);
		} catch (IllegalArgumentException e) {
			Log.d(TAG, "discover: listener not registered");
		}
		mOnServiceFoundListeners.remove(onServiceFoundListener);

		synchronized (serviceInfos) {
			// The copy is taken under the list's lock, so the caller gets a plain list that later
			// callbacks cannot change.
			return new ArrayList<>(serviceInfos);
		}
	}

	/*
	 * Resolve service IP and Port, return resolved or null if timeout or attributes mismatch
	 */
	public NsdServiceInfo resolve(final NsdServiceInfo serviceInfo, long timeout, Map<String, byte[]> serviceAttributes) {
		// resolve
		CountDownLatch latch = new CountDownLatch(1);
		// A one-element array lets the callback lambda store the result, because captured locals
		// must be effectively final.
		NsdServiceInfo[] serviceResolved = {null};

		NsdManager.ResolveListener resolveListener = new AnonymousResolveListenerWrapper(nsdServiceInfo -> {
			serviceResolved[0] = nsdServiceInfo;
			latch.countDown();
		}, null);

		((AnonymousResolveListenerWrapper) resolveListener).setOnResolveFailedListener((serviceInfo1, errorCode) -> {
			// Only these three codes open the latch; any other failure code leaves resolve waiting
			// until the timeout.
			switch (errorCode) {
				case NsdManager.FAILURE_INTERNAL_ERROR:
					Log.e(TAG, "FAILURE_INTERNAL_ERROR");
					latch.countDown();
					break;
				case NsdManager.FAILURE_ALREADY_ACTIVE:
					Log.e(TAG, "FAILURE_ALREADY_ACTIVE");
					latch.countDown();
					break;
				case NsdManager.FAILURE_MAX_LIMIT:
					Log.e(TAG, "FAILURE_MAX_LIMIT");
					latch.countDown();
					break;
			}
		});

		resolveAsync(serviceInfo, resolveListener);
		try {
			latch.await(timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
		}

		// validate attributes if resolved
		if (serviceResolved[0] != null) {
			Log.d(TAG, "onServiceResolved: " + serviceResolved[0].toString());

			if (serviceAttributes != null && !serviceAttributes.isEmpty()) {
				// validate attributes
				Map<String, byte[]> serviceResolvedAttributes = serviceResolved[0].getAttributes();
				// A service that advertises no attributes cannot meet a non-empty requirement, so
				// it is rejected.
				if (serviceResolvedAttributes == null || serviceResolvedAttributes.isEmpty()) {
					serviceResolved[0] = null;
				} else {
					boolean ok = true;
					// Only the keys the caller asks for are compared, and extra attributes on the
					// service are ignored. Example: required v=[0x31] against advertised v=[0x32]
					// fails and the result becomes null; a key the service lacks compares the
					// required bytes with null and also fails.
					for (String key : serviceAttributes.keySet()) {
						ok = ok && Arrays.equals(serviceAttributes.get(key), serviceResolvedAttributes.get(key));

						if (!ok) {
							serviceResolved[0] = null;
							break;
						}
					}
				}
			}
		}

		// Null means a timeout, one of the handled failures, an interrupt or an attribute
		// mismatch.
		return serviceResolved[0];
	}

	/*
	 * Resolve service IP and Port
	 */
	public void resolveAsync(final NsdServiceInfo serviceInfo, NsdManager.ResolveListener resolveListener) {
		// The result arrives only through resolveListener; nothing here waits for it.
		startResolveService(serviceInfo, resolveListener);
	}

	private void startResolveService(NsdServiceInfo serviceInfo, NsdManager.ResolveListener resolveListener) {
		mNsdManager.resolveService(serviceInfo, resolveListener);
	}

	public void stopServiceDiscovery(NsdManager.DiscoveryListener discoveryListener) {
		mNsdManager.stopServiceDiscovery(discoveryListener);
	}

	public void startServiceDiscovery(String serviceType) {
		mNsdManager.discoverServices(serviceType, NsdManager.PROTOCOL_DNS_SD, mDiscoveryListener);
	}

	/**
	 * Runs when the platform could not start discovery; if the listener is no longer registered
	 * the stop throws IllegalArgumentException, which is caught and logged.
	 */
	public void onStartDiscoveryFailed(String serviceType, int errorCode) {
		Log.d(TAG, "onStartDiscoveryFailed: " + serviceType + ": errorCode " + errorCode);
		try {
			stopServiceDiscovery(mDiscoveryListener);
		} catch (IllegalArgumentException e) {
			Log.d(TAG, "onStartDiscoveryFailed: listener not registered");
		}
	}

	public void onStopDiscoveryFailed(String serviceType, int errorCode) {
		Log.d(TAG, "onStopDiscoveryFailed: " + serviceType + ": errorCode " + errorCode);
		// The stop is retried only while a started discovery has not yet reported that it stopped.
		if (isDiscovering) {
			stopServiceDiscovery(mDiscoveryListener);
		}
	}

	public void onDiscoveryStarted(String serviceType) {
		Log.d(TAG, "onDiscoveryStarted: " + serviceType);
		isDiscovering = true;
	}

	public void onDiscoveryStopped(String serviceType) {
		Log.d(TAG, "onDiscoveryStopped: " + serviceType);
		isDiscovering = false;
	}

	public void onServiceFound(NsdServiceInfo serviceInfo) {
		Log.d(TAG, "onServiceFound: " + serviceInfo.toString());
		// Every registered chain sees each found service; iterating a snapshot means chains
		// removed during the loop cause no error.
		for (OnItemListener<NsdServiceInfo> onServiceFoundListener : mOnServiceFoundListeners) {
			onServiceFoundListener.onItem(serviceInfo);
		}
	}

	public void onServiceLost(NsdServiceInfo serviceInfo) {
		Log.d(TAG, "onServiceLost: " + serviceInfo.toString());
	}

	/**
	 * Forwards each platform callback unchanged to the owning client, so the handling logic lives
	 * in QNsdClient's public methods.
	 */
	private class NsdDiscoveryListenerWrapper implements NsdManager.DiscoveryListener {
		private QNsdClient mQNsdClient;

		private NsdDiscoveryListenerWrapper(QNsdClient qNsdClient) {
			mQNsdClient = qNsdClient;
		}

		@Override
		public void onStartDiscoveryFailed(String serviceType, int errorCode) {
			mQNsdClient.onStartDiscoveryFailed(serviceType, errorCode);
		}

		@Override
		public void onStopDiscoveryFailed(String serviceType, int errorCode) {
			mQNsdClient.onStopDiscoveryFailed(serviceType, errorCode);
		}

		@Override
		public void onDiscoveryStarted(String serviceType) {
			mQNsdClient.onDiscoveryStarted(serviceType);
		}

		@Override
		public void onDiscoveryStopped(String serviceType) {
			mQNsdClient.onDiscoveryStopped(serviceType);
		}

		@Override
		public void onServiceFound(NsdServiceInfo serviceInfo) {
			mQNsdClient.onServiceFound(serviceInfo);
		}

		@Override
		public void onServiceLost(NsdServiceInfo serviceInfo) {
			mQNsdClient.onServiceLost(serviceInfo);
		}
	}

	/**
	 * Adapts two functional listeners to NsdManager.ResolveListener; either may be null, and a
	 * null one makes that callback a no-op.
	 */
	private class AnonymousResolveListenerWrapper implements NsdManager.ResolveListener {
		private final OnItemListener<NsdServiceInfo> onServiceResolvedListener;
		private OnDoubleItemListener<NsdServiceInfo, Integer> onResolveFailedListener;

		private AnonymousResolveListenerWrapper(OnItemListener<NsdServiceInfo> onServiceResolvedListener, OnDoubleItemListener<NsdServiceInfo, Integer> onResolveFailedListener) {
			this.onServiceResolvedListener = onServiceResolvedListener;
			this.onResolveFailedListener = onResolveFailedListener;
		}

		/**
		 * Lets the failure handler be set after construction, as resolve does.
		 */
		public void setOnResolveFailedListener(OnDoubleItemListener<NsdServiceInfo, Integer> onResolveFailedListener) {
			this.onResolveFailedListener = onResolveFailedListener;
		}

		@Override
		public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
			if (onResolveFailedListener != null) {
				onResolveFailedListener.onItem(serviceInfo, errorCode);
			}
		}

		@Override
		public void onServiceResolved(NsdServiceInfo serviceInfo) {
			if (onServiceResolvedListener != null) {
				onServiceResolvedListener.onItem(serviceInfo);
			}
		}
	}
}
