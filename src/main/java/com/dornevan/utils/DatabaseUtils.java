/*
 * Static helpers around Android SQLite. They build quoted IN lists, check whether a column exists,
 * and bind nullable boxed values to compiled statements as either the value or SQL NULL. They also
 * read cursor columns with a null or default fallback, and issue schema statements that drop
 * tables, add columns and create or drop indexes. Nothing is shared between calls: each method
 * works only on the statement, cursor or database passed in. Booleans are written as 1/0 and read
 * back as true only when the stored integer is 1. Most plural schema helpers loop over their
 * arguments and delegate to the singular one, and the Pair-based ones skip null or incomplete
 * entries.
 */
package com.dornevan.utils;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.core.util.Pair;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class DatabaseUtils {

    /**
     * Tag passed to LogUtils.d when columnExists hits an SQL error that is not a missing column.
     */
    private static final String LOG_TAG = "DatabaseUtils";

    /**
     * Wraps each element in single quotes and puts the separator between them, e.g. {"a", "b'c"}
     * with ", " gives 'a', 'b''c', ready to go inside the parentheses of an IN clause.
     */
    public static String joinToINQuery(String separator, String[] stringsToJoin) {
        StringBuilder builder = new StringBuilder();

        // An empty array yields an empty string, not a pair of quotes; the first element is
        // written before the loop so separators appear only between items.
        if (stringsToJoin.length > 0) {
            builder.append("'");
            // single quotes inside a value are doubled so the literal stays closed
            builder.append(String.valueOf(stringsToJoin[0]).replace("'", "''"));
            builder.append("'");

            int length = stringsToJoin.length;
            for (int i = 1; i < length; i++) {
                builder.append(separator);
                builder.append("'");
                // A null element goes through String.valueOf and becomes the quoted text 'null',
                // not SQL NULL.
                builder.append(String.valueOf(stringsToJoin[i]).replace("'", "''"));
                builder.append("'");
            }
        }

        return builder.toString();
    }

    /**
     * Probes the column with a COUNT query filtered against the bound value "0"; when the column
     * is missing, preparing the query throws an SQLException (SQLiteException is a subclass),
     * which the catch turns into false.
     */
    public static boolean columnExists(String columnName, String tableName, SQLiteDatabase database) {
        Cursor cursor = null;

        try {
            String query = "SELECT COUNT(" + columnName + ") FROM " + tableName + " WHERE " + columnName + " = ?";

            cursor = database.rawQuery(query, new String[]{"0"});

            if (cursor.moveToFirst()) {
                cursor.getInt(0);
            }

            // The result depends only on the query running without error; true is returned
            // whatever the count is.
            return true;
        } catch (SQLException e) {
            // A "no such column" error yields false directly; any other error is logged and also yields false.
            if (e.getMessage().startsWith("no such column")) {
                return false;
            } else {
                LogUtils.d(LOG_TAG, e.toString());
            }
        } finally {
            // Runs on every exit, including the returns inside try and catch; the cursor is still
            // null when rawQuery threw before assignment.
            if (cursor != null) {
                cursor.close();
            }
        }

        // Reached after an SQL error other than a missing column was logged.
        return false;
    }
    
    /**
     * Binds at the 1-based parameter index, or binds SQL NULL when value is null; the return is
     * true only when a real value was bound. The other bind helpers follow the same pattern for
     * their types.
     */
    public static boolean bindInteger(SQLiteStatement statement, int index, Integer value) {
        if (value != null) {
            statement.bindLong(index, value);
        } else {
            statement.bindNull(index);
        }

        return value != null;
    }

    public static boolean bindBoolean(SQLiteStatement statement, int index, Boolean value) {
        if (value != null) {
            // true is stored as 1 and false as 0, matching getBoolean and getBooleanOrNull, which
            // read only 1 as true.
            statement.bindLong(index, value ? 1 : 0);
        } else {
            statement.bindNull(index);
        }

        return value != null;
    }

    public static boolean bindByteArray(SQLiteStatement statement, int index, byte[] value) {
        if (value != null) {
            statement.bindBlob(index, value);
        } else {
            statement.bindNull(index);
        }

        return value != null;
    }

    public static boolean bindString(SQLiteStatement statement, int index, String value) {
        if (value != null) {
            statement.bindString(index, value);
        } else {
            statement.bindNull(index);
        }

        return value != null;
    }

    public static boolean bindDouble(SQLiteStatement statement, int index, Double value) {
        if (value != null) {
            statement.bindDouble(index, value);
        } else {
            statement.bindNull(index);
        }

        return value != null;
    }

    public static boolean bindLong(SQLiteStatement statement, int index, Long value) {
        if (value != null) {
            statement.bindLong(index, value);
        } else {
            statement.bindNull(index);
        }

        return value != null;
    }

    /**
     * Returns at once and closes on a new thread started per call, so the caller must not touch
     * the cursor afterwards; a null or already closed cursor is left alone.
     */
    public static void closeAsync(final Cursor cursor) {
        new Thread() {
            @Override
            public void run() {
                super.run();

                if (cursor != null) {
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        }.start();
    }

    /**
     * The default is used only when the column holds SQL NULL; any stored value, even an empty
     * string, is returned as is.
     */
    public static String getString(Cursor cursor, int columnIndex, String defaultValue) {
        return !cursor.isNull(columnIndex) ? cursor.getString(columnIndex) : defaultValue;
    }

    public static String getString(Cursor cursor, int columnIndex) {
        return getString(cursor, columnIndex, null);
    }

    public static int getInt(Cursor cursor, int columnIndex, int defaultValue) {
        return !cursor.isNull(columnIndex) ? cursor.getInt(columnIndex) : defaultValue;
    }

    /**
     * Unlike the overload with a default, SQL NULL comes back as null, so callers can tell it
     * apart from a stored 0; the other boxed getters behave the same way.
     */
    public static Integer getInt(Cursor cursor, int columnIndex) {
        return !cursor.isNull(columnIndex) ? cursor.getInt(columnIndex) : null;
    }

    public static long getLong(Cursor cursor, int columnIndex, long defaultValue) {
        return !cursor.isNull(columnIndex) ? cursor.getLong(columnIndex) : defaultValue;
    }

    public static Long getLong(Cursor cursor, int columnIndex) {
        return !cursor.isNull(columnIndex) ? cursor.getLong(columnIndex) : null;
    }

    public static double getDouble(Cursor cursor, int columnIndex, double defaultValue) {
        return !cursor.isNull(columnIndex) ? cursor.getDouble(columnIndex) : defaultValue;
    }

    public static Double getDouble(Cursor cursor, int columnIndex) {
        return !cursor.isNull(columnIndex) ? cursor.getDouble(columnIndex) : null;
    }

    public static short getShort(Cursor cursor, int columnIndex, short defaultValue) {
        return !cursor.isNull(columnIndex) ? cursor.getShort(columnIndex) : defaultValue;
    }

    public static Short getShort(Cursor cursor, int columnIndex) {
        return !cursor.isNull(columnIndex) ? cursor.getShort(columnIndex) : null;
    }

    public static float getFloat(Cursor cursor, int columnIndex, float defaultValue) {
        return !cursor.isNull(columnIndex) ? cursor.getFloat(columnIndex) : defaultValue;
    }

    public static Float getFloat(Cursor cursor, int columnIndex) {
        return !cursor.isNull(columnIndex) ? cursor.getFloat(columnIndex) : null;
    }

    /**
     * Only a stored 1 reads as true; NULL, 0 and any other integer such as 2 read as false.
     */
    public static boolean getBoolean(Cursor cursor, int columnIndex) {
        return !cursor.isNull(columnIndex) && (cursor.getInt(columnIndex) == 1);
    }

    /**
     * Same rule as getBoolean, but SQL NULL stays null instead of being folded into false.
     */
    public static Boolean getBooleanOrNull(Cursor cursor, int columnIndex) {
        return !cursor.isNull(columnIndex) ? (cursor.getInt(columnIndex) == 1) : null;
    }

    /**
     * Looks the column up by name; getColumnIndex gives -1 when the cursor has no such column, so
     * a missing column and SQL NULL both give null.
     */
    public static Long getValidLongOrNullFromColumn(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if (index != -1) {
            if (!cursor.isNull(index)) {
                return cursor.getLong(index);
            }
        }

        return null;
    }

    /**
     * -1 stands for both a missing column and SQL NULL, so a stored -1 cannot be told apart from
     * them.
     */
    public static long getValidLongFromColumn(Cursor cursor, String columnName) {
        Long value = getValidLongOrNullFromColumn(cursor, columnName);
        return value == null ? -1L : value;
    }

    public static Double getValidDoubleOrNullFromColumn(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if (index != -1) {
            if (!cursor.isNull(index)) {
                return cursor.getDouble(index);
            }
        }

        return null;
    }

    public static Integer getValidIntegerOrNullFromColumn(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if (index != -1) {
            if (!cursor.isNull(index)) {
                return cursor.getInt(index);
            }
        }

        return null;
    }

    /**
     * Same -1 convention as getValidLongFromColumn.
     */
    public static int getValidIntegerFromColumn(Cursor cursor, String columnName) {
        Integer value = getValidIntegerOrNullFromColumn(cursor, columnName);
        return value == null ? -1 : value;
    }

    public static String getValidStringOrNullFromColumn(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if (index != -1 && !cursor.isNull(index)) {
            return cursor.getString(index);
        }

        return null;
    }

    public static byte[] getValidBlobOrNullFromColumn(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if (index != -1 && !cursor.isNull(index)) {
            return cursor.getBlob(index);
        }

        return null;
    }

    /**
     * Only the first character is returned; an empty string yields null, just like a missing
     * column or SQL NULL.
     */
    public static Character getValidCharacterOrNullFromColumn(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        if (index != -1 && !cursor.isNull(index)) {
            String temp = cursor.getString(index);
            if (temp.length() > 0)
                return temp.charAt(0);
        }

        return null;
    }

    public static void dropTable(SupportSQLiteDatabase database, String tableName) {
        // IF EXISTS makes dropping an absent table a no-op instead of an error.
        database.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    public static void dropTables(SupportSQLiteDatabase database, String... tablesNames) {
        // Each table is dropped with its own statement, in argument order.
        for (String tableName : tablesNames) {
            dropTable(database, tableName);
        }
    }

    /**
     * The definition is appended verbatim after the name, e.g. ("users", "age", "INTEGER NOT NULL
     * DEFAULT 0") runs ALTER TABLE users ADD COLUMN age INTEGER NOT NULL DEFAULT 0.
     */
    public static void addColumn(SupportSQLiteDatabase database, String tableName, String columnName, String columnTypeAndConstraints) {
        database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnTypeAndConstraints);
    }

    public static void addColumns(SupportSQLiteDatabase database, String tableName, Pair<String, String>... columnsAndColumnsDefinition) {
        for (Pair<String, String> columnAndColumnDefinition : columnsAndColumnsDefinition) {
            // Null pairs, and pairs with a null name or definition, are skipped silently; each
            // column is a separate ALTER TABLE, so if one fails the earlier ones stay added unless
            // the caller wraps the calls in a transaction.
            if (columnAndColumnDefinition != null && columnAndColumnDefinition.first != null && columnAndColumnDefinition.second != null) {
                addColumn(database, tableName, columnAndColumnDefinition.first, columnAndColumnDefinition.second);
            }
        }
    }

    public static void createUniqueIndex(SupportSQLiteDatabase database, String indexName, String tableName, String... columnsNames) {
        // IF NOT EXISTS leaves an existing index with the same name untouched, even if its columns
        // differ; the column names go to ArrayUtils.join with a comma separator.
        String query = "CREATE UNIQUE INDEX IF NOT EXISTS " + indexName + " ON " + tableName + " (" + ArrayUtils.join(",", columnsNames) + ")";
        database.execSQL(query);
    }

    public static void createUniqueIndexes(SupportSQLiteDatabase database, String tableName, Pair<String, String[]>... indexesNamesAndColumns) {
        for (Pair<String, String[]> indexNameAndColumns : indexesNamesAndColumns) {
            if (indexNameAndColumns != null && indexNameAndColumns.first != null && indexNameAndColumns.second != null) {
                // Entries with an empty column array are skipped, so no index statement is issued
                // without columns.
                if (indexNameAndColumns.second.length > 0) {
                    createUniqueIndex(database, indexNameAndColumns.first, tableName, indexNameAndColumns.second);
                }
            }
        }
    }

    public static void createIndex(SupportSQLiteDatabase database, String indexName, String tableName, String... columnsNames) {
        String query = "CREATE INDEX IF NOT EXISTS " + indexName + " ON " + tableName + " (" + ArrayUtils.join(",", columnsNames) + ")";
        database.execSQL(query);
    }

    /**
     * Same statement as the SupportSQLiteDatabase overload, for callers that hold the framework
     * SQLiteDatabase.
     */
    public static void createIndex(SQLiteDatabase database, String indexName, String tableName, String... columnsNames) {
        String query = "CREATE INDEX IF NOT EXISTS " + indexName + " ON " + tableName + " (" + ArrayUtils.join(",", columnsNames) + ")";
        database.execSQL(query);
    }

    public static void createIndexes(SupportSQLiteDatabase database, String tableName, Pair<String, String[]>... indexesNamesAndColumns) {
        for (Pair<String, String[]> indexNameAndColumns : indexesNamesAndColumns) {
            if (indexNameAndColumns != null && indexNameAndColumns.first != null && indexNameAndColumns.second != null) {
                if (indexNameAndColumns.second.length > 0) {
                    createIndex(database, indexNameAndColumns.first, tableName, indexNameAndColumns.second);
                }
            }
        }
    }

    /**
     * IF EXISTS makes dropping an absent index a no-op.
     */
    public static void dropIndex(SupportSQLiteDatabase database, String indexName) {
        String query = "DROP INDEX IF EXISTS " + indexName;
        database.execSQL(query);
    }

    public static void dropIndexes(SupportSQLiteDatabase database, String... indexesName) {
        // Issues the same statement as dropIndex once per name, in argument order.
        for (String indexName : indexesName) {
            String query = "DROP INDEX IF EXISTS " + indexName;
            database.execSQL(query);
        }
    }
}
