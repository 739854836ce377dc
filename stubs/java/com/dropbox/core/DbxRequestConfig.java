/*
 * Stand-in for the Dropbox SDK's request settings (com.dropbox.core.DbxRequestConfig), part of a
 * stand-in for the Dropbox Core SDK v2, whose service cannot be reached here; the stand-in keeps each account's files in a local folder (see DbxClientV2): names the client.
 */
package com.dropbox.core;

public class DbxRequestConfig {

    private final String clientIdentifier;

    private DbxRequestConfig(String clientIdentifier) {
        this.clientIdentifier = clientIdentifier;
    }

    public static Builder newBuilder(String clientIdentifier) {
        return new Builder(clientIdentifier);
    }

    public static final class Builder {

        private final String clientIdentifier;

        private Builder(String clientIdentifier) {
            this.clientIdentifier = clientIdentifier;
        }

        public DbxRequestConfig build() {
            return new DbxRequestConfig(clientIdentifier);
        }
    }
}
