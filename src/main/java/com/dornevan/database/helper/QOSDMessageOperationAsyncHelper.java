/*
 * Keeps a content-provider table of queued message operations in step with
 * QOSDMessageOperationAsync objects. Writes turn each object into ContentValues through toValues,
 * and reads rebuild objects from cursor rows through fromCursor. Every call builds the provider
 * URI afresh through getUri. Only the write methods that take a delayed flag can add the "delayed"
 * extra; queries, loaders and deleteAll always use the plain URI. from and getAllMap consume and
 * close the cursor they read, while getAllCursor and the loaders leave the cursor with the caller.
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
import com.dornevan.database.contract.QOSDMessageOperationAsync;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.UriUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Has no state; each method gets the resolver from the application context returned by
 * QuatenusBaseApplication, so none of them needs a Context argument.
 */
public class QOSDMessageOperationAsyncHelper {

    private static Context getContext() {
        return QuatenusBaseApplication.get().getApplicationContext();
    }

    private static Uri getUri() {
        return getUri(false);
    }

    /**
     * The extras set stays empty unless delayed is true, so that flag is the only thing that
     * changes the URI handed to UriUtils.
     */
    private static Uri getUri(boolean delayed) {
        Set<String> extras = new HashSet<>();
        // Asks the provider to group and delay the change notification
        if(delayed) extras.add("delayed");

        return UriUtils.buildUriWithExtras(
                DatabaseConstants.QMXMainData.Provider.QOSDMessageOperationAsync.getContentUri(getContext()),
                extras);
    }

    private static ContentResolver getResolver() {
        return getContext().getContentResolver();
    }

    /**
     * Wraps the single message in a one-element list so it takes the same bulkInsert path as a
     * batch. It returns true when the provider reports at least one inserted row.
     */
    public static boolean add(QOSDMessageOperationAsync qosdMessage, boolean delayed) {
        List<QOSDMessageOperationAsync> qosdMessages = new ArrayList<>();
        qosdMessages.add(qosdMessage);

        int inserted = add(qosdMessages, delayed);
        return inserted > 0;
    }

    /**
     * An empty list returns 0 without touching the resolver. Otherwise every message is converted
     * in list order and sent in one bulkInsert call, and the result is whatever count the provider
     * returns.
     */
    public static int add(List<QOSDMessageOperationAsync> qosdMessages, boolean delayed) {
        int inserted = 0;

        if (!qosdMessages.isEmpty()) {
            List<ContentValues> values = new ArrayList<>();
            for (int i = 0, size = qosdMessages.size(); i < size; i++) {
                QOSDMessageOperationAsync qosdMessage = qosdMessages.get(i);
                values.add(toValues(qosdMessage));
            }

            inserted = getResolver().bulkInsert(getUri(delayed), values.toArray(new ContentValues[0]));
        }

        return inserted;
    }

    /**
     * Sets sendError to NULL and sendCount to 0 on the given _id rows. This drops them from
     * getAllWithErrorsCursorLoader, whose selection needs both a non-null error and a count above
     * zero. An empty set returns 0 with no update.
     */
    public static int clearErrors(Set<Long> rowIds, boolean delayed) {
        int updated = 0;

        if (!rowIds.isEmpty()) {
            ContentValues values = new ContentValues();
            values.putNull("sendError");
            values.put("sendCount", 0);

            // The ids are written into the SQL text instead of being bound as arguments, so the
            // selection has no placeholders. For ids 3 and 7 the clause reads "_id IN( 3,7 )" in
            // the set's own iteration order, which does not matter for IN.
            String rowIdsString = ArrayUtils.join(",", ArrayUtils.toLongArray(rowIds));

            updated = getContext().getContentResolver().update(
                    getUri(delayed),
                    values,
                    String.format("%s IN( %s )", "_id", rowIdsString), null);
        }

        return updated;
    }

