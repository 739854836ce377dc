/*
 * Stand-in for the Dropbox SDK's team allocation (com.dropbox.core.v2.users.TeamSpaceAllocation),
 * part of a stand-in for the Dropbox Core SDK v2, whose service cannot be reached here; the stand-in keeps each account's files in a local folder (see DbxClientV2).
 */
package com.dropbox.core.v2.users;

public class TeamSpaceAllocation {

    private final long allocated;

    public TeamSpaceAllocation(long allocated) {
        this.allocated = allocated;
    }

    /**
     * The team's quota in bytes.
     */
    public long getAllocated() {
        return allocated;
    }
}
