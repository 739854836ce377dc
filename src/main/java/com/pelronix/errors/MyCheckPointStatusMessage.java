package com.pelronix.errors;

/**
 * Status report sent to the crash server when nothing was thrown (low memory, trimming,
 * termination). It is an Exception only so that it can travel through the same reporting path; the
 * message names the event.
 */
public class MyCheckPointStatusMessage extends Exception {

    public MyCheckPointStatusMessage(String message) {
        super(message);
    }
}
