/*
 * Recycler adapter that shows one letter per cursor row, read as a string from the configured
 * column, and tracks at most one selected letter. Binding paints the selected letter's cell in the
 * accent colour. It also attaches a click listener that the supplied getter returns for each
 * letter. Swapping in a new open cursor clears the selection.
 */
package com.pelronix.view.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelronix.R;

public class LettersCursorAdapter extends RecyclerViewCursorAdapter<LettersCursorAdapter.LetterHolder> {

    /**
     * Supplies the click listener for a letter cell; it is called on each bind with that row's
     * letter, which may be null.
     */
    public interface OnClickListenerGetter {

        View.OnClickListener getOnClickListener(String letter);

    }

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private final String mIdColumn;
    private OnClickListenerGetter mOnClickListenerGetter;
    private String selectedLetter;

    public LettersCursorAdapter(Context context, String idColumn, OnClickListenerGetter onClickListenerGetter) {
        super(idColumn);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mIdColumn = idColumn;
        mOnClickListenerGetter = onClickListenerGetter;
        selectedLetter = null;
    }

    public Context getContext () {
        return mContext;
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the letter itself: a one-character string's hash is its character
        // code, so "A" gives 65, while null or longer values give -1.
        String item = getItem(position);
        if (item != null && item.length() == 1) {
            return item.hashCode();
        }
        return -1L;
    }

    public String getItem(int position) {
        String result = null;

        Cursor cursor = getCursor();

        // Returns null when there is no cursor, the cursor is closed, the position is out of
        // range, the column is missing or the value is null.
        if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position)) {
            int columnIndex = cursor.getColumnIndex(mIdColumn);
            if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
                result = cursor.getString(columnIndex);
            }
        }

        return result;
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        Cursor result = super.swapCursor(cursor);
        // Passing null or a closed cursor keeps the current selection.
        if (cursor != null && !cursor.isClosed()) {
            setSelectedLetter(null);
        }
        return result;
    }

    public String getSelectedLetter() {
        return selectedLetter;
    }

    public void setSelectedLetter(String selectedLetter) {
        // Toggle: selecting the letter already selected clears it, so calling with "B" twice
        // leaves null; passing null always clears.
        if (this.selectedLetter != null && this.selectedLetter.equals(selectedLetter)) {
            this.selectedLetter = null;
        } else {
            this.selectedLetter = selectedLetter;
        }
    }

    @Override
    public LetterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.view_letter_2017, parent, false);
        return new LetterHolder(view);
    }

    @Override
    public void onBindViewHolder(LetterHolder holder, int position) {
        String item = getItem(position);
        holder.textView.setText(item);
        // Both branches set the background and text colour because holders are recycled and may
        // still carry the previous row's highlight.
        if (item != null && item.equals(getSelectedLetter())) {
            ViewCompat.setBackground(holder.textView, new ColorDrawable(getContext().getResources().getColor(R.color.colorAccent)));
            holder.textView.setTextColor(getContext().getResources().getColor(R.color.White));
        } else {
            ViewCompat.setBackground(holder.textView, null);
            holder.textView.setTextColor(getContext().getResources().getColor(R.color.Black));
        }
        holder.textView.setOnClickListener(mOnClickListenerGetter.getOnClickListener(item));
    }

    /**
     * True only when the selection is exactly one character long.
     */
    public boolean isSelected() {
        return selectedLetter != null && selectedLetter.length() == 1;
    }

    public static class LetterHolder  extends RecyclerView.ViewHolder {
        private final TextView textView;

        public LetterHolder (View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView_letter);
        }

    }
}
