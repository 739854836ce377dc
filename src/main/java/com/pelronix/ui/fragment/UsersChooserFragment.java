/*
 * Lists the users whose ids were passed in, using a cursor loader, with a checkbox on each row for
 * selection. Tapping a row toggles that user in the adapter's selection set and then forwards the
 * tap to the fragment. The id list, the selection and the scroll position are saved in the
 * instance state and restored from it. Each row loads its photo on a background task, center-crops
 * it to a square and rounds it into a circle. When a holder is reused for another user, its
 * pending task is cancelled, and a late result is applied only if the holder still shows the same
 * user.
 */
package com.pelronix.ui.fragment;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.primitives.Ints;
import com.dornevan.dal.ImageTargetType;
import com.dornevan.managers.ImageManager;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.ImageUtils;
import com.pelronix.QuatenusMyCheckPoint;
import com.pelronix.R;
import com.pelronix.dal.QuatenusCheckPointUser;
import com.pelronix.database.provider.helper.UserHelper;
import com.pelronix.view.adapter.RecyclerViewCursorAdapter;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UsersChooserFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Used to init, restart and destroy the one loader on the activity's loader manager, and
	 * checked in the loader callbacks.
	 */
	private static final int LOADER_CHECKPOINT_USERS_ID = 1;
	public static final String PARCEL_RECYCLER_STATE = "UsersChooserFragment.PARCEL_RECYCLER_STATE";
	public static final String PARCEL_USERS_IDS = "UsersChooserFragment.PARCEL_USERS_IDS";
	public static final String PARCEL_USERS_IDS_SELECTED = "UsersChooserFragment.PARCEL_USERS_IDS_SELECTED";

	private QuatenusCheckPointUser mAdminUser;
	private RecyclerView mRecyclerView;
	private UserAdapter mAdapter;
	/**
	 * Filter passed to UserHelper.getCursorLoader each time the loader is created or restarted.
	 */
	private int[] mUserIds;
	/**
	 * Scroll state saved before recreation. It is applied once after the first load, when the rows
	 * exist again.
	 */
	private Parcelable mLayoutManagerSavedState;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_users_chooser, container, false);
		mRecyclerView = (RecyclerView) v.findViewById(R.id.fragment_users_chooser_user_recyclerview);
		// The adapter is created here but attached in onActivityCreated. It needs the fragment's
		// context for its inflater.
		mAdapter = new UserAdapter(this, new ListItemClickListenerGetter(this));

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		int[] usersIds = null;

		// Arguments give the initial ids and selection.
		if(getArguments() != null) {
			mUserIds = getArguments().getIntArray(PARCEL_USERS_IDS);
			usersIds = getArguments().getIntArray(PARCEL_USERS_IDS_SELECTED);
		}

		// Activity is recreated
		if (savedInstanceState != null) {
			// Saved state, when present, replaces both arrays read from the arguments, even with
			// null if a key is missing.
			mLayoutManagerSavedState = savedInstanceState.getParcelable(PARCEL_RECYCLER_STATE);
			mUserIds = savedInstanceState.getIntArray(PARCEL_USERS_IDS);
			usersIds = savedInstanceState.getIntArray(PARCEL_USERS_IDS_SELECTED);
		}

		// Auto-measure is turned off for this list's layout manager.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
			@Override
			public boolean isAutoMeasureEnabled() {
				return false;
			}
		};

		// Applied before the adapter is attached and before any cursor arrives, so the first bind
		// already shows the right checkboxes.
		if(usersIds != null) {
			this.setSelectedUserIds(usersIds);
		}

		mRecyclerView.setLayoutManager(linearLayoutManager);
		// Attached before the loader starts. initLoader reuses an existing loader with the same id
		// on the activity's manager, which may deliver its cached cursor right away.
		mRecyclerView.setAdapter(mAdapter);

		/**
		 * Load Cursor Adapter
		 */
		getActivity().getSupportLoaderManager().initLoader(LOADER_CHECKPOINT_USERS_ID, new Bundle(), this);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the scroll position, the id filter and the current selection under the same keys
		// onActivityCreated reads back.
		outState.putParcelable(PARCEL_RECYCLER_STATE, mRecyclerView.getLayoutManager().onSaveInstanceState());
		outState.putIntArray(PARCEL_USERS_IDS, mUserIds);
		outState.putIntArray(PARCEL_USERS_IDS_SELECTED, mAdapter.getSelectedUserIds());

		super.onSaveInstanceState(outState);
	}

	/**
	 * Clears the saved state after using it, so later reloads (for example after setUserIds) don't
	 * jump back to the old position.
	 */
	private void restoreLayoutManagerPosition() {
		if (mLayoutManagerSavedState != null) {
			mRecyclerView.getLayoutManager().onRestoreInstanceState(mLayoutManagerSavedState);
			mLayoutManagerSavedState = null;
		}
	}

	public void setUserIds(int[] usersIds) {
		this.mUserIds = usersIds;
		// Restarting, instead of calling initLoader, discards the existing loader, so
		// onCreateLoader runs again and reads the new mUserIds.
		getActivity().getSupportLoaderManager().restartLoader(LOADER_CHECKPOINT_USERS_ID, new Bundle(), this);
	}

	public void setSelectedUserIds(int[] usersIds) {
		mAdapter.setSelectedUserIds(usersIds);
	}

	public int[] getSelectedUserIds() {
		return mAdapter.getSelectedUserIds();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The loader was registered on the activity's manager, so it must be destroyed there, or
		// it would outlive this fragment.
		getActivity().getSupportLoaderManager().destroyLoader(LOADER_CHECKPOINT_USERS_ID);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Loader<Cursor> mLoader = null;

		switch (id) {
			case LOADER_CHECKPOINT_USERS_ID:
				// Other ids yield null.
				mLoader = UserHelper.getCursorLoader(mUserIds, null, null);
				break;
		}

		return mLoader;
	}

	@Override
	public void onLoadFinished(Loader loader, Cursor cursor) {
		if (loader != null && loader.getId() == LOADER_CHECKPOINT_USERS_ID && mAdapter != null) {
			// The scroll position is restored only after the new cursor is in the adapter, so
			// there are rows to scroll to.
			Cursor oldCursor = mAdapter.swapCursor(cursor);

			restoreLayoutManagerPosition();

			// Closes the replaced cursor off the main thread. It is skipped when the loader
			// delivers the same cursor object again.
			if (oldCursor != null && !oldCursor.isClosed() && cursor != oldCursor) {
				DatabaseUtils.closeAsync(oldCursor);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		if (loader != null && loader.getId() == LOADER_CHECKPOINT_USERS_ID && mAdapter != null) {
			// Detaches the data before the loader's cursor becomes invalid, so no bind reads from
			// a dead cursor.
			Cursor oldCursor = mAdapter.swapCursor(null);

			if (oldCursor != null && !oldCursor.isClosed()) {
				DatabaseUtils.closeAsync(oldCursor);
			}
		}
	}

	/**
	 * Click Event Functions
	 */
	private void onUserClick(QuatenusCheckPointUser checkPointUser) {

	}

	/**
	 * Cursor Adapter
	 */
	private static class UserAdapter extends RecyclerViewCursorAdapter<UserAdapter.UsersHolder> {
		private final LayoutInflater mLayoutInflater;
		private final OnClickListenerGetter mOnClickListener;
		/**
		 * Selection is kept by user id, not by position, so it survives reloads and reordering of
		 * the cursor.
		 */
		private final Set<Integer> mSelectedUserIds;
		/**
		 * Column-name-to-index map passed to UserHelper.getCurrentFromCursor. It is rebuilt only
		 * for cursors that have at least one row.
		 */
		private Map<String, Integer> mColumns;

		public UserAdapter(UsersChooserFragment usersChooserFragment, OnClickListenerGetter onClickListenerGetter) {
			super("userId");

			mOnClickListener = new InternalListItemClickListenerGetter(this, onClickListenerGetter);
			mLayoutInflater = LayoutInflater.from(usersChooserFragment.getContext());
			mSelectedUserIds = new HashSet<>();
			// With stable ids on, RecyclerView can match existing rows by item id across the
			// notifyDataSetChanged calls done on every selection change.
			setHasStableIds(true);
		}

		public int[] getSelectedUserIds() {
			// The order follows the HashSet's iteration, not the list order.
			return Ints.toArray(mSelectedUserIds);
		}

		public void setSelectedUserIds(int[] userIds) {
			mSelectedUserIds.clear();
			mSelectedUserIds.addAll(Ints.asList(userIds));
			// Rebinds every row so the checkboxes reflect the new set.
			notifyDataSetChanged();
		}

		@Override
		public Cursor swapCursor(Cursor cursor) {

			if (cursor != null) {
				// An empty cursor leaves the previous column map in place; with no rows, nothing
				// is bound with it.
				if (cursor.moveToFirst()) {
					mColumns = UserHelper.getColumns(cursor);
				}
			}

			return super.swapCursor(cursor);
		}

		@Override
		public UserAdapter.UsersHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new UserAdapter.UsersHolder(mLayoutInflater.inflate(R.layout.view_users_vertical, parent, false));
		}

		@Override
		public void onBindViewHolder(UserAdapter.UsersHolder holder, int position) {
			QuatenusCheckPointUser mCheckPointUser;

			Cursor cursor = getCursor();

			// A closed cursor or a position past its end leaves the holder as it was.
			if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position)) {
				mCheckPointUser = UserHelper.getCurrentFromCursor(cursor, mColumns);

				if (mCheckPointUser != null) {
					// cancel fetching task if id isn't the same
					if (mCheckPointUser.getId() != holder.userId) {
						// The holder is being reused for a different user: the old photo is
						// cleared and its fetch cancelled, so the wrong face can't appear.
						holder.mImage.setImageDrawable(null);

						if (holder.task != null) {
							holder.task.cancel(true);
							holder.task = null;
						}
					}

					holder.userId = mCheckPointUser.getId();

					// start fetching task when there's no task running and the image is not loaded
					if (holder.task == null && holder.mImage.getDrawable() == null) {
						// A rebind for the same user, such as after a selection toggle, keeps the
						// loaded image and starts no new fetch.
						holder.task = new FetchDrawableAsyncTask(holder.userId, holder);
						holder.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}

					holder.mText.setText(mCheckPointUser.getName());

					boolean isSelected = mSelectedUserIds.contains(holder.userId);
					holder.mCheckBox.setChecked(isSelected);

					// A new listener is built on each bind, so it always carries the user now
					// shown by this holder.
					holder.mClickableView.setOnClickListener(mOnClickListener.getOnClickListener(mCheckPointUser));
				}
			}
		}

		private void onUserClick(QuatenusCheckPointUser checkPointUser) {
			// Acts as a toggle. add returns true for a new id; otherwise the id was already
			// present, and remove takes it out. Either way the list is refreshed.
			if (mSelectedUserIds.add(checkPointUser.getId()) || mSelectedUserIds.remove(checkPointUser.getId())) {
				notifyDataSetChanged();
			}
		}

		/**
		 * Loads one user's photo on the thread pool, so several rows can fetch at once. It keeps
		 * the holder to check on completion that the result still applies.
		 */
		private static class FetchDrawableAsyncTask extends AsyncTask<Void, Void, Drawable> {
			private final int mUserId;
			private UsersHolder mHolder;

			FetchDrawableAsyncTask(int userId, UsersHolder holder) {
				mUserId = userId;
				mHolder = holder;
			}

			@Override
			protected Drawable doInBackground(Void... voids) {
				final ImageManager imageService = ServiceFactory.getInstance().getService(ImageManager.class, mHolder.itemView.getContext());
				// A null result from the image service is replaced by the default_user drawable,
				// so every task returns a picture.
				Drawable drawable = imageService.getImage(0, mUserId, ImageTargetType.USER, false);

				if (drawable == null) {
					drawable = ContextCompat.getDrawable(mHolder.itemView.getContext(), R.drawable.default_user);
				}


				int x = 0;
				int y = 0;

				Bitmap picture = ImageUtils.drawableToBitmap(drawable);

				// Same center crop as the PIN screen. For example, 80x120 gives y = (120-80)/2 =
				// 20 and an 80x80 crop starting at (0, 20).
				if (drawable.getIntrinsicWidth() != drawable.getIntrinsicHeight()) {
					if (drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight()) {
						x = (drawable.getIntrinsicWidth() - drawable.getIntrinsicHeight()) / 2;
					} else {
						y = (drawable.getIntrinsicHeight() - drawable.getIntrinsicWidth()) / 2;
					}

					picture = Bitmap.createBitmap(picture, x, y, picture.getWidth() - 2 * x, picture.getHeight() - 2 * y);
				}

				RoundedBitmapDrawable rd = RoundedBitmapDrawableFactory.create(QuatenusMyCheckPoint.getInstance().getResources(), picture);

				rd.setAntiAlias(true);
				rd.setCornerRadius(Math.max(picture.getWidth(), picture.getHeight()) / 2.0f);

				return rd;
			}

			@Override
			protected void onPostExecute(Drawable drawable) {
				// The holder may have been rebound since the task started; the photo is set only
				// if it still shows the user this task fetched.
				if (drawable != null && mHolder.userId == mUserId) {
					mHolder.mImage.setImageDrawable(drawable);
				}

				mHolder.task = null;
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();

				// Clears the field only if no newer task has been assigned to the holder since.
				if (mHolder.task == this) {
					mHolder.task = null;
				}
			}
		}

		public static class UsersHolder extends RecyclerView.ViewHolder {
			private View mClickableView;
			private ImageView mImage;
			private TextView mText;
			private CheckBox mCheckBox;
			/**
			 * Starts at -1, so the first bind of a new holder is always treated as a user change.
			 */
			private int userId = -1;
			private FetchDrawableAsyncTask task;

			UsersHolder(View v) {
				super(v);

				mClickableView = v.findViewById(R.id.view_users_vertical_clickable_view);
				mImage = (ImageView) v.findViewById(R.id.view_users_vertical_users_image);
				mText = (TextView) v.findViewById(R.id.view_users_vertical_users_name);
				mCheckBox = (CheckBox) v.findViewById(R.id.view_users_vertical_users_checkbox);
			}
		}

		/**
		 * Builds a click listener for a given user. The adapter uses it to hand taps from each row
		 * back to its owner.
		 */
		public interface OnClickListenerGetter {
			View.OnClickListener getOnClickListener(QuatenusCheckPointUser checkPointUser);
		}

		/**
		 * Wraps the owner's getter so that every tap first toggles the selection in the adapter
		 * and then forwards to the owner's listener.
		 */
		private class InternalListItemClickListenerGetter implements OnClickListenerGetter {
			private final UserAdapter mAdapter;
			private final OnClickListenerGetter mOnClickListenerGetter;

			private InternalListItemClickListenerGetter(UserAdapter adapter, OnClickListenerGetter onClickListenerGetter) {
				mAdapter = adapter;
				mOnClickListenerGetter = onClickListenerGetter;
			}

			@Override
			public View.OnClickListener getOnClickListener(QuatenusCheckPointUser checkPointUser) {
				return new ClickListener(mAdapter, mOnClickListenerGetter, checkPointUser);
			}

			private class ClickListener implements View.OnClickListener {
				private final UserAdapter mAdapter;
				private final OnClickListenerGetter mOnClickListenerGetter;
				private QuatenusCheckPointUser mCheckPointUser;

				private ClickListener(UserAdapter adapter, OnClickListenerGetter onClickListenerGetter, QuatenusCheckPointUser checkPointUser) {
					mAdapter = adapter;
					mOnClickListenerGetter = onClickListenerGetter;
					mCheckPointUser = checkPointUser;
				}

				@Override
				public void onClick(View v) {
					// Selection is updated before forwarding, so the owner's listener already sees
					// the new state. A null outer getter only toggles.
					mAdapter.onUserClick(mCheckPointUser);
					if (mOnClickListenerGetter != null) {
						mOnClickListenerGetter.getOnClickListener(mCheckPointUser).onClick(v);
					}
				}
			}
		}
	}

	/**
	 * Routes row taps to the fragment's onUserClick with the tapped user.
	 */
	private class ListItemClickListenerGetter implements UserAdapter.OnClickListenerGetter {
		private final UsersChooserFragment mFragment;

		private ListItemClickListenerGetter(UsersChooserFragment usersChooserFragment) {
			mFragment = usersChooserFragment;
		}

		@Override
		public View.OnClickListener getOnClickListener(QuatenusCheckPointUser checkPointUser) {
			return new ClickListener(mFragment, checkPointUser);
		}

		private class ClickListener implements View.OnClickListener {
			private final UsersChooserFragment mFragment;
			private QuatenusCheckPointUser mCheckPointUser;

			private ClickListener(UsersChooserFragment usersChooserFragment, QuatenusCheckPointUser checkPointUser) {
				mFragment = usersChooserFragment;
				mCheckPointUser = checkPointUser;
			}

			@Override
			public void onClick(View v) {
				mFragment.onUserClick(mCheckPointUser);
			}
		}
	}
}
