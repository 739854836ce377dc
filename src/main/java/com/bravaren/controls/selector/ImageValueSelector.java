/*
 * A compound view that shows the image of the current value, drawn from a list of descriptors, and
 * lets the user request another value. A tap requests the current descriptor's next default value.
 * A long press opens a StateChooserDialog over all descriptors, whose choice comes back through
 * onStateChanged. Both paths only report the value and auxiliaryData to the observer through
 * onValueChanged. The image changes only when updateCurrentValue is called with a value that
 * matches a descriptor. While canChangeState is false, both gestures show a message box instead.
 * Popup orientations and a background colour are resolved at construction and kept in fields.
 */
package com.bravaren.controls.selector;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dornevan.IApplicationMetaProperties;
import com.dornevan.servicefactory.ServiceFactory;
import com.dornevan.utils.MessageBox;
import com.bravaren.R;
import com.bravaren.StateChooser;
import com.bravaren.StateChooserDialog;

import java.util.List;
import java.util.Locale;

public class ImageValueSelector extends LinearLayout implements StateChooser.IStateChanged {

    private ImageView image;

    private PopUpOrientation popUpLandscapeOrientation;
    private PopUpOrientation popUpPortraitOrientation;
    private int backgroundColor;
    private List<ImageValueSelectorDescriptor<?>> descriptors;
    private Object currentValue;
    private Object auxiliaryData;
    private IImageValueSelectorObserver observer;
    private PopupWindow popup;
    private Context context;
    /**
     * Defaults to false, so both gestures show the message until the owner enables state changes.
     */
    private boolean canChangeState = false;

