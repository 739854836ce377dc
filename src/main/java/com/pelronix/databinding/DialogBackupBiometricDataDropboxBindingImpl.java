/*
 * Creates the dialog binding by locating the five id views plus two untagged text views, then
 * fills those two text views from string resources each time a rebind runs with the dirty bit set.
 * A single dirty bit guards all the work: the constructor sets it through invalidateAll, and
 * executeBindings reads and clears it under a lock before building the texts. No variables are
 * stored or observed.
 */
package com.pelronix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelronix.R;

public class DialogBackupBiometricDataDropboxBindingImpl extends DialogBackupBiometricDataDropboxBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots start at 3 because slot 0 is the root and slots 1 and 2 hold text views found by their
    // binding tags instead of by id.
    sViewsWithIds.put(R.id.layout_start, 3);
    sViewsWithIds.put(R.id.layout_success, 4);
    sViewsWithIds.put(R.id.layout_processing, 5);
    sViewsWithIds.put(R.id.layout_retry, 6);
    sViewsWithIds.put(R.id.error, 7);
  }
  private long mDirtyFlags = -1L;
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final android.widget.TextView mboundView1;
  @NonNull
  private final android.widget.TextView mboundView2;

  public DialogBackupBiometricDataDropboxBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array length of 8 covers the root, the two tag-bound text views and the five id views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private DialogBackupBiometricDataDropboxBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Views are passed in the parent constructor's alphabetical order, not in slot order: error
    // from slot 7 comes first and layoutSuccess from slot 4 comes last.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[7]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    // Clearing each binding tag after lookup stops a later scan from mistaking these views for
    // unbound ones.
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    // Runs last, after every field is assigned, because it schedules a rebind that reads
    // mboundView1 and mboundView2.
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
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing the flags in one locked step means an invalidateAll during the work
      // sets the bit again and causes a second pass, instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String processingText = null;
    java.lang.String tryAgainText = null;

    // With only bit 0x1 in use, any invalidation rebuilds both strings; after a finished pass the
    // flags are 0 and the texts keep their last values.
    if ((dirtyFlags & 0x1L) != 0) {
            // "processing" and "wait please" on two lines
            processingText = mboundView1.getResources().getString(R.string.processing) + "\n"
                + mboundView1.getResources().getString(R.string.wait_please);
            // Appends a question mark to the resource string, so a resource reading "Try again"
            // shows as "Try again?".
            tryAgainText = mboundView2.getResources().getString(R.string.generic_try_again) + "?";
    }
    // The second check repeats the first, so the texts are only written in the same pass that
    // built them.
    if ((dirtyFlags & 0x1L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, processingText);
            TextViewBindingAdapter.setText(this.mboundView2, tryAgainText);
    }
  }
}
