/*
 * Runs a TCP server that is advertised through Android network service discovery and answers
 * line-based commands from connecting peers. A static registry keeps one manager per service name.
 * start binds a server socket on a system-chosen port, registers the service with that port, then
 * launches an acceptance thread and a Wi-Fi broadcast receiver. Each accepted socket goes to a
 * thread pool, where each received line is matched to a known command by code, and that command's
 * processResponse decides whether the connection continues. Errors reach observers as string codes
 * through a LiveData.
 */
package com.dornevan.networking.nsd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.nsd.NsdManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.base.Charsets;
import com.dornevan.callback.OnDone;
import com.dornevan.networking.socket.commands.BaseSocCommand;
import com.dornevan.security.AESManager;
import com.dornevan.utils.QObjects;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import javax.net.ServerSocketFactory;

public class QNsdServerManager
    implements QNsdServer.OnRegisterListener, QNsdServer.OnUnregisterListener {
  public static final String TAG = "QNsdServerManager";

  private static final Map<String, QNsdServerManager> INSTANCES = new HashMap<>();

  public static QNsdServerManager register(Context context, String serviceName, String serviceType, Set<BaseSocCommand> knownSocCommands) {
    return register(context, serviceName, serviceType, knownSocCommands, null);
  }

  public static QNsdServerManager register(Context context, String serviceName, String serviceType, Set<BaseSocCommand> knownSocCommands, Map<String, String> attributes) {
    QNsdServerManager qNsdServerManager =
        new QNsdServerManager(context, serviceName, serviceType, knownSocCommands, attributes);
    register(qNsdServerManager);
    return qNsdServerManager;
  }

  /**
   * Stores the manager under its current service name, replacing any earlier entry with that name;
   * it does not start the server.
   */
  public static void register(QNsdServerManager qNsdServerManager) {
    INSTANCES.put(
        qNsdServerManager.mQNsdServer.getServiceName(),
        qNsdServerManager
    );
  }

  public static QNsdServerManager getManager(String serviceName){
    return INSTANCES.get(serviceName);
  }

  /**
   * Returns whatever is stored under this manager's service name, which may be another instance or
   * null; completeRelease compares the result with itself.
   */
  public static QNsdServerManager unregister(QNsdServerManager qNsdServerManager) {
    return INSTANCES
        .remove(
            qNsdServerManager.mQNsdServer.getServiceName()
        );
  }

  private final Context mContext;
  private final MutableLiveData<String> mErrorCodeLive;

  private QNsdServer mQNsdServer;
  private final Map<String, BaseSocCommand> mKnownSocCommandsMap;
  private WifiStateChangedReceiver mWifiReceiver;
  private String mLastConnectedNetwork;
  /**
   * Commands go into a map keyed by code, and a later command with the same code overwrites an
   * earlier one. Without an NsdManager neither the server nor the Wi-Fi receiver exists, and start
   * only posts NSD_SERVICE_NONE.
   */
  public QNsdServerManager(Context context, String serviceName, String serviceType, Set<BaseSocCommand> knownSocCommands, Map<String, String> attributes) {
    mContext = context.getApplicationContext();
    mErrorCodeLive = new MutableLiveData<>();
    mLastConnectedNetwork = null;

    mKnownSocCommandsMap = new HashMap<>();
    for (BaseSocCommand baseSocCommand : knownSocCommands) {
      mKnownSocCommandsMap.put(baseSocCommand.getCode(), baseSocCommand);
    }

    // Up to 50 connections are served at once; further accepted sockets wait in the pool's queue.
    mExecutor = Executors.newFixedThreadPool(50);

    NsdManager nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
    if (nsdManager != null) {
      mQNsdServer = new QNsdServer(nsdManager, serviceName, serviceType, attributes);
      mWifiReceiver = new WifiStateChangedReceiver(() -> onWifiChange());
    } else {
      mErrorCodeLive.postValue("NSD_SERVICE_NONE");
    }

    mShouldBeRunning = false;
  }

  public Context getContext(){
    return mContext;
  }
  /**
   * Builds a key from the BSSID and the integer IP, ignoring events with no joined network (id
   * -1), no address (0) or no BSSID. The first key is only recorded. A later different key calls
   * restart, so moving to another access point changes the BSSID part and rebinds and re-registers
   * the server.
   */
  private void onWifiChange() {
    WifiManager wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
    if (wifiManager != null) {
      WifiInfo wi = wifiManager.getConnectionInfo();
      if (wi.getNetworkId() != -1) {
        int ipAddress = wi.getIpAddress();
        if (ipAddress != 0) {
          String bssid = wi.getBSSID();
          if (bssid != null) {
            Log.d(TAG, "onWifiChange: " + ipAddress);
            Log.d(TAG, "onWifiChange: " + bssid);
            Log.d(TAG, "onWifiChange: " + Formatter.formatIpAddress(ipAddress));
            String currentNetwork = bssid + ipAddress;
            if (!QObjects.equals(currentNetwork, mLastConnectedNetwork)) {
              if (mLastConnectedNetwork != null) {
                Log.d(TAG, "onWifiChange: restarting");
                restart();
              }
              mLastConnectedNetwork = currentNetwork;
            }      }
        }
      }
    } else {
      mErrorCodeLive.postValue("WIFI_SERVICE_NONE");
    }
  }

  public QNsdServerManager(Context context, String serviceName, String serviceType, Set<BaseSocCommand> knownSocCommands) {
    this(context, serviceName, serviceType, knownSocCommands, null);
  }

  public LiveData<String> getErrorCodeLive() {
    return mErrorCodeLive;
  }

  private boolean mShouldBeRunning;

  public boolean isShouldBeRunning() {
    return mShouldBeRunning;
  }

  private void startListeningNetwork() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
    getContext().registerReceiver(mWifiReceiver, intentFilter);
  }

  private void stopListeningNetwork() {
    try {
      getContext().unregisterReceiver(mWifiReceiver);
    } catch (IllegalArgumentException e) {
      // Receiver was not registered
    }
  }

  /**
   * Skipped when stopped, so a Wi-Fi change never starts a stopped server.
   */
  private void restart(){
    if(isShouldBeRunning()){
      stop();
      start();
    }
  }

  public void start() {
    start(false);
  }

  /**
   * When already running, this only clears the error code. The bound port is set before
   * registration so the service advertises it. The flag is set before the acceptance thread starts
   * because that loop exits when the flag is false. In async mode a failed registration only
   * reaches onRegister, and the flag stays set.
   */
  private void start(boolean async) {
    if (mQNsdServer != null) {
      mErrorCodeLive.postValue("");
      if (!isShouldBeRunning()) {
        // Port 0 lets the system pick a free port; if binding fails this returns null and start
        // does nothing more.
        mServerSocket = newSocketServer();
        if (mServerSocket != null) {
          mQNsdServer.setLocalPort(mServerSocket.getLocalPort());

          mShouldBeRunning = true;
          if (async) {
            mQNsdServer.registerAsync(this);
          } else if (!mQNsdServer.register(this)) {
            // The system rejected the registration (its error is posted by onRegister), so
            // nothing runs and a later stop has no registration to undo.
            mShouldBeRunning = false;
            close(mServerSocket);
            return;
          }

          stopSocAcceptanceThread();
          startSocAcceptanceThread();
          startListeningNetwork();
        }
      }
    } else {
      mErrorCodeLive.postValue("NSD_SERVICE_NONE");
    }
  }

  private SocAcceptanceThread mSocAcceptanceThread;
  private void startSocAcceptanceThread(){
    mSocAcceptanceThread = new SocAcceptanceThread(this);
    mSocAcceptanceThread.start();
  }

  private void stopSocAcceptanceThread(){
    if (mSocAcceptanceThread != null && !mSocAcceptanceThread.isInterrupted()) {
      mSocAcceptanceThread.interrupt();
    }
  }

  public void stop() {
    stop(false);
  }

  /**
   * Clears the flag first so the acceptance loop condition fails, then closing the server socket
   * makes a blocked accept throw and ends that loop; the service is unregistered last.
   */
  private void stop(boolean async) {
    if (isShouldBeRunning()) {
      mShouldBeRunning = false;
      stopListeningNetwork();
      stopSocAcceptanceThread();
      close(mServerSocket);
      if (async) {
        mQNsdServer.unregisterAsync(this);
      } else {
        mQNsdServer.unregister(this);
      }
    }
  }

  private ServerSocket newSocketServer() {
    ServerSocket socketServer = null;
    try {
      socketServer = ServerSocketFactory.getDefault().createServerSocket(0);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return socketServer;
  }

  private void close(ServerSocket closable) {
    if (closable != null && !closable.isClosed()) {
      try {
        closable.close();
      } catch (IOException e) {
        // Ignore
      }
    }
  }

  /**
   * Unregisters asynchronously and lets the pool finish queued connections while refusing new
   * ones. Returns true only if the registry entry under this service name was this manager.
   */
  public boolean completeRelease() {
    stop(true);
    if (mExecutor instanceof ExecutorService) {
      ((ExecutorService) mExecutor).shutdown();
    }
    return unregister(this) == this;
  }

  @Override
  public void onRegister(QNsdServer qNsdServer, String error) {
    // Post the error to the live instance
    mErrorCodeLive.postValue(error);
  }

  @Override
  public void onUnregister(QNsdServer qNsdServer, String error) {
    // Post the error to the live instance
    mErrorCodeLive.postValue(error);
  }

  private ServerSocket mServerSocket;
  private Executor mExecutor;

  /**
   * Runs on the acceptance thread. Accept failures, including the one thrown when stop closes the
   * socket, and rejections after the pool shuts down are swallowed, and the loop re-checks its
   * condition.
   */
  public void socAcceptanceRun(SocAcceptanceThread source) {
    int index = 0;
    while (isShouldBeRunning() && !source.isInterrupted() && !mServerSocket.isClosed()) {
      try {
        Log.d(TAG, String.format(Locale.US, "%s: serverSocket[%d] accepting", mQNsdServer.getServiceName(), index));
        Socket socket = mServerSocket.accept();
        Log.d(TAG, String.format(Locale.US, "%s: serverSocket[%d] accepted", mQNsdServer.getServiceName(), index));
        if (socket != null) {
          mExecutor.execute(() -> processSocketResponses(socket));
        }
      } catch (NoSuchElementException | IOException | RejectedExecutionException e) {
        //Do nothing...
      }
      index++;
    }
  }

  /**
   * Serves one connection. The first lookup uses the line as the code; a miss is retried with a
   * decrypted code, and an unknown code or a false result from processResponse ends the loop. The
   * Bundle lasts across commands on the connection. For example, the line HelloWorld runs
   * SocCommandHelloWorld, which then expects hello there and an ACK exchange.
   */
  private void processSocketResponses(Socket cachedSocket){
    if (cachedSocket != null) {
      try {
        // A read blocked for more than 10 seconds throws SocketTimeoutException, an IOException,
        // so an idle peer ends the connection.
        cachedSocket.setSoTimeout(10_000);

        OutputStream outputStream = cachedSocket.getOutputStream();
        InputStream inputStream = cachedSocket.getInputStream();
        PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(outputStream, Charsets.UTF_8), true);
        Scanner scanner = new Scanner(inputStream, "UTF-8");

        boolean connected = true;

        Bundle temp = new Bundle();
        while (cachedSocket.isConnected() && !cachedSocket.isClosed() && connected) {
          // Throws NoSuchElementException once the peer closes its output, which ends the
          // connection quietly.
          String cmd = scanner.nextLine();
          BaseSocCommand socCommand = mKnownSocCommandsMap.get(cmd);
          if (socCommand == null) {
            cmd = preProcessCode(cmd);
            socCommand = mKnownSocCommandsMap.get(cmd);
          }

          Log.d(TAG, String.format(Locale.US, "%s: processSocket cmd[%s]", mQNsdServer.getServiceName(), cmd));
          connected = socCommand != null;
          if (connected) {
            Log.d(TAG, String.format(Locale.US, "%s: processSocket got cmd[%s]", mQNsdServer.getServiceName(), socCommand.getCode()));
            connected = socCommand.processResponse(temp, inputStream, outputStream, scanner, printWriter);
          }
          Log.d(TAG, String.format(Locale.US, "%s: processSocket cmd[%s] %b", mQNsdServer.getServiceName(), cmd, connected));
        }
      } catch (NoSuchElementException e) {
        // Consider finish: remote socket closed....
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        try {
          cachedSocket.close();
        } catch (IOException e) {
          // Ignore
        }
      }
    }
  }

  /**
   * Any exception from decryption returns cmd unchanged, so the second lookup misses again.
   */
  private String preProcessCode(String cmd){
    try {
      return AESManager.decryptBase64WithHeader(cmd, 8, 8);
    } catch (Exception e){
      // Let this process be ignore, and return the default cmd
    }
    return cmd;
  }
  /**
   * Passes itself to socAcceptanceRun so the loop can check this thread's interrupt flag.
   */
  private class SocAcceptanceThread extends  Thread{
    private final QNsdServerManager qNsdServerManager;

    private SocAcceptanceThread(QNsdServerManager qNsdServerManager) {
      this.qNsdServerManager = qNsdServerManager;
    }

    @Override
    public void run() {
      qNsdServerManager.socAcceptanceRun(this);
    }
  }

  /**
   * Calls onDone, which is onWifiChange, only for network state broadcasts whose NetworkInfo is of
   * Wi-Fi type.
   */
  private class WifiStateChangedReceiver extends BroadcastReceiver {
    private OnDone onDone;

    private WifiStateChangedReceiver(OnDone onDone) {
      this.onDone = onDone;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
          onDone.onDone();
        }

      }
    }
  }
}
