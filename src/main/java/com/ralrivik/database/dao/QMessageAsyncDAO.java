package com.ralrivik.database.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Transaction;
import androidx.room.Update;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.dornevan.utils.ArrayUtils;
import com.ralrivik.database.entity.QMessageAsync;
import com.ralrivik.preferences.MessagesPreferences;

import java.util.ArrayList;
import java.util.List;

@Dao
public abstract class QMessageAsyncDAO {
	/**
	 * With FAIL a conflicting row throws, and the transaction drops the whole batch rather than
	 * keeping the rows before it.
	 */
	@Transaction
	@Insert(onConflict = OnConflictStrategy.FAIL)
	public abstract long[] insert(QMessageAsync... asyncs);

	@Transaction
	@Update(onConflict = OnConflictStrategy.FAIL)
	public abstract int update(QMessageAsync... asyncs);

	@Transaction
	@Delete
	public abstract int delete(QMessageAsync... asyncs);

	@Transaction
	@Insert(onConflict = OnConflictStrategy.FAIL)
	public abstract long[] insert(List<QMessageAsync> asyncs);

	@Transaction
	@Update(onConflict = OnConflictStrategy.FAIL)
	public abstract int update(List<QMessageAsync> qMessages);

	@Transaction
	@Delete
	public abstract int delete(List<QMessageAsync> qMessages);

	@Query("DELETE FROM quatenus_messages_async WHERE userId = :memberId")
	public abstract int deleteUserMessages(int memberId);

	@Query("DELETE FROM quatenus_messages_async")
	public abstract int deleteAll();

	/**
	 * Only rows of this member are touched; an empty id array matches nothing and returns 0.
	 */
	@Query("UPDATE quatenus_messages_async SET operationType = :operationType, operationSendCount = :operationSendCount, operationSendError = :operationSendError, operationEpoch = :operationEpoch WHERE (userId = :userId or userId = -2147483648) AND messageId IN (:messageIds)")
	public abstract int updateOperation(int userId, long[] messageIds, int operationType, int operationSendCount, String operationSendError, long operationEpoch);

	/**
	 * Records a failed send on the given rows: the error text is stored and the send count grows
	 * by one.
	 */
	@Query("UPDATE quatenus_messages_async SET operationType = :operationType, operationSendCount = operationSendCount + 1, operationSendError = :operationSendError, operationEpoch = :operationEpoch WHERE (userId = :userId or userId = -2147483648) AND messageId IN (:messageIds)")
	public abstract int updateOperationError(int userId, long[] messageIds, int operationType, String operationSendError, long operationEpoch);

	@Transaction
	@Query("UPDATE quatenus_messages_async SET messageId = :messageId, operationType = 5, operationSendCount = 0, operationSendError = NULL, operationEpoch = :operationEpoch WHERE (userId = :userId or userId = -2147483648) AND messageId = :oldMessageId")
	public abstract int updateOperation(int userId, long oldMessageId, long messageId, long operationEpoch);

	@Query("DELETE FROM quatenus_messages_async WHERE messageId IN (:messagesIds) AND (userId = :userId or userId = -2147483648)")
	public abstract int deleteIn(long[] messagesIds, int userId);

	/**
	 * Only rows in the given direction are removed; ids in messagesIds survive.
	 */
	@Query("DELETE FROM quatenus_messages_async WHERE messageId NOT IN (:messagesIds) AND (userId = :userId or userId = -2147483648) AND messageDirection = :messageDirection")
	public abstract int deleteNotIn(long[] messagesIds, int userId, int messageDirection);

	/**
	 * Restricted to rows in the given direction, unlike the two-argument deleteIn.
	 */
	@Query("DELETE FROM quatenus_messages_async WHERE messageId IN (:messagesIds) AND (userId = :userId or userId = -2147483648) AND messageDirection = :messageDirection")
	public abstract int deleteIn(long[] messagesIds, int userId, int messageDirection);

	@Query("UPDATE quatenus_messages_async SET operationEpoch = :operationEpoch, operationSendError = NULL, operationSendCount = 0, operationType = 3 WHERE (userId = :userId or userId = -2147483648) AND messageId IN (:messageIds)")
	public abstract int markAsDeleted(int userId, long[] messageIds, long operationEpoch);

	@Query("UPDATE quatenus_messages_async SET operationEpoch = :operationEpoch, operationSendError = NULL, operationSendCount = 0, operationType = 2, readDateEpoch = NULL, readDate = NULL  WHERE (userId = :userId or userId = -2147483648) AND messageId IN (:messageIds)")
	public abstract int markAsUnread(int userId, long[] messageIds, long operationEpoch);

	@Query("UPDATE quatenus_messages_async SET operationEpoch = :operationEpoch, operationSendError = NULL, operationSendCount = 0, operationType = 1, readDateEpoch = :readDateEpoch, readDate = :readDate  WHERE (userId = :userId or userId = -2147483648) AND messageId IN (:messageIds)")
	public abstract int markAsRead(int userId, long[] messageIds, long readDateEpoch, String readDate, long operationEpoch);

