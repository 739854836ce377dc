/*
 * Stand-in for the Dropbox SDK's space usage (com.dropbox.core.v2.users.SpaceUsage), part of a
 * stand-in for the Dropbox Core SDK v2, whose service cannot be reached here; the stand-in keeps each account's files in a local folder (see DbxClientV2).
 */
package com.dropbox.core.v2.users;

public class SpaceUsage {

    private final long used;
    private final SpaceAllocation allocation;

    public SpaceUsage(long used, SpaceAllocation allocation) {
        this.used = used;
        this.allocation = allocation;
    }

    /**
     * Bytes taken by the account's files.
     */
    public long getUsed() {
        return used;
    }

    public SpaceAllocation getAllocation() {
        return allocation;
    }
}
