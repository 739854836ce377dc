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
	@Query("UPDATE quatenus_messages_async SET operationType=:operationId, networkStatus=:msgStatus, messageStatus=:msgStatusText, operationDate=:dateEpoch where userId = :userId and clientMessageID IN (:clientMessageId)")
	public abstract int updateOperation(int userId, long[] clientMessageId, int operationId, int msgStatus, String msgStatusText, long dateEpoch);

	/**
	 * Marks every row of the member outside the given id list, leaving rows already at operationId
	 * unchanged so their operationDate is kept.
	 */
	@Query("UPDATE quatenus_messages_async SET operationType=:operationId, messageStatus=:msgStatus, operationDate=:dateEpoch where userId = :userId and operationType != :operationId and (clientMessageID NOT IN (:clientMessageId))")
	public abstract int updateOperationError(int userId, long[] clientMessageId, int operationId, String msgStatus, long dateEpoch);

	@Transaction
	@Query("UPDATE quatenus_messages_async SET operationType=:operationId, operationDate=:dateEpoch where clientMessageID = :clientMessageId and userId = :userId")
	public abstract int updateOperation(int userId, long clientMessageId, long operationId, long dateEpoch);

	@Query("DELETE FROM quatenus_messages_async where userId = :userId and clientMessageID IN (:msgIdList)")
	public abstract int deleteIn(long[] msgIdList, int userId);

	/**
	 * Only rows whose operationType matches are removed; ids in msgIdList survive.
	 */
	@Query("DELETE FROM quatenus_messages_async where userId = :userId and operationType = :operationType and clientMessageID NOT IN (:msgIdList)")
	public abstract int deleteNotIn(long[] msgIdList, int userId, int operationType);

	/**
	 * Restricted to operationType 1 rows in the given direction, unlike the two-argument deleteIn.
	 */
	@Query("DELETE FROM quatenus_messages_async WHERE userId = :userId and operationType = 1 and clientMessageID IN (:msgIdList) and messageDirection = :direction")
	public abstract int deleteIn(long[] msgIdList, int userId, int direction);

	@Query("UPDATE quatenus_messages_async SET operationType=3, operationDate=:operationDate where userId = :userId and clientMessageID IN (:msgIdList)")
	public abstract int markAsDeleted(int userId, long[] msgIdList, long operationDate);

	@Query("UPDATE quatenus_messages_async SET operationType=5, operationDate=:operationDate where userId = :userId and clientMessageID IN (:msgIdList)")
	public abstract int markAsUnread(int userId, long[] msgIdList, long operationDate);

	@Query("UPDATE quatenus_messages_async SET operationType=5, operationDate=:operationDate, messageStatus=:messageStatus, receivedDateEpoch = :dateEpoch where userId = :userId and clientMessageID IN (:msgIdList)")
	public abstract int markAsRead(int userId, long[] msgIdList, long operationDate, String messageStatus, long dateEpoch);

	@Query("Select * from quatenus_messages_async where userId = :userId and clientMessageID = :messageId ")
	public abstract QMessageAsync get(int userId, long messageId);

	@Query("Select * from quatenus_messages_async where userId = :userId and clientMessageID = :messageId ")
	public abstract String getMessageReadDate(int userId, long messageId);

	@Query("Select * from quatenus_messages_async where userId = :userId and clientMessageID = :messageId ")
	public abstract LiveData<QMessageAsync> getLive(int userId, long messageId);

	@Query("Select * from quatenus_messages_async where userId = :userId")
	public abstract List<QMessageAsync> get(int userId);

	@Query("Select * from quatenus_messages_async where userId = :userId  and " + MessageDB.QOL_IS_NOT_FILE + " order by serverDateEpoch DESC")
	public abstract List<QMessageAsync> getNotDeleted(int userId);

	/**
	 * Voice rows count only once receivedDateEpoch is above MessagesEnum.MIN_EPOCH_TIME.
	 */
	@Query("Select * from quatenus_messages_async where userId = :userId  and voiceMessage = 1 and receivedDateEpoch > " + MessagesEnum.MIN_EPOCH_TIME + " and " + MessageDB.QOL_IS_NOT_FILE + " order by serverDateEpoch DESC")
	public abstract List<QMessageAsync> getVoice(int userId);

	/**
	 * The MessageDB fragments are joined with no separator, so each must bring its own spacing and
	 * connectives before "order by".
	 */
	@Query("Select clientMessageID from quatenus_messages_async where userId = :userId and operationType=2  and messageStatus=1 and  " + MessageDB.QOL_IS_NOT_VOICE_FILE + MessageDB.QOL_IS_USER_CHAT_SELECTED + MessageDB.QOL_GET_LAST_SEEN_MESSAGE_DATE + "order by serverDateEpoch ASC")
	public abstract List<Long> getMessageIdsToLoadBodies(int userId);

	@Query("Select count(*) from quatenus_messages_async where userId = :userId and operationType=:operationType and operationDate > :date1 and operationDate < :date2 and " + MessageDB.QOL_IS_NOT_FILE)
	public abstract int getOperationSendCountBetween(int userId, int operationType, int date1, int date2);

	@Query("Select count(*) from quatenus_messages_async where userId = :userId and operationType = 1")
	public abstract int getAllCount(int userId);

	@Query("Select count(*) from quatenus_messages_async where userId = :userId and messageDirection = :direction and operationType = 1")
	public abstract int getAllCount(int userId, int direction);


	@Query(QUERY_GET_OPERATION_MESSAGE_IDS)
	public abstract List<Long> getMessageIdsToOperation(int userId, int status, int direction);


	@RawQuery
	abstract DataSource.Factory<Integer, QMessageAsync> getDataSource(SupportSQLiteQuery query);

	@RawQuery
	abstract LiveData<List<Long>> getIdsListLiveData(SupportSQLiteQuery query);

	/**
	 * Same as getMessageIdsToOperation but leaves out system command rows.
	 */
	@Query(QUERY_GET_OPERATION_MESSAGE_IDS_EXCEPT_SYSTEM_COMMANDS)
	public abstract List<Long> getMessageIdsToOperationExceptSystemCommands(int userId, int status, int direction);

	@Query(QUERY_GET_ALL_MESSAGE_IDS)
	public abstract List<Long> getAllMessageIds(int userId);

	@Query(QUERY_GET_ALL_MESSAGE_IDS + " and  messageDirection = :direction ")
	public abstract List<Long> getAllMessageIds(int userId, int direction);

	@Query(QUERY_GET_ALL_PENDING_MESSAGE_IDS)
	public abstract List<Long> getAllPendingMessageIds(int userId);

	/**
	 * Oldest first by msgOrderBy, skipping rows whose msgOrderBy is not above
	 * MessagesEnum.MIN_EPOCH_TIME.
	 */
	@Query("Select clientMessageId from quatenus_messages_async where userId = :userId and systemCommand = 1 and highPriority = 1 and msgOrderBy >  " + MessagesEnum.MIN_EPOCH_TIME + "  and " + MessageDB.QOL_IS_NOT_VOICE_FILE + MessageDB.QOL_GET_LAST_SEEN_MESSAGE_DATE + "   order by msgOrderBy ")
	public abstract List<Long> getAllValidHighPriorityIds(int userId);

	@Query("Update quatenus_messages_async set subject=:subject, message=:message, messageText=:messageText , messageExtra=:messageExtra  where userId=:userId and clientMessageID=:clientMessageID")
	public abstract int updateMessageFromBody(int userId, long clientMessageID, String message, String messageText, String subject, String messageExtra);

	@Query("Update quatenus_messages_async set serverMessageID=:serverId, sentDateEpoch=:sentDateEpoch, receivedDate=:key2, receivedDateEpoch=:receivedDateEpoch   where userId=:userId and clientMessageID=:clientMessageID")
	public abstract int updateMessageDates(int userId, long clientMessageID, Long serverId, String key2, Long sentDateEpoch, String receivedDateEpoch);


	/**
	 * Ids of zero or below are left out; the trailing space lets callers append further
	 * conditions, as getAllMessageIds(userId, direction) does.
	 */
	private static final String QUERY_GET_ALL_MESSAGE_IDS = "Select clientMessageID from quatenus_messages_async where userId = :userId  and clientMessageID > 0 ";

	/**
	 * Outbound rows (direction 2) with networkStatus 1, in msgOrderBy order.
	 */
	private static final String QUERY_GET_ALL_PENDING_MESSAGE_IDS = "Select clientMessageID from quatenus_messages_async where userId = :userId and networkStatus=1 and messageDirection =2 order by msgOrderBy";

	private static final String QUERY_GET_OPERATION_MESSAGE_IDS = "Select clientMessageID from quatenus_messages_async where userId = :userId  and operationType=:status and messageDirection = :direction  and " + MessageDB.QOL_IS_NOT_FILE + MessageDB.QOL_GET_LAST_SEEN_MESSAGE_DATE + "order by serverDateEpoch ASC";
	private static final String QUERY_GET_OPERATION_MESSAGE_IDS_EXCEPT_SYSTEM_COMMANDS = "Select clientMessageID from quatenus_messages_async where userId = :userId  and operationType=:status and messageDirection = :direction and " + MessageDB.QOL_IS_NOT_FILE + MessageDB.QOL_GET_LAST_SEEN_MESSAGE_DATE + " and systemCommand = 0 order by serverDateEpoch ASC";


	// Builds the raw query for non-deleted messages, filtered by the direction and message type preferences
	private String getNotDeletedQuery(int userId, boolean textChatEnabled) {

		// Preferences are read each time the query is built, so a change only takes effect in
		// sources created after it.
		List<Integer> direction = new ArrayList<>();

		if (MessagesPreferences.get().isqMessageShowInbound())
			direction.add(1);
		if (MessagesPreferences.get().isqMessageShowOutbound())
			direction.add(2);

		StringBuilder builder = new StringBuilder();
		// Rows stored with userId Integer.MIN_VALUE are listed for every member alongside the
		// member's own rows.
		builder.append("Select * from quatenus_messages_async where (userId = ")
				.append(userId)
				.append(" or userId = ")
				.append(Integer.MIN_VALUE)
				.append(")")
				.append(" and operationType != ")
				.append(3)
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
	 * Counts inbound, non-system rows that are neither deleted (3) nor read (5).
	 */
	@Query("Select count(*) from quatenus_messages_async where userId=:userId and operationType != 3 and operationType != 5 and systemCommand = 0 and messageDirection = 1 and " + MessageDB.QOL_GET_LAST_SEEN_MESSAGE_DATE)
	public abstract LiveData<Integer> getNotDeletedUnreadCountLive(int userId);
}
