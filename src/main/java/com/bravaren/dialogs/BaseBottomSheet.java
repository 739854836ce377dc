/*
 * Builds Material bottom-sheet dialogs whose content is always one inflated BottomSheetBaseBinding
 * layout. A Builder collects text, buttons, colors and flags. create() inflates a fresh binding
 * and passes it to createBuilder, which reads themed attributes, constructs the dialog, hands it
 * the binding and then fills in, shows or hides each view. The nested BottomSheetDialog keeps that
 * binding and exposes setters that edit the same views after creation, while its setContentView
 * overrides discard outside content. Success, Error, Warning and Info run the base createBuilder
 * first, then replace the animation, its background and padding, and the button colors according
 * to a Type.
 */
package com.bravaren.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dornevan.callback.OnItemListener;
import com.bravaren.R;
import com.bravaren.databinding.BottomSheetBaseBinding;

/**
 * Holds only the nested types; it declares no state of its own.
 */
public class BaseBottomSheet {

    /**
     * Selects which of four animation assets, and which padding, background and title-margin
     * variant, the Success, Error, Warning and Info builders apply. Each of those builders starts
     * at INVERTED, maps a null argument to INVERTED, and handles INVERTED in its switch's default
     * branch.
     */
    public enum Type {
        ROUND,
        FILL,
        STROKE,
        INVERTED
    }

    /**
     * Collects options in fields and applies them in createBuilder. Every setter returns this for
     * chaining. Fields are read only when create() or show() runs, so the last value set before
     * that call wins. One builder can create several dialogs, each with its own inflated views.
     */
    public static class Builder {
        /**
         * Used for strings, inflation and themed attributes. It is wrapped in the builder theme
         * when one is given, and subclasses read it for colors and dimensions.
         */
        protected Context context;
        private int themeResId;
        private String title;
        private int titleTextGravity;
        private String subtitle;
        private String message;
        private int messageTextGravity;
        private View customView;
        /**
         * cancelable feeds Dialog.setCancelable. keepButtonsSpace decides between INVISIBLE and
         * GONE for absent buttons. defaultScrollViewMargin set to false zeroes the scroll view
         * margins.
         */
        private boolean cancelable, keepButtonsSpace, defaultScrollViewMargin;
        private String animatedAsset;
        /**
         * A zero buttonsColor means the layout's button colors are left alone. A zero
         * animatedViewBackgroundColor is still applied and gives a transparent background.
         */
        private int animatedViewBackgroundColor, buttonsColor;
        /**
         * Zero means no icon is set on that button.
         */
        private int positiveButtonDrawableResId, negativeButtonDrawableResId;
        /**
         * Applied as given in createBuilder, so the default of zero leaves both views with a
         * transparent background.
         */
        private int titleBackgroundColor, subtitleBackgroundColor;
        /**
         * Button text paired with its click callback; a null pair means the button was never
         * configured.
         */
        private Pair<String, OnItemListener<BottomSheetDialog>> positiveButton;
        private Pair<String, OnItemListener<BottomSheetDialog>> negativeButton;
        private android.content.DialogInterface.OnCancelListener cancelListener;

        public Builder(Context context) {
            this(context, R.style.BaseBottomSheet);
        }

        public Builder(Context context, int themeResId) {
            // With a theme, the wrapped context resolves strings, layout attributes and the styled
            // attributes read in createBuilder. A zero theme keeps the caller's context and also
            // makes createBuilder skip the attribute lookup.
            this.context = themeResId != 0 ? new ContextThemeWrapper(context, themeResId) : context;
            this.title = null;
            this.subtitle = null;
            this.message = null;
            this.themeResId = themeResId;
            this.cancelable = true;
            this.keepButtonsSpace = true;
            this.defaultScrollViewMargin = true;
            this.customView = null;
            this.animatedAsset = null;
            this.animatedViewBackgroundColor = 0;
            this.buttonsColor = 0;
            this.titleTextGravity = Gravity.CENTER;
            this.messageTextGravity = Gravity.CENTER;
            this.positiveButtonDrawableResId = 0;
            this.negativeButtonDrawableResId = 0;
            this.titleBackgroundColor = 0;
            this.subtitleBackgroundColor = 0;
            this.cancelListener = null;
        }

