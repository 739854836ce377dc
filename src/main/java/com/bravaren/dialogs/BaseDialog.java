/*
 * Builds styled alert dialogs. The title, message, optional animation, custom view and two extra
 * buttons all live in one inflated layout, while the standard positive, negative and neutral
 * buttons come from the platform dialog builder. Builder collects settings through chained
 * setters. create() inflates a fresh layout, has createBuilder() fill it and wrap it in an
 * AlertDialog.Builder, builds the dialog, and then wires the extra buttons to that dialog. Info,
 * Error, Success and Warning override createBuilder(): each calls the base version first, then
 * overwrites the animation, its background and padding, and the extra buttons' colors with a
 * palette picked by a Type value.
 */
package com.bravaren.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.dornevan.callback.OnItemListener;
import com.bravaren.R;
import com.bravaren.databinding.DialogBaseBinding;

/**
 * Holds no state of its own; it only groups the builder classes and the Type enum.
 */
public class BaseDialog {

    /**
     * Mutable collector of dialog settings. One instance can create several dialogs, since each
     * create() inflates a new layout, but every dialog reads the same fields, including the single
     * customView.
     */
    public static class Builder {

        /**
         * Holds the themed wrapper when a theme id was given, else the caller's context. It is
         * used for string lookup, layout inflation, and color and dimension lookups, both here and
         * in the subclasses.
         */
        protected Context context;
        private String title;
        private String message;
        /**
         * Zero means no theme: createBuilder then skips the styled-attribute reads and uses the
         * default title and message colors.
         */
        private int themeResId;
        private boolean cancelable;
        /**
         * These gravity values are passed straight to setGravity on the title and message views;
         * both start as Gravity.CENTER.
         */
        private int titleTextGravity;
        private int messageTextGravity;
        /**
         * Animation asset name. A null or empty value hides the animation view in the base
         * builder, but the subclasses always show the view with their own asset.
         */
        private String animatedAsset;
        /**
         * Applied as the animation view's background color; every Type case in the subclasses
         * replaces it.
         */
        private int animatedViewBackgroundColor;

        /**
         * Each slot pairs the text of a platform dialog button with its listener, or is null when
         * that button is not wanted. The setters store null for null or empty text, so a stored
         * pair always has non-empty text.
         */
        private Pair<String, DialogInterface.OnClickListener> positiveButtonText;
        private Pair<String, DialogInterface.OnClickListener> negativeButtonText;
        private Pair<String, DialogInterface.OnClickListener> neutralButtonText;
        /**
         * Text and callback for the extra buttons inside the inflated layout. The callback
         * receives the built dialog itself rather than a DialogInterface and a button index.
         */
        private Pair<String, OnItemListener<Dialog>> negativeButtonMaterial;
        private Pair<String, OnItemListener<Dialog>> positiveButtonMaterial;

        /**
         * One view instance, placed into every dialog this builder creates; see the detach step in
         * createBuilder.
         */
        private View customView;

        public Builder(@NonNull Context context) {
            this(context, 0);
        }

