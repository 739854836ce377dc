package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the back-end's database: the in-memory store of the back-end stand-in, seeded
 * from a JSON data file (stubs/server/seed.json). Each top-level array of the seed is a table of
 * JSON objects; "company" is the one company. Requests read and change the tables; sessions are
 * the tokens handed out by the credentials endpoints.
 */
public final class Store {

    /** A live session: the token a user got by logging in. */
    public static final class Session {
        public final String token;
        public final JsonObject user;

        Session(String token, JsonObject user) {
            this.token = token;
            this.user = user;
        }

        public int userId() {
            return user.get("userId").getAsInt();
        }

        public int companyId() {
            return user.get("companyId").getAsInt();
        }
    }

    private final JsonObject data;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, Integer> sequences = new HashMap<>();
    private final Map<Integer, byte[]> files = new ConcurrentHashMap<>();

    public Store(JsonObject seed) {
        this.data = seed;
    }

    /** The default seed: stubs/server/seed.json from the working directory or the class path. */
    public static Store fromDefaultSeed() throws IOException {
        Path file = Paths.get("stubs/server/seed.json");
        if (!Files.exists(file)) file = Paths.get("/work/main/stubs/server/seed.json");
        return fromFile(file);
    }

    public static Store fromFile(Path file) throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    public synchronized JsonObject company() {
        return data.getAsJsonObject("company");
    }

    /** A table (created empty when the seed has none). */
    public synchronized JsonArray table(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The rows of a table as objects. */
    public synchronized List<JsonObject> rows(String name) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(name)) rows.add(e.getAsJsonObject());
        return rows;
    }

    /** The first row whose field equals the value (compared as text, ignoring case), or null. */
    public synchronized JsonObject find(String table, String field, Object value) {
        if (value == null) return null;
        for (JsonObject row : rows(table)) {
            if (row.has(field) && !row.get(field).isJsonNull()
                    && row.get(field).getAsString().equalsIgnoreCase(String.valueOf(value))) return row;
        }
        return null;
    }

    public synchronized void insert(String table, JsonObject row) {
        table(table).add(row);
    }

    /** Next id of a sequence, above every id already seeded in that table's id field. */
    public synchronized int nextId(String table, String idField) {
        int max = sequences.containsKey(table) ? sequences.get(table) : 0;
        for (JsonObject row : rows(table)) {
            if (row.has(idField)) max = Math.max(max, row.get(idField).getAsInt());
        }
        sequences.put(table, max + 1);
        return max + 1;
    }

    /** Keeps the bytes of an uploaded file under its upload id. */
    public void putFile(int fileUploadId, byte[] bytes) {
        files.put(fileUploadId, bytes);
    }

    public byte[] getFile(int fileUploadId) {
        return files.get(fileUploadId);
    }

    /** Opens a session for the user and returns its new token. */
    public Session openSession(JsonObject user) {
        Session s = new Session(UUID.randomUUID().toString().replace("-", ""), user);
        sessions.put(s.token, s);
        return s;
    }

    /** Ends every session (as when the back-end restarts): their tokens are denied afterwards. */
    public void expireSessions() {
        sessions.clear();
    }

    public Session session(String token) throws Req.AccessDenied {
        Session s = token == null ? null : sessions.get(token);
        if (s == null) throw new Req.AccessDenied();
        return s;
    }

    /** The user with this login name (ignoring case), or null. */
    public JsonObject userByName(String userName) {
        return find("users", "userName", userName);
    }

    /** The device with this IMEI, or null. */
    public JsonObject deviceByImei(String imei) {
        return find("devices", "imei", imei);
    }
}
