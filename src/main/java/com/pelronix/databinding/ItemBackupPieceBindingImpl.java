/*
 * Binds one backup piece row by turning six stored inputs into switch state, texts, visibilities,
 * a click handler and progress indicators. Each setter stores its value, ORs its own bit into
 * mDirtyFlags under the object lock and requests a rebind. The two LiveData inputs are also
 * registered as observed fields, so a change in their value sets the same bit through
 * onFieldChange. executeBindings later takes and clears the flags, computes only the expressions
 * whose input bits are set, adds derived bits from the branches it takes, and then writes to the
 * views. Clicks on one view go through a callback stub to the piece click listener.
 */
package com.pelronix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.dornevan.callback.OnItemBooleanListener;
import com.dornevan.callback.OnItemListener;
import com.dornevan.utils.BindingUtils;
import com.pelronix.dal.BackupMetadata;

import java.text.DateFormat;

/**
 * Implements the stub listener interface so the click wrapper created in the constructor can call
 * back into _internalCallbackOnClick.
 */
public class ItemBackupPieceBindingImpl extends ItemBackupPieceBinding implements com.pelronix.generated.callback.OnClickListener.Listener {

  /**
   * No included layouts and no extra id-only views are mapped, so both tables stay null.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;
  /**
   * Switch whose checked state mirrors the isMarkedForBackup predicate; no change listener is
   * attached to it here.
   */
  @NonNull
  private final androidx.appcompat.widget.SwitchCompat mboundView1;
  @NonNull
  private final android.widget.TextView mboundView10;
  @NonNull
  private final android.widget.TextView mboundView11;
  @NonNull
  private final android.widget.TextView mboundView12;
  /**
   * Plain View that carries the click callback and whose visibility follows the processing state.
   */
  @NonNull
  private final android.view.View mboundView13;
  @NonNull
  private final android.widget.TextView mboundView4;
  @NonNull
  private final android.widget.TextView mboundView5;
  @NonNull
  private final android.widget.TextView mboundView6;
  @NonNull
  private final android.widget.TextView mboundView7;
  @NonNull
  private final android.widget.TextView mboundView8;
  @NonNull
  private final android.widget.TextView mboundView9;
  // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
  // dirty flags
  private long mDirtyFlags = 0xffffffffffffffffL;

