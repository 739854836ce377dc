/*
 * Stand-in for the Dropbox SDK's upload builder (com.dropbox.core.v2.files.UploadBuilder), part of a
 * stand-in for the Dropbox Core SDK v2, whose service cannot be reached here; the stand-in keeps each account's files in a local folder (see DbxClientV2).
 */
package com.dropbox.core.v2.files;

import com.dropbox.core.DbxException;
import com.dropbox.core.util.IOUtil;

import java.io.IOException;
import java.io.InputStream;

public class UploadBuilder {

    private final DbxUserFilesRequests files;
    private final String path;
    private WriteMode mode = WriteMode.ADD;

    UploadBuilder(DbxUserFilesRequests files, String path) {
        this.files = files;
        this.path = path;
    }

    public UploadBuilder withMode(WriteMode mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Uploads the whole stream, telling the listener (if any) the bytes sent so far.
     */
    public FileMetadata uploadAndFinish(InputStream in, IOUtil.ProgressListener progressListener) throws DbxException, IOException {
        return files.upload(path, mode, in, progressListener);
    }
}
