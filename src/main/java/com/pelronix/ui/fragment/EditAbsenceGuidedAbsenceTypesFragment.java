/*
 * Fragment page that shows every absence type in a grid and, on a tap, stores the chosen type on
 * the absence and moves to the next page. A LoaderManager loader supplies a Cursor of types.
 * onLoadFinished swaps it into AbsenceTypeCursorAdapter, which rebuilds its column-index map for
 * each new cursor and binds one row per holder. Icons are built off the main thread by a
 * FetchDrawableAsyncTask per holder; holder.id and holder.task keep recycled views from showing
 * another type's icon. Taps reach onAbsenceTypeClick through AbsenceTypeItemClickListenerGetter.
 * The column count comes from a resource and is reapplied on configuration change.
 */
package com.pelronix.ui.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.view.ViewCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornevan.utils.DatabaseUtils;
import com.dornevan.utils.ImageUtils;
import com.pelronix.QuatenusMyCheckPoint;
import com.pelronix.R;
import com.pelronix.dal.QuatenusAbsenceType;
import com.pelronix.dal.SubmitUserAbsencesForMobileApplicationsResult;
import com.pelronix.database.provider.helper.AbsenceTypesHelper;
import com.pelronix.view.adapter.RecyclerViewCursorAdapter;
import com.bravaren.widget.textdrawable.TextDrawable;
import com.bravaren.widget.textdrawable.util.ColorGenerator;

import java.util.HashMap;
import java.util.Map;

