/*
 * Offers typed ways to inflate item_text or to attach to a view already inflated from it, and each
 * way returns this binding type. Overloads without a component fetch the default from
 * DataBindingUtil and delegate. So every path reaches inflateInternal or the base bind with the
 * item_text layout id.
 */
package com.pelronix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelronix.R;

/**
 * Binding for item_text. It exposes no views and no variables.
 */
public abstract class ItemTextBinding extends ViewDataBinding {

  /**
   * Forwards the component, the root and the count of observed fields unchanged to
   * ViewDataBinding.
   */
  protected ItemTextBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * When attachToRoot is false the tree comes back unattached, while root still supplies layout
   * parameters.
   */
  public static ItemTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTextBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
      Object component) {
    return ViewDataBinding.<ItemTextBinding>inflateInternal(inflater, R.layout.item_text, root, attachToRoot, component);
  }

  public static ItemTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTextBinding inflate(LayoutInflater inflater, Object component) {
    // With no parent, the root gets no parent layout parameters and stays detached.
    return ViewDataBinding.<ItemTextBinding>inflateInternal(inflater, R.layout.item_text, null, false, component);
  }

  public static ItemTextBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTextBinding bind(View view, Object component) {
    return (ItemTextBinding)bind(component, view, R.layout.item_text);
  }
}
