/*
 * Describes one value the selector can take. It holds the value's image, pressed and released
 * images, description text, colours, the value itself, the set of values reachable from it, a
 * default next value and two flags. The shorter constructors chain to the full one. They fill all
 * three images with the same drawable, an empty description, black as the colour, white as the
 * text colour, and choosable as true. Only the description can change after construction.
 */
package com.bravaren.controls.selector;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.Set;

public final class ImageValueSelectorDescriptor<T>
{
    private final Drawable image;
    private String description;
    private final Set<T> nextPossibleValues;
    private final T nextDefaultValue;
    private final T value;
    private final boolean isSelectable;
    private final Drawable imageDown;
    private final Drawable imageUp;
    private final int color;
    private final int textColor;
    private final boolean choosable;

    /**
     * Uses one drawable for the normal, pressed and released images, with an empty description, a
     * black colour and white text.
     */
    public ImageValueSelectorDescriptor(Drawable image, T value, Set<T> nextPossibleValues,
                                        T nextDefaultValue, boolean isSelectable)
    {
        this(image, image, image, "", Color.BLACK, Color.WHITE, value, nextPossibleValues, nextDefaultValue,
                isSelectable);
    }

    public ImageValueSelectorDescriptor(Drawable image, Drawable imageDown, Drawable imageUp, String text, int color, int textcolor,
            T value, Set<T> nextPossibleValues, T nextDefaultValue, boolean isSelectable)

    {
        this(image, imageDown, imageUp, text, color,textcolor, value, nextPossibleValues, nextDefaultValue, isSelectable,
                true);
    }

    /**
     * Only image and value are checked for null. A null nextDefaultValue is allowed and makes a
     * tap in ImageValueSelector change nothing.
     */
    public ImageValueSelectorDescriptor(Drawable image, Drawable imageDown, Drawable imageUp, String text, int color, int textcolor,
                                        T value, Set<T> nextPossibleValues, T nextDefaultValue, boolean isSelectable, boolean choosable)

    {
        super();
        if (image == null) {
            throw new NullPointerException("Image can't be null!");
        }
        if (value == null) {
            throw new NullPointerException("Value can't be null!");
        }
        this.image = image;
        this.value = value;
        // The set is stored as given, without a copy, so later changes to the caller's set show
        // through here.
        this.nextPossibleValues = nextPossibleValues;
        this.nextDefaultValue = nextDefaultValue;
        this.isSelectable = isSelectable;
        this.description = text;
        this.textColor = textcolor;
        this.color = color;
        this.imageDown = imageDown;
        this.imageUp = imageUp;
        this.choosable=choosable;
    }

    /**
     * Replaces the empty description that the chained constructor stored.
     */
    public ImageValueSelectorDescriptor(Drawable image, T value, Set<T> nextPossibleValues,
            T nextDefaultValue, boolean isSelectable, String description)
    {
        this(image, value, nextPossibleValues, nextDefaultValue, isSelectable);
        this.description = description;
    }

    public Drawable getImage()
    {
        return image;
    }

    /**
     * Returns Object rather than T, so ImageValueSelector matches values with equals on this
     * result.
     */
    public Object getValue()
    {
        return value;
    }

    public String getDescription()
    {
        return description;
    }

    public Set<T> getNextPossibleValues()
    {
        return nextPossibleValues;
    }

    public Object getNextDefaultValue()
    {
        return nextDefaultValue;
    }

    public boolean isSelectable()
    {
        return isSelectable;
    }

    public Drawable getImageDown() {
        return imageDown;
    }

    public Drawable getImageUp() {
        return imageUp;
    }

    public int getColor() {
        return color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setDescription(String description){
        this.description=description;
    }

    public boolean isChoosable() { return choosable; }
}
