/*
 * Holds the ids of deleted user absences, filled in by parsing a delimited string of ids.
 */
package com.pelronix.dal;

import com.dornevan.dal.QuatenusResultResponse;

import java.util.ArrayList;
import java.util.List;

public class DeleteUserAbsencesForMobileApplicationsResponse extends QuatenusResultResponse {

    private int[] deletedIds;

    public void copy(QuatenusDeleteUsersStatesWithoutValidationsResponse c){
        super.copy(c);
        // copy leaves the ids null, while clear sets an empty array.
        this.deletedIds = null;
    }

    @Override
    public void clear(){
        super.clear();
        this.deletedIds = new int[0];
    }

    public int[] getDeletedIds() {
        return deletedIds;
    }

    public void setDeletedIds(int[] deletedIds) {
        this.deletedIds = deletedIds;
    }

    /**
     * The token is a regular expression for String.split, so "," works but "|" would need
     * escaping. Example: "3,7,12" with "," stores [3, 7, 12] and returns true. Null or empty input
     * returns false and keeps the old ids, and a non-numeric piece throws before anything is
     * stored.
     */
    public boolean setDeletedIdsFromString(String response, String token) throws NumberFormatException {

        boolean result = false;

        if(response != null && response.length() > 0){

            final String strIds[] =response.split(token);

            List<Integer> listIds = new ArrayList<>();

            for (int a = 0; a < strIds.length; a++){
                listIds.add(Integer.parseInt(strIds[a]));
            }

            int ids[] = new int[listIds.size()];
            for (int a = 0; a < listIds.size(); a++){
                ids[a] = listIds.get(a);
            }

            if(ids.length > 0){
                this.setDeletedIds(ids);
                result = true;
            }

        }

        return result;
    }
}
