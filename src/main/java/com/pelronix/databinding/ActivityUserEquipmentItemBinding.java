package com.pelronix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.pelronix.R;

/**
 * LayoutBinding for the "activity_user_equipment_item" layout.<br>
 * <p>
 * <b>Variables</b>
 * <ul>
 *     <li><strong>notAssignedText</strong> (java.lang.String) -> notAssignedText"</li>
 *     <li><strong>itemListener</strong> (com.dornevan.callback.OnItemListener) -> itemListener"</li>
 *     <li><strong>dateFormat</strong> (java.text.DateFormat) -> dateFormat"</li>
 *     <li><strong>item</strong> (com.pelronix.database.room.entity.UserEquipmentAndDigitalObjects) -> item"</li>
 *  </ul>
 * </p>
 */
public abstract class ActivityUserEquipmentItemBinding extends androidx.databinding.ViewDataBinding {

	/* variables */
	@Bindable protected java.lang.String mNotAssignedText;
	@Bindable protected com.dornevan.callback.OnItemListener mItemListener;
	/**
	 * This is used together with notAssignedText to build the assigned-user text. Either one may
	 * be null when passed on.
	 */
	@Bindable protected java.text.DateFormat mDateFormat;
	/**
	 * The implementation reads only item.userEquipment, so a non-null item with a null
	 * userEquipment still renders as empty.
	 */
	@Bindable protected com.pelronix.database.room.entity.UserEquipmentAndDigitalObjects mItem;
	/* end variables */

	public java.lang.String getNotAssignedText() {
		return mNotAssignedText;
	}
	public com.dornevan.callback.OnItemListener getItemListener() {
		return mItemListener;
	}
	public java.text.DateFormat getDateFormat() {
		return mDateFormat;
	}
	public com.pelronix.database.room.entity.UserEquipmentAndDigitalObjects getItem() {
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
	 * @return 		The new {@link ActivityUserEquipmentItemBinding} for the inflated hierarchy.
	 */

	@NonNull
	public static ActivityUserEquipmentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// Falls back to the process-wide default component instead of the deprecated overload.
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
	 * @return 		The new {@link ActivityUserEquipmentItemBinding} for the inflated hierarchy.
	 */

	@Deprecated
	@NonNull
	public static ActivityUserEquipmentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
		// With attachToParent false, the parent only lends layout params, and the caller must add
		// the returned root.
		return (ActivityUserEquipmentItemBinding)androidx.databinding.ViewDataBinding.<ActivityUserEquipmentItemBinding>inflateInternal(inflater, R.layout.activity_user_equipment_item, parent, attachToParent, component);
	}
	/**
	 * Inflate a new view hierarchy without a parent.
	 *
	 * @param inflater 	The LayoutInflater object to use for inflating the layout.
	 * @return 		The new {@link ActivityUserEquipmentItemBinding} for the inflated hierarchy.
	 */

	@NonNull
	public static ActivityUserEquipmentItemBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
	}
	/**
	 * Inflate a new view hierarchy without a parent.
	 *
	 * @param inflater 	The LayoutInflater object to use for inflating the layout.
	 * @param component The bindingComponent upon which this binding depends
	 * @return 		The new {@link ActivityUserEquipmentItemBinding} for the inflated hierarchy.
	 */

	@Deprecated
	@NonNull
	public static ActivityUserEquipmentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
		// No parent is given, so the root's layout params are unset until a container adopts it.
		return (ActivityUserEquipmentItemBinding)androidx.databinding.ViewDataBinding.<ActivityUserEquipmentItemBinding>inflateInternal(inflater, R.layout.activity_user_equipment_item, null, false, component);
	}
	/**
	 * Bind an inflated view to a new {@link ActivityUserEquipmentItemBinding}.
	 *
	 * @param root The root of inflated layout hierarchy.
	 * @return 		The new {@link ActivityUserEquipmentItemBinding} for the inflated hierarchy.
	 */

	@NonNull
	public static ActivityUserEquipmentItemBinding bind(@NonNull View root) {
		return bind(root, androidx.databinding.DataBindingUtil.getDefaultComponent());
	}
	/**
	 * Bind an inflated view to a new {@link ActivityUserEquipmentItemBinding}.
	 *
	 * @param root The root of inflated layout hierarchy.
	 * @param component The bindingComponent upon which this binding depends
	 * @return 		The new {@link ActivityUserEquipmentItemBinding} for the inflated hierarchy.
	 */

	@Deprecated
	@NonNull
	public static ActivityUserEquipmentItemBinding bind(@NonNull View root, @Nullable Object component) {
		// The cast assumes root was inflated from activity_user_equipment_item. A root from any
		// other layout cannot produce this binding.
		return (ActivityUserEquipmentItemBinding)androidx.databinding.ViewDataBinding.<ActivityUserEquipmentItemBinding>bind(component, root, R.layout.activity_user_equipment_item);
	}
	protected ActivityUserEquipmentItemBinding(@NonNull Object _bindingComponent, @NonNull View _root, int _localFieldCount) {
		// _localFieldCount is how many observable fields the subclass watches. The implementation
		// passes 0.
		super(_bindingComponent, _root, _localFieldCount);
	}

	/**
	 * The setters are abstract so the implementation can set a dirty bit and schedule a rebind.
	 * Assigning the protected fields directly would not refresh the views.
	 */
	public abstract void setNotAssignedText(java.lang.String notAssignedText);
	public abstract void setItemListener(com.dornevan.callback.OnItemListener ItemListener);
	public abstract void setDateFormat(java.text.DateFormat DateFormat);
	public abstract void setItem(com.pelronix.database.room.entity.UserEquipmentAndDigitalObjects item);
}
