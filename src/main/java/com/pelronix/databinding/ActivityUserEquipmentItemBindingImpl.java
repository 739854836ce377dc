/*
 * Binds one user equipment row whose item wraps a UserEquipment record. Setters for the listener,
 * item, not-assigned text and date format each set a bit in mDirtyFlags and request a rebind.
 * executeBindings derives every displayed value from item.getUserEquipment(): the image,
 * description, serial, enabled-state background and assigned-user label. The label depends on
 * three inputs, so it is recomputed when the item, the fallback text or the date format changes,
 * while the other views refresh only for the item. A tap on mboundView6 passes the whole item to
 * the listener.
 */
package com.pelronix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelronix.R;

public class ActivityUserEquipmentItemBindingImpl extends ActivityUserEquipmentItemBinding implements com.pelronix.generated.callback.OnClickListener.Listener {

	@Nullable
	private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final android.util.SparseIntArray sViewsWithIds;
	static {
		sIncludes = null;
		// The seven slots the constructor reads (0 to 6) are filled by mapBindings without any id
		// lookup table.
		sViewsWithIds = null;
	}
	// views
	@NonNull
	private final android.widget.FrameLayout mboundView0;
	@NonNull
	private final androidx.appcompat.widget.AppCompatImageView mboundView1;
	@NonNull
	private final android.widget.TextView mboundView2;
	@NonNull
	private final android.widget.TextView mboundView3;
	@NonNull
	private final android.widget.TextView mboundView4;
	@NonNull
	private final android.view.View mboundView5;
	@NonNull
	private final android.view.View mboundView6;
	// listeners
	@Nullable
	private final android.view.View.OnClickListener mCallback10;

