/*
 * Lists the stored comments of the user held by MainFormActivity in a RecyclerView, fed by a
 * cursor loader and the cursor adapter defined below. onActivityCreated wires the adapter,
 * restores the user name field from arguments and saved state, starts the loader and requests a
 * sync when no comments are stored locally for that user; the refresh menu item requests the same
 * sync. onLoadFinished swaps each new cursor into the adapter and closes the replaced one, and
 * onDestroy removes the loader. The adapter turns each row into a UserComment and shows its date,
 * text and last updater's name.
 */
package com.pelronix.form.usercomments.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.utils.DatabaseUtils;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.UserComment;
import com.pelronix.database.provider.helper.UserCommentsHelper;
import com.pelronix.form.base.ui.FormPageManager;
import com.pelronix.form.base.ui.activity.BaseFormActivity;
import com.pelronix.form.base.ui.fragment.BaseFormFragment;
import com.pelronix.form.usercomments.ui.activity.MainFormActivity;
import com.pelronix.sync.SyncUtils;
import com.pelronix.view.adapter.RecyclerViewCursorAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FormUserCommentShowFragment extends BaseFormFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Loader id shared by initLoader, destroyLoader and the callback switches.
     */
    private static final int LOADER_COMMENTS = 1;

    private EditText etUserName;
    private UserCommentsCursorAdapter commentsAdapter;
    private QuatenusCheckPointUser user;

    public FormUserCommentShowFragment() {
        // Set in the constructor so the fragment contributes the refresh menu from
        // onCreateOptionsMenu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_form_comments_page_show, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        formPageManager = new FormPageManager((BaseFormActivity) getActivity(), this);

        etUserName = (EditText) findViewByName("userName");

        // The user must be set before the loader starts, since onCreateLoader and forceSync read
        // its id.
        user = ((MainFormActivity)getActivity()).getUser_2();
        ImageView img = (ImageView) getActivity().findViewById(R.id.imageView_userImage);
        if(img != null) {
            img.setImageDrawable(QuatenusCheckPointUser.getPhotoDrawable(getContext(), user.getCompanyIdForPic(), user.getId()));
        }

        commentsAdapter = new UserCommentsCursorAdapter(getContext(), "_id");
        final RecyclerView recViewCommentList = (RecyclerView)getActivity().findViewById(R.id.Comment_list);
        recViewCommentList.setLayoutManager(new LinearLayoutManager(getContext()));
        recViewCommentList.setAdapter(commentsAdapter);

        Bundle formDataBundle = new Bundle();

        if (getArguments() != null) {
            formDataBundle.putAll(getArguments());
        }

        // Saved state is applied after the arguments, so it wins on clashing keys.
        if (savedInstanceState != null) {
            formDataBundle.putAll(savedInstanceState);
        }

        restoreFields(formDataBundle);

        // start the loader manager to load the cursor async
        getActivity().getSupportLoaderManager().initLoader(LOADER_COMMENTS, new Bundle(), this);

        // With no comments stored locally for this user a sync is requested at once; otherwise a
        // sync only happens when refresh is chosen.
        if(UserCommentsHelper.getCountFromUser(user.getId()) == 0){
            forceSync();
        }
    }

    private void restoreFields(Bundle savedInstanceState)
    {
        etUserName.setText(getFieldFromBundle(savedInstanceState, etUserName));

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveFields(outState);
        //populate cached data
        getArguments().putAll(outState);
    }

    private void saveFields(Bundle bundle)
    {
        bundle.putString(getResourceEntryName(etUserName), getTag(etUserName));

    }

    @Override
    public void onDestroy() {
        // The loader is registered on the activity's loader manager rather than the fragment's, so
        // without this it would outlive the fragment.
        getActivity().getSupportLoaderManager().destroyLoader(LOADER_COMMENTS);

        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.refresh, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                forceSync();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void forceSync(){
        Bundle bundle = new Bundle();
        // Same key and authority as the submit path in MainFormActivity, scoped to this user's id.
        bundle.putInt("com.pelronix.sync.adapter.UsersCommentsSyncAdapter.BUNDLE_COMMENTS_USER_ID", user.getId());
        SyncUtils.TriggerRefresh("com.pelronix.usersComments", bundle);
    }

    /* implements the loader callbacks */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == LOADER_COMMENTS) {
            // The helper takes an array of user ids; here it holds just the one user.
            int[] userIdList = new int[]{ user.getId() };
            return UserCommentsHelper.getUserCommentsFromUserCursorLoader(userIdList);
        } else {
            // An invalid id was passed in
            return null;
        }

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null loader is ignored entirely, including the progress indicator update.
        if (loader != null) {

            // Swap the new cursor in and close the old one if it is still open.
            switch (loader.getId()) {
                case LOADER_COMMENTS:
                    if (commentsAdapter != null) {
                        Cursor oldCursor = commentsAdapter.swapCursor(cursor);
                        // The old cursor is closed only when it is non-null, different from the
                        // new one and not already closed.
                        if (cursor != oldCursor && oldCursor != null && !oldCursor.isClosed())
                            DatabaseUtils.closeAsync(oldCursor);
                    }
                default:
            }
            // Turns off the indeterminate progress feature requested in MainFormActivity.onCreate.
            getActivity().setProgressBarIndeterminateVisibility(false);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader != null) {
            switch (loader.getId()) {
                case LOADER_COMMENTS:
                    // Dropping the cursor keeps the adapter from reading a cursor the loader is
                    // releasing.
                    if (commentsAdapter != null)
                        commentsAdapter.swapCursor(null);
                default:
            }
        }
    }

    /**
     * Binds a cursor of comment rows to list items; the cursor belongs to the loader and is
     * swapped in and out by the callbacks above.
     */
    private static class UserCommentsCursorAdapter extends RecyclerViewCursorAdapter<UserCommentsCursorAdapter.CommentHolder> {
        private final LayoutInflater mLayoutInflater;
        private final SimpleDateFormat dateFormatter;

        public UserCommentsCursorAdapter(Context context, String idName) {
            super(idName);
            mLayoutInflater = LayoutInflater.from(context);

            // Hours and minutes on the first line, then abbreviated weekday, day, month and
            // two-digit year on the second, in the device locale and time zone.
            dateFormatter = new SimpleDateFormat("HH:mm\nEEE, d MMM yy", Locale.getDefault());
            dateFormatter.setTimeZone(TimeZone.getDefault());
        }

        @Override
        public CommentHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new CommentHolder(mLayoutInflater.inflate(R.layout.view_list_element_usercomment, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(CommentHolder holder, int position) {
            // getItem returns null for a missing or closed cursor or an unreachable position, and
            // the holder then keeps whatever it showed before.
            UserComment item = getItem(position);

            if(item != null) {
                Long epochMillis = item.getEpochMillis();
                // The null check comes first so the Long is never unboxed while null.
                if (epochMillis != null && epochMillis != 0) {
                    holder.tvDate.setText(dateFormatter.format(new Date(epochMillis)));
                } else {
                    // A zero time clears the date text, as does a null time.
                    holder.tvDate.setText("");
                }

                holder.tvText.setText(item.getText());
                holder.tvAdminName.setText(item.getLastUpdatedUserName());
            }
        }

        /**
         * Gets the cursor and move it to the position. It returns the UserComment in that position.
         *
         * @param position the cursor position we want to move.
         * @return the comment in the position.
         */
        public UserComment getItem(int position) {
            UserComment x = null;
            Cursor cursor = getCursor();

            if (cursor != null) {
                if (!cursor.isClosed()) {
                    if (cursor.moveToPosition(position)) {
                        // Reads the row at the cursor's current position, so the move above has to
                        // succeed first.
                        x = UserCommentsHelper.getCurrentFromCursor(cursor);

                    }
                }
            }

            return x;
        }

        /**
         * Caches the three text views of one list row so binding needs no repeated lookups.
         */
        public static class CommentHolder extends RecyclerView.ViewHolder {
            private final TextView tvDate;
            private final TextView tvText;
            private final TextView tvAdminName;

            public CommentHolder(View itemView) {
                super(itemView);
                tvDate = (TextView)itemView.findViewById(R.id.user_comment_item_date_textView);
                tvText = (TextView)itemView.findViewById(R.id.user_comment_item_text_textView);
                tvAdminName = (TextView)itemView.findViewById(R.id.user_comment_item_admin_name_textView);
            }
        }
    }
}
