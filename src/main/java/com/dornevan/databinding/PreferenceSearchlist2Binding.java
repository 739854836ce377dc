/*
 * Wraps the preference_searchlist_2 screen layout and exposes its toolbar, search field,
 * pull-to-refresh container, list and empty-state message as typed final fields. The binding holds
 * no bindable variables or dirty state, so behaviour such as filtering, refreshing or toggling the
 * empty message is driven by whoever holds the binding. Every inflate overload reaches
 * ViewDataBinding through the preference_searchlist_2 resource, and the short overloads fill in
 * DataBindingUtil's default component.
 */
package com.dornevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dornevan.R;

public abstract class PreferenceSearchlist2Binding extends ViewDataBinding {
  @NonNull
  public final TextView emptyMessage;

  @NonNull
  public final EditText preferenceSearchlistEditText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * All five views are assigned once and cannot be swapped later. The root and local field count
   * are handed to ViewDataBinding.
   */
  protected PreferenceSearchlist2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView emptyMessage, EditText preferenceSearchlistEditText,
      RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyMessage = emptyMessage;
    this.preferenceSearchlistEditText = preferenceSearchlistEditText;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public static PreferenceSearchlist2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PreferenceSearchlist2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout is inflated and attached to root only when attachToRoot is true. With false, the
    // caller attaches it.
    return ViewDataBinding.<PreferenceSearchlist2Binding>inflateInternal(inflater, R.layout.preference_searchlist_2, root, attachToRoot, component);
  }

  @NonNull
  public static PreferenceSearchlist2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PreferenceSearchlist2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so layout parameters that would come from a parent are not applied
    // until the view is added somewhere.
    return ViewDataBinding.<PreferenceSearchlist2Binding>inflateInternal(inflater, R.layout.preference_searchlist_2, null, false, component);
  }

  public static PreferenceSearchlist2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PreferenceSearchlist2Binding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding, so view should be the root of preference_searchlist_2 for
    // the cast to succeed.
    return (PreferenceSearchlist2Binding)bind(component, view, R.layout.preference_searchlist_2);
  }
}
