/*
 * Adapts a cursor to a RecyclerView. swapCursor replaces the cursor and the item count together,
 * then asks the view to redraw everything. Rows are turned into items by the supplied listener,
 * and stable ids are read from the named id column.
 */
package com.dornevan.sqlcipher;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicReference;

import net.sqlcipher.Cursor;

public abstract class RecyclerViewCursorAdapter<T extends RecyclerView.ViewHolder, Item> extends RecyclerView.Adapter<T> {

    private final AtomicReference<Cursor> mCursorRef;
    private final String mItemIdColumn;
    private final ToItemListener<Item> toItemListener;
    /**
     * Item count reported to the RecyclerView. It is set only by swapCursor, so a caller can pass
     * a count that differs from the cursor's own row count.
     */
    private int mCount;

    public RecyclerViewCursorAdapter(String itemIdColumn, ToItemListener<Item> toItemListener) {

        mItemIdColumn = itemIdColumn;
        mCursorRef = new AtomicReference<>();
        mCount = 0;
        this.toItemListener = toItemListener;
    }

    public interface ToItemListener<Item> {

        Item toItem(Cursor cursor);
    }

    @SuppressWarnings("UnusedDeclaration")
    public Cursor swapCursor(Cursor newCursor) {
        // A null cursor counts as zero rows.
        return swapCursor(newCursor, newCursor == null ? 0 : newCursor.getCount());
    }

    public Cursor swapCursor(Cursor newCursor, int count) {

        Cursor oldCursor = mCursorRef.getAndSet(newCursor);
        mCount = count;

        notifyDataSetChanged();

        return oldCursor;
    }

    protected Cursor getCursor() {
        return mCursorRef.get();
    }

    protected Item getItem(int pos) {

        Item ret = null;

        Cursor cursor = getCursor();
        // Returns null when there is no cursor or the position is out of the cursor's range.
        if (cursor != null && cursor.moveToPosition(pos)) {
            ret = toItemListener.toItem(cursor);
        }

        return ret;
    }

    @Override
    public int getItemCount() {
        return mCount;
    }

    @Override
    public long getItemId(int position) {

        long ret = 0;

        Cursor cursor = mCursorRef.get();
        if (cursor == null || cursor.isClosed() || !cursor.moveToPosition(position)) {
            ret = super.getItemId(position);
        } else {
            int itemIdIndex = cursor.getColumnIndex(mItemIdColumn);
            if (itemIdIndex != -1) {
                ret = cursor.getLong(itemIdIndex);
            } else {
                // If the cursor has no id column, every row gets -1 instead of the default id.
                ret = -1;
            }
        }

        return ret;
    }
}
