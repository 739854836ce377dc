/*
 * Runs the socket command server and client together in one process, with the test delivering the
 * system's service-discovery answers by calling the listeners that Robolectric's ShadowNsdManager
 * captured. The server's start and the client's one-shot send run on pool threads. Meanwhile the
 * test thread waits for each listener to appear, then calls onServiceRegistered, and later
 * onServiceFound and onServiceResolved with the loopback address and the server's registered port.
 * A second test makes every registration fail and checks that the server stays stopped. A third
 * runs the send-text request and response through in-memory writers and scanners, with no socket.
 */
package com.dornevan.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.dornevan.networking.nsd.QNsdClientManager;
import com.dornevan.networking.nsd.QNsdServerManager;
import com.dornevan.networking.socket.commands.BaseSocCommand;
import com.dornevan.networking.socket.commands.SocCommandHelloWorld;
import com.dornevan.networking.socket.commands.SocCommandSendText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNsdManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A kiosk registers its command service on the network (NSD) with a socket on loopback; a
 * client discovers and resolves it, connects and runs the hello and send-text commands, which the
 * server answers. The network service discovery itself is the system's: its answers are given
 * here as the system would give them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NsdSocketCommandsTest {

    /**
     * The production managers and the test's own listener lookups and discovery answers all use
     * these two values, so both sides name the same service.
     */
    private static final String NAME = "kiosk-501";
    private static final String TYPE = "_qmxcmd._tcp.";

    /**
     * Polls value every 20 ms until it gives a non-null result, which is returned. After 10000 ms
     * it fails with an AssertionError. Any exception thrown by value propagates at once.
     */
    private static <T> T waitFor(Callable<T> value) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        T result;
        while ((result = value.call()) == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
        return result;
    }

    /** The client side of send-text, keeping whether the server answered with the text's hash. */
    private static final class CheckedSendText extends SocCommandSendText {
        /**
         * Written on the client's pool thread and read on the test thread, hence volatile.
         */
        volatile boolean answered;

        CheckedSendText(String message) {
            super(message);
        }

        /**
         * Returns the parent's result unchanged, so the exchange runs exactly as for a plain
         * send-text command, and only keeps a copy of it.
         */
        @Override
        public boolean processRequestImpl(android.os.Bundle temp, java.io.InputStream inputStream, java.io.OutputStream outputStream,
                                          java.util.Scanner scanner, java.io.PrintWriter printWriter) {
            answered = super.processRequestImpl(temp, inputStream, outputStream, scanner, printWriter);
            return answered;
        }
    }

    /**
     * Gives null for both a null and an empty list, so that waitFor keeps polling until a listener
     * has been added.
     */
    private static <T> T first(List<T> items) {
        return items == null || items.isEmpty() ? null : items.get(0);
    }

    @Test
    public void discoversTheServerAndRunsCommands() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowNsdManager nsd = Shadow.extract(context.getSystemService(Context.NSD_SERVICE));
        // A cached pool gives the server's start and the client's send a thread each, leaving the
        // test thread free to deliver the discovery callbacks.
        ExecutorService threads = Executors.newCachedThreadPool();

        // The server is given one hello and one send-text command, the same two types the client
        // sends later.
        QNsdServerManager server = QNsdServerManager.register(context, NAME, TYPE,
                new HashSet<BaseSocCommand>(Arrays.asList(new SocCommandHelloWorld(), new SocCommandSendText())));
        // The future is only awaited after onServiceRegistered has been delivered below.
        Future<?> started = threads.submit(server::start);
        NsdServiceInfo key = new NsdServiceInfo();
        key.setServiceName(NAME);
        key.setServiceType(TYPE);
        // Becomes non-null once the server has called registerService for this name and type.
        NsdManager.RegistrationListener registration = waitFor(() -> nsd.getRegistrationListener(key));
        // The info the server registered, including its socket port, is handed back to it, as the
        // system does on success.
        NsdServiceInfo registered = nsd.getRegisteredServiceInfo(registration);
        registration.onServiceRegistered(registered);
        started.get(10, TimeUnit.SECONDS);
        // A positive port shows that the server had bound its socket before it registered.
        assertTrue(registered.getPort() > 0);

        QNsdClientManager client = new QNsdClientManager(context, NAME, TYPE, null);
        CheckedSendText sendText = new CheckedSendText("door opened");
        // The client sends hello first, then send-text.
        List<BaseSocCommand> commands = Arrays.<BaseSocCommand>asList(new SocCommandHelloWorld(), sendText);
        Future<Boolean> sent = threads.submit(() -> client.sendOneTime(commands));
        // Becomes non-null once the client has started discovery for TYPE.
        NsdManager.DiscoveryListener discovery = waitFor(() -> first(nsd.getDiscoveryListeners(TYPE)));
        // Like a real discovery result, this info carries no host or port, so the client has to
        // resolve it before it can connect.
        NsdServiceInfo found = new NsdServiceInfo();
        found.setServiceName(NAME);
        found.setServiceType(TYPE);
        discovery.onServiceFound(found);
        // Waits until the client has asked to resolve the service it was told about.
        NsdManager.ResolveListener resolve = waitFor(() -> first(nsd.getResolveListeners(found)));
        NsdServiceInfo resolved = new NsdServiceInfo();
        resolved.setServiceName(NAME);
        resolved.setServiceType(TYPE);
        // Loopback plus the registered port point the client at the in-process server socket.
        resolved.setHost(InetAddress.getLoopbackAddress());
        resolved.setPort(registered.getPort());
        resolve.onServiceResolved(resolved);

        // The 20 s limit covers resolution, the connection and both command exchanges.
        assertTrue(sent.get(20, TimeUnit.SECONDS));
        assertTrue(sendText.answered);
        // Releases the server, then interrupts any pool thread that is still running.
        server.completeRelease();
        threads.shutdownNow();
    }

    /** The system's network service discovery when its registration limit is reached. */
    @Implements(NsdManager.class)
    public static class FullNsdManager extends ShadowNsdManager {
        /**
         * Fails every registration at once, on the calling thread, with FAILURE_MAX_LIMIT, so the
         * failure has already been delivered when registerService returns.
         */
        @Implementation
        @Override
        protected void registerService(NsdServiceInfo serviceInfo, int protocolType, NsdManager.RegistrationListener listener) {
            listener.onRegistrationFailed(serviceInfo, NsdManager.FAILURE_MAX_LIMIT);
        }
    }

    @Test
    @Config(shadows = FullNsdManager.class)
    public void aRejectedRegistrationLeavesTheServerStopped() {
        QNsdServerManager server = new QNsdServerManager(RuntimeEnvironment.getApplication(), NAME, TYPE,
                new HashSet<BaseSocCommand>(Arrays.asList(new SocCommandHelloWorld(), new SocCommandSendText())));
        // Called on the test thread. This works because the failure callback above arrives
        // synchronously inside it.
        server.start();
        assertFalse(server.isShouldBeRunning());
        // Nothing was registered, so stopping (as a restart does) has nothing to undo.
        server.stop();
        server.completeRelease();
    }

    @Test
    public void sendsATextWithALineBreakWhole() {
        // The embedded line break checks that a multi-line text travels as one message and not as
        // two lines.
        String message = "door opened\nby kiosk-501";
        StringWriter request = new StringWriter();
        // The client's side of the exchange; its check of the answer is not looked at here.
        new SocCommandSendText(message).processRequest(null, null, null, new Scanner("0"), new PrintWriter(request, true));
        // The server's side reads the client's request followed by an extra "Finish" line. That
        // line must still be unread afterwards, which proves the response consumed the whole
        // request, second line included, and nothing more.
        Scanner peer = new Scanner(request + "Finish\n");
        StringWriter answer = new StringWriter();
        new SocCommandSendText().processResponse(null, null, null, peer, new PrintWriter(answer, true));
        // The server answers with the message's String.hashCode, written in decimal.
        assertEquals(String.valueOf(message.hashCode()), answer.toString().trim());
        assertEquals("Finish", peer.nextLine());
    }
}