  /**
   * The layout has 14 bound views, so mapBindings returns an array indexed 0 to 13 in the order
   * the casts below expect.
   */
  public ItemBackupPieceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private ItemBackupPieceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 2 is the number of observed local fields: slot 0 for progressLive and slot 1 for
    // isProcessingLive, matching the ids used in updateLiveDataRegistration and onFieldChange.
    // Indices 2 and 3 become the inherited progress view fields.
    super(bindingComponent, root, 2
        , (io.netopen.hotbitmapgg.library.view.RingProgressBar) bindings[2]
        , (android.widget.ProgressBar) bindings[3]
        );
    // Each view's tag is cleared once its reference is taken; only the root gets a tag back,
    // through setRootTag, which lets a later bind() on the root find this binding.
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (androidx.appcompat.widget.SwitchCompat) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView10 = (android.widget.TextView) bindings[10];
    this.mboundView10.setTag(null);
    this.mboundView11 = (android.widget.TextView) bindings[11];
    this.mboundView11.setTag(null);
    this.mboundView12 = (android.widget.TextView) bindings[12];
    this.mboundView12.setTag(null);
    this.mboundView13 = (android.view.View) bindings[13];
    this.mboundView13.setTag(null);
    this.mboundView4 = (android.widget.TextView) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (android.widget.TextView) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView6 = (android.widget.TextView) bindings[6];
    this.mboundView6.setTag(null);
    this.mboundView7 = (android.widget.TextView) bindings[7];
    this.mboundView7.setTag(null);
    this.mboundView8 = (android.widget.TextView) bindings[8];
    this.mboundView8.setTag(null);
    this.mboundView9 = (android.widget.TextView) bindings[9];
    this.mboundView9.setTag(null);
    this.ringProgress.setTag(null);
    this.ringProgressIndeterminate.setTag(null);
    setRootTag(root);
    // listeners
    mCallback8 = new com.pelronix.generated.callback.OnClickListener(this, 1);
    // Forces a full first binding, because invalidateAll sets bit 0x40 and every block in
    // executeBindings tests it.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assignment rather than OR, because 0x40 alone already selects every expression, so other
        // pending bits add nothing. This also replaces the all-ones starting value of the field
        // before any binding runs.
        mDirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any nonzero bit, including the initial 0x40, means executeBindings still has work to do.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Ids are matched one by one to their setters. An unknown id returns false so the caller can
    // tell the variable does not belong to this layout, and a value of the wrong class fails at
    // the cast.
    if (42 == variableId) {
      setOnPieceClick((com.dornevan.callback.OnItemListener<com.pelronix.dal.BackupMetadata.PieceMetadata>) variable);
    }
    else if (49 == variableId) {
      setPiece((com.pelronix.dal.BackupMetadata.PieceMetadata) variable);
    }
    else if (20 == variableId) {
      setIsMarkedForBackup((com.dornevan.callback.OnItemBooleanListener<com.pelronix.dal.BackupMetadata.PieceMetadata>) variable);
    }
    else if (51 == variableId) {
      setProgressLive((androidx.lifecycle.LiveData<java.lang.Integer>) variable);
    }
    else if (7 == variableId) {
      setDateFormat((java.text.DateFormat) variable);
    }
    else if (22 == variableId) {
      setIsProcessingLive((androidx.lifecycle.LiveData<java.lang.Boolean>) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setOnPieceClick(@Nullable com.dornevan.callback.OnItemListener<com.pelronix.dal.BackupMetadata.PieceMetadata> OnPieceClick) {
    this.mOnPieceClick = OnPieceClick;
    synchronized(this) {
        // Bits are OR-ed so changes made before the next executeBindings accumulate; no view block
        // tests 0x4, because the listener is read only when a click arrives.
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(42);
    super.requestRebind();
  }
  @Override
  public void setPiece(@Nullable com.pelronix.dal.BackupMetadata.PieceMetadata Piece) {
    this.mPiece = Piece;
    synchronized(this) {
        // Bit 0x8 reaches the text, visibility, date and marked blocks, since masks 0x78, 0x68,
        // 0x48 and 0x58 all include it.
        mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(49);
    super.requestRebind();
  }
  @Override
  public void setIsMarkedForBackup(@Nullable com.dornevan.callback.OnItemBooleanListener<com.pelronix.dal.BackupMetadata.PieceMetadata> IsMarkedForBackup) {
    this.mIsMarkedForBackup = IsMarkedForBackup;
    synchronized(this) {
        // Bit 0x10 only affects the 0x58 blocks: the switch state and the two marked-and-finished
        // visibilities.
        mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(20);
    super.requestRebind();
  }
  @Override
  public void setProgressLive(@Nullable androidx.lifecycle.LiveData<java.lang.Integer> ProgressLive) {
    // Registering slot 0 before storing the field makes the base stop observing any previous
    // LiveData and observe this one, so later value changes arrive through onFieldChange once a
    // lifecycle owner is set.
    updateLiveDataRegistration(0, ProgressLive);
    this.mProgressLive = ProgressLive;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(51);
    super.requestRebind();
  }
  @Override
  public void setDateFormat(@Nullable java.text.DateFormat DateFormat) {
    this.mDateFormat = DateFormat;
    synchronized(this) {
        // Bit 0x20 only appears in the 0x68 masks, so a new format re-formats the date text
        // without touching other views.
        mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }
  @Override
  public void setIsProcessingLive(@Nullable androidx.lifecycle.LiveData<java.lang.Boolean> IsProcessingLive) {
    // Slot 1 is the second observed field declared to the base constructor; its changes set bit
    // 0x2.
    updateLiveDataRegistration(1, IsProcessingLive);
    this.mIsProcessingLive = IsProcessingLive;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(22);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot numbers match those passed to updateLiveDataRegistration; any other slot reports no
    // change.
    switch (localFieldId) {
      case 0 :
        return onChangeProgressLive((androidx.lifecycle.LiveData<java.lang.Integer>) object, fieldId);
      case 1 :
        return onChangeIsProcessingLive((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeProgressLive(androidx.lifecycle.LiveData<java.lang.Integer> ProgressLive, int fieldId) {
    // Only fieldId 0, the whole-object change that a LiveData update reports, marks bit 0x1;
    // returning true asks the base to schedule a rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeIsProcessingLive(androidx.lifecycle.LiveData<java.lang.Boolean> IsProcessingLive, int fieldId) {
    // Same rule as for progress, but it marks bit 0x2 for the processing state.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Flags are copied and cleared under the lock, so a setter that runs during this method sets a
    // fresh bit and triggers another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Fields are read once into locals; a value stored after this snapshot is picked up by the
    // next pass that its dirty bit schedules.
    OnItemListener<BackupMetadata.PieceMetadata> onPieceClick = mOnPieceClick;
    BackupMetadata.PieceMetadata piece = mPiece;
    OnItemBooleanListener<BackupMetadata.PieceMetadata> isMarkedForBackup = mIsMarkedForBackup;
    LiveData<Integer> progressLive = mProgressLive;
    DateFormat dateFormat = mDateFormat;
    LiveData<Boolean> isProcessingLive = mIsProcessingLive;

    long pieceDateUTC = 0;
    int pieceTypeText = 0;
    String pieceDescription = null;
    String pieceCode = null;
    String pieceIdText = null;
    boolean pieceFinished = false;
    boolean pieceNotFinished = false;
    boolean pieceHasDescription = false;
    boolean isMarkedForBackupOnItemBooleanPiece = false;
    Integer progressLiveGetValue = null;
    boolean progressLiveNull = false;
    boolean progressLiveNotNull = false;
    String dateFormatFormatPieceDateUTC = null;
    boolean notProcessing = false;
    boolean progressIsNegativeOne = false;
    boolean progressIsNonNegative = false;
    int progressLiveIntValue = 0;
    boolean markedAndFinished = false;
    boolean markedAndNotFinished = false;
    boolean showRingProgressIndeterminate = false;
    boolean showRingProgress = false;

    // Outer gate for the piece reads; the inner masks narrow it, so a change to isMarkedForBackup
    // alone (0x10) passes this gate but reads nothing here.
    if ((dirtyFlags & 0x78L) != 0) {

        if ((dirtyFlags & 0x68L) != 0) {

                // With a null piece the date stays 0, and it is still formatted below when a
                // format is set.
                if (piece != null) {
                    // read piece.dateUTC
                    pieceDateUTC = piece.getDateUTC();
                }
        }
        if ((dirtyFlags & 0x48L) != 0) {

                int pieceId = 0;
                // A null piece leaves the defaults: no texts, both flags false, and an id text
                // built from 0, " [0]"; a piece with id 17 gives " [17]".
                if (piece != null) {
                    // read piece.typeText
                    pieceTypeText = piece.getTypeText();
                    // read piece.description
                    pieceDescription = piece.getDescription();
                    // read piece.code
                    pieceCode = piece.getCode();
                    // read piece.id
                    pieceId = piece.getId();
                    // read piece.finished
                    pieceFinished = piece.isFinished();
                    // read piece.hasDescription
                    pieceHasDescription = piece.hasDescription();
                }

                // read " [" + piece.id + "]"
                pieceIdText = " [" + pieceId + "]";
                // read !piece.finished
                pieceNotFinished = !pieceFinished;
        }
    }
    // The predicate result chooses which derived bits to add: true adds 0x100 and 0x1000 so the
    // finished state is re-read below, and false adds 0x80 and 0x800 instead.
    if ((dirtyFlags & 0x58L) != 0) {

            // read isMarkedForBackup != null ? isMarkedForBackup.onItemBoolean(piece) : false
            if (isMarkedForBackup != null) {
                // The listener is called with the current piece even when that piece is null.
                isMarkedForBackupOnItemBooleanPiece = isMarkedForBackup.onItemBoolean(piece);
            }
            if (isMarkedForBackupOnItemBooleanPiece) {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x1000L;
            }
            else {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x800L;
            }
    }
    // Runs on a new progressLive, a changed value (0x1) or a full invalidate. A non-null value
    // adds 0x400 and 0x4000, which enable the comparisons below.
    if ((dirtyFlags & 0x41L) != 0) {

            // read progressLive != null ? progressLive.getValue() : null
            if (progressLive != null) {
                progressLiveGetValue = progressLive.getValue();
            }
            // read progressLive.getValue() == null
            progressLiveNull = (progressLiveGetValue) == (null);
            // read progressLive.getValue() != null
            progressLiveNotNull = (progressLiveGetValue) != (null);
            if (progressLiveNull) {
                    dirtyFlags |= 0x10000L;
            }
            else {
                    dirtyFlags |= 0x8000L;
            }
            if (progressLiveNotNull) {
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x4000L;
            }
            else {
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x2000L;
            }
    }
    if ((dirtyFlags & 0x68L) != 0) {

            // read dateFormat != null ? dateFormat.format(piece.dateUTC) : null
            if (dateFormat != null) {
                // DateFormat.format receives the long as milliseconds since the epoch.
                dateFormatFormatPieceDateUTC = dateFormat.format(pieceDateUTC);
            }
    }
    // safeUnbox turns a missing LiveData or a null value into false, which makes notProcessing
    // true.
    if ((dirtyFlags & 0x42L) != 0) {

            // read isProcessingLive != null ? isProcessingLive.getValue() : null
            Boolean isProcessingLiveGetValue = null;
            if (isProcessingLive != null) {
                isProcessingLiveGetValue = isProcessingLive.getValue();
            }
            // read !safeUnbox(isProcessingLive.getValue())
            notProcessing = !ViewDataBinding.safeUnbox(isProcessingLiveGetValue);
    }
    // piece.finished is re-read when the piece is marked for backup
    if ((dirtyFlags & 0x1100L) != 0) {

            // Needed when only isMarkedForBackup changed, because the 0x48 block did not run and
            // pieceFinished would otherwise stay false. Example: flags 0x10 with the predicate
            // true add 0x1100, this line reads isFinished(), and markedAndFinished then follows
            // it.
            if (piece != null) {
                // read piece.finished
                pieceFinished = piece.isFinished();
            }
        // 0x1000 is always added together with 0x100, so the negation is recomputed whenever the
        // finished state was re-read.
        if ((dirtyFlags & 0x1000L) != 0) {

                // read !piece.finished
                pieceNotFinished = !pieceFinished;
        }
    }
    // Entered only for a non-null value, because 0x400 and 0x4000 are added together in that case,
    // so the unboxing here never meets null.
    if ((dirtyFlags & 0x4400L) != 0) {

            // read safeUnbox(progressLive.getValue())
            int progress = ViewDataBinding.safeUnbox(progressLiveGetValue);
            // Example: -1 sets progressIsNegativeOne and leaves progressIsNonNegative false, 40
            // does the opposite, and any value below -1 leaves both false.
            if ((dirtyFlags & 0x4000L) != 0) {
                // read safeUnbox(progressLive.getValue()) == -1
                progressIsNegativeOne = progress == -1;
            }
            if ((dirtyFlags & 0x400L) != 0) {
                // read safeUnbox(progressLive.getValue()) >= 0
                progressIsNonNegative = progress >= 0;
            }
    }
    // A null value leaves the ring at 0 and both indicators flagged off; any other value passes
    // through unchanged, so -1 is also handed to setProgress.
    if ((dirtyFlags & 0x41L) != 0) {

            // read progressLive.getValue() == null ? 0 : progressLive.getValue()
            if (!progressLiveNull) {
                // Auto-unboxing cannot meet null here because of the progressLiveNull check above.
                progressLiveIntValue = progressLiveGetValue;
            }
            // read progressLive.getValue() != null ? safeUnbox(progressLive.getValue()) == -1 : false
            showRingProgressIndeterminate = (progressLiveNotNull) ? (progressIsNegativeOne) : (false);
            // read progressLive.getValue() != null ? safeUnbox(progressLive.getValue()) >= 0 : false
            showRingProgress = (progressLiveNotNull) ? (progressIsNonNegative) : (false);
    }
    // Both results are false when the piece is not marked, whatever its finished state; when it is
    // marked they are complements of each other.
    if ((dirtyFlags & 0x58L) != 0) {

            // read isMarkedForBackup.onItemBoolean(piece) ? piece.finished : false
            markedAndFinished = (isMarkedForBackupOnItemBooleanPiece) ? (pieceFinished) : (false);
            // read isMarkedForBackup.onItemBoolean(piece) ? !piece.finished : false
            markedAndNotFinished = (isMarkedForBackupOnItemBooleanPiece) ? (pieceNotFinished) : (false);
    }
    // batch finished
    if ((dirtyFlags & 0x58L) != 0) {

        // One 0x58 pass covers the switch and the two marked views, since all three depend on the
        // predicate and the piece.
        CompoundButtonBindingAdapter.setChecked(this.mboundView1, isMarkedForBackupOnItemBooleanPiece);
        BindingUtils.setVisibility(this.mboundView10, markedAndNotFinished);
        BindingUtils.setVisibility(this.mboundView11, markedAndFinished);
    }
    if ((dirtyFlags & 0x68L) != 0) {

        // The date text is rewritten on a piece change, a format change or a full invalidate; with
        // no format the text is set to null.
        TextViewBindingAdapter.setText(this.mboundView12, dateFormatFormatPieceDateUTC);
    }
    if ((dirtyFlags & 0x48L) != 0) {

        // mboundView12 gets its text from the 0x68 block above and its visibility here, which
        // follows pieceFinished.
        BindingUtils.setVisibility(this.mboundView12, pieceFinished);
        TextViewBindingAdapter.setText(this.mboundView4, pieceCode);
        TextViewBindingAdapter.setText(this.mboundView5, pieceIdText);
        TextViewBindingAdapter.setText(this.mboundView6, pieceDescription);
        BindingUtils.setVisibility(this.mboundView6, pieceHasDescription);
        // typeText is an int, so the TextView.setText(int) overload looks it up as a string
        // resource id rather than printing a number.
        this.mboundView7.setText(pieceTypeText);
        BindingUtils.setVisibility(this.mboundView8, pieceFinished);
        BindingUtils.setVisibility(this.mboundView9, pieceNotFinished);
    }
    if ((dirtyFlags & 0x40L) != 0) {

        // The click wrapper is attached only on a full invalidate, since it never changes and the
        // listener it calls is read when the click happens.
        this.mboundView13.setOnClickListener(mCallback8);
    }
    if ((dirtyFlags & 0x42L) != 0) {

        BindingUtils.setVisibility(this.mboundView13, notProcessing);
    }
    if ((dirtyFlags & 0x41L) != 0) {

        // ringProgress receives the value even while its visibility flag is false; a null value
        // sets it to 0.
        BindingUtils.setVisibility(this.ringProgress, showRingProgress);
        this.ringProgress.setProgress(progressLiveIntValue);
        BindingUtils.setVisibility(this.ringProgressIndeterminate, showRingProgressIndeterminate);
    }
  }
  // Listener Stub Implementations
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // piece
    com.pelronix.dal.BackupMetadata.PieceMetadata piece = mPiece;
    // onPieceClick != null
    boolean onPieceClickJavaLangObjectNull = false;
    // onPieceClick
    com.dornevan.callback.OnItemListener<com.pelronix.dal.BackupMetadata.PieceMetadata> onPieceClick = mOnPieceClick;



    // sourceId is not used, because only one view holds this stub. The piece and listener are read
    // when the click arrives, so the latest setters apply even before a rebind, and a null
    // listener makes the click do nothing.
    onPieceClickJavaLangObjectNull = (onPieceClick) != (null);
    if (onPieceClickJavaLangObjectNull) {
      onPieceClick.onItem(piece);
    }
  }
}
