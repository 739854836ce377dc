/*
 * Abstract binding for the item_log_row layout that holds final references to its card, its two
 * image views, a plain left View and its text view. The static inflate methods inflate
 * item_log_row, optionally into a parent. The bind methods wrap a view that was already inflated
 * from that layout. Overloads without a component argument pass DataBindingUtil's default
 * component to the deprecated overloads that take one.
 */
package com.dornevan.eventsqueuer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.dornevan.eventsqueuer.R;

public abstract class ItemLogRowBinding extends ViewDataBinding {
    @NonNull
    public final CardView itemLogRowCard;
    @NonNull
    public final ImageView itemLogRowIcon;
    /**
     * The type is plain View, so only View methods can be called on it without a cast.
     */
    @NonNull
    public final View itemLogRowLeftView;
    @NonNull
    public final TextView itemLogRowText;
    @NonNull
    public final ImageView itemLogRowView;

    /**
     * Each view argument is stored as given into the final field of the same name;
     * _localFieldCount goes to the base unchanged.
     */
    protected ItemLogRowBinding(Object _bindingComponent, View _root, int _localFieldCount
            , CardView itemLogRowCard, ImageView itemLogRowIcon, View itemLogRowLeftView
            , TextView itemLogRowText, ImageView itemLogRowView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemLogRowCard = itemLogRowCard;
        this.itemLogRowIcon = itemLogRowIcon;
        this.itemLogRowLeftView = itemLogRowLeftView;
        this.itemLogRowText = itemLogRowText;
        this.itemLogRowView = itemLogRowView;
    }

    /**
     * When attachToRoot is false, root only supplies layout parameters and the caller attaches the
     * returned root itself.
     */
    @NonNull
    public static ItemLogRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemLogRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemLogRowBinding>inflateInternal(inflater, R.layout.item_log_row, root, attachToRoot, component);
    }

    @NonNull
    public static ItemLogRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemLogRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemLogRowBinding>inflateInternal(inflater, R.layout.item_log_row, null, false, component);
    }

    /**
     * Wraps an existing item_log_row view without inflating a new one.
     */
    public static ItemLogRowBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemLogRowBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view from item_log_row, the layout id passed to bind.
        return (ItemLogRowBinding) bind(component, view, R.layout.item_log_row);
    }
}
