/*
 * Stand-in for the Dropbox SDK's move builder (com.dropbox.core.v2.files.MoveV2Builder), part of a
 * stand-in for the Dropbox Core SDK v2, whose service cannot be reached here; the stand-in keeps each account's files in a local folder (see DbxClientV2).
 */
package com.dropbox.core.v2.files;

import com.dropbox.core.DbxException;

public class MoveV2Builder {

    private final DbxUserFilesRequests files;
    private final String fromPath;
    private final String toPath;

    MoveV2Builder(DbxUserFilesRequests files, String fromPath, String toPath) {
        this.files = files;
        this.fromPath = fromPath;
        this.toPath = toPath;
    }

    /**
     * Ownership only matters for shared content, which a single local account does not have.
     */
    public MoveV2Builder withAllowOwnershipTransfer(Boolean allowOwnershipTransfer) {
        return this;
    }

    public RelocationResult start() throws DbxException {
        return files.move(fromPath, toPath);
    }
}
