package com.bravaren.tablefixheaders.adapters;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of a TableFixHeaders. Rows and columns count from 0; row -1 is the fixed header row,
 * column -1 the fixed header column, and (-1, -1) the corner cell. Widths and heights are in
 * pixels.
 */
public abstract class BaseTableAdapter {

	private final DataSetObservable mDataSetObservable = new DataSetObservable();

	public abstract int getRowCount();

	public abstract int getColumnCount();

	/**
	 * The view of one cell. convertView is a view of the same type to reuse, or null.
	 */
	public abstract View getView(int row, int column, View convertView, ViewGroup parent);

	public abstract int getWidth(int column);

	public abstract int getHeight(int row);

	/**
	 * A value from 0 to getViewTypeCount() - 1.
	 */
	public abstract int getItemViewType(int row, int column);

	public abstract int getViewTypeCount();

	public void registerDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		mDataSetObservable.unregisterObserver(observer);
	}

	/**
	 * Tells the table to rebuild its cells from the adapter.
	 */
	public void notifyDataSetChanged() {
		mDataSetObservable.notifyChanged();
	}

	public void notifyDataSetInvalidated() {
		mDataSetObservable.notifyInvalidated();
	}
}
