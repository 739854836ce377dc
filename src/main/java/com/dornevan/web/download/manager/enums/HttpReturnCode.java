/*
 * Classifies HTTP response codes. Each constant pairs a status code with a flag that marks it as
 * fatal. byCode turns a raw code into a constant, and canDownload and isPartialContent tell
 * whether the response body can be read and whether it is partial.
 */
package com.dornevan.web.download.manager.enums;

public enum HttpReturnCode {
    HTTP_OK(200, false),
    HTTP_CREATED(201, true),
    HTTP_ACCEPTED(202, false),
    HTTP_NOT_AUTHORITATIVE(203, true),
    HTTP_NO_CONTENT(204, true),
    HTTP_RESET(205, true),
    HTTP_PARTIAL(206, false),
    HTTP_MULT_CHOICE(300, true),
    HTTP_MOVED_PERM(301, true),
    HTTP_MOVED_TEMP(302, false),
    HTTP_SEE_OTHER(303, true),
    HTTP_NOT_MODIFIED(304, true),
    HTTP_USE_PROXY(305, true),
    HTTP_BAD_REQUEST(400, true),
    HTTP_UNAUTHORIZED(401, true),
    HTTP_PAYMENT_REQUIRED(402, true),
    HTTP_FORBIDDEN(403, true),
    HTTP_NOT_FOUND(404, true),
    HTTP_BAD_METHOD(405, true),
    HTTP_NOT_ACCEPTABLE(406, true),
    HTTP_PROXY_AUTH(407, true),
    HTTP_CLIENT_TIMEOUT(408, false),
    HTTP_CONFLICT(409, true),
    HTTP_GONE(410, true),
    HTTP_LENGTH_REQUIRED(411, true),
    HTTP_PRECON_FAILED(412, true),
    HTTP_ENTITY_TOO_LARGE(413, true),
    HTTP_REQ_TOO_LONG(414, true),
    HTTP_UNSUPPORTED_TYPE(415, true),
    HTTP_INTERNAL_ERROR(500, true),
    HTTP_NOT_IMPLEMENTED(501, true),
    HTTP_BAD_GATEWAY(502, true),
    HTTP_UNAVAILABLE(503, false),
    HTTP_GATEWAY_TIMEOUT(504, false),
    HTTP_VERSION(505, true),
    /**
     * Fallback for any code that is not listed, and it is marked fatal, so an unrecognised status
     * such as 418 is treated as fatal.
     */
    HTTP_UNKNOWN(-1, true);

    private final int mCode;
    private final boolean mIsFatal;

    HttpReturnCode(int code, boolean isFatal) {
        this.mCode = code;
        this.mIsFatal = isFatal;
    }

    public int getCode() {
        return mCode;
    }

    public boolean isFatal() {
        return mIsFatal;
    }

    /**
     * Scans the values in order; codes with no constant, and -1 itself, resolve to HTTP_UNKNOWN,
     * so the result is never null.
     */
    public static HttpReturnCode byCode(int errorCode) {
        HttpReturnCode returnCode = HTTP_UNKNOWN;
        for(HttpReturnCode httpReturnCode : HttpReturnCode.values()) {
            if(httpReturnCode.getCode() == errorCode) {
                returnCode = httpReturnCode;
                break;
            }
        }

        return returnCode;
    }

    /**
     * True only for 200 and 206; a code such as 202 is not fatal but still is not downloadable.
     */
    public boolean canDownload() {
        return mCode == HttpReturnCode.HTTP_OK.getCode() || mCode == HttpReturnCode.HTTP_PARTIAL.getCode();
    }

    public boolean isPartialContent() {
        return mCode == HttpReturnCode.HTTP_PARTIAL.getCode();
    }
}