    /**
     * Matches on the row id column "_id", so each entry removes at most one queued operation.
     */
    public static int deleteRowIdIn(Set<Long> rowIdIn,  boolean delayed) {
        int deleted = 0;

        if (!rowIdIn.isEmpty()) {
            String rowIdsString = ArrayUtils.join(",", ArrayUtils.toLongArray(rowIdIn));
            List<String> whereArgs = new ArrayList<>();
            // whereArgs stays empty because the ids are already inlined, so an empty array goes to
            // the provider.
            deleted = getContext().getContentResolver().delete(
                    getUri(delayed),
                    String.format("%s IN( %s )", "_id", rowIdsString),
                    whereArgs.toArray(new String[0]));
        }
        return deleted;
    }

    /**
     * Matches on the message id column "id" rather than "_id". It removes every queued operation
     * row for those messages, whatever their operation.
     */
    public static int deleteIn(Set<Long> messageIdIn, boolean delayed) {
        int deleted = 0;

        if (!messageIdIn.isEmpty()) {
            String qosdIdsString = ArrayUtils.join(",", ArrayUtils.toLongArray(messageIdIn));
            List<String> whereArgs = new ArrayList<>();

            deleted = getContext().getContentResolver().delete(
                    getUri(delayed),
                    String.format("%s IN( %s )", "id", qosdIdsString),
                    whereArgs.toArray(new String[0]));
        }
        return deleted;
    }

    /**
     * The message id is the first bound argument because its placeholder comes first in the
     * clause. Any operation placeholders follow it, so whereArgs must be appended in the same
     * order as the "?" marks. With no operations given, every row for the message is removed.
     */
    public static int delete(long messageId, boolean delayed, String... operationIn) {
        List<String> whereArgs = new ArrayList<>();
        whereArgs.add(String.valueOf(messageId));

        StringBuilder where = new StringBuilder();
        where.append("id");
        where.append(" = ? ");
        // Restrict to the given operations, if any
        if (operationIn != null && operationIn.length > 0) {
            where.append(" AND ");
            where.append("operation");
            where.append(" IN( ");
            where.append("?");
            whereArgs.add(String.valueOf(operationIn[0]));
            for (String op : operationIn) {
                where.append(",?");
                whereArgs.add(String.valueOf(op));
            }
            where.append(")");
        }

        return getContext()
                .getContentResolver()
                .delete(getUri(delayed),
                        where.toString(),
                        whereArgs.toArray(new String[0]));
    }

    /**
     * Collects each message's getRowId into a set, which collapses duplicates, and deletes by
     * "_id". It does not use the message id, despite the local variable's name.
     */
    public static int delete(List<QOSDMessageOperationAsync> messages, boolean delayed) {
        int deleted = 0;

        if (!messages.isEmpty()) {
            Set<Long> messageIds = new HashSet<>();
            for (QOSDMessageOperationAsync m : messages) messageIds.add(m.getRowId());

            String qosdIdsString = ArrayUtils.join(",", ArrayUtils.toLongArray(messageIds));
            List<String> whereArgs = new ArrayList<>();

            deleted = getContext().getContentResolver().delete(
                    getUri(delayed),
                    String.format("%s IN( %s )", "_id", qosdIdsString),
                    whereArgs.toArray(new String[0]));
        }

        return deleted;
    }

    /**
     * A null selection matches every row. This call always uses the URI without the delayed extra.
     */
    public static int deleteAll() {
        int deleted = getContext().getContentResolver().delete(getUri(), null, null);
        return deleted;
    }

    /**
     * Takes ownership of the cursor and closes it in finally, even if fromCursor throws, so the
     * caller must not use it afterwards. A null cursor or one with no rows gives an empty list.
     */
    public static List<QOSDMessageOperationAsync> from(Cursor cursor) {
        List<QOSDMessageOperationAsync> rowItems = new ArrayList<>();

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        QOSDMessageOperationAsync item = fromCursor(cursor);
                        rowItems.add(item);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        return rowItems;
    }

