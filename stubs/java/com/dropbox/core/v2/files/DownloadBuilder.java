/*
 * Stand-in for the Dropbox SDK's download builder (com.dropbox.core.v2.files.DownloadBuilder), part of
 * a stand-in for the Dropbox Core SDK v2, whose service cannot be reached here; the stand-in keeps each account's files in a local folder (see DbxClientV2).
 */
package com.dropbox.core.v2.files;

import com.dropbox.core.DbxException;

import java.io.IOException;
import java.io.OutputStream;

public class DownloadBuilder {

    private final DbxUserFilesRequests files;
    private final String path;

    DownloadBuilder(DbxUserFilesRequests files, String path) {
        this.files = files;
        this.path = path;
    }

    /**
     * Writes the file's content to out.
     */
    public FileMetadata download(OutputStream out) throws DbxException, IOException {
        return files.download(path, out);
    }
}
