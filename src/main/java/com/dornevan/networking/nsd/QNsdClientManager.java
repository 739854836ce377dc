/*
 * Sends a list of socket commands to a service found through NSD. The constructor turns the
 * required TXT attributes into UTF-8 bytes and creates a QNsdClient, or posts an error code to
 * LiveData when there is no NSD service. sendOneTime loops: it discovers a service by type and
 * name, skipping names already tried, resolves it with the attribute check, then connects over TCP
 * and runs each command. It moves on to another server only when the socket times out, the host is
 * unreachable or the connection is refused.
 */
package com.dornevan.networking.nsd;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.base.Charsets;
import com.dornevan.networking.socket.commands.BaseSocCommand;
import com.dornevan.security.AESManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.Set;

import javax.net.SocketFactory;

public class QNsdClientManager {
	public static final String TAG = "QNsdClientManager";

	private final String mServiceName;
	private final String mServiceType;
	private final Map<String, byte[]> mServiceAttributes;

	/**
	 * Observers receive string error codes; postValue allows posting from the background thread
	 * that runs sendOneTime.
	 */
	private final MutableLiveData<String> mErrorCodeLive;
	private NsdServiceInfo mNsdServiceInfoDiscovered;
	private QNsdClient mQNsdClient;

	public QNsdClientManager(Context context, String serviceName, String serviceType, Map<String, String> serviceAttributes) {
		mServiceName = serviceName;
		mServiceType = serviceType;
		mServiceAttributes = new HashMap<>();

		if (serviceAttributes != null && !serviceAttributes.isEmpty()) {
			for (String key : serviceAttributes.keySet()) {
				String valueString = serviceAttributes.get(key);
				if (valueString != null) {
					// Stored as UTF-8 bytes so QNsdClient.resolve can compare them with
					// Arrays.equals against resolved attributes; null values are skipped and so
					// are not required.
					mServiceAttributes.put(key, valueString.getBytes(Charsets.UTF_8));
				}
			}
		}

		// error code
		mErrorCodeLive = new MutableLiveData<>();

		NsdManager nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
		if (nsdManager != null) {
			mQNsdClient = new QNsdClient(nsdManager);
		} else {
			mErrorCodeLive.postValue("NSD_SERVICE_NONE");
		}
	}

	public LiveData<String> getErrorCodeLive() {
		return mErrorCodeLive;
	}

	/**
	 * @param socCmdList: list of command to send to remote socket
	 * @return result
	 */
	public boolean sendOneTime(List<BaseSocCommand> socCmdList) {
		// Stays false when there is no NSD client or no service resolves.
		boolean result = false;
		if (mQNsdClient != null) {
			// discover service
			Set<String> ignoreServerNames = new HashSet<>();
			boolean isDiscoverLooping = true;

			while (isDiscoverLooping) {
				// Each pass can wait up to 10 seconds for discovery, 10 more in resolve and 10 for
				// the connect, so every server tried adds that delay.
				NsdServiceInfo serviceDiscovered = mNsdServiceInfoDiscovered = mQNsdClient.discoverFirst(
						mServiceType, mServiceName, 10000L, ignoreServerNames
				);

				// resolve service
				NsdServiceInfo serviceResolved = resolve(serviceDiscovered);

				// Covers both finding no service and finding one that failed to resolve or match
				// the attributes, including after earlier servers were skipped.
				if (serviceResolved == null) {
					isDiscoverLooping = false;
					mErrorCodeLive.postValue("NSD_SERVER_NOT_FOUND");
				} else {
					Log.d(TAG, String.format(
							Locale.US, "%s: processSocket sending to [%s]",
							serviceResolved.getServiceName(),
							serviceResolved
					));

					try (
							Socket socket = SocketFactory.getDefault().createSocket()
					) {
						// Read timeout in milliseconds for the scanner and the commands; a stalled
						// read raises SocketTimeoutException, and the loop then tries another
						// server.
						socket.setSoTimeout(10000);
						socket.connect(
								new InetSocketAddress(serviceResolved.getHost(), serviceResolved.getPort()),
								10000
						);

						OutputStream os = socket.getOutputStream();
						InputStream is = socket.getInputStream();

						// Auto-flush so each println reaches the server before processRequest
						// handles the reply.
						PrintWriter out = new PrintWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8), true);
						Scanner scanner = new Scanner(is, "UTF-8");

						// One bundle is shared by all commands of this session, so a command can
						// leave data for the next one.
						Bundle sessionDataBundle = new Bundle();

						for (BaseSocCommand cmd : socCmdList) {
							Log.d(TAG, String.format(
									Locale.US, "%s: processSocket sending cmd[%s]",
									serviceResolved.getServiceName(),
									cmd.getCode())
							);

							String encodedCode = preProcessCode(cmd.getCode());
							// Aborts the session through the IOException branch, which ends the
							// loop without trying another server.
							if (encodedCode == null) {
								throw new IOException("Unable to encode command");
							}
							out.println(encodedCode);
							// Every command gets the same streams, scanner and writer. Its return
							// value is only logged, because result is set to true once all
							// commands finish without an exception.
							result = cmd.processRequest(
									sessionDataBundle,
									is,
									os,
									scanner,
									out
							);

							Log.d(TAG, String.format(
									Locale.US, "%s: processSocket cmd[%s] %b",
									serviceResolved.getServiceName(),
									cmd.getCode(),
									result)
							);
						}

						result = true;
						isDiscoverLooping = false;
					} catch (SocketTimeoutException | NoRouteToHostException | ConnectException e) {
						result = false;
						isDiscoverLooping = true;
					} catch (NoSuchElementException | IOException e) {
						e.printStackTrace();
						result = false;
						isDiscoverLooping = false;
					}

					// add name to ignore list
					ignoreServerNames.add(serviceResolved.getServiceName());
				}
			}

		} else {
			mErrorCodeLive.postValue("NSD_SERVICE_NONE");
		}
		return result;
	}

	/**
	 * Returns null instead of throwing, so the caller can turn an encryption failure into an
	 * IOException.
	 */
	private String preProcessCode(String code) {
		try {
			return AESManager.encryptBase64WithHeader(code, 8, 8);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * A null input, from a discovery timeout, returns null so sendOneTime reports that no server
	 * was found.
	 */
	private NsdServiceInfo resolve(NsdServiceInfo serviceInfo) {
		if (serviceInfo != null) {
			return mQNsdClient.resolve(serviceInfo, 10000L, mServiceAttributes);
		}

		return null;
	}
}
