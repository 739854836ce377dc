/*
 * Declares the variables a message-list row binds and the ways to create the row from
 * item_qmessages_async. Each variable has a protected field, read back by its getter, and an
 * abstract setter. The concrete binding implements each setter to store the value, mark it changed
 * and schedule a rebind. Every inflate and bind overload ends in one ViewDataBinding call with the
 * same layout id. The overloads without a component supply DataBindingUtil.getDefaultComponent(),
 * so all of them yield the same binding type.
 */
package com.ralrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.R;

/**
 * Binding for item_qmessages_async, a row of the Room message list: contact icon, subject (plain or spanned), date, direction and read state icons. The whole row forwards clicks and long clicks to the handlers with the item.
 */
public abstract class ItemQmessagesAsyncBinding extends ViewDataBinding {
    /**
     * The message shown in the row. The contact, direction and read-state icons are all derived
     * from it, and it is the value handed to both handlers.
     */
    @Bindable
    protected com.ralrivik.database.entity.QMessageAsync mItem;
    @Bindable
    protected com.dornevan.callback.OnItemListener<com.ralrivik.database.entity.QMessageAsync> mClickhandler;
    @Bindable
    protected com.dornevan.callback.OnItemBooleanListener<com.ralrivik.database.entity.QMessageAsync> mLongClickhandler;
    /**
     * A nullable Boolean, so a row can carry no selection state at all. The value is passed
     * unchanged to the root view's selected-colour adapter.
     */
    @Bindable
    protected Boolean mSelected;
    @Bindable
    protected String mMessageSubject;
    /**
     * Wins over mMessageSubject whenever it is non-null, so a plain subject only shows once this
     * one is set back to null.
     */
    @Bindable
    protected android.text.Spanned mMessageSubjectSpanned;
    /**
     * Shown exactly as given; the row does no date formatting of its own.
     */
    @Bindable
    protected String mMessageDate;

    /**
     * _localFieldCount is the number of observable fields the subclass watches. The row passes 0
     * because none of its variables is observed.
     */
    protected ItemQmessagesAsyncBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * The subclass stores the item, flags it and requests a rebind. The views change on the next
     * binding pass, not during this call.
     */
    public abstract void setItem(@Nullable com.ralrivik.database.entity.QMessageAsync Item);
    @Nullable
    public com.ralrivik.database.entity.QMessageAsync getItem() {
        return mItem;
    }
    public abstract void setClickhandler(@Nullable com.dornevan.callback.OnItemListener<com.ralrivik.database.entity.QMessageAsync> Clickhandler);
    @Nullable
    public com.dornevan.callback.OnItemListener<com.ralrivik.database.entity.QMessageAsync> getClickhandler() {
        return mClickhandler;
    }
    public abstract void setLongClickhandler(@Nullable com.dornevan.callback.OnItemBooleanListener<com.ralrivik.database.entity.QMessageAsync> LongClickhandler);
    @Nullable
    public com.dornevan.callback.OnItemBooleanListener<com.ralrivik.database.entity.QMessageAsync> getLongClickhandler() {
        return mLongClickhandler;
    }
    public abstract void setSelected(@Nullable Boolean Selected);
    @Nullable
    public Boolean getSelected() {
        return mSelected;
    }
    public abstract void setMessageSubject(@Nullable String MessageSubject);
    @Nullable
    public String getMessageSubject() {
        return mMessageSubject;
    }
    public abstract void setMessageSubjectSpanned(@Nullable android.text.Spanned MessageSubjectSpanned);
    @Nullable
    public android.text.Spanned getMessageSubjectSpanned() {
        return mMessageSubjectSpanned;
    }
    public abstract void setMessageDate(@Nullable String MessageDate);
    @Nullable
    public String getMessageDate() {
        return mMessageDate;
    }
    @NonNull
    public static ItemQmessagesAsyncBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The component carries binding adapters. The non-deprecated overloads pass
     * DataBindingUtil.getDefaultComponent().
     */
    @NonNull
    @Deprecated
    public static ItemQmessagesAsyncBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal attaches the inflated row to root only when attachToRoot is true;
        // otherwise root only supplies layout parameters.
        return ViewDataBinding.<ItemQmessagesAsyncBinding>inflateInternal(inflater, R.layout.item_qmessages_async, root, attachToRoot, component);
    }
    @NonNull
    public static ItemQmessagesAsyncBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemQmessagesAsyncBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so the row comes back detached.
        return ViewDataBinding.<ItemQmessagesAsyncBinding>inflateInternal(inflater, R.layout.item_qmessages_async, null, false, component);
    }
    /**
     * view must be the root of an inflated item_qmessages_async layout.
     */
    public static ItemQmessagesAsyncBinding bind(@NonNull View view) {
        // Reuses a view that is already inflated instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemQmessagesAsyncBinding bind(@NonNull View view, @Nullable Object component) {
        // The lookup is keyed by item_qmessages_async, the same layout id the inflate overloads
        // use.
        return (ItemQmessagesAsyncBinding)bind(component, view, R.layout.item_qmessages_async);
    }
}
