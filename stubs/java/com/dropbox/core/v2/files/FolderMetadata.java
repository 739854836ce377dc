/*
 * Stand-in for the Dropbox SDK's folder metadata (com.dropbox.core.v2.files.FolderMetadata), part of a
 * stand-in for the Dropbox Core SDK v2, whose service cannot be reached here; the stand-in keeps each account's files in a local folder (see DbxClientV2).
 */
package com.dropbox.core.v2.files;

public class FolderMetadata extends Metadata {

    public FolderMetadata(String pathLower, String pathDisplay) {
        super(pathLower, pathDisplay);
    }
}
