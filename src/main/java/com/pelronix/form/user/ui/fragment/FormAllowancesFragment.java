/*
 * Shows a three-column grid of allowance types for one user and lets them toggle which ones are
 * selected, keeping the choice as a JSON array of ids in the "AllowancesIds" form field. On start
 * it merges the fragment arguments with any saved state. When an id list already exists it reads
 * allowance types straight through a cursor loader; otherwise a download task runs first and its
 * callback reads the user's stored ids, then starts the same loader. Cursors flow into the nested
 * adapter, which holds the selected-id set, colours each row by membership and sends clicks back
 * to the fragment, which pushes the new list through updateData.
 */
package com.pelronix.form.user.ui.fragment;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.primitives.Longs;
import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.NetworkUtils;
import com.pelronix.R;
import com.pelronix.database.contract.AllowanceType;
import com.pelronix.database.provider.helper.AllowancesTypesHelper;
import com.pelronix.database.provider.helper.AllowancesTypesUsersHelper;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;
import com.pelronix.view.adapter.RecyclerViewCursorAdapter;
import com.pelronix.web.tasks.LoadAllowancesTask;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serves as the loader callback for the allowance-type cursor and as the completion callback of
 * the download task; every path relies on the views bound in onCreateView.
 */
public class FormAllowancesFragment extends BaseFormFragment implements LoaderManager.LoaderCallbacks<Cursor>, LoadAllowancesTask.AllowanceTypesLoaderCallback {

