/*
 * Stand-in for the Dropbox SDK's lookup error (com.dropbox.core.v2.files.LookupError), part of a
 * stand-in for the Dropbox Core SDK v2, whose service cannot be reached here; the stand-in keeps each account's files in a local folder (see DbxClientV2).
 */
package com.dropbox.core.v2.files;

public enum LookupError {
    NOT_FOUND;

    public boolean isNotFound() {
        return this == NOT_FOUND;
    }
}
