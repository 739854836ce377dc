/*
 * Stand-in for the Dropbox SDK's space allocation (com.dropbox.core.v2.users.SpaceAllocation), part
 * of a stand-in for the Dropbox Core SDK v2, whose service cannot be reached here; the stand-in keeps each account's files in a local folder (see DbxClientV2): the stand-in's accounts are individual ones.
 */
package com.dropbox.core.v2.users;

public class SpaceAllocation {

    private final IndividualSpaceAllocation individual;
    private final TeamSpaceAllocation team;

    private SpaceAllocation(IndividualSpaceAllocation individual, TeamSpaceAllocation team) {
        this.individual = individual;
        this.team = team;
    }

    public static SpaceAllocation individual(IndividualSpaceAllocation value) {
        return new SpaceAllocation(value, null);
    }

    public boolean isTeam() {
        return team != null;
    }

    public TeamSpaceAllocation getTeamValue() {
        if (team == null) {
            throw new IllegalStateException("Invalid tag: required TEAM, but was INDIVIDUAL");
        }
        return team;
    }

    public IndividualSpaceAllocation getIndividualValue() {
        if (individual == null) {
            throw new IllegalStateException("Invalid tag: required INDIVIDUAL, but was TEAM");
        }
        return individual;
    }
}