public class EditAbsenceGuidedAbsenceTypesFragment extends EditAbsenceGuidedBaseFragment
	implements LoaderManager.LoaderCallbacks<Cursor>
{
	/**
	 * Loader id used by initLoader, onCreateLoader and destroyLoader; it must match in all three.
	 */
	private static final int LOADER_ABSENCE_TYPES = 1;
	private RecyclerView mRecyclerView;
	private AbsenceTypeCursorAdapter mAbsenceTypeCursorAdapter;
	
	public EditAbsenceGuidedAbsenceTypesFragment()
	{
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	    @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_edit_absence_guided_absence_types, container, false);
		mRecyclerView = view.findViewById(R.id.fragment_edit_fragment_guided_absence_types_recyclerview);
		return view;
	}

	@Override
	@CallSuper
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The adapter is created before the loader starts because onLoadFinished drops the cursor
		// if the adapter is still null.
		initGrid();
		
		LoaderManager loadermanager = getActivity().getSupportLoaderManager();
		loadermanager.initLoader(LOADER_ABSENCE_TYPES, null, this);
	}
	
	private void initGrid()
	{
		final int nColumns = getResources().getInteger(R.integer.Grid_nColumns);
		
		// "id" is handed to the base adapter as the id column.
		mAbsenceTypeCursorAdapter = new AbsenceTypeCursorAdapter(getContext(), "id",
		    new AbsenceTypeItemClickListenerGetter(this));

		GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), nColumns,
		    GridLayoutManager.VERTICAL,
		    false) {
            // With auto-measure off, the layout manager does not size the RecyclerView from its
            // children.
            @Override
            public boolean isAutoMeasureEnabled()
            {
                return false;
            }
		};
		mRecyclerView.setLayoutManager(gridLayoutManager);;
		mRecyclerView.setAdapter(mAbsenceTypeCursorAdapter);
	}
	
	private final static class AbsenceTypeCursorAdapter
	    extends RecyclerViewCursorAdapter<AbsenceTypeCursorAdapter.AbsenceTypeHolder>
	{
		private final Context mContext;
		private final LayoutInflater mLayoutInflater;
		private OnClickListenerGetter mOnClickListenerGetter;
		/**
		 * Column name to index map, rebuilt in swapCursor for each cursor and used by every bind
		 * to read a type.
		 */
		private Map<String, Integer> mColumns;
		private final TextDrawable.IBuilder mDrawableBuilder;
		
		public AbsenceTypeCursorAdapter(Context context, String idColumn,
		    OnClickListenerGetter onClickListenerGetter)
		{
			super(idColumn);
			mContext = context;
			mLayoutInflater = LayoutInflater.from(context);
			mOnClickListenerGetter = onClickListenerGetter;
			mColumns = new HashMap<>();

			// Builds the round letter icon used when a type has no photo.
			mDrawableBuilder = TextDrawable.builder()
			    .beginConfig()
			    .withBorder(2)
			    .endConfig()
			    .round();

			// Stable ids let RecyclerView match rows by type id across cursor swaps.
			setHasStableIds(true);
		}
		
		public Context getContext()
		{
			return mContext;
		}
		
		@Override
		public Cursor swapCursor(Cursor newCursor)
		{
			// The map is rebuilt only for an open cursor; swapping in null keeps the old map.
			if (newCursor != null && !newCursor.isClosed())
				mColumns = AbsenceTypesHelper.getColumns(newCursor);
			return super.swapCursor(newCursor);
		}
		
		@Override
		public AbsenceTypeHolder onCreateViewHolder(ViewGroup parent,
		    int viewType)
		{
			return new AbsenceTypeHolder(
			    mLayoutInflater.inflate(R.layout.view_absence_type, parent, false));
		}
		
		@Override
		public void onBindViewHolder(AbsenceTypeHolder holder, int position)
		{
			Cursor cursor = getCursor();
			// The listener is cleared first so a row that fails to load is not left clickable for
			// the type it showed before.
			holder.imageView.setOnClickListener(null);;
			if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(position))
			{
				QuatenusAbsenceType absenceType = AbsenceTypesHelper.getCurrentFromCursor(cursor, mColumns);
				if (absenceType != null)
				{
					// A recycled holder showing another type loses its image and its pending task.
					// For the same type, the image and running task are kept and a new task starts
					// only if none is pending.
					if (absenceType.getUserAbsenceTypeId() != holder.id)
					{
						holder.imageView.setImageDrawable(null);
						if (holder.task != null)
						{
							holder.task.cancel(true);
							holder.task = null;
						}
					}
					holder.id = absenceType.getUserAbsenceTypeId();
					if (holder.task == null)
					{
						holder.task =  new FetchDrawableAsyncTask(this, absenceType, holder);
						// The thread-pool executor lets several icons load in parallel.
						holder.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					
					holder.textView.setText(absenceType.getDescription());
					holder.imageView.setOnClickListener(
					    mOnClickListenerGetter.getOnClickListener(absenceType));
				}
			}
		}
		
		private class FetchDrawableAsyncTask extends AsyncTask<Void, Void, Drawable>
		{
			private final AbsenceTypeCursorAdapter mAdapter;
			private final QuatenusAbsenceType mAbsenceType;
			/**
			 * The type id is captured at creation so onPostExecute can check that the holder still
			 * shows it.
			 */
			private final int mId;
			private AbsenceTypeHolder mHolder;
			
			public FetchDrawableAsyncTask(AbsenceTypeCursorAdapter adapter,
			    QuatenusAbsenceType absenceType, AbsenceTypeHolder holder)
			{
				mAdapter = adapter;
				mAbsenceType = absenceType;
				mId = absenceType.getUserAbsenceTypeId();
				mHolder = holder;
			}
			
			@Override
			protected Drawable doInBackground(Void... params)
			{
				Drawable icon = mAbsenceType.getPhotoDrawable(mAdapter.getContext(), null);
				if (icon != null)
				{
					Bitmap iconBmp = ImageUtils.drawableToBitmap(icon);

					// Non-square icons are cropped to a centred square: 120x80 gives ml = mr = 20,
					// leaving an 80x80 bitmap taken from x = 20.
					if (icon.getIntrinsicWidth() != icon.getIntrinsicHeight())
					{
						int ml = 0;
						int mr = 0;
						int mt = 0;
						int mb = 0;
						if (icon.getIntrinsicWidth() > icon.getIntrinsicHeight())
						{
							ml = (icon.getIntrinsicWidth() - icon.getIntrinsicHeight()) / 2;
							mr = ml;
						}
						else
						{
							mt = (icon.getIntrinsicHeight() - icon.getIntrinsicWidth()) / 2;
							mb = mt;
						}
						iconBmp = Bitmap.createBitmap(iconBmp, ml, mt, iconBmp.getWidth() - (ml + mr),
						    iconBmp.getHeight() - (mt + mb));
					}
					
					Resources resources = QuatenusMyCheckPoint.getInstance().getResources();
					RoundedBitmapDrawable iconDrawable = RoundedBitmapDrawableFactory.create(resources, iconBmp);
					iconDrawable.setAntiAlias(true);
					// A radius of half the larger side rounds the square into a circle, e.g. 40
					// for 80x80.
					iconDrawable.setCornerRadius(
					    Math.max(iconBmp.getWidth(), iconBmp.getHeight()) / 2.0f);
					
					icon = iconDrawable;
				}
				else
				{
					// Without a photo, the icon is the description's first character; its colour
					// comes from that character, so equal letters share a colour. An empty
					// description leaves the icon null and nothing is shown.
					String str = mAbsenceType.getDescription();
					if (!TextUtils.isEmpty(str))
					{
						str = String.valueOf(str.charAt(0));
						icon = mAdapter.mDrawableBuilder
						    .build(str, ColorGenerator.MATERIAL.getColor(str));
					}
				}
				
				return icon;
			}
			
			@Override
			protected void onPostExecute(Drawable result)
			{
				// The result is applied only if the holder still shows this type; the task field
				// is cleared in both cases so a later bind can start a new task.
				if (result != null && mHolder.id == mId)
				{
					mHolder.imageView.setImageDrawable(result);
					ViewCompat.setBackground(mHolder.itemView,
					    new ColorDrawable(mAbsenceType.getColorInt()));
				}
				mHolder.task = null;
			}
			
			@Override
			protected void onCancelled()
			{
				// Restore status to allow to the holder to create a new task when this is removed.
				super.onCancelled();
				// Another bind may already have replaced this holder's task, so only this task's
				// own reference is cleared.
				if (mHolder.task == this)
				{
					mHolder.task = null;
				}
			}
		}

		public static class AbsenceTypeHolder extends RecyclerView.ViewHolder
		{
			private final ImageView imageView;
			private final TextView textView;
			private int id;
			
			private FetchDrawableAsyncTask task;
			
			public AbsenceTypeHolder(View itemView)
			{
				super(itemView);
				imageView = itemView.findViewById(R.id.backgroundImageView);
				textView = itemView.findViewById(R.id.textView);
				// -1 marks a holder that has not been bound, so the first bind has no image or
				// task to discard.
				id = -1;
			}
		}
		
		/**
		 * Supplies the click listener for a type, so the adapter needs no reference to the
		 * fragment.
		 */
		public static interface OnClickListenerGetter
		{
			public View.OnClickListener getOnClickListener(QuatenusAbsenceType absenceType);
		}
	}

	private class AbsenceTypeItemClickListenerGetter
	    implements AbsenceTypeCursorAdapter.OnClickListenerGetter
	{
		private final EditAbsenceGuidedAbsenceTypesFragment mFragment;
		
		private AbsenceTypeItemClickListenerGetter(EditAbsenceGuidedAbsenceTypesFragment fragment)
		{
			mFragment = fragment;
		}
		
		@Override
		public View.OnClickListener getOnClickListener(QuatenusAbsenceType absenceType)
		{
			return new ClickListener(mFragment, absenceType);
		}
		
		private class ClickListener implements View.OnClickListener
		{
			private final EditAbsenceGuidedAbsenceTypesFragment mFragment;
			private QuatenusAbsenceType mAbsenceType;
			
			private ClickListener(EditAbsenceGuidedAbsenceTypesFragment fragment, QuatenusAbsenceType absenceType)
			{
				mFragment = fragment;
				mAbsenceType = absenceType;
			}
			
			@Override
			public void onClick(View view)
			{
				mFragment.onAbsenceTypeClick(mAbsenceType);
			}
		}
	}
	
	private void onAbsenceTypeClick(QuatenusAbsenceType absenceType)
	{
		// The type's description is copied only when the absence has none, so text the user
		// entered is kept.
		getUserAbsence().setType(absenceType);
		if (getUserAbsence().getDescription() == null ||
		    getUserAbsence().getDescription().length() == 0)
			getUserAbsence().setDescription(absenceType.getDescription());
		
		// A tap moves on at once, which is why showButtonNext returns false.
		getOnNavButtonsClicked().onNextClicked();
	}
	
	@Override
	public void onBack()
	{
		
	}
	
	@Override
	protected boolean showButtonNext()
	{
		return false;
	}
	
	@Override
	public void updateAbsenceInfoUI()
	{
		
		
	}
	
	@Override
	public void onFinishSuccess(SubmitUserAbsencesForMobileApplicationsResult updatedUserAbsence)
	{
		
	}
	
	@Override
	public void revertAbsenceChange()
	{
		getUserAbsence().setType(null);
	}
	
	@Override
	public boolean pageIsValid()
	{
		// The page is valid once the absence reports a type id other than -1.
		return getUserAbsence().getTypeId() != -1;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args)
	{
		switch (id)
		{
			case LOADER_ABSENCE_TYPES:
				return AbsenceTypesHelper.getAllCursorLoader();
			default:
				return null;
		}
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
	{
		Cursor oldCursor = null;
		// swapCursor returns the previous cursor. It is closed off the main thread unless the
		// loader delivered that same cursor again, in which case it is still in use.
		if (mAbsenceTypeCursorAdapter != null && cursor != null)
			oldCursor = mAbsenceTypeCursorAdapter.swapCursor(cursor);
		
		if (oldCursor != null && !oldCursor.isClosed() && cursor != oldCursor)
			DatabaseUtils.closeAsync(oldCursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader)
	{
		// The loader's data is being released, so the adapter drops its cursor and closes it
		// directly.
		removeCursor();
	}
	
	@Override
	@CallSuper
	public void onDestroy()
	{
		LoaderManager loaderManager = getActivity().getSupportLoaderManager();
		// The loader is destroyed before super.onDestroy so it delivers nothing to this fragment
		// afterwards.
		loaderManager.destroyLoader(LOADER_ABSENCE_TYPES);
		super.onDestroy();
	}

	public void removeCursor()
	{
		if (mAbsenceTypeCursorAdapter != null)
		{
			Cursor oldCursor = mAbsenceTypeCursorAdapter.swapCursor(null);
			if (oldCursor != null && !oldCursor.isClosed())
				oldCursor.close();
		}
	}

	@Override
	@CallSuper
	public void onConfigurationChanged(Configuration newConfig)
	{
		if (mRecyclerView != null)
		{
			GridLayoutManager gridLayoutManager = ((GridLayoutManager) mRecyclerView.getLayoutManager());
			// The column-count resource can differ by configuration, so the span count is read
			// again when the configuration changes.
			gridLayoutManager.setSpanCount(getResources().getInteger(R.integer.Grid_nColumns));
		}
		super.onConfigurationChanged(newConfig);
	}
}
