/*
 * Implements the equipment-details binding. Each setter stores its value, ORs in its dirty bit,
 * notifies observers and requests a rebind. executeBindings later takes a locked snapshot of the
 * bits and updates only the views whose inputs changed. The item's fields fill four views, the
 * state string fills one, and the formatted action date fills one.
 */
package com.pelronix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Binds one equipment history entry to its six text views. Bits: df 0x1, item 0x2, stateText 0x4,
 * 0x8 the initial pass.
 */
public class FragmentFormEquipmentDetailsBindingImpl extends FragmentFormEquipmentDetailsBinding  {

	@Nullable
	private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final android.util.SparseIntArray sViewsWithIds;
	static {
		sIncludes = null;
		// Null: no slot is assigned from an id here, and all seven mapped views are bound views.
		sViewsWithIds = null;
	}
	// views
	@NonNull
	private final android.widget.LinearLayout mboundView0;
	@NonNull
	private final android.widget.TextView mboundView1;
	@NonNull
	private final android.widget.TextView mboundView2;
	@NonNull
	private final android.widget.TextView mboundView3;
	@NonNull
	private final android.widget.TextView mboundView4;
	@NonNull
	private final android.widget.TextView mboundView5;
	@NonNull
	private final android.widget.TextView mboundView6;

	public FragmentFormEquipmentDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// Seven slots: the root plus the six text views, numbered as they are used below.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
	}
	private FragmentFormEquipmentDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
		);
		this.mboundView0 = (android.widget.LinearLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView1 = (android.widget.TextView) bindings[1];
		this.mboundView1.setTag(null);
		this.mboundView2 = (android.widget.TextView) bindings[2];
		this.mboundView2.setTag(null);
		this.mboundView3 = (android.widget.TextView) bindings[3];
		this.mboundView3.setTag(null);
		this.mboundView4 = (android.widget.TextView) bindings[4];
		this.mboundView4.setTag(null);
		this.mboundView5 = (android.widget.TextView) bindings[5];
		this.mboundView5.setTag(null);
		this.mboundView6 = (android.widget.TextView) bindings[6];
		this.mboundView6.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// No setter uses 0x8, and every test in executeBindings includes it. So the first
				// pass writes all six views even while the variables are still null.
				mDirtyFlags = 0x8L;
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
		// Ids 9, 26 and 63 select df, item and stateText.
		if (9 == variableId) {
			setDf((java.text.DateFormat) variable);
		}
		else if (26 == variableId) {
			setItem((com.pelronix.database.room.entity.UserEquipmentHistory) variable);
		}
		else if (63 == variableId) {
			setStateText((java.lang.String) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setDf(@Nullable java.text.DateFormat Df) {
		this.mDf = Df;
		synchronized(this) {
			// Only the date depends on df, so this bit passes only the 0xb test. Calling setDf
			// with the item unchanged reformats the date and leaves the other five views alone.
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(9);
		super.requestRebind();
	}
	@Override
	public void setItem(@Nullable com.pelronix.database.room.entity.UserEquipmentHistory Item) {
		this.mItem = Item;
		synchronized(this) {
			// The item bit passes both the 0xa and 0xb tests, so a new item redraws the four item
			// views and the date.
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(26);
		super.requestRebind();
	}
	@Override
	public void setStateText(@Nullable java.lang.String StateText) {
		this.mStateText = StateText;
		synchronized(this) {
			mDirtyFlags |= 0x4L;
		}
		notifyPropertyChanged(63);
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
			// Copying and zeroing the bits under the lock means a setter that runs during this
			// pass sets fresh bits and triggers another pass, rather than being lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		java.text.DateFormat df = mDf;
		com.pelronix.database.room.entity.UserEquipmentHistory item = mItem;
		java.lang.String stateText = mStateText;

		java.lang.String itemDescription = null;
		java.lang.String itemSerialNumber = null;
		java.lang.String itemEquipmentIdToDisplay = null;
		java.lang.String itemNotes = null;
		java.lang.String dfFormatItemActionDate = null;

		// Example: after setItem alone the bits are 0x2. Since 0x2 & 0xa is 2, this block runs,
		// while 0x2 & 0xc is 0, so the state view is left as it was.
		if ((dirtyFlags & 0xaL) != 0) {
			// A null item leaves all four strings null, and their views are then given null text
			// below.
			if(item != null) {
				// read item.description
				itemDescription = item.getDescription();
				// read item.serialNumber
				itemSerialNumber = item.getSerialNumber();
				// read item.equipmentIdToDisplay
				itemEquipmentIdToDisplay = item.getEquipmentIdToDisplay();
				// read item.notes
				itemNotes = item.getNotes();
			}
		}
		// The date needs both df and item; either one missing leaves the view empty.
		if ((dirtyFlags & 0xbL) != 0) {
			if(df != null && item != null) {
				// read df.format(item.actionDate)
				dfFormatItemActionDate = df.format(item.getActionDate());
			}
		}

		if ((dirtyFlags & 0xaL) != 0) {
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemDescription);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemSerialNumber);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, itemEquipmentIdToDisplay);
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, itemNotes);
		}
		// Runs only after setStateText or on the initial pass.
		if ((dirtyFlags & 0xcL) != 0) {
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, stateText);
		}
		// Example: setDf with a null item leaves dfFormatItemActionDate null, and the date view is
		// still written, with null.
		if ((dirtyFlags & 0xbL) != 0) {
			androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, dfFormatItemActionDate);
		}
	}
	// dirty flag
	private  long mDirtyFlags = 0xffffffffffffffffL;
}