	@Query("SELECT * FROM quatenus_messages_async WHERE (userId = :userId or userId = -2147483648) AND messageId = :messageId")
	public abstract QMessageAsync get(int userId, long messageId);

	@Query("SELECT readDate FROM quatenus_messages_async WHERE (userId = :userId or userId = -2147483648) AND messageId = :messageId")
	public abstract String getMessageReadDate(int userId, long messageId);

	@Query("SELECT * FROM quatenus_messages_async WHERE (userId = :userId or userId = -2147483648) AND messageId = :messageId")
	public abstract LiveData<QMessageAsync> getLive(int userId, long messageId);

	@Query("SELECT * FROM quatenus_messages_async WHERE userId = :userId or userId = -2147483648")
	public abstract List<QMessageAsync> get(int userId);

	@Query("SELECT * FROM quatenus_messages_async WHERE (userId = :userId or userId = -2147483648) and operationType != 3")
	public abstract List<QMessageAsync> getNotDeleted(int userId);

	@Query("SELECT * FROM quatenus_messages_async WHERE (userId = :userId or userId = -2147483648) AND voiceMessage = 1")
	public abstract List<QMessageAsync> getVoice(int userId);

	/**
	 * Rows whose body was never loaded: the four columns updateMessageFromBody writes are NULL.
	 */
	@Query("SELECT messageId FROM quatenus_messages_async WHERE systemCommand = 0 AND (userId = :userId or userId = -2147483648) AND messageAction IS NULL AND serverName IS NULL AND procDateStarted IS NULL AND procDateFinished IS NULL")
	public abstract List<Long> getMessageIdsToLoadBodies(int userId);

	@Query("SELECT count(*) FROM quatenus_messages_async WHERE (userId = :userId or userId = -2147483648) AND operationType = :operationType AND operationSendCount BETWEEN :min AND :max")
	public abstract int getOperationSendCountBetween(int userId, int min, int max, int operationType);

	@Query("SELECT count(*) FROM quatenus_messages_async WHERE userId = :userId")
	public abstract int getAllCount(int userId);

	@Query("SELECT count(*) FROM quatenus_messages_async WHERE userId = :userId AND messageDirection = :messageDirection")
	public abstract int getAllCount(int userId, int messageDirection);


	@Query(QUERY_GET_OPERATION_MESSAGE_IDS)
	public abstract List<Long> getMessageIdsToOperation(int userId, int operationId, int retryCount);


	@RawQuery
	abstract DataSource.Factory<Integer, QMessageAsync> getDataSource(SupportSQLiteQuery query);

	@RawQuery
	abstract LiveData<List<Long>> getIdsListLiveData(SupportSQLiteQuery query);

	/**
	 * Same as getMessageIdsToOperation but leaves out system command rows.
	 */
	@Query(QUERY_GET_OPERATION_MESSAGE_IDS_EXCEPT_SYSTEM_COMMANDS)
	public abstract List<Long> getMessageIdsToOperationExceptSystemCommands(int userId, int operationId, int retryCount);

	@Query(QUERY_GET_ALL_MESSAGE_IDS)
	public abstract List<Long> getAllMessageIds(int userId);

	@Query("SELECT messageId FROM quatenus_messages_async WHERE (userId = :userId or userId = -2147483648) AND messageDirection = :messageDirection")
	public abstract List<Long> getAllMessageIds(int userId, int messageDirection);

	@Query(QUERY_GET_ALL_PENDING_MESSAGE_IDS)
	public abstract List<Long> getAllPendingMessageIds(int userId);

	/**
	 * Server-side ids (above 0) of the high priority (3) rows.
	 */
	@Query("SELECT messageId FROM quatenus_messages_async WHERE (userId = :userId or userId = -2147483648) AND messageId > 0 AND messagePriority = 3")
	public abstract List<Long> getAllValidHighPriorityIds(int userId);

	@Query("UPDATE quatenus_messages_async SET serverName = :serverName, messageAction = :messageAction, procDateStarted = :procDateStarted, procDateFinished = :procDateFinished  WHERE (userId = :userId or userId = -2147483648) AND messageId = :messageId")
	public abstract int updateMessageFromBody(int userId, long messageId, String serverName, String messageAction, String procDateStarted, String procDateFinished);

	@Query("UPDATE quatenus_messages_async SET receivedDateEpoch = :receivedDateEpoch, receivedDate = :receivedDate, readDateEpoch = :readDateEpoch, readDate = :readDate  WHERE (userId = :userId or userId = -2147483648) AND messageId = :messageId AND operationType = 0 AND (readDateEpoch != :readDateEpoch OR readDate != :readDate OR receivedDateEpoch != :receivedDateEpoch OR receivedDate != :receivedDate)")
	public abstract int updateMessageDates(int userId, long messageId, Long readDateEpoch, String readDate, Long receivedDateEpoch, String receivedDate);


