/*
 * Lets a ListView-style CursorAdapter feed a RecyclerView: views are created through the wrapped
 * adapter's newView, filled through its bindView, and given ids from its getItemId. The item count
 * is cached from the wrapped adapter. swapCursor replaces the wrapped adapter's cursor, refreshes
 * that cache and reports the whole list as changed.
 */
package com.dornevan.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import androidx.recyclerview.widget.RecyclerView;

public class CursorRecyclerAdapter extends RecyclerView.Adapter<CursorRecyclerAdapter.ViewHolder>
{
	private Context mContext;
	private CursorAdapter mCursorAdapter;
	/**
	 * Cached count, updated only in the constructor and in swapCursor, so a change to the cursor
	 * made elsewhere is not seen until the next swap.
	 */
	private int count = 0;
	private int lastRenderedItemHeight;
	private int lastRenderedItemWidth;
	
	public CursorRecyclerAdapter(Context context, CursorAdapter cursorAdapter)
	{
		this.mContext = context;
		this.mCursorAdapter = cursorAdapter;
		this.lastRenderedItemHeight = 0;
		this.lastRenderedItemWidth = 0;
		
		this.count = (cursorAdapter != null) ? cursorAdapter.getCount() : 0;
		
		// Stable-id support is copied from the wrapped adapter, whose getItemId also answers
		// getItemId below.
		setHasStableIds(cursorAdapter.hasStableIds());
	}
	
	public Cursor swapCursor(Cursor cursor) {
		CursorAdapter cursorAdapter = this.mCursorAdapter;
		
		Cursor oldCursor = cursorAdapter.swapCursor(cursor);
		// A null cursor sets the count to 0 without asking the adapter.
		this.count = (cursor == null) ? 0 : cursorAdapter.getCount();
		
		this.notifyDataSetChanged();
		
		return oldCursor;
	}
	
	@Override
	public int getItemCount() {
		return this.count;
	}
	
	// Provide a reference to the views for each data item
	public static class ViewHolder extends RecyclerView.ViewHolder {
		
		public ViewHolder(View itemView)
		{
			super(itemView);				
		}
	}
	
	// Create new views (invoked by the layout manager)
	@Override
	public CursorRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
	                                                   int viewType) {
	    // create a new view
		CursorAdapter cursorAdapter = this.mCursorAdapter;
		
		// The cursor is passed for view creation only; row data is bound later in
		// onBindViewHolder.
		View v = cursorAdapter.newView(mContext, cursorAdapter.getCursor(), parent);
		CursorRecyclerAdapter.ViewHolder vh = new CursorRecyclerAdapter.ViewHolder(v);
					
	    return vh;
	}
		
	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(final CursorRecyclerAdapter.ViewHolder holder, final int position)
	{										
		// bindView reads the cursor's current row, so the cursor has to be moved to the position
		// first; without this every holder would show whatever row the cursor last stood on.
		this.mCursorAdapter.getCursor().moveToPosition(position);
		this.mCursorAdapter.bindView(holder.itemView, mContext, this.mCursorAdapter.getCursor());									
	}	
		
	public int getLastRenderedItemHeight() {
		return lastRenderedItemHeight;
	}
	public int getLastRenderedItemWidth() {
		return lastRenderedItemWidth;
	}
	
	public CursorAdapter getCursorAdapter() {
		return this.mCursorAdapter;
	}
	
	@Override
	public long getItemId(int position) {
		CursorAdapter cursorAdapter = this.mCursorAdapter;
		return cursorAdapter.getItemId(position);
	}
}
