/*
 * Gives typed access to the views of the voice-message dialog layout and holds four bindable
 * values: a QMessageAsync, a DateFormat, an audio-available flag and a text. Callers get an
 * instance from one of the inflate methods, or from bind on a view that already exists. Both paths
 * go through ViewDataBinding with R.layout.dialog_qmessage_async_voice, which supplies the
 * concrete subclass. The setters are abstract so that the subclass can record which value changed
 * and schedule a rebind. The getters return the last value stored in the protected fields.
 */
package com.ralrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrivik.R;
import com.ralrivik.database.entity.QMessageAsync;

import java.text.DateFormat;

public abstract class DialogQmessageAsyncVoiceBinding extends ViewDataBinding {
  /**
   * Each view field is final and is assigned once in the constructor from the views the subclass
   * looked up. toolbar, playSoundButton, playSoundImage, seekBar and seekBarTime get no bound
   * values and are reached only through these fields.
   */
  @NonNull
  public final AppCompatTextView date;

  @NonNull
  public final AppCompatTextView errorText;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final View playSoundButton;

  @NonNull
  public final ImageView playSoundImage;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final TextView seekBarTime;

  @NonNull
  public final AppCompatTextView text;

  @NonNull
  public final Toolbar toolbar;

  /**
   * These fields back the bindable variables. They stay null until the matching setter runs, and
   * the getters below return them as stored.
   */
  @Bindable
  protected QMessageAsync mMessage;

  @Bindable
  protected DateFormat mDateFormat;

  @Bindable
  protected Boolean mAudioAvailable;

  @Bindable
  protected String mText;

  /**
   * _localFieldCount is the number of observable fields the binding watches; the subclass passes
   * 0.
   */
  protected DialogQmessageAsyncVoiceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatTextView date, AppCompatTextView errorText,
      AppCompatImageView image, View playSoundButton, ImageView playSoundImage,
      AppCompatSeekBar seekBar, TextView seekBarTime, AppCompatTextView text, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.date = date;
    this.errorText = errorText;
    this.image = image;
    this.playSoundButton = playSoundButton;
    this.playSoundImage = playSoundImage;
    this.seekBar = seekBar;
    this.seekBarTime = seekBarTime;
    this.text = text;
    this.toolbar = toolbar;
  }

  public abstract void setMessage(@Nullable QMessageAsync Message);

  @Nullable
  public QMessageAsync getMessage() {
    return mMessage;
  }

  public abstract void setDateFormat(@Nullable DateFormat DateFormat);

  @Nullable
  public DateFormat getDateFormat() {
    return mDateFormat;
  }

  public abstract void setAudioAvailable(@Nullable Boolean AudioAvailable);

  @Nullable
  public Boolean getAudioAvailable() {
    return mAudioAvailable;
  }

  public abstract void setText(@Nullable String Text);

  @Nullable
  public String getText() {
    return mText;
  }

  /**
   * Inflates the layout under root with the default binding component. With attachToRoot false,
   * the view takes root's layout params but is not added to it.
   */
  @NonNull
  public static DialogQmessageAsyncVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogQmessageAsyncVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogQmessageAsyncVoiceBinding>inflateInternal(inflater, R.layout.dialog_qmessage_async_voice, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root element's layout_ attributes are not applied and the view
   * is not attached.
   */
  @NonNull
  public static DialogQmessageAsyncVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogQmessageAsyncVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogQmessageAsyncVoiceBinding>inflateInternal(inflater, R.layout.dialog_qmessage_async_voice, null, false, component);
  }

  /**
   * Binds a view that is already inflated. The cast assumes the view came from
   * dialog_qmessage_async_voice.
   */
  public static DialogQmessageAsyncVoiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogQmessageAsyncVoiceBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogQmessageAsyncVoiceBinding)bind(component, view, R.layout.dialog_qmessage_async_voice);
  }
}
