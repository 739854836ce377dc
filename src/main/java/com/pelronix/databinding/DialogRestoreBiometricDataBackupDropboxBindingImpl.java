/*
 * Binds the Dropbox restore dialog layout and fills three TextViews that have no id with text
 * built from string resources. mapBindings yields 11 slots: the root LinearLayout at 0, those
 * TextViews at 1 to 3 (kept here as mboundView1 to mboundView3), and the seven id-mapped views at
 * 4 to 10, which go to the superclass. invalidateAll sets the single dirty bit and requests a
 * rebind. executeBindings takes and clears the flags under the lock, then builds and applies the
 * three texts when that bit is set.
 */
package com.pelronix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelronix.R;

public class DialogRestoreBiometricDataBackupDropboxBindingImpl extends DialogRestoreBiometricDataBackupDropboxBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots start at 4 because slots 1 to 3 hold the unnamed TextViews, which have no entry in
        // this map.
        sViewsWithIds.put(R.id.layout_success, 4);
        sViewsWithIds.put(R.id.layout_search, 5);
        sViewsWithIds.put(R.id.layout_processing, 6);
        sViewsWithIds.put(R.id.layout_retry, 7);
        sViewsWithIds.put(R.id.error, 8);
        sViewsWithIds.put(R.id.layout_list, 9);
        sViewsWithIds.put(R.id.recycler_view, 10);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;

    public DialogRestoreBiometricDataBackupDropboxBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root, the three unnamed TextViews and the seven ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DialogRestoreBiometricDataBackupDropboxBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[8]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Kept only here, since the superclass has no field for these views; executeBindings sets
        // their text.
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing inside the lock means a flag set while this pass runs is
            // kept for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String layoutSearchTvContentAndroidStringGenericBackupSearchPrevious = null;
        java.lang.String wait = null;
        java.lang.String layoutSearchTvContentFormat = null;
        java.lang.String layoutProgressingTvContentFormat = null;
        java.lang.String plus = null;
        java.lang.String layoutRetryTvConfirmContentFormat = null;

        // Bit 1 is set by invalidateAll, which the constructor calls, so the first pass always
        // fills all three texts.
        if ((dirtyFlags & 0x1L) != 0) {
            layoutSearchTvContentAndroidStringGenericBackupSearchPrevious = mboundView1.getResources().getString(R.string.generic_backup_search_previous);
            wait = mboundView1.getResources().getString(R.string.wait_please);
            // With resources A and B this gives A, then "...", a line break and B.
            layoutSearchTvContentFormat = layoutSearchTvContentAndroidStringGenericBackupSearchPrevious + "...\n" + wait;
            layoutProgressingTvContentFormat = mboundView2.getResources().getString(R.string.processing);
            // wait is reloaded from the same resource and reused for the second text.
            wait = mboundView2.getResources().getString(R.string.wait_please);
            plus = layoutProgressingTvContentFormat + "\n" + wait;
            // With resource C the text is C followed by a question mark.
            layoutRetryTvConfirmContentFormat = mboundView3.getResources().getString(R.string.generic_try_again) + "?";
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // TextViewBindingAdapter.setText leaves the view untouched when the new text equals
            // the current one.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, layoutSearchTvContentFormat);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, plus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, layoutRetryTvConfirmContentFormat);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
