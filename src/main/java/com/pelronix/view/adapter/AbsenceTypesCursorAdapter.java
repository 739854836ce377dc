/*
 * Shows absence types from a cursor as rows with a description, a code and a checkbox. The checked
 * ids live in one set shared by every row. Binding sets each checkbox from that set. It then
 * installs a wrapper listener that updates the set before calling the listener a caller-supplied
 * getter returns. Tapping a row forwards to its checkbox, and both checkAll and single toggles
 * change the same set, which isAllChecked compares with the row count.
 */
package com.pelronix.view.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelronix.R;
import com.pelronix.dal.QuatenusAbsenceType;
import com.pelronix.database.provider.helper.AbsenceTypesHelper;

import java.util.HashSet;
import java.util.Set;

public class AbsenceTypesCursorAdapter extends RecyclerViewCursorAdapter<AbsenceTypesCursorAdapter.AbsenceTypeHolder> {
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * User absence type ids currently checked. It starts as the constructor ids, or empty when
     * they are null, and the row listeners and checkAll change it.
     */
    private Set<Integer> mIdsSet;
    private final OnCheckedChangeListenerGetter mGetter;

    public AbsenceTypesCursorAdapter(Context context, Cursor cursor, int[] ids, OnCheckedChangeListenerGetter getter) {
        super("id");
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mIdsSet = new HashSet<>();
        if (ids != null) {
            int i, len = ids.length;
            for (i=0; i<len; ++i) {
                mIdsSet.add(ids[i]);
            }
        }
        mGetter = getter;
        // Stable ids can only be switched on while no observers are registered, which holds here
        // because the adapter is not yet attached to a RecyclerView.
        setHasStableIds(true);
        swapCursor(cursor);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Only counts are compared, not which ids: for example, 5 rows and 5 ids in the set gives
     * true.
     */
    public boolean isAllChecked() {
        return getItemCount() == mIdsSet.size();
    }

    /**
     * Checking adds every row's item id, narrowed to int, to the set, and unchecking empties it.
     * All rows are then rebound so their checkboxes follow, and a copy is returned so callers
     * cannot change the adapter's set through it.
     */
    public Set<Integer> checkAll(boolean checked) {
        if (checked) {
            int i, len = getItemCount();
            for (i = 0; i<len; ++i) {
                long itemId = getItemId(i);
                mIdsSet.add(new Integer((int) itemId));
            }
        }
        else {
            mIdsSet.clear();
        }

        notifyDataSetChanged();
        return new HashSet<>(mIdsSet);
    }

    @Override
    public AbsenceTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_dialog_absence_types, parent, false);
        return new AbsenceTypeHolder(view);
    }

    @Override
    public void onBindViewHolder(AbsenceTypeHolder holder, int position) {
        // Old listeners are removed first, so the setChecked below cannot fire a recycled row's
        // listener and change the set for another absence type. The checkbox is not clickable, so
        // taps reach it only through the row.
        holder.checkBox.setClickable(false);
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.itemView.setOnClickListener(null);

        Cursor cursor = getCursor();

        if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position)) {
            QuatenusAbsenceType absenceType = AbsenceTypesHelper.getCurrentFromCursor(cursor);

            if (absenceType != null) {
                holder.titleTextView.setText(absenceType.getDescription());
                holder.subtitleTextView.setText(absenceType.getCode());
                holder.checkBox.setChecked(mIdsSet.contains(absenceType.getUserAbsenceTypeId()));

                // A row tap calls performClick on the checkbox, which toggles it and so fires the
                // wrapper below.
                holder.itemView.setOnClickListener(new OnItemClickListener(holder.checkBox));
                holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListenerWrapper(mGetter.getOnCheckedChangeListener(this, absenceType), mIdsSet, absenceType));
            }
        }
    }

    public static class AbsenceTypeHolder extends RecyclerView.ViewHolder {
        private final TextView subtitleTextView;
        private final TextView titleTextView;
        private final CheckBox checkBox;

        public AbsenceTypeHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.item_dialog_absence_types_checkbox);
            titleTextView = itemView.findViewById(R.id.item_dialog_absence_types_title_textview);
            subtitleTextView = itemView.findViewById(R.id.item_dialog_absence_types_subtitle_textview);
        }
    }

    private class OnItemClickListener implements View.OnClickListener {
        private final CheckBox mCheckBox;

        public OnItemClickListener(CheckBox checkBox) {
            mCheckBox = checkBox;
        }

        @Override
        public void onClick(View v) {
            mCheckBox.performClick();
        }
    }

    /**
     * Keeps the shared id set in step with one row's checkbox. The set is updated before the
     * wrapped listener runs, so that listener already sees the new state, for example through
     * isAllChecked.
     */
    private class OnCheckedChangeListenerWrapper implements CompoundButton.OnCheckedChangeListener {
        private final CompoundButton.OnCheckedChangeListener mWrappedListener;
        private final Set<Integer> mSet;
        private QuatenusAbsenceType absenceType;

        private OnCheckedChangeListenerWrapper(CompoundButton.OnCheckedChangeListener wrappedListener, Set<Integer> set, QuatenusAbsenceType absenceType) {
            this.mWrappedListener = wrappedListener;
            this.mSet = set;
            this.absenceType = absenceType;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                mSet.add(absenceType.getUserAbsenceTypeId());
            }
            else {
                mSet.remove(absenceType.getUserAbsenceTypeId());
            }

            mWrappedListener.onCheckedChanged(buttonView, isChecked);
        }
    }

    /**
     * Called on every bind with this adapter and the row's absence type. It supplies the listener
     * to run after that row's checked state changes.
     */
    public interface OnCheckedChangeListenerGetter {
        CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener(AbsenceTypesCursorAdapter adapter, QuatenusAbsenceType absenceType);
    }

}
