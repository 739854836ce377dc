/*
 * Wraps one content-provider table of messages in static helpers to count, insert, read and delete
 * rows, getting the ContentResolver and the table URI from the application context on every call.
 * Writes turn QOSDMessageAsync objects into ContentValues with toValues, and reads turn cursor
 * rows back into objects with fromCursor, so the two must use the same column names. Most queries
 * keep only rows whose userId matches the id in ApplicationPreferences. Lookups by message id, the
 * high-priority scan and the argument-free deleteAll skip that filter. Writes that take
 * groupAndDelayNotification carry it into the URI, while every read uses the plain URI.
 */
package com.dornevan.database.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.database.DatabaseConstants;
import com.dornevan.database.contract.QOSDMessageAsync;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.UriUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no state of its own: every member is static, so each call reads the context, resolver and
 * current user id again.
 */
public class QOSDMessageAsyncHelper {

    /**
     * Uses the application-wide context, so none of these helpers needs an Activity or any other
     * caller context.
     */
    private static Context getContext() {
        return QuatenusBaseApplication.get().getApplicationContext();
    }

    private static Uri getUri() {
        return getUri(false);
    }

    /**
     * The flag only changes which parameter names go to UriUtils.buildUriWithExtras: an empty set
     * when false, or the single name "delayed" when true.
     */
    private static Uri getUri(boolean groupAndDelayNotification) {
        Set<String> queryParameterNames = new HashSet<>();
        if (groupAndDelayNotification) {
            queryParameterNames.add("delayed");
        }
        return UriUtils.buildUriWithExtras(
                DatabaseConstants.QMXMainData.Provider.QOSDMessageAsync.getContentUri(getContext()),
                queryParameterNames);
    }

    private static ContentResolver getResolver() {
        return getContext().getContentResolver();
    }

