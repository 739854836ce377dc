/*
 * Binds a cursor of users and their states to RecyclerView tiles that show a round avatar and a
 * formatted name. swapCursor refreshes a per-table map of column indexes that both getItemId and
 * onBindViewHolder read, so a cursor must come through swapCursor for binding to find its columns.
 * Each holder records the user it shows and at most one pending FetchDrawableAsyncTask. Rebinding
 * a holder to another user clears its image and cancels that task, and a finished task sets its
 * image only if the holder still shows the same user. The caller's OnClickListenerGetter supplies
 * the click handling for each user.
 */
package com.pelronix.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.dal.ImageTargetType;
import com.dornevan.managers.ImageManager;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ImageUtils;
import com.pelronix.QuatenusMyCheckPoint;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.dal.UserStatus;
import com.pelronix.database.provider.helper.UserAndUserStateHelper;
import com.pelronix.preferences.CPAppPreferences;

import java.util.HashMap;
import java.util.Map;

public class UserStatusCursorAdapter extends RecyclerViewCursorAdapter<UserStatusCursorAdapter.UserStatusHolder> {

    private final String mIdColumn;
    private int nCols;
    private boolean mHighlightUserLocalChanges;
    private final Context mContext;
    private OnClickListenerGetter mOnClickListenerGetter;
    private final LayoutInflater mLayoutInflater;
    private int mTextBackColor;
    private int mTextBackColor2;
    /**
     * Column indexes keyed first by table name and then by column name, as returned by
     * UserAndUserStateHelper for the current cursor.
     */
    private Map<String, Map<String,Integer>> mColumns;


    public UserStatusCursorAdapter(Context context, String idColumn, int nCols,
                                   boolean highlightUserLocalChanges, OnClickListenerGetter onClickListenerGetter) {
        super(idColumn);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mIdColumn = idColumn;
        this.nCols = nCols;
        mHighlightUserLocalChanges = highlightUserLocalChanges;
        mOnClickListenerGetter = onClickListenerGetter;
        mColumns = new HashMap<>();

        // Ids come from the user id column read in getItemId, which lets RecyclerView keep a
        // tile's identity across data changes.
        setHasStableIds(true);

        mTextBackColor = context.getResources().getColor(R.color.users_text_background);
        mTextBackColor2 = context.getResources().getColor(R.color.users_text_background);
        // Lighter variant used to highlight users with local changes
        float[] hsv = new float[3];
        Color.colorToHSV(mTextBackColor, hsv);
        // Moves brightness halfway toward full while keeping hue and saturation: a value of 0.4
        // becomes 1 - 0.6 * 0.5 = 0.7.
        hsv[2] = 1f - (1f - hsv[2]) * 0.5f;
        mTextBackColor2 = Color.HSVToColor(hsv);
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        // Column indexes are read again only from an open cursor; otherwise the previous map is
        // kept.
        if (cursor != null && !cursor.isClosed())
            mColumns = UserAndUserStateHelper.getColumns(cursor);
        return super.swapCursor(cursor);
    }

