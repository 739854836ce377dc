/*
 * Stand-in for the Dropbox SDK's move result (com.dropbox.core.v2.files.RelocationResult), part of a
 * stand-in for the Dropbox Core SDK v2, whose service cannot be reached here; the stand-in keeps each account's files in a local folder (see DbxClientV2).
 */
package com.dropbox.core.v2.files;

public class RelocationResult {

    private final Metadata metadata;

    public RelocationResult(Metadata metadata) {
        this.metadata = metadata;
    }

    /**
     * The file or folder at its new path.
     */
    public Metadata getMetadata() {
        return metadata;
    }
}
