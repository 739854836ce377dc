/*
 * Shows a list of teams (resource groups) with a checkbox each, so the user being edited in a form
 * can be made leader of the ticked teams. The fragment starts a loader over all resource groups
 * and hands each new cursor to TeamsLeaderAdapter. The adapter holds the ticked team ids and the
 * user id and name being edited. It also looks up and caches each team's current leader name on a
 * serial background executor. A row tap first toggles the id in the adapter, then the fragment
 * writes the updated id list to the form under "TeamsIdsLeader". The same key, with "UserId" and
 * "Name", is read from the arguments and saved instance state on restart.
 */
package com.pelronix.form.user.ui.fragment;

import android.database.Cursor;
import android.os.AsyncTask;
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
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.provider.helper.ResourceGroupsHelper;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;
import com.pelronix.view.adapter.RecyclerViewCursorAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class FormTeamsLeaderFragment extends BaseFormFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader id used both to start and destroy the loader on the activity's loader manager, and
     * checked in every loader callback.
     */
    private static final int LOADER_TEAMS_LEADER_ID = 2;

    /**
     * Bundle key for the layout manager's saved scroll state.
     */
    public static final String PARCEL_RECYCLER_STATE = "FormTeamsLeaderFragment.PARCEL_RECYCLER_STATE";

    private TeamsLeaderAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Scroll state waiting to be applied after the next load; null once applied or when there is
     * none.
     */
    private Parcelable mLayoutManagerSavedState;
    private int mUserId;
    private String mUserName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_form_user_page_teams_leader, container, false);

        // The fragment's click getter is wrapped inside the adapter, so a tap updates the
        // adapter's selection before the fragment reacts.
        mAdapter = new TeamsLeaderAdapter(this, new ListItemClickListenerGetter(this));

        mRecyclerView = root.findViewById(R.id.fragment_form_user_page_teams_leader_recyclerview);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            mLayoutManagerSavedState = savedInstanceState.getParcelable(PARCEL_RECYCLER_STATE);
        }

        // Returning false turns off RecyclerView auto-measurement, so the layout manager's own
        // onMeasure sizing applies.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean isAutoMeasureEnabled() {
                return false;
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        // Arguments are copied first and saved state second, so after a restart saved values for
        // the same keys override the original arguments.
        Bundle arguments = new Bundle();

        if (getArguments() != null) {
            arguments.putAll(getArguments());
        }

        if (savedInstanceState != null) {
            arguments.putAll(savedInstanceState);
        }

        // The adapter must already exist, because restoreFields pushes the user name, user id and
        // ticked teams into it.
        restoreFields(arguments);

        getActivity().getSupportLoaderManager().initLoader(LOADER_TEAMS_LEADER_ID, new Bundle(), this);
    }

    private void restoreFields(Bundle savedInstanceState) {
        // Restoring user name
        String userName = savedInstanceState.getString("Name", "");
        mUserName = userName;

        mAdapter.setUserName(userName);

        // Restoring user id
        String userId = savedInstanceState.getString("UserId", "-1");

        // A missing key gives "-1" and unparsable text such as "abc" leaves -1, which
        // updateResponsibleName and the warning test treat as no edited user.
        mUserId = -1;

        try {
            mUserId = Integer.parseInt(userId);
        } catch (NumberFormatException e) {
            // Keeps -1
        }

        mAdapter.setUserId(mUserId);

        // Restoring checked teams
        String idsTeamsLeader = savedInstanceState.getString("TeamsIdsLeader", "");

        // "[3,8]" becomes {3, 8}; an empty string gives an empty array, so no team starts ticked.
        int[] teamsIdsLeader = stringToIds(idsTeamsLeader);

        mAdapter.setSelectedTeamsIds(teamsIdsLeader);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Layout state is saved alongside the fields so the list can return to the same scroll
        // position once the cursor reloads.
        outState.putParcelable(PARCEL_RECYCLER_STATE, mRecyclerView.getLayoutManager().onSaveInstanceState());

        saveFields(outState);

        super.onSaveInstanceState(outState);
    }


    /**
     * Every value is stored as a String, matching the getString reads in restoreFields.
     */
    private void saveFields(Bundle savedInstanceState) {
        // Writing ids checked teams
        savedInstanceState.putString("TeamsIdsLeader", idsToString(mAdapter.getSelectedTeamsIds()));

        // Writing user id
        savedInstanceState.putString("UserId", String.valueOf(mUserId));

        // Writing user name
        savedInstanceState.putString("Name", mUserName);
    }


    /**
     * Quando os dados são carregados restaure o último estado {@link Parcelable} do gestor de
     * layout do {@link RecyclerView}.
     */
    private void restoreLayoutManagerPosition() {
        if (mLayoutManagerSavedState != null) {
            mRecyclerView.getLayoutManager().onRestoreInstanceState(mLayoutManagerSavedState);
            // Clearing the state makes it apply only once, so later reloads of the cursor keep the
            // user's current scroll position.
            mLayoutManagerSavedState = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The loader was started on the activity's loader manager, so it would outlive the
        // fragment unless destroyed here.
        getActivity().getSupportLoaderManager().destroyLoader(LOADER_TEAMS_LEADER_ID);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case LOADER_TEAMS_LEADER_ID:
                // Any other id returns null, since this fragment starts only one loader.
                return ResourceGroupsHelper.getAllCursorLoader();
            default:
                return null;
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onLoadFinished(Loader loader, Cursor data) {
        // Callbacks for another loader, or arriving before the adapter exists, are ignored.
        if (loader == null || loader.getId() != LOADER_TEAMS_LEADER_ID || mAdapter == null) {
            return;
        }

        switch (loader.getId()) {
            case LOADER_TEAMS_LEADER_ID:
                // The new cursor is installed before the old one is closed, so the adapter never
                // binds from a closed cursor.
                final Cursor oldCursor = mAdapter.swapCursor(data);

                // Scroll state can only be restored once rows exist to scroll to.
                restoreLayoutManagerPosition();

                // The old cursor is skipped when the loader delivers the same cursor again, since
                // it is still in use.
                if (oldCursor != null && !oldCursor.isClosed() && data != oldCursor) {
                    DatabaseUtils.closeAsync(oldCursor);
                }
                break;
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onLoaderReset(Loader loader) {
        if (loader == null || loader.getId() != LOADER_TEAMS_LEADER_ID || mAdapter == null) {
            return;
        }

        switch (loader.getId()) {
            case LOADER_TEAMS_LEADER_ID:
                // Detaching with null leaves the adapter with nothing to bind, and the detached
                // cursor is then closed if still open.
                Cursor cursor = mAdapter.swapCursor(null);

                if (cursor != null && !cursor.isClosed()) {
                    DatabaseUtils.closeAsync(cursor);
                }
                break;
        }
    }


    /**
     * The team argument is unused; by now the adapter has already toggled the id, so the whole
     * current selection is written to the form.
     */
    private void onTeamClick(QuatenusResourceGroup team) {
        updateData("TeamsIdsLeader", idsToString(mAdapter.getSelectedTeamsIds()));
    }

    /**
     * Builds a per-team listener whose tap calls back into the fragment; the adapter's internal
     * getter invokes it after updating its own selection.
     */
    private class ListItemClickListenerGetter implements TeamsLeaderAdapter.OnClickListenerGetter {
        private final FormTeamsLeaderFragment mFragment;

        private ListItemClickListenerGetter(FormTeamsLeaderFragment fragment) {
            mFragment = fragment;
        }

        @Override
        public View.OnClickListener getOnClickListener(QuatenusResourceGroup team) {
            return new ClickListener(mFragment, team);
        }

        private class ClickListener implements View.OnClickListener {
            private final FormTeamsLeaderFragment mFragment;
            private QuatenusResourceGroup mTeam;

            private ClickListener(FormTeamsLeaderFragment fragment, QuatenusResourceGroup team) {
                mFragment = fragment;
                mTeam = team;
            }


            @Override
            public void onClick(View v) {
                mFragment.onTeamClick(mTeam);
            }
        }
    }

    /**
     * Serializes ids as a JSON array, e.g. {4, 9} becomes "[4,9]"; an empty array gives "[]".
     */
    public static String idsToString(int[] accessiblesTeamsIds) {
        JSONArray array = new JSONArray();

        for (int id : accessiblesTeamsIds) {
            array.put(id);
        }

        return array.toString();
    }

    @SuppressWarnings("all")
    public static int[] stringToIds(String accessiblesTeamsIds) {
        JSONArray array = null;

        if (accessiblesTeamsIds != null && accessiblesTeamsIds.length() > 0) {
            try {
                array = new JSONArray(accessiblesTeamsIds);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            array = new JSONArray();
        }

        List<Integer> ids = new ArrayList<>();

        if (array != null) {
            final int length = array.length();

            for (int i = 0; i < length; i++) {
                // Entries that cannot be read as an int return the Integer.MIN_VALUE sentinel and
                // are dropped, so an actual id of that value is dropped too.
                final int id = array.optInt(i, Integer.MIN_VALUE);

                if (id != Integer.MIN_VALUE) {
                    ids.add(id);
                }
            }
        }

        return Ints.toArray(ids);
    }

    /**
     * Binds each resource-group row to a checkbox, a leader-name line and a warning view, based on
     * the ticked ids and the user being edited.
     */
    private static class TeamsLeaderAdapter extends RecyclerViewCursorAdapter<TeamsLeaderAdapter.TeamsHolder> {
        @SuppressWarnings("all")
        private Map<String, Integer> mColumns;
        private final OnClickListenerGetter mOnClickListener;
        private final LayoutInflater mLayoutInflater;
        private final Set<Integer> mSelectedTeamsIds;
        /**
         * Each team's leader as first seen when bound (keyed by team id), so the warning still
         * compares with the stored leader after selection changes.
         */
        private Map<Integer, Integer> mOriginalTeamLeader;
        /**
         * Cache of user id to name, filled by the background lookups and shared by reference with
         * each task.
         */
        private Map<Integer, String> mUserNames;
        private int mUserId;
        private String mUserName;

        public void setUserName(String userName) {
            this.mUserName = userName;
        }

        public TeamsLeaderAdapter(FormTeamsLeaderFragment fragment, @SuppressWarnings("SameParameterValue") OnClickListenerGetter onClickListener) {
            super("id");
            // The caller's getter is wrapped so every row tap toggles the selection here first.
            mOnClickListener = new InternalListItemClickListenerGetter(this, onClickListener);
            mLayoutInflater = LayoutInflater.from(fragment.getContext());
            mSelectedTeamsIds = new HashSet<>();
            mOriginalTeamLeader = new HashMap<>();
            mUserNames = new HashMap<>();

            setHasStableIds(true);
        }

        public int[] getSelectedTeamsIds() {
            return Ints.toArray(mSelectedTeamsIds);
        }

        public void setUserId(int userId) {
            this.mUserId = userId;
        }

        /**
         * Replaces the whole selection and rebinds all rows, since any row's checkbox and texts
         * may change.
         */
        public void setSelectedTeamsIds(int[] selectedUserIds) {
            mSelectedTeamsIds.clear();
            mSelectedTeamsIds.addAll(Ints.asList(selectedUserIds));

            notifyDataSetChanged();
        }

        @Override
        public Cursor swapCursor(Cursor cursor) {
            // Column indexes are read only from a cursor with at least one row; an empty or null
            // cursor keeps the previous map.
            if (cursor != null && cursor.moveToFirst()) {
                mColumns = ResourceGroupsHelper.getColumns(cursor);
            }

            return super.swapCursor(cursor);
        }

        @Override
        public TeamsHolder onCreateViewHolder(ViewGroup parent, int i) {
            return new TeamsHolder(mLayoutInflater.inflate(R.layout.view_form_team_leader, parent, false));
        }

        @Override
        public void onBindViewHolder(TeamsHolder holder, int i) {
            final Cursor cursor = getCursor();

            // Binding is skipped when the cursor is gone, closed or has no row at this position,
            // leaving the holder as it was.
            if (cursor == null || cursor.isClosed() || !cursor.moveToPosition(i)) {
                return;
            }

            final QuatenusResourceGroup team = ResourceGroupsHelper.getCurrentFromCursor(cursor, mColumns);

            if (team != null) {
                // Only the first leader seen for a team is kept, so reloads do not overwrite it.
                if (!mOriginalTeamLeader.containsKey(team.getId())) {
                    mOriginalTeamLeader.put(team.getId(), team.getResponsibleUserId());
                }

                holder.mUserId = team.getResponsibleUserId();
                holder.mTeamId = team.getTeamId();

                int responsibleUserId = mOriginalTeamLeader.get(team.getId());
                boolean isTeamLeader = mSelectedTeamsIds.contains(team.getId());

                holder.mTeamName.setText(team.getName());
                // Warning shows only when the team had a leader, that leader is not the edited
                // user, and the team is ticked; e.g. stored leader 7, edited user 3, ticked.
                holder.mWarning.setVisibility(responsibleUserId > -1 && responsibleUserId != mUserId && isTeamLeader ? View.VISIBLE : View.GONE);
                holder.mCheckBox.setChecked(isTeamLeader);
                holder.mClickableView.setOnClickListener(mOnClickListener.getOnClickListener(team));

                // A cached name is shown at once; otherwise a lookup starts unless this holder
                // already has one running for the same user.
                if (mUserNames.containsKey(team.getResponsibleUserId())) {
                    updateResponsibleName(holder);
                } else if (holder.mUserNameTask == null || holder.mUserId != holder.mUserNameTask.mUserId) {
                    holder.mUserNameTask = new LoadTeamResponsibleUserNameAsyncTask(this, team.getResponsibleUserId(), holder, mUserNames);
                    // The serial executor runs lookups one at a time in request order.
                    holder.mUserNameTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                }
            }
        }

        /**
         * Picks the leader text for a row from the cached name, the ticked state and whether the
         * stored leader is the edited user.
         */
        @SuppressWarnings("all")
        private void updateResponsibleName(TeamsHolder holder) {
            String responsibleUserName = mUserNames.get(holder.mUserId);

            // With no known name, a ticked team led by someone else reads "changed to" the edited
            // user, else the empty-leader text in gray.
            if (responsibleUserName == null || responsibleUserName.length() == 0) {
                if (mSelectedTeamsIds.contains(holder.mTeamId) && holder.mUserId != mUserId) {
                    holder.mUserName.setText(holder.itemView.getContext().getResources().getString(R.string.team_leader_changed_to, mUserName));
                    holder.mUserName.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorPrimaryDark));
                } else {
                    holder.mUserName.setText(R.string.team_leader_empty);
                    holder.mUserName.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.gray));
                }
            } else if (mSelectedTeamsIds.contains(holder.mTeamId) && holder.mUserId != mUserId) {
                // E.g. leader 7 named, edited user 3, ticked: shows "changed from" the old name
                // "to" the edited user's name.
                holder.mUserName.setText(holder.itemView.getContext().getResources().getString(R.string.team_leader_changed_from_to, responsibleUserName, mUserName));
                holder.mUserName.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorPrimaryDark));
            } else if (!mSelectedTeamsIds.contains(holder.mTeamId) && holder.mUserId == mUserId) {
                // Unticking a team the edited user currently leads shows that it will have no
                // leader.
                holder.mUserName.setText(holder.itemView.getContext().getResources().getString(R.string.team_leader_changed_to_none));
                holder.mUserName.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorPrimaryDark));
            } else {
                holder.mUserName.setText(responsibleUserName);
                holder.mUserName.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.text_dark));
            }
        }

        private void onTeamClick(QuatenusResourceGroup team) {
            // Toggles the id: add succeeds when absent; when present add fails and remove runs;
            // either way all rows rebind.
            if (mSelectedTeamsIds.add(team.getId()) || mSelectedTeamsIds.remove(team.getId())) {
                notifyDataSetChanged();
            }
        }

        public interface OnClickListenerGetter {
            View.OnClickListener getOnClickListener(QuatenusResourceGroup team);
        }

        /**
         * Wraps the caller's getter so each row listener updates the adapter before passing the
         * tap on.
         */
        private class InternalListItemClickListenerGetter implements OnClickListenerGetter {
            private final TeamsLeaderAdapter mAdapter;
            private final OnClickListenerGetter mOnClickListenerGetter;

            private InternalListItemClickListenerGetter(TeamsLeaderAdapter adapter, OnClickListenerGetter onClickListenerGetter) {
                mAdapter = adapter;
                mOnClickListenerGetter = onClickListenerGetter;
            }

            @Override
            public View.OnClickListener getOnClickListener(QuatenusResourceGroup team) {
                return new ClickListener(mAdapter, mOnClickListenerGetter, team);
            }

            private class ClickListener implements View.OnClickListener {
                private final TeamsLeaderAdapter mAdapter;
                private final OnClickListenerGetter mOnClickListenerGetter;
                private QuatenusResourceGroup mTeam;

                private ClickListener(TeamsLeaderAdapter adapter, OnClickListenerGetter onClickListenerGetter, QuatenusResourceGroup team) {
                    mAdapter = adapter;
                    mOnClickListenerGetter = onClickListenerGetter;
                    mTeam = team;
                }

                @Override
                public void onClick(View v) {
                    // The selection is toggled before the outer listener runs, so the fragment
                    // reads the new selection when it writes the form.
                    mAdapter.onTeamClick(mTeam);

                    // A null outer getter means only the adapter's selection changes.
                    if (mOnClickListenerGetter != null) {
                        mOnClickListenerGetter.getOnClickListener(mTeam).onClick(v);
                    }
                }
            }
        }

        public static class TeamsHolder extends RecyclerView.ViewHolder {
            private final TextView mTeamName;
            private final TextView mUserName;
            private final CheckBox mCheckBox;
            private final View mClickableView;
            private final View mWarning;
            /**
             * Leader user id of the team bound last, used to drop name results for a user no
             * longer shown.
             */
            private int mUserId;
            /**
             * Lookup started for this holder; cleared when it finishes or is cancelled.
             */
            private LoadTeamResponsibleUserNameAsyncTask mUserNameTask;
            private int mTeamId;

            TeamsHolder(View itemView) {
                super(itemView);
                mClickableView = itemView.findViewById(R.id.view_form_team_leader_clickable_view);
                mTeamName = itemView.findViewById(R.id.view_form_team_leader_name);
                mUserName = itemView.findViewById(R.id.view_form_team_leader_username);
                mCheckBox = itemView.findViewById(R.id.view_form_team_leader_checkbox);
                mWarning = itemView.findViewById(R.id.view_form_team_leader_warning);
            }
        }

        /**
         * Reads one user by id off the main thread, caches the name, and refreshes the holder only
         * if it still shows that user.
         */
        private class LoadTeamResponsibleUserNameAsyncTask extends AsyncTask<Void, Void, QuatenusCheckPointUser> {
            private final TeamsLeaderAdapter mAdapter;
            private final int mUserId;
            private final TeamsHolder mHolder;
            private final Map<Integer, String> mUserNames;

            private LoadTeamResponsibleUserNameAsyncTask(TeamsLeaderAdapter adapter, int userId, TeamsHolder holder, Map<Integer, String> userNames) {
                mAdapter = adapter;
                mUserId = userId;
                mHolder = holder;
                mUserNames = userNames;
            }

            @Override
            protected QuatenusCheckPointUser doInBackground(Void... voids) {
                // Runs on a background thread; only the result is carried back to the main thread.
                return UserHelper.getUser(mUserId);
            }

            @Override
            protected void onPostExecute(QuatenusCheckPointUser user) {
                super.onPostExecute(user);

                // Only non-null names are cached, so a user with no name is looked up again on the
                // next bind.
                if (user != null) {
                    if (user.getName() != null) {
                        mUserNames.put(user.getId(), user.getName());
                    }
                }

                // The holder may have been recycled for another team while the lookup ran, so a
                // stale result updates the cache but not the row.
                if (mUserId == mHolder.mUserId) {
                    mAdapter.updateResponsibleName(mHolder);
                }

                // Clearing the task lets the next bind of this holder start a new lookup if
                // needed.
                mHolder.mUserNameTask = null;
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();

                // A cancelled lookup also frees the holder to start another.
                mHolder.mUserNameTask = null;
            }
        }
    }
}
