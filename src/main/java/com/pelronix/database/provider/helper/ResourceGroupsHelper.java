/*
 * Reads and writes resource-group rows through a content provider, converting between
 * QCPResourceGroup objects, ContentValues and Cursor rows. Each operation builds the
 * resource-groups content URI, sometimes with a params mask added through UriUtils, and hands a
 * selection to BaseDataHelper. A group's members are stored in the userIds column as one
 * comma-separated string: toValues writes it, toIntegerArray parses it back, and getSelection with
 * addSelectionUserId matches one id inside it. Methods that return a Cursor leave closing it to
 * the caller, while those returning lists, arrays or a single group close it themselves. A null or
 * empty id array becomes the false clause 1=2, so it matches no rows.
 */
package com.pelronix.database.provider.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.util.Pair;
import androidx.loader.content.Loader;

import com.google.common.primitives.Ints;
import com.dornevan.utils.UriUtils;
import com.pelronix.dal.QCPResourceGroup;
import com.pelronix.database.DatabaseConstants.DBMainData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static methods and has a private constructor, so it is never instantiated.
 */
public class ResourceGroupsHelper {

    /**
     * The params mask is carried inside the URI, so the same mask value must be used wherever the
     * provider expects it; the result is whatever BaseDataHelper.deleteAll returns.
     */
    public static int deleteAll(int paramsMask) {
        Uri uri =  UriUtils.buildUriWithExtras( DBMainData.Provider.ResourceGroups.CONTENT_URI, paramsMask );
        return BaseDataHelper.deleteAll(uri);
    }

    /**
     * The row is matched by the object's id, passed as a bound argument, and every column from
     * toValues is rewritten, including the serialized member list.
     */
    public static long update( QCPResourceGroup resourceGroupf, int paramsMask) {
        Uri uri =  UriUtils.buildUriWithExtras( DBMainData.Provider.ResourceGroups.CONTENT_URI, paramsMask );
        return BaseDataHelper.update(uri,toValues(resourceGroupf), "id" + " = ? ", new String[]{ String.valueOf( resourceGroupf.getId())});
    }

    /**
     * Only the group's id is read from the object; all other fields are ignored.
     */
    public static long delete( QCPResourceGroup resourceGroup, int paramsMask) {
        Uri uri =  UriUtils.buildUriWithExtras( DBMainData.Provider.ResourceGroups.CONTENT_URI, paramsMask );
        return BaseDataHelper.delete(uri,"id" + " = ? ", new String[]{ String.valueOf( resourceGroup.getId())});
    }


    /**
     * Deletes every row whose id is not listed, with the ids written straight into the SQL as int
     * literals. For example, ids {4, 9} produce "id NOT IN(4,9) ". A null or empty array turns
     * into 1=2, so nothing is deleted instead of everything.
     */
    public static long deleteNotIn( int[] ids, int paramsMask) {
        Uri uri =  UriUtils.buildUriWithExtras( DBMainData.Provider.ResourceGroups.CONTENT_URI, paramsMask );
        StringBuilder queryBuilder = new StringBuilder();
        if( ids != null && ids.length > 0 ){
            queryBuilder.append("id").append(" NOT IN(").append( ids[0]);
            for(int i = 1, l = ids.length; i < l; i++) {
                queryBuilder.append(",").append(ids[i]);
            }
            queryBuilder.append(") ");
        }
        else{
            //no need to clean all
            queryBuilder.append(" 1=2 ");
        }
        return BaseDataHelper.delete(uri,queryBuilder.toString(), null);
    }

