/*
 * Checked exception with no fields or logic of its own; each constructor hands its arguments
 * unchanged to the matching Exception constructor.
 */
package com.dornevan.exception;

public class NotRealException extends Exception {

    public NotRealException() {
        super();
    }

    public NotRealException(String message) {
        super(message);
    }

    public NotRealException(String message, Throwable cause) {
        super(message, cause);
    }

    public NotRealException(Throwable cause) {
        super(cause);
    }

    /**
     * Lets callers turn off suppressed-exception recording and stack-trace capture.
     */
    public NotRealException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