    public ImageValueSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.imagevalueselector, this);
        // Order matters: the colour and the attributes need only the context, while initControls
        // binds the inflated image that the overridden setters and updateCurrentValue rely on.
        setDefaultPopUpBackgroundColor();
        procAttrs(attrs);
        initControls();
    }

    /**
     * Forwards the flag to the inner image, which carries the click listeners, so the outer
     * setting controls the gestures.
     */
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        image.setClickable(clickable);
    }

    @Override
    public void setLongClickable(boolean longClickable) {
        super.setLongClickable(longClickable);
        image.setLongClickable(longClickable);
    }

    public void canChangeState(boolean canChangeState) {
        this.canChangeState = canChangeState;
    }

    /**
     * Holds a single observer, so each call replaces the previous one.
     */
    public void addObserver(IImageValueSelectorObserver observer) {
        this.observer = observer;
    }

    public List<ImageValueSelectorDescriptor<?>> getDescriptors() {
        return descriptors;
    }

    public void setDescriptors(List<ImageValueSelectorDescriptor<?>> descriptors) {
        this.descriptors = descriptors;
    }

    public Object getCurrentValue() {
        return currentValue;
    }

    /**
     * Does not store the value. It only asks the observer, if there is one, to handle it; the
     * observer is expected to call updateCurrentValue to change what is shown.
     */
    public void setCurrentValue(Object value) {
        if (observer != null) {
            observer.onValueChanged(value, auxiliaryData);
        }
    }

    /**
     * setDescriptors must have been called first, since the lookup iterates the list. A value that
     * matches no descriptor under equals throws IllegalArgumentException and leaves the current
     * value unchanged.
     */
    public void updateCurrentValue(Object value) {
        ImageValueSelectorDescriptor<?> descriptor = getDescriptorForValue(value);
        if (descriptor == null) {
            throw new IllegalArgumentException(
                    "Supplied value " + value.toString() + " must be in the values list!");
        }
        this.currentValue = value;
        // View.setBackground exists only from API 16 (Jelly Bean), so older devices use the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            image.setBackgroundDrawable(descriptor.getImage());
        } else {
            image.setBackground(descriptor.getImage());
        }

    }

    public Object getAuxiliaryData() {
        return auxiliaryData;
    }

    public void setAuxiliaryData(Object auxiliaryData) {
        this.auxiliaryData = auxiliaryData;
    }

    private void initControls() {
        image = (ImageView) findViewById(R.id.image);
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap moves to the descriptor's default next value without opening any dialog.
                if (canChangeState) {
                    changeToNextDefaultState();
                } else {
                    IApplicationMetaProperties properties =
                            ServiceFactory.getInstance()
                                    .getService(IApplicationMetaProperties.class, getContext());
                    MessageBox.msgBoxOk(image.getContext(),
                            properties.getSmallApplicationName(),
                            getResources().getString(R.string.cannotchangetaskstatus),
                            null,
                            true,
                            R.style.dialog_style);
                }
            }
        });
        image.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press opens the full chooser. Returning true marks the long press as
                // handled, so no tap follows it.
                if (canChangeState) {
                    pickState("");
                } else {
                    IApplicationMetaProperties properties =
                            ServiceFactory.getInstance()
                                    .getService(IApplicationMetaProperties.class, getContext());
                    MessageBox.msgBoxOk(image.getContext(),
                            properties.getSmallApplicationName(),
                            getResources().getString(R.string.cannotchangetaskstatus),
                            null,
                            true,
                            R.style.dialog_style);
                }
                return true;
            }
        });
    }

    /**
     * Registers this view as the dialog's observer, so the chosen index comes back through
     * onStateChanged. The preselected state is the index of currentValue, or -1 when that value
     * matches no descriptor. The title is set only when an observer exists to provide it.
     */
    protected void pickState(String stateName) {
        StateChooserDialog stateDlg = new StateChooserDialog(getContext());
        stateDlg.addObserver(this);
        stateDlg.setParentId(0);
        stateDlg.setStates(descriptors);
        stateDlg.setCurrentState(getDescriptorIndexForValue(currentValue));
        if (observer != null) {
            stateDlg.setTitle(observer.getTitleForDialog(auxiliaryData));
        }
        stateDlg.show();
    }

    /**
     * When an attribute is missing, landscape defaults to horizontal_down and portrait to
     * vertical_down.
     */
    private void procAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.ImageValueSelector);
        String value = typedArray.getString(R.styleable.ImageValueSelector_popuporientationlandscape);
        if (value != null) {
            setPopUpLandscapeOrientation(value);
        } else {
            setPopUpLandscapeOrientation(PopUpOrientation.HORIZONTAL_DOWN.getOrientation());
        }

        value = typedArray.getString(R.styleable.ImageValueSelector_popuporientationportrait);
        if (value != null) {
            setPopUpPortraitOrientation(value);
        } else {
            setPopUpPortraitOrientation(PopUpOrientation.VERTICAL_DOWN.getOrientation());
        }

        typedArray.recycle();
    }

    /**
     * currentValue must match a descriptor, because the lookup result is used without a null
     * check. A null next default value means a tap changes nothing.
     */
    private void changeToNextDefaultState() {
        ImageValueSelectorDescriptor<?> currentDescriptor = getDescriptorForValue(currentValue);
        Object nextValue = currentDescriptor.getNextDefaultValue();
        if (nextValue != null) {
            if (observer != null) {
                observer.onValueChanged(nextValue, auxiliaryData);
            }
        }
    }

    private ImageValueSelectorDescriptor<?> getDescriptorForValue(Object value) {
        int index = getDescriptorIndexForValue(value);
        if (index != -1) {
            return descriptors.get(index);
        }

        return null;
    }

    /**
     * A linear scan where the first equal value wins. For example, values [A, B, C] and value B
     * give 1, and a value not in the list gives -1.
     */
    private int getDescriptorIndexForValue(Object value) {
        int index = 0;

        for (ImageValueSelectorDescriptor<?> descriptor : descriptors) {
            if (descriptor.getValue().equals(value)) {
                return index;
            }
            index++;
        }

        return -1;
    }

    private enum PopUpOrientation {
        HORIZONTAL_UP("horizontal_up"), HORIZONTAL_DOWN("horizontal_down"), VERTICAL_UP(
                "vertical_up"), VERTICAL_DOWN("vertical_down");

        private String orientation;

        PopUpOrientation(String orientation) {
            this.orientation = orientation;
        }

        public String getOrientation() {
            return orientation;
        }

        /**
         * Requires an exact string match, so callers lower-case first. For example, "Vertical_Up"
         * becomes "vertical_up" and then VERTICAL_UP, while an unknown string yields null, which
         * is stored as is.
         */
        public static PopUpOrientation from(String orientation) {
            for (int i = 0; i < values().length; i++) {
                if (values()[i].orientation.equals(orientation)) {
                    return values()[i];
                }
            }

            return null;
        }
    }

    private void setPopUpPortraitOrientation(String popUpPortraitOrientation) {
        if (popUpPortraitOrientation == null) {
            throw new NullPointerException("Popup Portrait Orientation can't be null!");
        }
        // Lower-casing with Locale.US keeps the result independent of the device locale. In some
        // locales, such as Turkish, "I" would not lower-case to "i".
        this.popUpPortraitOrientation = PopUpOrientation.from(popUpPortraitOrientation.toLowerCase(Locale.US));
    }

    private void setPopUpLandscapeOrientation(String popUpLandscapeOrientation) {
        if (popUpLandscapeOrientation == null) {
            throw new NullPointerException("Popup Landscape Orientation can't be null!");
        }
        this.popUpLandscapeOrientation = PopUpOrientation.from(popUpLandscapeOrientation.toLowerCase(Locale.US));
    }

    /**
     * Compares the theme resource id: Theme_Light gives white, Theme gives black, and any other
     * theme gives transparent.
     */
    @SuppressWarnings("deprecation")
    private void setDefaultPopUpBackgroundColor() {
        IApplicationMetaProperties properties =
                ServiceFactory.getInstance()
                        .getService(IApplicationMetaProperties.class, getContext());
        if (properties.getApplicationTheme() == android.R.style.Theme_Light) {
            backgroundColor = android.graphics.Color.WHITE;
        } else if (properties.getApplicationTheme() == android.R.style.Theme) {
            backgroundColor = android.graphics.Color.BLACK;
        } else {
            backgroundColor = android.graphics.Color.TRANSPARENT;
        }
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Only records the colour in the field; this override does not change the view's own
     * background.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * newState is used as an index into descriptors. The chosen value then goes through
     * setCurrentValue, so the observer decides whether the shown image changes.
     */
    @Override
    public void onStateChanged(int position, int newState) {
        setCurrentValue(descriptors.get(newState).getValue());
    }

}
