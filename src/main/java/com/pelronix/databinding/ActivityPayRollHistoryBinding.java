/*
 * Binding type for the pay-roll history layout, exposing four views directly: a progress bar, the
 * frame that wraps it, a TableFixHeaders table and a message text. It declares no bindable
 * variables. The static inflate and bind methods obtain an instance for
 * R.layout.activity_pay_roll_history, and the overloads without a component use DataBindingUtil's
 * default component.
 */
package com.pelronix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelronix.R;
import com.bravaren.tablefixheaders.TableFixHeaders;

public abstract class ActivityPayRollHistoryBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar activityPayrollProgress;

  /**
   * The frame is a separate view from the progress bar, so the two can be shown or hidden on their
   * own.
   */
  @NonNull
  public final FrameLayout activityPayrollProgressWrapper;

  @NonNull
  public final TableFixHeaders activityPayrollTable;

  @NonNull
  public final AppCompatTextView mainMessage;

  /**
   * The four views come from the mapped layout. _localFieldCount is passed on to ViewDataBinding
   * unchanged.
   */
  protected ActivityPayRollHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar activityPayrollProgress, FrameLayout activityPayrollProgressWrapper,
      TableFixHeaders activityPayrollTable, AppCompatTextView mainMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityPayrollProgress = activityPayrollProgress;
    this.activityPayrollProgressWrapper = activityPayrollProgressWrapper;
    this.activityPayrollTable = activityPayrollTable;
    this.mainMessage = mainMessage;
  }

  @NonNull
  public static ActivityPayRollHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPayRollHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPayRollHistoryBinding>inflateInternal(inflater, R.layout.activity_pay_roll_history, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPayRollHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPayRollHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and false, so the view has no parent and no parent layout
    // parameters until it is added somewhere.
    return ViewDataBinding.<ActivityPayRollHistoryBinding>inflateInternal(inflater, R.layout.activity_pay_roll_history, null, false, component);
  }

  public static ActivityPayRollHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPayRollHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding created for the view and this layout id to this type.
    return (ActivityPayRollHistoryBinding)bind(component, view, R.layout.activity_pay_roll_history);
  }
}
