/*
 * Builds the day-picker dialog binding by finding its views from a fixed id-to-slot table and
 * passing them to the parent constructor. The layout declares no variables or expressions, so
 * rebinding only clears the dirty flag. The construction order runs from view lookup to root
 * tagging to invalidateAll.
 */
package com.pelronix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelronix.R;

public class DialogBackupBiometricDataBackupDayBindingImpl extends DialogBackupBiometricDataBackupDayBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps each view id to its slot in the bindings array; slot 0 is reserved for the root
    // LinearLayout, so the slots run 1 to 8.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.type_spinner, 1);
    sViewsWithIds.put(R.id.wrapper_day_of_week, 2);
    sViewsWithIds.put(R.id.week_days_spinner, 3);
    sViewsWithIds.put(R.id.wrapper_day_of_month, 4);
    sViewsWithIds.put(R.id.current_value, 5);
    sViewsWithIds.put(R.id.seek_bar, 6);
    sViewsWithIds.put(R.id.min_value, 7);
    sViewsWithIds.put(R.id.max_value, 8);
  }
  /**
   * Starts with every bit set so the binding counts as pending even before the constructor calls
   * invalidateAll.
   */
  private long mDirtyFlags = -1L;
  @NonNull
  private final LinearLayout mboundView0;

  public DialogBackupBiometricDataBackupDayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array length of 9 covers the root at slot 0 plus the eight id slots from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private DialogBackupBiometricDataBackupDayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count of 0 means nothing is observed, so onFieldChange is never expected to
    // see a change.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[7]
        , (android.widget.SeekBar) bindings[6]
        , (android.widget.Spinner) bindings[1]
        , (android.widget.Spinner) bindings[3]
        , (android.widget.RelativeLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clearing the root's tag leaves only the tag set by setRootTag, which later bind calls use to
    // find this binding.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the only dirty bit and schedules a rebind, so hasPendingBindings is true until
    // executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
      // No variables exist in this layout, so every id is accepted and nothing is stored.
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // With no expressions to evaluate, clearing the flag under the lock is the whole rebind, and
      // hasPendingBindings then returns false.
      mDirtyFlags = 0;
    }
  }
}
