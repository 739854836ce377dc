/*
 * Stand-in for the Dropbox SDK's write mode (com.dropbox.core.v2.files.WriteMode), part of a stand-in
 * for the Dropbox Core SDK v2, whose service cannot be reached here; the stand-in keeps each account's files in a local folder (see DbxClientV2): ADD refuses to replace an existing file, OVERWRITE replaces it.
 */
package com.dropbox.core.v2.files;

public enum WriteMode {
    ADD, OVERWRITE
}
