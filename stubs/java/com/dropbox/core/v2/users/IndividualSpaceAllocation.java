/*
 * Stand-in for the Dropbox SDK's individual allocation (com.dropbox.core.v2.users
 * .IndividualSpaceAllocation), part of a stand-in for the Dropbox Core SDK v2, whose service cannot be reached here; the stand-in keeps each account's files in a local folder (see DbxClientV2).
 */
package com.dropbox.core.v2.users;

public class IndividualSpaceAllocation {

    private final long allocated;

    public IndividualSpaceAllocation(long allocated) {
        this.allocated = allocated;
    }

    /**
     * The account's quota in bytes.
     */
    public long getAllocated() {
        return allocated;
    }
}
