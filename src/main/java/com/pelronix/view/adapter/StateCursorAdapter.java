/*
 * Supplies the state rows of StateAdapter from a swappable cursor instead of a list, while actions
 * still come from the given list and keep the first rows. The base class's layout and enabling
 * rules apply unchanged.
 */
package com.pelronix.view.adapter;

import android.content.Context;
import android.database.Cursor;

import com.dornevan.dal.UserState;
import com.pelronix.dal.Action;
import com.pelronix.database.provider.helper.StateTypesHelper;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class StateCursorAdapter extends StateAdapter {

    private final AtomicReference<Cursor> mCursorRef;
    private final String mItemIdColumn;

    public StateCursorAdapter(Context context, final Cursor cursor, final String itemIdColumn, List<Action> actions) {
        // A null state list is passed because every state access in the base class goes through
        // the count, id and item methods overridden below.
        super(context, null, actions);
        mItemIdColumn = itemIdColumn;
        mCursorRef = new AtomicReference<>();
        swapCursor(cursor);
    }

    public Cursor swapCursor(final Cursor newCursor) {
        final Cursor old = mCursorRef.getAndSet(newCursor);
        notifyDataSetChanged();
        return old;
    }

    public Cursor getCursor() {
        return mCursorRef.get();
    }

    @Override
    public int getStatesCount() {
        final Cursor cursor = mCursorRef.get();
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public long getItemStateId(int position) {
        Cursor cursor = mCursorRef.get();
        return cursor != null && !cursor.isClosed() && cursor.moveToPosition(position) &&
                cursor.getColumnIndex(mItemIdColumn) != -1 ?
                cursor.getLong(cursor.getColumnIndex(mItemIdColumn)) :
                -1;
    }

    @Override
    public UserState getItemState(int position) {
        Cursor cursor = getCursor();
        // Gives null when the cursor is missing, closed or cannot move to the position; otherwise
        // builds the state from the row the cursor now points at.
        return cursor != null && !cursor.isClosed() && cursor.moveToPosition(position) ?
                StateTypesHelper.getCurrentFromCursor(cursor) : null;
    }

}