        public Builder(@NonNull Context context, int themeResId) {
            this.context = themeResId != 0 ?
                    new ContextThemeWrapper(context, themeResId) : context;
            this.title = null;
            this.message = null;
            this.themeResId = themeResId;
            this.cancelable = true;
            this.positiveButtonText = null;
            this.negativeButtonText = null;
            this.neutralButtonText = null;
            this.positiveButtonMaterial = null;
            this.negativeButtonMaterial = null;
            this.customView = null;
            this.animatedAsset = null;
            this.animatedViewBackgroundColor = Color.TRANSPARENT;
            this.titleTextGravity = Gravity.CENTER;
            this.messageTextGravity = Gravity.CENTER;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder titleTextGravity(int titleTextGravity) {
            this.titleTextGravity = titleTextGravity;
            return this;
        }

        public Builder messageTextGravity(int messageTextGravity) {
            this.messageTextGravity = messageTextGravity;
            return this;
        }

        public Builder animatedAsset(String animatedAsset) {
            this.animatedAsset = animatedAsset;
            return this;
        }

        public Builder animatedViewBackground(int animatedViewBackgroundColor) {
            this.animatedViewBackgroundColor = animatedViewBackgroundColor;
            return this;
        }

        /**
         * Resolves the string immediately through the themed context, so the text is fixed at this
         * call, not at create().
         */
        public Builder positiveButton(@StringRes int textId, DialogInterface.OnClickListener onClickListener) {
            return positiveButton(context.getString(textId), onClickListener);
        }

        /**
         * A second call replaces the earlier pair, and null or empty text removes the button. For
         * example, positiveButton("", l) leaves positiveButtonText null, so no positive button is
         * added.
         */
        public Builder positiveButton(String text, DialogInterface.OnClickListener onClickListener) {
            this.positiveButtonText = TextUtils.isEmpty(text) ? null : new Pair<>(text, onClickListener);
            return this;
        }

        public Builder positiveMaterialButton(@StringRes int textId, OnItemListener<Dialog> onClickListener) {
            return positiveMaterialButton(context.getString(textId), onClickListener);
        }

        /**
         * Fills the layout's own positive button rather than the platform one. Both can be set at
         * once, and then both appear.
         */
        public Builder positiveMaterialButton(String text, OnItemListener<Dialog> onClickListener) {
            this.positiveButtonMaterial = TextUtils.isEmpty(text) ? null : new Pair<>(text, onClickListener);
            return this;
        }

        public Builder negativeButton(@StringRes int textId, DialogInterface.OnClickListener onClickListener) {
            return negativeButton(context.getString(textId), onClickListener);
        }

        public Builder negativeButton(String text, DialogInterface.OnClickListener onClickListener) {
            this.negativeButtonText = TextUtils.isEmpty(text) ? null : new Pair<>(text, onClickListener);
            return this;
        }

        public Builder neutralButton(@StringRes int textId, DialogInterface.OnClickListener onClickListener) {
            return neutralButton(context.getString(textId), onClickListener);
        }

        public Builder negativeMaterialButton(@StringRes int textId, OnItemListener<Dialog> onClickListener) {
            return negativeMaterialButton(context.getString(textId), onClickListener);
        }

        public Builder negativeMaterialButton(String text, OnItemListener<Dialog> onClickListener) {
            this.negativeButtonMaterial = TextUtils.isEmpty(text) ? null : new Pair<>(text, onClickListener);
            return this;
        }

        /**
         * Same clearing rule as the other setters: empty text drops the neutral button.
         */
        public Builder neutralButton(String text, DialogInterface.OnClickListener onClickListener) {
            this.neutralButtonText = TextUtils.isEmpty(text) ? null : new Pair<>(text, onClickListener);
            return this;
        }

        /**
         * The same view instance goes into each dialog built. A later create() moves it out of an
         * earlier dialog's container.
         */
        public Builder customView(View customView) {
            this.customView = customView;
            return this;
        }

        /**
         * Returns a dialog that is already showing; to adjust it before display, call create()
         * instead.
         */
        public AlertDialog show() {
            AlertDialog alertDialog = create();
            alertDialog.show();
            return alertDialog;
        }

        /**
         * Fills the inflated layout from the builder's fields and returns an AlertDialog.Builder
         * that carries that layout as its view, plus the standard buttons. Subclasses call this
         * first and then overwrite parts of the layout, so anything set here can be replaced
         * afterwards.
         */
        protected AlertDialog.Builder createBuilder(DialogBaseBinding binding) {
            AlertDialog.Builder builder;
            if (themeResId != 0) {
                @SuppressLint("ResourceType")
                TypedArray typedArray = context.obtainStyledAttributes(themeResId, R.styleable.QBase_Dialog_Layout);
                @ColorInt
                int backgroundColor = typedArray.getColor(R.styleable.QBase_Dialog_Layout_qdialog_background_color, Color.TRANSPARENT);
                @ColorInt
                int titleTextColor = typedArray.getColor(R.styleable.QBase_Dialog_Layout_qdialog_title_color,
                        ContextCompat.getColor(context, R.color.base_dialog_title_color));
                @Dimension
                int titleTextSize = typedArray.getDimensionPixelSize(R.styleable.QBase_Dialog_Layout_qdialog_title_size, 0);
                @ColorInt
                int messageTextColor = typedArray.getColor(R.styleable.QBase_Dialog_Layout_qdialog_message_color,
                        ContextCompat.getColor(context, R.color.base_dialog_message_color));
                @Dimension
                int messageTextSize = typedArray.getDimensionPixelSize(R.styleable.QBase_Dialog_Layout_qdialog_message_size, 0);
                typedArray.recycle();

                if (backgroundColor != Color.TRANSPARENT) {
                    binding.getRoot().setBackgroundColor(backgroundColor);
                }
                // Colors are always applied, falling back to the base_dialog color resources when
                // the style has no value.
                binding.title.setTextColor(titleTextColor);
                if (titleTextSize != 0) {
                    binding.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
                }
                binding.message.setTextColor(messageTextColor);
                if (messageTextSize != 0) {
                    binding.message.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize);
                }

                // The theme id is passed again here so the platform dialog uses the same style.
                builder = new AlertDialog.Builder(context, themeResId);
            } else {
                // Without a theme the default text colors are still set, so both branches leave
                // the title and message with a definite color.
                builder = new AlertDialog.Builder(context);
                binding.title.setTextColor(ContextCompat.getColor(context, R.color.base_dialog_title_color));
                binding.message.setTextColor(ContextCompat.getColor(context, R.color.base_dialog_message_color));
            }

            builder.setCancelable(cancelable);
            // Clears the platform title and message; all text is shown by the inflated layout's
            // views instead.
            builder.setTitle(null);
            builder.setMessage(null);
            builder.setView(binding.getRoot());

            // setAnimation is only called for a non-empty name, and the next line hides the view
            // when the name is empty. The subclasses later make the view visible again with their
            // own asset.
            if (!TextUtils.isEmpty(animatedAsset)) {
                binding.animationView.setAnimation(animatedAsset);
            }

            binding.animationView.setVisibility(TextUtils.isEmpty(animatedAsset) ? View.GONE : View.VISIBLE);
            binding.animationView.setBackgroundColor(animatedViewBackgroundColor);
            // The title and message views collapse with GONE when their text is null or empty, so
            // an unset message leaves no gap.
            binding.title.setText(title);
            binding.title.setGravity(titleTextGravity);
            binding.title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            binding.message.setText(message);
            binding.message.setGravity(messageTextGravity);
            binding.message.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);

