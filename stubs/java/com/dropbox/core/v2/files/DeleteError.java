/*
 * Stand-in for the Dropbox SDK's delete error (com.dropbox.core.v2.files.DeleteError), part of a
 * stand-in for the Dropbox Core SDK v2, whose service cannot be reached here; the stand-in keeps each account's files in a local folder (see DbxClientV2).
 */
package com.dropbox.core.v2.files;

public class DeleteError {

    private final LookupError pathLookup;

    public DeleteError(LookupError pathLookup) {
        this.pathLookup = pathLookup;
    }

    public LookupError getPathLookupValue() {
        return pathLookup;
    }
}
