/*
 * Stand-in for the Dropbox SDK's file metadata (com.dropbox.core.v2.files.FileMetadata), part of a
 * stand-in for the Dropbox Core SDK v2, whose service cannot be reached here; the stand-in keeps each account's files in a local folder (see DbxClientV2).
 */
package com.dropbox.core.v2.files;

public class FileMetadata extends Metadata {

    private final long size;

    public FileMetadata(String pathLower, String pathDisplay, long size) {
        super(pathLower, pathDisplay);
        this.size = size;
    }

    /**
     * The file size in bytes.
     */
    public long getSize() {
        return size;
    }
}
