/*
 * Shows a searchable list of PickerDialogItem objects inside an AlertDialog with a toolbar, lets
 * the user pick one item or several, and reports the selection to a listener. The constructor
 * copies the given items and the starting selection into two synchronized lists, inflates the
 * layout, wires the toolbar menu and RecyclerView adapter, and builds the dialog buttons. show()
 * then finishes the button setup and may start an asynchronous reload. The adapter keeps its own
 * filtered copy of the items, while rows and the adapter read the dialog's selection list
 * directly, so each selection change is followed by notifyDataSetChanged to redraw the checks.
 * Pull-to-refresh and an empty list at show time both go through reloadItems, which runs a
 * ReloadPickerDialogListener off the main thread.
 */
package com.dornevan.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.R;
import com.dornevan.asynctask.AsyncTaskUtils;
import com.dornevan.asynctask.BaseAsyncTask;
import com.dornevan.callback.OnItemListener;
import com.dornevan.utils.ConcurrentUtils;
import com.dornevan.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

/**
 * Generic over the item type; the dialog is its own toolbar menu listener, and select-all is the
 * only menu item it acts on.
 */
public class PickerDialog<T extends PickerDialogItem> implements Toolbar.OnMenuItemClickListener {

    /**
     * Assigned in inflateMenu, which the constructor calls before any use; its icon shows whether
     * every row currently in the adapter is selected.
     */
    private MenuItem mSelectAllMenu;
    private final Toolbar mToolbar;

    /**
     * When true in single-selection mode, a row tap reports the selection and dismisses the
     * dialog, and no positive button is built.
     */
    private final boolean autoCloseOnChoose;
    private final int accentColor;
    /**
     * Gets selections from the positive button and, in auto-close mode, from row taps; if it is a
     * PickerDialogDismissListener, show() replaces the positive button handler so the overload
     * that takes the dialog is called.
     */
    private final PickerDialogListener<T> mListener;
    private final PickerDialogListener<T> mNeutralButtonListener;
    private final PickerDialodAdapter mItemsAdapter;
    private final AlertDialog mDialog;
    private final String mDialogTitle;
    /**
     * Current search text; null or empty means no filter.
     */
    private String mSearchQuery;
    /**
     * Full, unfiltered item list, replaced as a whole after a successful reload.
     */
    private final List<T> mAllItems;
    /**
     * Selected items, matched by contains and remove and so by the items' equals; single-selection
     * code paths keep it to one element.
     */
    private final List<T> mSelectedItems;
    private final boolean mIsMultipleSelection;
    private final RecyclerView recyclerView;
    private final SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Handle of the latest reload, kept so a new reload can cancel it; the parameter pair carries
     * this dialog and the passive flag, and the result pair carries the dialog and the loaded
     * items.
     */
    private BaseAsyncTask<Pair<PickerDialog<T>, Boolean>, Pair<PickerDialog<T>, List<T>>, OnItemListener<Pair<PickerDialog<T>, List<T>>>> reloadItemsTask = null;
    /**
     * Raw type; when null, a reload yields an empty list and the current items stay unchanged.
     */
    private ReloadPickerDialogListener reloadItemsListener = null;

    public PickerDialog(final Activity activity, final int themeId, final Drawable toolbarBackground,
                        final String title, final PickerDialogListener<T> listener,
                        final List<T> startSelectedItems, final List<T> items) {
        // Defaults to single selection.
        this(activity, themeId, toolbarBackground, title, listener, startSelectedItems, items, false);
    }

    public PickerDialog(final Activity activity, final int themeId, final Drawable toolbarBackground,
                        final String title, final PickerDialogListener<T> listener,
                        final List<T> startSelectedItems, final List<T> items, final boolean isMultipleSelection) {
        // Defaults to a cancelable dialog.
        this(activity, themeId, toolbarBackground, title, listener, startSelectedItems, items, isMultipleSelection, true);
    }

    public PickerDialog(final Activity activity, final int themeId, final Drawable toolbarBackground,
                        final String title, final PickerDialogListener<T> listener,
                        final List<T> startSelectedItems, final List<T> items,
                        final boolean isMultipleSelection, final boolean cancelable) {
        // Uses the generic OK text and leaves out the neutral button and the subtitle.
        this(activity, themeId, toolbarBackground, title, listener, startSelectedItems, items, isMultipleSelection, cancelable, R.string.generic_ok, null, null, null, false);
    }

