/*
 * A preference whose dialog shows a list of items with a search box, and stores the tapped item's
 * id as the preference value. The preference builds its dialog fragment at construction and gives
 * it the item list from the subclass's getList. Typing in the search box narrows a display list
 * drawn from a fixed base list without regard to case or accents. Tapping a row persists that
 * item's string id, or its numeric id when the string id is null, and closes the dialog. On each
 * list load the selection is matched back to the stored value.
 */
package com.dornevan.preferences.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.preference.DialogPreference;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.dornevan.R;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public abstract class SearchListXPreference<T extends SearchListItemInterface> extends DialogPreference implements XPreferenceWithFragment
{
	/**
	 * Created once per preference; it keeps the lists and selection that getSummary reads.
	 */
	private final SearchListXPreferenceDialogFragmentCompat<T> mFragment;

	public SearchListXPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The order matters: initLists builds the adapter with mPreference.getContext(), so
		// setPreference must run before it.
		mFragment = SearchListXPreferenceDialogFragmentCompat.newInstanceStupid(getKey());
		mFragment.setPreference(this);
		mFragment.initLists(this.getList());
	}

	public SearchListXPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mFragment = SearchListXPreferenceDialogFragmentCompat.newInstanceStupid(getKey());
		mFragment.setPreference(this);
		mFragment.initLists(this.getList());
	}

	@Override
	public SearchListXPreferenceDialogFragmentCompat getPreferenceFragment() {
		return mFragment;
	}

	@Override
	public CharSequence getSummary() {
		// The summary is the selected item's display text, or empty until a list load finds a
		// match for the stored value.
		return mFragment.selectedItem != null ? mFragment.selectedItem.getItemDisplayString() : "";
	}

	/**
	 * When force is true, the implementation is asked for a fresh list rather than a cached one;
	 * reload passes true.
	 */
	protected abstract List<T> getList(boolean force);

	protected List<T> getList() {
		return this.getList(false);
	}

	/**
	 * Subclasses pass a newly loaded list here; the fragment swaps its lists and notifyChanged
	 * redraws the summary.
	 */
	protected void onListLoad(List<T> list) {
		this.mFragment.onListLoad(list);
	}

	@Override
	protected void onClick() {
		super.onClick();
		// Scrolls the list to the current selection when the dialog view already exists.
		mFragment.onClick();
	}

	public static class SearchListXPreferenceDialogFragmentCompat<T extends SearchListItemInterface> extends PreferenceDialogFragmentCompat implements AdapterView.OnItemClickListener, TextWatcher
	{

		/**
		 * An unmodifiable view of the full list; filtering and selection lookups read from it.
		 */
		private List<T> baseList;
		/**
		 * Filtered rows shown by the adapter; the adapter holds this same list object, so it is
		 * only changed in place.
		 */
		private List<T> displayList;

		private SearchListAdapter<T> adapter;
		private ListView listview;
		/**
		 * The index into baseList, not displayList; -1 when nothing is selected.
		 */
		private int selectedItemIndex = -1;

		private String mSearchStr;
		private EditText mEditTextSearch;

		private final int IC_SEARCH_RES = R.drawable.ic_search_blue;
		private SearchListItemInterface selectedItem;
		private SearchListXPreference mPreference;

		public static <T extends SearchListItemInterface> SearchListXPreferenceDialogFragmentCompat<T> newInstanceStupid(String key) {
			// The key is stored under "key", the argument PreferenceDialogFragmentCompat uses to
			// look up its preference.
			final Bundle b = new Bundle(1);
			b.putString("key", key);
			final SearchListXPreferenceDialogFragmentCompat<T> fragment = new SearchListXPreferenceDialogFragmentCompat<>();
			fragment.setArguments(b);
			return fragment;
		}

		public void setPreference(@Nullable SearchListXPreference preference) {
			this.mPreference = preference;
		}

		@Override
		public void onActivityCreated(@Nullable Bundle savedInstanceState)
		{
			super.onActivityCreated(savedInstanceState);
		}

		@Override
		protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
			super.onPrepareDialogBuilder(builder);
			// With no positive button, a choice is made only by tapping a row, which runs
			// onItemClick.
			builder.setPositiveButton(null, null);
			builder.setTitle(null);
		}

		@Override
		protected void onBindDialogView(View view) {
		}

		@Override
		protected View onCreateDialogView(Context context) {
			final View v = LayoutInflater.from(getContext()).inflate(R.layout.preference_searchlist, null);
			mEditTextSearch = (EditText) v.findViewById(R.id.preference_searchlist_editText);
			mEditTextSearch.addTextChangedListener(this);

			// The refresh icon is white while pressed and the accent colour otherwise.
			ColorStateList tint = new ColorStateList(
					new int[][] {
							new int[]{android.R.attr.state_pressed},
			 				new int[]{-android.R.attr.state_pressed}
			 		},
					new int[] {
							ContextCompat.getColor(getContext(), R.color.white),
							ContextCompat.getColor(getContext(), R.color.cyanea_accent)
					}
			);
			ColorStateList rippeTint = new ColorStateList(
					new int[][] {
							new int[]{android.R.attr.state_pressed},
							new int[]{-android.R.attr.state_pressed}
					},
					new int[] {
							ContextCompat.getColor(getContext(), R.color.cyanea_accent),
							ContextCompat.getColor(getContext(), R.color.transparent)
					}
			);

			Drawable searchImage = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.ic_search_blue));
			DrawableCompat.setTint(searchImage , ContextCompat.getColor(getContext(), R.color.cyanea_accent));
			DrawableCompat.setTintMode(searchImage, PorterDuff.Mode.SRC_ATOP);

			mEditTextSearch.setCompoundDrawablesWithIntrinsicBounds(searchImage, null, null, null);

			Drawable refreshImage = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.ic_refresh_blue));

			DrawableCompat.setTintList(refreshImage, tint);

			DrawableCompat.setTintMode(refreshImage, PorterDuff.Mode.SRC_ATOP);

			final Drawable rippleImage = ContextCompat.getDrawable(getContext(), R.drawable.myflatincolorbluebuttonrefresh_tinted_background);

			final ImageButton r = (ImageButton) v.findViewById(R.id.preference_searchlist_reload);
			ViewCompat.setBackground(r, rippleImage);

			r.setImageDrawable(refreshImage);
			r.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					SearchListXPreferenceDialogFragmentCompat.this.reload();
				}
			});
			this.listview  = (ListView) v.findViewById(R.id.preference_searchlist_list);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(this);

			return v;
		}

		@Override
		public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
			final Dialog d = super.onCreateDialog(savedInstanceState);
			return d;
		}

		@Override
		public void onDialogClosed(boolean positiveResult)
		{
			// A dismiss without a choice only clears the search text, so the next opening shows
			// the whole list.
			if(!positiveResult)
			{
				mSearchStr = "";
				mEditTextSearch.setText("");
				return;
			}
			if(mPreference.shouldPersist())
			{
				// The string id takes priority; the numeric id is used only when the item has no
				// string id.
				if(selectedItem.getItemIdString() != null)
				{
					if(mPreference.callChangeListener(selectedItem.getItemIdString()))
					{
						try{
							mPreference.persistString(selectedItem.getItemIdString());
						}catch (ClassCastException e){
							// If writing a string throws ClassCastException, the id string is
							// parsed and stored as an int instead.
							mPreference.persistInt(Integer.valueOf(selectedItem.getItemIdString()));
						}
					}
				}
				else
				{
					if(mPreference.callChangeListener(selectedItem.getItemId()))
					{
						try {
							mPreference.persistLong(selectedItem.getItemId());
						}
						catch (ClassCastException e){
							// The same fallback for numeric ids: an int is written, cast from the
							// long id.
							mPreference.persistInt((int) selectedItem.getItemId());
						}
					}
				}
			}

			// Calling notifyChanged rebinds the preference row so getSummary shows the new choice.
			mPreference.notifyChanged();
			mSearchStr = "";
			mEditTextSearch.setText("");
		}

		private void updateLists(List<T> list)
		{
			this.baseList = Collections.unmodifiableList(list);
			// displayList is refilled rather than replaced, because the adapter still holds a
			// reference to it.
			this.displayList.clear();
			this.displayList.addAll(this.baseList);

			if(this.adapter != null) { adapter.notifyDataSetChanged(); }

			// An existing selection is kept across reloads; a match is only looked up when nothing
			// is selected yet.
			if(selectedItem == null) { this.updateSelectedItem(); }
		}

		private void updateSelectedItem()
		{
			this.selectedItem = null;
			this.selectedItemIndex = -1;
			String persisteString = null;
			// getPersistedString throws ClassCastException when the stored value is not a string;
			// the value then stays null and the numeric branch runs.
			try {
				persisteString = mPreference.getPersistedString((String) null);
			}catch (ClassCastException e) { }

			if(persisteString != null)
			{
				for(int i=0; i < baseList.size(); i++)
				{
					if((baseList.get(i).getItemIdString() != null) && baseList.get(i).getItemIdString().equals(persisteString))
					{
						this.selectedItem = baseList.get(i);
						this.selectedItemIndex = i;
						return;
					}
				}
			}
			else
			{
				// the value may have been stored as a long or as an int
				Long persistedLong;
				try
				{
					// Example: a stored int 7 makes getPersistedLong throw, so the int is read as
					// 7L and matched against each getItemId(). With nothing stored, -1 only
					// matches an item whose id is -1.
					persistedLong = mPreference.getPersistedLong(-1L);
				}
				catch(ClassCastException e)
				{
					persistedLong = (long) mPreference.getPersistedInt(-1);
				}

				for(int i=0; i < baseList.size(); i++)
				{
					if(baseList.get(i).getItemId() == persistedLong)
					{
						this.selectedItem = baseList.get(i);
						this.selectedItemIndex = i;
						break;
					}
				}
			}
		}

		protected void onListLoad(List<T> list)
		{
			this.updateLists(list);
			mPreference.notifyChanged();
		}

		public void reload()
		{
			this.mSearchStr = "";
			// Clearing the text fires onTextChanged, which refilters against the old base list
			// before updateLists replaces it.
			if(this.mEditTextSearch != null) { this.mEditTextSearch.setText(""); }

			final List<T> list = this.getList(true);
			this.updateLists(list);
		}

		public void setSelectedItem(@Nullable SearchListItemInterface item)
		{
			this.selectedItem = item;
		}

		protected List<T> getList(boolean force) {
			return this.mPreference.getList(force);
		}

		protected List<T> getList() {
			return this.getList(false);
		}

		private void initLists(List<T> list){
			this.baseList = Collections.unmodifiableList(list);
			displayList = new ArrayList<>(this.baseList);
			this.adapter = new SearchListAdapter<>(mPreference.getContext(), this.displayList);
		}

		public void onClick()
		{
			// listview exists only after onCreateDialogView, and getDialog only while the dialog
			// is shown.
			if((this.getDialog() != null) && (this.listview != null))
			{
				this.listview.setSelection(this.selectedItemIndex);
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				this.selectedItem = this.displayList.get(position);
				// The position is in the filtered list, so the base-list index is found again with
				// indexOf.
				this.selectedItemIndex = this.baseList.indexOf(this.selectedItem);
				// The value is persisted here directly, since the dialog has no positive button to
				// do it.
				this.onDialogClosed(true);
				this.getDialog().cancel();
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			// case- and accent-insensitive filtering
			this.mSearchStr = charSequence.toString();
			// Example: "Éc" splits into E plus a combining acute accent under NFD. The accent is
			// stripped and the text lower-cased to "ec", which is contained in "école" once that
			// is normalised to "ecole".
			String searchStr = Normalizer.normalize(this.mSearchStr, Normalizer.Form.NFD);
			searchStr = searchStr.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
			searchStr = searchStr.toLowerCase(Locale.getDefault()).trim();

			int searchLength = searchStr.length();

			this.displayList.clear();
			for(int i=0; i < this.baseList.size(); i++)
			{
				// This length check uses the item's toString, not its display string, and skips
				// any item whose toString is shorter than the normalised query.
				if(searchLength <= this.baseList.get(i).toString().length())
				{
					String itemStr = Normalizer.normalize(this.baseList.get(i).getItemDisplayString(), Normalizer.Form.NFD);
					itemStr = itemStr.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
					itemStr = itemStr.toLowerCase(Locale.getDefault()).trim();

					if(itemStr.contains(searchStr)) { this.displayList.add(this.baseList.get(i));}
				}
			}
			// An empty query matches every item, so the full base list is shown again.
			this.adapter.notifyDataSetChanged();
		}

		@Override
		public void beforeTextChanged(CharSequence CharSequence, int i, int i1, int i2){ }
		@Override
		public void afterTextChanged(Editable Editable) { }

		/**
		 * Binds displayList rows. It reads the outer fragment's selectedItem to decide which row
		 * shows a check mark.
		 */
		private class SearchListAdapter<E extends SearchListItemInterface> extends BaseAdapter
		{
			private LayoutInflater mInflater;
			private List<E> objects;
			
			public SearchListAdapter(Context context, List<E> objects)
			{ 
				this.mInflater = LayoutInflater.from(context);
				this.objects = objects;
			}
			
			@Override
			public int getCount() {
				return objects.size();
			}
	
			@Override
			public E getItem(int position)
			{
					return this.objects.get(position);

			}
	
			@Override
			public long getItemId(int position)
			{
				return this.getItem(position).getItemId();

			}
			public String getItemIdString(int position)
			{
				return this.getItem(position).getItemIdString();
			}
	
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows keep their ViewHolder in the view tag, so views are only looked up
				// when a row is first inflated.
				if (convertView == null) {
					convertView = this.mInflater.inflate(R.layout.preference_searchlist_row, parent, false);
					ViewHolder holder = new ViewHolder();
					holder.title = (TextView) convertView.findViewById(R.id.preference_searchlist_row_textView);
					holder.checkMark = (ImageView) convertView.findViewById(R.id.preference_searchlist_row_imageView);
					convertView.setTag(holder);
				}
				ViewHolder holder = (ViewHolder) convertView.getTag();
				String str = this.getItem(position).getItemDisplayString();
				
				holder.title.setText(str);
				
				// The check mark compares rows the same way values are persisted: by string id
				// when the row has one, otherwise by numeric id.
				if(this.getItem(position).getItemIdString() != null)
				{
					if((selectedItem != null) && (selectedItem.getItemIdString() != null) && selectedItem.getItemIdString().equals(this.getItem(position).getItemIdString())) { holder.checkMark.setVisibility(View.VISIBLE); }
					else { holder.checkMark.setVisibility(View.GONE); }
				}
				else
				{
					if((selectedItem != null) && (selectedItem.getItemId() == this.getItem(position).getItemId())) { holder.checkMark.setVisibility(View.VISIBLE); }
					else { holder.checkMark.setVisibility(View.GONE); }
				}
				
				return convertView;
			}
			
			/**
			 * Caches the two child views of a row so that rebinding a row skips findViewById.
			 */
			private class ViewHolder {
				ImageView checkMark;
				TextView title;
			}
			
		}

	}
}
