/*
 * Stand-in for the Dropbox SDK's exception (com.dropbox.core.DbxException), part of a stand-in for
 * the Dropbox Core SDK v2, whose service cannot be reached here; the stand-in keeps each account's files in a local folder (see DbxClientV2): a request failed.
 */
package com.dropbox.core;

public class DbxException extends Exception {

    public DbxException(String message) {
        super(message);
    }

    public DbxException(String message, Throwable cause) {
        super(message, cause);
    }
}
