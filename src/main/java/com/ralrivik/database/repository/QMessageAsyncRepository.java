package com.ralrivik.database.repository;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import com.dornevan.preferences.AppPrefs;
import com.ralrivik.database.MessagesRoomDatabase;
import com.ralrivik.database.dao.QMessageAsyncDAO;
import com.ralrivik.database.entity.QMessageAsync;

import java.util.Collection;
import java.util.List;

/**
 * Singleton repository. Each user-scoped call reads the user id from AppPrefs at call time, so one
 * instance serves whichever user is current.
 */
public class QMessageAsyncRepository {

    private static QMessageAsyncRepository INSTANCE;
    private final QMessageAsyncDAO dao;

    /**
     * The class lock ensures concurrent first calls build only one instance. The context passed on
     * later calls is ignored.
     */
    public static QMessageAsyncRepository get(final Context context) {
        synchronized (QMessageAsyncRepository.class) {
            if (INSTANCE == null) {
                INSTANCE = new QMessageAsyncRepository(context);
            }
        }
        return INSTANCE;
    }

    private QMessageAsyncRepository(Context context) {
        dao = MessagesRoomDatabase.getDatabase(context).qMessageAsyncDAO();
    }

    public List<Long> getAllValidHighPriorityIds() {
        return dao.getAllValidHighPriorityIds(AppPrefs.get().getUserId());
    }

    public QMessageAsync get(long messageAsyncId) {
        return dao.get(AppPrefs.get().getUserId(), messageAsyncId);
    }

    public LiveData<QMessageAsync> getLive(long messageAsyncId) {
        return dao.getLive(AppPrefs.get().getUserId(), messageAsyncId);
    }

    public List<QMessageAsync> get() {
        return dao.get(AppPrefs.get().getUserId());
    }

    public List<QMessageAsync> getVoice() {
        return dao.getVoice(AppPrefs.get().getUserId());
    }

    public List<QMessageAsync> getNotDeleted() {
        return dao.getNotDeleted(AppPrefs.get().getUserId());
    }

    public LiveData<Integer> getNotDeletedUnreadCountLive() {
        return dao.getNotDeletedUnreadCountLive(AppPrefs.get().getUserId());
    }

    public DataSource.Factory<Integer, QMessageAsync> getNotDeletedDataSource(boolean sendReadEnabled) {
        return dao.getNotDeletedDataSource(AppPrefs.get().getUserId(), sendReadEnabled);
    }

    public LiveData<List<Long>> getNotDeletedIdsLive(boolean sendReadEnabled) {
        return dao.getNotDeletedIdsLive(AppPrefs.get().getUserId(), sendReadEnabled);
    }

    /**
     * Returns the first element of the array from the DAO, which is the result for the single
     * inserted item.
     */
    public long add(QMessageAsync item) {
        return dao.insert(item)[0];
    }

    /**
     * A zero-length array lets toArray allocate one of the right size. The DAO result is returned
     * unchanged.
     */
    public long[] add(Collection<QMessageAsync> items) {
        return dao.insert(items.toArray(new QMessageAsync[0]));
    }

    /**
     * Unlike deleteUserMessages, this passes no user id, so nothing here limits it to the current
     * user.
     */
    public int deleteAll() {
        return dao.deleteAll();
    }

    public int deleteUserMessages() {
        return dao.deleteUserMessages(AppPrefs.get().getUserId());
    }

    public int deleteIn(long[] messageIds) {
        return dao.deleteIn(messageIds, AppPrefs.get().getUserId());
    }

    public int markAsRead(long messageAsyncId) {
        return markAsRead(new long[]{messageAsyncId});
    }

    public int markAsRead(long messageAsyncId, long currentEpochTime) {
        return markAsRead(new long[]{messageAsyncId}, currentEpochTime);
    }

    public int markAsRead(long[] messageAsyncIds) {
        return markAsRead(messageAsyncIds, System.currentTimeMillis());
    }

    /**
     * One timestamp fills both epoch arguments and the formatted read date, so they always agree.
     * For example, 1000 gives "1970-01-01T00:00:01.000Z".
     */
    public int markAsRead(long[] messageAsyncIds, long currentEpochTime) {
        return dao.markAsRead(
                AppPrefs.get().getUserId(),
                messageAsyncIds,
                currentEpochTime,
                getReadDateFromEpoch(currentEpochTime),
                currentEpochTime
        );
    }

    public int markAsUnread(long messageAsyncId) {
        return markAsUnread(new long[]{messageAsyncId});
    }

    public int markAsUnread(long messageAsyncId, long currentEpochTime) {
        return markAsUnread(new long[]{messageAsyncId}, currentEpochTime);
    }

    public int markAsUnread(long[] messageAsyncIds) {
        return markAsUnread(messageAsyncIds, System.currentTimeMillis());
    }

    /**
     * Unlike markAsRead, only the epoch is passed and no formatted date.
     */
    public int markAsUnread(long[] messageAsyncIds, long currentEpochTime) {
        return dao.markAsUnread(
                AppPrefs.get().getUserId(),
                messageAsyncIds,
                currentEpochTime
        );
    }