    /**
     * Returns operations keyed by getMessageId. When several rows share a message id, the row read
     * last replaces the earlier ones.
     */
    public static Map<Long, QOSDMessageOperationAsync> getAllMap(String... operationIn) {
        Map<Long, QOSDMessageOperationAsync> rowItems = new HashMap<>();

        List<String> whereArgs = new ArrayList<>();

        StringBuilder where = new StringBuilder();
        // Restrict to the given operations, if any
        if (operationIn != null && operationIn.length > 0) {
            where.append("operation");
            where.append(" IN(");
            where.append("?");
            // The first placeholder and argument are written before the loop, so the loop starts
            // at index 1. For example, {"A","B"} gives "operation IN(?,?)" with arguments
            // ["A","B"]. With no operations the builder stays empty and no arguments are added.
            whereArgs.add(String.valueOf(operationIn[0]));
            for (int i = 1; i < operationIn.length; i++) {
                String op = operationIn[i];
                where.append(",?");
                whereArgs.add(String.valueOf(op));
            }
            where.append(")");
        }

        Cursor cursor = getAllCursor(
                null,
                where.toString(),
                whereArgs.toArray(new String[0]),
                null
        );

        if (cursor != null) {
            // The cursor is closed in finally so it does not leak if mapping a row throws.
            try {
                if (cursor.moveToFirst()) {
                    do {
                        QOSDMessageOperationAsync item = fromCursor(cursor);
                        rowItems.put(item.getMessageId(), item);
                    } while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        return rowItems;
    }

    public static List<QOSDMessageOperationAsync> getAll() {
        return from(getAllCursor());
    }

    /**
     * Returns an open cursor over all rows on the plain URI; the caller must close it, which from
     * does.
     */
    public static Cursor getAllCursor() {
        return getAllCursor(null, null, null, null);
    }

    public static Cursor getAllCursor(String[] projection, String selection, String[] selectionArgs, String sortBy) {
        return getContext().getContentResolver()
                .query(getUri(),
                        projection,
                        selection,
                        selectionArgs,
                        sortBy);
    }

    /**
     * Selects rows that have a recorded send error and a sendCount above zero. A row with an error
     * but a count of 0 is excluded, which matches the state clearErrors leaves behind.
     */
    public static Loader<Cursor> getAllWithErrorsCursorLoader() {
        StringBuilder selectionBuilder = new StringBuilder();
        selectionBuilder.append("sendError");
        selectionBuilder.append(" IS NOT NULL AND ");
        selectionBuilder.append("sendCount");
        selectionBuilder.append(" > 0 ");

        String selection = selectionBuilder.toString();
        return getAllCursorLoader(null, selection, null, null);
    }

    public static Loader<Cursor> getAllCursorLoader() {
        return getAllCursorLoader(null, null, null, null);
    }

    /**
     * The CursorLoader runs the query through the application context on the plain URI; the loader
     * framework manages the returned cursor's lifetime.
     */
    public static Loader<Cursor> getAllCursorLoader(String[] projection, String selection, String[] selectionArgs, String sortBy) {
        return new CursorLoader(getContext(),
                getUri(),
                projection, selection, selectionArgs, sortBy);
    }

    /**
     * Includes "_id" from getRowId, so inserted rows carry the row id held by the object. The
     * booleans are put as Boolean values, and fromCursor reads them back as true only when the
     * stored integer is 1.
     */
    private static ContentValues toValues(QOSDMessageOperationAsync m) {
        ContentValues values = new ContentValues();
        values.put("_id", m.getRowId());
        values.put("operation", m.getOperationType());
        values.put("id", m.getMessageId());
        values.put("companyId", m.getCompanyId());
        values.put("type", m.getMessageType());
        values.put("priority", m.getMessagePriority());
        values.put("subject", m.getSubject());
        values.put("text", m.getText());
        values.put("recipients", m.getRecipients());
        values.put("sendCount", m.getSendCount());
        values.put("sendError", m.getLastSendError());
        values.put("encrypted", m.isEncrypted());
        values.put("userId", m.getUserId());
        values.put("deviceId", m.getDeviceId());
        values.put("name", m.getName());
        values.put("dateEpoch", m.getEpoch());
        values.put("isSystemQOSD", m.isSystemQOSD());
        values.put("originalMessageId", m.getOriginalMessageId());

        return values;
    }

    /**
     * Maps the row the cursor is already on without moving it, so callers must position it first,
     * as from and getAllMap do. Only encrypted, userId, deviceId and isSystemQOSD are checked for
     * a missing column (-1) or NULL. The other columns are read without that check, so a narrower
     * projection does not get the same fallback.
     */
    public static QOSDMessageOperationAsync fromCursor(Cursor  cursor) {
        // Getting columns inside table
        int qosdMsgAsyncRowIdIndex = cursor.getColumnIndex("_id");
        int operationTypeIndex = cursor.getColumnIndex("operation");
        int qosdMsgIdIndex = cursor.getColumnIndex("id");
        int companyIdIndex = cursor.getColumnIndex("companyId");
        int typeIndex = cursor.getColumnIndex("type");
        int priorityIndex = cursor.getColumnIndex("priority");
        int subjectIndex = cursor.getColumnIndex("subject");
        int textIndex = cursor.getColumnIndex("text");
        int recipientsIndex = cursor.getColumnIndex("recipients");
        int sendCountIndex = cursor.getColumnIndex("sendCount");
        int sendErrorIndex = cursor.getColumnIndex("sendError");
        int encryptedIndex = cursor.getColumnIndex("encrypted");
        int userIdIndex = cursor.getColumnIndex("userId");
        int deviceIdIndex = cursor.getColumnIndex("deviceId");
        int nameIndex = cursor.getColumnIndex("name");
        int epochIndex = cursor.getColumnIndex("dateEpoch");
        int isSystemQOSDMessageIndex = cursor.getColumnIndex("isSystemQOSD");
        int originalMessageIdIndex = cursor.getColumnIndex("originalMessageId");

        // Getting current QOSDMessageOperationAsync values
        long qosdMsgAsyncRowId = cursor.getLong(qosdMsgAsyncRowIdIndex);
        String operationType = cursor.getString(operationTypeIndex);
        long qosdMsgId = cursor.getLong(qosdMsgIdIndex);
        int companyId = cursor.getInt(companyIdIndex);
        String type = cursor.getString(typeIndex);
        String prority = cursor.getString(priorityIndex);
        String subject = cursor.getString(subjectIndex);
        String text = cursor.getString(textIndex);
        String recipients = cursor.getString(recipientsIndex);
        int sendCount = cursor.getInt(sendCountIndex);
        String sendError = cursor.getString(sendErrorIndex);

        // Gives false when the column is absent, NULL, or holds any value other than 1.
        boolean encrypted = encryptedIndex != -1 && !cursor.isNull(encryptedIndex)
                && cursor.getInt(encryptedIndex) == 1;

        // userId and deviceId become null rather than 0 when the column is absent or NULL, so "no
        // value" stays distinct from an id of 0.
        Integer userId = (userIdIndex != -1 && !cursor.isNull(userIdIndex)) ? cursor.getInt(userIdIndex) : null;
        Integer deviceId = (deviceIdIndex != -1 && !cursor.isNull(deviceIdIndex)) ? cursor.getInt(deviceIdIndex) : null;
        String name = cursor.getString(nameIndex);
        long epoch = cursor.getLong(epochIndex);
        boolean isSystemQOSDMessage = isSystemQOSDMessageIndex != -1 && !cursor.isNull(isSystemQOSDMessageIndex)
                && cursor.getInt(isSystemQOSDMessageIndex) == 1;
        long originalMessageId = cursor.getLong(originalMessageIdIndex);

        // Creating QOSDMessageOperationAsync
        QOSDMessageOperationAsync qosdMsg = new QOSDMessageOperationAsync(
                qosdMsgAsyncRowId,
                operationType,
                qosdMsgId,
                companyId,
                type,
                prority,
                subject,
                text,
                recipients,
                sendCount,
                sendError,
                encrypted,
                userId,
                deviceId,
                name,
                epoch,
                isSystemQOSDMessage,
                originalMessageId);

        return qosdMsg;
    }
}
