/*
 * Wraps the dialog_remote_control_install_instructions layout and exposes its two text views as
 * typed, final fields. Instances come from the inflate overloads, which create the layout, or from
 * bind, which attaches to an existing view. Each convenience overload supplies DataBindingUtil's
 * default component and delegates to a deprecated overload that names the layout resource. The
 * binding has no bindable variables, so the text on both views is set directly by whoever holds
 * the binding.
 */
package com.dornevan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dornevan.R;

public abstract class DialogRemoteControlInstallInstructionsBinding extends ViewDataBinding {
  @NonNull
  public final TextView remoteControlInstructionsInstallExtra1;

  @NonNull
  public final TextView remoteControlInstructionsInstallSerialNumber;

  /**
   * The view references are fixed at construction. The root and local field count are kept by
   * ViewDataBinding.
   */
  protected DialogRemoteControlInstallInstructionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView remoteControlInstructionsInstallExtra1,
      TextView remoteControlInstructionsInstallSerialNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.remoteControlInstructionsInstallExtra1 = remoteControlInstructionsInstallExtra1;
    this.remoteControlInstructionsInstallSerialNumber = remoteControlInstructionsInstallSerialNumber;
  }

  @NonNull
  public static DialogRemoteControlInstallInstructionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogRemoteControlInstallInstructionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The inflated tree joins root only when attachToRoot is true. With false, root can still
    // shape the layout parameters.
    return ViewDataBinding.<DialogRemoteControlInstallInstructionsBinding>inflateInternal(inflater, R.layout.dialog_remote_control_install_instructions, root, attachToRoot, component);
  }

  @NonNull
  public static DialogRemoteControlInstallInstructionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogRemoteControlInstallInstructionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing a null root with false means the result is a detached view tree that the caller must
    // place itself.
    return ViewDataBinding.<DialogRemoteControlInstallInstructionsBinding>inflateInternal(inflater, R.layout.dialog_remote_control_install_instructions, null, false, component);
  }

  public static DialogRemoteControlInstallInstructionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRemoteControlInstallInstructionsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding picks the binding by this layout id, so the cast holds only when view is the
    // root of the install-instructions layout.
    return (DialogRemoteControlInstallInstructionsBinding)bind(component, view, R.layout.dialog_remote_control_install_instructions);
  }
}
