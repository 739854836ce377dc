/*
 * Supplies one fragment per DashboardPart, chosen by resolving the part's type through
 * typeMapping. swapItems replaces the whole list. onItemMove reorders the items in memory while
 * keeping the same set of order-position values. onItemDropped hands a snapshot of the current
 * order to the onItemsMoved callback, so the new order is reported only once a drag ends.
 */
package com.bravaren.dashboard.adapter;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.callback.OnItemListener;
import com.bravaren.dashboard.type.PartTypeMapping;
import com.bravaren.room.entity.DashboardPart;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;

public class BaseMainAdapter extends BaseFragmentStateAdapter {

    private final Map<Integer, PartTypeMapping> typeMapping;
    private final OnItemListener<List<DashboardPart>> onItemsMoved;
    private List<DashboardPart> mItems;

    public BaseMainAdapter(FragmentActivity activity, Map<Integer, PartTypeMapping> typeMapping, OnItemListener<List<DashboardPart>> onItemsMoved) {
        super(activity);
        this.typeMapping = typeMapping;
        this.onItemsMoved = onItemsMoved;
        mItems = new ArrayList<>();
    }
    @Override
    public Fragment createFragment(int position) {
        return getItem(position)
                .getPartType(typeMapping)
                .getFragment();
    }

    public DashboardPart getItem(int position) {
        return mItems.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Combines the hash of the part-type JSON with the id and hashes that text. A part whose
        // type changes therefore gets a new item id even though its id stays the same.
        return ("" + getItem(position).getPartTypeJson().hashCode() + getItem(position).getId()).hashCode();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void swapItems(List<DashboardPart> items) {
        Log.d("BaseMainAdapter", "swapItems: ");

        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void onItemMove(int fromPosition, int toPosition) {
        // This is a min-heap, so polling yields the existing order positions in ascending order.
        Queue<Integer> priorities = new PriorityQueue<>(getItemCount());

        for (int i = 0, n = getItemCount(); i < n; i++) {
            priorities.add(mItems.get(i).getOrderPosition());
        }

        // For example, with order positions [10, 20, 30], moving index 0 to index 2 takes 30 here.
        // The reassignment loop below then gives the list, now [B, C, A], the values 10, 20 and 30
        // in turn.
        int toPositionInt = getItem(toPosition).getOrderPosition();
        DashboardPart part = mItems.remove(fromPosition);
        part.setOrderPosition(toPositionInt);

        mItems.add(toPosition, part);

        // Reassign the sorted order positions to the items in their new list order
        for (int i = 0, n = getItemCount(); i < n; i++) {
            // The queue holds exactly one value per item because the list size is unchanged, so
            // poll returns null only if that stops holding.
            Integer integer = priorities.poll();

            if (integer != null) {
                mItems.get(i).setOrderPosition(integer);
            }
        }

        notifyDataSetChanged();
    }

    public void onItemDropped(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Passes a copy, so later swaps or moves do not change the list the callback received.
        onItemsMoved.onItem(new ArrayList<>(mItems));
    }
}
