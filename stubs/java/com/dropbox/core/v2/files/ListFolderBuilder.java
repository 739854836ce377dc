/*
 * Stand-in for the Dropbox SDK's folder listing builder (com.dropbox.core.v2.files.ListFolderBuilder),
 * part of a stand-in for the Dropbox Core SDK v2, whose service cannot be reached here; the stand-in keeps each account's files in a local folder (see DbxClientV2).
 */
package com.dropbox.core.v2.files;

import com.dropbox.core.DbxException;

public class ListFolderBuilder {

    private final DbxUserFilesRequests files;
    private final String path;
    private boolean recursive;

    ListFolderBuilder(DbxUserFilesRequests files, String path) {
        this.files = files;
        this.path = path;
    }

    /**
     * Whether the listing takes in the contents of sub folders too.
     */
    public ListFolderBuilder withRecursive(Boolean recursive) {
        this.recursive = recursive != null && recursive;
        return this;
    }

    public ListFolderResult start() throws DbxException {
        return files.listFolder(path, recursive, 0);
    }
}
