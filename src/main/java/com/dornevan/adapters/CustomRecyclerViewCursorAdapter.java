/*
 * RecyclerView adapter base that keeps its cursor in an AtomicReference. swapCursor installs a new
 * cursor and item count, reports a full data change and returns the previous cursor without
 * closing it. getItemId reads ids from a named column, and getItem turns the row at a position
 * into an Item through an optional ToItemListener.
 */
package com.dornevan.adapters;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicReference;

public abstract class CustomRecyclerViewCursorAdapter<T extends RecyclerView.ViewHolder, Item> extends RecyclerView.Adapter<T>
{
	private final AtomicReference<Cursor> mCursorRef;
	private final String mItemIdColumn;
	private int mCount;
	private final ToItemListener<Item> toItemListener;
	
	public CustomRecyclerViewCursorAdapter(String itemIdColumnName) {
		this(itemIdColumnName, null);
	}

    public CustomRecyclerViewCursorAdapter(String itemColumnName, ToItemListener<Item> toItemListener) {
        mItemIdColumn = itemColumnName;
        mCursorRef = new AtomicReference<Cursor>();
        mCount = 0;
        this.toItemListener = toItemListener;
    }
      
    protected Cursor getCursor() {
    	return mCursorRef.get();
    }
    
    
    public Cursor swapCursor(Cursor cursor) {
    	return swapCursor(cursor, ((cursor == null) ? 0 : cursor.getCount()));
    }
        
    public Cursor swapCursor(Cursor cursor, int count) {
    	// The count is stored as given rather than read from the cursor, so getItemCount can
    	// differ from cursor.getCount() when callers pass their own value.
    	Cursor oldCursor = mCursorRef.getAndSet(cursor);
    	this.mCount = count;
    	this.notifyDataSetChanged();  	
   	
    	return oldCursor;
    }
    
    @Override
    public int getItemCount() {
    	return mCount;
    }
           
    @Override
    public long getItemId(int position)
    {
    	// let's assume the cursor has ids
    	long id = RecyclerView.NO_ID;
    	
        Cursor cursor = mCursorRef.get();
        // With no usable cursor, or a position the cursor cannot reach, the base adapter's id is
        // used; a cursor without the id column yields NO_ID.
        if (cursor == null || cursor.isClosed() || !cursor.moveToPosition(position)) {
        	id = super.getItemId(position);
	    } else {
		    int colindex = cursor.getColumnIndex(mItemIdColumn);
	    	if (colindex != -1) {
	    		id = cursor.getLong(colindex);
        	}
	    }
                	
    	return id;
    }
    
    protected Item getItem(int position)
    {                	
    	Item item = null;
    	
    	// getItem returns null when there is no listener, when the cursor is null or closed, or
    	// when the position cannot be reached.
    	if (toItemListener != null) {
			Cursor cursor = getCursor();
	    	if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position)) {
				item = toItemListener.toItem(cursor);
			}
		}
    	
    	return item;
    }

    public interface ToItemListener<T> {
		T toItem(Cursor cursor);
	}

}
