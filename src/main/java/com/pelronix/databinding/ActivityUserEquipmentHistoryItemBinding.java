package com.pelronix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.pelronix.R;

/**
 * LayoutBinding for the "activity_user_equipment_history_item" layout.<br>
 * <p>
 * <b>Variables</b>
 * <ul>
 *     <li><strong>assignedText</strong> (java.lang.String) -> assignedText"</li>
 *     <li><strong>itemDate</strong> (java.lang.String) -> itemDate"</li>
 *     <li><strong>item</strong> (com.pelronix.database.room.entity.UserEquipmentHistory) -> item"</li>
 *     <li><strong>itemListener</strong> (com.dornevan.callback.OnItemListener) -> itemListener"</li>
 *  </ul>
 * </p>
 */
public abstract class ActivityUserEquipmentHistoryItemBinding extends androidx.databinding.ViewDataBinding {

	/* variables */
	@Bindable protected java.lang.String mAssignedText;
	@Bindable protected java.lang.String mItemDate;
	@Bindable protected com.pelronix.database.room.entity.UserEquipmentHistory mItem;
	@Bindable protected com.dornevan.callback.OnItemListener mItemListener;
	/* end variables */

	public java.lang.String getAssignedText() {
		// Each getter returns the last value given to its setter, which may be null. Nothing is
		// read back from the views.
		return mAssignedText;
	}
	public java.lang.String getItemDate() {
		return mItemDate;
	}
	public com.dornevan.callback.OnItemListener getItemListener() {
		return mItemListener;
	}
	public com.pelronix.database.room.entity.UserEquipmentHistory getItem() {
		return mItem;
	}

	/**
	 * Inflate a new view hierarchy from the specified parent.
	 *
	 * @param inflater 	The LayoutInflater object to use for inflating the layout.
	 * @param parent   	The parent view to attach the inflated layout. The root of the
	 * 				   	returned hierarchy is a new root view that is not attached
	 * 				   	to this parent but provides layout params from it.
	 * @param attachToParent	True to attach this binding layout to the parent, false otherwise.
	 * @return 		The new {@link ActivityUserEquipmentHistoryItemBinding} for the inflated hierarchy.
	 */

	@NonNull
	public static ActivityUserEquipmentHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Falls back to the process-wide default component, so callers need not use the deprecated
		// overload.
		return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
	}
	/**
	 * Inflate a new view hierarchy from the specified parent.
	 *
	 * @param inflater 	The LayoutInflater object to use for inflating the layout.
	 * @param parent   	The parent view to attach the inflated layout. The root of the
	 * 				   	returned hierarchy is a new root view that is not attached
	 * 				   	to this parent but provides layout params from it.
	 * @param attachToParent	True to attach this binding layout to the parent, false otherwise.
	 * @param component The bindingComponent upon which this binding depends
	 * @return 		The new {@link ActivityUserEquipmentHistoryItemBinding} for the inflated hierarchy.
	 */

	@Deprecated
	@NonNull
	public static ActivityUserEquipmentHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
		// With attachToParent false, the parent only supplies layout params, and the caller must
		// add the returned root itself.
		return (ActivityUserEquipmentHistoryItemBinding)androidx.databinding.ViewDataBinding.<ActivityUserEquipmentHistoryItemBinding>inflateInternal(inflater, R.layout.activity_user_equipment_history_item, parent, attachToParent, component);
	}
	/**
	 * Inflate a new view hierarchy without a parent.
	 *
	 * @param inflater 	The LayoutInflater object to use for inflating the layout.
	 * @return 		The new {@link ActivityUserEquipmentHistoryItemBinding} for the inflated hierarchy.
	 */

	@NonNull
	public static ActivityUserEquipmentHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
	}
	/**
	 * Inflate a new view hierarchy without a parent.
	 *
	 * @param inflater 	The LayoutInflater object to use for inflating the layout.
	 * @param component The bindingComponent upon which this binding depends
	 * @return 		The new {@link ActivityUserEquipmentHistoryItemBinding} for the inflated hierarchy.
	 */

	@Deprecated
	@NonNull
	public static ActivityUserEquipmentHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
		// No parent is given, so the root's layout params stay unset until it is added to a
		// container.
		return (ActivityUserEquipmentHistoryItemBinding)androidx.databinding.ViewDataBinding.<ActivityUserEquipmentHistoryItemBinding>inflateInternal(inflater, R.layout.activity_user_equipment_history_item, null, false, component);
	}
	/**
	 * Bind an inflated view to a new {@link ActivityUserEquipmentHistoryItemBinding}.
	 *
	 * @param root The root of inflated layout hierarchy.
	 * @return 		The new {@link ActivityUserEquipmentHistoryItemBinding} for the inflated hierarchy.
	 */

	@NonNull
	public static ActivityUserEquipmentHistoryItemBinding bind(@NonNull View root) {
		return bind(root, androidx.databinding.DataBindingUtil.getDefaultComponent());
	}
	/**
	 * Bind an inflated view to a new {@link ActivityUserEquipmentHistoryItemBinding}.
	 *
	 * @param root The root of inflated layout hierarchy.
	 * @param component The bindingComponent upon which this binding depends
	 * @return 		The new {@link ActivityUserEquipmentHistoryItemBinding} for the inflated hierarchy.
	 */

	@Deprecated
	@NonNull
	public static ActivityUserEquipmentHistoryItemBinding bind(@NonNull View root, @Nullable Object component) {
		// The cast holds only if root was inflated from activity_user_equipment_history_item. A
		// view from another layout cannot yield this binding.
		return (ActivityUserEquipmentHistoryItemBinding)androidx.databinding.ViewDataBinding.<ActivityUserEquipmentHistoryItemBinding>bind(component, root, R.layout.activity_user_equipment_history_item);
	}
	/**
	 * _localFieldCount is the number of observable fields the subclass watches. The implementation
	 * passes 0 because no variable here is observed for field changes.
	 */
	protected ActivityUserEquipmentHistoryItemBinding(@NonNull Object _bindingComponent, @NonNull View _root, int _localFieldCount) {
		super(_bindingComponent, _root, _localFieldCount);
	}

	/**
	 * The setters are abstract so that the implementation can mark a dirty bit and request a
	 * rebind after storing the value. Writing the protected fields directly would leave the views
	 * stale until the next full invalidation.
	 */
	public abstract void setAssignedText(java.lang.String assignedText);
	public abstract void setItemDate(java.lang.String itemDate);
	public abstract void setItemListener(com.dornevan.callback.OnItemListener itemListener);
	public abstract void setItem(com.pelronix.database.room.entity.UserEquipmentHistory item);
}