	public ActivityUserEquipmentItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// The count 7 sizes the array: the root in slot 0 plus views 1 through 6.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
	}
	private ActivityUserEquipmentItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
		);
		this.mboundView0 = (android.widget.FrameLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView1 = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
		this.mboundView1.setTag(null);
		this.mboundView2 = (android.widget.TextView) bindings[2];
		this.mboundView2.setTag(null);
		this.mboundView3 = (android.widget.TextView) bindings[3];
		this.mboundView3.setTag(null);
		this.mboundView4 = (android.widget.TextView) bindings[4];
		this.mboundView4.setTag(null);
		this.mboundView5 = (android.view.View) bindings[5];
		this.mboundView5.setTag(null);
		this.mboundView6 = (android.view.View) bindings[6];
		this.mboundView6.setTag(null);
		setRootTag(root);
		// listeners
		mCallback10 = new com.pelronix.generated.callback.OnClickListener(this, 1);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Bit 0x10 lies in every mask below (0x1e, 0x12, 0x10), so it forces a full first
				// pass that includes attaching the click listener.
				mDirtyFlags = 0x10L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		// Ids 28, 26, 37 and 7 route to setters; an unknown id changes nothing and returns false.
		// Ids 28 and 26 match those the history row uses for its listener and item.
		if (28 == variableId) {
			setItemListener((com.dornevan.callback.OnItemListener) variable);
		}
		else if (26 == variableId) {
			setItem((com.pelronix.database.room.entity.UserEquipmentAndDigitalObjects) variable);
		}
		else if (37 == variableId) {
			setNotAssignedText((java.lang.String) variable);
		}
		else if (7 == variableId) {
			setDateFormat((java.text.DateFormat) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setItemListener(@Nullable com.dornevan.callback.OnItemListener ItemListener) {
		this.mItemListener = ItemListener;
		synchronized(this) {
			// Bit 0x1 is in no mask below, so a new listener triggers no view update; the click
			// handler reads it when tapped.
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(28);
		super.requestRebind();
	}
	@Override
	public void setItem(@Nullable com.pelronix.database.room.entity.UserEquipmentAndDigitalObjects Item) {
		this.mItem = Item;
		synchronized(this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(26);
		super.requestRebind();
	}
	@Override
	public void setNotAssignedText(@Nullable java.lang.String NotAssignedText) {
		this.mNotAssignedText = NotAssignedText;
		synchronized(this) {
			mDirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(37);
		super.requestRebind();
	}
	@Override
	public void setDateFormat(@Nullable java.text.DateFormat DateFormat) {
		this.mDateFormat = DateFormat;
		synchronized(this) {
			mDirtyFlags |= 0x8L;
		}
		notifyPropertyChanged(7);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Snapshot and reset under the lock, so a setter racing with this pass leaves its bit
			// for the next pass.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		com.dornevan.callback.OnItemListener itemListener = mItemListener;
		com.pelronix.database.room.entity.UserEquipmentAndDigitalObjects item = mItem;
		java.lang.String notAssignedText = mNotAssignedText;
		java.text.DateFormat dateFormat = mDateFormat;

		java.lang.String itemUserEquipmentDescription = null;
		java.lang.String assignedUserToDisplay = null;
		java.lang.String itemUserEquipmentSerialNumberJavaLangStringItemUserEquipmentSerialNum = null;
		boolean itemUserEquipmentIsEnabled = false;
		android.graphics.drawable.Drawable itemUserEquipmentIsEnabledAndroidDrawableShapeRoundActiveItemUserEquipmentIsEnabledAndroidDrawableShapeRoundInactive = null;
		com.pelronix.database.room.entity.UserEquipment itemUserEquipment = null;
		boolean itemUserEquipmentSerialNumberVisible = false;

		// 0x1e combines item 0x2, notAssignedText 0x4, dateFormat 0x8 and full refresh 0x10, which
		// are the inputs of the assigned-user label. For example, setDateFormat alone gives 0x8 &
		// 0x1e = 0x8, which enters here but skips the 0x12 block inside.
		if ((dirtyFlags & 0x1eL) != 0) {
			if (item != null) {
				// read item.userEquipment
				itemUserEquipment = item.getUserEquipment();
			}
			// A null item or a null userEquipment leaves the label null, so mboundView4 is
			// cleared. Null text or format values are passed through unchanged.
			if (itemUserEquipment != null) {
				// read item.userEquipment.getAssignedUserToDisplay(notAssignedText, dateFormat)
				assignedUserToDisplay = itemUserEquipment.getAssignedUserToDisplay(notAssignedText, dateFormat);
			}

			// Only an item change or a full refresh reaches the per-equipment reads, so a new text
			// or format does not reload the image, serial or background.
			if ((dirtyFlags & 0x12L) != 0) {
				if (itemUserEquipment != null) {
					// read item.userEquipment.description
					itemUserEquipmentDescription = itemUserEquipment.getDescription();
					// read item.userEquipment.isEnabled
					itemUserEquipmentIsEnabled = itemUserEquipment.isEnabled();
					// read item.userEquipment.serialNumber
					itemUserEquipmentSerialNumberJavaLangStringItemUserEquipmentSerialNum = itemUserEquipment.getSerialNumber();
				}

				if((dirtyFlags & 0x12L) != 0) {
					if(itemUserEquipmentIsEnabled) {
							dirtyFlags |= 0x40L;
					}
					else {
							dirtyFlags |= 0x20L;
					}
				}


					// read item.userEquipment.isEnabled ? @drawable/shape_round_active : @drawable/shape_round_inactive
					itemUserEquipmentIsEnabledAndroidDrawableShapeRoundActiveItemUserEquipmentIsEnabledAndroidDrawableShapeRoundInactive = itemUserEquipmentIsEnabled ? androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView5.getContext(), R.drawable.shape_round_active) : androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView5.getContext(), R.drawable.shape_round_inactive);
				// read !TextUtils.isEmpty(item.userEquipment.serialNumber)
				itemUserEquipmentSerialNumberVisible = !android.text.TextUtils.isEmpty(itemUserEquipmentSerialNumberJavaLangStringItemUserEquipmentSerialNum);
			}
		}

		if ((dirtyFlags & 0x12L) != 0) {
			// The image loader receives the whole item, not just userEquipment, plus a null
			// Boolean; it runs only under mask 0x12.
			com.pelronix.utils.BindingUtils.loadLocalEquipmentImage(this.mboundView1, item, (java.lang.Boolean) null);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemUserEquipmentDescription);
			com.dornevan.utils.BindingUtils.setVisibility(this.mboundView3, itemUserEquipmentSerialNumberVisible);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemUserEquipmentSerialNumberJavaLangStringItemUserEquipmentSerialNum);

			androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView5, itemUserEquipmentIsEnabledAndroidDrawableShapeRoundActiveItemUserEquipmentIsEnabledAndroidDrawableShapeRoundInactive);
		}
		if ((dirtyFlags & 0x1eL) != 0) {
			// The label is rewritten when any of its three inputs or the full-refresh bit is
			// dirty; a date format change alone updates only this view.
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, assignedUserToDisplay);
		}
		if ((dirtyFlags & 0x10L) != 0) {
			// Attached only on a full refresh, so partial passes leave the existing listener in
			// place.
			this.mboundView6.setOnClickListener(mCallback10);
		}
	}
	// callback impls
	@Override
	public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
		// itemListener
		com.dornevan.callback.OnItemListener itemListener = mItemListener;
		// item
		com.pelronix.database.room.entity.UserEquipmentAndDigitalObjects item = mItem;
		// itemListener != null
		boolean itemListenerJavaLangObjectNull = false;



		// A null listener makes the click do nothing; a null item is still passed on to onItem.
		itemListenerJavaLangObjectNull = (itemListener) != (null);
		if (itemListenerJavaLangObjectNull) {


			itemListener.onItem(item);
		}
	}
	// dirty flag
	private  long mDirtyFlags = 0xffffffffffffffffL;
	/* flag mapping
        flag 0 (0x1L): itemListener
        flag 1 (0x2L): item
        flag 2 (0x4L): notAssignedText
        flag 3 (0x8L): dateFormat
        flag 4 (0x10L): null
        flag 5 (0x20L): item.userEquipment.isEnabled ? @drawable/shape_round_active : @drawable/shape_round_inactive
        flag 6 (0x40L): item.userEquipment.isEnabled ? @drawable/shape_round_active : @drawable/shape_round_inactive
    flag mapping end*/
}
