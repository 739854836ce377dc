/*
 * Hosts one fragment in each row of a RecyclerView and keeps those fragments in a map keyed by
 * item id. A row's view holder is only a frame with a fresh view id. The fragment is added to that
 * frame when the row is attached, or during binding if the row is already attached, and it is
 * removed when the row is recycled. A full data change drops the fragments whose ids no longer
 * exist. All fragment transactions go through the activity's fragment manager and are skipped once
 * its state is saved or it is destroyed.
 */
package com.bravaren.dashboard.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter whose rows are fragments. Each row is a container; the fragment of an item
 * is created with createFragment when its row is first attached, kept per item id while the item
 * exists, and removed when the row is recycled or the item is gone.
 */
public abstract class BaseFragmentStateAdapter extends RecyclerView.Adapter<BaseFragmentStateAdapter.FragmentViewHolder> {

    private final FragmentManager mFragmentManager;
    /**
     * Item id to the fragment currently added for it; an entry exists only between placement and
     * removal.
     */
    private final LongSparseArray<Fragment> mFragments = new LongSparseArray<>();

    public BaseFragmentStateAdapter(@NonNull FragmentActivity activity) {
        mFragmentManager = activity.getSupportFragmentManager();
        // Must come before registerAdapterDataObserver, since RecyclerView refuses to change
        // stable ids once the adapter has an observer.
        setHasStableIds(true);
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only full changes, as from notifyDataSetChanged, prune fragments; range
                // notifications leave the map unchanged.
                removeStaleFragments();
            }
        });
    }

    /**
     * A new fragment for the item at position.
     */
    @NonNull
    public abstract Fragment createFragment(int position);

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so after the list shrinks from 5 to 3 items the fragments under ids
        // 3 and 4 are the stale ones.
        return position;
    }

    @NonNull
    @Override
    public FragmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A unique id lets the fragment transaction find this frame as its container.
        container.setId(View.generateViewId());
        container.setSaveEnabled(false);
        return new FragmentViewHolder(container);
    }

    @Override
    public void onBindViewHolder(@NonNull FragmentViewHolder holder, int position) {
        holder.mItemId = getItemId(position);
        holder.mPosition = position;
        // A rebind of a row that is already attached gets no new attach callback, so the fragment
        // is placed here; otherwise placement waits for attach.
        if (holder.itemView.isAttachedToWindow()) {
            placeFragment(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull FragmentViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        placeFragment(holder);
    }

    @Override
    public void onViewRecycled(@NonNull FragmentViewHolder holder) {
        super.onViewRecycled(holder);
        removeFragment(holder.mItemId);
        holder.container().removeAllViews();
    }

    private void placeFragment(FragmentViewHolder holder) {
        // Committing now would throw once state is saved, so the row stays empty until it is next
        // placed.
        if (mFragmentManager.isStateSaved() || mFragmentManager.isDestroyed()) {
            return;
        }
        FrameLayout container = holder.container();
        Fragment fragment = mFragments.get(holder.mItemId);
        if (fragment == null) {
            fragment = createFragment(holder.mPosition);
            mFragments.put(holder.mItemId, fragment);
            // commitNow makes the fragment's view exist before the row is measured.
            mFragmentManager.beginTransaction()
                    .add(container.getId(), fragment, "f" + holder.mItemId)
                    .commitNow();
        } else {
            View view = fragment.getView();
            // A fragment already shown in another row moves its view into this one.
            if (view != null && view.getParent() != container) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.removeAllViews();
                container.addView(view);
            }
        }
    }

    private void removeFragment(long itemId) {
        Fragment fragment = mFragments.get(itemId);
        if (fragment == null) {
            return;
        }
        // The map entry goes even when the transaction is skipped, so a later placement creates a
        // new fragment.
        mFragments.remove(itemId);
        if (!mFragmentManager.isStateSaved() && !mFragmentManager.isDestroyed()) {
            mFragmentManager.beginTransaction().remove(fragment).commitNow();
        }
    }

    private void removeStaleFragments() {
        java.util.HashSet<Long> ids = new java.util.HashSet<>();
        for (int i = 0, n = getItemCount(); i < n; i++) {
            ids.add(getItemId(i));
        }
        // Walks backward because removeFragment deletes entries from the map during the loop.
        for (int i = mFragments.size() - 1; i >= 0; i--) {
            long itemId = mFragments.keyAt(i);
            if (!ids.contains(itemId)) {
                removeFragment(itemId);
            }
        }
    }

    public static class FragmentViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both stay at their NO_ values until the first bind, so recycling an unbound row finds no
         * fragment to remove.
         */
        private long mItemId = RecyclerView.NO_ID;
        private int mPosition = RecyclerView.NO_POSITION;

        FragmentViewHolder(@NonNull FrameLayout container) {
            super(container);
        }

        FrameLayout container() {
            return (FrameLayout) itemView;
        }
    }
}