	private static final String QUERY_GET_ALL_MESSAGE_IDS = "SELECT messageId FROM quatenus_messages_async WHERE userId = :userId or userId = -2147483648";

	/**
	 * Rows with any pending operation (operationType other than 0).
	 */
	private static final String QUERY_GET_ALL_PENDING_MESSAGE_IDS = "SELECT messageId FROM quatenus_messages_async WHERE (userId = :userId or userId = -2147483648) and operationType != 0";

	private static final String QUERY_GET_OPERATION_MESSAGE_IDS = "SELECT messageId FROM quatenus_messages_async WHERE (userId = :userId or userId = -2147483648) AND operationType = :operationId AND operationSendCount < :retryCount ORDER BY (CASE WHEN messageDirection = 1 THEN receivedDateEpoch ELSE serverDateEpoch END) DESC";
	private static final String QUERY_GET_OPERATION_MESSAGE_IDS_EXCEPT_SYSTEM_COMMANDS = "SELECT messageId FROM quatenus_messages_async WHERE systemCommand = 0 AND (userId = :userId or userId = -2147483648) AND operationType = :operationId AND operationSendCount < :retryCount ORDER BY (CASE WHEN messageDirection = 1 THEN receivedDateEpoch ELSE serverDateEpoch END) DESC";


	// Builds the raw query for non-deleted messages, filtered by the direction and message type preferences
	private String getNotDeletedQuery(int userId, boolean textChatEnabled) {

		// Preferences are read each time the query is built, so a change only takes effect in
		// sources created after it.
		List<Integer> direction = new ArrayList<>();

		if (MessagesPreferences.get().isqMessageShowInbound())
			direction.add(QMessageAsync.Direction.INBOUND);
		if (MessagesPreferences.get().isqMessageShowOutbound())
			direction.add(QMessageAsync.Direction.OUTBOUND);

		StringBuilder builder = new StringBuilder();
		// Rows stored with userId Integer.MIN_VALUE are listed for every member alongside the
		// member's own rows.
		builder.append("Select * from quatenus_messages_async where (userId = ")
				.append(userId)
				.append(" or userId = ")
				.append(Integer.MIN_VALUE)
				.append(")")
				.append(" and operationType != ")
				.append(QMessageAsync.OperationType.DELETE)
				.append(" and systemCommand = 0");

		// With both direction preferences off the list is empty and no direction filter is added,
		// so every direction is shown rather than none.
		if (!direction.isEmpty()) {
			builder.append(" and messageDirection IN(")
					.append(ArrayUtils.join(",", ArrayUtils.toIntArray(direction)))
					.append(") ");
		}


		// When text chat is disabled, text is always shown and voice never is, so the query ends
		// up with voiceMessage = 0 whatever the preferences say.
		boolean textEnabled = MessagesPreferences.get().isqMessageShowTextMessages() || !textChatEnabled;
		boolean voiceEnabled = textChatEnabled && MessagesPreferences.get().isqMessageShowVoiceMessages();

		// A voiceMessage filter is added only when exactly one kind is enabled; both on, or both
		// off, adds no filter.
		if (textEnabled && !voiceEnabled) {
			builder.append(" and voiceMessage = 0 ");
		} else if (!textEnabled && voiceEnabled) {
			builder.append(" and voiceMessage = 1 ");
		}

		// Inbound rows (direction 1) sort by receivedDateEpoch and all others by serverDateEpoch,
		// newest first.
		builder.append(" ORDER BY ")
				.append("(CASE WHEN ").append("messageDirection").append(" = ").append(1)
				.append(" THEN ").append("receivedDateEpoch")
				.append(" ELSE ").append("serverDateEpoch")
				.append(" END) DESC");


		return builder.toString();
	}

	/**
	 * Each call builds a new factory from the current preferences; callers must ask again after a
	 * preference change.
	 */
	public DataSource.Factory<Integer, QMessageAsync> getNotDeletedDataSource(int memberID, boolean textChatEnabled) {

		SimpleSQLiteQuery query = new SimpleSQLiteQuery(getNotDeletedQuery(memberID, textChatEnabled),
				null);

		return getDataSource(query);

	}

	public LiveData<List<Long>> getNotDeletedIdsLive(int memberID, boolean textChatEnabled) {

		SimpleSQLiteQuery query = new SimpleSQLiteQuery(getNotDeletedQuery(memberID, textChatEnabled),
				null);

		return getIdsListLiveData(query);

	}

	/**
	 * Counts inbound, non-system rows that are neither deleted (3) nor read (no read date).
	 */
	@Query("SELECT count(*) FROM quatenus_messages_async WHERE (userId = :userId or userId = -2147483648) and operationType != 3 and readDate is NULL AND systemCommand = 0 and messageDirection = 1")
	public abstract LiveData<Integer> getNotDeletedUnreadCountLive(int userId);
}