    /**
     * Returns null when the cursor is null or no row matches; if several rows share the id, only
     * the first is used. The cursor is closed in finally even if mapping the row throws.
     */
    public static QCPResourceGroup getResourceGroup(int id){
        QCPResourceGroup result = null ;
        int paramsMask = 0;
        final Uri uri =  UriUtils.buildUriWithExtras(DBMainData.Provider.ResourceGroups.CONTENT_URI, paramsMask);
        Cursor cursor = BaseDataHelper.getCursor(uri,"id" + " = ? ", new String[]{ String.valueOf( id) });
        if( cursor != null ){
            try {
                if( cursor.moveToFirst()) {
                    result = getCurrentFromCursor(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Order follows the cursor; an empty or null array yields an empty list because the query uses
     * 1=2.
     */
    public static List<QCPResourceGroup> getResourceGroups( int[] ids ){
        return fromCursor( getResourceGroupsCursor( ids ));
    }


    /**
     * Same IN-list building as deleteNotIn but without NOT; the caller owns and must close the
     * returned cursor.
     */
    public static  Cursor getResourceGroupsCursor( int[] ids ){
        int paramsMask = 0;
        Uri uri =  UriUtils.buildUriWithExtras(DBMainData.Provider.ResourceGroups.CONTENT_URI, paramsMask);

        StringBuilder queryBuilder = new StringBuilder();
        if( ids != null && ids.length > 0 ){
            queryBuilder.append("id").append(" IN(").append( ids[0]);
            for(int i = 1, l = ids.length; i < l; i++) {
                queryBuilder.append(",").append(ids[i]);
            }
            queryBuilder.append(") ");
        }
        else{
            queryBuilder.append(" 1=2 ");
        }
        return BaseDataHelper.getCursor(uri,queryBuilder.toString(), null);
    }

    /**
     * Wraps the single id in a one-element array so the company IN-list path is shared.
     */
    public static List<QCPResourceGroup> getResourceGroupsFromCompany(int companieId){
        return getResourceGroupsFromCompanies(new int[]{ companieId});
    }

    public static List<QCPResourceGroup> getResourceGroupsFromCompanies(int[] companiesIds ){
        return fromCursor( getResourceGroupsFromCompaniesCursor( companiesIds ));
    }

    /**
     * Caller must close the returned cursor.
     */
    public static  Cursor getResourceGroupsFromCompanyCursor( int companieId ){
        return getResourceGroupsFromCompaniesCursor(new int[]{ companieId});
    }

    /**
     * Filters on companyId rather than id; ids {1, 2} produce "companyId IN(1,2) ".
     */
    public static  Cursor getResourceGroupsFromCompaniesCursor( int[] companiesIds ){


        int paramsMask = 0;
        Uri uri =  UriUtils.buildUriWithExtras(DBMainData.Provider.ResourceGroups.CONTENT_URI, paramsMask);

        StringBuilder queryBuilder = new StringBuilder();
        if( companiesIds != null && companiesIds.length > 0 ){
            queryBuilder.append("companyId").append(" IN(").append( companiesIds[0]);
            for(int i = 1, l = companiesIds.length; i < l; i++) {
                queryBuilder.append(",").append(companiesIds[i]);
            }
            queryBuilder.append(") ");
        }
        else{
            queryBuilder.append(" 1=2 ");
        }
        return BaseDataHelper.getCursor(uri,queryBuilder.toString(), null);
    }


    /**
     * Returns the union of members of all listed groups, without duplicates. For rows holding
     * "3,5" and "5,8" the result holds 3, 5 and 8 once each, in HashSet iteration order rather
     * than row order. Returns an empty array when the cursor is null.
     */
    public static int[] getUsersIds(int[] resourceGroupsIds){
        int[] userIds = new int[0];
        int paramsMask = 0;
        final Uri uri =  UriUtils.buildUriWithExtras(DBMainData.Provider.ResourceGroups.CONTENT_URI, paramsMask);
        final String[] projection = new String[]{ "userIds"  };
        StringBuilder queryBuilder = new StringBuilder();
        if( resourceGroupsIds != null && resourceGroupsIds.length > 0 ){
            queryBuilder.append("id").append(" IN(").append( resourceGroupsIds[0]);
            for(int i = 1, l = resourceGroupsIds.length; i < l; i++) {
                queryBuilder.append(",").append(resourceGroupsIds[i]);
            }
            queryBuilder.append(") ");
        }
        else{
            queryBuilder.append(" 1=2 ");
        }
        Cursor cursor = BaseDataHelper.getCursor(uri, projection, queryBuilder.toString(), null);
        if( cursor != null ){
            Set<Integer> usersIdsSet = new HashSet<>();
            try {
                if( cursor.moveToFirst()) {
                    // The index is looked up once, before the loop, because the projection holds
                    // only this column.
                    int valueIndex = cursor.getColumnIndex("userIds");

                    do {
                        String currentUserStr = cursor.getString(valueIndex);
                        // Rows with a null member list are skipped; non-numeric pieces are dropped
                        // by toIntegerArray.
                        if (currentUserStr != null) {
                            usersIdsSet.addAll(Arrays.asList(toIntegerArray(currentUserStr)));
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
            // Unboxes the set into a primitive array sized to the set, so the length equals the
            // number of distinct ids.
            userIds = new int[usersIdsSet.size()];
            int count = 0;
            for( int userId : usersIdsSet){
                userIds[count++] = userId;
            }
        }
        return userIds;
    }


    public static int[] getUsersIdsFromResponsableUserId(int responsibleUserId){
        return getUsersIdsFromResponsableUserIds( new int[] {responsibleUserId });
    }

    /**
     * Same collection and deduplication as getUsersIds, but rows are chosen by responsibleUserId,
     * giving every member of every group the listed users lead.
     */
    public static int[] getUsersIdsFromResponsableUserIds(int[] responsibleUsersIds){
        int[] usersIds = new int[0];
        int paramsMask = 0;
        final Uri uri =  UriUtils.buildUriWithExtras(DBMainData.Provider.ResourceGroups.CONTENT_URI, paramsMask);

        final String[] projection = new String[]{ "userIds"  };
        StringBuilder queryBuilder = new StringBuilder();
        if( responsibleUsersIds != null && responsibleUsersIds.length > 0 ){
            queryBuilder.append("responsibleUserId").append(" IN(").append( responsibleUsersIds[0]);
            for(int i = 1, l = responsibleUsersIds.length; i < l; i++) {
                queryBuilder.append(",").append(responsibleUsersIds[i]);
            }
            queryBuilder.append(") ");
        }
        else{
            queryBuilder.append(" 1=2 ");
        }

        Cursor cursor = BaseDataHelper.getCursor(uri, projection, queryBuilder.toString(), null);
        if( cursor != null ){
            Set<Integer> usersIdsSet = new HashSet<>();
            try {
                if( cursor.moveToFirst()) {
                    int valueIndex = cursor.getColumnIndex("userIds");

                    do {
                        String currentUserStr = cursor.getString(valueIndex);
                        if (currentUserStr != null) {
                            usersIdsSet.addAll(Arrays.asList(toIntegerArray(currentUserStr)));
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
            usersIds = new int[usersIdsSet.size()];
            int count = 0;
            for( int userId : usersIdsSet){
                usersIds[count++] = userId;
            }
        }
        return usersIds;
    }




    /**
     * Ids of groups whose member list contains the user; no responsible-user filter is added.
     */
    public static int[] getUserTeamsIds(int userId){
        return getUserTeamsIds(new int[]{userId},null);
    }

    /**
     * Ids of groups the user is responsible for, without checking membership.
     */
    public static int[] getUserLeaderTeamsIds(int responsibleUserid){
        return getUserTeamsIds(null, new int[]{responsibleUserid});
    }

    /**
     * When both arrays are given, getSelection joins the two filters with AND, so a group must
     * match both. Unlike the id queries above, this uses the plain content URI with no params
     * mask. The member filter uses bound arguments, passed here as info.second.
     */
    public static int[] getUserTeamsIds( int[] userIds, int[] responsibleUserids){
        int[] userTeamsIds = new int[0];
        final Uri uri = DBMainData.Provider.ResourceGroups.CONTENT_URI;
        final String[] projection = new String[]{ "id"  };

        Pair<String, String[]> info = getSelection(null,userIds,responsibleUserids);

        Cursor cursor = BaseDataHelper.getCursor(uri, projection, info.first, info.second);
        if( cursor != null ){
            Set<Integer> userTeamsIdsSet = new HashSet<>();
            try {
                if( cursor.moveToFirst()) {
                    int idIndex = cursor.getColumnIndex("id");

                    do {
                        userTeamsIdsSet.add(cursor.getInt(idIndex));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
            // Ints.toArray unboxes the set; the result order follows the set, not the cursor.
            userTeamsIds = Ints.toArray(userTeamsIdsSet);
        }
        return userTeamsIds;
    }

    /**
     * Returns full group objects for every group the user is a member of, through fromCursor,
     * which closes the cursor.
     */
    public static List<QCPResourceGroup> getUserTeams( int userId){
        final Uri uri = DBMainData.Provider.ResourceGroups.CONTENT_URI;

        Pair<String, String[]> info = getSelection(null,new int[]{userId},null);

        Cursor cursor = BaseDataHelper.getCursor(uri, info.first, info.second);
        return fromCursor(cursor);
    }



    /**
     * Counts groups whose responsibleUserId equals the argument, not groups the user belongs to.
     */
    public static int getUserTeamsCount( int responsibleUserId ){
        final Uri uri = DBMainData.Provider.ResourceGroups.CONTENT_URI;
        Pair<String, String[]> info = getSelection(null, null,new int[]{responsibleUserId});
        return BaseDataHelper.getCount(uri, info.first, info.second);
    }

    /**
     * True when the user is responsible for at least one group.
     */
    public static boolean isTeamLeader( int userId ){
        return getUserTeamsCount( userId) > 0;
    }




    /**
     * Appends each non-null, non-empty criterion and joins them with AND. For example, (null, {7},
     * {2}) gives " ( userIds = ? OR userIds LIKE ? OR userIds LIKE ? OR userIds LIKE ?  )  AND
     * responsibleUserId IN( 2 ) " with args "7", "7,%", "%,7,%", "%,7". With every argument null
     * or empty, the selection is an empty string with no args.
     */
    private static Pair<String, String[]> getSelection( Boolean hasLocalChanges, int[] userIds, int[] resposibleUserIds) {
        StringBuilder queryBuilder = new StringBuilder();
        List<String> argsList = new ArrayList<>();
        if( hasLocalChanges != null ){
            // The length check lets the three blocks be added in any combination without a leading
            // AND.
            if( queryBuilder.length() > 0 ){ queryBuilder.append( " AND "); }
            queryBuilder.append("hasLocalChanges").append(" = ? ");
            // The flag is compared as 1 or 0, the same form getCurrentFromCursor tests against 1.
            argsList.add(String.valueOf(hasLocalChanges ? 1 : 0));
        }

        if( userIds != null && userIds.length > 0 ){
            if( queryBuilder.length() > 0 ){ queryBuilder.append( " AND "); }
            // The parentheses keep the OR chain of member patterns together, so a following AND
            // applies to the whole chain and not just its last pattern.
            queryBuilder.append(" ( ");
            addSelectionUserId( queryBuilder,argsList,userIds[0]);
            for(int i = 1, l = userIds.length; i < l; i++) {
                queryBuilder.append(" OR ");
                addSelectionUserId( queryBuilder,argsList,userIds[i]);
            }
            queryBuilder.append(" ) ");
        }

        if( resposibleUserIds != null && resposibleUserIds.length > 0 ){
            if( queryBuilder.length() > 0 ){ queryBuilder.append( " AND "); }
            queryBuilder.append("responsibleUserId").append(" IN( ").append( String.valueOf(resposibleUserIds[0]));
            for(int i = 1, l = resposibleUserIds.length; i < l; i++) {
                queryBuilder.append(",").append(String.valueOf(resposibleUserIds[i]));
            }
            queryBuilder.append(" ) ");
        }
        return new Pair<>(queryBuilder.toString(),argsList.toArray( new String[ argsList.size()]));
    }

    // userIds holds a comma separated list: match the id alone, first, in the middle or last
    private static void addSelectionUserId(StringBuilder queryBuilder, List<String> argsList, int userId){
        // The commas in the patterns keep 7 from matching 17 or 70: the string "17,70" fails all
        // four tests for 7. This relies on the list holding no spaces, which is how toValues
        // writes it.
        queryBuilder.append("userIds").append(" = ? ");
        argsList.add(String.valueOf(userId));
        queryBuilder.append(" OR ");

        queryBuilder.append("userIds").append(" LIKE ? ");
        argsList.add(String.valueOf(userId) + ",%");
        queryBuilder.append(" OR ");

        queryBuilder.append("userIds").append(" LIKE ? ");
        argsList.add("%," + String.valueOf(userId) + ",%");
        queryBuilder.append(" OR ");

        queryBuilder.append("userIds").append(" LIKE ? ");
        argsList.add("%," + String.valueOf(userId));
    }








    /**
     * Delegates to update, so the result is whatever update returns for the id-matched row.
     */
    public static long add(QCPResourceGroup resourceGroupf, int paramsMask) {
        return update(resourceGroupf,paramsMask);
    }


    /**
     * Converts each group with toValues and sends them to BaseDataHelper.bulkInsert in one call;
     * the return value is bulkInsert's result.
     */
    public static int add(List<QCPResourceGroup> resourceGroupList, int paramsMask) {
        Uri uri = UriUtils.buildUriWithExtras(DBMainData.Provider.ResourceGroups.CONTENT_URI,paramsMask);

        List<ContentValues> valuesList = new ArrayList<>();
        for( int i = 0, size =  resourceGroupList.size(); i < size; i++ ){
            valuesList.add( toValues( resourceGroupList.get(i)));
        }
        return BaseDataHelper.bulkInsert(uri,valuesList.toArray(new ContentValues[valuesList.size()]));
    }


    /**
     * No selection, so every row is returned; the caller must close the cursor.
     */
    public static Cursor getAllCursor(){
        final Uri uri = DBMainData.Provider.ResourceGroups.CONTENT_URI;
        return BaseDataHelper.getCursor(uri,null,null);
    }

    /**
     * Only rows flagged with local changes, that is, hasLocalChanges = 1.
     */
    public static Cursor getAllPendingCursor(){
        final Uri uri = DBMainData.Provider.ResourceGroups.CONTENT_URI;
        Pair<String, String[]> info = getSelection(true,null,null);
        return BaseDataHelper.getCursor(uri,info.first, info.second);
    }

    /**
     * Uses the plain URI with no selection or arguments.
     */
    public static Loader<Cursor> getAllCursorLoader(){
        Uri uri = DBMainData.Provider.ResourceGroups.CONTENT_URI;
        return BaseDataHelper.getAllCursorLoader(uri,null,null);
    }

    /**
     * The selection 1=2 with an empty argument array gives a loader whose cursor has no rows.
     */
    public static Loader<Cursor> getNoneCursorLoader(){
        Uri uri = DBMainData.Provider.ResourceGroups.CONTENT_URI;
        StringBuilder selectionQueryBuilder = new StringBuilder();
        List<String> argsList = new ArrayList<>();
        //print no data
        selectionQueryBuilder.append("1=2");
        return BaseDataHelper.getAllCursorLoader(uri,selectionQueryBuilder.toString(),argsList.toArray(new String[argsList.size()]));
    }




    /**
     * The column map is built once per cursor and reused for every row. A null cursor or one with
     * no rows yields an empty list, and the cursor is always closed.
     */
    private static List<QCPResourceGroup> fromCursor( Cursor cursor ){
        List<QCPResourceGroup> list = new ArrayList<>();
        if( cursor != null ){
            try {
                if( cursor.moveToFirst()) {
                    Map<String, Integer> columnsMap = getColumns(cursor);
                    do {
                        list.add( getCurrentFromCursor( cursor, columnsMap));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }


    /**
     * Maps each known column name to its index in this cursor; getColumnIndex gives -1 for a
     * column the cursor lacks, for example one left out of a projection.
     */
    public static Map<String,Integer> getColumns(Cursor cursor){
        Map<String,Integer> columns = new HashMap<>();
        columns.put("id",cursor.getColumnIndex( "id"));
        columns.put("companyId",cursor.getColumnIndex( "companyId"));
        columns.put("code",cursor.getColumnIndex( "code"));
        columns.put("isEnabled",cursor.getColumnIndex( "isEnabled"));
        columns.put("name",cursor.getColumnIndex( "name"));
        columns.put("responsibleUserId",cursor.getColumnIndex( "responsibleUserId"));
        columns.put("userIds",cursor.getColumnIndex( "userIds"));
        columns.put("isChosen",cursor.getColumnIndex( "isChosen"));
        columns.put("hasLocalChanges",cursor.getColumnIndex( "hasLocalChanges"));
        columns.put("lastErrorDescription",cursor.getColumnIndex( "lastErrorDescription"));
        columns.put("lastErrorEpochMs",cursor.getColumnIndex( "lastErrorEpochMs"));
        columns.put("lastLocalChangeUserId",cursor.getColumnIndex( "lastLocalChangeUserId"));
        return columns;
    }


    /**
     * Reads the row at the cursor's current position; the caller must position it first. Flag
     * columns become true only when the stored value is exactly 1, so 0, 2 or a value read back as
     * 0 all give false.
     */
    public static QCPResourceGroup getCurrentFromCursor(Cursor cursor, Map<String,Integer> columns){
        // The id is read directly with getInt, unlike the other columns, which go through
        // BaseDataHelper's helpers.
        int id = cursor.getInt( columns.get("id"));
        int companyId = BaseDataHelper.getValidIntegerFromColumn(cursor, columns, "companyId");
        String code = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columns, "code" );
        boolean isEnabled = ( 1 == BaseDataHelper.getValidIntegerFromColumn(cursor, columns, "isEnabled" ));
        String name = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columns, "name");
        int responsibleUserId = BaseDataHelper.getValidIntegerFromColumn(cursor, columns, "responsibleUserId");
        boolean isChosen = ( 1 == BaseDataHelper.getValidIntegerFromColumn(cursor, columns, "isChosen"));
        String userIdsStr = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columns, "userIds");

        boolean hasLocalChanges = ( 1 == BaseDataHelper.getValidIntegerFromColumn(cursor, columns, "hasLocalChanges"));
        String lastErrorDesc = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columns, "lastErrorDescription" );
        Long lastErrorEpm = BaseDataHelper.getValidLongOrNullFromColumn(cursor, columns, "lastErrorEpochMs");
        Integer lastChangeUserId = BaseDataHelper.getValidIntegerOrNullFromColumn(cursor, columns, "lastLocalChangeUserId" );

        QCPResourceGroup resourceGroup = new QCPResourceGroup();
        // The id column is stored through setTeamId.
        resourceGroup.setTeamId(id);
        resourceGroup.setCompanyId(companyId);
        resourceGroup.setCode(code);
        resourceGroup.setEnabled(isEnabled);
        resourceGroup.setName(name);
        resourceGroup.setResponsibleUserId(responsibleUserId);
        resourceGroup.setChoosed(isChosen);

        resourceGroup.setHasLocalChanges(hasLocalChanges);
        resourceGroup.setLastErrorDescription(lastErrorDesc);
        resourceGroup.setLastErrorEpoch(lastErrorEpm);
        resourceGroup.setLastLocalChangeUserId(lastChangeUserId);

        // A null or empty userIds string gives an empty member list.
        resourceGroup.setTeamUsers( Arrays.asList( toIntegerArray( userIdsStr)));
        return resourceGroup;
    }

    /**
     * Splits on commas and keeps the pieces that parse as ints, without duplicates; order is lost
     * in the HashSet. For "3,x,3,5" it returns 3 and 5; empty pieces such as those in "3,,5", or
     * pieces with spaces such as " 4", throw NumberFormatException and are skipped.
     */
    private static Integer[] toIntegerArray( String valuesStr ){
        Set<Integer> users = new HashSet<>();
        if( valuesStr != null && valuesStr.length() > 0 ){
            String[] strArray = valuesStr.split(",");
            for(String value  : strArray ){
                try {
                    users.add( Integer.parseInt( value));
                }
                catch (NumberFormatException ignored){}
            }
        }
        return users.toArray(new Integer[users.size()]);
    }


    /**
     * Rebuilds the column map on every call, so fromCursor's two-argument path is the cheaper one
     * when reading many rows.
     */
    public static QCPResourceGroup getCurrentFromCursor(Cursor cursor){
        Map<String,Integer> columns = getColumns(cursor);
        return getCurrentFromCursor(cursor, columns);
    }



    /**
     * Counts every row, with no selection.
     */
    public static int getCount(){
        return BaseDataHelper.getCount( DBMainData.Provider.ResourceGroups.CONTENT_URI);
    }


    /**
     * Writes the member list as ids joined by commas with no spaces, the form that toIntegerArray
     * and the LIKE patterns in addSelectionUserId expect. For users [5, 2, 5] the set holds 2 and
     * 5, so the column gets "2,5" or "5,2" depending on set order. An empty list is stored as an
     * empty string.
     */
    private static ContentValues toValues( QCPResourceGroup resourceGroup ){
        ContentValues values = new ContentValues();

        StringBuilder stringBuilder = new StringBuilder();

        //remove duplications and get int array
        Set<Integer> uniqueUsers = new HashSet<>(resourceGroup.getUsers());
        int[] uniqueUserArray = Ints.toArray(uniqueUsers);
        int size = uniqueUserArray.length;
        if( size > 0 ){
            stringBuilder.append(uniqueUserArray[0]);
            for( int i = 1; i < size; i++ ){
                stringBuilder.append(",");
                stringBuilder.append(uniqueUserArray[i]);
            }
        }

        // The id is included, so the same values serve both update and bulk insert.
        values.put("id",resourceGroup.getId());
        values.put("companyId", resourceGroup.getCompanyId());
        values.put("code", resourceGroup.getCode());
        values.put("isEnabled", resourceGroup.getEnabled());
        values.put("name", resourceGroup.getName());

        values.put("responsibleUserId", resourceGroup.getResponsibleUserId());
        values.put("userIds", stringBuilder.toString());
        values.put("isChosen", resourceGroup.isChoosed());
        values.put("hasLocalChanges", resourceGroup.hasLocalChanges());

        values.put("lastErrorDescription", resourceGroup.getLastErrorDescription());
        values.put("lastErrorEpochMs", resourceGroup.getLastErrorEpoch());
        values.put("lastLocalChangeUserId", resourceGroup.getLastLocalChangeUserId());

        return values;
    }


    /**
     * Prevents instances of this static-only helper.
     */
    private ResourceGroupsHelper(){}



}