            if (customView != null) {
                // The custom view is added on every create(). A view still attached to the
                // container of an earlier dialog from this builder is detached from it first.
                if (customView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                binding.customViewContainer.addView(customView);
            }

            // Each standard button is added only when its slot is set. The null check on first is
            // a second guard, since the setters never store a pair with null text.
            if (positiveButtonText != null && positiveButtonText.first != null) {
                builder.setPositiveButton(positiveButtonText.first, this.positiveButtonText.second);
            }
            if (negativeButtonText != null && negativeButtonText.first != null) {
                builder.setNegativeButton(negativeButtonText.first, this.negativeButtonText.second);
            }
            if (neutralButtonText != null && neutralButtonText.first != null) {
                builder.setNeutralButton(neutralButtonText.first, this.neutralButtonText.second);
            }
            // The bottom spacer appears only when none of the three platform buttons is set. A
            // dialog with just a positive button hides it, while one with only extra layout
            // buttons shows it, because positiveButtonMaterial and negativeButtonMaterial are not
            // counted here.
            binding.bottomPadding.setVisibility(positiveButtonText != null || negativeButtonText != null || neutralButtonText != null ? View.GONE : View.VISIBLE);
            return builder;
        }

        /**
         * Inflates a new binding on each call with no parent, so no views are shared between
         * dialogs except the custom view. The extra buttons are wired only after the AlertDialog
         * exists, because their click handlers pass that dialog to the callback.
         */
        public AlertDialog create() {
            DialogBaseBinding binding = DialogBaseBinding.inflate(LayoutInflater.from(context), null, false);
            AlertDialog alertDialog = createBuilder(binding).create();

            if (negativeButtonMaterial != null && !TextUtils.isEmpty(negativeButtonMaterial.first)) {
                binding.buttonNegative.setText(negativeButtonMaterial.first);
                binding.buttonNegative.setVisibility(View.VISIBLE);
                // Unlike the platform buttons, this handler does not dismiss the dialog; closing
                // it is left to the callback. It reads the builder's negativeButtonMaterial at
                // click time, so the builder's current pair is the one used, and a null callback
                // makes the click do nothing.
                binding.buttonNegative.setOnClickListener(v -> {
                    if (negativeButtonMaterial.second != null) {
                        negativeButtonMaterial.second.onItem(alertDialog);
                    }
                });
                // The container is only ever switched to visible here. With no extra buttons it
                // keeps whatever visibility the layout gives it.
                binding.buttonsContainer.setVisibility(View.VISIBLE);
            }

            if (positiveButtonMaterial != null && !TextUtils.isEmpty(positiveButtonMaterial.first)) {
                binding.buttonPositive.setText(positiveButtonMaterial.first);
                binding.buttonPositive.setVisibility(View.VISIBLE);
                binding.buttonPositive.setOnClickListener(v -> {
                    if (positiveButtonMaterial.second != null) {
                        positiveButtonMaterial.second.onItem(alertDialog);
                    }
                });
                binding.buttonsContainer.setVisibility(View.VISIBLE);
            }

            return alertDialog;
        }

    }

