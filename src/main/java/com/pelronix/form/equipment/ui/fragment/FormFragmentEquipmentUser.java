/*
 * Shows a list of users from a cursor loader and lets the form store one of them as its selected
 * user through updateData. The list can be filtered by text typed into the options-menu
 * SearchView, or narrowed to a single user whose number is entered in a dialog. onActivityCreated
 * restores selectedUserId, lastQuery and the team ids, and it must run before the first
 * onCreateLoader, which reads mChosenTeamsIds. Each search change or dialog lookup restarts the
 * same loader with a new argument bundle. onLoadFinished then swaps the cursor into the nested
 * Adapter, whose rows read selectedUserId back from the fragment to draw the selection.
 */
package com.pelronix.form.equipment.ui.fragment;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.util.ObjectsCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dornevan.adapters.holders.BaseLifecycleViewHolder;
import com.dornevan.callback.OnItemListener;
import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.DeviceUtils;
import com.dornevan.utils.LogUtils;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.UserStatus;
import com.pelronix.database.provider.helper.ResourceGroupsHelper;
import com.pelronix.database.provider.helper.UserAndUserStateHelper;
import com.pelronix.databinding.FragmentFormEquipmentUsersBinding;
import com.pelronix.databinding.FragmentFormEquipmentUsersItemBinding;
import com.pelronix.form.base.ui.FormPageManager;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;
import com.pelronix.form.equipment.ui.activity.MainFormActivity;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.view.adapter.RecyclerViewCursorAdapter;
import com.bravaren.widget.QToast;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FormFragmentEquipmentUser extends BaseFormFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Form field keys read from the arguments or saved state and written back through updateData;
     * the values are always strings, even the numeric ones.
     */
    private static final String FIELD_USER_ID = "user_id";
    private static final String FIELD_USER_NUMBER = "user_number";
    private static final String FIELD_USER_QUERY = "user_search_query";
    /**
     * Loader argument keys; when both are present, onCreateLoader gives the custom user priority
     * over the search text.
     */
    private static final String LOADER_BUNDLE_SEARCH = "LOADER_BUNDLE_SEARCH";
    private static final String LOADER_BUNDLE_CUSTOM_USER = "LOADER_BUNDLE_CUSTOM_USER";
    /**
     * The only loader id; onLoadFinished and onLoaderReset ignore any other id.
     */
    private static final int LOADER_USERS_IDS = 1;
    // View
    private FragmentFormEquipmentUsersBinding binding;
    private Adapter adapter;
    private MenuItem searchViewMenu;
    // Data
    private Integer selectedUserId = null;
    /**
     * Team ids from preferences; an empty array makes onCreateLoader fall back to the company's
     * users.
     */
    private int[] mChosenTeamsIds = null;
    private String lastQuery = null;
    /**
     * Set only when a preselected user id was restored, and cleared by the first onLoadFinished,
     * so the list scrolls to the selection at most once.
     */
    private boolean scrollToSelection = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentFormEquipmentUsersBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(this);
        // Without this call onCreateOptionsMenu is never invoked and the search menu never
        // appears.
        setHasOptionsMenu(true);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must be a BaseFormActivity, or this cast throws.
        formPageManager = new FormPageManager((BaseFormActivity) getActivity(), this);

        // The host must also be a MainFormActivity; this flag decides whether the menu is inflated
        // and is copied into every row binding.
        binding.setCanEdit(((MainFormActivity) requireActivity()).isCanEdit());

        Bundle args = new Bundle();
        if (getArguments() != null) {
            args.putAll(getArguments());
        }
        // Saved state is added after the arguments, so keys present in both take the saved value.
        if (savedInstanceState != null) {
            args.putAll(savedInstanceState);
        }

        // Field USER ID
        try {
            // A missing key gives a null string, and parseInt(null) throws NumberFormatException,
            // so an absent field simply leaves selectedUserId null.
            selectedUserId = Integer.parseInt(args.getString(FIELD_USER_ID));
        } catch (final NumberFormatException ignored) {
            LogUtils.printException(ignored, false);
        }
        if (selectedUserId != null) {
            scrollToSelection = true;
            // A restored selection already counts as a filled field, so the page manager is asked
            // to revalidate right away.
            formPageManager.validateAndUpdateSync(true);
        }
        // Field USER NUMBER
        int userIdFromNumber = -1;
        try {
            userIdFromNumber = Integer.parseInt(args.getString(FIELD_USER_NUMBER));
        } catch (final NumberFormatException ignored) {
            LogUtils.printException(ignored, false);
        }
        // Field QUERY SEARCH
        lastQuery = args.getString(FIELD_USER_QUERY);

        // Must run before initLoader, because onCreateLoader reads this array.
        mChosenTeamsIds = getChosenTeamsIds();
        // Tapping the selected user clears the selection, and tapping any other user selects it.
        // The whole list is refreshed because both the old and the new row change their highlight.
        adapter = new Adapter(this, item -> {
            if (ObjectsCompat.equals(selectedUserId, item.getId())) {
                selectedUserId = null;
            } else {
                selectedUserId = item.getId();
            }
            updateData(FIELD_USER_ID, selectedUserId != null ? String.valueOf(selectedUserId) : null);
            adapter.notifyDataSetChanged();
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
        binding.recyclerView.setAdapter(adapter);
        Bundle loaderArgs = new Bundle();
        // We display the searched user from his number
        if (userIdFromNumber > 0) {
            loaderArgs.putInt(LOADER_BUNDLE_CUSTOM_USER, userIdFromNumber);
            // Else, if there is a current query search, we display it
        } else if (!TextUtils.isEmpty(lastQuery)) {
            loaderArgs.putString(LOADER_BUNDLE_SEARCH, lastQuery);
        }
        // initLoader reuses a loader that already exists with this id, in which case these
        // arguments are not applied.
        LoaderManager.getInstance(this).initLoader(LOADER_USERS_IDS, loaderArgs, this);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The flag is a boxed Boolean, so ObjectsCompat.equals also handles null; the search menu
        // exists only when editing is allowed.
        if (ObjectsCompat.equals(binding.getCanEdit(), true)) {
            inflater.inflate(R.menu.equipments_fragment_users_menu, menu);
            searchViewMenu = menu.findItem(R.id.action_search);
            SearchView searchView = (SearchView) searchViewMenu.getActionView();
            View searchEditPlate = searchView.findViewById(R.id.search_plate);
            searchEditPlate.setBackgroundResource(R.drawable.textfield_searchview_holo_light);
            TextView searchText = searchView.findViewById(R.id.search_src_text);
            searchText.setTextColor(getResources().getColor(R.color.searchWidget_text));
            ImageView searchIcon = searchView.findViewById(R.id.search_button);
            searchIcon.setImageResource(R.drawable.ic_search_white_32dp_svg);
            ImageView searchClose = searchView.findViewById(R.id.search_close_btn);
            searchClose.setImageResource(R.drawable.ic_close_white_24dp);
            // Put a search icon inside the hint
            try {
                // Reflection is used to size an icon to the search text and put it in the hint;
                // any failure is logged and the default hint is kept.
                Class<?> clazz = Class.forName("android.widget.SearchView$SearchAutoComplete");
                // The image span covers only index 1, the middle of the three spaces, so the icon
                // is drawn with one space on each side.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("   ");
                Drawable drawableComp = ContextCompat.getDrawable(requireContext(), R.drawable.ic_search_white_32dp_svg);
                Method getTextSize = clazz.getMethod("getTextSize");
                Float rawTextSize = (Float) getTextSize.invoke(searchText);
                if (rawTextSize != null && drawableComp != null) {
                    // The icon is a square 1.25 times the text size; for example, a text size of
                    // 40 px gives a 50 px icon.
                    int textSize = (int) (rawTextSize * 1.25);
                    drawableComp.setBounds(0, 0, textSize, textSize);
                    spannableStringBuilder.setSpan(new ImageSpan(drawableComp), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Method setHint = clazz.getMethod("setHint", CharSequence.class);
                    setHint.invoke(searchText, spannableStringBuilder);
                }
            } catch (Exception ignored) {
                LogUtils.printException(ignored);
            }
            // Restores a search restored from arguments or saved state without submitting it, and
            // expands the view so the text is visible.
            if (!TextUtils.isEmpty(lastQuery)) {
                searchView.setQuery(lastQuery, false);
                searchView.setIconified(false);
            }
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    DeviceUtils.hideKeyboard(requireActivity());
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    Bundle bundle = new Bundle();
                    // The fields are rewritten only when the text really changes, and not when it
                    // goes from null to empty. Clearing "ab" to "" does write, and it leaves the
                    // bundle empty so the full list is loaded. Each write also resets the user
                    // number to -1, so a search replaces a number lookup.
                    if (!(TextUtils.isEmpty(newText) && TextUtils.isEmpty(lastQuery)) && !ObjectsCompat.equals(newText, lastQuery)) {
                        updateData(FIELD_USER_NUMBER, "-1");
                        updateData(FIELD_USER_QUERY, newText);
                        lastQuery = newText;
                        if (!TextUtils.isEmpty(newText)) {
                            bundle.putString(LOADER_BUNDLE_SEARCH, newText);
                        }
                    }
                    // We reset loader to refresh the adapter
                    LoaderManager.getInstance(FormFragmentEquipmentUser.this).restartLoader(LOADER_USERS_IDS, bundle, FormFragmentEquipmentUser.this);
                    return true;
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This menu item opens the dialog that looks up a user by number.
        if (item.getItemId() == R.id.menu_useridtosecuritycheck) {
            dialogVerifyIdAndGoToSecurityCheck();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Converts the preference's string set to ints in iteration order; an empty set gives an empty
     * array, and a non-numeric entry throws here because nothing catches it.
     */
    private int[] getChosenTeamsIds() {
        Set<String> dids = CPAppPreferences.get().getTeamsIdSet();
        int size = dids.size();
        int[] mChosenTeamsIds = new int[size];
        if (size > 0) {
            Iterator<String> iterator = dids.iterator();
            int i = 0;
            while (iterator.hasNext()) {
                mChosenTeamsIds[i] = Integer.parseInt(iterator.next());
                i++;
            }
        }
        return mChosenTeamsIds;
    }

    private void dialogVerifyIdAndGoToSecurityCheck() {
        final Dialog dialog = new Dialog(requireActivity());
        dialog.setContentView(R.layout.dialog_id);
        dialog.setTitle(R.string.dialog_id_title);
        EditText mPinEditText = dialog.findViewById(R.id.dialog_pin_edittext);
        mPinEditText.setHint(R.string.dialog_id_hint);
        Button ok = dialog.findViewById(R.id.dialog_pin_ok);
        // The dialog is dismissed after the lookup whether or not a user was found; the not-found
        // case shows only a toast.
        ok.setOnClickListener(v -> {
            String numericPin = mPinEditText.getText().toString();
            verifyIdAndGoToSecurityCheck(numericPin);
            dialog.dismiss();
        });
        Button cancel = dialog.findViewById(R.id.dialog_pin_cancel);
        cancel.setOnClickListener(v -> dialog.dismiss());
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        mPinEditText.requestFocus();
    }

    /**
     * Text that is not numeric becomes -1 and is still looked up, which finds no user and leads to
     * the toast.
     */
    private void verifyIdAndGoToSecurityCheck(String numericPin) {
        int pin;
        try {
            pin = Integer.parseInt(numericPin);
        } catch (final NumberFormatException ignored) {
            pin = -1;
            LogUtils.printException(ignored, false);
        }
        UserStatus userState = UserAndUserStateHelper.getFromUserId(pin);
        if (userState != null) {
            // The search view is cleared first because a text change there can write -1 to the
            // user number field; the writes below then come last and win.
            if (searchViewMenu != null) {
                SearchView searchView = (SearchView) searchViewMenu.getActionView();
                searchView.setQuery("", false);
                searchView.setIconified(true);
            }
            // The raw entered text is stored, while the loader receives the id taken from the
            // found user.
            updateData(FIELD_USER_NUMBER, numericPin);
            updateData(FIELD_USER_QUERY, null);
            lastQuery = null;
            Bundle bundle = new Bundle();
            bundle.putInt(LOADER_BUNDLE_CUSTOM_USER, userState.getUser().getId());
            LoaderManager.getInstance(this).restartLoader(LOADER_USERS_IDS, bundle, this);
        } else {
            QToast.makeQText(requireActivity(), R.string.dialog_id_user_not_found, Toast.LENGTH_LONG).show();
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null bundle is treated like an empty one: no search text and no custom user.
        final String query = args == null ? null : args.getString(LOADER_BUNDLE_SEARCH, null);
        final int customUserId = args == null ? -1 : args.getInt(LOADER_BUNDLE_CUSTOM_USER, -1);
        Loader<Cursor> cursorLoader;
        // A single-user load skips both the search text and the plannable filter.
        if (customUserId > 0) {
            cursorLoader = UserAndUserStateHelper.getCursorLoader(new int[]{customUserId}, null, null, null, "name");
        } else {
            // Other case, we display users of the chosen teams, or else of the company
            Boolean plannableOnly = CPAppPreferences.get().isUserPlannableOnly() ? true : null;
            // With chosen teams, the users of those teams are loaded; otherwise all users of the
            // company are loaded.
            if (mChosenTeamsIds != null && mChosenTeamsIds.length > 0) {
                cursorLoader = UserAndUserStateHelper.getCursorLoader(ResourceGroupsHelper.getUsersIds(mChosenTeamsIds), query, plannableOnly, null, "name");
            } else {
                cursorLoader = UserAndUserStateHelper.getCursorLoader(CPAppPreferences.get().getCompanyId(), query, plannableOnly, null, "name");
            }
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case LOADER_USERS_IDS:
                if (adapter != null) {
                    int scrollPosition = -1;
                    if (scrollToSelection) {
                        scrollToSelection = false;
                        // Walks the rows to find the selected user's index; if the selected user
                        // is in the third row, the position is 2, and if it is not found, the
                        // position stays -1 and nothing scrolls.
                        if (selectedUserId != null && (data != null && !data.isClosed()) && data.moveToFirst()) {
                            scrollPosition = 0;
                            while (true) {
                                UserStatus item = UserAndUserStateHelper.getCurrentFromCursor(data);
                                if (ObjectsCompat.equals(selectedUserId, item.getUser().getId())) {
                                    break;
                                }
                                scrollPosition++;
                                if (!data.moveToNext()) {
                                    scrollPosition = -1;
                                    break;
                                }
                            }
                            // Reset the cursor
                            data.moveToFirst();
                        }
                    }
                    // The swap comes before the scroll so the RecyclerView already holds the new
                    // rows when it scrolls.
                    Cursor oldCursor = adapter.swapCursor(data);
                    if (scrollPosition != -1) {
                        binding.recyclerView.scrollToPosition(scrollPosition);
                    }

                    // The previous cursor is closed off the main thread, unless it is the same
                    // cursor that was just swapped in.
                    if (oldCursor != null && !oldCursor.isClosed() && data != oldCursor) {
                        DatabaseUtils.closeAsync(oldCursor);
                    }
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        switch (loader.getId()) {
            case LOADER_USERS_IDS:
                // Clears the adapter so it no longer reads from a cursor the loader is releasing.
                Cursor oldCursor = adapter.swapCursor(null);
                // Close the old cursor if needed
                if (oldCursor != null && !oldCursor.isClosed()) {
                    DatabaseUtils.closeAsync(oldCursor);
                }
                break;
        }
    }

    /**
     * Binds each cursor row to an item layout, using a column map rebuilt on every swap to read
     * the user id for stable item ids.
     */
    private static final class Adapter extends RecyclerViewCursorAdapter<BaseLifecycleViewHolder<FragmentFormEquipmentUsersItemBinding>> {
        private final OnItemListener<QuatenusCheckPointUser> itemListener;
        private final FormFragmentEquipmentUser fragment;
        private final LayoutInflater layoutInflater;
        private Map<String, Map<String, Integer>> mColumns;

        public Adapter(@NonNull final FormFragmentEquipmentUser fragment, @NonNull final OnItemListener<QuatenusCheckPointUser> itemListener) {
            super("userId");
            this.fragment = fragment;
            this.layoutInflater = LayoutInflater.from(fragment.requireActivity());
            this.itemListener = itemListener;
            mColumns = new HashMap<>();
            // Stable ids come from getItemId, which reads the user id column.
            this.setHasStableIds(true);
        }

        @CallSuper
        @Override
        public Cursor swapCursor(Cursor c) {
            // The column map is rebuilt only for an open cursor; swapping in null keeps the
            // previous map.
            if (c != null && !c.isClosed()) {
                mColumns = UserAndUserStateHelper.getColumns(c);
            }
            return super.swapCursor(c);
        }

        @Override
        public long getItemId(int position) {
            // Falls back to the base id when the cursor cannot reach the position; otherwise
            // returns the "userId" column of the "users" group, or -1 when that column is missing.
            Cursor cursor = getCursor();
            long itemId;
            if (cursor == null || cursor.isClosed() || !cursor.moveToPosition(position)) {
                itemId = super.getItemId(position);
            } else {
                itemId = -1;
                Map<String, Integer> columns = mColumns.get("users");
                if (columns != null) {
                    Integer columnId = columns.get("userId");
                    if (columnId != null && columnId != -1) {
                        return cursor.getLong(columnId);
                    }
                }
            }
            return itemId;
        }

        @CallSuper
        @Override
        public void onViewAttachedToWindow(@NonNull BaseLifecycleViewHolder<FragmentFormEquipmentUsersItemBinding> holder) {
            super.onViewAttachedToWindow(holder);
            // The holder's lifecycle starts after the base attach and ends before the base detach,
            // mirroring each other.
            holder.onAttached();
        }

        @CallSuper
        @Override
        public void onViewDetachedFromWindow(@NonNull BaseLifecycleViewHolder<FragmentFormEquipmentUsersItemBinding> holder) {
            holder.onDetached();
            super.onViewDetachedFromWindow(holder);
        }

        @NonNull
        @Override
        public BaseLifecycleViewHolder<FragmentFormEquipmentUsersItemBinding> onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            FragmentFormEquipmentUsersItemBinding binding = FragmentFormEquipmentUsersItemBinding.inflate(layoutInflater, parent, false);
            binding.setItemListener(itemListener);
            // The edit flag is copied once, when the holder is created, so a holder keeps the
            // value it had at creation.
            binding.setCanEdit(fragment.binding.getCanEdit());
            return new BaseLifecycleViewHolder<>(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseLifecycleViewHolder<FragmentFormEquipmentUsersItemBinding> holder, int position) {
            Cursor cursor = getCursor();
            // Cursor already closed to the next line ? So don't do any process
            if (cursor == null || cursor.isClosed() || !cursor.moveToPosition(position)) {
                return;
            }
            // Else, we can process
            final UserStatus item = UserAndUserStateHelper.getCurrentFromCursor(cursor);
            if (item.getUser() != null) {
                final QuatenusCheckPointUser itemUse = item.getUser();
                // The user is set only when this row holds a different user id than before, so a
                // rebind for the same user keeps the existing binding.
                if (holder.getBinding().getUser() == null || !ObjectsCompat.equals(itemUse.getId(), holder.getBinding().getUser().getId())) {
                    holder.getBinding().setUser(itemUse);
                }
                // The highlight is recomputed on every bind, which is how notifyDataSetChanged
                // after a click updates the old and the new selection.
                holder.getBinding().setIsSelected(ObjectsCompat.equals(fragment.selectedUserId, itemUse.getId()));
            }
        }

    }

}
