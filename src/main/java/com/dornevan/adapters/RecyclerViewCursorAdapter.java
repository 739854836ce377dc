package com.dornevan.adapters;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the current cursor for RecyclerView adapters. Subclasses read it through getCursor.
 */
public abstract class RecyclerViewCursorAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private final AtomicReference<Cursor> mCursorRef;
    private final String mItemIdColumn;

    public RecyclerViewCursorAdapter(String itemIdColumn) {
        mItemIdColumn = itemIdColumn;
        mCursorRef = new AtomicReference<>();
    }

    public Cursor swapCursor(Cursor cursor) {
        // The previous cursor is returned, not closed. Closing it is up to the caller.
        Cursor previousCursor = mCursorRef.getAndSet(cursor);
        notifyDataSetChanged();
        return previousCursor;
    }

    protected Cursor getCursor() {
        return mCursorRef.get();
    }

    @Override
    public int getItemCount() {
        Cursor cursor = mCursorRef.get();
        if (cursor == null) {
            return 0;
        } else {
            return cursor.getCount();
        }
    }

    @Override
    public long getItemId(int position) {
        long result = -1L;
        Cursor cursor = mCursorRef.get();
        // When the cursor is unusable, the id comes from RecyclerView's default. When the id
        // column is missing, -1 is returned.
        if (cursor == null || cursor.isClosed() || !cursor.moveToPosition(position)) {
            result = super.getItemId(position);
        } else {
            int columnIndex = cursor.getColumnIndex(mItemIdColumn);
            if (columnIndex != -1) {
                result = cursor.getLong(columnIndex);
            }
        }
        return result;
    }

}
