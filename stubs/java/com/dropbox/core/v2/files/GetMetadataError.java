/*
 * Stand-in for the Dropbox SDK's get-metadata error (com.dropbox.core.v2.files.GetMetadataError),
 * part of a stand-in for the Dropbox Core SDK v2, whose service cannot be reached here; the stand-in keeps each account's files in a local folder (see DbxClientV2).
 */
package com.dropbox.core.v2.files;

public class GetMetadataError {

    private final LookupError path;

    public GetMetadataError(LookupError path) {
        this.path = path;
    }

    public LookupError getPathValue() {
        return path;
    }
}
