/*
 * Lets the user pick one container from a background-loaded list and returns the choice to the
 * caller as the activity result. Callers build the launch intent with getCallerIntent and read the
 * reply with getResultForIntent. Loading fetches, deduplicates and stores the full list in
 * containers, and records which nodes have children. Each navigation re-filters a snapshot of that
 * list on a background task to show only the children of currentContainerNode, headed by a ".."
 * row or a "no folder" row. Row taps navigate or set selectedContainerId, and back packs the
 * selection into the result intent.
 */
package com.bravaren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.util.ObjectsCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.google.android.material.snackbar.Snackbar;
import com.dornevan.activity.QuatenusRootActivity;
import com.dornevan.adapters.holders.BaseLifecycleViewHolder;
import com.dornevan.asynctask.AsyncTaskUtils;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnItemListener;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.ticket.loaders.ContainerFlatTicketLoader;
import com.dornevan.web.dal.GetContainersFlatResult;
import com.bravaren.R;
import com.bravaren.databinding.ActivityContainersFlatChooserBinding;
import com.bravaren.databinding.ItemActivityContainersFlatChooserBinding;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Activity used to show a list for a Container selection
 *
 */
public class ContainersFlatChooserActivity extends QuatenusRootActivity
{
    /**
     * Extra keys shared by the launch intent and the result intent; BUNDLE_CONTAINER_ID carries
     * the preselected id in and the chosen id out.
     */
    private static final String BUNDLE_CONTAINER_ID = "containerId";
    private static final String BUNDLE_CONTAINER_DESCRIPTION = "containerDescription";
    private static final String BUNDLE_ACTIVITY_TITLE = "activityTitle";
    private static final String BUNDLE_FLEET_BAR_MODE = "fleetBar";
    private static final String BUNDLE_BACK_BUTTON_ENABLED = "backButton";
    /**
     * Node value that filterContainersAsync falls back to whenever no current node is known or the
     * selected container is missing.
     */
    private static final String ROOT_CONTAINER_NODE = "/";
    /**
     * Id of the synthetic ".." row; both click handlers test for it before treating a row as a
     * real container.
     */
    private static final int NAVIGATION_BACK_ID = Integer.MIN_VALUE;


    private ActivityContainersFlatChooserBinding mViewDataBinding;
    /**
     * Full-list load task; loadContainers cancels it and any pending filter task before starting a
     * new one.
     */
    private BaseAsyncTask<ContainersFlatChooserActivity, List<GetContainersFlatResult>, OnItemListener<List<GetContainersFlatResult>>> containersTask = null;
    private BaseAsyncTask<ContainersFlatChooserActivity, List<GetContainersFlatResult>, OnItemListener<List<GetContainersFlatResult>>> filterContainersTask;
    /**
     * Selection state read by the adapter at bind time; -2 is the id of the synthetic "no folder"
     * row, and onBackPressed treats any value of zero or below as no folder.
     */
    private int selectedContainerId;
    /**
     * Stays null until the first filter derives it from the selected container's parent, or falls
     * back to the root node.
     */
    private String currentContainerNode = null;

    /**
     * Synchronized because the background filter copies it while the load callback replaces its
     * contents.
     */
    private final List<GetContainersFlatResult> containers = java.util.Collections.synchronizedList(new java.util.ArrayList<GetContainersFlatResult>());
    /**
     * Parent node of every loaded container; a row has children exactly when its own node is in
     * this set.
     */
    private final Set<String> containeNodesWithChilds = java.util.Collections.synchronizedSet(new HashSet<>());

    public static android.content.Intent getCallerIntent(final android.content.Context context)
    {
        // Defaults: no preselection (-2), default title, fleet bar mode and back button both on.
        return getCallerIntent(context, -2, null, true, true);
    }