    /**
     * Counts the current user's rows with a COUNT(*) projection rather than loading them. It
     * returns 0 when the resolver gives a null cursor, when there is no first row or when the
     * column is not found.
     */
    public static int getCount() {
        int count = 0;

        final Cursor cursor =
                getResolver().query(
                        getUri(),
                        new String[]{"COUNT(*)"},
                        "userId = ? ",
                        new String[]{String.valueOf(ApplicationPreferences.getInstance().getUserId())},
                        null
                );

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // The column is looked up by the same "COUNT(*)" text used in the projection;
                    // an index of -1 leaves count at 0 instead of reading a missing column.
                    int index = cursor.getColumnIndex("COUNT(*)");
                    if (index != -1) {
                        count = cursor.getInt(index);
                    }
                }
            } finally {
                cursor.close();
            }
        }

        return count;
    }


    /**
     * Wraps the single message in a list so that one bulkInsert path serves both overloads; true
     * means the provider reported at least one inserted row.
     */
    public static boolean add(QOSDMessageAsync message, boolean groupAndDelayNotification) {
        final List<QOSDMessageAsync> messageList = new ArrayList<>();
        messageList.add(message);
        return add(messageList, groupAndDelayNotification) > 0;
    }

    public static int add(List<QOSDMessageAsync> messages, boolean groupAndDelayNotification) {
        int count = 0;

        // An empty list returns 0 without calling the provider at all.
        if (!messages.isEmpty()) {
            final List<ContentValues> contentValuesList = new ArrayList<>();
            for (int i = 0, n = messages.size(); i < n; i++) {
                contentValuesList.add(toValues(messages.get(i)));
            }

            // The returned count is whatever the provider's bulkInsert reports, so callers compare
            // it with the list size to detect partial inserts.
            count =
                    getResolver().bulkInsert(
                            getUri(groupAndDelayNotification),
                            contentValuesList.toArray(new ContentValues[0])
                    );
        }

        return count;
    }

    /**
     * Takes hash codes of message ids, not the ids themselves, and returns the subset whose rows
     * have priority "High". Each row's id is turned into its decimal string and hashed, so the
     * caller must build its hashes the same way for anything to match.
     */
    public static Set<Integer> getHighPriorityMessageIdsHashCodeIn(Set<Integer> messageIdsHashCodes) {
        final Set<Integer> highPriorityMessageIdsHashCodes = new HashSet<>();

        // No selection is passed, so rows of every user are scanned, and only the two columns read
        // below are fetched.
        final Cursor cursor = getAllCursor(
                new String[]{
                        "id",
                        "priority"
                },
                null,
                null,
                null
        );

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        // Worked example: id 7 becomes "7", whose String hash is 55; id 12 becomes
                        // "12", whose hash is 49 * 31 + 50 = 1569.
                        final int messageId = String.valueOf(
                                cursor.getLong(
                                        cursor.getColumnIndex("id")
                                )
                        ).hashCode();

                        // Filtering happens in Java row by row, because the table stores raw ids
                        // while the input holds hashes that SQL cannot match directly.
                        if (messageIdsHashCodes.contains(messageId)) {
                            final String priority = cursor.getString(
                                    cursor.getColumnIndex("priority")
                            );

                            // A case-sensitive comparison, so any other spelling of the priority
                            // is treated as not high; a null priority also fails here.
                            if ("High".equals(priority)) {
                                highPriorityMessageIdsHashCodes.add(messageId);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        return highPriorityMessageIdsHashCodes;
    }

    /**
     * Deletes every row whose id is absent from the set, across all users, because the selection
     * has no userId term. The ids are written into the SQL text through ArrayUtils.join with a
     * comma separator, so the selection arguments array is empty. An empty set returns 0 and
     * deletes nothing.
     */
    public static int deleteNotIn(Set<Long> messageIds, boolean groupAndDelayNotification) {
        int count = 0;

        if (!messageIds.isEmpty()) {
            count =
                    getContext().getContentResolver().delete(
                            getUri(groupAndDelayNotification),
                            "id" +
                                    " NOT IN( " +
                                    ArrayUtils.join(",", ArrayUtils.toLongArray(messageIds)) +
                                    " )",
                            new ArrayList<String>().toArray(new String[0])
                    );
        }

        return count;
    }

    /**
     * The mirror of deleteNotIn: removes only the listed ids, so ids 3 and 9 give a clause like id
     * IN( 3,9 ). An empty set skips the provider call and returns 0.
     */
    public static int deleteIn(Set<Long> messageIds, boolean groupAndDelayNotification) {
        int count = 0;

        if (!messageIds.isEmpty()) {
            count =
                    getContext().getContentResolver().delete(
                            getUri(groupAndDelayNotification),
                            "id" +
                                    " IN( " +
                                    ArrayUtils.join(",", ArrayUtils.toLongArray(messageIds)) +
                                    " )",
                            new ArrayList<String>().toArray(new String[0])
                    );
        }

        return count;
    }

    /**
     * Single-message form that reuses the list overload; the result is the number of rows removed,
     * which may be 0 if the id is no longer stored.
     */
    public static int delete(QOSDMessageAsync message, boolean groupAndDelayNotification) {
        final List<QOSDMessageAsync> messageList = new ArrayList<>();
        messageList.add(message);
        return delete(messageList, groupAndDelayNotification);
    }

    /**
     * Only each message's id is used; the other fields are ignored. Collecting the ids into a Set
     * drops duplicates, so the same message listed twice still yields one id in the clause.
     */
    public static int delete(List<QOSDMessageAsync> messages, boolean groupAndDelayNotification) {
        int count = 0;

        if (!messages.isEmpty()) {
            final Set<Long> messageIds = new HashSet<>();
            for (QOSDMessageAsync message : messages) {
                messageIds.add(message.getMessageId());
            }

            count =
                    getContext().getContentResolver().delete(
                            getUri(groupAndDelayNotification),
                            "id" +
                                    " IN( " +
                                    ArrayUtils.join(",", ArrayUtils.toLongArray(messageIds)) +
                                    " )",
                            new ArrayList<String>().toArray(new String[0])
                    );
        }

        return count;
    }

    /**
     * Has no selection, so it clears the rows of every user, and it always uses the plain URI with
     * no extra parameter.
     */
    public static int deleteAll() {
        return getContext().getContentResolver().delete(getUri(false), null, null);
    }

    /**
     * Clears only the given user's rows; unlike most helpers here, it takes the user id as an
     * argument instead of reading it from preferences.
     */
    public static int deleteAll(int userId) {
        return getContext().getContentResolver().delete(
                getUri(false),
                "userId = ? ",
                new String[]{String.valueOf(userId)}
        );
    }

    /**
     * Converts every row into a message in cursor order and always closes the cursor, so callers
     * must not use it afterwards. A null cursor gives an empty list.
     */
    public static List<QOSDMessageAsync> from(Cursor cursor) {
        final List<QOSDMessageAsync> messageList = new ArrayList<>();

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        messageList.add(fromCursor(cursor));
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        return messageList;
    }

    /**
     * Looks messages up by id with no userId filter and returns them keyed by message id. It
     * passes a null projection so that fromCursor finds every column it reads.
     */
    public static Map<Long, QOSDMessageAsync> getAllInMap(Set<Long> messageIds) {
        final Map<Long, QOSDMessageAsync> messageMap = new HashMap<>();

        final Cursor cursor = getAllCursor(
                null,
                "id" +
                        " IN( " +
                        ArrayUtils.join(",", ArrayUtils.toLongArray(messageIds)) +
                        " )",
                null,
                null
        );

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        final QOSDMessageAsync message = fromCursor(cursor);
                        // If two rows share an id, the later row replaces the earlier one in the
                        // map.
                        messageMap.put(message.getMessageId(), message);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        return messageMap;
    }


    /**
     * Builds a full message from each of the current user's rows just to read its id, which relies
     * on the null projection of getAllCursor().
     */
    public static Set<Long> getAllMessageIds() {
        final Set<Long> messageIds = new HashSet<>();

        final Cursor cursor = getAllCursor();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        messageIds.add(fromCursor(cursor).getMessageId());
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        return messageIds;
    }

    /**
     * Same keying as getAllInMap, but limited to the current user's rows through getAllCursor().
     */
    public static Map<Long, QOSDMessageAsync> getAllMap() {
        Map<Long, QOSDMessageAsync> qosdMessageAsyncMap = new HashMap<>();

        final Cursor cursor = getAllCursor();

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        final QOSDMessageAsync message = fromCursor(cursor);
                        qosdMessageAsyncMap.put(message.getMessageId(), message);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        return qosdMessageAsyncMap;
    }

    /**
     * Returns the first row with the given id, or null when there is no such row or the cursor is
     * null. The id is bound as a selection argument and the user is not checked.
     */
    public static QOSDMessageAsync get(long messageId) {
        QOSDMessageAsync message = null;

        final List<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(String.valueOf(messageId));

        final Cursor cursor = getAllCursor(
                null,
                "id" + " = ? ",
                selectionArgs.toArray(new String[0]),
                null
        );

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    message = fromCursor(cursor);
                }
            } finally {
                cursor.close();
            }
        }

        return message;
    }

    /**
     * System-command rows for the current user that have no readDate yet.
     */
    public static List<QOSDMessageAsync> getAllUnreadSystemCommandsMessages() {
        return from(
                getAllCursor(
                        null,
                        "isSystemCommand" + " = 1 AND " +
                                "readDate" + " IS NULL AND " +
                                "userId" + " = ? ",
                        new String[]{
                                String.valueOf(ApplicationPreferences.getInstance().getUserId())
                        },
                        null
                )
        );
    }


    /**
     * Selects the current user's non-command messages that are either untouched, with
     * messageAction, messageServer and both processing dates all null, or whose text is flagged
     * incomplete. Sorting isTextComplete ascending lists incomplete rows (0) before complete ones
     * (1).
     */
    public static List<QOSDMessageAsync> getAllToReadMessage() {
        return from(
                getAllCursor(
                        null,
                        "( (" + "messageAction" + " IS NULL AND " +
                                "messageServer" + " IS NULL AND " +
                                "procStartDate" + " IS NULL AND " +
                                "procEndtDate" + " IS NULL ) OR (" +
                                "isTextComplete" + " = 0) ) AND " +
                                "isSystemCommand" + " = 0 AND " +
                                "userId" + " = ? ",
                        new String[]{
                                String.valueOf(ApplicationPreferences.getInstance().getUserId())
                        },
                        "isTextComplete" + " ASC"
                )
        );
    }

    /**
     * The priority literal is written into the SQL rather than bound, and only the user id is
     * passed as an argument; unread means readDate IS NULL.
     */
    public static List<QOSDMessageAsync> getAllUnreadHighPriority() {
        return from(
                getAllCursor(
                        null,
                        "priority" + " = '" + "High" + "' and " +
                                "readDate" + " IS NULL AND " +
                                "userId" + " = ? ",
                        new String[]{
                                String.valueOf(ApplicationPreferences.getInstance().getUserId())
                        },
                        null
                )
        );
    }

    public static List<QOSDMessageAsync> getAll() {
        return from(getAllCursor());
    }

    /**
     * The default query: all columns of the current user's rows, in the provider's order. The
     * caller owns the returned cursor and must close it; the list and map helpers above do this
     * for it.
     */
    public static Cursor getAllCursor() {
        return getAllCursor(
                null,
                "userId = ? ",
                new String[]{String.valueOf(ApplicationPreferences.getInstance().getUserId())},
                null
        );
    }

    /**
     * Passes its arguments straight to the resolver on the plain URI and may return null. A null
     * projection selects all columns, which fromCursor needs.
     */
    public static Cursor getAllCursor(
            final String[] projection,
            final String selection,
            final String[] selectionArgs,
            final String sortOrderBy) {

        return getContext().getContentResolver().query(
                getUri(),
                projection,
                selection,
                selectionArgs,
                sortOrderBy);
    }

    /**
     * Unlike getAllCursor(), this loader also leaves out system-command rows, so it feeds only the
     * current user's ordinary messages.
     */
    public static Loader<Cursor> getAllCursorLoader() {
        return getAllCursorLoader(
                null,
                "userId" + " = ? AND " +
                        "isSystemCommand" + " = 0 ",
                new String[]{
                        String.valueOf(ApplicationPreferences.getInstance().getUserId())
                },
                null
        );
    }

    /**
     * Wraps the same query in a CursorLoader, which runs it off the main thread when a
     * LoaderManager starts it.
     */
    public static Loader<Cursor> getAllCursorLoader(
            final String[] projection,
            final String selection,
            final String[] selectionArgs,
            final String sortOrderBy) {

        return new CursorLoader(
                getContext(),
                getUri(),
                projection,
                selection,
                selectionArgs,
                sortOrderBy);
    }

    /**
     * Each key here must match the name fromCursor reads back; for example, the spellings
     * fromUserNAME, fromDesviceCode and procEndtDate appear in both methods. Boolean fields are
     * put as Booleans and later read back as ints compared with 1.
     */
    private static ContentValues toValues(QOSDMessageAsync message) {
        final ContentValues messageValues = new ContentValues();
        messageValues.put("id", message.getMessageId());
        messageValues.put("companyId", message.getCompanyId());
        messageValues.put("type", message.getMessageType());
        messageValues.put("priority", message.getMessagePriority());
        messageValues.put("date", message.getMessageDate());
        messageValues.put("epochUTC", message.getMessageDateEpochUTC());
        messageValues.put("fromUserId", message.getFromUserId());
        messageValues.put("fromUserNAME", message.getFromUserName());
        messageValues.put("fromDeviceId", message.getFromDeviceId());
        messageValues.put("fromDesviceCode", message.getFromDeviceCode());
        messageValues.put("subject", message.getSubject());
        messageValues.put("text", message.getText());
        messageValues.put("readDate", message.getReadDate());
        messageValues.put("isSystemQOSD", message.isSystemQOSD());

        messageValues.put("messageTo", message.getMessageTo());
        messageValues.put("messageClass", message.getMessageClass());
        messageValues.put("messageAction", message.getMessageAction());
        messageValues.put("procStartDate", message.getProcDateStarted());
        messageValues.put("procEndtDate", message.getProcDateFinished());
        messageValues.put("messageServer", message.getServerName());
        messageValues.put("serverDate", message.getServerDate());
        messageValues.put("serverEpochUTC", message.getServerDateEpochUTC());
        messageValues.put("userId", message.getUserId());
        messageValues.put("isSystemCommand", message.isSystemCommand());
        messageValues.put("isTextComplete", message.isTextComplete());

        return messageValues;
    }

    /**
     * Reads only the row the cursor is on and never moves or closes it, so the caller must have
     * positioned it, for example with moveToFirst.
     */
    public static QOSDMessageAsync fromCursor(Cursor cursor) {
        final int columnIndexId =
                cursor.getColumnIndex("id");

        final int columnIndexCompanyId =
                cursor.getColumnIndex("companyId");

        final int columnIndexType =
                cursor.getColumnIndex("type");

        final int columnIndexPriority =
                cursor.getColumnIndex("priority");

        final int columnIndexDate =
                cursor.getColumnIndex("date");

        final int columnIndexEpoch =
                cursor.getColumnIndex("epochUTC");

        final int columnIndexFromId =
                cursor.getColumnIndex("fromUserId");

        final int columnIndexFromName =
                cursor.getColumnIndex("fromUserNAME");

        final int columnIndexFromDevId =
                cursor.getColumnIndex("fromDeviceId");

        final int columnIndexFromDevCode =
                cursor.getColumnIndex("fromDesviceCode");

        final int columnIndexSubject =
                cursor.getColumnIndex("subject");

        final int columnIndexText =
                cursor.getColumnIndex("text");

        final int columnIndexReadDate =
                cursor.getColumnIndex("readDate");

        final int columnIndexIsSytemQOSD =
                cursor.getColumnIndex("isSystemQOSD");


        final int columnIndexMessageTo =
                cursor.getColumnIndex("messageTo");

        final int columnIndexMessageClass =
                cursor.getColumnIndex("messageClass");

        final int columnIndexMessageAction =
                cursor.getColumnIndex("messageAction");

        final int columnIndexProcessingStartDate =
                cursor.getColumnIndex("procStartDate");

        final int columnIndexProcessingEndDate =
                cursor.getColumnIndex("procEndtDate");

        final int columnIndexMessageServer =
                cursor.getColumnIndex("messageServer");

        final int columnIndexServerDate =
                cursor.getColumnIndex("serverDate");

        final int columnIndexServerEpoch =
                cursor.getColumnIndex("serverEpochUTC");

        final int columnIndexUserId =
                cursor.getColumnIndex("userId");

        final int columnIndexIsSystemCommand =
                cursor.getColumnIndex("isSystemCommand");

        final int columnIndexIsTextComplete =
                cursor.getColumnIndex("isTextComplete");


        // Only fromUserId, fromDeviceId and userId are checked for a missing column (-1) or SQL
        // NULL, and each becomes a null Integer in that case. Every other column is read directly,
        // so the cursor must include them all. Flag columns count as true only when they hold
        // exactly 1.
        return new QOSDMessageAsync(
                cursor.getLong(columnIndexId),
                cursor.getInt(columnIndexCompanyId),
                cursor.getString(columnIndexType),
                cursor.getString(columnIndexPriority),
                cursor.getString(columnIndexDate),
                cursor.getLong(columnIndexEpoch),
                columnIndexFromId != -1 && !cursor.isNull(columnIndexFromId) ? Integer.valueOf(cursor.getInt(columnIndexFromId)) : null,
                cursor.getString(columnIndexFromName),
                columnIndexFromDevId != -1 && !cursor.isNull(columnIndexFromDevId) ? Integer.valueOf(cursor.getInt(columnIndexFromDevId)) : null,
                cursor.getString(columnIndexFromDevCode),
                cursor.getString(columnIndexSubject),
                cursor.getString(columnIndexText),
                cursor.getString(columnIndexReadDate),
                cursor.getInt(columnIndexIsSytemQOSD) == 1,
                cursor.getString(columnIndexMessageTo),
                cursor.getString(columnIndexMessageClass),
                cursor.getString(columnIndexMessageAction),
                cursor.getString(columnIndexProcessingStartDate),
                cursor.getString(columnIndexProcessingEndDate),
                cursor.getString(columnIndexMessageServer),
                cursor.getString(columnIndexServerDate),
                cursor.getLong(columnIndexServerEpoch),
                columnIndexUserId != -1 && !cursor.isNull(columnIndexUserId) ? Integer.valueOf(cursor.getInt(columnIndexUserId)) : null,
                cursor.getInt(columnIndexIsSystemCommand) == 1,
                cursor.getInt(columnIndexIsTextComplete) == 1
        );
    }
}
