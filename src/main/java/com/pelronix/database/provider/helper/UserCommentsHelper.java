package com.pelronix.database.provider.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.loader.content.Loader;

import com.dornevan.utils.UriUtils;
import com.pelronix.dal.UserComment;
import com.pelronix.database.DatabaseConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers over the UserComments content URI. Writes pass paramsMask through
 * UriUtils.buildUriWithExtras, while reads build the URI with 0 or use the bare CONTENT_URI.
 */
public class UserCommentsHelper {
	
	/**
	 * Deletes all the userComments.
	 * @param paramsMask The notification Mask
	 * @return the number of deleted items
	 */
	public static int deleteAll(int paramsMask)
	{
		return BaseDataHelper.deleteAll(UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.UserComments.CONTENT_URI, paramsMask));
	}
	
	/**
	 * Updates (insert if needed) userComment in db.
	 * @param comment The userComment to update/insert
	 * @param paramsMask The notification Mask
	 * @return the insert/update row id
	 */
	public static long update(UserComment comment, int paramsMask)
	{
		// Rows are matched on the "id" column, not BaseColumns._ID, which getMinRowId reads
		// instead.
		return BaseDataHelper.update(UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.UserComments.CONTENT_URI, paramsMask), toValues(comment), "id = ? ", new String[]{String.valueOf(comment.getId())});
	}
	
	/**
	 * Deletes the user comment from its id.
	 * @param comment The user comment to delete
	 * @param paramsMask The notification Mask
	 * @return The number of deleted rows
	 */
	public static long delete(UserComment comment, int paramsMask)
	{
		return BaseDataHelper.delete(UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.UserComments.CONTENT_URI, paramsMask), "id = ? ", new String[]{String.valueOf(comment.getId())});
	}
	
	/**
	 * Deletes user comments given their ids.
	 * @param ids The user comments ids to delete
	 * @param paramsMask The notification Mask
	 * @return The number of deleted rows
	 */
	public static long delete(long[] ids, int paramsMask)
	{
		Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.UserComments.CONTENT_URI, paramsMask);
		
		StringBuilder where = new StringBuilder();
		if (ids != null && ids.length > 0)
		{
			where.append("id").append(" IN(").append(ids[0]);
			final int idsLen = ids.length;
			for (int i = 1 ; i < idsLen ; i++)
			{
				where.append(",").append(ids[i]);
			}
			where.append(") ");
		}
		else
		{
			where.append(" 1=2 ");
		}
		
		return BaseDataHelper.delete(uri, where.toString(), null);
	}
	
	/**
	 * Gets a userComment from database.
	 * @param commentId The comment id
	 * @return The user comment
	 */
	public static UserComment getUserComment(int commentId)
	{
		UserComment differenceDirection = null;
		
		Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.UserComments.CONTENT_URI, 0);
		Cursor c = BaseDataHelper.getCursor(uri, "id = ? ", new String[]{String.valueOf(commentId)});
		
		if (c != null)
		{
			try
			{
				if (c.moveToFirst())
				{
					differenceDirection = getCurrentFromCursor(c);
				}
			}
			finally
			{
				// The cursor is closed even when reading the row throws.
				c.close();
			}
		}

		return differenceDirection;
	}
	
	/**
	 * Gets the min _id for all user comments cursor
	 * @return The min _id or -2 if no row
	 */
	public static int getMinRowId()
	{
		// -2 is returned when the cursor is null, has no first row, lacks the MIN column, or the MIN is NULL.
		int minRowId = -2;
		
		Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.UserComments.CONTENT_URI, 0);
		Cursor c = BaseDataHelper.getCursor(uri, new String[]{"MIN("+BaseColumns._ID+")"}, null, null);
		
		if (c != null)
		{
			try
			{
				if (c.moveToFirst())
				{
					// The column is looked up by the same expression text used in the projection,
					// so both strings must stay identical.
					int minRowIdColumnIndex = c.getColumnIndex("MIN("+BaseColumns._ID+")");
					if(minRowIdColumnIndex != -1 && !c.isNull(minRowIdColumnIndex)){
						minRowId = c.getInt(minRowIdColumnIndex);
					}
				}
			}
			finally
			{
				c.close();
			}
		}

		return minRowId;
	}
	
	/**
	 * Gets the userComments matching a comment id.
	 * @param carId the user comment id.
	 * @return the list of userComments comments.
	 */
	public static List<UserComment> getUserComments(int carId)
	{
		// carId is matched against the comment "id" column.
		return fromCursor(getUserCommentsCursor(new int[]{carId}));
	}
	
	/**
	 * Gets the userComments stored locally and which ids are negative are user comments created but not sync with server.
	 * @return the list of user comments.
	 */
	public static List<UserComment> getAllPendingUserComments()
	{
		return fromCursor(getAllPendingUserCommentsCursor());
	}
	
	/**
	 * Return userComments comments for the comment ids.
	 * @param carIds list of user comment ids.
	 * @return a cursor.
	 */
	public static Cursor getUserCommentsCursor(int[] carIds)
	{
		Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.UserComments.CONTENT_URI, 0);
		
		StringBuilder where = new StringBuilder();
		if (carIds != null && carIds.length > 0)
		{
			where.append("id").append(" IN(").append(carIds[0]);
			final int carIdsLen = carIds.length;
			for (int i = 1 ; i < carIdsLen ; i++)
			{
				where.append(",").append(carIds[i]);
			}
			where.append(") ");
		}
		else
		{
			where.append(" 1=2 ");
		}
		
		return BaseDataHelper.getCursor(uri, where.toString(), null);
	}
	
	/**
	 * Return userComments comments for the comment ids.
	 * @param carIds list of user comment ids.
	 * @return a cursor loader.
	 */
	public static Loader getUserCommentsCursorLoader(int[] carIds)
	{
		Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.UserComments.CONTENT_URI, 0);
		
		StringBuilder where = new StringBuilder();
		if (carIds != null && carIds.length > 0)
		{
			where.append("id").append(" IN(").append(carIds[0]);
			final int carIdsLen = carIds.length;
			for (int i = 1 ; i < carIdsLen ; i++)
			{
				where.append(",").append(carIds[i]);
			}
			where.append(") ");
		}
		else
		{
			where.append(" 1=2 ");
		}
		
		return BaseDataHelper.getAllCursorLoader(uri, where.toString(), null);
	}
	
	/**
	 * gets all the user comments about the given users.
	 * @param userIds list of user ids.
	 * @return a cursor loader
	 */
	public static Loader getUserCommentsFromUserCursorLoader(int[] userIds)
	{
		Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.UserComments.CONTENT_URI, 0);
		
		StringBuilder where = new StringBuilder();
		if (userIds != null && userIds.length > 0)
		{
			where.append("userId").append(" IN(").append(userIds[0]);
			final int carIdsLen = userIds.length;
			for (int i = 1 ; i < carIdsLen ; i++)
			{
				where.append(",").append(userIds[i]);
			}
			where.append(") ");
		}
		else
		{
			where.append(" 1=2 ");
		}
		
		return BaseDataHelper.getAllCursorLoader(uri, where.toString(), null);
	}
	
	/**
	 * Returns userComments comments for pending user comments.
	 * @return a cursor.
	 */
	public static Cursor getAllPendingUserCommentsCursor()
	{
		Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.UserComments.CONTENT_URI, 0);
		// Negative ids mark comments created locally and not yet synced with the server.
		return BaseDataHelper.getCursor(uri, "id" + " < 0 ", null);
	}
	
	/**
	 * Adds a new user comment in database
	 * @param comment The user comment to add
	 * @param paramsMask The notification Mask
	 * @return The added userComment id
	 */
	public static long add(UserComment comment, int paramsMask)
	{
		// Adding is the same call as update, so adding a comment whose id already exists changes
		// that row.
		return update(comment, paramsMask);
	}
	
	/**
	 * Adds a list of user comments in database.
	 * @param userComments the user comment to add
	 * @param paramsMask theNotification Mask
	 * @return insert number
	 */
	public static int add(List<UserComment> userComments, int paramsMask)
	{
		Uri uri = UriUtils.buildUriWithExtras(DatabaseConstants.DBMainData.Provider.UserComments.CONTENT_URI, paramsMask);
		
		List<ContentValues> list = new ArrayList<ContentValues>();
		// A null list throws here before anything is inserted. All comments go in one bulkInsert,
		// one ContentValues each, in list order.
		final int userCommentsLength = userComments.size();
		for (int i = 0; i < userCommentsLength; i++)
		{
			list.add(toValues(userComments.get(i)));
		}

		return BaseDataHelper.bulkInsert(uri, list.toArray(new ContentValues[list.size()]));
	}

	/**
	 * Returns a cursor over all user comments
	 * @return A cursor
	 */
	public static Cursor getAllCursor()
	{
		return BaseDataHelper.getCursor(DatabaseConstants.DBMainData.Provider.UserComments.CONTENT_URI, null, null);
	}

	/**
	 * Returns an empty cursor loader
	 * @return A cursor loader
	 */
	public static Loader getNoneCursorLoader()
	{
		StringBuilder sb = new StringBuilder();
		List<String> argsList = new ArrayList<String>();
		// The selection has no placeholders, so the args array is empty.
		sb.append("1=2");

		return BaseDataHelper.getAllCursorLoader(DatabaseConstants.DBMainData.Provider.UserComments.CONTENT_URI, sb.toString(),
		argsList.toArray(new String[argsList.size()]));
	}

	/**
	 * This closes the cursor it is given, even if reading a row throws, so the caller must not use
	 * it afterwards. A null cursor gives an empty list.
	 */
	private static List<UserComment> fromCursor(Cursor cursor)
	{
		List<UserComment> list = new ArrayList<UserComment>();
		if (cursor != null)
		{
			try
			{
				if (cursor.moveToFirst())
				{
					// Column indexes are resolved once per cursor rather than once per row.
					Map<String, Integer> map = getColumns(cursor);
					do
					{
						UserComment comment = getCurrentFromCursor(cursor, map);
						list.add(comment);
					}
					while (cursor.moveToNext());
				}
			}
			finally
			{
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * A column absent from the cursor maps to -1, as returned by getColumnIndex.
	 */
	public static Map<String, Integer> getColumns(Cursor cursor)
	{
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("id", cursor.getColumnIndex("id"));
		map.put("userId", cursor.getColumnIndex("userId"));
		map.put("text", cursor.getColumnIndex("text"));
		map.put("epochMs", cursor.getColumnIndex("epochMs"));
		map.put("lastUpdatedUserId", cursor.getColumnIndex("lastUpdatedUserId"));
		map.put("lastUpdatedUser", cursor.getColumnIndex("lastUpdatedUser"));
		map.put("lastUpdatedDateEpochMs", cursor.getColumnIndex("lastUpdatedDateEpochMs"));
		return map;
	}

	public static UserComment getCurrentFromCursor(Cursor cursor, Map<String, Integer> columns)
	{
		// id is read directly, while the other columns go through BaseDataHelper's validating
		// getters.
		final int id = cursor.getInt(columns.get("id"));
		final int userId = BaseDataHelper.getValidIntegerFromColumn(cursor, columns, "userId");
		final String text = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columns, "text");
		final Long epochMs = BaseDataHelper.getValidLongOrNullFromColumn(cursor, columns, "epochMs");
		final int lastUpdatedUserId = BaseDataHelper.getValidIntegerFromColumn(cursor, columns, "lastUpdatedUserId");
		final String lastUpdatedUserName = BaseDataHelper.getValidStringOrNullFromColumn(cursor, columns, "lastUpdatedUser");
		final Long lastUpdatedDateEpochMs = BaseDataHelper.getValidLongOrNullFromColumn(cursor, columns, "lastUpdatedDateEpochMs");

		// The constructor argument order differs from the column order, so keep it aligned with
		// UserComment's constructor.
		return new UserComment(id, text, epochMs, userId, lastUpdatedDateEpochMs, lastUpdatedUserName, lastUpdatedUserId);
	}

	public static UserComment getCurrentFromCursor(Cursor cursor)
	{
		Map<String, Integer> columns = getColumns(cursor);
		return getCurrentFromCursor(cursor, columns);
	}

	/**
	 * Gets the total number of allUserComments.
	 * @return int number of allUserComments
	 */
	public static int getCount()
	{
		return BaseDataHelper.getCount(DatabaseConstants.DBMainData.Provider.UserComments.CONTENT_URI);
	}
	
	/**
	 * Gets the total number of userComments.
	 * @param userId the user id
	 * @return int number of userComments of the user
	 */
	public static int getCountFromUser(int userId)
	{
		return getCountFromUsers(new int[]{userId});
	}

	/**
	 * Gets the total number of userComments.
	 * @param userIds list of user id
	 * @return int number of userComments of the users
	 */
	public static int getCountFromUsers(int[] userIds)
	{
		StringBuilder where = new StringBuilder();
		if (userIds != null && userIds.length > 0)
		{
			where.append("userId").append(" IN(").append(userIds[0]);
			final int carIdsLen = userIds.length;
			for (int i = 1 ; i < carIdsLen ; i++)
			{
				where.append(",").append(userIds[i]);
			}
			where.append(") ");
		}
		else
		{
			where.append(" 1=2 ");
		}
		
		return BaseDataHelper.getCount(DatabaseConstants.DBMainData.Provider.UserComments.CONTENT_URI, where.toString(), null);
	}
	
	private static ContentValues toValues(UserComment comment)
	{
		ContentValues values = new ContentValues();
		values.put("id", comment.getId());
		values.put("userId", comment.getUserId());
		values.put("text", comment.getText());
		values.put("epochMs", comment.getEpochSeconds());
		values.put("lastUpdatedUserId", comment.getLastUpdatedUserId());
		values.put("lastUpdatedUser", comment.getLastUpdatedUserName());
		values.put("lastUpdatedDateEpochMs", comment.getLastUpdatedDateEpochSeconds());
		return values;
	}

	/**
	 * The private constructor prevents instantiation of this static-only class.
	 */
	private UserCommentsHelper() {};

}
