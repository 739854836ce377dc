/*
 * Lists plannable users from a cursor, each row showing the user's name, a checkbox and a round
 * avatar loaded off the main thread. Swapping in a cursor first walks it to collect every user id,
 * then hands it to the base adapter. On bind, the checked state comes from the selected ids held
 * by the hosting MainFormActivity, and the click listener comes from a caller-supplied getter.
 * Each holder remembers which user it shows and its pending image task. This lets a recycled row
 * drop a stale avatar, and lets a finished task apply its image only to the user it was started
 * for.
 */
package com.pelronix.view.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.dal.ImageTargetType;
import com.dornevan.managers.ImageManager;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.ImageUtils;
import com.pelronix.QuatenusMyCheckPoint;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.form.allowances.ui.activity.MainFormActivity;
import com.pelronix.form.allowances.ui.fragment.FormAllowancesTypesUsersFragment;

import java.util.HashSet;
import java.util.Set;

public class AllowancesTypesUserAdapter extends RecyclerViewCursorAdapter<AllowancesTypesUserAdapter.AllowancesTypesUsersHolder> {
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private final OnClickListenerGetter mOnClickListener;
    private final FormAllowancesTypesUsersFragment mFragment;
    private final HashSet<Integer> mAllPlannableUserIds;

    public AllowancesTypesUserAdapter(FormAllowancesTypesUsersFragment fragment, OnClickListenerGetter onClickListener) {
        super("userId");
        // The application context is kept for image loading in background tasks. The inflater uses
        // the fragment's own context so rows inflate with its theme.
        mContext = fragment.getContext().getApplicationContext();
        mOnClickListener = onClickListener;
        mFragment = fragment;
        mLayoutInflater = LayoutInflater.from(fragment.getContext());
        mAllPlannableUserIds = new HashSet<>();
    }

    OnClickListenerGetter getOnClickListenerGetter() {
        return mOnClickListener;
    }

