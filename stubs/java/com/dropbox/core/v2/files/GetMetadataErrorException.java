/*
 * Stand-in for the Dropbox SDK's get-metadata exception (com.dropbox.core.v2.files
 * .GetMetadataErrorException), part of a stand-in for the Dropbox Core SDK v2, whose service cannot be reached here; the stand-in keeps each account's files in a local folder (see DbxClientV2).
 */
package com.dropbox.core.v2.files;

import com.dropbox.core.DbxException;

public class GetMetadataErrorException extends DbxException {

    public final GetMetadataError errorValue;

    public GetMetadataErrorException(String path, GetMetadataError errorValue) {
        super("Exception in get_metadata: " + errorValue.getPathValue() + " " + path);
        this.errorValue = errorValue;
    }
}
