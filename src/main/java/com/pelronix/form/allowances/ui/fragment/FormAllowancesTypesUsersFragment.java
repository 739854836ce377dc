/*
 * Shows the users that the form's user may plan for, lets them be ticked for an allowance type,
 * and narrows the list by search text and by chosen teams. On first attach, a background task
 * fetches the plannable user ids and the users already linked to the allowance type, and stores
 * both on the host activity. It then restarts the cursor loader, which reads those ids back. The
 * selection lives only in the activity: each click or menu action copies it, changes the copy,
 * writes it back and redraws the list. The search box and the teams dialog both restart the same
 * loader with new filter arguments.
 */
package com.pelronix.form.allowances.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.primitives.Ints;
import com.dornevan.dal.QuatenusResourceGroup;
import com.dornevan.utils.ArrayUtils;
import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.DeviceUtils;
import com.pelronix.QuatenusMyCheckPoint;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.contract.AllowanceType;
import com.pelronix.database.contract.AllowanceTypeUser;
import com.pelronix.database.provider.helper.AllowancesTypesUsersHelper;
import com.pelronix.database.provider.helper.ResourceGroupsHelper;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.form.allowances.ui.activity.MainFormActivity;
import com.pelronix.form.base.ui.FormPageManager;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.view.adapter.AllowancesTypesUserAdapter;
import com.pelronix.view.adapter.ResourceGroupsCursorAdapter;
import com.pelronix.web.loaders.QuatenusCheckPointUserLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as the callbacks for one cursor loader that yields the user rows shown in the recycler
 * view.
 */
