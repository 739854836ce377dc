/*
 * Binds one equipment history row. Four setters store a listener, a history entry, a date string
 * and an assigned-user text, and each ORs its own bit into mDirtyFlags before requesting a rebind.
 * executeBindings snapshots and clears those bits under the lock, then refreshes only the views
 * whose mask overlaps the snapshot, so the entry fields, the assigned text and the date are
 * redrawn independently. Clicks on mboundView7 go through mCallback19 to _internalCallbackOnClick,
 * which reads the listener and entry at click time, not at bind time.
 */
package com.pelronix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelronix.R;

public class ActivityUserEquipmentHistoryItemBindingImpl extends ActivityUserEquipmentHistoryItemBinding implements com.pelronix.generated.callback.OnClickListener.Listener {

	@Nullable
	private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final android.util.SparseIntArray sViewsWithIds;
	static {
		sIncludes = null;
		// The eight slots the constructor reads (0 to 7) are filled by mapBindings without any id
		// lookup table.
		sViewsWithIds = null;
	}
	// views
	@NonNull
	private final android.widget.FrameLayout mboundView0;
	@NonNull
	private final android.widget.TextView mboundView1;
	@NonNull
	private final android.widget.TextView mboundView2;
	@NonNull
	private final android.widget.TextView mboundView3;
	@NonNull
	private final android.widget.TextView mboundView4;
	@NonNull
	private final android.view.View mboundView5;
	@NonNull
	private final android.widget.TextView mboundView6;
	@NonNull
	private final android.view.View mboundView7;
	// listeners
	@Nullable
	private final android.view.View.OnClickListener mCallback19;

	public ActivityUserEquipmentHistoryItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
	}
	private ActivityUserEquipmentHistoryItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
		);
		this.mboundView0 = (android.widget.FrameLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView1 = (android.widget.TextView) bindings[1];
		this.mboundView1.setTag(null);
		this.mboundView2 = (android.widget.TextView) bindings[2];
		this.mboundView2.setTag(null);
		this.mboundView3 = (android.widget.TextView) bindings[3];
		this.mboundView3.setTag(null);
		this.mboundView4 = (android.widget.TextView) bindings[4];
		this.mboundView4.setTag(null);
		this.mboundView5 = (android.view.View) bindings[5];
		this.mboundView5.setTag(null);
		this.mboundView6 = (android.widget.TextView) bindings[6];
		this.mboundView6.setTag(null);
		this.mboundView7 = (android.view.View) bindings[7];
		this.mboundView7.setTag(null);
		setRootTag(root);
		// listeners
		mCallback19 = new com.pelronix.generated.callback.OnClickListener(this, 1);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Bit 0x10 is contained in every mask that executeBindings tests (0x12, 0x18,
				// 0x14, 0x10), so the first pass sets all texts, the background and the click
				// listener.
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
		// Ids 28, 26, 27 and 1 route to the matching setter; any other id changes nothing and
		// returns false, telling the caller the variable does not belong to this layout.
		if (28 == variableId) {
			setItemListener((com.dornevan.callback.OnItemListener) variable);
		}
		else if (26 == variableId) {
			setItem((com.pelronix.database.room.entity.UserEquipmentHistory) variable);
		}
		else if (27 == variableId) {
			setItemDate((java.lang.String) variable);
		}
		else if (1 == variableId) {
			setAssignedText((java.lang.String) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setItemListener(@Nullable com.dornevan.callback.OnItemListener ItemListener) {
		// The listener bit 0x1 appears in no mask in executeBindings, so a new listener redraws
		// nothing; the click handler simply reads the new value on the next tap.
		this.mItemListener = ItemListener;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(28);
		super.requestRebind();
	}
	@Override
	public void setItem(@Nullable com.pelronix.database.room.entity.UserEquipmentHistory Item) {
		this.mItem = Item;
		synchronized(this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(26);
		super.requestRebind();
	}
	@Override
	public void setItemDate(@Nullable java.lang.String ItemDate) {
		this.mItemDate = ItemDate;
		synchronized(this) {
			mDirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(27);
		super.requestRebind();
	}
	@Override
	public void setAssignedText(@Nullable java.lang.String AssignedText) {
		this.mAssignedText = AssignedText;
		synchronized(this) {
			mDirtyFlags |= 0x8L;
		}
		notifyPropertyChanged(1);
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
			// Copying and then zeroing under the lock means a setter that runs during the pass
			// sets a fresh bit and schedules another pass, so its change is not lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		com.dornevan.callback.OnItemListener itemListener = mItemListener;
		com.pelronix.database.room.entity.UserEquipmentHistory item = mItem;
		java.lang.String itemDate = mItemDate;
		java.lang.String assignedText = mAssignedText;

		java.lang.String itemDescription = null;
		java.lang.String itemSerialNumber = null;
		boolean itemSerialNumberVisible = false;
		android.graphics.drawable.Drawable itemIsEnableColor = null;
		java.lang.String itemEquipmentIdToDisplay = null;
		boolean itemIsEnabled = false;

		// Mask 0x12 covers the item bit and the full-refresh bit. For example, setItem alone
		// leaves 0x2, and 0x2 & 0x12 = 0x2, so this block runs, while setItemDate alone (0x4)
		// skips it.
		if ((dirtyFlags & 0x12L) != 0) {
			// A null item leaves description, display id and serial null and isEnabled false, so
			// the row shows empty texts, a hidden serial line and the inactive drawable.
			if(item != null) {
				// read item.description
				itemDescription = item.getDescription();
				// read item.equipmentIdToDisplay
				itemEquipmentIdToDisplay = item.getEquipmentIdToDisplay();
				// read item.serialNumber
				itemSerialNumber = item.getSerialNumber();
				// read item.isEnabled
				itemIsEnabled = item.isEnabled();
			}
			if((dirtyFlags & 0x12L) != 0) {
				if(itemIsEnabled) {
						dirtyFlags |= 0x40L;
				}
				else {
						dirtyFlags |= 0x20L;
				}
			}
			// read item.isEnabled ? @drawable/shape_round_active : @drawable/shape_round_inactive
			itemIsEnableColor = androidx.appcompat.content.res.AppCompatResources.getDrawable(mboundView5.getContext(), itemIsEnabled ? R.drawable.shape_round_active : R.drawable.shape_round_inactive);
			// read !TextUtils.isEmpty(item.serialNumber)
			itemSerialNumberVisible = !android.text.TextUtils.isEmpty(itemSerialNumber);
		}

		if ((dirtyFlags & 0x12L) != 0) {
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemDescription);
			com.dornevan.utils.BindingUtils.setVisibility(this.mboundView2, itemSerialNumberVisible);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemSerialNumber);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, itemEquipmentIdToDisplay);

			androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView5, itemIsEnableColor);
		}
		// Mask 0x18 is the assignedText bit 0x8 plus full refresh 0x10, so only a new assigned
		// text or a full refresh rewrites mboundView3.
		if ((dirtyFlags & 0x18L) != 0) {
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, assignedText);
		}
		// Mask 0x14 is the date bit 0x4 or full refresh. For example, setItemDate alone yields 0x4
		// & 0x14 = 0x4, so only mboundView6 changes.
		if ((dirtyFlags & 0x14L) != 0) {
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, itemDate);
		}
		if ((dirtyFlags & 0x10L) != 0) {
			// Only the full-refresh bit attaches the listener, so it is set after invalidateAll
			// and left alone on partial passes.
			this.mboundView7.setOnClickListener(mCallback19);
		}
	}
	// callback impls
	@Override
	public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
		// itemListener
		com.dornevan.callback.OnItemListener itemListener = mItemListener;
		// item
		com.pelronix.database.room.entity.UserEquipmentHistory item = mItem;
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
        flag 2 (0x4L): itemDate
        flag 3 (0x8L): assignedText
        flag 4 (0x10L): null
        flag 5 (0x20L): item.isEnabled ? @drawable/shape_round_active : @drawable/shape_round_inactive
        flag 6 (0x40L): item.isEnabled ? @drawable/shape_round_active : @drawable/shape_round_inactive
    flag mapping end*/
}
