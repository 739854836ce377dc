/*
 * Abstract binding for the restore file collision dialog. It exposes name, size and date TextViews
 * for both the file being restored and the local file, two TextViews for the piece name and type,
 * two clickable views and a checkbox. The constructor assigns each final field once from views the
 * implementing class supplies. The static inflate overloads create the layout through
 * ViewDataBinding.inflateInternal, and the bind overloads wrap a view already inflated from it.
 */
package com.pelronix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelronix.R;

public abstract class DialogRestoreFileCollisionBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkboxSameAction;

  /**
   * Typed as plain View, so any view type in the layout can fill this slot.
   */
  @NonNull
  public final View clickViewNo;

  @NonNull
  public final View clickViewYes;

  @NonNull
  public final TextView localFileDate;

  @NonNull
  public final TextView localFileName;

  @NonNull
  public final TextView localFileSize;

  @NonNull
  public final TextView pieceName;

  @NonNull
  public final TextView pieceType;

  @NonNull
  public final TextView restoreFileDate;

  @NonNull
  public final TextView restoreFileName;

  @NonNull
  public final TextView restoreFileSize;

  /**
   * Parameters run in alphabetical order, the same as the fields, and the implementing class must
   * pass its views in exactly this order.
   */
  protected DialogRestoreFileCollisionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox checkboxSameAction, View clickViewNo, View clickViewYes,
      TextView localFileDate, TextView localFileName, TextView localFileSize, TextView pieceName,
      TextView pieceType, TextView restoreFileDate, TextView restoreFileName,
      TextView restoreFileSize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkboxSameAction = checkboxSameAction;
    this.clickViewNo = clickViewNo;
    this.clickViewYes = clickViewYes;
    this.localFileDate = localFileDate;
    this.localFileName = localFileName;
    this.localFileSize = localFileSize;
    this.pieceName = pieceName;
    this.pieceType = pieceType;
    this.restoreFileDate = restoreFileDate;
    this.restoreFileName = restoreFileName;
    this.restoreFileSize = restoreFileSize;
  }

  @NonNull
  public static DialogRestoreFileCollisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component for the deprecated overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogRestoreFileCollisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogRestoreFileCollisionBinding>inflateInternal(inflater, R.layout.dialog_restore_file_collision, root, attachToRoot, component);
  }

  @NonNull
  public static DialogRestoreFileCollisionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogRestoreFileCollisionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attachToRoot false, so the caller must attach the returned root
    // view.
    return ViewDataBinding.<DialogRestoreFileCollisionBinding>inflateInternal(inflater, R.layout.dialog_restore_file_collision, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static DialogRestoreFileCollisionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRestoreFileCollisionBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogRestoreFileCollisionBinding)bind(component, view, R.layout.dialog_restore_file_collision);
  }
}