public class FormAllowancesTypesUsersFragment extends BaseFormFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Bundle key for the search text in loader arguments; when it is absent, onCreateLoader passes
     * a null query.
     */
    private static final String BUNDLE_LOADER_QUERY = "bundleLoaderQuery";

    /**
     * The only loader id; onLoadFinished and onLoaderReset ignore loaders with any other id.
     */
    private static final int LOADER_CHECKPOINT_USERS_ID = 1;

    private View mLoadingView;
    private View mNoItemsView;
    private RecyclerView mRecyclerView;
    private AllowancesTypesUserAdapter mAdapter;

    /**
     * Stays null when the activity already holds plannable ids; onLoadFinished also reads it to
     * keep the empty view hidden while the fetch runs.
     */
    private GetPlannableUsersTask mTask = null;

    /**
     * Latest teams dialog; it is dismissed before a new one is built, so at most one is kept.
     */
    private AlertDialog mTeamsDialog;

    private SearchView searchView;
    /**
     * Team filter as ints parsed from string ids; an empty array means no team filter is applied
     * in onCreateLoader.
     */
    private int[] mChosenTeamsIds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_form_state_page_allowances_types_users, container, false);
        mLoadingView = view.findViewById(R.id.form_allowances_types_user_loading_container);
        mRecyclerView = view.findViewById(R.id.form_allowances_types_user_recyclerview);

        mNoItemsView = view.findViewById(R.id.form_allowances_types_user_empty_container);

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

        return view;
    }

    /**
     * Hands every id the adapter holds to the activity as the selection, then redraws so each
     * row's checkbox reflects it.
     */
    private void checkAll() {

        final MainFormActivity activity = (MainFormActivity) getActivity();

        if (null != activity) {
            activity.setSelectedPlannableUserIds(mAdapter.getAllPlannableUserIds(), false);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes only the adapter's ids from a copy of the selection, so ids the adapter does not
     * hold stay selected: selection {1,2,5} with adapter ids {1,2,3} becomes {5}.
     */
    private void uncheckAll() {

        final MainFormActivity activity = (MainFormActivity) getActivity();

        if (null != activity) {

            final Set<Integer> plannableUserIds = new HashSet<>(activity.getSelectedPlannableUserIds());
            Set<Integer> allPlannableUserIds = mAdapter.getAllPlannableUserIds();
            plannableUserIds.removeAll(allPlannableUserIds);
            activity.setSelectedPlannableUserIds(plannableUserIds, true);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Toggles one user in a copy of the activity's selection, for example {3,8} becomes {3} after
     * clicking user 8, then writes the copy back.
     */
    private void onAllowanceTypeUserClick(final QuatenusCheckPointUser checkPointUser) {

        final MainFormActivity activity = (MainFormActivity) getActivity();

        if (null != activity) {

            final Set<Integer> plannableUserIds = new HashSet<>(activity.getSelectedPlannableUserIds());

            if (plannableUserIds.contains(checkPointUser.getId())) {
                // Remove selected.
                plannableUserIds.remove(checkPointUser.getId());
            } else {
                // Add unselected.
                plannableUserIds.add(checkPointUser.getId());
            }

            activity.setSelectedPlannableUserIds(plannableUserIds, true);

            // Refresh the list to update checkboxes.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requires a MainFormActivity host and throws otherwise. Team ids are read from preferences
     * before the loader starts, so the first query already applies the saved team filter, and the
     * adapter is set before initLoader so results always have somewhere to go.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        final FragmentActivity activity = getActivity();
        if (!(activity instanceof MainFormActivity)) {
            throw new RuntimeException(getClass().getSimpleName() + " must be attached to " + MainFormActivity.class.getSimpleName() + " class");
        }

        final MainFormActivity mainActivity = (MainFormActivity) getActivity();

        formPageManager = new FormPageManager((BaseFormActivity) getActivity(), this);

        final QuatenusCheckPointUser user = mainActivity.getUser_2();

        final AllowanceType allowance = mainActivity.getAllowance();

        updateChosenTeamsIds(null);

        // Turns off auto-measuring for the list's layout manager.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean isAutoMeasureEnabled() {
                return false;
            }
        };

        mAdapter = new AllowancesTypesUserAdapter(this, new ListItemClickListenerGetter(this));

        mAdapter.setHasStableIds(true);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // The fetch runs only when the activity has no plannable ids yet, so a recreated fragment
        // reuses the ids already stored.
        if (mainActivity.getPlannableUserIds().length == 0) {

            // Get plannable users for user and save them in activity.
            mTask = new GetPlannableUsersTask(this, allowance);
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, user);
        }

        // An empty bundle means no search text; if the task is still running, this load sees no
        // plannable ids, and the task's onPostExecute restarts the loader once they are stored.
        mainActivity.getSupportLoaderManager().initLoader(LOADER_CHECKPOINT_USERS_ID, new Bundle(), this);
    }

    /**
     * Restarts with an empty bundle, so the new cursor carries no search filter.
     */
    private void reloadCursorLoader() {

        MainFormActivity activity = (MainFormActivity) getActivity();
        if (null != activity) {
            activity.getSupportLoaderManager().restartLoader(LOADER_CHECKPOINT_USERS_ID, new Bundle(), this);
        }
    }

    /**
     * Cancels an unfinished fetch so its onPostExecute does not run after destruction, then drops
     * the loader from the activity's manager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED) {
            mTask.cancel(true);
        }

        final MainFormActivity mainActivity = (MainFormActivity) getActivity();

        if (null != mainActivity) {
            mainActivity.getSupportLoaderManager().destroyLoader(LOADER_CHECKPOINT_USERS_ID);
        }
    }

    /**
     * Clears any existing items before inflating, then restyles the search view by finding its
     * inner views by id.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        MenuItem searchMenuItem;

        menu.clear();
        inflater.inflate(R.menu.allowances_types_users, menu);

        searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchMenuItem.getActionView();

        View searchPlate = searchView.findViewById(R.id.search_plate);
        searchPlate.setBackgroundResource(R.drawable.textfield_searchview_holo_light);

        final TextView autoComplete = searchView.findViewById(R.id.search_src_text);

        autoComplete.setTextColor(getResources().getColor(R.color.searchWidget_text));

        ImageView searchIcon = searchView.findViewById(R.id.search_button);
        searchIcon.setImageResource(R.drawable.ic_action_search);

        ImageView closeIcon = searchView.findViewById(R.id.search_close_btn);
        closeIcon.setImageResource(R.drawable.ic_action_remove);

        // Put a search icon into the query hint.
        try {
            Class<?> searchAutoCompleteClass = Class.forName("android.widget.SearchView$SearchAutoComplete");

            final SpannableStringBuilder span = new SpannableStringBuilder("   ");
            Drawable icon = getResources().getDrawable(R.drawable.ic_action_search);

            final Method method = searchAutoCompleteClass.getMethod("getTextSize");
            final float textSize = (float) (method.invoke(autoComplete));
            int height = (int) (textSize * 1.25);

            icon.setBounds(0, 0, height, height);
            span.setSpan(new ImageSpan(icon), 1, 2, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            final Method setHintMethod = searchAutoCompleteClass.getMethod("setHint", CharSequence.class);

            setHintMethod.invoke(autoComplete, span);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Submit only hides the keyboard; each text change restarts the loader with the new query,
        // so the list is requeried on every keystroke.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                DeviceUtils.hideKeyboard(getActivity());

                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                final MainFormActivity activity = (MainFormActivity) getActivity();
                if (null != activity) {
                    // Fill filter arguments to filter cursor.
                    final Bundle bundle = new Bundle();
                    bundle.putString(BUNDLE_LOADER_QUERY, query);
                    activity.getSupportLoaderManager().restartLoader(LOADER_CHECKPOINT_USERS_ID, bundle, FormAllowancesTypesUsersFragment.this);
                }

                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Menu actions: check all, uncheck all, or open the team filter dialog; other ids go to
        // the superclass.
        switch (item.getItemId()) {
            case R.id.actionmode_check_all: {
                checkAll();
                return true;
            }

            case R.id.actionmode_uncheck_all: {
                uncheckAll();
                return true;
            }

            case R.id.menu_teams: {

                showTeamsDialog();
                return true;
            }

            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    private void showTeamsDialog() {

        final Dialog dialog = getTeamsDialog();
        dialog.show();
    }

    /**
     * Dismisses any previous dialog, then opens a cursor of the company's resource groups that
     * this dialog owns and closes on dismiss. The "all" box is set from the adapter before its
     * listener is attached, so that first setChecked does not run checkAll on every team.
     */
    private Dialog getTeamsDialog() {

        if (null != mTeamsDialog) {
            mTeamsDialog.dismiss();
        }

        final Cursor cursor = ResourceGroupsHelper.getResourceGroupsFromCompanyCursor(CPAppPreferences.get().getCompanyId());

        final LayoutInflater inflater = LayoutInflater.from(getContext());

        final View dialogTitle = inflater.inflate(R.layout.dialog_teams_title, null);
        final CheckBox cbAll = dialogTitle.findViewById(R.id.checkBox_teams_all);

        // The listener getter receives the "all" checkbox so each row change can keep it in step.
        final ResourceGroupsCursorAdapter adapter = new ResourceGroupsCursorAdapter(getContext(), cursor, mChosenTeamsIds, new RGOnCheckedChangeListenerGetter(this, cbAll));

        final RecyclerView rvList = (RecyclerView) inflater.inflate(R.layout.dialog_teams, null);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvList.setNestedScrollingEnabled(false);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);

        cbAll.setChecked(adapter.isAllChecked());
        cbAll.setOnCheckedChangeListener(new DialogTeamsOnCheckedChangeListener(this, adapter));

        mTeamsDialog = new AlertDialog.Builder(getActivity(), R.style.dialog_style)
                .setCustomTitle(dialogTitle)
                .setView(rvList)
                .setPositiveButton(android.R.string.ok, null)
                .create();

        mTeamsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // Saves preferences every time the dialog goes away, whichever way it was closed.
                CPAppPreferences.get().save();

                if (null != cursor && !cursor.isClosed()) {
                    cursor.close();
                }

                mTeamsDialog.dismiss();
            }
        });

        return mTeamsDialog;
    }

    /**
     * Replaces the team filter and restarts the loader, carrying over the current search text so
     * filtering by team does not drop it.
     */
    private void setTeamsIds(final Set<String> teamsIdsSet) {

        updateChosenTeamsIds(teamsIdsSet);

        MainFormActivity mainActivity = (MainFormActivity) getActivity();
        if (mainActivity != null) {
            Bundle args = new Bundle();
            args.putString(BUNDLE_LOADER_QUERY, searchView.getQuery().toString());
            mainActivity.getSupportLoaderManager().restartLoader(LOADER_CHECKPOINT_USERS_ID, args, FormAllowancesTypesUsersFragment.this);
        }
    }

    private void updateChosenTeamsIds(final Set<String> teamsIdsSet) {

        mChosenTeamsIds = getChosenTeamsIds(teamsIdsSet);
    }

    /**
     * Falls back to the team set in preferences when given null; each string must parse as an int
     * or Integer.parseInt throws. Example: {"4","9"} gives [4,9] or [9,4], in the set's iteration
     * order.
     */
    private int[] getChosenTeamsIds(final Set<String> teamsIdsSet) {

        Set<String> set = teamsIdsSet;

        if (null == set) {
            set = CPAppPreferences.get().getTeamsIdSet();
        }

        int[] ids = new int[set.size()];
        int i = 0;
        if (ids.length > 0) {
            for (String s : set) {
                ids[i++] = Integer.parseInt(s);
            }
        }

        return ids;
    }

    /**
     * Rebuilds a string set from the current ints and adds or removes one group: [4,9] with group
     * 9 unchecked becomes {"4"}, then the filter and loader are updated.
     */
    private void onResourceGroupChecked(QuatenusResourceGroup resourceGroup, boolean isChecked) {

        Set<String> set = new HashSet<>();
        for (int id : mChosenTeamsIds) {
            set.add(String.valueOf(id));
        }

        if (isChecked) {
            set.add(String.valueOf(resourceGroup.getId()));
        } else {
            set.remove(String.valueOf(resourceGroup.getId()));
        }

        setTeamsIds(set);
    }

    /**
     * Expects a non-null args bundle. The loader's ids are the plannable ids intersected with the
     * users of the chosen teams: plannable {1,2,3} and team users {2,3,7} give {2,3}. Returns null
     * for an unknown id or when the fragment is detached.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        Loader<Cursor> loader = null;


        final String query = args.getString(BUNDLE_LOADER_QUERY, null);

        switch (id) {
            case LOADER_CHECKPOINT_USERS_ID: {

                final MainFormActivity activity = (MainFormActivity) getActivity();

                if (activity != null) {

                    final Set<Integer> userIds = new HashSet<>();

                    final int[] plannableUserIds = activity.getPlannableUserIds();

                    if (plannableUserIds != null) {
                        for (int userId : plannableUserIds) {
                            userIds.add(userId);
                        }
                    }

                    if (null != mChosenTeamsIds && mChosenTeamsIds.length > 0) {
                        userIds.retainAll(Ints.asList(ResourceGroupsHelper.getUsersIds(mChosenTeamsIds)));
                    }

                    // The preference is passed as true when set and as null, not false, when not
                    // set.
                    final boolean userPlannableOnly = CPAppPreferences.get().isUserPlannableOnly();

                    loader = UserHelper.getCursorLoader(
                            ArrayUtils.toIntArray(userIds),
                            query,
                            userPlannableOnly ? true : null);
                }
                break;
            }
        }

        return loader;
    }

    /**
     * Swaps in the new cursor and closes the old one off the main thread, but only if it differs
     * from the new one, since closing the cursor just swapped in would break the adapter.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        int cursorCount = 0;

        if (null != loader && loader.getId() == LOADER_CHECKPOINT_USERS_ID && null != mAdapter) {

            if (null != data) {
                cursorCount = data.getCount();
            }

            final Cursor oldCursor = mAdapter.swapCursor(data);
            if (null != oldCursor && !oldCursor.isClosed() && data != oldCursor) {
                DatabaseUtils.closeAsync(oldCursor);
            }
        }

        // The empty view is shown only when the cursor has no rows and no fetch is still running;
        // a null cursor counts as zero rows.
        final boolean isAsyncTaskRunning = null != mTask && (mTask.getStatus() != AsyncTask.Status.FINISHED);
        mNoItemsView.setVisibility(cursorCount != 0 || isAsyncTaskRunning ? View.GONE : View.VISIBLE);
    }

    /**
     * Detaches the cursor from the adapter and closes it off the main thread.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        if (null != loader && loader.getId() == LOADER_CHECKPOINT_USERS_ID && null != mAdapter) {

            final Cursor oldCursor = mAdapter.swapCursor(null);
            if (null != oldCursor && !oldCursor.isClosed()) {
                DatabaseUtils.closeAsync(oldCursor);
            }
        }
    }

    /**
     * Static task holding an explicit fragment reference; it fetches plannable users off the main
     * thread and applies them on the main thread.
     */
    private static class GetPlannableUsersTask extends AsyncTask<QuatenusCheckPointUser, Void, List<Integer>> {

        private final FormAllowancesTypesUsersFragment mFragment;
        private final AllowanceType mAllowanceType;

        /**
         * Filled in the background with the user ids already linked to the allowance type, and
         * applied as the initial selection.
         */
        private Set<Integer> mSelectedPlannableUserIds;

        GetPlannableUsersTask(FormAllowancesTypesUsersFragment fragment, AllowanceType allowanceType) {

            mFragment = fragment;
            mAllowanceType = allowanceType;
            mSelectedPlannableUserIds = new HashSet<>();
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            mFragment.mLoadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<Integer> doInBackground(QuatenusCheckPointUser... users) {

            List<Integer> list = new ArrayList<>();

            if (null == users || users.length == 0) {
                return null;
            }

            final QuatenusCheckPointUser user = users[0];

            final List<QuatenusCheckPointUser> tempPlannableUsers = new ArrayList<>();
            // The loader is built for the given user and fills the list it is passed synchronously
            // on this worker thread; only the users' ids are kept.
            final QuatenusCheckPointUserLoader quatenusCheckPointUserLoader = new QuatenusCheckPointUserLoader(user.getId(), null, null);

            quatenusCheckPointUserLoader.load(QuatenusMyCheckPoint.getInstance().getApplicationContext(), CPAppPreferences.get().getAppPreferences(), tempPlannableUsers, null);

            for (QuatenusCheckPointUser plannableUser : tempPlannableUsers) {
                list.add(plannableUser.getId());
            }

            // Fill values of checked users array.
            final List<AllowanceTypeUser> allowanceTypeUsers = AllowancesTypesUsersHelper.getAllowancesTypesUsers(
                    true, mAllowanceType.getId(), mAllowanceType.getCompanyId());
            for (AllowanceTypeUser atu : allowanceTypeUsers) {
                mSelectedPlannableUserIds.add(atu.getUserId());
            }

            return list;
        }

        /**
         * Converts the id list to an int array, stores the preselected ids and then the plannable
         * ids on the activity, hides the spinner and restarts the cursor loader so the list picks
         * up the new ids.
         */
        @Override
        protected void onPostExecute(List<Integer> data) {

            super.onPostExecute(data);

            final MainFormActivity activity = (MainFormActivity) mFragment.getActivity();

            if (null != activity) {
                final int[] intArray = new int[data.size()];
                for (int i = 0, len = data.size(); i < len; i++) {
                    intArray[i] = data.get(i);
                }
                activity.setSelectedPlannableUserIds(mSelectedPlannableUserIds, true);
                activity.setPlannableUserIds(intArray);
            }

            mFragment.mLoadingView.setVisibility(View.GONE);
            mFragment.reloadCursorLoader();
        }
    }

    /**
     * The adapter asks for one listener per row; each listener is bound to that row's user and
     * routes clicks to onAllowanceTypeUserClick.
     */
    private class ListItemClickListenerGetter implements AllowancesTypesUserAdapter.OnClickListenerGetter {

        private final FormAllowancesTypesUsersFragment mFragment;

        private ListItemClickListenerGetter(FormAllowancesTypesUsersFragment fragment) {
            mFragment = fragment;
        }

        @Override
        public View.OnClickListener getOnClickListener(QuatenusCheckPointUser checkPointUser) {

            return new ClickListener(mFragment, checkPointUser);
        }

        private class ClickListener implements View.OnClickListener {

            private final FormAllowancesTypesUsersFragment mFragment;
            private QuatenusCheckPointUser mCheckPointUser;

            private ClickListener(FormAllowancesTypesUsersFragment fragment, QuatenusCheckPointUser checkPointUser) {

                mFragment = fragment;
                mCheckPointUser = checkPointUser;
            }

            @Override
            public void onClick(View view) {
                mFragment.onAllowanceTypeUserClick(mCheckPointUser);
            }
        }
    }

    /**
     * Supplies a listener per team row that also keeps the dialog's "all" checkbox in step with
     * the rows.
     */
    private class RGOnCheckedChangeListenerGetter implements ResourceGroupsCursorAdapter.OnCheckedChangeListenerGetter {

        private final FormAllowancesTypesUsersFragment mFragment;
        private final CheckBox mCbAll;

        private RGOnCheckedChangeListenerGetter(FormAllowancesTypesUsersFragment fragment, CheckBox cbAll) {

            mFragment = fragment;
            mCbAll = cbAll;
        }

        @Override
        public CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener(ResourceGroupsCursorAdapter adapter, QuatenusResourceGroup resourceGroup) {

            return new CheckedChangeListener(mFragment, adapter, resourceGroup, mCbAll);
        }

        private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

            private final FormAllowancesTypesUsersFragment mFragment;
            private final ResourceGroupsCursorAdapter mAdapter;
            private final QuatenusResourceGroup mResourceGroup;
            private final CheckBox mCbAll;

            private CheckedChangeListener(FormAllowancesTypesUsersFragment fragment, ResourceGroupsCursorAdapter adapter, QuatenusResourceGroup resourceGroup, CheckBox cbAll) {

                mFragment = fragment;
                mAdapter = adapter;
                mResourceGroup = resourceGroup;
                mCbAll = cbAll;
            }

            /**
             * Syncs the "all" box with a detached listener, because setChecked would otherwise
             * fire checkAll and overwrite every team, then reattaches a fresh listener and reports
             * the single change.
             */
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                final boolean isAllChecked = mAdapter.isAllChecked();
                if (mCbAll.isChecked() != isAllChecked) {
                    mCbAll.setOnCheckedChangeListener(null);
                    mCbAll.setChecked(isAllChecked);
                    mCbAll.setOnCheckedChangeListener(new DialogTeamsOnCheckedChangeListener(mFragment, mAdapter));
                }
                mFragment.onResourceGroupChecked(mResourceGroup, isChecked);
            }
        }
    }

    /**
     * Listener for the "all" checkbox: the adapter checks or unchecks every team, and the id set
     * it returns becomes the whole team filter.
     */
    private class DialogTeamsOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        private final FormAllowancesTypesUsersFragment mFragment;
        private final ResourceGroupsCursorAdapter mAdapter;

        private DialogTeamsOnCheckedChangeListener(FormAllowancesTypesUsersFragment fragment, ResourceGroupsCursorAdapter adapter) {

            mFragment = fragment;
            mAdapter = adapter;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            final Set<String> set = mAdapter.checkAll(isChecked);
            mFragment.setTeamsIds(set);
        }
    }
}
