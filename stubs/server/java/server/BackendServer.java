package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Stand-in for the back-end web services (the Quatenus10/QDats SOAP and GET services the
 * framework calls): a small HTTP server on 127.0.0.1 that answers from a {@link Store}, in the
 * XML shapes the app's own parsers read.
 * <p>Endpoints live in one class per service area; to add endpoints, write an
 * {@link EndpointArea} and list it in {@link #AREAS}. Every path is matched without regard to
 * case; the heartbeat (SrvHeartbeatGet.svc/GetStatus) answers "&lt;string&gt;OK&lt;/string&gt;"
 * while the server is up. A request whose token is not a live session gets the "Access is
 * denied." error (a SOAP fault for SOAP calls), which makes the app renew its token and retry.</p>
 * <p>Run: {@code java server.BackendServer [port] [seed.json]} (port 0 picks a free one). With
 * -Dbackend.log=true every request and the start of its answer are printed.</p>
 */
public final class BackendServer {

    /** The service areas; each registers its endpoints. */
    public static final List<EndpointArea> AREAS = Arrays.asList(
            new SecurityEndpoints(),
            new ConfigurationEndpoints(),
            new UtilitiesEndpoints(),
            new ReferenceDataEndpoints(),
            new FleetEndpoints(),
            new DigitalObjectEndpoints(),
            new MajorMessageEndpoints(),
            new LicensingEndpoints(),
            new AppUpdaterEndpoints(),
            new DeviceAdministrationEndpoints(),
            new ExternalServicesEndpoints(),
            new MessagesEndpoints(),
            new EventsQueueEndpoints(),
            new RolesEndpoints(),
            new RetrofitSoapEndpoints(),
            new DownloadEndpoints(),
            new CheckpointUsersEndpoints(),
            new CheckpointStatesEndpoints(),
            new CheckpointAbsencesEndpoints(),
            new CheckpointPayrollEndpoints(),
            new UiLibraryEndpoints(),
            new DeviceLookupEndpoints()
    );

    private final HttpServer http;
    private final Store store;
    private final Routes routes = new Routes();
    private volatile boolean heartbeatUp = true;

    private BackendServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        for (EndpointArea area : AREAS) area.register(routes, store);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    public static BackendServer start(int port, Store store) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer server = new BackendServer(http, store);
        http.start();
        return server;
    }

    /** Starts on a free port with the default seed. */
    public static BackendServer start() throws IOException {
        return start(0, Store.fromDefaultSeed());
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Store store = args.length > 1 ? Store.fromFile(Paths.get(args[1])) : Store.fromDefaultSeed();
        BackendServer server = start(port, store);
        System.out.println("Back-end stand-in on " + server.getUrl());
    }

    /** The server url to put in the app's server setting, e.g. http://127.0.0.1:4711. */
    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public Store getStore() {
        return store;
    }

    /** Makes the heartbeat answer as a server that is down (no "OK"), or up again. */
    public void setHeartbeatUp(boolean up) {
        heartbeatUp = up;
    }

    boolean isHeartbeatUp() {
        return heartbeatUp;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Req req = new Req(exchange, store);
            if (req.path().toLowerCase().endsWith("/srvheartbeatget.svc/getstatus")) {
                answer = heartbeatUp ? Answer.xml("<string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">OK</string>")
                        : Answer.status(503, "Service Unavailable");
            } else {
                Routes.Handler handler = routes.find(req);
                if (handler == null) {
                    answer = Answer.status(404, "No endpoint for " + req.method() + " " + req.path()
                            + (req.soapAction() != null ? " (" + req.soapAction() + ")" : ""));
                } else {
                    try {
                        answer = handler.handle(req);
                    } catch (Req.AccessDenied denied) {
                        answer = req.soapAction() != null ? Answer.xml(Xml.soapFault("Access is denied."))
                                : Answer.xml(Xml.error("401", "Access is denied."));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = Answer.status(500, String.valueOf(e));
        }
        if (Boolean.getBoolean("backend.log")) {
            System.err.println("[backend] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + answer.status
                    + " " + new String(answer.body, 0, Math.min(answer.body.length, 300), java.nio.charset.StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }
}