        public Builder title(int titleResId) {
            return title(context.getString(titleResId));
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder subtitle(int subtitleResId) {
            // Resolves the string and delegates to subTitle(String), the setter that actually
            // stores it.
            return subTitle(context.getString(subtitleResId));
        }

        public Builder subTitle(String subTitle) {
            this.subtitle = subTitle;
            return this;
        }

        public Builder message(int messageResId) {
            return message(context.getString(messageResId));
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder defaultScrollViewMargin(boolean defaultScrollViewMargin) {
            this.defaultScrollViewMargin = defaultScrollViewMargin;
            return this;
        }

        public Builder keepButtonsSpace(boolean keepButtonsSpace) {
            this.keepButtonsSpace = keepButtonsSpace;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder cancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder titleTextGravity(int gravity) {
            this.titleTextGravity = gravity;
            return this;
        }

        public Builder messageTextGravity(int gravity) {
            this.messageTextGravity = gravity;
            return this;
        }

        public Builder animatedAsset(String assetName) {
            this.animatedAsset = assetName;
            return this;
        }

        public Builder titleBackgroundColor(int titleBackgroundColor) {
            this.titleBackgroundColor = titleBackgroundColor;
            return this;
        }

        public Builder subtitleBackgroundColor(int subtitleBackgroundColor) {
            this.subtitleBackgroundColor = subtitleBackgroundColor;
            return this;
        }

        public Builder animatedViewBackground(int animatedViewBackgroundColor) {
            this.animatedViewBackgroundColor = animatedViewBackgroundColor;
            return this;
        }

        public Builder customView(View view) {
            this.customView = view;
            return this;
        }

        public Builder positiveButtonDrawableResId(int drawableResId) {
            positiveButtonDrawableResId = drawableResId;
            return this;
        }

        public Builder negativeButtonDrawableResId(int drawableResId) {
            negativeButtonDrawableResId = drawableResId;
            return this;
        }

        public Builder positiveButton(int textResId, OnItemListener<BottomSheetDialog> onClickListener) {
            return positiveButton(context.getString(textResId), onClickListener);
        }

        public Builder positiveButton(String text, OnItemListener<BottomSheetDialog> onClickListener) {
            this.positiveButton = new Pair<>(text, onClickListener);
            return this;
        }

        public Builder negativeButton(int textResId, OnItemListener<BottomSheetDialog> onClickListener) {
            return negativeButton(context.getString(textResId), onClickListener);
        }

        public Builder negativeButton(String text, OnItemListener<BottomSheetDialog> onClickListener) {
            this.negativeButton = new Pair<>(text, onClickListener);
            return this;
        }

        public Builder buttonsColor(int color) {
            this.buttonsColor = color;
            return this;
        }

        /**
         * Shows the dialog before clearing the window background, then returns it so the caller
         * can still change it through its setters.
         */
        public BottomSheetDialog show() {
            BottomSheetDialog d = create();
            d.show();
            if (d.getWindow() != null) {
                // Clears the window background so that only the layout's own background, with its
                // rounded top corners, is visible.
                d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            return d;
        }

        /**
         * Protected so the typed subclasses can run this base setup and then override parts of it.
         * Styling is applied first, then the dialog is created with the same theme. The binding is
         * attached before anything that could reach the dialog's setters, and the builder's values
         * are written into the views last. The binding must be freshly inflated and not yet
         * attached to a parent.
         */
        protected BottomSheetDialog createBuilder(BottomSheetBaseBinding binding) {
            BottomSheetDialog d;
            if (themeResId != 0) {
                // Each attribute falls back to a default. The three text colors fall back to app
                // color resources. The background and the three text sizes fall back to zero,
                // which below means the layout value is kept.
                TypedArray t = context.obtainStyledAttributes(themeResId, R.styleable.QBase_Dialog_Layout);
                int layoutBackgroundColor = t.getColor(R.styleable.QBase_Dialog_Layout_qdialog_background_color, 0);
                int titleColor = t.getColor(R.styleable.QBase_Dialog_Layout_qdialog_title_color, ContextCompat.getColor(context, R.color.base_dialog_title_color));
                int titleSize = t.getDimensionPixelSize(R.styleable.QBase_Dialog_Layout_qdialog_title_size, 0);
                int subTitleColor = t.getColor(R.styleable.QBase_Dialog_Layout_qdialog_subtitle_color, ContextCompat.getColor(context, R.color.base_dialog_subtitle_color));
                int subTitleSize = t.getDimensionPixelSize(R.styleable.QBase_Dialog_Layout_qdialog_subtitle_size, 0);
                int messageColor = t.getColor(R.styleable.QBase_Dialog_Layout_qdialog_message_color, ContextCompat.getColor(context, R.color.base_dialog_message_color));
                int messageSize = t.getDimensionPixelSize(R.styleable.QBase_Dialog_Layout_qdialog_message_size, 0);
                // Recycled only after all seven values are copied out, since a typed array must
                // not be read after recycling.
                t.recycle();

                if (layoutBackgroundColor != 0) {
                    binding.getRoot().setBackgroundColor(layoutBackgroundColor);
                }
                binding.title.setTextColor(titleColor);
                if (titleSize != 0) {
                    // getDimensionPixelSize already returns pixels, so the size is set in PX
                    // units. An attribute of 20px gives setTextSize(PX, 20) with no further
                    // scaling.
                    binding.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
                }
                binding.subtitle.setTextColor(subTitleColor);
                if (subTitleSize != 0) {
                    binding.subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleSize);
                }
                binding.message.setTextColor(messageColor);
                if (messageSize != 0) {
                    binding.message.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageSize);
                }
                d = new BottomSheetDialog(context, themeResId);
            } else {
                // Without a theme only the title and message get default colors; the subtitle
                // keeps the layout's color.
                d = new BottomSheetDialog(context);
                binding.title.setTextColor(ContextCompat.getColor(context, R.color.base_dialog_title_color));
                binding.message.setTextColor(ContextCompat.getColor(context, R.color.base_dialog_message_color));
            }

            // Must come before every call that touches the dialog's setters, because each of them
            // dereferences the binding.
            d.setBinding(binding);
            d.setKeepButtonsSpace(keepButtonsSpace);
            verifyDialogLayoutShape(binding);
            // Keep the sheet fully expanded: dragging or half-expanding snaps it back
            BottomSheetBehavior.BottomSheetCallback expandCallback = new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    switch (newState) {
                        case BottomSheetBehavior.STATE_DRAGGING:
                        case BottomSheetBehavior.STATE_HALF_EXPANDED:
                            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                            break;
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            };
            // Runs on every show. The one shared callback is removed and added again, so the
            // behavior holds it only once.
            d.setOnShowListener(dialogInterface -> {
                // Looks up the sheet container inside the Material dialog's own layout; a null
                // result skips all behavior setup.
                FrameLayout bottomSheetDialog = ((BottomSheetDialog) dialogInterface).findViewById(com.google.android.material.R.id.design_bottom_sheet);
                if (bottomSheetDialog != null) {
                    BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheetDialog);
                    behavior.removeBottomSheetCallback(expandCallback);
                    behavior.addBottomSheetCallback(expandCallback);
                    // Forces the expanded state on every show, in addition to the callback that
                    // keeps it there.
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });

            d.setCancelable(cancelable);
            // A null listener is passed through as is.
            d.setOnCancelListener(cancelListener);
            
            // Calls the parent's setTitle directly, bypassing this class's override, which writes
            // to the binding's title view instead of the window title.
            d.setTitleHide();
            // The dialog's own setContentView overrides ignore their argument, so the layout root
            // is installed through the parent's version here.
            d.setContentViewHide(binding.getRoot());

            if (!TextUtils.isEmpty(animatedAsset)) {
                // An empty or null asset name leaves the view's animation untouched, and the next
                // line hides the view.
                binding.animationView.setAnimation(animatedAsset);
            }
            binding.animationView.setVisibility(TextUtils.isEmpty(animatedAsset) ? View.GONE : View.VISIBLE);
            // Applied even when zero, which gives a transparent background.
            binding.animationView.setBackgroundColor(animatedViewBackgroundColor);

            binding.title.setText(title);
            binding.title.setGravity(titleTextGravity);
            // A null or empty title hides the view with GONE, so it takes no space.
            binding.title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);

            binding.message.setText(message);
            binding.message.setGravity(messageTextGravity);
            binding.message.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);

            if (customView != null) {
                // The custom view must not already have a parent, because addView throws
                // otherwise. A second create() of the same builder therefore takes it out of the
                // earlier sheet first.
                if (customView.getParent() != null) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                binding.customViewContainer.addView(customView);
            }

            // A pair with null text leaves the button's layout text and listener in place, but it
            // still counts as present for the visibility rules below.
            if (positiveButton != null && positiveButton.first != null) {
                binding.buttonPositive.setText(positiveButton.first);
                // The lambda reads the builder's positiveButton field at click time, not when the
                // dialog is built. Assigning a new pair to the same builder later therefore also
                // changes what an already created dialog calls. The dialog itself is passed as the
                // argument.
                binding.buttonPositive.setOnClickListener(v -> {
                    if (positiveButton.second != null) {
                        positiveButton.second.onItem(d);
                    }
                });
                // The positive button gets a background tint, while the negative one below gets
                // text and stroke colors instead.
                if (buttonsColor != 0) {
                    binding.buttonPositive.setBackgroundTintList(ColorStateList.valueOf(buttonsColor));
                }
                if (positiveButtonDrawableResId != 0) {
                    binding.buttonPositive.setIconResource(positiveButtonDrawableResId);
                }
            }
            // Same handling as the positive button; the negative pair is also read from the
            // builder at click time.
            if (negativeButton != null && negativeButton.first != null) {
                binding.buttonNegative.setText(negativeButton.first);
                binding.buttonNegative.setOnClickListener(v -> {
                    if (negativeButton.second != null) {
                        negativeButton.second.onItem(d);
                    }
                });
                if (buttonsColor != 0) {
                    binding.buttonNegative.setTextColor(buttonsColor);
                    binding.buttonNegative.setStrokeColor(ColorStateList.valueOf(buttonsColor));
                }
                if (negativeButtonDrawableResId != 0) {
                    binding.buttonNegative.setIconResource(negativeButtonDrawableResId);
                }
            }
            // INVISIBLE is chosen only when neither button exists and space should be kept;
            // otherwise a missing button is GONE. Example: with only the positive button set,
            // negative is GONE while positive and the container are VISIBLE. With no buttons and
            // keepButtonsSpace true, both buttons and the container are INVISIBLE, so the row
            // keeps its height. With false, all three are GONE.
            int buttonsHiddenGone = (negativeButton == null && positiveButton == null && keepButtonsSpace) ? View.INVISIBLE : View.GONE;
            binding.buttonNegative.setVisibility(negativeButton == null ? buttonsHiddenGone : View.VISIBLE);
            binding.buttonPositive.setVisibility(positiveButton == null ? buttonsHiddenGone : View.VISIBLE);
            binding.buttonsContainer.setVisibility((negativeButton != null || positiveButton != null) ? View.VISIBLE : buttonsHiddenGone);

            if (!defaultScrollViewMargin) {
                // The cast assumes the scroll view sits in a LinearLayout; any other parent type
                // would throw ClassCastException here.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.scrollview.getLayoutParams();
                // Clears all four margins; BottomSheetDialog.restoreScrollViewMargin later puts
                // back only the left and right ones.
                layoutParams.setMargins(0, 0, 0, 0);
                binding.scrollview.setLayoutParams(layoutParams);
            }

            // Title and subtitle backgrounds are set unconditionally, so a zero value makes them
            // transparent rather than keeping a layout background.
            binding.title.setBackgroundColor(titleBackgroundColor);

            binding.subtitle.setText(subtitle);
            binding.subtitle.setBackgroundColor(subtitleBackgroundColor);
            binding.subtitle.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);

