/*
 * Base spinner adapter whose row count and row ids are read from a cursor kept in an atomic
 * reference, which swapCursor replaces; subclasses supply getItem and getView.
 */
package com.pelronix.view.adapter;

import android.database.Cursor;
import android.widget.BaseAdapter;

import java.util.concurrent.atomic.AtomicReference;

/**
 * An adapter backed by a sqlite cursor.
 *
 */
public abstract class SpinnerCursorAdapter extends BaseAdapter {

    private final AtomicReference<Cursor> mCursorRef;
    private final String mItemIdColumn;

    public SpinnerCursorAdapter(final String itemIdColumn) {
        mItemIdColumn = itemIdColumn;
        mCursorRef = new AtomicReference<>();
    }

    @SuppressWarnings("WeakerAccess")
    public Cursor swapCursor(final Cursor newCursor) {
        // The old cursor is handed back unclosed, so the caller decides when to close it.
        final Cursor old = mCursorRef.getAndSet(newCursor);
        notifyDataSetChanged();
        return old;
    }

    public Cursor getCursor() {
        return mCursorRef.get();
    }

    @Override
    public int getCount() {
        final Cursor cursor = mCursorRef.get();
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public long getItemId(int position) {
        Cursor cursor = mCursorRef.get();
        // Returns -1 when there is no cursor, the cursor is closed, the position is out of range
        // or the id column is absent.
        return cursor != null && !cursor.isClosed() && cursor.moveToPosition(position) &&
                cursor.getColumnIndex(mItemIdColumn) != -1 ?
                cursor.getLong(cursor.getColumnIndex(mItemIdColumn)) :
                -1;
    }

}
