/*
 * Lists every resource group from a cursor loader in a RecyclerView with a check box per row and
 * lets the user toggle which are selected. The selection lives in the adapter as a set of group
 * ids and travels as a JSON array string under "TeamsIds": restored from arguments and saved
 * state, saved in onSaveInstanceState, and sent to updateData on each click. A row click first
 * toggles the id in the adapter and then reaches the fragment through a chain of listener getters.
 * Each loader result swaps the adapter cursor, restores a saved scroll position once and closes
 * the replaced cursor.
 */
package com.pelronix.form.user.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.primitives.Ints;
import com.dornevan.dal.QuatenusResourceGroup;
import com.dornevan.utils.DatabaseUtils;
import com.pelronix.R;
import com.pelronix.database.provider.helper.ResourceGroupsHelper;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;
import com.pelronix.view.adapter.RecyclerViewCursorAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class FormTeamsFragment extends BaseFormFragment
        implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Bundle key for the layout manager's saved scroll state.
     */
    public static final String PARCEL_RECYCLER_STATE =
            "FormTeamsFragment.PARCEL_RECYCLER_STATE";

    private static final int LOADER_TEAMS_ID = 1;

    private RecyclerView mRecyclerView;
    private TeamsAdapter mAdapter;

    /**
     * Saved layout manager state waiting for the first loaded cursor; null once applied or when
     * there was none.
     */
    private Parcelable mLayoutManagerSavedState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_form_user_page_teams, container,
                false);
        mRecyclerView = (RecyclerView) view
                .findViewById(R.id.fragment_form_user_page_teams_recyclerview);
        // The adapter exists from here on, so onActivityCreated can restore the selection into it.
        mAdapter = new TeamsAdapter(this, new ListItemClickListenerGetter(this));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            mLayoutManagerSavedState =
                    savedInstanceState.getParcelable(PARCEL_RECYCLER_STATE);
        }
        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(getContext()) {
                    @Override
                    public boolean isAutoMeasureEnabled() {
                        return false;
                    }
                };
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Arguments go in first and saved state second, so a "TeamsIds" value from saved state
        // replaces the one passed in arguments.
        Bundle args = new Bundle();
        if (getArguments() != null) {
            args.putAll(getArguments());
        }
        if (savedInstanceState != null) {
            args.putAll(savedInstanceState);
        }
        restoreFields(args);
        // Registered on the activity's loader manager rather than the fragment's, which is why
        // onDestroy removes it.
        getActivity().getSupportLoaderManager()
                .initLoader(LOADER_TEAMS_ID, new Bundle(), this);
    }

    private void restoreFields(Bundle inState) {
        // A missing key yields "", which stringToIds turns into an empty selection.
        int[] selectedUserIds = stringToIds(inState.getString("TeamsIds", ""));
        mAdapter.setSelectedTeamsIds(selectedUserIds);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Scroll position is saved together with the selection so onActivityCreated can bring both
        // back.
        outState.putParcelable(PARCEL_RECYCLER_STATE,
                mRecyclerView.getLayoutManager().onSaveInstanceState());
        saveFields(outState);
        super.onSaveInstanceState(outState);
    }

    private void saveFields(Bundle outState) {
        outState.putString("TeamsIds", idsToString(mAdapter.getSelectedTeamsIds()));
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private void restoreLayoutManagerPosition() {
        // Applied once after a cursor swap and then cleared, so later reloads keep the current
        // scroll position.
        if (mLayoutManagerSavedState != null) {
            mRecyclerView.getLayoutManager().onRestoreInstanceState(mLayoutManagerSavedState);
            mLayoutManagerSavedState = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader on the activity's manager would otherwise keep this fragment as its callbacks
        // after it is gone.
        getActivity().getSupportLoaderManager().destroyLoader(LOADER_TEAMS_ID);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case LOADER_TEAMS_ID:
                return ResourceGroupsHelper.getAllCursorLoader();
        }
        // Unknown loader ids get no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader loader, Cursor data) {

        if (loader == null) {
            return;
        }
        switch (loader.getId()) {
            case LOADER_TEAMS_ID:
                if (mAdapter != null) {
                    // Scroll state is restored only after the new cursor is in place, so the saved
                    // position refers to rows that exist.
                    Cursor oldCursor = mAdapter.swapCursor(data);
                    restoreLayoutManagerPosition();
                    // The identity check keeps the cursor just installed from being closed when
                    // the loader hands back the same object.
                    if (oldCursor != null && !oldCursor.isClosed() &&
                            data != oldCursor) {
                        DatabaseUtils.closeAsync(oldCursor);
                    }
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (loader == null) {
            return;
        }
        switch (loader.getId()) {
            case LOADER_TEAMS_ID:
                if (mAdapter != null) {
                    // The adapter lets go of the cursor before it is closed.
                    Cursor oldCursor = mAdapter.swapCursor(null);
                    if (oldCursor != null && !oldCursor.isClosed()) {
                        DatabaseUtils.closeAsync(oldCursor);
                    }
                }
                break;
        }
    }

    private void onTeamClick(final QuatenusResourceGroup team) {
        // The team argument is not read; the adapter has already toggled it, so the whole current
        // selection goes to updateData as a JSON string.
        updateData("TeamsIds", idsToString(mAdapter.getSelectedTeamsIds()));
    }

    /**
     * Example: {3, 7} gives "[3,7]" and an empty array gives "[]"; order follows the array, which
     * from the adapter comes from HashSet iteration.
     */
    public static String idsToString(int[] ids) {
        JSONArray array = new JSONArray();
        for (int i : ids) {
            array.put(i);
        }
        return array.toString();
    }

    /**
     * Null or empty text gives an empty array; text that is not a JSON array prints the exception
     * and also gives an empty array.
     */
    public static int[] stringToIds(String str) {
        JSONArray array;
        if (str != null && str.length() > 0) {
            try {
                array = new JSONArray(str);
            } catch (JSONException e) {
                e.printStackTrace();
                array = null;
            }
        } else {
            array = new JSONArray();
        }
        final List<Integer> ids = new ArrayList<>();
        if (array != null) {
            final int len = array.length();
            for (int i = 0; i < len; ++i) {
                // Integer.MIN_VALUE marks entries optInt cannot read as a number, so they are
                // skipped: "[4,\"x\",9]" gives {4, 9}. A stored Integer.MIN_VALUE is skipped the
                // same way.
                final int jsonValue = array.optInt(i, Integer.MIN_VALUE);
                if (jsonValue != Integer.MIN_VALUE) {
                    ids.add(jsonValue);
                }
            }
        }
        return Ints.toArray(ids);
    }

    /**
     * Binds cursor rows to team rows and owns the selected-id set; each row's click toggles the
     * selection before the outer listener runs.
     */
    private static class TeamsAdapter
            extends RecyclerViewCursorAdapter<TeamsAdapter.TeamsHolder> {

        private final Set<Integer> mSelectedTeamsIds;
        private final LayoutInflater mLayoutInflater;
        private final OnClickListenerGetter mOnClickListener;
        /**
         * Column lookup built by ResourceGroupsHelper.getColumns for the current cursor and used
         * when binding rows.
         */
        private Map<String, Integer> mColumns;

        public TeamsAdapter(FormTeamsFragment fragment,
                            OnClickListenerGetter onClickListener) {
            super("id");
            // Wraps the fragment's getter so every row click toggles the selection here first.
            mOnClickListener = new InternalListItemClickListenerGetter(this, onClickListener);
            mLayoutInflater = LayoutInflater.from(fragment.getContext());
            mSelectedTeamsIds = new HashSet<>();
            setHasStableIds(true);
        }

        /**
         * Returns a new array whose order follows HashSet iteration.
         */
        public int[] getSelectedTeamsIds() {
            return Ints.toArray(mSelectedTeamsIds);
        }

        /**
         * Replaces the whole selection and redraws every row so the check boxes match.
         */
        public void setSelectedTeamsIds(int[] selectedTeamIds) {
            mSelectedTeamsIds.clear();
            mSelectedTeamsIds.addAll(Ints.asList(selectedTeamIds));
            notifyDataSetChanged();
        }

        @Override
        public Cursor swapCursor(Cursor newCursor) {
            // The column map is rebuilt only for a cursor with at least one row; a null or empty
            // cursor keeps the previous map.
            if (newCursor != null && newCursor.moveToFirst()) {
                mColumns = ResourceGroupsHelper.getColumns(newCursor);
            }
            return super.swapCursor(newCursor);
        }

        @Override
        public TeamsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TeamsHolder(mLayoutInflater.inflate(R.layout.view_form_team,
                    parent, false));
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public void onBindViewHolder(TeamsHolder holder, int position) {
            Cursor cursor = getCursor();
            // A row whose position cannot be reached keeps whatever it showed before.
            if (cursor == null || cursor.isClosed() || !cursor.moveToPosition(position)) {
                return;
            }

            QuatenusResourceGroup team = ResourceGroupsHelper.getCurrentFromCursor(cursor,
                    mColumns);
            if (team != null) {
                holder.mText.setText(team.getName());
                // The check box only mirrors membership in the selected set; each bind also gives
                // the clickable area a new listener tied to this team.
                final boolean selected = mSelectedTeamsIds.contains(team.getId());
                holder.mCheckBox.setChecked(selected);
                holder.mClickableView.setOnClickListener(mOnClickListener.getOnClickListener(team));
            }
        }

        private void onTeamClick(QuatenusResourceGroup team) {
            // Toggle: add returns false when the id is already present, and then it is removed.
            // Example: selected {2}; clicking 5 gives {2, 5}, then clicking 2 gives {5}.
            boolean added = mSelectedTeamsIds.add(team.getId());
            if (added || mSelectedTeamsIds.remove(team.getId())) {
                notifyDataSetChanged();
            }
        }

        /**
         * Hands out a click listener for a given team, so the adapter can build one for each bound
         * row.
         */
        public interface OnClickListenerGetter {
            View.OnClickListener getOnClickListener(QuatenusResourceGroup team);
        }

        /**
         * Wraps another getter: its listeners call the adapter's toggle and then, if an inner
         * getter exists, build and run that getter's listener for the same team.
         */
        private class InternalListItemClickListenerGetter implements OnClickListenerGetter {

            private final TeamsAdapter mAdapter;
            private final OnClickListenerGetter mOnClickListenerGetter;

            private InternalListItemClickListenerGetter(TeamsAdapter adapter,
                                                        OnClickListenerGetter onClickListenerGetter) {
                mAdapter = adapter;
                mOnClickListenerGetter = onClickListenerGetter;
            }

            @Override
            public View.OnClickListener getOnClickListener(QuatenusResourceGroup team) {
                return new ClickListener(mAdapter, mOnClickListenerGetter, team);
            }

            private class ClickListener implements View.OnClickListener {

                private final TeamsAdapter mAdapter;
                private final OnClickListenerGetter mOnClickListenerGetter;
                private QuatenusResourceGroup mTeam;

                private ClickListener(TeamsAdapter adapter,
                                      OnClickListenerGetter onClickListenerGetter, QuatenusResourceGroup team) {
                    mAdapter = adapter;
                    mOnClickListenerGetter = onClickListenerGetter;
                    mTeam = team;
                }

                @Override
                public void onClick(View v) {
                    mAdapter.onTeamClick(mTeam);
                    if (mOnClickListenerGetter != null) {
                        // Runs after the toggle, so the fragment reads the updated selection.
                        mOnClickListenerGetter.getOnClickListener(mTeam).onClick(v);
                    }
                }
            }
        }

        public static class TeamsHolder extends RecyclerView.ViewHolder {

            /**
             * Row area that receives clicks; the check box state is set only during binding.
             */
            private View mClickableView;
            private TextView mText;
            private CheckBox mCheckBox;

            TeamsHolder(View itemView) {
                super(itemView);

                mClickableView = itemView
                        .findViewById(R.id.view_form_team_clickable_view);
                mText = (TextView) itemView
                        .findViewById(R.id.view_form_team_name);
                mCheckBox = (CheckBox) itemView
                        .findViewById(R.id.view_form_team_checkbox);
            }
        }
    }

    /**
     * Outermost getter given to the adapter; its listeners pass the clicked team to the fragment's
     * onTeamClick.
     */
    private class ListItemClickListenerGetter
            implements TeamsAdapter.OnClickListenerGetter {

        private final FormTeamsFragment mFragment;

        private ListItemClickListenerGetter(FormTeamsFragment fragment) {
            mFragment = fragment;
        }

        @Override
        public View.OnClickListener getOnClickListener(QuatenusResourceGroup team) {
            return new ClickListener(mFragment, team);
        }

        private class ClickListener implements View.OnClickListener {

            private final FormTeamsFragment mFragment;
            private QuatenusResourceGroup mTeam;

            private ClickListener(FormTeamsFragment fragment,
                                  QuatenusResourceGroup team) {
                mFragment = fragment;
                mTeam = team;
            }

            @Override
            public void onClick(View v) {
                mFragment.onTeamClick(mTeam);
            }
        }
    }
}
