/*
 * Declares the view fields and bindable variables for the voice-message layout, plus static
 * factories that inflate that layout or bind an existing view and return the typed binding. The
 * constructor receives the views already resolved. The handler, the recording flag and the view
 * model are set through abstract setters, and the getters return whatever value was set last.
 */
package com.ralrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.ralrivik.ui.voice.QMessageAsyncNewVoiceActivity;
import com.ralrivik.ui.voice.QMessageAsyncNewVoiceActivityViewModel;

import info.kimjihyok.ripplelibrary.VoiceRippleView;

/**
 * Views are final and assigned once in the constructor; only the three bindable variables change
 * over the binding's life.
 */
public abstract class ActivityQmessageAsyncNewVoiceBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final AppCompatImageButton contacts;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final EditText messageTo;
    @NonNull
    public final TextInputLayout messageToLayout;
    @NonNull
    public final View playSoundButton;
    @NonNull
    public final ImageView playSoundImage;
    @NonNull
    public final AppCompatSeekBar seekBar;
    @NonNull
    public final TextView seekBarTime;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final VoiceRippleView voiceRippleView;
    @NonNull
    public final AppCompatTextView voiceTextMessage;
    @Bindable
    protected QMessageAsyncNewVoiceActivity mHandler;
    @Bindable
    protected Boolean mHasRecordVoice;
    @Bindable
    protected QMessageAsyncNewVoiceActivityViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable slots the subclass will register; views are
     * stored in the order received, so the subclass must cast its bindings array in the same
     * order.
     */
    protected ActivityQmessageAsyncNewVoiceBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppBarLayout appBarLayout
            , AppCompatImageButton contacts
            , CoordinatorLayout coordinatorLayout
            , EditText messageTo
            , TextInputLayout messageToLayout
            , View playSoundButton
            , ImageView playSoundImage
            , AppCompatSeekBar seekBar
            , TextView seekBarTime
            , Toolbar toolbar
            , VoiceRippleView voiceRippleView
            , AppCompatTextView voiceTextMessage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.contacts = contacts;
        this.coordinatorLayout = coordinatorLayout;
        this.messageTo = messageTo;
        this.messageToLayout = messageToLayout;
        this.playSoundButton = playSoundButton;
        this.playSoundImage = playSoundImage;
        this.seekBar = seekBar;
        this.seekBarTime = seekBarTime;
        this.toolbar = toolbar;
        this.voiceRippleView = voiceRippleView;
        this.voiceTextMessage = voiceTextMessage;
    }

    /**
     * Uses the process-wide default binding component.
     */
    public static ActivityQmessageAsyncNewVoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With no parent, the root is created without parent layout params and is not attached
     * anywhere.
     */
    public static ActivityQmessageAsyncNewVoiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the voice layout and returns the binding class mapped to that layout id.
     */
    @Deprecated
    public static ActivityQmessageAsyncNewVoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityQmessageAsyncNewVoiceBinding>inflateInternal(inflater, com.ralrivik.R.layout.activity_qmessage_async_new_voice, root, attachToRoot, component);
    }

    @Deprecated
    public static ActivityQmessageAsyncNewVoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityQmessageAsyncNewVoiceBinding>inflateInternal(inflater, com.ralrivik.R.layout.activity_qmessage_async_new_voice, null, false, component);
    }

    /**
     * Binds a view that was already inflated from the voice layout, using the default component.
     */
    public static ActivityQmessageAsyncNewVoiceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityQmessageAsyncNewVoiceBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityQmessageAsyncNewVoiceBinding) bind(component, view, com.ralrivik.R.layout.activity_qmessage_async_new_voice);
    }

    public @Nullable QMessageAsyncNewVoiceActivityViewModel getViewModel() {
        return mViewModel;
    }

    public @Nullable QMessageAsyncNewVoiceActivity getHandler() {
        return mHandler;
    }

    /**
     * A boxed Boolean, so it can be null; the implementing class unboxes null to false.
     */
    public @Nullable Boolean getHasRecordVoice() {
        return mHasRecordVoice;
    }

    /**
     * Each setter is expected to store its value, mark its dirty bit and request a rebind.
     */
    public abstract void setHandler(@Nullable QMessageAsyncNewVoiceActivity Handler);

    public abstract void setHasRecordVoice(@Nullable Boolean HasRecordVoice);

    public abstract void setViewModel(@Nullable QMessageAsyncNewVoiceActivityViewModel ViewModel);
}
