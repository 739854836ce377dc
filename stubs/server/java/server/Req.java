package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the back-end web services: one request as the endpoints read it. Query parameter
 * names are matched without regard to case; SOAP bodies are read by element name.
 */
public final class Req {

    /** Thrown by an endpoint when the request's token is not a live session token. */
    public static final class AccessDenied extends Exception {
        public AccessDenied() {
            super("Access is denied.");
        }
    }

    private final HttpExchange exchange;
    private final byte[] body;
    private final Map<String, String> query = new HashMap<>();
    private final Store store;

    Req(HttpExchange exchange, Store store) throws IOException {
        this.exchange = exchange;
        this.store = store;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            body = out.toByteArray();
        }
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                query.put(k.toLowerCase(Locale.US), v);
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    public String method() {
        return exchange.getRequestMethod();
    }

    public String path() {
        return exchange.getRequestURI().getPath();
    }

    /** Query parameter (any case), or null. */
    public String q(String name) {
        return query.get(name.toLowerCase(Locale.US));
    }

    public int qInt(String name, int def) {
        String v = q(name);
        try {
            return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The SOAPAction header without its quotes, or null. */
    public String soapAction() {
        String a = header("SOAPAction");
        return a == null ? null : a.replace("\"", "").trim();
    }

    public byte[] body() {
        return body;
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /**
     * Text of the first element with this local name in a SOAP body (any prefix), unescaped; null
     * when absent or nil (an element sent as nil, {@code <x i:nil="true"/>}, reads as null and is
     * never paired with a later closing tag of the same name).
     */
    public String soapValue(String localName) {
        return valueIn(bodyText(), localName);
    }

    /** Texts of all the elements with this local name in a SOAP body (null for a nil one). */
    public java.util.List<String> soapValues(String localName) {
        java.util.List<String> values = new java.util.ArrayList<>();
        Matcher m = elements(bodyText(), localName);
        while (m.find()) values.add(m.group(1) == null ? null : Xml.unescape(m.group(1)));
        return values;
    }

    /**
     * The inner XML of each element with this local name in a SOAP body, in order: the items of a
     * list the app posts, each read with {@link #valueIn} so that their fields do not mix.
     */
    public java.util.List<String> soapItems(String localName) {
        java.util.List<String> items = new java.util.ArrayList<>();
        Matcher m = elements(bodyText(), localName);
        while (m.find()) items.add(m.group(1) == null ? "" : m.group(1));
        return items;
    }

    /** As {@link #soapValue}, inside a part of the body (e.g. one of {@link #soapItems}). */
    public static String valueIn(String xml, String localName) {
        Matcher m = elements(xml, localName);
        return m.find() && m.group(1) != null ? Xml.unescape(m.group(1)) : null;
    }

    /** The ids of a comma-separated list (blank parts skipped; none for null). */
    public static java.util.List<String> ids(String list) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        if (list == null) return ids;
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        return ids;
    }

    /** The elements with this local name: self-closing ones (group 1 null) or with their text. */
    private static Matcher elements(String xml, String localName) {
        String name = "(?:\\w+:)?" + Pattern.quote(localName);
        return Pattern.compile("<" + name + "(?:\\s[^>]*?)?(?:/>|>(.*?)</" + name + ">)", Pattern.DOTALL).matcher(xml);
    }

    /** The session of the token in the query (GET calls), or AccessDenied. */
    public Store.Session session() throws AccessDenied {
        return store.session(q("token"));
    }

    /** The session of the token in the SOAP body's "token" element, or AccessDenied. */
    public Store.Session soapSession() throws AccessDenied {
        return store.session(soapValue("token"));
    }
}
