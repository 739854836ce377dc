/*
 * Stand-in for the Dropbox SDK's delete exception (com.dropbox.core.v2.files.DeleteErrorException),
 * part of a stand-in for the Dropbox Core SDK v2, whose service cannot be reached here; the stand-in keeps each account's files in a local folder (see DbxClientV2).
 */
package com.dropbox.core.v2.files;

import com.dropbox.core.DbxException;

public class DeleteErrorException extends DbxException {

    public final DeleteError errorValue;

    public DeleteErrorException(String path, DeleteError errorValue) {
        super("Exception in delete_v2: " + errorValue.getPathLookupValue() + " " + path);
        this.errorValue = errorValue;
    }
}
