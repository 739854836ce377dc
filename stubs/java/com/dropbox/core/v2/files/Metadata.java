/*
 * Stand-in for the Dropbox SDK's metadata (com.dropbox.core.v2.files.Metadata), part of a stand-in for
 * the Dropbox Core SDK v2, whose service cannot be reached here; the stand-in keeps each account's files in a local folder (see DbxClientV2): a file or folder.
 */
package com.dropbox.core.v2.files;

public class Metadata {

    protected final String pathLower;
    protected final String pathDisplay;

    public Metadata(String pathLower, String pathDisplay) {
        this.pathLower = pathLower;
        this.pathDisplay = pathDisplay;
    }

    /**
     * The path in lower case, starting with '/'.
     */
    public String getPathLower() {
        return pathLower;
    }

    /**
     * The path with the case it was stored with, starting with '/'.
     */
    public String getPathDisplay() {
        return pathDisplay;
    }
}