    /**
     * Information-styled variant. It uses blue for the animation background in FILL and INVERTED
     * and for both extra buttons, with INVERTED as the default style.
     */
    public static class Info extends Builder {

        private Type infoType;
        private static final String LOTTIE_FILL = "base_dialog_info_lottie.json";
        private static final String LOTTIE_ROUND = "base_dialog_info_round_lottie.json";
        private static final String LOTTIE_STROKE = "base_dialog_info_blue_lottie.json";
        private static final String LOTTIE_INVERTED = "base_dialog_info_blue_inverted_lottie.json";

        public Info(@NonNull Context context) {
            this(context, 0);
        }

        public Info(@NonNull Context context, int themeResId) {
            super(context, themeResId);
            this.infoType = Type.INVERTED;
        }

        /**
         * Returns Builder, so calls chained after type() only reach the base setters. A null type
         * falls back to INVERTED.
         */
        public Builder type(Type type) {
            this.infoType = type == null ? Type.INVERTED : type;
            return this;
        }

        @Override
        protected AlertDialog.Builder createBuilder(DialogBaseBinding binding) {
            AlertDialog.Builder builder = super.createBuilder(binding);

            switch (infoType) {
                case ROUND:
                    binding.animationView.setAnimation(LOTTIE_ROUND);
                    binding.animationView.setBackgroundColor(Color.TRANSPARENT);
                    int dimenPadding = context.getResources().getDimensionPixelSize(R.dimen.common_padding_double);
                    binding.animationView.setPadding(dimenPadding, dimenPadding, dimenPadding, dimenPadding);
                    break;
                case FILL:
                    binding.animationView.setAnimation(LOTTIE_FILL);
                    binding.animationView.setBackgroundColor(Color.BLUE);
                    break;
                case STROKE:
                    binding.animationView.setAnimation(LOTTIE_STROKE);
                    binding.animationView.setBackgroundColor(Color.TRANSPARENT);
                    break;
                case INVERTED:
                default:
                    binding.animationView.setAnimation(LOTTIE_INVERTED);
                    binding.animationView.setBackgroundColor(Color.BLUE);
                    // This dimenPadding is the variable declared in the ROUND case, since the
                    // switch cases share one scope; it is assigned here before use.
                    dimenPadding = context.getResources().getDimensionPixelSize(R.dimen.common_padding_double);
                    binding.animationView.setPadding(dimenPadding, dimenPadding, dimenPadding, dimenPadding);
                    break;
            }
            // The extra buttons are colored whether or not they are shown.
            binding.buttonPositive.setBackgroundTintList(ColorStateList.valueOf(Color.BLUE));
            binding.buttonNegative.setStrokeColor(ColorStateList.valueOf(Color.BLUE));
            binding.buttonNegative.setTextColor(Color.BLUE);
            binding.animationView.setVisibility(View.VISIBLE);

            return builder;
        }
    }

    /**
     * Error-styled variant using red. It handles Type like Info and also moves the title in two of
     * the styles.
     */
    public static class Error extends Builder {

        private Type errorType;
        private static final String LOTTIE_FILL = "base_dialog_error_lottie.json";
        private static final String LOTTIE_ROUND = "base_dialog_error_round_lottie.json";
        private static final String LOTTIE_STROKE = "base_dialog_error_red_lottie.json";
        private static final String LOTTIE_INVERTED = "base_dialog_error_red_inverted_lottie.json";

        public Error(@NonNull Context context) {
            this(context, 0);
        }

        public Error(@NonNull Context context, int themeResId) {
            super(context, themeResId);
            this.errorType = Type.INVERTED;
        }