    Context getContext() {
        return mContext;
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        // The id set is rebuilt from scratch on every swap, and a null cursor leaves it empty. The
        // walk leaves the cursor past its last row, which binding tolerates because it moves to
        // each position itself.
        mAllPlannableUserIds.clear();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    QuatenusCheckPointUser user = UserHelper.getCurrentFromCursor(cursor);
                    mAllPlannableUserIds.add(user.getId());
                } while (cursor.moveToNext());
            }
        }

        return super.swapCursor(cursor);
    }

    /**
     * Returns the adapter's own set, not a copy, so its contents change on the next swapCursor.
     */
    public Set<Integer> getAllPlannableUserIds() {
        return mAllPlannableUserIds;
    }

    @Override
    public AllowancesTypesUsersHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.view_allowances_types_users, parent, false);
        return new AllowancesTypesUsersHolder(view);
    }

    @Override
    public void onBindViewHolder(AllowancesTypesUsersHolder holder, int position) {
        Cursor cursor = getCursor();

        if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position)) {
            QuatenusCheckPointUser mUser = UserHelper.getCurrentFromCursor(cursor);

            if (mUser != null) {
                holder.populate(this, mUser);
            }
        }
    }

    static class AllowancesTypesUsersHolder extends RecyclerView.ViewHolder {
        private View mClickableView;
        private ImageView mImage;
        private TextView mText;
        private CheckBox mCheckBox;
        private FetchDrawableAsyncTask task;
        /**
         * Id of the user this holder last showed; it is -1 until the first bind.
         */
        private int userId = -1;

        AllowancesTypesUsersHolder(View itemView) {
            super(itemView);
            mClickableView = itemView.findViewById(R.id.view_allowances_types_users_clickable_view);
            mImage = (ImageView) itemView.findViewById(R.id.view_allowances_types_users_image);
            mText = (TextView) itemView.findViewById(R.id.view_allowances_types_users_name);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.view_allowances_types_users_checkbox);
        }

        void populate(final AllowancesTypesUserAdapter adapter, final QuatenusCheckPointUser checkPointUser) {
            // Rebinding to a different user clears the old avatar and cancels its pending load.
            // Rebinding to the same user keeps both, so no second fetch starts.
            if (checkPointUser.getId() != userId) {
                mImage.setImageDrawable(null);
                if (task != null) {
                    task.cancel(true);
                    task = null;
                }
            }

            userId = checkPointUser.getId();

            // fetch the image only when none is shown and none is being loaded
            if (task == null && mImage.getDrawable() == null) {
                task = new FetchDrawableAsyncTask(adapter, userId, this);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            mText.setText(checkPointUser.getName());
            // The box is unchecked when the fragment is detached and getActivity returns null.
            // Otherwise the host activity must be a MainFormActivity for the cast to succeed.
            boolean isUserIdSelected = adapter.mFragment.getActivity() != null && ((MainFormActivity)adapter.mFragment.getActivity()).getSelectedPlannableUserIds().contains(userId);
            mCheckBox.setChecked(isUserIdSelected);
            mClickableView.setOnClickListener(adapter.getOnClickListenerGetter().getOnClickListener(checkPointUser));
        }
    }

    public interface OnClickListenerGetter {
        View.OnClickListener getOnClickListener(QuatenusCheckPointUser user);
    }

    private static class FetchDrawableAsyncTask extends AsyncTask<Void, Void, Drawable> {
        private final int mUserId;
        private final AllowancesTypesUserAdapter mAdapter;
        private AllowancesTypesUsersHolder mHolder;

        FetchDrawableAsyncTask(AllowancesTypesUserAdapter adapter, int userId, AllowancesTypesUsersHolder holder) {
            mAdapter = adapter;
            mUserId = userId;
            mHolder = holder;
        }

        @Override
        protected Drawable doInBackground(Void... params) {
            // Runs on a background thread. It asks the ImageManager service for the user's image
            // and falls back to the default user drawable when none is returned.
            Drawable drawable = ServiceFactory.getInstance().getService(ImageManager.class, mAdapter.getContext()).getImage(0, mUserId, ImageTargetType.USER, false);

            if (drawable == null) {
                drawable = ContextCompat.getDrawable(mAdapter.getContext(), R.drawable.default_user);
            }

            Bitmap bitmap = ImageUtils.drawableToBitmap(drawable);

            // crop to a centered square before rounding
            if (drawable.getIntrinsicWidth() != drawable.getIntrinsicHeight()) {
                // The longer side is trimmed equally at both ends. For example, a 200 by 100 image
                // gives xOffset 50 and a 100 by 100 crop starting at x 50.
                int xOffset = 0;
                int yOffset = 0;

                if (drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight()) {
                    xOffset = (drawable.getIntrinsicWidth() - drawable.getIntrinsicHeight()) / 2;
                }
                else {
                    yOffset = (drawable.getIntrinsicHeight() - drawable.getIntrinsicWidth()) / 2;
                }

                bitmap = Bitmap.createBitmap(bitmap, xOffset, yOffset, bitmap.getWidth() - xOffset * 2, bitmap.getHeight() - yOffset * 2);
            }


            RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(QuatenusMyCheckPoint.getInstance().getResources(), bitmap);
            roundedDrawable.setAntiAlias(true);
            // A radius of half the side turns the square bitmap into a circle, for example 50 for
            // a 100 pixel square.
            roundedDrawable.setCornerRadius(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 2.0f);
            return roundedDrawable;
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            // Runs on the main thread. The image is applied only if the holder still shows the
            // user this task was started for, so a late result cannot land on a recycled row.
            if (drawable != null && mHolder.userId == mUserId) {
                mHolder.mImage.setImageDrawable(drawable);
            }

            // The holder's task is cleared only if it is still this one, so a newer task started
            // by a later bind stays tracked.
            if (mHolder.task == this) {
                mHolder.task = null;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (mHolder.task == this) {
                mHolder.task = null;
            }
        }
    }
}