    /**
     * Bundle key for the grid's layout manager state, written in onSaveInstanceState and read back
     * in onActivityCreated.
     */
    public static final String PARCEL_RECYCLER_STATE = "FormAllowancesFragment.PARCEL_RECYCLER_STATE";
    /**
     * Id under which the activity's loader manager holds the allowance-type cursor loader; the
     * loader callbacks act only on this id.
     */
    private static final int LOADER_ALLOWANCES_ID = 3;
    private RecyclerView mRecyclerView;
    private AllowancesAdapter mAdapter;
    /**
     * Scroll state waiting to be applied, held until the first cursor arrives and then cleared.
     */
    private Parcelable mLayoutManagerSavedState;
    private View mProgressWrapper;
    /**
     * Kept so onDestroy can cancel the download while it is still pending or running.
     */
    private LoadAllowancesTask mLoadTask;
    /**
     * Shows both the local-user warning and any error message, in place of the grid.
     */
    private TextView mLocalUserTextView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_form_user_page_allowances, container,
                false);
        mRecyclerView = root.findViewById(R.id.fragment_form_user_page_allowances_recyclerview);
        mLocalUserTextView = root.findViewById(R.id.fragment_form_user_page_allowances_message_textview);
        mProgressWrapper = root.findViewById(R.id.fragment_form_user_page_allowances_message_progress);
        // The adapter is built here, before onActivityCreated, because restoreFields pushes saved
        // ids into it there.
        mAdapter = new AllowancesAdapter(this, new ListItemClickListenerGetter(this));
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null)
            mLayoutManagerSavedState = savedInstanceState.getParcelable(PARCEL_RECYCLER_STATE);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3,
                GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean isAutoMeasureEnabled() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        Bundle bundle = new Bundle();
        // Arguments go in first and saved state second, so a selection saved on recreation
        // overrides the one the fragment was created with.
        if (getArguments() != null)
            bundle.putAll(getArguments());
        if (savedInstanceState != null)
            bundle.putAll(savedInstanceState);
        restoreFields(bundle);
        String allowancesIds = bundle.getString("AllowancesIds", null);
        // A missing or non-numeric "UserId" leaves -1, which leads to the local-user warning; 0
        // and above count as a user.
        int userId = -1;
        try {
            userId = Integer.parseInt(bundle.getString("UserId", "-1"));
        } catch (NumberFormatException ignored) {
        }
        if (userId > -1) {
            if (NetworkUtils.isOnline(getContext())) {
                // With ids already known only the local cursor is needed, so the message and
                // progress views are cleared at once; without ids the download task runs first and
                // its callback starts the loader.
                if (allowancesIds != null) {
                    getActivity().getSupportLoaderManager().initLoader(LOADER_ALLOWANCES_ID, new Bundle(),
                            this);
                    hideError();
                    hideProgress();
                } else {
                    mLoadTask = new LocalLoadAllowancesTask(this, this);
                    mLoadTask.execute();
                }
            } else {
                showError(getString(R.string.exception_no_internet_connection));
            }
        } else {
            showError(getString(R.string.user_local_warning));
        }
    }

    /**
     * Only a present "AllowancesIds" string replaces the adapter selection; when the key is absent
     * the current selection is left as it is.
     */
    private void restoreFields(Bundle savedInstanceState) {
        String allowancesIds = savedInstanceState.getString("AllowancesIds", null);
        if (allowancesIds != null) {
            long[] ids = stringToIds(allowancesIds);
            mAdapter.setSelectedAllowancesIds(ids);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Uses the layout manager set in onActivityCreated, so that method must have run before
        // state is saved.
        outState.putParcelable(PARCEL_RECYCLER_STATE, mRecyclerView.getLayoutManager().onSaveInstanceState());
        saveFields(outState);
        super.onSaveInstanceState(outState);
    }

    private void saveFields(Bundle outState) {
        // The ids come from a HashSet, so the JSON order can differ between saves even when the
        // ids are the same.
        outState.putString("AllowancesIds", idsToString(mAdapter.getSelectedAllowancesIds()));
    }

    /**
     * One-shot: clearing the saved state after use keeps later cursor reloads from jumping back to
     * the old position.
     */
    private void restoreLayoutManagerPosition() {
        if (mLayoutManagerSavedState != null) {
            mRecyclerView.getLayoutManager().onRestoreInstanceState(mLayoutManagerSavedState);
            mLayoutManagerSavedState = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so the task only
        // hides the spinner and does not go on to finish.
        getActivity().getSupportLoaderManager().destroyLoader(LOADER_ALLOWANCES_ID);
        if (mLoadTask != null && mLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
            mLoadTask.cancel(true);
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        switch (id) {
            case LOADER_ALLOWANCES_ID:
                return AllowancesTypesHelper.getAllCursorLoader();
        }
        return null;
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Cursor data) {
        if (loader != null && loader.getId() == LOADER_ALLOWANCES_ID && mAdapter != null) {
            // swapCursor hands back the previous cursor; it is closed only when it is a different,
            // still-open object, so the cursor just installed is never closed.
            Cursor old = mAdapter.swapCursor(data);
            restoreLayoutManagerPosition();
            if (old != null && !old.isClosed() && data != old) {
                DatabaseUtils.closeAsync(old);
            }
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader loader) {
        if (loader != null && loader.getId() == LOADER_ALLOWANCES_ID && mAdapter != null) {
            // On reset the adapter is emptied and the cursor it held is closed if still open.
            Cursor old = mAdapter.swapCursor(null);
            if (old != null && !old.isClosed()) {
                DatabaseUtils.closeAsync(old);
            }
        }
    }

    /**
     * The adapter's own listener has already toggled the id before this runs, so the string
     * written is the selection after the click; the argument itself is not read.
     */
    private void onAllowanceClick(AllowanceType allowanceType) {
        updateData("AllowancesIds", idsToString(mAdapter.getSelectedAllowancesIds()));
    }

    /**
     * Writes the ids as a JSON array in array order, e.g. {3, 7} becomes "[3,7]" and an empty
     * array becomes "[]".
     */
    public static String idsToString(long[] ids) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < ids.length; i++) {
            array.put(ids[i]);
        }
        return array.toString();
    }

    /**
     * Reverses idsToString: "[3,7]" gives {3, 7}. A null or empty string yields an empty array,
     * and unparseable JSON is logged and also yields an empty array.
     */
    public static long[] stringToIds(@Nullable String string) {
        JSONArray array = null;
        if (string != null && string.length() > 0) {
            try {
                array = new JSONArray(string);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            array = new JSONArray();
        }
        List<Long> list = new ArrayList<>();
        if (array != null) {
            int length = array.length();
            for (int i = 0; i < length; i++) {
                long id = array.optLong(i, Integer.MIN_VALUE);
                if (id != Long.MIN_VALUE) {
                    list.add(id);
                }
            }
        }
        return Longs.toArray(list);
    }

    @Override
    public void onAllowancesTypesDownload(@Nullable String error) {
        // A null or empty error means the download succeeded.
        if (error != null && error.length() > 0) {
            showError(error);
        } else {
            // The ids are loaded first so the selection is already in the adapter when the loader
            // delivers rows.
            loadAllowancesIds();
            hideError();
            getActivity().getSupportLoaderManager().initLoader(LOADER_ALLOWANCES_ID, new Bundle(),
                    this);
        }
    }

    /**
     * Reads UserId from the arguments, fetches that user's allowance-type ids through the helper
     * and writes them to the form data and back into the arguments. It then feeds them to the
     * adapter via restoreFields, so a later onActivityCreated on this instance finds the ids and
     * goes straight to the loader.
     */
    private void loadAllowancesIds() {
        Bundle bundle = new Bundle();
        bundle.putAll(getArguments());
        int userId = -1;
        try {
            userId = Integer.parseInt(bundle.getString("UserId", "-1"));
        } catch (NumberFormatException ignored) {
        }
        List<Long> ids = AllowancesTypesUsersHelper.getAllAllowancesTypesIds(userId, true);
        long[] idsArray = new long[ids.size()];
        int i = 0;
        for (Long id : ids) {
            idsArray[i++] = id;
        }
        String allowancesIds = idsToString(idsArray);
        updateData("AllowancesIds", allowancesIds);
        bundle.putString("AllowancesIds", allowancesIds);
        setArguments(bundle);
        restoreFields(getArguments());
    }

    /**
     * Hides the grid but leaves the progress view untouched.
     */
    private void showError(String errorMessage) {
        mLocalUserTextView.setText(errorMessage);
        mRecyclerView.setVisibility(View.GONE);
        mLocalUserTextView.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mLocalUserTextView.setVisibility(View.GONE);
    }

    /**
     * hideProgress only hides the spinner; the grid becomes visible again only through hideError.
     */
    private void showProgress() {
        mRecyclerView.setVisibility(View.GONE);
        mLocalUserTextView.setVisibility(View.GONE);
        mProgressWrapper.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        mProgressWrapper.setVisibility(View.GONE);
    }

    /**
     * Builds per-item listeners that report clicks to the fragment; the adapter wraps this getter
     * so its own toggle runs before these.
     */
    private class ListItemClickListenerGetter implements AllowancesAdapter.OnClickListenerGetter {
        private final FormAllowancesFragment mFragment;

        private ListItemClickListenerGetter(FormAllowancesFragment fragment) {
            mFragment = fragment;
        }

        @Override
        public View.OnClickListener getOnClickListener(AllowanceType allowanceType) {
            return new ClickListener(mFragment, allowanceType);
        }

        private class ClickListener implements View.OnClickListener {
            private final FormAllowancesFragment mFragment;
            private AllowanceType mAllowanceType;

            private ClickListener(FormAllowancesFragment fragment, AllowanceType allowanceType) {
                mFragment = fragment;
                mAllowanceType = allowanceType;
            }

            @Override
            public void onClick(View v) {
                mFragment.onAllowanceClick(mAllowanceType);
            }
        }
    }

    /**
     * Cursor-backed adapter that owns the selected-id set; rows are read through
     * AllowancesTypesHelper using a column map taken from the current cursor.
     */
    private static class AllowancesAdapter extends RecyclerViewCursorAdapter<AllowancesAdapter.AllowanceHolder> {
        private final OnClickListenerGetter mOnClickListener;
        private final LayoutInflater mLayoutInflater;
        private final DateFormat mDateFormatter;

        private final Set<Long> mSelectedAllowancesIds;
        /**
         * Background colour per selection state, looked up with the result of contains on the
         * selected set: true maps to the dark green resource, false to red.
         */
        private final Map<Boolean, Integer> mContainsMapColors;
        /**
         * Column map from the latest non-empty cursor, passed to getCurrentFromCursor on every
         * bind.
         */
        private Map<String, Integer> mColumns;

        public AllowancesAdapter(FormAllowancesFragment fragment, OnClickListenerGetter onClickListener) {
            super("id");
            mOnClickListener = new InternalListItemClickListenerGetter(this, onClickListener);
            mLayoutInflater = LayoutInflater.from(fragment.getContext());
            mSelectedAllowancesIds = new HashSet<>();
            mDateFormatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
            setHasStableIds(true);
            mContainsMapColors = new HashMap<>();
            mContainsMapColors.put(true, fragment.getContext().getResources().getColor(R.color.green_dark));
            mContainsMapColors.put(false, fragment.getContext().getResources().getColor(R.color.red));
        }

        public long[] getSelectedAllowancesIds() {
            // Iteration order of the set is not defined, so the array order is not either.
            return Longs.toArray(mSelectedAllowancesIds);
        }

        /**
         * Replaces the whole selection and redraws every row, since any colour may change.
         */
        public void setSelectedAllowancesIds(long[] selectedAllowancesIds) {
            mSelectedAllowancesIds.clear();
            mSelectedAllowancesIds.addAll(Longs.asList(selectedAllowancesIds));
            notifyDataSetChanged();
        }

        @Override
        public Cursor swapCursor(Cursor newCursor) {
            // moveToFirst is false on an empty cursor, so an empty result keeps the previous
            // column map.
            if (newCursor != null && newCursor.moveToFirst()) {
                mColumns = AllowancesTypesHelper.getColumns(newCursor);
            }
            return super.swapCursor(newCursor);
        }

        @NonNull
        @Override
        public AllowanceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AllowanceHolder(mLayoutInflater.inflate(R.layout.view_form_allowances_type, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AllowanceHolder holder, int position) {
            Cursor cursor = getCursor();
            // Rows whose cursor is null, closed or cannot reach the position keep whatever they
            // showed before.
            if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position)) {
                AllowanceType allowance = AllowancesTypesHelper.getCurrentFromCursor(cursor, mColumns);
                if (allowance != null) {
                    ViewCompat.setBackground(holder.mDateContainer, new ColorDrawable(mContainsMapColors.get(mSelectedAllowancesIds.contains(allowance.getId()))));
                    holder.mDateImage.setImageResource(R.drawable.svg_date_white_48px);
                    holder.mCode.setText(allowance.getCode());
                    holder.mDescription.setText(allowance.getDescription());
                    holder.mClassType.setText(allowance.getClassType().getName(holder.itemView.getContext()));
                    holder.mClassType.setCompoundDrawablesWithIntrinsicBounds(allowance.getClassType().getIconResId(), 0, 0, 0);
                    holder.mClickableView.setOnClickListener(mOnClickListener.getOnClickListener(allowance));
                    // Date labels: with both dates the from-field reads "from" and the to-field
                    // "until"; start only gives "start" with the to-field hidden; end only gives
                    // "end" in the to-field with the from-field hidden; neither puts the
                    // not-defined-period text in the from-field.
                    boolean hasDateStart = false;
                    boolean hasDateEnd = false;
                    String dateFromStr = "";
                    String dateToStr = "";
                    if (allowance.getStartDateEpoch() != null) {
                        hasDateStart = true;
                        int labelId = allowance.getFinishDateEpoch() != null ? R.string.from : R.string.start;
                        dateFromStr = String.format(Locale.getDefault(), "%s %s", holder.itemView.getContext().getString(labelId), mDateFormatter.format(allowance.getStartDateEpoch()));
                    }
                    if (allowance.getFinishDateEpoch() != null) {
                        hasDateEnd = true;
                        int labelId = allowance.getStartDateEpoch() != null ? R.string.until : R.string.end;
                        dateToStr = String.format(Locale.getDefault(), "%s %s", holder.itemView.getContext().getString(labelId), mDateFormatter.format(allowance.getFinishDateEpoch()));
                    }
                    if (!hasDateStart && !hasDateEnd) {
                        dateFromStr = holder.itemView.getContext().getString(R.string.not_defined_period);
                    }
                    holder.mDateFrom.setText(dateFromStr);
                    // Empty strings hide their views, so a one-sided period shows a single line.
                    holder.mDateFrom.setVisibility(TextUtils.isEmpty(dateFromStr) ? View.GONE : View.VISIBLE);
                    holder.mDateTo.setText(dateToStr);
                    holder.mDateTo.setVisibility(TextUtils.isEmpty(dateToStr) ? View.GONE : View.VISIBLE);
                }
            }
        }

        // Toggles the selection of the given allowance type
        private void onAllowanceClick(AllowanceType allowanceType) {
            // add returns false when the id is already present, and only then does remove run;
            // e.g. id 5 absent is added, id 5 present is removed. One of the two always succeeds,
            // so every click redraws.
            if (mSelectedAllowancesIds.add(allowanceType.getId()) || mSelectedAllowancesIds.remove(allowanceType.getId())) {
                notifyDataSetChanged();
            }
        }

        /**
         * Wraps the getter passed from the fragment so that every item click toggles the selection
         * in this adapter first.
         */
        private class InternalListItemClickListenerGetter implements OnClickListenerGetter {
            private final AllowancesAdapter mAdapter;
            private final OnClickListenerGetter mOnClickListenerGetter;

            private InternalListItemClickListenerGetter(AllowancesAdapter adapter, OnClickListenerGetter onClickListenerGetter) {
                mAdapter = adapter;
                mOnClickListenerGetter = onClickListenerGetter;
            }

            @Override
            public View.OnClickListener getOnClickListener(AllowanceType allowanceType) {
                return new ClickListener(mAdapter, mOnClickListenerGetter, allowanceType);
            }

            private class ClickListener implements View.OnClickListener {
                private final AllowancesAdapter mAdapter;
                private final OnClickListenerGetter mOnClickListenerGetter;
                private AllowanceType mAllowanceType;

                private ClickListener(AllowancesAdapter adapter, OnClickListenerGetter onClickListenerGetter, AllowanceType allowanceType) {
                    mAdapter = adapter;
                    mOnClickListenerGetter = onClickListenerGetter;
                    mAllowanceType = allowanceType;
                }

                @Override
                public void onClick(View v) {
                    // The toggle runs before the outer listener so the fragment reads the updated
                    // set; with no outer getter a click only toggles.
                    mAdapter.onAllowanceClick(mAllowanceType);
                    if (mOnClickListenerGetter != null) {
                        mOnClickListenerGetter.getOnClickListener(mAllowanceType).onClick(v);
                    }
                }
            }
        }

        /**
         * Supplies a fresh click listener for each bound allowance type.
         */
        public interface OnClickListenerGetter {
            View.OnClickListener getOnClickListener(AllowanceType user);
        }

        /**
         * Caches the row's views so binding avoids repeated lookups.
         */
        public static class AllowanceHolder extends RecyclerView.ViewHolder {
            private View mClickableView;
            private TextView mCode;
            private TextView mDescription;
            private TextView mClassType;
            private View mDateContainer;
            private ImageView mDateImage;
            private CheckBox mCheckBox;
            private TextView mDateFrom;
            private TextView mDateTo;

            AllowanceHolder(View itemView) {
                super(itemView);
                mClickableView = itemView.findViewById(R.id.view_form_allowances_type_clickable_view);
                mCode = itemView.findViewById(R.id.view_form_allowances_type_code);
                mDescription = itemView.findViewById(R.id.view_form_allowances_type_description);
                mClassType = itemView.findViewById(R.id.view_form_allowances_type_class);
                mDateContainer = itemView.findViewById(R.id.view_form_allowances_type_dates_container);
                mDateImage = itemView.findViewById(R.id.view_form_allowances_type_date_image);
                mCheckBox = itemView.findViewById(R.id.view_form_team_checkbox);
                mDateFrom = itemView.findViewById(R.id.view_form_allowances_type_from);
                mDateTo = itemView.findViewById(R.id.view_form_allowances_type_to);
            }
        }
    }

    /**
     * Runs the base download task while showing this fragment's spinner, hiding it on both
     * completion and cancellation; the fragment is also passed up as the task's callback.
     */
    private class LocalLoadAllowancesTask extends LoadAllowancesTask {
        private final FormAllowancesFragment mFragment;

        public LocalLoadAllowancesTask(FormAllowancesFragment fragment, AllowanceTypesLoaderCallback callback) {
            super(callback);
            mFragment = fragment;
        }

        @Override
        protected void onPreExecute() {
            // The spinner is shown before the base pre-execute step, still on the main thread.
            mFragment.showProgress();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mFragment.hideProgress();
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onCancelled() {
            mFragment.hideProgress();
            super.onCancelled();
        }
    }
}