        public Builder type(Type type) {
            this.errorType = type == null ? Type.INVERTED : type;
            return this;
        }

        @Override
        protected AlertDialog.Builder createBuilder(DialogBaseBinding binding) {
            AlertDialog.Builder builder = super.createBuilder(binding);

            switch (errorType) {
                case ROUND:
                    binding.animationView.setAnimation(LOTTIE_ROUND);
                    binding.animationView.setBackgroundColor(Color.TRANSPARENT);
                    // ROUND and STROKE pull the title up with a common_padding_negative top
                    // margin. setMargins also zeroes the other three margins, and the cast only
                    // works while the title's parent is a LinearLayout.
                    LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) binding.title.getLayoutParams();
                    linearLayoutParams.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.common_padding_negative), 0, 0);
                    // Setting the params back makes the view request a new layout with the changed
                    // margin.
                    binding.title.setLayoutParams(linearLayoutParams);
                    int dimenPadding = context.getResources().getDimensionPixelSize(R.dimen.common_padding_double);
                    binding.animationView.setPadding(dimenPadding, dimenPadding, dimenPadding, dimenPadding);
                    break;
                case FILL:
                    binding.animationView.setAnimation(LOTTIE_FILL);
                    binding.animationView.setBackgroundColor(Color.RED);
                    break;
                case STROKE:
                    binding.animationView.setAnimation(LOTTIE_STROKE);
                    binding.animationView.setBackgroundColor(Color.TRANSPARENT);
                    linearLayoutParams = (LinearLayout.LayoutParams) binding.title.getLayoutParams();
                    linearLayoutParams.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.common_padding_negative), 0, 0);
                    binding.title.setLayoutParams(linearLayoutParams);
                    break;
                case INVERTED:
                default:
                    binding.animationView.setAnimation(LOTTIE_INVERTED);
                    binding.animationView.setBackgroundColor(Color.RED);
                    dimenPadding = context.getResources().getDimensionPixelSize(R.dimen.common_padding_double);
                    binding.animationView.setPadding(dimenPadding, dimenPadding, dimenPadding, dimenPadding);
                    break;
            }
            binding.buttonPositive.setBackgroundTintList(ColorStateList.valueOf(Color.RED));
            binding.buttonNegative.setStrokeColor(ColorStateList.valueOf(Color.RED));
            binding.buttonNegative.setTextColor(Color.RED);
            binding.animationView.setVisibility(View.VISIBLE);

            return builder;
        }
    }

    /**
     * Success-styled variant whose color comes from the green_dark resource rather than a
     * constant. Its field is named infoType like Info's but belongs to this class.
     */
    public static class Success extends Builder {

        private Type infoType;
        private static final String LOTTIE_FILL = "base_dialog_success_lottie.json";
        private static final String LOTTIE_ROUND = "base_dialog_success_round_lottie.json";
        private static final String LOTTIE_STROKE = "base_dialog_success_green_lottie.json";
        private static final String LOTTIE_INVERTED = "base_dialog_success_green_inverted_lottie.json";

        public Success(@NonNull Context context) {
            this(context, 0);
        }

        public Success(@NonNull Context context, int themeResId) {
            super(context, themeResId);
            this.infoType = Type.INVERTED;
        }

        public Builder type(Type type) {
            this.infoType = type == null ? Type.INVERTED : type;
            return this;
        }

        @Override
        protected AlertDialog.Builder createBuilder(DialogBaseBinding binding) {
            AlertDialog.Builder builder = super.createBuilder(binding);
            // Resolved once per build through the themed context and shared by the animation
            // background and both extra buttons.
            int color = ContextCompat.getColor(context, R.color.green_dark);

            switch (infoType) {
                case ROUND:
                    binding.animationView.setAnimation(LOTTIE_ROUND);
                    binding.animationView.setBackgroundColor(Color.TRANSPARENT);
                    LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) binding.title.getLayoutParams();
                    // Uses the larger common_padding_double_negative margin. ROUND then pads the
                    // animation with common_padding rather than the double value that Info and
                    // Error use.
                    linearLayoutParams.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.common_padding_double_negative), 0, 0);
                    binding.title.setLayoutParams(linearLayoutParams);
                    int dimenPadding = context.getResources().getDimensionPixelSize(R.dimen.common_padding);
                    binding.animationView.setPadding(dimenPadding, dimenPadding, dimenPadding, dimenPadding);
                    break;
                case FILL:
                    binding.animationView.setAnimation(LOTTIE_FILL);
                    binding.animationView.setBackgroundColor(color);
                    break;
                case STROKE:
                    binding.animationView.setAnimation(LOTTIE_STROKE);
                    binding.animationView.setBackgroundColor(Color.TRANSPARENT);
                    linearLayoutParams = (LinearLayout.LayoutParams) binding.title.getLayoutParams();
                    linearLayoutParams.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.common_padding_double_negative), 0, 0);
                    binding.title.setLayoutParams(linearLayoutParams);
                    break;
                case INVERTED:
                default:
                    binding.animationView.setAnimation(LOTTIE_INVERTED);
                    binding.animationView.setBackgroundColor(color);
                    dimenPadding = context.getResources().getDimensionPixelSize(R.dimen.common_padding);
                    binding.animationView.setPadding(dimenPadding, dimenPadding, dimenPadding, dimenPadding);
                    break;
            }
            binding.buttonPositive.setBackgroundTintList(ColorStateList.valueOf(color));
            binding.buttonNegative.setStrokeColor(ColorStateList.valueOf(color));
            binding.buttonNegative.setTextColor(color);
            binding.animationView.setVisibility(View.VISIBLE);

            return builder;
        }
    }

    /**
     * Warning-styled variant colored by base_dialog_warning_color. Unlike Error and Success it
     * never changes the title margin, and ROUND and INVERTED pad the animation with
     * common_padding.
     */
    public static class Warning extends Builder {

        private Type infoType;
        private static final String LOTTIE_FILL = "base_dialog_warning_lottie.json";
        private static final String LOTTIE_ROUND = "base_dialog_warning_round_lottie.json";
        private static final String LOTTIE_STROKE = "base_dialog_warning_orange_lottie.json";
        private static final String LOTTIE_INVERTED = "base_dialog_warning_orange_inverted_lottie.json";

        public Warning(@NonNull Context context) {
            this(context, 0);
        }

        public Warning(@NonNull Context context, int themeResId) {
            super(context, themeResId);
            this.infoType = Type.INVERTED;
        }

        public Builder type(Type type) {
            this.infoType = type == null ? Type.INVERTED : type;
            return this;
        }

        @Override
        protected AlertDialog.Builder createBuilder(DialogBaseBinding binding) {
            AlertDialog.Builder builder = super.createBuilder(binding);
            int color = ContextCompat.getColor(context, R.color.base_dialog_warning_color);

            switch (infoType) {
                case ROUND:
                    binding.animationView.setAnimation(LOTTIE_ROUND);
                    binding.animationView.setBackgroundColor(Color.TRANSPARENT);
                    int dimenPadding = context.getResources().getDimensionPixelSize(R.dimen.common_padding);
                    binding.animationView.setPadding(dimenPadding, dimenPadding, dimenPadding, dimenPadding);
                    break;
                case FILL:
                    binding.animationView.setAnimation(LOTTIE_FILL);
                    binding.animationView.setBackgroundColor(color);
                    break;
                case STROKE:
                    binding.animationView.setAnimation(LOTTIE_STROKE);
                    binding.animationView.setBackgroundColor(Color.TRANSPARENT);
                    break;
                case INVERTED:
                default:
                    binding.animationView.setAnimation(LOTTIE_INVERTED);
                    binding.animationView.setBackgroundColor(color);
                    dimenPadding = context.getResources().getDimensionPixelSize(R.dimen.common_padding);
                    binding.animationView.setPadding(dimenPadding, dimenPadding, dimenPadding, dimenPadding);
                    break;
            }
            binding.buttonPositive.setBackgroundTintList(ColorStateList.valueOf(color));
            binding.buttonNegative.setStrokeColor(ColorStateList.valueOf(color));
            binding.buttonNegative.setTextColor(color);
            binding.animationView.setVisibility(View.VISIBLE);

            return builder;
        }
    }

    /**
     * Selects the animation asset, background and padding in the four subclasses; the base Builder
     * ignores it. Each subclass starts with INVERTED and maps a null type to it.
     */
    public enum Type {
        ROUND,
        FILL,
        STROKE,
        INVERTED
    }

}