    @Override
    public long getItemId(int position) {
        long id = -1;

        Cursor cursor = getCursor();
        if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position)) {
            // The id comes from the id column of the "users" table and stays -1 if that column is
            // absent; when the cursor cannot be moved to the position, the base class supplies the
            // id.
            Integer colIdx = mColumns.get("users").get(mIdColumn);
            if (colIdx != null && colIdx != -1)
                id = cursor.getLong(colIdx);
        } else
            id = super.getItemId(position);

        return id;
    }

    @Override
    public UserStatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the view from the layout resource
        final View view = mLayoutInflater.inflate(R.layout.view_user_status_v2017,
                parent, false);

        // Create holder
        UserStatusHolder holder = new UserStatusHolder(view);

        // Return the holder
        return holder;
    }

    @Override
    public void onBindViewHolder(final UserStatusHolder holder, int position) {
        // Moving the cursor to the appropriate position
        Cursor cursor = getCursor();
        // Cleared first so that a holder whose row fails to bind does not keep the click action of
        // the user it showed before.
        holder.userImageView.setOnClickListener(null);

        if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position)) {
            UserStatus u = UserAndUserStateHelper.getCurrentFromCursor(cursor, mColumns);
            // A row whose user cannot be built is left untouched and keeps whatever image and name
            // the holder showed last.
            if (u == null || u.getUser() == null) {
                // Unknown user id
                return;
            }

            // When a recycled holder now shows a different user, it drops the old avatar at once
            // and cancels the pending load, so the old picture never lingers on the new row.
            if (u.getUser().getId() != holder.userId) {
                holder.userImageView.setImageDrawable(null);
                if (holder.task != null) {
                    holder.task.cancel(true);
                    holder.task = null;
                }
            }
            holder.userId = u.getUser().getId();
            // A load already pending for the same user is left to run, so rebinding on scrolls or
            // data changes does not start duplicate loads; loads run on the shared thread pool, so
            // several tiles can decode in parallel.
            if (holder.task == null) {
                holder.task = new FetchDrawableAsyncTask(this, u.getUser().getId(), holder);
                holder.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            QuatenusCheckPointUser.NameFormat nameFormat = CPAppPreferences.get().getNameFormat();
            holder.nameTextView.setText(nameFormat.getName(u.getUser()));

            // The lighter background marks users with local changes, but only when the adapter was
            // built with highlighting turned on.
            if (u.getUser().hasLocalChanges() && mHighlightUserLocalChanges)
                ViewCompat.setBackground(holder.nameTextView,
                                         new ColorDrawable(mTextBackColor2));
            else
                ViewCompat.setBackground(holder.nameTextView,
                                         new ColorDrawable(mTextBackColor));

            holder.userImageView.setOnClickListener(mOnClickListenerGetter.getOnClickListener(u));
        }
    }

    /**
     * Per-column width: the parent width, or the screen width when the parent is not measured yet
     * (this needs an Activity context), divided by nCols.
     */
    private int getViewWidth(int availableWidth) {

        if (availableWidth < 1) {
            Point size = new Point();
            WindowManager w = ((Activity)this.getContext()).getWindowManager();

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                w.getDefaultDisplay().getSize(size);
                availableWidth = size.x;
            }else{
                availableWidth = w.getDefaultDisplay().getWidth();
            }

        }

        return availableWidth / this.nCols;
    }

    public int getNCols() {
        return nCols;
    }

    public void setNCols(int nCols) {
        // Only a real change triggers a full rebind, so repeated calls with the same count do
        // nothing further.
        boolean changed = (nCols != this.nCols);

        this.nCols = nCols;

        if (changed)
            notifyDataSetChanged();
    }

    public interface OnClickListenerGetter {
        View.OnClickListener getOnClickListener(UserStatus userStatus);
    }

    public static class UserStatusHolder extends RecyclerView.ViewHolder {
        private final ImageView userImageView;
        private final TextView nameTextView;
        private int userId;
        private FetchDrawableAsyncTask task;

        public UserStatusHolder(View itemView) {
            super(itemView);
            // -1 marks a holder not yet bound to any user, so the first bind always counts as a
            // change of user.
            userId = -1;
            userImageView = (ImageView)itemView.findViewById(R.id.backgroundImageView);
            nameTextView = (TextView)itemView.findViewById(R.id.textView);
        }
    }

    private class FetchDrawableAsyncTask extends AsyncTask<Void, Void, Drawable> {

        private final int mUserId;
        private UserStatusHolder mHolder;
        private final UserStatusCursorAdapter mAdapter;

        public FetchDrawableAsyncTask(UserStatusCursorAdapter adapter, int userId, UserStatusHolder holder) {
            super();
            mAdapter = adapter;
            mUserId = userId;
            mHolder = holder;
        }

        @Override
        protected Drawable doInBackground(Void... params) {
            ImageManager imageManager = ServiceFactory.getInstance().
                    getService(ImageManager.class, mAdapter.getContext());
            // Falls back to the bundled default_user drawable when no stored image exists for the
            // user.
            Drawable userDrawable = imageManager.getImage(0, mUserId, ImageTargetType.USER, false);
            if (userDrawable == null)
                userDrawable = ContextCompat.getDrawable(mAdapter.getContext(), R.drawable.default_user);

            Bitmap bitmap = ImageUtils.drawableToBitmap(userDrawable);

            // Crop to a centered square
            if (userDrawable.getIntrinsicWidth() != userDrawable.getIntrinsicHeight()) {
                int offsetX = 0;
                int offsetY = 0;
                if (userDrawable.getIntrinsicWidth() > userDrawable.getIntrinsicHeight())
                    offsetX = (userDrawable.getIntrinsicWidth() - userDrawable.getIntrinsicHeight()) / 2;
                else
                    offsetY = (userDrawable.getIntrinsicHeight() - userDrawable.getIntrinsicWidth()) / 2;

                bitmap = Bitmap.createBitmap(bitmap,
                                             offsetX, offsetY,
                                             bitmap.getWidth() - 2 * offsetX, bitmap.getHeight() - 2 * offsetY);
            }

            RoundedBitmapDrawable roundedBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(QuatenusMyCheckPoint.getInstance().getResources(), bitmap);

            try {
                roundedBitmapDrawable.setAntiAlias(true);
                // A corner radius of half the side turns the square into a circle.
                roundedBitmapDrawable.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 2.0f);
            } catch (NullPointerException e) {
            }

            return roundedBitmapDrawable;
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            // The holder may have been rebound to another user while this task ran, in which case
            // the image is dropped; this runs on the UI thread, so it does not race with
            // onBindViewHolder.
            if (drawable != null && mHolder.userId == mUserId)
                mHolder.userImageView.setImageDrawable(drawable);
            mHolder.task = null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // The holder may already own a newer task started after this one was cancelled, and
            // that task must not be cleared.
            if (mHolder.task == this)
                mHolder.task = null;
        }
    }
}
