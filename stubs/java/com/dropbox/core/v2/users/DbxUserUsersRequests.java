/*
 * Stand-in for the Dropbox SDK's user requests (com.dropbox.core.v2.users.DbxUserUsersRequests), part
 * of a stand-in for the Dropbox Core SDK v2, whose service cannot be reached here; the stand-in keeps each account's files in a local folder (see DbxClientV2):
 * the account is the token's local folder, with the 2 GiB quota of a basic account.
 */
package com.dropbox.core.v2.users;

import com.dropbox.core.DbxException;

import java.io.File;

public class DbxUserUsersRequests {

    private static final long BASIC_QUOTA = 2L * 1024 * 1024 * 1024;

    private final File accountRoot;

    public DbxUserUsersRequests(File accountRoot) {
        this.accountRoot = accountRoot;
    }

    public FullAccount getCurrentAccount() throws DbxException {
        checkToken();
        return new FullAccount();
    }

    public SpaceUsage getSpaceUsage() throws DbxException {
        checkToken();
        return new SpaceUsage(sizeOf(accountRoot), SpaceAllocation.individual(new IndividualSpaceAllocation(BASIC_QUOTA)));
    }

    private void checkToken() throws DbxException {
        if (accountRoot == null) {
            throw new DbxException("invalid_access_token");
        }
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