    public static android.content.Intent getCallerIntent(final android.content.Context context, int containerId, String activityTitle, boolean fleetBarMode, boolean backButton)
    {
        final android.content.Intent callerIntent = new Intent(context, ContainersFlatChooserActivity.class);
        callerIntent.putExtra(BUNDLE_CONTAINER_ID, containerId);
        callerIntent.putExtra(BUNDLE_ACTIVITY_TITLE, activityTitle);
        callerIntent.putExtra(BUNDLE_FLEET_BAR_MODE, fleetBarMode);
        callerIntent.putExtra(BUNDLE_BACK_BUTTON_ENABLED, backButton);
        return callerIntent;
    }

    public static androidx.core.util.Pair<Integer, String> getResultForIntent(final android.content.Context context, android.content.Intent intent)
    {
        int resultContainerId = -2;
        String resultContainerDescription = null;

        // A null intent, such as a cancelled result, yields (-2, null).
        if (intent != null)
            resultContainerId = intent.getIntExtra(BUNDLE_CONTAINER_ID, resultContainerId);
        if (intent != null)
            resultContainerDescription = intent.getStringExtra(BUNDLE_CONTAINER_DESCRIPTION);
        // A non-empty description paired with an id of zero or below is replaced by the localized
        // "no folder" text, e.g. (-2, "x") becomes (-2, no-folder string); an empty description is
        // kept as is.
        if (!TextUtils.isEmpty(resultContainerDescription) && resultContainerId <= 0)
            resultContainerDescription = context.getString(R.string.ge_container_no_folder);

        return new androidx.core.util.Pair<>(resultContainerId, resultContainerDescription);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Preselected id; -2 when the caller passed none.
        selectedContainerId = getIntent().getIntExtra(BUNDLE_CONTAINER_ID, -2);

        mViewDataBinding = androidx.databinding.DataBindingUtil.setContentView(this, R.layout.activity_containers_flat_chooser);
        mViewDataBinding.setLifecycleOwner(this);

        boolean fleetBarMode = getIntent().getBooleanExtra(BUNDLE_FLEET_BAR_MODE, false);
        boolean backButtonEnabled = getIntent().getBooleanExtra(BUNDLE_BACK_BUTTON_ENABLED, false);
        // The click listener is only attached when enabled, and the button is hidden otherwise.
        if (backButtonEnabled)
            mViewDataBinding.backButton.setOnClickListener(v -> {onBackPressed();});
        mViewDataBinding.backButton.setVisibility(backButtonEnabled ? View.VISIBLE : View.GONE);

        mViewDataBinding.setFleetBar(fleetBarMode);

        String flatChooserTitle = getIntent().getStringExtra(BUNDLE_ACTIVITY_TITLE);
        if (TextUtils.isEmpty(flatChooserTitle))
            flatChooserTitle = getString(R.string.generic_containers);
        // In fleet bar mode the title goes into a header view of the layout; otherwise the toolbar
        // becomes the action bar and carries the title and up arrow.
        if (fleetBarMode)
            ((TextView)(mViewDataBinding.getRoot().findViewById(R.id.flatheader_title1))).setText(flatChooserTitle);
        else
        {
            setSupportActionBar(mViewDataBinding.toolbar);
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
            {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeButtonEnabled(true);
                actionBar.setTitle(flatChooserTitle);
            }
        }

        mViewDataBinding.swipeRefreshLayout.setColorSchemeResources(R.color.cyanea_primary_light_reference, R.color.cyanea_primary_reference, R.color.cyanea_primary_dark_reference, R.color.cyanea_accent_reference);
        // A swipe forces the loader to reload rather than use what it may already hold.
        mViewDataBinding.swipeRefreshLayout.setOnRefreshListener(() -> loadContainers(true));

        mViewDataBinding.recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(getBaseContext()));
        mViewDataBinding.recyclerView.addItemDecoration(new DividerItemDecoration(this, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL));
        // Bound as the item listener: the ".." row moves up to its stored parent node, and any
        // other row opens its own node, then the visible list is rebuilt.
        mViewDataBinding.recyclerView.setAdapter(new Adapter(this, result -> {
            currentContainerNode = result.getContainerId() == NAVIGATION_BACK_ID ? result.getParentContainerNode() : result.getContainerNode();
            filterContainers();
        }, result -> {
            // Bound as the selection listener; a selection on the ".." row navigates up instead of
            // selecting.
            if (result.getContainerId() == NAVIGATION_BACK_ID)
            {
                currentContainerNode = result.getParentContainerNode();
                filterContainers();
            }
            else if (result.isAuthorized() != null && result.isAuthorized())
            {
                selectedContainerId = result.getContainerId();
                // A full rebind is needed because each row computes its selected state from
                // selectedContainerId when bound.
                mViewDataBinding.recyclerView.getAdapter().notifyDataSetChanged();
            }
            else
                Snackbar.make(mViewDataBinding.coordinatorLayout, R.string.user_without_folder_access, Snackbar.LENGTH_SHORT)
                        .show();
        }));