            return d;
        }

        /**
         * Inflates with no parent and without attaching, so the root is free to go into the
         * dialog. Each call inflates new views, so dialogs from one builder share nothing except a
         * custom view.
         */
        public BottomSheetDialog create() {
            BottomSheetBaseBinding binding = BottomSheetBaseBinding.inflate(LayoutInflater.from(context), null, false);
            return createBuilder(binding);
        }

        /**
         * Runs on the binding before the dialog is shown.
         */
        private void verifyDialogLayoutShape(BottomSheetBaseBinding binding) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Round only the top corners by extending the outline below the view
                binding.baseLayout.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // The radius is read inside the outline callback, so it is looked up again
                        // on every outline request.
                        float radius = view.getContext().getResources().getDimension(R.dimen.base_bottom_shet_radius);
                        // Extending the rectangle one radius below the view pushes the bottom
                        // corners out of the clip, so only the top corners are rounded. Example: a
                        // 400x300 view with a 16px radius gets a round rect of 0,0,400,316 with
                        // radius 16.
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + (int) radius, radius);
                    }
                });
                binding.baseLayout.setClipToOutline(true);
            } else {
                int radius = (int) context.getResources().getDimension(R.dimen.base_bottom_shet_radius);
                // Below API 21 there is no outline clipping, so the view gets top padding equal to
                // the radius instead. This call replaces any other padding with zero.
                binding.baseLayout.setPadding(0, radius, 0, 0);
            }
        }
    }

    /**
     * A dialog tied to the one binding set by the builder. Its setters assume that binding is
     * present, so instances come only from createBuilder through the package-private constructors.
     * keepButtonsSpace mirrors the builder flag for use by the button setters.
     */
    public static class BottomSheetDialog extends com.google.android.material.bottomsheet.BottomSheetDialog {
        private boolean keepButtonsSpace;
        private BottomSheetBaseBinding binding;

        BottomSheetDialog(Context context) {
            this(context, 0);
        }

        BottomSheetDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        private void setBinding(BottomSheetBaseBinding binding) {
            this.binding = binding;
        }

        private void setTitleHide() {
            super.setTitle(null);
        }

        private void setContentViewHide(View view) {
            super.setContentView(view);
        }

        public void setKeepButtonsSpace(boolean keepButtonsSpace) {
            this.keepButtonsSpace = keepButtonsSpace;
        }

        @Override
        public void setTitle(int titleId) {
            // Resolves the string through the binding's themed context and routes it into the
            // override below, which writes to the binding rather than the window title.
            setTitle(binding.getRoot().getContext().getString(titleId));
        }

        @Override
        public void setTitle(CharSequence title) {
            binding.title.setText(title);
            // Same rule as in the builder: null or empty text hides the title with GONE.
            binding.title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }

        public  void  setTitleTextGravity(int gravity) {
            binding.title.setGravity(gravity);
        }

        public void setMessage(int messageId) {
            setMessage(binding.getRoot().getContext().getString(messageId));
        }

        public void setMessage(CharSequence message) {
            binding.message.setText(message);
            binding.message.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }

        public void setMessageTextGravity(int gravity) {
            binding.message.setGravity(gravity);
        }

        /**
         * Reports true to the listener once the new asset has started playing, either right away
         * or after the running animation's loop.
         */
        public void setAnimation(String animationAssetName, OnItemListener<Boolean> listener) {
            // While an animation plays, the swap waits for its next repeat or its end. The listener
            // is called without a null check in both branches.
            if (binding.animationView.isAnimating()) {
                // Switch to the new animation once the current one finishes a loop or ends
                binding.animationView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Treats an end like a repeat, so a non-looping animation also triggers
                        // the swap.
                        onAnimationRepeat(animation);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // Removing itself first makes the swap run once. Otherwise each later loop
                        // of the new animation would reload the asset and call the listener again.
                        binding.animationView.removeAnimatorListener(this);
                        if (!TextUtils.isEmpty(animationAssetName)) {
                            binding.animationView.setAnimation(animationAssetName);
                        }
                        binding.animationView.setVisibility(TextUtils.isEmpty(animationAssetName) ? View.GONE : View.VISIBLE);
                        binding.animationView.playAnimation();
                        listener.onItem(true);
                    }
                });
            } else {
                if (!TextUtils.isEmpty(animationAssetName)) {
                    binding.animationView.setAnimation(animationAssetName);
                }
                binding.animationView.setVisibility(TextUtils.isEmpty(animationAssetName) ? View.GONE : View.VISIBLE);
                binding.animationView.playAnimation();
                listener.onItem(true);
            }
        }

        /**
         * Performs the same swap as the non-animating branch above, without waiting and without a
         * callback. An empty name hides the view, yet playAnimation is still called on whatever
         * animation the view holds.
         */
        public void setAnimation(String animationAssetName) {
            if (!TextUtils.isEmpty(animationAssetName)) {
                binding.animationView.setAnimation(animationAssetName);
            }
            binding.animationView.setVisibility(TextUtils.isEmpty(animationAssetName) ? View.GONE : View.VISIBLE);
            binding.animationView.playAnimation();
        }

        public void setAnimationViewPadding(int padding) {
            binding.animationView.setPadding(padding, padding, padding, padding);
        }

        public void setAnimatedViewBackgroundColor(int color) {
            binding.animationView.setBackgroundColor(color);
        }

        public void setPositiveButton(int textResId, OnItemListener<BottomSheetDialog> onClickListener) {
            setPositiveButton(binding.getRoot().getContext().getString(textResId), onClickListener);
        }

        /**
         * A null listener is stored but ignored on click.
         */
        public void setPositiveButton(String text, OnItemListener<BottomSheetDialog> onClickListener) {
            binding.buttonPositive.setText(text);
            binding.buttonPositive.setOnClickListener(v -> {
                if (onClickListener != null) {
                    onClickListener.onItem(this);
                }
            });

            // The visibility set here is provisional, because updateButtonsContainerVisibility
            // next recomputes both buttons from their texts. Example with keepButtonsSpace true,
            // empty positive text and negative text "OK": this line makes the positive button
            // INVISIBLE, then the update turns it GONE because the negative button still has text.
            int buttonsHiddenGone = (keepButtonsSpace) ? View.INVISIBLE : View.GONE;
            binding.buttonPositive.setVisibility(TextUtils.isEmpty(text) ? buttonsHiddenGone : View.VISIBLE);
            updateButtonsContainerVisibility();
        }

        public void setNegativeButton(int textResId, OnItemListener<BottomSheetDialog> onClickListener) {
            setNegativeButton(binding.getRoot().getContext().getString(textResId), onClickListener);
        }

        /**
         * Mirrors setPositiveButton for the second button, with the same provisional visibility.
         */
        public void setNegativeButton(String text, OnItemListener<BottomSheetDialog> onClickListener) {
            binding.buttonNegative.setText(text);
            binding.buttonNegative.setOnClickListener(v -> {
                if (onClickListener != null) {
                    onClickListener.onItem(this);
                }
            });

            int buttonsHiddenGone = (keepButtonsSpace) ? View.INVISIBLE : View.GONE;
            binding.buttonNegative.setVisibility(TextUtils.isEmpty(text) ? buttonsHiddenGone : View.VISIBLE);
            updateButtonsContainerVisibility();
        }

        /**
         * Applies the same color split as the builder: a background tint for the positive button,
         * stroke and text color for the negative one.
         */
        public void setButtonsColor(int color) {
            binding.buttonPositive.setBackgroundTintList(ColorStateList.valueOf(color));
            binding.buttonNegative.setStrokeColor(ColorStateList.valueOf(color));
            binding.buttonNegative.setTextColor(color);
        }

        /**
         * Judges presence only by whether a button's current text is empty, not by its listener.
         * Text from the layout counts as well as text set earlier.
         */
        private void updateButtonsContainerVisibility() {
            boolean havePositiveButton = !TextUtils.isEmpty(binding.buttonPositive.getText());
            boolean haveNegativeButton = !TextUtils.isEmpty(binding.buttonNegative.getText());
            // INVISIBLE only when both texts are empty and space is kept; a single missing button
            // is always GONE.
            int buttonsHiddenGone = (!havePositiveButton && !haveNegativeButton && keepButtonsSpace) ? View.INVISIBLE : View.GONE;
            binding.buttonPositive.setVisibility(havePositiveButton ? View.VISIBLE : buttonsHiddenGone);
            binding.buttonNegative.setVisibility(haveNegativeButton ? View.VISIBLE : buttonsHiddenGone);
            binding.buttonsContainer.setVisibility((havePositiveButton || haveNegativeButton) ? View.VISIBLE : buttonsHiddenGone);
        }

        /**
         * Private, yet reachable from the Success, Error, Warning and Info builders, because all
         * of them are nested in the same outer class.
         */
        private void setPositiveButtonColor(int color) {
            binding.buttonPositive.setBackgroundTintList(ColorStateList.valueOf(color));
        }

        private void setNegativeButtonColor(int color) {
            binding.buttonNegative.setTextColor(color);
            binding.buttonNegative.setStrokeColor(ColorStateList.valueOf(color));
        }

        /**
         * Zero clears the icon instead of looking up a resource.
         */
        public void setPositiveButtonDrawableResId(int drawableResId) {
            if (drawableResId == 0) {
                binding.buttonPositive.setIcon(null);
            } else {
                binding.buttonPositive.setIconResource(drawableResId);
            }
        }

        public void setNegativeButtonDrawableResId(int drawableResId) {
            if (drawableResId == 0) {
                binding.buttonNegative.setIcon(null);
            } else {
                binding.buttonNegative.setIconResource(drawableResId);
            }
        }

        public View getCustomView() {
            // Returns only the first child; setCustomView and the builder each place at most one
            // view here.
            return binding.customViewContainer.getChildCount() == 0 ? null : binding.customViewContainer.getChildAt(0);
        }

        /**
         * Replaces whatever the container held; null just empties it. Unlike the builder, this
         * does not detach the view from a previous parent, so the view passed in must have none.
         */
        public void setCustomView(View view) {
            if (binding.customViewContainer.getChildCount() > 0) {
                binding.customViewContainer.removeAllViews();
            }
            if (view != null) {
                binding.customViewContainer.addView(view);
            }
        }

        public void removeScrollViewMargin() {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.scrollview.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            binding.scrollview.setLayoutParams(layoutParams);
        }

        public void restoreScrollViewMargin() {
            // Restores only the left and right margins from common_padding; top and bottom become
            // zero, the same as after removeScrollViewMargin.
            int margin = binding.scrollview.getContext().getResources().getDimensionPixelSize(R.dimen.common_padding);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.scrollview.getLayoutParams();
            layoutParams.setMargins(margin, 0, margin, 0);
            binding.scrollview.setLayoutParams(layoutParams);
        }

        public void removeContainerPadding() {
            binding.containerWithPadding.setPadding(0, 0, 0, 0);
        }

        public void restoreContainerPadding() {
            // Reads the dimension through the scroll view's context and applies it to all four
            // sides of the padded container.
            int padding = binding.scrollview.getContext().getResources().getDimensionPixelSize(R.dimen.common_padding);
            binding.containerWithPadding.setPadding(padding, padding, padding, padding);
        }

        public void setTitleBackgroundColor(int color) {
            binding.title.setBackgroundColor(color);
        }

        /**
         * Sets transparent, not a remembered earlier color; the same holds for
         * restoreSubtitleBackgroundColor.
         */
        public void restoreTitleBackgroundColor() {
            binding.title.setBackgroundColor(Color.TRANSPARENT);
        }

        public void setTitleTextColor(int color) {
            binding.title.setTextColor(color);
        }

        public void setSubtitle(int titleResId) {
            setSubtitle(binding.getRoot().getContext().getString(titleResId));
        }

        public void setSubtitle(String subtitle) {
            binding.subtitle.setText(subtitle);
            binding.subtitle.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        }

        public void setSubtitleBackgroundColor(int color) {
            binding.subtitle.setBackgroundColor(color);
        }

        public void restoreSubtitleBackgroundColor() {
            binding.subtitle.setBackgroundColor(Color.TRANSPARENT);
        }

        public void setSubtitleTextColor(int color) {
            binding.subtitle.setTextColor(color);
        }

        public void removeTitleMargins() {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.title.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            binding.title.setLayoutParams(layoutParams);
        }

        public void restoreTitleMargins() {
            // As in restoreScrollViewMargin, only the left and right margins come back; top and
            // bottom stay zero.
            int margin = binding.title.getContext().getResources().getDimensionPixelSize(R.dimen.common_padding);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.title.getLayoutParams();
            layoutParams.setMargins(margin, 0, margin, 0);
            binding.title.setLayoutParams(layoutParams);
        }

        /**
         * Uses one value for all four sides.
         */
        public void setTitlePadding(int padding) {
            setTitlePadding(padding, padding, padding, padding);
        }

        public void setTitlePadding(int left, int top, int right, int bottom) {
            binding.title.setPadding(left, top, right, bottom);
        }

        public void setSubtitlePadding(int padding) {
            setSubtitlePadding(padding, padding, padding, padding);
        }

        public void setSubtitlePadding(int left, int top, int right, int bottom) {
            binding.subtitle.setPadding(left, top, right, bottom);
        }

        // Content is fixed to the binding layout; outside content views are ignored
        @Override
        public void setContentView(int layoutResId) {
            return;
        }

        /**
         * The builder reaches the parent implementation through setContentViewHide instead.
         */
        @Override
        public void setContentView(View view) {
            return;
        }

        @Override
        public void setContentView(View view, ViewGroup.LayoutParams params) {
            return;
        }
    }

    /**
     * The base options still apply, but this createBuilder overrides the animation, its background
     * and the button colors, and for some types the title margin. As a result, animatedAsset,
     * animatedViewBackground and buttonsColor from the base builder are replaced.
     */
    public static class Success extends Builder {

        private Type type;
        /**
         * Asset names passed to the animation view, one per Type.
         */
        private static final String LOTTIE_ROUND = "base_dialog_success_round_lottie.json";
        private static final String LOTTIE_FILL = "base_dialog_success_lottie.json";
        private static final String LOTTIE_STROKE = "base_dialog_success_green_lottie.json";
        private static final String LOTTIE_INVERTED = "base_dialog_success_green_inverted_lottie.json";

        public Success(Context context) {
            this(context, R.style.BaseBottomSheet);
        }

        public Success(Context context, int themeResId) {
            super(context, themeResId);
            // INVERTED is the default and is handled by the switch's default branch.
            type = Type.INVERTED;
        }

        public Success type(Type type) {
            this.type = (type == null) ? Type.INVERTED : type;
            return this;
        }

        @Override
        protected BottomSheetDialog createBuilder(BottomSheetBaseBinding binding) {

            // The base setup must run first, since everything below overwrites what it applied to
            // the same binding.
            BottomSheetDialog sheetDialog = super.createBuilder(binding);
            // Resolved once through the themed context and used both as the filled animation
            // background and as the color of both buttons.
            int backgroundResId = ContextCompat.getColor(context, R.color.green_dark);
            switch (type) {
                case ROUND:
                    binding.animationView.setAnimation(LOTTIE_ROUND);
                    binding.animationView.setBackgroundColor(Color.TRANSPARENT);
                    // layoutParams and padding are declared in this case but belong to the whole
                    // switch block, so later cases assign them without declaring them. Moving or
                    // removing this case means redeclaring them there.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.title.getLayoutParams();
                    // setMargins replaces all four margins, so the title loses any side margins
                    // and gets only this top margin.
                    layoutParams.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.common_padding_double_negative), 0, 0);
                    binding.title.setLayoutParams(layoutParams);
                    int padding = context.getResources().getDimensionPixelSize(R.dimen.common_padding);
                    binding.animationView.setPadding(padding, padding, padding, padding);
                    break;
                case FILL:
                    binding.animationView.setAnimation(LOTTIE_FILL);
                    binding.animationView.setBackgroundColor(backgroundResId);
                    break;
                case STROKE:
                    binding.animationView.setAnimation(LOTTIE_STROKE);
                    binding.animationView.setBackgroundColor(Color.TRANSPARENT);
                    layoutParams = (LinearLayout.LayoutParams) binding.title.getLayoutParams();
                    layoutParams.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.common_padding_double_negative), 0, 0);
                    binding.title.setLayoutParams(layoutParams);
                    break;
                default:
                    binding.animationView.setAnimation(LOTTIE_INVERTED);
                    binding.animationView.setBackgroundColor(backgroundResId);
                    padding = context.getResources().getDimensionPixelSize(R.dimen.common_padding);
                    binding.animationView.setPadding(padding, padding, padding, padding);
                    break;
            }
            // Shown whether or not the builder had an animated asset, since every branch sets one.
            binding.animationView.setVisibility(View.VISIBLE);

            // Overrides any builder buttonsColor: the positive button takes this as its tint, the
            // negative button as its text and stroke color.
            sheetDialog.setPositiveButtonColor(backgroundResId);
            sheetDialog.setNegativeButtonColor(backgroundResId);

            return sheetDialog;
        }
    }

    /**
     * Follows the same flow as Success, using the common_padding_negative title margin and
     * common_padding_double animation padding.
     */
    public static class Error extends Builder {

        private Type type;
        private static final String LOTTIE_ROUND = "base_dialog_error_round_lottie.json";
        private static final String LOTTIE_FILL = "base_dialog_error_lottie.json";
        private static final String LOTTIE_STROKE = "base_dialog_error_red_lottie.json";
        private static final String LOTTIE_INVERTED = "base_dialog_error_red_inverted_lottie.json";

        public Error(Context context) {
            this(context, R.style.BaseBottomSheet);
        }

        public Error(Context context, int themeResId) {
            super(context, themeResId);
            type = Type.INVERTED;
        }

        public Error type(Type type) {
            this.type = (type == null) ? Type.INVERTED : type;
            return this;
        }

        @Override
        protected BottomSheetDialog createBuilder(BottomSheetBaseBinding binding) {

            BottomSheetDialog sheetDialog = super.createBuilder(binding);
            // A framework constant rather than a resource color, so the theme does not change it.
            int backgroundResId = Color.RED;
            switch (type) {
                case ROUND:
                    binding.animationView.setAnimation(LOTTIE_ROUND);
                    binding.animationView.setBackgroundColor(Color.TRANSPARENT);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.title.getLayoutParams();
                    // As in Success, the variables declared in this case are shared with the later
                    // cases.
                    layoutParams.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.common_padding_negative), 0, 0);
                    binding.title.setLayoutParams(layoutParams);
                    int padding = context.getResources().getDimensionPixelSize(R.dimen.common_padding_double);
                    binding.animationView.setPadding(padding, padding, padding, padding);
                    break;
                case FILL:
                    binding.animationView.setAnimation(LOTTIE_FILL);
                    binding.animationView.setBackgroundColor(backgroundResId);
                    break;
                case STROKE:
                    binding.animationView.setAnimation(LOTTIE_STROKE);
                    binding.animationView.setBackgroundColor(Color.TRANSPARENT);
                    layoutParams = (LinearLayout.LayoutParams) binding.title.getLayoutParams();
                    layoutParams.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.common_padding_negative), 0, 0);
                    binding.title.setLayoutParams(layoutParams);
                    break;
                default:
                    binding.animationView.setAnimation(LOTTIE_INVERTED);
                    binding.animationView.setBackgroundColor(backgroundResId);
                    padding = context.getResources().getDimensionPixelSize(R.dimen.common_padding_double);
                    binding.animationView.setPadding(padding, padding, padding, padding);
                    break;
            }
            binding.animationView.setVisibility(View.VISIBLE);

            sheetDialog.setPositiveButtonColor(backgroundResId);
            sheetDialog.setNegativeButtonColor(backgroundResId);

            return sheetDialog;
        }
    }

    /**
     * Follows the same flow as Success, but leaves the title margin as the layout sets it for
     * every type; only ROUND and INVERTED pad the animation.
     */
    public static class Warning extends Builder {

        private Type type;
        private static final String LOTTIE_ROUND = "base_dialog_warning_round_lottie.json";
        private static final String LOTTIE_FILL = "base_dialog_warning_lottie.json";
        private static final String LOTTIE_STROKE = "base_dialog_warning_orange_lottie.json";
        private static final String LOTTIE_INVERTED = "base_dialog_warning_orange_inverted_lottie.json";

        public Warning(Context context) {
            this(context, R.style.BaseBottomSheet);
        }

        public Warning(Context context, int themeResId) {
            super(context, themeResId);
            type = Type.INVERTED;
        }

        public Warning type(Type type) {
            this.type = (type == null) ? Type.INVERTED : type;
            return this;
        }

        @Override
        protected BottomSheetDialog createBuilder(BottomSheetBaseBinding binding) {

            BottomSheetDialog sheetDialog = super.createBuilder(binding);
            // Resolved through the themed context and used for the filled background and both
            // buttons.
            int backgroundResId = ContextCompat.getColor(context, R.color.base_dialog_warning_color);
            switch (type) {
                case ROUND:
                    binding.animationView.setAnimation(LOTTIE_ROUND);
                    binding.animationView.setBackgroundColor(Color.TRANSPARENT);
                    int padding = context.getResources().getDimensionPixelSize(R.dimen.common_padding);
                    binding.animationView.setPadding(padding, padding, padding, padding);
                    break;
                case FILL:
                    binding.animationView.setAnimation(LOTTIE_FILL);
                    binding.animationView.setBackgroundColor(backgroundResId);
                    break;
                case STROKE:
                    binding.animationView.setAnimation(LOTTIE_STROKE);
                    binding.animationView.setBackgroundColor(Color.TRANSPARENT);
                    break;
                default:
                    binding.animationView.setAnimation(LOTTIE_INVERTED);
                    binding.animationView.setBackgroundColor(backgroundResId);
                    padding = context.getResources().getDimensionPixelSize(R.dimen.common_padding);
                    binding.animationView.setPadding(padding, padding, padding, padding);
                    break;
            }
            binding.animationView.setVisibility(View.VISIBLE);

            sheetDialog.setPositiveButtonColor(backgroundResId);
            sheetDialog.setNegativeButtonColor(backgroundResId);

            return sheetDialog;
        }
    }

    /**
     * Follows the same flow as Warning, with common_padding_double as the animation padding for
     * ROUND and INVERTED and no change to title margins.
     */
    public static class Info extends Builder{

        private Type type;
        private static final String LOTTIE_ROUND = "base_dialog_info_round_lottie.json";
        private static final String LOTTIE_FILL = "base_dialog_info_lottie.json";
        private static final String LOTTIE_STROKE = "base_dialog_info_blue_lottie.json";
        private static final String LOTTIE_INVERTED = "base_dialog_info_blue_inverted_lottie.json";

        public Info(Context context) {
            this(context, R.style.BaseBottomSheet);
        }

        public Info(Context context, int themeResId) {
            super(context, themeResId);
            type = Type.INVERTED;
        }

        public Info type(Type type) {
            this.type = (type == null) ? Type.INVERTED : type;
            return this;
        }

        @Override
        protected BottomSheetDialog createBuilder(BottomSheetBaseBinding binding) {

            BottomSheetDialog sheetDialog = super.createBuilder(binding);
            // A framework constant rather than a resource color, so the theme does not change it.
            int backgroundResId = Color.BLUE;
            switch (type) {
                case ROUND:
                    binding.animationView.setAnimation(LOTTIE_ROUND);
                    binding.animationView.setBackgroundColor(Color.TRANSPARENT);
                    int padding = context.getResources().getDimensionPixelSize(R.dimen.common_padding_double);
                    binding.animationView.setPadding(padding, padding, padding, padding);
                    break;
                case FILL:
                    binding.animationView.setAnimation(LOTTIE_FILL);
                    binding.animationView.setBackgroundColor(backgroundResId);
                    break;
                case STROKE:
                    binding.animationView.setAnimation(LOTTIE_STROKE);
                    binding.animationView.setBackgroundColor(Color.TRANSPARENT);
                    break;
                default:
                    binding.animationView.setAnimation(LOTTIE_INVERTED);
                    binding.animationView.setBackgroundColor(backgroundResId);
                    padding = context.getResources().getDimensionPixelSize(R.dimen.common_padding_double);
                    binding.animationView.setPadding(padding, padding, padding, padding);
                    break;
            }
            binding.animationView.setVisibility(View.VISIBLE);

            sheetDialog.setPositiveButtonColor(backgroundResId);
            sheetDialog.setNegativeButtonColor(backgroundResId);

            return sheetDialog;
        }
    }
}
