/*
 * Read-only screen that lists every row from PendingUserStatesHelper.getAllCursor, one text line
 * per pending state. initActivity builds the cursor adapter and keeps it in mAdapter, so that
 * onDestroy can swap its cursor out. The nested adapter turns the current cursor row into a
 * PendingState through the same helper and shows its toString. It reads item ids from the "_id"
 * column.
 */
package com.pelronix.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.pelronix.R;
import com.pelronix.database.contract.PendingState;
import com.pelronix.database.provider.helper.PendingUserStatesHelper;

public class DatabasePendingDataManagerStatesActivity extends MyCheckPointBaseActivity {

    private PendingStateAdapter mAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_debug_database_pending_states;
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        ListView listView = (ListView) findViewById(R.id.listView);
        PendingStateAdapter adapter = new PendingStateAdapter(this,
                PendingUserStatesHelper.getAllCursor());
        mAdapter = adapter;
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // changeCursor closes the previous cursor, so the cursor opened in initActivity is
        // released here. The null check covers a destroy that happens before initActivity ran.
        if (mAdapter != null) {
            mAdapter.changeCursor(null);
        }
        super.onDestroy();
    }

    @Override
    public void updateResultsInUi() {

    }

    /**
     * Takes a View so it can serve as a click callback, and forwards to the normal back handling.
     */
    public void onBackPressed(View view) {
        onBackPressed();
    }

    @Override
    public String getEntityDescription() {
        return "";
    }

    @Override
    public boolean showWaitDialog() {
        return false;
    }

    private class PendingStateAdapter extends ResourceCursorAdapter {

        private final String mItemIdColumn;

        public PendingStateAdapter(Context context, Cursor c) {
            // Flags 0 means no content observer is registered, so the list does not refresh by
            // itself when the table changes.
            super(context, android.R.layout.simple_list_item_1, c, 0);
            this.mItemIdColumn = "_id";
        }

        @Override
        public long getItemId(int position) {
            Cursor cursor = getCursor();
            // Reads "_id" from the row at the given position, or returns -1 if that column is
            // absent. A null or closed cursor, or a position it cannot move to, falls back to the
            // base adapter's id.
            if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position)) {
                return mItemIdColumn != null && cursor.getColumnIndex(mItemIdColumn) != -1 ? cursor.getLong(cursor.getColumnIndex(mItemIdColumn)) : -1;
            }
            return super.getItemId(position);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            String value = "";
            // On a null or closed cursor the text stays empty, as it also does when the helper
            // returns no item.
            if (cursor != null && !cursor.isClosed()) {
                PendingState item = PendingUserStatesHelper.getCurrentFromCursor(cursor);
                if (item != null)
                    value = item.toString();
            }
            textView.setText(value);
        }

        @Override
        public PendingState getItem(int position) {
            final Cursor cursor = getCursor();
            // Returns null, instead of throwing, for an unusable cursor or a position past the
            // last row.
            if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position)) {
                return PendingUserStatesHelper.getCurrentFromCursor(cursor);
            }
            return null;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