    public int markAsDeleted(long messageAsyncId) {
        return markAsDeleted(new long[]{messageAsyncId});
    }

    /**
     * The deletion time is always now; no overload accepts a caller-supplied time.
     */
    public int markAsDeleted(long[] messageAsyncIds) {
        return dao.markAsDeleted(
                AppPrefs.get().getUserId(),
                messageAsyncIds,
                System.currentTimeMillis()
        );
    }

    public int getAllCount() {
        return dao.getAllCount(AppPrefs.get().getUserId());
    }

    public int getAllCount(int direction) {
        return dao.getAllCount(
                AppPrefs.get().getUserId(),
                direction
        );
    }

    public List<Long> getAllPendingMessageIds() {
        return dao.getAllPendingMessageIds(AppPrefs.get().getUserId());
    }

    public List<Long> getAllMessageIds() {
        return dao.getAllMessageIds(AppPrefs.get().getUserId());
    }

    public int updateMessageDates(QMessageAsync item) {
        return dao.updateMessageDates(
                AppPrefs.get().getUserId(),
                item.getMessageId(),
                item.getReadDateEpoch(),
                item.getReadDate(),
                item.getReceivedDateEpoch(),
                item.getReceivedDate()
        );
    }

    public List<Long> getAllMessageIds(int direction) {
        return dao.getAllMessageIds(
                AppPrefs.get().getUserId(),
                direction
        );
    }

    public int deleteIn(long[] messageIds, int direction) {
        return dao.deleteIn(
                messageIds,
                AppPrefs.get().getUserId(),
                direction
        );
    }

    public int deleteNotIn(long[] messageIds, int direction) {
        return dao.deleteNotIn(
                messageIds,
                AppPrefs.get().getUserId(),
                direction
        );
    }

    public List<Long> getMessageIdsToLoadBodies() {
        return dao.getMessageIdsToLoadBodies(
                AppPrefs.get().getUserId()
        );
    }

    public int updateMessageFromBody(long messageId, String bodyPlainHash, String body, String textAction, String action) {
        return dao.updateMessageFromBody(
                AppPrefs.get().getUserId(),
                messageId,
                bodyPlainHash,
                body,
                textAction,
                action
        );
    }

    /**
     * The DAO takes the send state before maxSendCount, the reverse of this method's parameter
     * order. Keep the swap when editing either side.
     */
    public List<Long> getMessageIdsToOperation(int maxSendCount, int operationSendState) {
        return dao.getMessageIdsToOperation(
                AppPrefs.get().getUserId(),
                operationSendState,
                maxSendCount
        );
    }

    /**
     * The same argument swap as getMessageIdsToOperation applies here.
     */
    public List<Long> getMessageIdsToOperationExceptSystemCommands(int maxSendCount, int operationSendState) {
        return dao.getMessageIdsToOperationExceptSystemCommands(
                AppPrefs.get().getUserId(),
                operationSendState,
                maxSendCount
        );
    }

    public int updateOperation(long[] messageIds, int value, int operationCommand, String error) {
        return dao.updateOperation(
                AppPrefs.get().getUserId(),
                messageIds,
                value,
                operationCommand,
                error,
                System.currentTimeMillis()
        );
    }

    public int updateOperationError(long[] messageIds, int value, String error) {
        return dao.updateOperationError(
                AppPrefs.get().getUserId(),
                messageIds,
                value,
                error,
                System.currentTimeMillis()
        );
    }

    public int getOperationSendCountBetween(int valueToHigher, int valueToLower, int operationCommand) {
        return dao.getOperationSendCountBetween(
                AppPrefs.get().getUserId(),
                valueToHigher,
                valueToLower,
                operationCommand
        );
    }

    /**
     * Overloads updateOperation(long[], int, int, String) by parameter types alone. This one
     * passes two server ids and the current time.
     */
    public int updateOperation(long oldServerId, long newServerId) {
        return dao.updateOperation(
                AppPrefs.get().getUserId(),
                oldServerId,
                newServerId,
                System.currentTimeMillis()
        );
    }

    public String getMessageReadDate(long serverId) {
        return dao.getMessageReadDate(AppPrefs.get().getUserId(), serverId);
    }

    // Helper: format epoch as ISO-8601 in UTC
    private String getReadDateFromEpoch(long epochMillis) {
        java.text.SimpleDateFormat sdf;
        // A new formatter is built on every call because SimpleDateFormat instances are not
        // thread-safe.
        try {
            sdf = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", java.util.Locale.getDefault());
        } catch (Exception e) {
            // If the XXX offset letter is rejected, the pattern drops the offset. The time is
            // still UTC but has no suffix, e.g. "1970-01-01T00:00:01.000".
            sdf = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", java.util.Locale.getDefault());
        }
        // Without this the device time zone would shift the output. With UTC, the XXX letter
        // prints "Z".
        sdf.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        // DateFormat.format(Object) accepts a Number and treats it as epoch milliseconds.
        return sdf.format(epochMillis);
    }
}