    public PickerDialog(final Activity activity, final int themeId, final Drawable toolbarBackground,
                        final String title, final PickerDialogListener<T> listener,
                        final List<T> startSelectedItems, final List<T> items,
                        final boolean isMultipleSelection, final boolean cancelable, final int positiveButtonText,
                        final Integer neutralButtonText, final PickerDialogListener<T> neutralButtonListener, final String subTitle) {
        // Auto-close on choose is turned off.
        this(activity, themeId, toolbarBackground, title, listener, startSelectedItems, items, isMultipleSelection, cancelable, positiveButtonText, neutralButtonText, neutralButtonListener, subTitle, false);
    }

    /**
     * Every other constructor delegates here. The item lists are copied element by element into
     * new lists, so later changes to the caller's lists do not reach the dialog.
     */
    public PickerDialog(final Activity activity, final int themeId, final Drawable toolbarBackground,
                        final String title, final PickerDialogListener<T> listener,
                        final List<T> startSelectedItems, final List<T> items,
                        final boolean isMultipleSelection, final boolean cancelable, final int positiveButtonText,
                        final Integer neutralButtonText, final PickerDialogListener<T> neutralButtonListener, final String subTitle,
                        final boolean autoCloseOnChoose) {
        mListener = listener;
        mNeutralButtonListener = neutralButtonListener;
        mDialogTitle = title;
        mSearchQuery = null;
        this.autoCloseOnChoose = autoCloseOnChoose;
        mAllItems = Collections.synchronizedList(new ArrayList<>());
        mSelectedItems = Collections.synchronizedList(new ArrayList<>());
        mIsMultipleSelection = isMultipleSelection;

        // Null or empty items leave the list empty, which makes show() start a reload if a reload
        // listener has been set by then.
        if (items != null && !items.isEmpty()) {
            mAllItems.addAll(items);
        }

        // In single-selection mode only the first starting item is kept; starting with [A, B]
        // selects only A.
        if (startSelectedItems != null && !startSelectedItems.isEmpty()) {
            if (isMultipleSelection) {
                mSelectedItems.addAll(startSelectedItems);
            } else {
                mSelectedItems.add(startSelectedItems.get(0));
            }
        }

        // Views and the AlertDialog are built from this wrapper so they use themeId.
        final ContextThemeWrapper wrapper = new ContextThemeWrapper(activity, themeId);
        final LayoutInflater inflater = LayoutInflater.from(wrapper);
        final View view = inflater.inflate(R.layout.dialog_picker, null,false);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(activity.getResources().getIntArray(R.array.swipe_refresh_layout_color_scheme));
        // Pull-to-refresh reloads with reloadPassive true; the first load in show() passes false.
        mSwipeRefreshLayout.setOnRefreshListener(() -> reloadItems(true));
        mToolbar = (Toolbar) view.findViewById(R.id.dialog_picker_toolbar);
        mToolbar.setBackgroundDrawable(toolbarBackground);
        mToolbar.setOnMenuItemClickListener(this);
        mToolbar.setSubtitle(subTitle);
        // Needs mToolbar set; in multi-selection mode the title reads like "Title (2/10)" for 2
        // selected out of 10 items.
        updateDialogTitle();

        // The adapter copies mAllItems into its own list, so later changes to mAllItems reach the
        // rows only through update or updateUsers.
        mItemsAdapter = new PickerDialodAdapter(this, inflater, this.mAllItems);
        // Rows are tracked by each item's getItemId through getItemId in the adapter.
        mItemsAdapter.setHasStableIds(true);

        recyclerView = (RecyclerView) view.findViewById(R.id.dialog_picker_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(mItemsAdapter);

        // Must come after the adapter is created, because inflateMenu ends with
        // updateSelectAllButton, which asks the adapter whether all rows are selected.
        inflateMenu();

        final AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
        builder.setView(view);
        builder.setCancelable(cancelable);
        // The negative button exists only when the dialog is cancelable; its null listener just
        // closes the dialog.
        if (cancelable) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        // The positive button is left out only in single-selection auto-close mode, where a row
        // tap already reports and closes.
        if(isMultipleSelection || !autoCloseOnChoose){
            builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // In single-selection mode nothing is reported while nothing is selected;
                    // multi-selection reports even an empty list. The listener receives the
                    // dialog's own selection list.
                    if (mIsMultipleSelection || !mSelectedItems.isEmpty()) {
                        mListener.onItemsSelected(mSelectedItems);
                    }
                }
            });
        }
        // A neutral button needs both its text and its listener.
        if (neutralButtonText != null && neutralButtonListener != null) {
            builder.setNeutralButton(neutralButtonText, (dialog, which) -> {
                if (mIsMultipleSelection || !mSelectedItems.isEmpty()) {
                    neutralButtonListener.onItemsSelected(mSelectedItems);
                }
            });
        }
        // Created here but shown only by show(); buttons can only be reached after the dialog is
        // shown, which is why button setup continues there.
        mDialog = builder.create();
        // Read once and applied to the buttons in show().
        accentColor = wrapper.getResources().getColor(R.color.colorAccent);
    }

    /**
     * Cancels any running reload, shows the refresh spinner, then runs reloadItemsAsync off the
     * main thread and hands its result to reloadItemsAsyncListener. The dialog travels inside the
     * Pair so the background step reads the reload listener from it.
     */
    private void reloadItems(final boolean reloadPassive){
        AsyncTaskUtils.cancel(true, reloadItemsTask);
        mSwipeRefreshLayout.setRefreshing(true);
        reloadItemsTask = BaseAsyncTask.execSimple(new Pair<>(this, reloadPassive), this::reloadItemsAsync, this::reloadItemsAsyncListener);
    }

    /**
     * Applies a result only when the dialog is still showing and the list is non-empty, so an
     * empty reload keeps the current items. The adapter gets the full new list, so an active
     * search filter is not reapplied until the query changes. The spinner is stopped in every
     * case.
     */
    private void reloadItemsAsyncListener(final Pair<PickerDialog<T>, List<T>> result){
        if(result != null && result.first != null && result.first.mDialog.isShowing() && result.second != null && !result.second.isEmpty()){
            final PickerDialog<T> pickerDialog = result.first;
            final List<T> items = result.second;
            pickerDialog.mAllItems.clear();
            pickerDialog.mAllItems.addAll(items);
            pickerDialog.mItemsAdapter.update(items);
            pickerDialog.updateDialogTitle();
            pickerDialog.updateSelectAllButton();
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Runs on a background thread; a null passive flag counts as false, and a null or empty answer
     * from the listener becomes an empty list.
     */
    private Pair<PickerDialog<T>, List<T>> reloadItemsAsync(final Pair<PickerDialog<T>, Boolean> params){
        final List<T> items = new ArrayList<>();
        if(params != null && params.first != null && params.first.reloadItemsListener != null){
            final List<T> reloadItems = params.first.reloadItemsListener.reloadItems(params.first.mDialog.getContext(), params.second != null && params.second);
            if(reloadItems != null && !reloadItems.isEmpty()){
                items.addAll(reloadItems);
            }
        }
        return new Pair<>(params.first, items);
    }

    public ReloadPickerDialogListener getReloadItemsListener() {
        return reloadItemsListener;
    }

    /**
     * Must be set before show() for the first load of an empty dialog to happen.
     */
    public void setReloadItemsListener(final ReloadPickerDialogListener reloadItemsListener) {
        this.reloadItemsListener = reloadItemsListener;
    }

    /**
     * Does nothing while the dialog is already showing. All button changes come after
     * mDialog.show() because the buttons are reachable only from then on.
     */
    public void show() {
        if (!mDialog.isShowing()) {
            mDialog.show();
            // In single-selection mode the positive button stays hidden until an item is selected;
            // onItemClick makes it visible.
            if (!mIsMultipleSelection) {
                mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(mSelectedItems.isEmpty()? View.GONE : View.VISIBLE);
            }

            // Setting the click handler on the button itself replaces the builder handler and
            // skips the automatic dismiss, so a PickerDialogDismissListener gets the dialog and
            // closes it itself when it chooses to.
            if (mListener instanceof PickerDialogDismissListener) {
                mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
                    if (mIsMultipleSelection || !mSelectedItems.isEmpty()) {
                        ((PickerDialogDismissListener<T>) mListener).onItemsSelected(mDialog, mSelectedItems);
                    }
                });
            }
            if (mNeutralButtonListener instanceof PickerDialogDismissListener) {
                mDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(view -> {
                    if (mIsMultipleSelection || !mSelectedItems.isEmpty()) {
                        ((PickerDialogDismissListener<T>) mNeutralButtonListener).onItemsSelected(mDialog, mSelectedItems);
                    }
                });
            }
            // Clearing these flags lets the search field take focus and raise the keyboard, and
            // adjust-resize shrinks the dialog rather than covering it with the keyboard.
            final Window window = mDialog.getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            // First load for a dialog opened with no items, with reloadPassive false.
            if(mAllItems.isEmpty() && reloadItemsListener != null){
                reloadItems(false);
            }
            // In single-selection mode, scrolls to the selected item; indexOf uses equals and
            // gives -1 when the item is not in the list, which skips the scroll.
            if(!mIsMultipleSelection && !mAllItems.isEmpty() && !mSelectedItems.isEmpty()){
                final int indexOfItem = mAllItems.indexOf(mSelectedItems.get(0));
                if(indexOfItem > -1 && recyclerView.getLayoutManager() != null){
                    recyclerView.getLayoutManager().scrollToPosition(indexOfItem);
                }
            }
            // Each button is recolored with the accent color only when getButton returns one.
            if (mDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(accentColor);
            }
            if (mDialog.getButton(AlertDialog.BUTTON_NEGATIVE) != null) {
                mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(accentColor);
            }
            if (mDialog.getButton(AlertDialog.BUTTON_NEUTRAL) != null) {
                mDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(accentColor);
            }
        }
    }

    /**
     * In single-selection mode the title is shown without counts.
     */
    private void updateDialogTitle() {
        if (mIsMultipleSelection) {
            mToolbar.setTitle(String.format(Locale.getDefault(), "%s (%d/%d)", mDialogTitle, mSelectedItems.size(), mAllItems.size()));
        } else {
            mToolbar.setTitle(mDialogTitle);
        }
    }

    /**
     * Adds the search and select-all items; select-all is visible only in multi-selection mode.
     */
    private void inflateMenu() {
        mToolbar.inflateMenu(R.menu.picker_dialog_menu);

        final SearchView searchView = (SearchView) mToolbar.getMenu().findItem(R.id.action_search).getActionView();
        mSelectAllMenu = mToolbar.getMenu().findItem(R.id.action_select_all);
        mSelectAllMenu.setVisible(mIsMultipleSelection);

        // Closing the search refreshes the select-all icon; returning false keeps the SearchView's
        // default close handling.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                updateSelectAllButton();
                return false;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                DeviceUtils.hideKeyboard(searchView.getContext(), searchView.getWindowToken());
                return true;
            }

            @Override
            public boolean onQueryTextChange(final String searchQuery) {
                // Filters again on every keystroke.
                mSearchQuery = searchQuery;
                onQueryTextChanged();
                return true;
            }
        });

        updateSelectAllButton();
    }

    /**
     * isAllSelected checks only the rows in the adapter, so under a filter the icon reflects the
     * visible rows; an empty adapter counts as all selected.
     */
    private void updateSelectAllButton() {
        mSelectAllMenu.setIcon(ContextCompat.getDrawable(mToolbar.getContext(), mItemsAdapter.isAllSelected() ? R.drawable.ic_check_box_white_36dp : R.drawable.ic_check_box_outline_blank_white_36dp));
    }

    /**
     * Builds a new list from mAllItems by case-insensitive substring match in the default locale;
     * the query "an" keeps "Daniel" and drops "Maria". Multiline items match on any of their three
     * texts, with empty texts treated as "". Plain items match on getText alone, which is
     * lower-cased without a null check.
     */
    private void onQueryTextChanged() {
        final List<T> filteredAdapters = new ArrayList<>();
        if (TextUtils.isEmpty(mSearchQuery)) {
            filteredAdapters.addAll(mAllItems);
        } else {
            final String query = mSearchQuery.toLowerCase(Locale.getDefault());
            for (final T item : mAllItems) {
                if (item instanceof MultilinePickerDialogItem) {
                    final MultilinePickerDialogItem multilineItem = (MultilinePickerDialogItem) item;
                    final String primaryText = TextUtils.isEmpty(multilineItem.getText()) ? ""
                            : multilineItem.getText().toLowerCase(Locale.getDefault());
                    final String subText = TextUtils.isEmpty(multilineItem.getSecondaryText()) ? ""
                            : multilineItem.getSecondaryText().toLowerCase(Locale.getDefault());
                    final String thirdText = TextUtils.isEmpty(multilineItem.getTextBelowImage()) ? ""
                            : multilineItem.getTextBelowImage().toLowerCase(Locale.getDefault());
                    if (primaryText.contains(query) || subText.contains(query) || thirdText.contains(query)) {
                        filteredAdapters.add(item);
                    }
                } else {
                    if (item.getText().toLowerCase(Locale.getDefault()).contains(query)) {
                        filteredAdapters.add(item);
                    }
                }
            }
        }

        mItemsAdapter.updateUsers(filteredAdapters);
        mItemsAdapter.notifyDataSetChanged();
    }

    /**
     * Multi-selection toggles the tapped item and refreshes rows, icon and title. Single-selection
     * replaces the selection only when a different item is tapped; tapping the selected item keeps
     * it. In auto-close mode the selection is then reported and the dialog closed, even on a
     * repeated tap.
     */
    private void onItemClick(final T item) {
        if (mIsMultipleSelection) {
            if (mSelectedItems.contains(item)) {
                mSelectedItems.remove(item);
            } else {
                mSelectedItems.add(item);
            }
            mItemsAdapter.notifyDataSetChanged();
            updateSelectAllButton();
            updateDialogTitle();
        } else {
            if (!mSelectedItems.contains(item)) {
                mSelectedItems.clear();
                mSelectedItems.add(item);
                mItemsAdapter.notifyDataSetChanged();
                // A selection now exists, so the hidden positive button is shown.
                mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
            }
            if(autoCloseOnChoose) {
                // Dismiss listeners get the overload with the dialog, others the list overload;
                // the dialog is dismissed afterwards in both cases.
                if (mListener instanceof PickerDialogDismissListener) {
                    ((PickerDialogDismissListener<T>) mListener).onItemsSelected(mDialog, mSelectedItems);
                } else {
                    mListener.onItemsSelected(mSelectedItems);
                }
                mDialog.dismiss();
            }
        }
    }

    /**
     * Select-all toggles: if every visible row is selected it deselects the visible rows,
     * otherwise it adds the missing ones; filtered-out items keep their state. Any menu item
     * returns true, marking the click as handled.
     */
    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        if (item.getItemId() == R.id.action_select_all) {
            if (mItemsAdapter.isAllSelected()) {
                mItemsAdapter.deselectAll();
            } else {
                mItemsAdapter.selectAll();
            }
            updateSelectAllButton();
            updateDialogTitle();
            return true;
        }
        return true;
    }

    /**
     * Lets the static GetUserTask reach a row's current item id and image view.
     */
    private interface HolderWrapper {
        long getItemIdentifier();

        ImageView getImageView();
    }

    /**
     * One row; the radio button shows in single-selection mode and the checkbox in multi-selection
     * mode.
     */
    class PickerDialogViewHolder extends RecyclerView.ViewHolder implements HolderWrapper {
        private final TextView mTextView;
        private final TextView mSecundaryText;
        private final TextView mTextBelowImage;
        private final ImageView mImageView;
        private final RadioButton mRadioButton;
        private final CheckBox mCheckBox;
        private final Executor mExecutor;
        private GetUserTask mImageFetcherTask;
        /**
         * Id of the item the row is bound to, -1 before the first bind; it prevents reloading the
         * image when the same item is bound again and lets late image results be dropped.
         */
        private long itemIdentifier;

        PickerDialogViewHolder(final View itemView, final Executor executor) {
            super(itemView);
            mRadioButton = (RadioButton) itemView.findViewById(R.id.dialog_picker_row_radio);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.dialog_picker_row_checkbox);
            mTextView = (TextView) itemView.findViewById(R.id.dialog_picker_row_name);
            mSecundaryText = (TextView) itemView.findViewById(R.id.dialog_picker_row_secundary_text);
            mTextBelowImage = (TextView) itemView.findViewById(R.id.dialog_picker_row_text_below_image);
            mImageView = (ImageView) itemView.findViewById(R.id.dialog_picker_row_image);
            mExecutor = executor;
            mImageFetcherTask = null;
            itemIdentifier = -1;
        }

        /**
         * Binds the base row first, then shows the secondary and below-image texts only when
         * non-empty and hides them otherwise, so a reused row does not keep old text.
         */
        void populate(final MultilinePickerDialogItem item, final PickerDialog dialog) {
            populate((PickerDialogItem) item, dialog);
            final boolean showSecondaryText = !TextUtils.isEmpty(item.getSecondaryText());
            if (showSecondaryText) {
                mSecundaryText.setText(item.getSecondaryText());
            }
            mSecundaryText.setVisibility(showSecondaryText ? View.VISIBLE : View.GONE);
            final boolean showTextBelowImage = !TextUtils.isEmpty(item.getTextBelowImage());
            if (showTextBelowImage) {
                mTextBelowImage.setText(item.getTextBelowImage());
            }
            mTextBelowImage.setVisibility(showTextBelowImage? View.VISIBLE : View.GONE);
        }

        void populate(final PickerDialogItem item, final PickerDialog dialog) {
            final long lastItemIdentifier = this.itemIdentifier;

            this.itemIdentifier = item.getItemId();
            if(item.hasImage()){
                // Only restart the image load when the holder is bound to a different item
                if (this.itemIdentifier != lastItemIdentifier) {
                    // Clears the old picture so a reused row does not show the previous item's
                    // image while loading, and cancels that row's earlier load.
                    mImageView.setImageDrawable(null);
                    if (mImageFetcherTask != null) {
                        mImageFetcherTask.cancel(true);
                        mImageFetcherTask = null;
                    }
                    mImageFetcherTask = new GetUserTask(this, item);
                    mImageFetcherTask.executeOnExecutor(mExecutor);
                }
            } else{
                // Rows without an image hide the image view; it becomes visible again only when a
                // loaded image is applied in onPostExecute.
                mImageView.setVisibility(View.GONE);
            }
            // Item text is parsed as HTML.
            mTextView.setText(Html.fromHtml(item.getText()));
            mTextView.setTextColor(Color.BLACK);
            // Checked state is read from the dialog's selection on every bind, which is why
            // selection changes call notifyDataSetChanged.
            mRadioButton.setChecked(dialog.mSelectedItems.contains(item));
            mRadioButton.setVisibility(dialog.mIsMultipleSelection ? View.GONE : View.VISIBLE);
            mCheckBox.setChecked(dialog.mSelectedItems.contains(item));
            mCheckBox.setVisibility(dialog.mIsMultipleSelection ? View.VISIBLE : View.GONE);
            // Set again on every bind so the click refers to the item now shown.
            itemView.setOnClickListener(view -> dialog.onItemClick(item));
        }

        @Override
        public long getItemIdentifier() {
            return itemIdentifier;
        }

        @Override
        public ImageView getImageView() {
            return mImageView;
        }
    }

    /**
     * Holds the filtered rows apart from mAllItems, and reads and changes the dialog's selection
     * list directly.
     */
    class PickerDialodAdapter extends RecyclerView.Adapter<PickerDialogViewHolder> {
        private final PickerDialog mPickerDialog;
        private final LayoutInflater mLayoutInflater;
        private final List<T> mPickerDialogItems;
        private final Executor mExecutor;

        PickerDialodAdapter(final PickerDialog dialog, final LayoutInflater layoutInflater, final List<T> items) {
            mPickerDialog = dialog;
            mLayoutInflater = layoutInflater;
            mPickerDialogItems = new ArrayList<>();
            // All row image loads run on this executor, shared by every row of this adapter.
            mExecutor = ConcurrentUtils.getHalfAvailableProcessorsExecutorDiscardOldestPolicy();
            updateUsers(items);
        }

        /**
         * Replaces the rows with a copy of the given list, which is not kept, and redraws.
         */
        void updateUsers(final List<T> items) {
            mPickerDialogItems.clear();
            mPickerDialogItems.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * Used after a reload.
         */
        void update(final List<T> items) {
            updateUsers(items);
        }

        @Override
        public PickerDialogViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View view = mLayoutInflater.inflate(R.layout.dialog_picker_row, parent, false);
            return new PickerDialogViewHolder(view, mExecutor);
        }

        @Override
        public void onBindViewHolder(final PickerDialogViewHolder holder, final int position) {
            final T item = mPickerDialogItems.get(position);
            // Multiline items go to the overload that also fills the extra texts.
            if (item instanceof MultilinePickerDialogItem) {
                holder.populate((MultilinePickerDialogItem) item, mPickerDialog);
            } else {
                holder.populate(item, mPickerDialog);
            }
        }

        @Override
        public int getItemCount() {
            return mPickerDialogItems.size();
        }

        @Override
        public long getItemId(final int position) {
            // Stable ids come from the items, matching setHasStableIds in the constructor.
            return mPickerDialogItems.get(position).getItemId();
        }

        /**
         * Stops at the first unselected row; rows [A, B, C] with selection {A, C} give false at B,
         * and an empty list gives true.
         */
        boolean isAllSelected() {
            boolean selected = true;
            for (final T item : mPickerDialogItems) {
                if (!(selected = mPickerDialog.mSelectedItems.contains(item))) {
                    break;
                }
            }
            return selected;
        }

        /**
         * Adds only missing items, so nothing is selected twice.
         */
        void selectAll() {
            for (final T item : mPickerDialogItems) {
                if (!mPickerDialog.mSelectedItems.contains(item)) {
                    mPickerDialog.mSelectedItems.add(item);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Each remove takes out one matching element by equals.
         */
        void deselectAll() {
            for (final T item : mPickerDialogItems) {
                if (mPickerDialog.mSelectedItems.contains(item)) {
                    mPickerDialog.mSelectedItems.remove(item);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Loads one item's image off the main thread using the application context.
     */
    private static class GetUserTask extends AsyncTask<Void, Void, Drawable> {
        private final HolderWrapper mWrapper;
        private final PickerDialogItem mItem;

        GetUserTask(final HolderWrapper wrapper, final PickerDialogItem item) {
            mWrapper = wrapper;
            mItem = item;
        }

        @Override
        protected Drawable doInBackground(final Void... params) {
            return mItem.getImage(QuatenusBaseApplication.get().getApplicationContext());
        }

        @Override
        protected void onPostExecute(Drawable result) {
            // Applied only if the row is still bound to the same item id, so a reused row bound
            // elsewhere drops the result; a null result leaves the image cleared.
            if (result != null && mItem.getItemId() == mWrapper.getItemIdentifier()) {
                mWrapper.getImageView().setImageDrawable(result);
                mWrapper.getImageView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Gets the selected items when a button or an auto-close tap reports them.
     */
    public interface PickerDialogListener<T extends PickerDialogItem> {
        void onItemsSelected(final List<T> items);
    }

    /**
     * The list overload does nothing, so show() and onItemClick route selections for this type to
     * the overload that also receives the dialog.
     */
    public static abstract class PickerDialogDismissListener<T extends PickerDialogItem> implements PickerDialogListener<T> {
        public void onItemsSelected(final List<T> items){
            //Do Nothing
        }

        public abstract void onItemsSelected(final AlertDialog dialog, final List<T> items);
    }

    /**
     * Called on a background thread; reloadPassive is true for pull-to-refresh and false for the
     * first load in show(), and a null or empty answer keeps the current items.
     */
    public interface ReloadPickerDialogListener<T extends PickerDialogItem> {
        List<T> reloadItems(final Context context, final boolean reloadPassive);
    }

}
