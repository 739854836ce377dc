/*
 * Shows sync-log entries in a list, loading them through a cursor loader whose query is filtered
 * by a with-errors flag taken from the fragment arguments. The loader hands each new cursor to
 * LogsAdapter, which reads one row per position into an EQSyncLog and has ViewHolder paint it
 * either as a sync summary row or as a row for a single queued event. Colors come from a view
 * model shared with the host activity, and event icons and descriptions come from the shared
 * EventTypes instance, whose load callback rebinds the list. The adapter must exist before the
 * loader delivers data, so onActivityCreated creates it before calling initLoader.
 */
package com.dornevan.eventsqueuer.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelronix.view.adapter.RecyclerViewCursorAdapter;
import com.dornevan.dal.EventType;
import com.dornevan.dal.EventTypes;
import com.dornevan.eventsqueuer.R;
import com.dornevan.eventsqueuer.database.contract.EQSyncLog;
import com.dornevan.eventsqueuer.database.helper.EQSyncLogHelper;
import com.dornevan.eventsqueuer.databinding.FragmentEqlogActivityBinding;
import com.dornevan.eventsqueuer.databinding.ItemLogRowBinding;
import com.dornevan.eventsqueuer.ui.viewmodel.EQLogActivityViewModel;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ColorUtils;
import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.ImageUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class EQLogActivityFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        EventTypes.EventTypesObserver {

    private static final int LOADER_ID = 1;
    /**
     * Argument key for the boolean that selects which log rows the loader queries; it is read once
     * in onActivityCreated and defaults to false when absent.
     */
    private static final String KEYS_WITH_ERRORS = "KEYS_WITH_ERRORS";

    private FragmentEqlogActivityBinding mBinding;
    private boolean mWithErrors = false;
    private LogsAdapter mAdapter = null;

    /**
     * The filter travels in the arguments bundle rather than a constructor parameter, so it is
     * available again when the system recreates the fragment.
     */
    public static EQLogActivityFragment newInstance(boolean withErrors) {
        Bundle args = new Bundle();
        args.putBoolean(KEYS_WITH_ERRORS, withErrors);

        EQLogActivityFragment fragment = new EQLogActivityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With fromStart true, the loader is restarted, which runs the query again and delivers a new
     * cursor; otherwise the current cursor is only rebound, so rows repaint with current colors
     * and event types. Requires onActivityCreated to have run, since mAdapter is assigned there.
     */
    public void refresh(boolean fromStart) {
        if (fromStart) {
            // The bundle stays empty because onCreateLoader ignores its arguments and builds the
            // query from mWithErrors.
            Bundle b = new Bundle();
            getLoaderManager().restartLoader(LOADER_ID, b, this);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentEqlogActivityBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run before initLoader below, because onCreateLoader reads mWithErrors to build the
        // query.
        Bundle args = getArguments();
        if (args != null) {
            mWithErrors = args.getBoolean(KEYS_WITH_ERRORS, false);
        }

        // Scoped to the host activity, so every fragment of that activity asking for this class
        // receives the same view model and therefore the same row colors.
        EQLogActivityViewModel viewModel = ViewModelProviders.of(requireActivity()).get(EQLogActivityViewModel.class);
        // The adapter constructor also registers this fragment as an EventTypes observer;
        // onDestroy removes it again.
        mAdapter = new LogsAdapter(this, viewModel);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext()) {
            // Returning false turns off RecyclerView's auto-measure mode, so the list is measured
            // by the normal view measure pass instead of laying out its rows while measuring.
            @Override
            public boolean isAutoMeasureEnabled() {
                return false;
            }
        };

        mBinding.recyclerView.setLayoutManager(layoutManager);
        mBinding.recyclerView.setAdapter(mAdapter);
        Bundle b = new Bundle();
        // Reuses a loader with this id if one already exists, otherwise creates one through
        // onCreateLoader.
        getLoaderManager().initLoader(LOADER_ID, b, this);
    }

    @Override
    public void onDestroy() {
        // Destroying the loader releases its data, and removing the observer stops the shared
        // EventTypes instance from calling back into a destroyed fragment.
        getLoaderManager().destroyLoader(LOADER_ID);
        EventTypes.getInstance(requireContext(), ApplicationPreferences.getInstance()).removeObserver(this);
        super.onDestroy();
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        return EQSyncLogHelper.getAllCursorLoader(mWithErrors);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // A null cursor is ignored, leaving the current one on screen.
        if (mAdapter != null && data != null) {
            // swapCursor returns the cursor it replaced; that one is closed off the main thread
            // only when it is still open and is not the cursor just installed, since closing the
            // new one would leave the list with a closed cursor.
            Cursor oldCursor = mAdapter.swapCursor(data);
            if (oldCursor != null && !oldCursor.isClosed() && data != oldCursor) {
                DatabaseUtils.closeAsync(oldCursor);
            }
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        if (mAdapter != null) {
            // Detaches the adapter from its cursor before the loader's data becomes invalid, then
            // closes the detached cursor if it is still open.
            Cursor oldCursor = mAdapter.swapCursor(null);
            if (oldCursor != null && !oldCursor.isClosed()) {
                DatabaseUtils.closeAsync(oldCursor);
            }
        }
    }

    @Override
    public void onEventTypesLoaded() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Holds the views of one log row; both branches of populate set the same six views, so a
     * recycled holder keeps nothing from a previous summary or event row.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final View mLeftView;
        private final CardView mCardView;
        private final ImageView mView;
        private final ImageView mIcon;
        private final TextView mText;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            mLeftView = itemView.findViewById(R.id.item_log_row_left_view);
            mCardView = itemView.findViewById(R.id.item_log_row_card);
            mView = itemView.findViewById(R.id.item_log_row_view);
            mIcon = itemView.findViewById(R.id.item_log_row_icon);
            mText = itemView.findViewById(R.id.item_log_row_text);
        }

        /**
         * The text is always the formatted timestamp, a colon and a description. A row with no raw
         * event number is a sync summary whose colors come from the view model, where a configured
         * color of 0 counts as unset and falls back to the primary or primary-dark color, with
         * retry rows using the error variants. A row with a raw event number describes one event,
         * and its success flag picks the text template, the status color and the status icon.
         */
        private void populate(EQLogActivityViewModel viewModel, final EQSyncLog item, EventTypes eventTypes, DateFormat dateFormat) {
            Context context = rootView.getContext();

            StringBuilder logDescriptionBuilder = new StringBuilder();
            logDescriptionBuilder.append(dateFormat.format(item.getLogEpochUTC()));
            logDescriptionBuilder.append(": ");
            if (item.getQEventRawEventNumber() == null) {
                logDescriptionBuilder.append(item.getLogDescription());
                // Example: a retry row with no error back color configured gets the primary-dark
                // color, while a non-retry row with a title back color configured gets that color.
                int backColor = item.isRetry() ?
                        (viewModel.getLogTitleErrorBackColor() != 0) ?
                                viewModel.getLogTitleErrorBackColor() :
                                viewModel.getPrimaryDarkColor()
                        :
                        (viewModel.getLogTitleBackColor() != 0) ?
                                viewModel.getLogTitleBackColor() :
                                viewModel.getPrimaryColor()
                ;
                mView.setBackgroundColor(backColor);
                mCardView.setBackgroundColor(backColor);
                mView.setImageDrawable(null);
                mLeftView.setBackgroundColor(backColor);
                // When no explicit text color is configured, ColorUtils.contrastColor derives one
                // from the background chosen above; the same color then tints the sync icon.
                int textColor = item.isRetry() ?
                        (viewModel.getLogTitleErrorColor() != 0) ?
                                viewModel.getLogTitleErrorColor() :
                                ColorUtils.contrastColor(backColor)
                        :
                        (viewModel.getLogTitleColor() != 0) ?
                                viewModel.getLogTitleColor() :
                                ColorUtils.contrastColor(backColor);
                mText.setTextColor(textColor);
                mIcon.setImageDrawable(
                        ImageUtils.tintDrawable(
                                context,
                                item.isRetry() ?
                                        R.drawable.ic_sync_black_36dp :
                                        R.drawable.ic_sync_white_36dp,
                                textColor));
            } else {
                // Retry rows get a faint side strip, primary-dark at an alpha factor of 0.15;
                // other rows get a white strip.
                int backColor = item.isRetry() ?
                        ColorUtils.adjustAlpha(viewModel.getPrimaryDarkColor(), 0.15f) :
                        Color.WHITE;
                mLeftView.setBackgroundColor(backColor);
                mText.setTextColor(Color.BLACK);
                mCardView.setBackgroundColor(Color.WHITE);
                EventType eventType = eventTypes.getFromRawEventNumber(item.getQEventRawEventNumber());
                String description = null;
                if (eventType != null) {
                    description = eventType.getDescription();
                    // The raw event number as a string is stored as the icon's tag and passed to
                    // setDrawableImageInUI together with the view.
                    String tag = String.valueOf(item.getQEventRawEventNumber());
                    mIcon.setTag(tag);
                    eventType.setDrawableImageInUI(context, mIcon, tag, false, true);
                } else {
                    mIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_marker_generic));
                }

                // Falls back to the number itself when the event type is unknown or has no
                // description; for example, raw event number 42 gives the text "42".
                if (TextUtils.isEmpty(description)) {
                    description = String.valueOf(item.getQEventRawEventNumber());
                }

                // The success or failure string resource is a format template that receives the
                // description as its single argument.
                logDescriptionBuilder.append(String.format(
                        Locale.getDefault(),
                        context.getString(item.isSuccess() ? R.string.eq_sync_log_success : R.string.eq_sync_log_fail),
                        description));

                mView.setBackgroundColor(
                        ContextCompat.getColor(
                                context,
                                item.isSuccess() ? R.color.green_dark : R.color.red));
                mView.setImageDrawable(
                        ContextCompat.getDrawable(
                                context,
                                item.isSuccess() ?
                                        R.drawable.ic_done_white_24dp :
                                        R.drawable.ic_close_white_24dp));
            }

            mText.setText(logDescriptionBuilder.toString());
            // The side strip shows only on event rows; summary rows hide it even though its
            // background was set above.
            mLeftView.setVisibility(item.getQEventRawEventNumber() == null ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Binds cursor rows to ViewHolder; the EventTypes instance, view model and date formatter are
     * obtained once per adapter and reused for every bind.
     */
    private static class LogsAdapter extends RecyclerViewCursorAdapter<ViewHolder> {

        private final LayoutInflater mLayoutInflater;
        private final EventTypes mEventTypes;
        private final DateFormat mDateFormat;
        private final EQLogActivityViewModel mViewModel;

        private LogsAdapter(EQLogActivityFragment fragment, EQLogActivityViewModel viewModel) {
            // The base adapter is given the name of the cursor's _id column.
            super("_id");
            mLayoutInflater = LayoutInflater.from(fragment.requireActivity());
            mEventTypes = EventTypes.getInstance(
                    fragment.requireContext(),
                    ApplicationPreferences.getInstance());
            mEventTypes.addObserver(fragment);
            // Timestamps are shown with millisecond precision in the default locale.
            mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
            mViewModel = viewModel;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemLogRowBinding binding = ItemLogRowBinding.inflate(mLayoutInflater, parent, false);
            return new ViewHolder(binding.getRoot());
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Cursor cursor = getCursor();
            // Binding is skipped when there is no cursor, the cursor has been closed, or the
            // position lies past its last row; the holder then keeps whatever it showed before.
            if (cursor == null || cursor.isClosed() || !cursor.moveToPosition(position)) {
                return;
            }

            EQSyncLog item = EQSyncLogHelper.fromCursor(cursor);
            holder.populate(mViewModel, item, mEventTypes, mDateFormat);
        }
    }
}
