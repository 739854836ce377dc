/*
 * Shows a searchable grid of users beside a list of initial letters, and hands the tapped user to
 * a subclass through onUserClick. Two cursor loaders feed it: one loads the users and the other
 * loads the initials present. Both are scoped to the teams saved in preferences, or to the company
 * when no team is saved. Search text, a tapped letter, back navigation and clearSearch each
 * restart loaders with a fresh bundle, and onLoadFinished swaps the new cursors into the two
 * adapters and closes the old ones. The menu also lets a numeric user id be typed in, which
 * reaches onUserClick the same way as a tap.
 */
package com.pelronix.ui;

import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.system.Logger;
import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.LogUtils;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.UserStatus;
import com.pelronix.database.provider.helper.ResourceGroupsHelper;
import com.pelronix.database.provider.helper.UserAndUserStateHelper;
import com.pelronix.preferences.CPAppPreferences;
import com.pelronix.view.adapter.LettersCursorAdapter;
import com.pelronix.view.adapter.RecyclerViewCursorAdapter;
import com.pelronix.view.adapter.UserStatusCursorAdapter;
import com.bravaren.widget.QToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

/**
 * Acts as the LoaderCallbacks for both loaders and tells them apart by id; subclasses must supply
 * onUserClick.
 */
public abstract class SimpleUserChooserActivity extends MyCheckPointBaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    private final boolean LOG = true;

    /**
     * Bundle keys for the search text and the selected initial; onCreateLoader reads both, and a
     * missing key reads as null.
     */
    private static final String LOADER_BUNDLE_SEARCH = "com.pelronix.ui.CommentUserChooserActivity.LOADER_BUNDLE_SEARCH";
    private static final String LOADER_BUNDLE_INITIAL = "com.pelronix.ui.fragment.MainMenuFragment.LOADER_BUNDLE_INITIAL";

    /**
     * Loader ids, also used in the callbacks to pick which adapter receives a cursor.
     */
    private static final int LOADER_USERS_IDS = 1;
    private static final int LOADER_INITIALS = 2;

    /**
     * Search text of the most recently created loader. onCreateLoader overwrites it from each
     * bundle, so a restart without a search key resets it to null. onLetterClick and back
     * navigation reuse it to keep the search while changing the letter filter.
     */
    private String mLastQuery = null;

    private UserStatusCursorAdapter mAdapter;

    private LettersCursorAdapter mLettersCursorAdapter;

    /**
     * Team ids from preferences, read once in initActivity; when the array is empty, loaders are
     * scoped to the company instead.
     */
    private int[] mChosenTeamsIds;

    /**
     * Taken from the starting intent; null when that extra is absent.
     */
    private QuatenusCheckPointUser userAdmin;

    /**
     * Set in onCreateOptionsMenu, so it is null until the menu exists, and clearSearch skips
     * resetting the widget until then.
     */
    private SearchView searchView;

    private void log(int priority, String tag, String msg) {
        LogUtils.log(priority, tag, msg);
    }

    private void printException(Exception e) {
        LogUtils.printException(e);
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        userAdmin = getIntent().getParcelableExtra("QuatenusCheckPointUser.admin");
        Button b = (Button) findViewById(R.id.simple_user_chooser_back_button);
        if (b != null) {
            b.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // Must be read before any loader is created, since onCreateLoader uses it to choose the
        // query scope.
        mChosenTeamsIds = getChosenTeamsIds();
        // Adapters must exist before loaders deliver data, because onLoadFinished swaps cursors
        // into them.
        initUserGridView();
        // Starts both loaders with empty bundles, so there is no search and no letter filter.
        clearSearch();
        Bundle b1 = new Bundle();
        // Both loaders already exist after clearSearch, so initLoader reuses them and these empty
        // bundles are not applied.
        getSupportLoaderManager().initLoader(LOADER_USERS_IDS, b1, this);
        Bundle b2 = new Bundle();
        getSupportLoaderManager().initLoader(LOADER_INITIALS, b2, this);
    }

    /**
     * Builds both recycler views. The grid's column count comes from a resource integer and is
     * given to both the adapter and the grid layout manager, so a value of 3 lays users out in
     * rows of three.
     */
    public void initUserGridView() {
        //Contar o numero de colunas:
        Resources resources = getResources();
        int colum_count = resources.getInteger(R.integer.Grid_nColumns);
        mAdapter = new UserStatusCursorAdapter(getApplicationContext(),
                "userId",
                colum_count,
                true,
                new ListItemClickListenerGetter(this));

        GridLayoutManager mLayoutManager = new GridLayoutManager(this, colum_count, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean isAutoMeasureEnabled() {
                return false;
            }
        };
        RecyclerView recyclerViewUsers = (RecyclerView) findViewById(R.id.activity_simple_user_chooser_users_recyclerview);
        recyclerViewUsers.setLayoutManager(mLayoutManager);
        recyclerViewUsers.setAdapter(mAdapter);

        // The letters adapter reads the initialLetter column and sends taps to onLetterClick
        // through the getter.
        mLettersCursorAdapter = new LettersCursorAdapter(getApplicationContext(),
                "initialLetter",
                new LetterListItemClickListenerGetter(this));

        RecyclerView.LayoutManager mLayoutManagerLetters = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean isAutoMeasureEnabled() {
                return false;
            }
        };
        RecyclerView recyclerViewLetters = (RecyclerView) findViewById(R.id.activity_simple_user_chooser_letters_recyclerview);
        recyclerViewLetters.setLayoutManager(mLayoutManagerLetters);
        recyclerViewLetters.setAdapter(mLettersCursorAdapter);
    }

    /**
     * Marks the letter and redraws the letter list, then restarts only the users loader with the
     * current search plus the letter, so the letter list keeps its content.
     */
    private void onLetterClick(String letter) {
        LogUtils.log(Log.INFO, "SimpleUserChooserActivity", "onLetterClick: "+letter);
        mLettersCursorAdapter.setSelectedLetter(letter);
        mLettersCursorAdapter.notifyDataSetChanged();
        Bundle b = new Bundle();
        b.putString(LOADER_BUNDLE_SEARCH, mLastQuery);
        b.putString(LOADER_BUNDLE_INITIAL, mLettersCursorAdapter.getSelectedLetter());
        getSupportLoaderManager().restartLoader(LOADER_USERS_IDS, b, this);
    }

    /**
     * Gives the letters adapter one click listener per letter; each is bound to its letter and
     * forwards it to onLetterClick.
     */
    private class LetterListItemClickListenerGetter implements LettersCursorAdapter.OnClickListenerGetter {

        private final SimpleUserChooserActivity mActivity;

        private LetterListItemClickListenerGetter(SimpleUserChooserActivity activity) {
            this.mActivity = activity;
        }

        @Override
        public View.OnClickListener getOnClickListener(String letter) {
            return new ClickListener(mActivity, letter);
        }

        private class ClickListener implements View.OnClickListener {

            private final SimpleUserChooserActivity mActivity;

            private String mLetter;

            private ClickListener(SimpleUserChooserActivity activity, String letter) {
                this.mActivity = activity;
                this.mLetter = letter;
            }

            @Override
            public void onClick(View v) {
                mActivity.onLetterClick(mLetter);
            }

        }

    }

    /**
     * Same pattern for the user grid: each listener is bound to one UserStatus and forwards it to
     * onUserClick.
     */
    private class ListItemClickListenerGetter implements UserStatusCursorAdapter.OnClickListenerGetter {

        private final SimpleUserChooserActivity mActivity;

        private ListItemClickListenerGetter(SimpleUserChooserActivity activity) {
            this.mActivity = activity;
        }

        @Override
        public View.OnClickListener getOnClickListener(UserStatus user) {
            return new ClickListener(mActivity, user);
        }

        private class ClickListener implements View.OnClickListener {

            private final SimpleUserChooserActivity mActivity;

            private UserStatus mUserStatus;

            private ClickListener(SimpleUserChooserActivity activity, UserStatus userStatus) {
                this.mActivity = activity;
                this.mUserStatus = userStatus;
            }

            @Override
            public void onClick(View v) {
                mActivity.onUserClick(mUserStatus);
            }

        }

    }

    /**
     * Subclasses decide where a chosen user leads; called from grid taps and from the id dialog.
     */
    abstract void onUserClick(UserStatus userStatus);

    /**
     * Every keystroke and every submit restarts both loaders with the new text.
     */
    private class SearchListener implements SearchView.OnQueryTextListener {

        private final SimpleUserChooserActivity mActivity;

        /**
         * One bundle is reused for every update and only ever holds the search key, so each search
         * drops any selected letter and the initials list is rebuilt for the new text.
         */
        private final Bundle mBundle;

        private SearchListener(SimpleUserChooserActivity activity) {
            this.mActivity = activity;
            this.mBundle = new Bundle();
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            updateSearch(query);
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            updateSearch(newText);
            return true;
        }

        private void updateSearch(String query) {
            mBundle.putString(LOADER_BUNDLE_SEARCH, query);
            mActivity.getSupportLoaderManager().restartLoader(LOADER_USERS_IDS, mBundle, this.mActivity);
            mActivity.getSupportLoaderManager().restartLoader(LOADER_INITIALS, mBundle, this.mActivity);
        }

    }

    /**
     * Keeps the last search but leaves out the initial, so both lists reload without a letter
     * filter.
     */
    private void unselectLettersAndRefreshUsers() {
        Bundle b = new Bundle();
        b.putString(LOADER_BUNDLE_SEARCH, mLastQuery);
        getSupportLoaderManager().restartLoader(LOADER_USERS_IDS, b, this);
        getSupportLoaderManager().restartLoader(LOADER_INITIALS, b, this);
    }

    /**
     * With a single letter selected, back removes the letter filter instead of leaving the screen;
     * otherwise it behaves as usual.
     */
    @Override
    public void onBackPressed() {
        String selectedLetter = mLettersCursorAdapter != null?mLettersCursorAdapter.getSelectedLetter():null;
        if (selectedLetter != null && selectedLetter.length() == 1) {
            unselectLettersAndRefreshUsers();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Converts the saved team id strings to ints in the set's iteration order. An empty set gives
     * a zero-length array, and a non-numeric entry throws NumberFormatException. For example,
     * {"4","9"} yields an array holding 4 and 9.
     */
    private int[] getChosenTeamsIds() {
        Set<String> set = CPAppPreferences.get().getTeamsIdSet();
        int size = set.size();
        int[] result = new int[size];
        if (size > 0) {
            int i = 0;
            for (String s : set) {
                result[i++] = Integer.parseInt(s);
            }
        }
        return result;
    }

    @Override
    public String getEntityDescription() {
        return getResources().getString(R.string.app_name);
    }

    @Override
    public void updateResultsInUi() {
        // Nothing to refresh here, because the loaders update the lists.
        return;
    }

    @Override
    public void finishLoad() {
        // Closes the base class's dialog after a loader delivers data; any exception, such as the
        // dialog being null, is only logged.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            Logger.Log("Quatenus", "QuatenusActivity::finishLoad", e.toString(), null, Logger.LogType.DEBUG);
        }
    }

    /**
     * Both cases read the same bundle keys and use the same scope: user ids of the chosen teams
     * when any team is saved, otherwise the company id from preferences. The users loader returns
     * rows for the grid and the initials loader returns letters for the side list. An unknown id
     * returns null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        switch (id) {
            case LOADER_USERS_IDS:
                mLastQuery = args.getString(LOADER_BUNDLE_SEARCH, null);
                // Passes null rather than false when the plannable-only preference is off.
                Boolean filter = CPAppPreferences.get().isUserPlannableOnly() ? true : null;
                String initial = args.getString(LOADER_BUNDLE_INITIAL, null);
                if (mChosenTeamsIds != null && mChosenTeamsIds.length > 0) {
                    loader = UserAndUserStateHelper.getCursorLoader(ResourceGroupsHelper.getUsersIds(mChosenTeamsIds), mLastQuery, filter, initial);
                } else {
                    loader = UserAndUserStateHelper.getCursorLoader(CPAppPreferences.get().getCompanyId(), mLastQuery, filter, initial);
                }
                break;
            case LOADER_INITIALS:
                mLastQuery = args.getString(LOADER_BUNDLE_SEARCH, null);
                Boolean filter1 = CPAppPreferences.get().isUserPlannableOnly() ? true : null;
                String initial1 = args.getString(LOADER_BUNDLE_INITIAL, null);
                if (mChosenTeamsIds != null && mChosenTeamsIds.length > 0) {
                    loader = UserAndUserStateHelper.getInitialsCursorLoader(ResourceGroupsHelper.getUsersIds(mChosenTeamsIds), mLastQuery, filter1, initial1);
                } else {
                    loader = UserAndUserStateHelper.getInitialsCursorLoader(CPAppPreferences.get().getCompanyId(), mLastQuery, filter1, initial1);
                }
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader != null) {
            Cursor oldCursor;
            switch (loader.getId()) {
                case LOADER_USERS_IDS:
                    if (mAdapter != null) {
                        oldCursor = mAdapter.swapCursor(data);
                        if (oldCursor != null && !oldCursor.isClosed() && data != oldCursor) {
                            DatabaseUtils.closeAsync(oldCursor);
                        }
                    }
                    break;
                case LOADER_INITIALS:
                    oldCursor = mLettersCursorAdapter.swapCursor(data);
                    if (oldCursor != null && !oldCursor.isClosed() && data != oldCursor) {
                        DatabaseUtils.closeAsync(oldCursor);
                    }
                    break;
            }
            // Runs on every delivery from either loader.
            finishLoad();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader != null) {
            switch (loader.getId()) {
                case LOADER_USERS_IDS:
                    removeCursor(mAdapter);
                    break;
                case LOADER_INITIALS:
                    removeCursor(mLettersCursorAdapter);
                    break;
            }
        }
    }

    /**
     * Swapping in null detaches the adapter's cursor, which is then closed asynchronously if still
     * open; a null adapter is ignored.
     */
    public void removeCursor(RecyclerViewCursorAdapter recyclerViewCursorAdapter) {
        if (recyclerViewCursorAdapter != null) {
            Cursor c = recyclerViewCursorAdapter.swapCursor(null);
            if (c != null && !c.isClosed()) {
                DatabaseUtils.closeAsync(c);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RecyclerView rv = (RecyclerView) findViewById(R.id.activity_simple_user_chooser_users_recyclerview);
        GridLayoutManager lm = (GridLayoutManager) rv.getLayoutManager();
        int colum_count = getResources().getInteger(R.integer.Grid_nColumns);
        lm.setSpanCount(colum_count);
    }

    @Override
    protected void onDestroy() {
        getSupportLoaderManager().destroyLoader(LOADER_USERS_IDS);
        getSupportLoaderManager().destroyLoader(LOADER_INITIALS);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menu.findItem(R.id.action_search) == null) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.useridtosecuritycheck, menu);
            inflater.inflate(R.menu.search_userfilter, menu);
        }

        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.findViewById(R.id.search_plate).setBackgroundResource(R.drawable.textfield_searchview_holo_light);
        TextView textView = (TextView) searchView.findViewById(R.id.search_src_text);
        textView.setTextColor(getResources().getColor(R.color.searchWidget_text));

        ImageView searchButton = (ImageView) searchView.findViewById(R.id.search_button);
        searchButton.setImageResource(R.drawable.ic_action_search);

        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_action_remove);

        // Replaces the hint with a search icon: the middle of three spaces, index 1 to 2, becomes
        // an ImageSpan sized 1.25 times the field's text size, so 32px text gives a 40px square
        // icon. Any reflection failure is logged and the hint stays as it was.
        try {
            TextView searchText = (TextView) searchView.findViewById(R.id.search_src_text);
            Class<?> searchTextClass = Class.forName("android.widget.SearchView$SearchAutoComplete");

            // create a image span object and specify the bound
            SpannableStringBuilder biggerHint = new SpannableStringBuilder("   ");
            Drawable searchIcon = getResources().getDrawable(R.drawable.ic_action_search);
            Method setTextSizeMethod = searchTextClass.getMethod("getTextSize");
            float defaultSize = (Float) setTextSizeMethod.invoke(searchText);
            int textSize = (int)(defaultSize * 1.25);
            searchIcon.setBounds(0, 0, textSize, textSize);
            biggerHint.setSpan(new ImageSpan(searchIcon), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // set the image span as hint
            Method setSpan = searchTextClass.getMethod("setHint", CharSequence.class);
            setSpan.invoke(searchText, biggerHint);

        } catch (ClassNotFoundException e) {
            printException(e);
        } catch (NoSuchMethodException e) {
            printException(e);
        } catch (IllegalAccessException e) {
            printException(e);
        } catch (IllegalArgumentException e) {
            printException(e);
        } catch (InvocationTargetException e) {
            printException(e);
        }

        // From here on, every change to the search text restarts the loaders.
        searchView.setOnQueryTextListener(new SearchListener(this));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_useridtosecuritycheck:
                dialogVerifyIdAndGoToSecurityCheck();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Asks for a user id in a dialog that an outside touch cannot cancel. OK passes the text on
     * and then closes the dialog, while Cancel only closes it.
     */
    private void dialogVerifyIdAndGoToSecurityCheck() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_id);
        dialog.setTitle(R.string.dialog_id_title);

        final EditText et = (EditText) dialog.findViewById(R.id.dialog_pin_edittext);
        et.setHint(R.string.dialog_id_hint);

        Button bOK = (Button) dialog.findViewById(R.id.dialog_pin_ok);
        bOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String password = et.getText().toString();
                verifyIdAndGoToSecurityCheck(password);
                dialog.dismiss();
            }
        });
        Button bCancel = (Button) dialog.findViewById(R.id.dialog_pin_cancel);
        bCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        et.requestFocus();
    }

    /**
     * Text that is not an integer becomes -1 before the lookup, so "12a" looks up -1. A user that
     * is found goes through onUserClick like a grid tap; otherwise a long toast reports that the
     * user was not found.
     */
    private void verifyIdAndGoToSecurityCheck(String enter) {
        int id;
        try {
            id = Integer.parseInt(enter);
        } catch (NumberFormatException e) {
            LogUtils.printException(e, false);
            id = -1;
        }
        final UserStatus userStatus = UserAndUserStateHelper.getFromUserId(id);
        if (userStatus != null) {
            onUserClick(userStatus);
        } else {
            QToast.makeQText(getApplicationContext(), R.string.dialog_id_user_not_found, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Null when the starting intent carried no admin extra.
     */
    protected QuatenusCheckPointUser getUserAdmin() {
        return this.userAdmin;
    }

    /**
     * If the menu already exists, empties and collapses the search field without submitting. It
     * then restarts both loaders with empty bundles, dropping the search and the letter filter.
     */
    protected void clearSearch() {
        if (searchView != null) {
            searchView.setQuery("", false);
            searchView.clearFocus();
            searchView.setIconified(true);
        }
        getSupportLoaderManager().restartLoader(LOADER_USERS_IDS, new Bundle(), this);
        getSupportLoaderManager().restartLoader(LOADER_INITIALS, new Bundle(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_simple_user_chooser;
    }

}