        // The spinner is shown before loading and only cleared when a filter result arrives.
        mViewDataBinding.swipeRefreshLayout.setRefreshing(true);
        loadContainers(false);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item)
    {
        // Routes the up arrow through onBackPressed so the result intent is set as well.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        else
            return false;
    }

    @Override
    public void onBackPressed()
    {
        android.content.Intent resultIntent = new android.content.Intent();

        // Ids of zero or below are returned as "no folder". A positive id that is absent from the
        // loaded list adds no extras, so getResultForIntent then yields -2 and a null description.
        // Before the list has loaded, the preselected id is returned without a description.
        if (selectedContainerId > 0)
        {
            GetContainersFlatResult selectedContainer = null;
            // Looks the id up in the full list, not the filtered one, so a selection made in
            // another folder is still found with its description.
            for (GetContainersFlatResult container : containers)
                if (container.getContainerId() == selectedContainerId)
                {
                    selectedContainer = container;
                    break;
                }

            if (selectedContainer != null)
            {
                resultIntent.putExtra(BUNDLE_CONTAINER_ID, selectedContainer.getContainerId());
                resultIntent.putExtra(BUNDLE_CONTAINER_DESCRIPTION, selectedContainer.getDescription());
            }
            else if (containers.isEmpty())
                resultIntent.putExtra(BUNDLE_CONTAINER_ID, selectedContainerId);
        }
        else
        {
            resultIntent.putExtra(BUNDLE_CONTAINER_ID, selectedContainerId);
            resultIntent.putExtra(BUNDLE_CONTAINER_DESCRIPTION, getString(R.string.ge_container_no_folder));
        }

        // RESULT_OK is set in every case, even when no extras were added.
        setResult(android.app.Activity.RESULT_OK, resultIntent);

        // setResult must come before the superclass finishes the activity, or the caller would not
        // receive it.
        super.onBackPressed();
    }

    private void loadContainers(boolean forceReload)
    {
        // Both tasks are cancelled so a filter started on the old list cannot deliver results
        // after the reload.
        AsyncTaskUtils.cancel(true, containersTask, filterContainersTask);
        containersTask = BaseAsyncTask.execSimple(this, c ->
        {
            ContainerFlatTicketLoader loader = new ContainerFlatTicketLoader(AppPrefs.get().getCompanyId());
            // Runs on the background side of execSimple; the lambda parameter c is the activity.
            java.util.ArrayList<GetContainersFlatResult> containers = loader.load(c.getApplicationContext(), AppPrefs.get(), true, forceReload, null);

            List<GetContainersFlatResult> distinctContainers = new ArrayList<>();
            List<Integer> containerIds = new ArrayList<>();
            for (GetContainersFlatResult containerRes : containers)
            {
                // Rows whose id is 1 are left out of the list.
                if (containerRes.getContainerId() == 1)
                    continue;
                // Keeps the first row per id, e.g. ids 5, 7, 5 yield 5, 7; the contains check on a
                // list makes this quadratic in the row count.
                if (!containerIds.contains(containerRes.getContainerId()))
                {
                    distinctContainers.add(containerRes);
                    containerIds.add(containerRes.getContainerId());
                }
            }

            return distinctContainers;
        }, containers -> {
            // A null result or a destroyed activity leaves the stored list untouched.
            if (containers != null && !isActivityDestroyed())
            {
                // Clear and refill under the list lock so the filter's snapshot never sees a
                // half-filled list.
                synchronized (this.containers)
                {
                    this.containers.clear();
                    this.containers.addAll(containers);
                }
                containeNodesWithChilds.clear();

                for (GetContainersFlatResult container : containers)
                    containeNodesWithChilds.add(container.getParentContainerNode());

                // Filtering runs only after the list and child set are both updated, since the
                // filter and the adapter read them.
                filterContainers();
            }
        });
    }

    private void filterContainers()
    {
        // Only the previous filter is cancelled; a running load still calls back into here when it
        // finishes.
        AsyncTaskUtils.cancel(true, filterContainersTask);
        mViewDataBinding.swipeRefreshLayout.setRefreshing(true);
        filterContainersTask = BaseAsyncTask.execSimple(this, c -> filterContainersAsync(c), containers ->
        {
            if (containers != null)
            {
                mViewDataBinding.swipeRefreshLayout.setRefreshing(false);
                // Index of the selected row in the shown list, counting the leading ".." or "no
                // folder" row, e.g. a selection in the third row gives 2; if no row matches, it
                // ends equal to the list size.
                int selectedContainerPosition = 0;
                for (GetContainersFlatResult ct : containers)
                    if (ct.getContainerId() == selectedContainerId)
                        break;
                    else
                        selectedContainerPosition++;
                ((Adapter) mViewDataBinding.recyclerView.getAdapter()).submitList(containers);
                mViewDataBinding.recyclerView.scrollToPosition(selectedContainerPosition);
            }
        });
    }

    private List<GetContainersFlatResult> filterContainersAsync(ContainersFlatChooserActivity c)
    {
        java.util.List<GetContainersFlatResult> filteredContainers = new java.util.ArrayList<>();
        final List<GetContainersFlatResult> containersSnapshot;
        // Copies under the lock so iteration below cannot race with the load callback refilling
        // the list.
        synchronized (c.containers)
        {
            containersSnapshot = new ArrayList<>(c.containers);
        }

        // A positive selection missing from the loaded list is dropped: selection falls back to -2
        // and the view to the root.
        if (c.selectedContainerId > 0)
        {
            GetContainersFlatResult selectedContainer = null;
            for (GetContainersFlatResult container : containersSnapshot)
                if (container.getContainerId() == c.selectedContainerId)
                {
                    selectedContainer = container;
                    break;
                }
            if (selectedContainer == null)
            {
                c.selectedContainerId = -2;
                c.currentContainerNode = ROOT_CONTAINER_NODE;
            }
            else
            {
                // On first filter, opens the folder that holds the preselected container so it is
                // visible; later navigation keeps the node the user chose.
                if (c.currentContainerNode == null)
                    c.currentContainerNode = selectedContainer.getParentContainerNode();
            }
        }

        if (c.currentContainerNode == null)
            c.currentContainerNode = ROOT_CONTAINER_NODE;

        // Below the root, the list starts with a ".." row whose parent is the parent of the
        // container owning the current node, e.g. current node N owned by a container with parent
        // P gives a ".." row leading to P; if no container owns N, it leads to the root.
        if (!ObjectsCompat.equals(ROOT_CONTAINER_NODE, c.currentContainerNode))
        {
            String parentContainerNode = ROOT_CONTAINER_NODE;
            for (GetContainersFlatResult container : containersSnapshot)
            {
                if (ObjectsCompat.equals(container.getContainerNode(), c.currentContainerNode))
                {
                    parentContainerNode = container.getParentContainerNode();
                    break;
                }
            }
            GetContainersFlatResult backContainer = new GetContainersFlatResult();
            backContainer.setDescription("..");
            backContainer.setIsAuthorized(true);
            backContainer.setParentContainerNode(parentContainerNode);
            backContainer.setContainerId(NAVIGATION_BACK_ID);
            filteredContainers.add(backContainer);
        }
        else
        {
            // At the root, the list starts with a selectable "no folder" row with id -2, so
            // choosing it sets selectedContainerId to -2.
            GetContainersFlatResult zeroContainer = new GetContainersFlatResult();
            zeroContainer.setContainerId(-2);
            zeroContainer.setDescription(c.getString(R.string.ge_container_no_folder));
            zeroContainer.setParentContainerNode(ROOT_CONTAINER_NODE);
            zeroContainer.setIsAuthorized(true);
            filteredContainers.add(zeroContainer);
        }

        // Children of the current node, in loaded order.
        for (GetContainersFlatResult container : containersSnapshot)
        {
            if (ObjectsCompat.equals(container.getParentContainerNode(), c.currentContainerNode))
                filteredContainers.add(container);
        }
        return filteredContainers;
    }

    /**
     * Holds its own copy of the shown rows; selection and child state are read from the activity
     * fields at bind time rather than stored per row.
     */
    private static final class Adapter extends androidx.recyclerview.widget.RecyclerView.Adapter<BaseLifecycleViewHolder<ItemActivityContainersFlatChooserBinding>>
    {
        private final ContainersFlatChooserActivity activity;
        private final android.view.LayoutInflater layoutInflater;
        private final OnItemListener<GetContainersFlatResult> itemListener;
        private final OnItemListener<GetContainersFlatResult> itemSelectionListener;
        private final List<GetContainersFlatResult> items;

        public Adapter(ContainersFlatChooserActivity activity, OnItemListener<GetContainersFlatResult> itemListener, OnItemListener<GetContainersFlatResult> itemSelectionListener)
        {
            this.activity = activity;
            this.layoutInflater = android.view.LayoutInflater.from(this.activity);
            this.itemListener = itemListener;
            this.itemSelectionListener = itemSelectionListener;
            items = java.util.Collections.synchronizedList(new ArrayList<>());
        }

        /**
         * Replaces every row and rebinds the whole list; no per-item diffing is done.
         */
        public void submitList(List<GetContainersFlatResult> filteredItems)
        {
            items.clear();
            items.addAll(filteredItems);
            notifyDataSetChanged();
        }

        @Override
        public void onViewAttachedToWindow(BaseLifecycleViewHolder<ItemActivityContainersFlatChooserBinding> holder)
        {
            super.onViewAttachedToWindow(holder);
            // Forwards attach and detach to the holder's own lifecycle; on detach the holder is
            // notified before the superclass call.
            holder.onAttached();
        }

        @Override
        public void onViewDetachedFromWindow(BaseLifecycleViewHolder<ItemActivityContainersFlatChooserBinding> holder)
        {
            holder.onDetached();
            super.onViewDetachedFromWindow(holder);
        }

        @Override
        public BaseLifecycleViewHolder<ItemActivityContainersFlatChooserBinding> onCreateViewHolder(android.view.ViewGroup parent, int viewType)
        {
            final ItemActivityContainersFlatChooserBinding binding = ItemActivityContainersFlatChooserBinding.inflate(layoutInflater, parent, false);
            // Listeners are set once per holder; only the item and its flags change on rebind.
            binding.setItemListener(itemListener);
            binding.setItemSelectionListener(itemSelectionListener);
            return new BaseLifecycleViewHolder<>(binding);
        }

        @Override
        public void onBindViewHolder(BaseLifecycleViewHolder<ItemActivityContainersFlatChooserBinding> holder, int position)
        {
            final GetContainersFlatResult item = this.items.get(position);
            holder.getBinding().setItem(item);
            // Recomputed on every bind, which is why a selection change calls
            // notifyDataSetChanged.
            holder.getBinding().setSelected(activity.selectedContainerId == item.getContainerId());
            holder.getBinding().setHasChilds(activity.containeNodesWithChilds.contains(item.getContainerNode()));
            // Locked whenever the authorization flag is null or false, the same rule the selection
            // handler uses to refuse a row.
            holder.getBinding().setIsLocked(item.isAuthorized() == null || !item.isAuthorized());
        }

        @Override
        public int getItemCount()
        {
            return this.items.size();
        }
    }
}
