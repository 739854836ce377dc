/*
 * Binds one backup-piece row. setPiece, setByteFormatter and setDateFormat store a value, set bits
 * 0x1, 0x2 and 0x4 of mDirtyFlags, and request a rebind. executeBindings reads and clears the bits
 * and refreshes only the views whose inputs changed. The piece supplies code and id, description,
 * a type resource, finished state, size and date, and the two formatters turn size and date into
 * text. Bit 0x8 stands for a full rebind, and with no observed fields, only setter calls lead to
 * updates.
 */
package com.pelronix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressWarnings("unchecked")
public class ItemBackupRestorePieceBindingImpl extends ItemBackupRestorePieceBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;

    public ItemBackupRestorePieceBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 8 slots, which the private constructor unpacks into mboundView0 to
        // mboundView7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemBackupRestorePieceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count is 0 because nothing is observed, which is why onFieldChange has no case to
        // handle.
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first binding pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with the catch-all bit 0x8, which every mask
                // in executeBindings includes.
                mDirtyFlags = 0x8L;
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
        // Ids 49, 4 and 7 map to the three setters, any other id returns false, and a value of the
        // wrong type fails at the cast.
        boolean variableSet = true;
        if (49 == variableId) {
            setPiece((com.pelronix.dal.BackupMetadata.PieceMetadata) variable);
        }
        else if (4 == variableId) {
            setByteFormatter((com.dornevan.callback.OnItemResultListener<java.lang.Long, java.lang.String>) variable);
        }
        else if (7 == variableId) {
            setDateFormat((java.text.DateFormat) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPiece(@Nullable com.pelronix.dal.BackupMetadata.PieceMetadata Piece) {
        this.mPiece = Piece;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    @Override
    public void setByteFormatter(@Nullable com.dornevan.callback.OnItemResultListener<java.lang.Long, java.lang.String> ByteFormatter) {
        this.mByteFormatter = ByteFormatter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setDateFormat(@Nullable java.text.DateFormat DateFormat) {
        this.mDateFormat = DateFormat;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed, so every change report returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so setter calls made during binding mark
        // bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelronix.dal.BackupMetadata.PieceMetadata piece = mPiece;
        com.dornevan.callback.OnItemResultListener<java.lang.Long, java.lang.String> byteFormatter = mByteFormatter;
        java.text.DateFormat dateFormat = mDateFormat;
        long pieceDateUTC = 0;
        int pieceTypeText = 0;
        boolean pieceIsNotFinished = false;
        java.lang.String pieceCodeAndId = null;
        java.lang.String pieceDescription = null;
        boolean pieceIsFinished3 = false;
        java.lang.String pieceByteFormatterOnItemPieceSizeBytes = null;
        boolean pieceIsDescription = false;
        long pieceSizeBytes = 0;
        java.lang.String pieceDateUTCPieceNull = null;

        // After setDateFormat alone the flags are 0x4. Since 0x4 & 0xd is nonzero, the date is
        // recomputed, while 0x4 & 0x9 and 0x4 & 0xb are 0, so text, visibility and size are left
        // alone.
        if ((dirtyFlags & 0xfL) != 0) {


            if((dirtyFlags & 0xdL) != 0) {
                // read piece != null ? piece.dateUTC : 0
                pieceDateUTC = ((piece) != null) ? (piece.getDateUTC()) : (0);
            }
            // A null piece gives null code and description, type 0, finished false and therefore
            // not-finished true.
            if((dirtyFlags & 0x9L) != 0) {
                // read piece != null ? piece.codeAndId : null
                pieceCodeAndId = ((piece) != null) ? (piece.getCodeAndId()) : (null);
                // read piece != null ? piece.typeText : 0
                pieceTypeText = ((piece) != null) ? (piece.getTypeText()) : (0);
                // read piece != null ? piece.finished : false
                pieceIsFinished3 = ((piece) != null) ? (piece.isFinished()) : (false);
                // read piece != null ? piece.description : null
                pieceDescription = ((piece) != null) ? (piece.getDescription()) : (null);
                // read piece != null ? piece.hasDescription : false
                pieceIsDescription = ((piece) != null) ? (piece.hasDescription()) : (false);
                // read !piece.finished
                pieceIsNotFinished = !pieceIsFinished3;
            }
            // A null piece passes 0 bytes on to the formatter.
            if((dirtyFlags & 0xbL) != 0) {
                // read piece != null ? piece.sizeBytes : 0
                pieceSizeBytes = ((piece) != null) ? (piece.getSizeBytes()) : (0);
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

                // With a null byteFormatter, the size text stays null.
                if (byteFormatter != null) {
                    // read byteFormatter.onItem(piece != null ? piece.sizeBytes : 0)
                    pieceByteFormatterOnItemPieceSizeBytes = byteFormatter.onItem(pieceSizeBytes);
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

                // With a null dateFormat the date text stays null; with a null piece the format
                // receives 0.
                if (dateFormat != null) {
                    // read dateFormat.format(piece != null ? piece.dateUTC : 0)
                    pieceDateUTCPieceNull = dateFormat.format(pieceDateUTC);
                }
        }

        // mboundView4, mboundView6 and mboundView7 follow finished, mboundView5 follows the
        // opposite, and mboundView2 follows hasDescription.
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, pieceCodeAndId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, pieceDescription);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView2, pieceIsDescription);
            // typeText is an int passed to TextView.setText(int), which takes it as a string
            // resource id.
            this.mboundView3.setText(pieceTypeText);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView4, pieceIsFinished3);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView5, pieceIsNotFinished);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView6, pieceIsFinished3);
            com.dornevan.utils.BindingUtils.setVisibility(this.mboundView7, pieceIsFinished3);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // mboundView6 gets its text only on size-related bits, but its visibility on piece
            // bits in the block above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, pieceByteFormatterOnItemPieceSizeBytes);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, pieceDateUTCPieceNull);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
