/*
 * Gives typed access to the six radio buttons of the message filter dialog and holds one bindable
 * value, isVoiceEnabled. Instances come from inflate or bind, both of which go through
 * ViewDataBinding with R.layout.dialog_qmessage_filters. The setter is abstract so the concrete
 * subclass can mark the value dirty and schedule a rebind.
 */
package com.ralrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.R;

public abstract class DialogQmessageFiltersBinding extends ViewDataBinding {
  /**
   * Each button field is final and is set once in the constructor from views the subclass found by
   * id. The buttons themselves carry no bound values.
   */
  @NonNull
  public final RadioButton radioButtonReceived;

  @NonNull
  public final RadioButton radioButtonSent;

  @NonNull
  public final RadioButton radioButtonSentReceived;

  @NonNull
  public final RadioButton radioButtonText;

  @NonNull
  public final RadioButton radioButtonTextVoice;

  @NonNull
  public final RadioButton radioButtonVoice;

  /**
   * Stays null until setIsVoiceEnabled runs; getIsVoiceEnabled returns it unchanged.
   */
  @Bindable
  protected Boolean mIsVoiceEnabled;

  protected DialogQmessageFiltersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton radioButtonReceived, RadioButton radioButtonSent,
      RadioButton radioButtonSentReceived, RadioButton radioButtonText,
      RadioButton radioButtonTextVoice, RadioButton radioButtonVoice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioButtonReceived = radioButtonReceived;
    this.radioButtonSent = radioButtonSent;
    this.radioButtonSentReceived = radioButtonSentReceived;
    this.radioButtonText = radioButtonText;
    this.radioButtonTextVoice = radioButtonTextVoice;
    this.radioButtonVoice = radioButtonVoice;
  }

  public abstract void setIsVoiceEnabled(@Nullable Boolean IsVoiceEnabled);

  @Nullable
  public Boolean getIsVoiceEnabled() {
    return mIsVoiceEnabled;
  }

  /**
   * The variants that take a component are deprecated; the others pass the default component from
   * DataBindingUtil.
   */
  @NonNull
  public static DialogQmessageFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogQmessageFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogQmessageFiltersBinding>inflateInternal(inflater, R.layout.dialog_qmessage_filters, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach the view.
   */
  @NonNull
  public static DialogQmessageFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogQmessageFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogQmessageFiltersBinding>inflateInternal(inflater, R.layout.dialog_qmessage_filters, null, false, component);
  }

  public static DialogQmessageFiltersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view was inflated from dialog_qmessage_filters.
   */
  @Deprecated
  public static DialogQmessageFiltersBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogQmessageFiltersBinding)bind(component, view, R.layout.dialog_qmessage_filters);
  }
}
