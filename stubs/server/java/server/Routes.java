package server;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the back-end web services: the endpoint table of the stand-in. Paths are matched
 * without regard to case (the app writes /Quatenus10/QDats and /quatenus10/qdats alike); SOAP
 * endpoints are told apart by their SOAPAction (quotes removed).
 */
public final class Routes {

    /** Answers one request. */
    public interface Handler {
        Answer handle(Req req) throws Exception;
    }

    private final Map<String, Handler> plain = new HashMap<>();
    private final Map<String, Handler> prefixes = new HashMap<>();
    private final Map<String, Handler> soap = new HashMap<>();

    private static String key(String path) {
        return path.toLowerCase(Locale.US);
    }

    /** A GET or POST endpoint at this exact path. */
    public void path(String path, Handler handler) {
        plain.put(key(path), handler);
    }

    /** An endpoint for every path under this one (e.g. FileDownload/...). */
    public void prefix(String path, Handler handler) {
        prefixes.put(key(path), handler);
    }

    /** A SOAP operation posted to this path with this SOAPAction. */
    public void soap(String path, String action, Handler handler) {
        soap.put(key(path) + "#" + action, handler);
    }

    Handler find(Req req) {
        String path = key(req.path());
        if (req.soapAction() != null) {
            Handler h = soap.get(path + "#" + req.soapAction());
            if (h != null) return h;
        }
        Handler h = plain.get(path);
        if (h != null) return h;
        for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
            if (path.startsWith(e.getKey() + "/")) return e.getValue();
        }
        return null;
    }
}
