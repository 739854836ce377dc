/*
 * Stand-in for the Dropbox SDK's I/O utilities (com.dropbox.core.util.IOUtil), part of a stand-in for
 * the Dropbox Core SDK v2, whose service cannot be reached here; the stand-in keeps each account's files in a local folder (see DbxClientV2): the upload progress listener.
 */
package com.dropbox.core.util;

public class IOUtil {

    public interface ProgressListener {

        /**
         * @param bytesWritten bytes sent so far
         */
        void onProgress(long bytesWritten);
    }
}
