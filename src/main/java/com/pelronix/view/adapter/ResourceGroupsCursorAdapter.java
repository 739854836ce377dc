/*
 * Recycler adapter that lists resource groups from a cursor, each with a name, a plural users
 * count and a checkbox. It keeps the ids of checked groups in a set, seeded from the constructor's
 * ids. Tapping a row clicks its checkbox, and a wrapper listener updates the set before passing
 * the change to a listener the getter supplies for that group. checkAll and isAllChecked act on
 * the whole set at once.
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

import com.dornevan.dal.QuatenusResourceGroup;
import com.pelronix.R;
import com.pelronix.database.provider.helper.ResourceGroupsHelper;

import java.util.HashSet;
import java.util.Set;

public class ResourceGroupsCursorAdapter extends RecyclerViewCursorAdapter<ResourceGroupsCursorAdapter.TeamHolder> {

    public static class TeamHolder extends RecyclerView.ViewHolder {

        private final CheckBox checkBox;
        private final TextView titleTextView;
        private final TextView subtitleTextView;

        public TeamHolder(View itemView) {
            super(itemView);

            checkBox = (CheckBox) itemView.findViewById(R.id.item_dialog_teams_checkbox);
            titleTextView = (TextView) itemView.findViewById(R.id.item_dialog_teams_title_textview);
            subtitleTextView = (TextView) itemView.findViewById(R.id.item_dialog_teams_subtitle_textview);
        }

    }

    /**
     * Called on each bind to get the listener that a group's checkbox change is passed to, after
     * the checked set has been updated.
     */
    public interface OnCheckedChangeListenerGetter {

        CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener(ResourceGroupsCursorAdapter adapter, QuatenusResourceGroup resourceGroup);

    }

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * Ids of the checked groups; every wrapper receives this same instance, so checkbox changes
     * and checkAll edit one set.
     */
    private Set<Integer> mIdsSet;
    private final OnCheckedChangeListenerGetter mGetter;

    public ResourceGroupsCursorAdapter(Context context, Cursor cursor, int[] ids, OnCheckedChangeListenerGetter getter) {
        // Item ids come from the cursor's "id" column.
        super("id");
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mIdsSet = new HashSet<>();
        if (ids != null) {
            for (int id: ids) {
                mIdsSet.add(id);
            }
        }
        mGetter = getter;
        // Set before swapCursor so stable ids apply from the first data notification.
        setHasStableIds(true);
        swapCursor(cursor);
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isAllChecked() {
        // Compares sizes only: with 5 rows and 5 checked ids it returns true.
        return getItemCount() == mIdsSet.size();
    }

    /**
     * Checking adds each row's id, cast to int, and returns those ids as strings, such as
     * {"3","7"}; unchecking clears the set and returns an empty set. Both cases redraw every row.
     */
    public Set<String> checkAll(boolean check) {
        Set<String> ids = new HashSet<>();
        if (check) {
            for (int i = 0, count = getItemCount(); i < count; ++i) {
                long id = getItemId(i);
                mIdsSet.add(new Integer((int) id));
                ids.add(String.valueOf(id));
            }
        } else {
            mIdsSet.clear();
        }
        notifyDataSetChanged();
        return ids;
    }

    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_dialog_teams, parent, false);
        return new TeamHolder(view);

    }

    @Override
    public void onBindViewHolder(TeamHolder holder, int position) {
        // The checkbox ignores direct taps, and the row's click listener toggles it instead.
        // Listeners are cleared first so that setChecked below, on a recycled holder, does not
        // fire the previous row's listener and alter the set.
        holder.checkBox.setClickable(false);
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.itemView.setOnClickListener(null);
        final Cursor cursor = getCursor();
        if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position)) {
            QuatenusResourceGroup resourceGroup = ResourceGroupsHelper.getCurrentFromCursor(cursor);
            // A row the helper returns null for is left with no listeners.
            if (resourceGroup != null) {
                holder.titleTextView.setText(resourceGroup.getName());
                holder.subtitleTextView.setText(getContext().getResources().getQuantityString(R.plurals.users, resourceGroup.getUsers().size(), resourceGroup.getUsers().size()));
                holder.checkBox.setChecked(mIdsSet.contains(resourceGroup.getId()));
                holder.itemView.setOnClickListener(new OnItemClickListener(holder.checkBox));
                holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListenerWrapper(mGetter.getOnCheckedChangeListener(this, resourceGroup), mIdsSet, resourceGroup));
            }
        }
    }

    private class OnItemClickListener implements View.OnClickListener {

        private final CheckBox mCheckBox;

        public OnItemClickListener(CheckBox checkBox) {
            mCheckBox = checkBox;
        }

        @Override
        public void onClick(View v) {
            // performClick toggles the checkbox even though it is not clickable, and the toggle
            // fires the wrapper.
            mCheckBox.performClick();
        }

    }

    private class OnCheckedChangeListenerWrapper implements CompoundButton.OnCheckedChangeListener {

        private final CompoundButton.OnCheckedChangeListener mWrappedListener;
        private final Set<Integer> mSet;
        private QuatenusResourceGroup resourceGroup;

        private OnCheckedChangeListenerWrapper(CompoundButton.OnCheckedChangeListener wrappedListener, Set<Integer> set, QuatenusResourceGroup resourceGroup) {
            mWrappedListener = wrappedListener;
            mSet = set;
            this.resourceGroup = resourceGroup;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // The set is updated before the wrapped listener runs, so that listener already
                // sees the new state, such as isAllChecked after the last box is ticked.
                mSet.add(resourceGroup.getId());
            } else {
                mSet.remove(resourceGroup.getId());
            }
            mWrappedListener.onCheckedChanged(buttonView, isChecked);
        }

    }

}
