/*
 * Holds one HTTP answer; every factory but status gives 200, and the text factories encode UTF-8.
 */
package server;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the back-end web services: one HTTP answer of the stand-in.
 */
public final class Answer {
    final int status;
    final String contentType;
    final byte[] body;

    public Answer(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Answer xml(String xml) {
        return new Answer(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    public static Answer text(String text) {
        return new Answer(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Answer json(String json) {
        return new Answer(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static Answer bytes(String contentType, byte[] body) {
        return new Answer(200, contentType, body);
    }

    public static Answer status(int status, String text) {
        return new Answer(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
